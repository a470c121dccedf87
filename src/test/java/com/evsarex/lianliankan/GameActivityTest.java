package com.evsarex.lianliankan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evsarex.lianliankan.sdk.SUnitSdk;
import com.evsarex.lianliankan.sdk.SdkPlugin;
import com.evsarex.lianliankan.sdk.ThirdAdCallback;
import com.ushareit.ads.ad.InterstitialAd;
import com.ushareit.ads.ad.RewardedAd;
import com.ushareit.logindialog.utils.GameLoginHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** Each job of the app, started as the launcher starts it and driven as the page drives it. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private static final String REWARD_UNIT_ID = "1046QjYviI";
    private static final String INTERSTITIAL_UNIT_ID = "1046QjYqWZ";

    private ActivityController<? extends Activity> controller;
    private GameActivity activity;

    @Before
    public void launch() throws Exception {
        // The logout test shows that this call clears GameLoginHelper's flag, so the signed-in
        // state asserted after launch must come from the launch itself.
        SUnitSdk.getInstance().logout();
        Application app = RuntimeEnvironment.getApplication();
        // The launcher activity is taken from the manifest rather than named. If GameActivity is
        // not the launcher, the cast below throws.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launched = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start and resume, as a real launch does.
        controller = Robolectric.buildActivity(launched, intent).setup();
        activity = (GameActivity) controller.get();
        // Runs what launch posted, such as the load callbacks that AdUnits.load queues on the main
        // looper.
        idle();
    }

    private void idle() {
        // Runs every main-looper task that is due now without moving the clock, so an ad dialog
        // stays on screen for zero time unless idleFor advances it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends a message as the page does, through the interface that the page sees. */
    private void send(String json) {
        ((SdkPlugin) shadowOf(GameActivity.webview).getJavascriptInterface("JavaSdkPlugin")).callJava(json);
        // Lets anything the message queued on the main looper, such as a posted callback, run
        // before the caller checks.
        idle();
    }

    private void send(String position, String param) {
        // The values are pasted in unescaped, so they must contain no quote or backslash.
        send("{\"position\":\"" + position + "\",\"param\":\"" + param + "\"}");
    }

    private String pageCall() {
        return shadowOf(GameActivity.webview).getLastEvaluatedJavascript();
    }

    private void closeAd() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void startLoadsThePageJoinsTheSdksAndPreloadsAds() throws Exception {
        assertEquals("file:///android_asset/www/index.html", shadowOf(GameActivity.webview).getLastLoadedUrl());
        assertTrue(shadowOf(GameActivity.webview).getJavascriptInterface("JavaSdkPlugin") instanceof SdkPlugin);
        assertTrue(GameActivity.webview.getSettings().getJavaScriptEnabled());
        assertTrue(GameActivity.webview.getSettings().getDomStorageEnabled());
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertTrue(GameLoginHelper.getInstance().isLogin());
        // AdUnits.load fills a unit synchronously, before its callback is posted, so readiness
        // holds even without idling.
        assertTrue(RewardedAd.isAdReady(REWARD_UNIT_ID, "portal", ""));
        assertTrue(InterstitialAd.isAdReady(INTERSTITIAL_UNIT_ID, "home"));
        try (InputStream page = activity.getAssets().open("www/index.html")) {
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            // The app calls into these page functions by name; if one is missing, its call reaches
            // an undefined function and the page sees nothing.
            for (String function : new String[]{"appOnPause", "appOnResume", "appOnDestroy", "showVideoAdCallback", "showInterAdCallback"}) {
                assertTrue(function, html.contains("function " + function + "("));
            }
        }
    }

    @Test
    public void lifecycleReachesThePage() {
        controller.pause();
        assertEquals("appOnPause()", pageCall());
        controller.resume();
        assertEquals("appOnResume()", pageCall());
        // The reference is kept because destroy clears the static webview, as asserted below.
        WebView page = GameActivity.webview;
        // An interstitial is left open across destroy so that closing it afterwards checks that a
        // late close callback does not throw while webview and getInstance are null.
        send("showInterAd", "home");
        controller.pause().stop().destroy();
        assertEquals("appOnDestroy()", shadowOf(page).getLastEvaluatedJavascript());
        assertTrue(shadowOf(page).wasDestroyCalled());
        assertNull(GameActivity.webview);
        assertNull(GameActivity.getInstance());
        closeAd();
    }

    @Test
    public void traceEventLogsEveryEventAndMissionLevels() {
        // A mission event with number 12 should give level "12": start_mission12 becomes
        // gameLevelStart, giving "level 12 start", while open_shop reaches only Flurry.
        send("traceEvent", "start_mission12");
        send("traceEvent", "success_mission12");
        send("traceEvent", "fail_mission12");
        send("traceEvent", "open_shop");
        assertEquals(Arrays.asList("start_mission12", "success_mission12", "fail_mission12", "open_shop"), log("FlurryAgent"));
        assertEquals(Arrays.asList("level 12 start", "level 12 success", "level 12 fail"), log("SHAREitAggregation"));
    }

    @Test
    public void bannerShowsAtTheBottomAndHides() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        send("showBannerAd", "");
        // The content view holds the activity's own layout as child 0, so addContentView puts the
        // banner at index 1.
        assertEquals(2, content.getChildCount());
        TextView banner = (TextView) content.getChildAt(1);
        assertEquals("1046QjYCQE", banner.getText().toString());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        send("hideBannerAd", "");
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void videoAdRewardsAFullViewOnly() {
        send("showVideoAd", "portal-presence");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The clock moves 5000 ms, which meets AD_LENGTH_MS exactly, so the close counts as
        // complete; being a rewarded ad, onAdRewarded fires and the page gets '1'.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        closeAd();
        assertEquals("showVideoAdCallback('1')", pageCall());

        send("showVideoAd", "portal-presence");
        // The show just now emptied the unit; this call opens no dialog and the page gets '0'.
        assertEquals("showVideoAdCallback('0')", pageCall());

        send("showVideoAd", "portal-presence");
        // Closing at once leaves 0 ms elapsed, under 5000, so the close is early, no reward fires,
        // and the page gets '2'.
        closeAd();
        assertEquals("showVideoAdCallback('2')", pageCall());
    }

    @Test
    public void interstitialReportsCloseAndNotReady() {
        send("showInterAd", "home");
        closeAd();
        assertEquals("showInterAdCallback('')", pageCall());
        // The show above removed the unit from the filled set, and the page is expected to hear
        // 'adReadyError' instead of seeing a dialog.
        send("showInterAd", "home");
        assertEquals("showInterAdCallback('adReadyError')", pageCall());
    }

    @Test
    public void failedLoadsReportErrors() {
        List<String> heard = new ArrayList<>();
        // The empty strings make AdUnits.load fail, since it fills only non-empty ids, and its
        // onAdError is posted rather than called directly.
        SUnitSdk.getInstance().init(activity, "1046QjYCQE", "", "", new ThirdAdCallback() {
            @Override
            public void onVideoAdCallback(String message, Boolean isSuccess) {
                heard.add("video " + message + " " + isSuccess);
            }

            @Override
            public void onInterAdCallback(String message) {
                heard.add("inter " + message);
            }

            @Override
            public void onBannerAdCallback(String message) {
            }
        });
        // Without this idle, the posted errors would not have run and heard would still be empty.
        idle();
        assertEquals(Arrays.asList("video onAdError false", "inter onAdError"), heard);
    }

    @Test
    public void badgeViewShowsThePortalAndTexts() {
        send("badgeView", "a-b-c");
        assertEquals("a\nb\nc", ShadowToast.getTextOfLatestToast());
        send("badgeView", "a");
        assertEquals("a", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginSignsInAgainAndReloadsAds() {
        SUnitSdk.getInstance().logout();
        // Each show empties its unit, so both units are empty before login.
        send("showVideoAd", "portal-presence");
        closeAd();
        send("showInterAd", "home");
        closeAd();
        assertFalse(RewardedAd.isAdReady(REWARD_UNIT_ID, "portal", ""));
        send("login", "");
        assertTrue(GameLoginHelper.getInstance().isLogin());
        // Both units being ready again shows that the login path reloads ads as well as signing
        // in.
        assertTrue(RewardedAd.isAdReady(REWARD_UNIT_ID, "portal", ""));
        assertTrue(InterstitialAd.isAdReady(INTERSTITIAL_UNIT_ID, "home"));
    }

    @Test
    public void logoutSignsThePlayerOut() {
        assertTrue(GameLoginHelper.getInstance().isLogin());
        SUnitSdk.getInstance().logout();
        assertFalse(GameLoginHelper.getInstance().isLogin());
    }

    @Test
    public void bridgeIgnoresHarmlessMistakes() {
        String before = pageCall();
        // Malformed JSON, a missing position and an unknown position must all be dropped: no page
        // call, no dialog, and no analytics.
        send("not json");
        send("{\"param\":\"a-b\"}");
        send("unknown", "a-b");
        assertEquals(before, pageCall());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(log("FlurryAgent").isEmpty());

        send("{\"position\":\"traceEvent\"}");
        // A traceEvent with no param still logs, using "-" in its place.
        assertEquals(Arrays.asList("-"), log("FlurryAgent"));
        send("{\"position\":\"badgeView\"}");
        assertEquals(1, ShadowToast.shownToastCount());
        // A showVideoAd with no param still opens an ad dialog.
        send("{\"position\":\"showVideoAd\"}");
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
