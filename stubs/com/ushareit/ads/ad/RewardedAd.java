package com.ushareit.ads.ad;

import android.widget.Toast;

import com.ushareit.aggregationsdk.SHAREitAggregation;

/** Stand-in for the SHAREit ad SDK's rewarded ads (see AdUnits). */
public final class RewardedAd {
    private RewardedAd() {
    }

    public static void loadAd(String unitId) {
        AdUnits.load(unitId, null);
    }

    public static void loadAd(String unitId, IAdLoadListener listener, boolean flag) {
        AdUnits.load(unitId, listener);
    }

    public static boolean isAdReady(String unitId, String portal, String presenceText) {
        return AdUnits.isReady(unitId);
    }

    public static void showAd(String unitId, IAdShowListener listener) {
        AdUnits.show(unitId, listener, true);
    }

    /** Shows the portal and its presence texts, one a line, as a toast. */
    public static void showRewardedBadgeView(String portal, String... presenceText) {
        StringBuilder text = new StringBuilder(portal);
        for (String line : presenceText) {
            text.append('\n').append(line);
        }
        Toast.makeText(SHAREitAggregation.getActivity(), text, Toast.LENGTH_LONG).show();
    }
}
