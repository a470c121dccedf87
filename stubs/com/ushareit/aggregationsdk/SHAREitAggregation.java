package com.ushareit.aggregationsdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ushareit.logindialog.utils.GameLoginHelper;

/**
 * Stand-in for the SHAREit aggregation SDK: sign-in is local, level statistics go to the Android
 * log, and the activity that asked for storage is kept for the ad stand-ins to show over.
 */
public final class SHAREitAggregation {
    private static final String TAG = "SHAREitAggregation";
    private static Activity activity;

    public interface LoginListener {
        void onLogin(boolean result, int code, String message);
    }

    private SHAREitAggregation() {
    }

    public static void requestStoragePermissions(Activity activity) {
        SHAREitAggregation.activity = activity;
        activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    public static Activity getActivity() {
        return activity;
    }

    public static void userLogin(Context context, String appKey, LoginListener listener) {
        GameLoginHelper.getInstance().login();
        listener.onLogin(true, 200, "login success");
    }

    public static void gameLevelStart(String level) {
        Log.i(TAG, "level " + level + " start");
    }

    public static void gameLevelEnd(String level, boolean success) {
        Log.i(TAG, "level " + level + (success ? " success" : " fail"));
    }
}
