package com.dalvirix.academy.utils;

public class StringUtil {

    /**
     * True for a string that is not null and not empty after trimming.
     */
    public static boolean isValidString(String str) {
        return str != null && str.trim().length() > 0;
    }
}
