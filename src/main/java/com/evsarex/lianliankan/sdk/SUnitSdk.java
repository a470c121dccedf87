/*
 * Wraps the ad SDK's rewarded, interstitial and banner units, plus its login and level-tracking
 * calls, behind one lazily created shared instance. init must run before any show method. It
 * stores the unit IDs, the activity and the ThirdAdCallback, builds a load listener and a show
 * listener for each of the two full-screen units, and starts loading both. A show call plays its
 * unit if ready; otherwise it reports "adReadyError" and requests a fresh load. Every outcome
 * reaches the ThirdAdCallback as a message string, empty for a normal close.
 */
package com.evsarex.lianliankan.sdk;

import android.content.Context;
import android.view.Gravity;

import com.ushareit.ads.ad.AdWrapper;
import com.ushareit.ads.ad.BannerAd;
import com.ushareit.ads.ad.IAdLoadListener;
import com.ushareit.ads.ad.IAdShowListener;
import com.ushareit.ads.ad.InterstitialAd;
import com.ushareit.ads.ad.RewardedAd;
import com.ushareit.ads.base.AdException;
import com.ushareit.aggregationsdk.SHAREitAggregation;
import com.ushareit.logindialog.utils.GameLoginHelper;
import com.evsarex.lianliankan.GameActivity;

public class SUnitSdk {
    /**
     * Created on the first getInstance call and then shared by every caller.
     */
    private static SUnitSdk sInstance;

    private String bannerUnitId;
    private String rewardUnitId;
    private String interstitialUnitId;
    /**
     * When set, the next successful load of that unit shows it at once; each flag is cleared when
     * its load listener acts on it and when a show call finds the ad not ready.
     */
    private boolean isRewardVideoAdShowOnLoaded = false;
    private boolean isInterstitialShowOnLoaded = false;
    private GameActivity mainActivity;
    private IAdLoadListener rewardLoadListener;
    private IAdShowListener rewardShowListener;
    private IAdLoadListener interstitialLoadListener;
    private IAdShowListener interstitialShowListener;
    private ThirdAdCallback thirdAdCallback;

    private SUnitSdk() {
    }

    public static SUnitSdk getInstance() {
        if (sInstance == null) {
            sInstance = new SUnitSdk();
        }

        return sInstance;
    }

    /**
     * The fields set here are read by the show methods and listeners, so a show call made before
     * init meets a null callback or unit ID.
     */
    public void init(GameActivity activity, String bannerUnitId, String rewardUnitId, String interstitialUnitId, ThirdAdCallback callback) {
        this.bannerUnitId = bannerUnitId;
        this.rewardUnitId = rewardUnitId;
        this.interstitialUnitId = interstitialUnitId;
        this.thirdAdCallback = callback;
        this.mainActivity = activity;
        rewardLoadListener = new IAdLoadListener() {
            @Override
            public void onAdLoaded(String portal, AdWrapper ad) {
                if (isRewardVideoAdShowOnLoaded) {
                    isRewardVideoAdShowOnLoaded = false;
                    mainActivity.runOnUiThread(() -> RewardedAd.showAd(SUnitSdk.this.rewardUnitId, rewardShowListener));
                }
            }

            @Override
            public void onAdError(String portal, AdException adException) {
                // A failed load clears the pending show and reports failure, which GameActivity
                // turns into code "0" for the page.
                isRewardVideoAdShowOnLoaded = false;
                thirdAdCallback.onVideoAdCallback("onAdError", false);
            }
        };
        rewardShowListener = new IAdShowListener() {
            @Override
            public void onAdClicked(String portal, String trigger) {

            }

            @Override
            public void onAdImpression(String portal, String trigger) {

            }

            @Override
            public void onAdShowFailed(String portal, AdException adException) {
                thirdAdCallback.onVideoAdCallback("onAdShowFailed", false);
            }

            @Override
            public void onAdClosed(String portal, String trigger, boolean isComplete) {
                // isComplete becomes the success flag, so a video closed before it finished is
                // reported as unsuccessful; onAdRewarded itself reports nothing.
                thirdAdCallback.onVideoAdCallback("", isComplete);
            }

            @Override
            public void onAdRewarded(String portal, String trigger) {

            }
        };
        interstitialLoadListener = new IAdLoadListener() {
            @Override
            public void onAdLoaded(String portal, AdWrapper ad) {
                if (isInterstitialShowOnLoaded) {
                    isInterstitialShowOnLoaded = false;
                    mainActivity.runOnUiThread(() -> InterstitialAd.showAd(SUnitSdk.this.interstitialUnitId, interstitialShowListener));
                }
            }

            @Override
            public void onAdError(String portal, AdException adException) {
                // Load failures and show failures for interstitials both report "onAdError".
                thirdAdCallback.onInterAdCallback("onAdError");
            }
        };
        interstitialShowListener = new IAdShowListener() {
            @Override
            public void onAdClicked(String portal, String trigger) {

            }

            @Override
            public void onAdImpression(String portal, String trigger) {

            }

            @Override
            public void onAdShowFailed(String portal, AdException adException) {
                thirdAdCallback.onInterAdCallback("onAdError");
            }

            @Override
            public void onAdClosed(String portal, String trigger, boolean isComplete) {
                // An empty message marks a normal close.
                thirdAdCallback.onInterAdCallback("");
            }

            @Override
            public void onAdRewarded(String portal, String trigger) {

            }
        };
        // Loads are requested last, so these calls receive the listeners just built above rather
        // than null.
        RewardedAd.loadAd(rewardUnitId, rewardLoadListener, false);
        InterstitialAd.loadAd(interstitialUnitId, interstitialLoadListener, false);
    }

