/*
 * Hosts the game as a local HTML page in a full-screen WebView and links it to native ads and
 * analytics. onCreate sets up the WebView and registers SdkPlugin as JavaSdkPlugin so page script
 * can call in. It then loads the page and runs initThirdAd. The page's calls land in the public
 * show, hide and trace methods, which forward to SUnitSdk, and ad results go back by evaluating
 * showVideoAdCallback or showInterAdCallback on the static webview. Lifecycle changes reach the
 * page as appOnPause, appOnResume and appOnDestroy.
 */
package com.evsarex.lianliankan;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.flurry.android.FlurryAgent;
import com.ushareit.ads.ad.InterstitialAd;
import com.ushareit.ads.ad.RewardedAd;
import com.ushareit.aggregationsdk.SHAREitAggregation;
import com.evsarex.lianliankan.sdk.SUnitSdk;
import com.evsarex.lianliankan.sdk.SdkPlugin;
import com.evsarex.lianliankan.sdk.ThirdAdCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

public class GameActivity extends AppCompatActivity {
    /**
     * Static so the ad callbacks built in initThirdAd can reach the page; onDestroy nulls it, and
     * each callback checks for that first.
     */
    public static WebView webview;
    /**
     * Static so that SdkPlugin can reach the activity. It is set in onCreate and cleared in
     * onDestroy, so getInstance returns null outside that time.
     */
    private static GameActivity instance;

    public static GameActivity getInstance() {
        return instance;
    }

    private static final String BANNER_UNIT_ID = "1046QjYCQE";
    private static final String REWARD_UNIT_ID = "1046QjYviI";
    private static final String INTERSTITIAL_UNIT_ID = "1046QjYqWZ";
    private RewardedAd rewardedAd;
    private static final String PORTAL_REWARD_BTN = "reward_btn";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Set before the page loads, so the first callJava from script finds the activity through
        // getInstance.
        instance = this;
        webview = findViewById(R.id.webview);
        WebSettings settings = webview.getSettings();

