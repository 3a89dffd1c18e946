/*
 * Fetches a Firebase Cloud Messaging token on a worker thread and stores it through AAData. As an
 * IntentService, it handles each started intent in turn through onHandleIntent and stops itself
 * when none remain.
 */
package com.dalvirix.academy.fcm;

import android.app.IntentService;
import android.content.Intent;

import com.dalvirix.academy.R;
import com.dalvirix.academy.preference.AAData;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;

public class RegistrationIntentService extends IntentService {

	private static final String TAG = "RegistrationIntentService";
	protected AAData aaData;

	public RegistrationIntentService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		try {
			// Fetch the FCM token for the configured sender and store it in preferences.
			String token = FirebaseInstanceId.getInstance().getToken(getString(R.string.hoho_a), "FCM");

			aaData = AAData.getInstance(this);
			aaData.setPREF_TOKEN(token);
		} catch (IOException e) {
			// If the token fetch throws, setPREF_TOKEN is not called, so any previously stored
			// token stays unchanged.
			e.printStackTrace();
		}

	}
}
