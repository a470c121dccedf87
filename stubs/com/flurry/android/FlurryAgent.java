package com.flurry.android;

import android.util.Log;

/** Stand-in for the Flurry analytics SDK: events go to the Android log instead of Flurry. */
public final class FlurryAgent {
    private FlurryAgent() {
    }

    public static void logEvent(String event) {
        Log.i("FlurryAgent", event);
    }
}
