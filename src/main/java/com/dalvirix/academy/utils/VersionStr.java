package com.dalvirix.academy.utils;

/**
 * A dotted version such as "1.2.10", compared part by part as numbers ("1.10" is newer than
 * "1.9"). A missing part counts as 0, so "1.2" equals "1.2.0". Only the leading digits of a part
 * are read.
 */
public class VersionStr implements Comparable<VersionStr> {

    private final int[] parts;

    public VersionStr(String version) {
        String[] arr = version.trim().split("\\.");
        parts = new int[arr.length];
        for (int i = 0; i < arr.length; i++) {
            parts[i] = toNumber(arr[i]);
        }
    }

    private static int toNumber(String part) {
        int n = 0;
        for (int i = 0; i < part.length() && Character.isDigit(part.charAt(i)); i++) {
            n = n * 10 + (part.charAt(i) - '0');
        }
        return n;
    }

    @Override
    public int compareTo(VersionStr other) {
        int len = Math.max(parts.length, other.parts.length);
        for (int i = 0; i < len; i++) {
            int a = i < parts.length ? parts[i] : 0;
            int b = i < other.parts.length ? other.parts[i] : 0;
            if (a != b) {
                return a < b ? -1 : 1;
            }
        }
        return 0;
    }
}
