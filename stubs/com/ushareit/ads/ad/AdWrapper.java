package com.ushareit.ads.ad;

/** Stand-in for the SHAREit ad SDK's loaded ad, handed to onAdLoaded. */
public class AdWrapper {
}
