/*
 * Shows a text view instead of an ad, with only one banner at a time, since showBanner removes the
 * last one first.
 */
package com.ushareit.ads.ad;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Stand-in for the SHAREit ad SDK's banner: the unit id in white on blue, added to the activity. */
public final class BannerAd {
    private static View banner;

    private BannerAd() {
    }

    public static void showBanner(String unitId, Activity activity, int gravity) {
        hiddenBannerAd();
        TextView view = new TextView(activity);
        view.setText(unitId);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF1565C0);
        view.setPadding(0, 24, 0, 24);
        activity.addContentView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        banner = view;
    }

    public static void hiddenBannerAd() {
        if (banner != null && banner.getParent() != null) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
        banner = null;
    }
}
