/*
 * Receives JSON commands from the page's script through the WebView bridge and turns each into a
 * call on the current GameActivity. The command's position picks the action and param carries its
 * argument. The work is posted to the UI thread because bridge methods are called on a WebView
 * background thread.
 */
package com.evsarex.lianliankan.sdk;

import android.webkit.JavascriptInterface;

import com.evsarex.lianliankan.GameActivity;

import org.json.JSONObject;

/**
 * Just a java interface that can be called in javascript and forwarded to the specific method.
 */
public class SdkPlugin {
    @JavascriptInterface
    public void callJava(String json) {
        // Any failure, including bad JSON or a null activity outside the onCreate to onDestroy
        // span, is dropped silently.
        try {
            GameActivity main = GameActivity.getInstance();
            JSONObject obj = new JSONObject(json);
            // Missing fields keep these defaults: an empty position matches no case, so nothing
            // happens, and "-" splits into two empty parts, so showVideoAd then shows portal ""
            // with empty text.
            String position = "";
            String param = "-";
            try {
                position = obj.getString("position");
            } catch (Exception e) {
            }
            try {
                param = obj.getString("param");
            } catch (Exception e) {
            }
            switch (position) {
                case "traceEvent":
                    final String traceData = param;
                    main.runOnUiThread(() -> main.traceEvent(traceData));
                    break;
                case "showBannerAd":
                    main.runOnUiThread(main::showBanner);
                    break;
                case "hideBannerAd":
                    main.runOnUiThread(main::hideBanner);
                    break;
                case "showVideoAd":
                    final String videoAdData = param;
                    main.runOnUiThread(() -> main.showRewardVideoAd(videoAdData));
                    break;
                case "showInterAd":
                    final String showInterAdData = param;
                    main.runOnUiThread(() -> main.showInterstitial(showInterAdData));
                    break;
                case "badgeView":
                    final String badgeViewData = param;
                    main.runOnUiThread(() -> main.showRewardedBadgeView(badgeViewData));
                    break;
                case "login":
                    main.runOnUiThread(main::initThirdAd);
                    break;
            }

        } catch (Exception e) {
        }
    }
}
