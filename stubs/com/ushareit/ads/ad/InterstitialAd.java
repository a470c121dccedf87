package com.ushareit.ads.ad;

/** Stand-in for the SHAREit ad SDK's interstitial ads (see AdUnits). */
public final class InterstitialAd {
    private InterstitialAd() {
    }

    public static void loadAd(String unitId) {
        AdUnits.load(unitId, null);
    }

    public static void loadAd(String unitId, IAdLoadListener listener, boolean flag) {
        AdUnits.load(unitId, listener);
    }

    /**
     * Ignores portal; ready only between loadAd and showAd.
     */
    public static boolean isAdReady(String unitId, String portal) {
        return AdUnits.isReady(unitId);
    }

    public static void showAd(String unitId, IAdShowListener listener) {
        AdUnits.show(unitId, listener, false);
    }
}
