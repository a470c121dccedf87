package com.ushareit.ads.ad;

import com.ushareit.ads.base.AdException;

/** Stand-in for the SHAREit ad SDK's load listener. */
public interface IAdLoadListener {
    void onAdLoaded(String portal, AdWrapper ad);

    void onAdError(String portal, AdException adException);
}