    public void login(Context context,String appKey) {
        // The login result is only printed; nothing waits for it.
        SHAREitAggregation.userLogin(context, appKey, (result, code, message) -> System.out.println(result + "," + code + "," + message));
    }

    public void logout() {
        // logout is skipped when no user is logged in.
        if (GameLoginHelper.getInstance().isLogin()) {
            GameLoginHelper.getInstance().logout();
        }
    }

    public void gameLevelStart(String level) {
        SHAREitAggregation.gameLevelStart(level);
    }

    public void gameLevelSuccess(String level) {
        // Success and failure share the SDK's level-end call, told apart by the boolean.
        SHAREitAggregation.gameLevelEnd(level, true);
    }

    public void gameLevelFail(String level) {
        SHAREitAggregation.gameLevelEnd(level, false);
    }

    public void showRewardedBadgeView(String portal, String... presenceText) {
        System.out.println(portal + "--------9999999999999999---------" + presenceText);
        RewardedAd.showRewardedBadgeView(portal, presenceText);
    }

    public void showRewardVideoAd(String portal, String presenceText) {
        // If not ready, the caller gets "adReadyError" at once and a new load starts; the flag is
        // cleared, so that load does not auto-show and script must ask again.
        if (RewardedAd.isAdReady(rewardUnitId,portal,presenceText)) {
            RewardedAd.showAd(rewardUnitId, rewardShowListener);
        } else {
            //广告未就绪
            isRewardVideoAdShowOnLoaded = false;
            thirdAdCallback.onVideoAdCallback("adReadyError", false);
            RewardedAd.loadAd(rewardUnitId,rewardLoadListener, false);
        }
    }

    public void showInterstitial(String portal) {
        if (InterstitialAd.isAdReady(interstitialUnitId,"home")) {
            InterstitialAd.showAd(interstitialUnitId,interstitialShowListener);
        } else {
            // Same fallback as showRewardVideoAd: report "adReadyError" and load again without
            // auto-show.
            isInterstitialShowOnLoaded = false;
            thirdAdCallback.onInterAdCallback("adReadyError");
            InterstitialAd.loadAd(interstitialUnitId,interstitialLoadListener, false);
        }
    }

    public void hideBanner() {
        BannerAd.hiddenBannerAd();
    }

    public void showBanner() {
        // Uses the activity saved by init and anchors the banner at the bottom of the screen.
        BannerAd.showBanner(bannerUnitId, mainActivity, Gravity.BOTTOM);
    }
}
