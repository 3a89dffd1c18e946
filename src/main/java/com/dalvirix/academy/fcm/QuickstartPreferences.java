/*
 * String constants naming three registration states: generating, complete and ready.
 */
package com.dalvirix.academy.fcm;

public class QuickstartPreferences {
	public static final String REGISTRATION_GENERATING = "registrationGenerating";
	public static final String REGISTRATION_COMPLETE = "registrationComplete";
	public static final String REGISTRATION_READY = "registrationReady";
}
