/*
 * Stand-in for the in-app analytics SDK (an UMeng-style event reporter) that the app calls but whose sources it does
 * not carry. No user-visible function depends on it, so every method is a no-op and nothing is reported anywhere.
 */
package com.draberia.sun.cpa;

import android.content.Context;

public final class MobclickAgent {

    /** The logged-in user's mobile number, attached to reports by the real SDK. */
    public static String phoneNum = "";

    private MobclickAgent() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setHost(String host) {
    }

    public static void setSessionContinueMillis(long millis) {
    }

    public static void onError(Context context) {
    }

    public static void setAutoLocation(boolean auto) {
    }

    public static void setDefaultReportPolicy(Context context, int policy) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }
}