        settings.setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient());
        settings.setJavaScriptEnabled(true);//允许使用js
        settings.setDomStorageEnabled(true);//开启本地DOM存储
        settings.setAllowFileAccess(true);//允许访问文件
        settings.setAppCacheEnabled(true);// H5缓存
        settings.setAppCachePath(getApplication().getCacheDir().getAbsolutePath());

        // 启用数据库存储
        settings.setDatabaseEnabled(true);
        // This must come before loadUrl, since an added interface only becomes visible to pages
        // loaded after it.
        webview.addJavascriptInterface(new SdkPlugin(), "JavaSdkPlugin");
        // Reached by reflection; any of the four caught failures is printed and skipped, so the
        // page below still loads without this setting.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Method m = webview.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (m != null) {
                    m.invoke(webview.getSettings(), true);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        webview.loadUrl("file:///android_asset/www/index.html");

        // These loads take no listener; initThirdAd loads the same units again with SUnitSdk's
        // listeners attached.
        InterstitialAd.loadAd(INTERSTITIAL_UNIT_ID);
        RewardedAd.loadAd(REWARD_UNIT_ID);
        SHAREitAggregation.requestStoragePermissions(this);
        initThirdAd();
    }

    @Override
    public void onPause() {
        super.onPause();
        showMsg("onPause");
        runOnUiThread(() -> webview.evaluateJavascript("appOnPause()", value -> {
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        showMsg("onResume");
        runOnUiThread(() -> webview.evaluateJavascript("appOnResume()", value -> {
        }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy runs on the UI thread, so runOnUiThread runs this at once, before the WebView
        // is destroyed below.
        runOnUiThread(() -> webview.evaluateJavascript("appOnDestroy()", value -> {
        }));
        // Free this activity's page, and drop the static references unless a newer activity has
        // already replaced them, so that neither the WebView nor the activity outlives it.
        ((WebView) findViewById(R.id.webview)).destroy();
        if (instance == this) {
            instance = null;
            webview = null;
        }
    }

    /**
     * 简单的记录
     */
    private void showMsg(String msg) {
        System.out.println("=================== " + msg + " =======================");
    }

    /**
     * Every event is logged to analytics, and those with a level prefix also go to SUnitSdk with
     * the prefix removed, e.g. "success_mission12" passes level "12" to gameLevelSuccess; other
     * events are only logged.
     */
    public void traceEvent(String data) {
        FlurryAgent.logEvent(data);
        if (data.startsWith("start_mission")) {
            String level = data.replace("start_mission", "");
            SUnitSdk.getInstance().gameLevelStart(level);
        } else if (data.startsWith("success_mission")) {
            String level = data.replace("success_mission", "");
            SUnitSdk.getInstance().gameLevelSuccess(level);
        } else if (data.startsWith("fail_mission")) {
            String level = data.replace("fail_mission", "");
            SUnitSdk.getInstance().gameLevelFail(level);
        }
    }

    public void showBanner() {
        SUnitSdk.getInstance().showBanner();
    }

    public void hideBanner() {
        SUnitSdk.getInstance().hideBanner();
    }

    public void showRewardedBadgeView(String data) {
        // The -1 limit keeps trailing empty parts: "home-a-b" gives portal "home" and texts
        // ["a","b"], "home-" gives one empty text, and with no dash the single-argument call is
        // used.
        String[] dataArr = data.split("-", -1);
        if (dataArr.length > 1) {
            SUnitSdk.getInstance().showRewardedBadgeView(dataArr[0], Arrays.copyOfRange(dataArr, 1, dataArr.length));
        } else {
            SUnitSdk.getInstance().showRewardedBadgeView(dataArr[0]);
        }
    }

    public void showRewardVideoAd(String data) {
        showMsg("showRewardVideoAd");
        // Only the first two dash-separated parts are used: "home-x-y" shows portal "home" with
        // text "x", and "home" alone passes an empty text.
        String[] dataArr = data.split("-", -1);
        if (dataArr.length > 1) {
            //[portal,presenceText]
            SUnitSdk.getInstance().showRewardVideoAd(dataArr[0], dataArr[1]);
        } else {
            SUnitSdk.getInstance().showRewardVideoAd(dataArr[0], "");
        }
    }

    public void showInterstitial(String portal) {
        showMsg("showInterstitial");
        SUnitSdk.getInstance().showInterstitial(portal);
    }

    /**
     * Runs from onCreate and again whenever the page sends "login"; each call logs in again and
     * re-inits SUnitSdk, which replaces its stored callback and listeners and requests both units
     * anew.
     */
    public void initThirdAd() {
        showMsg("initThirdAd");
        SUnitSdk.getInstance().login(this, "YOUR_LOGIN_APP_KEY");
        SUnitSdk.getInstance().init(this, BANNER_UNIT_ID, REWARD_UNIT_ID, INTERSTITIAL_UNIT_ID, new ThirdAdCallback() {
            @Override
            public void onVideoAdCallback(String message, Boolean isSuccess) {
                runOnUiThread(() -> {
                    // After onDestroy there is no page to tell.
                    if (webview == null) {
                        return;
                    }
                    String result;
                    // Codes for the page: "1" means the video closed after completing, "2" closed
                    // early, and "0" any failure, since SUnitSdk sends a non-empty message only
                    // for errors.
                    if (message.equals("")) {
                        result = isSuccess ? "1" : "2";
                    } else {
                        result = "0";
                    }
                    String msg = "showVideoAdCallback('" + result + "')";
                    webview.evaluateJavascript(msg, value -> {
                    });
                });

            }

            @Override
            public void onInterAdCallback(String message) {
                showMsg(message);
                runOnUiThread(() -> {
                    if (webview == null) {
                        return;
                    }
                    // The message goes into a single-quoted script literal as is; from SUnitSdk it
                    // is "" on close and "onAdError" or "adReadyError" on failure.
                    String msg = "showInterAdCallback('" + message + "')";
                    webview.evaluateJavascript(msg, value -> {
                    });
                });
            }
            // Banner events are not forwarded to the page.
            @Override
            public void onBannerAdCallback(String message) {
            }
        });
    }
}
