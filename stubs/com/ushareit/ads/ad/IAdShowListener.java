package com.ushareit.ads.ad;

import com.ushareit.ads.base.AdException;

/** Stand-in for the SHAREit ad SDK's show listener. */
public interface IAdShowListener {
    void onAdClicked(String portal, String trigger);

    void onAdImpression(String portal, String trigger);

    void onAdShowFailed(String portal, AdException adException);

    void onAdClosed(String portal, String trigger, boolean isComplete);

    void onAdRewarded(String portal, String trigger);
}
