package com.ushareit.ads.ad;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.ushareit.ads.base.AdException;
import com.ushareit.aggregationsdk.SHAREitAggregation;

import java.util.HashSet;
import java.util.Set;

/**
 * Part of the SHAREit ad SDK stand-in, shared by RewardedAd and InterstitialAd. There is no ad
 * network: a load fills its unit with one ad at once, and a shown ad is a plain dialog.
 */
final class AdUnits {
    /** How long an ad runs; closing it sooner is an early close. */
    static final long AD_LENGTH_MS = 5000;
    private static final Set<String> filled = new HashSet<>();

    private AdUnits() {
    }

    static void load(String unitId, IAdLoadListener listener) {
        boolean ok = unitId != null && !unitId.isEmpty();
        if (ok) {
            filled.add(unitId);
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (ok) {
                    listener.onAdLoaded(unitId, new AdWrapper());
                } else {
                    listener.onAdError(unitId, new AdException("no unit id"));
                }
            });
        }
    }

    static boolean isReady(String unitId) {
        return filled.contains(unitId);
    }

    static void show(String unitId, IAdShowListener listener, boolean rewarded) {
        if (!filled.remove(unitId)) {
            listener.onAdShowFailed(unitId, new AdException("no ad loaded for " + unitId));
            return;
        }
        long shownAt = SystemClock.uptimeMillis();
        new AlertDialog.Builder(SHAREitAggregation.getActivity())
                .setMessage("Ad " + unitId)
                .setPositiveButton("Close", null)
                .setOnDismissListener(dialog -> {
                    boolean complete = SystemClock.uptimeMillis() - shownAt >= AD_LENGTH_MS;
                    if (complete && rewarded) {
                        listener.onAdRewarded(unitId, null);
                    }
                    listener.onAdClosed(unitId, null, complete);
                })
                .show();
        listener.onAdImpression(unitId, null);
    }
}
