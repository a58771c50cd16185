/*
 * Robolectric tests of the miniGameSplash dialog. openHall starts AppActivity, calls openMiniGame
 * as the game does, and keeps the dialog, its BridgeWebView's shadow and the object registered
 * under BridgeWebView.INTERFACE. call() invokes a bridge handler with a callback id and returns
 * the last JavaScript the page evaluated. answer() builds the jsbridge.onResponse line that the
 * result is expected to equal. The "android" interface's Browser and openH5Game methods are
 * reached by reflection, since that object's type is not named here.
 */
package com.rentetor.hhnc;

import static com.rentetor.hhnc.AdJobsTest.idle;
import static com.rentetor.hhnc.AdJobsTest.play;
import static com.rentetor.hhnc.AdJobsTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.rentetor.hhnc.splash.miniGameSplash;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The mini-game hall, opened as the game opens it, and called as its page calls it. */
@RunWith(RobolectricTestRunner.class)
public class MiniGameHallTest {
    private AppActivity app;
    private Dialog hall;
    private ShadowWebView page;
    private BridgeWebView bridge;

    @Before
    public void openHall() {
        app = Robolectric.buildActivity(AppActivity.class).setup().get();
        AppActivity.openMiniGame("https://hall.example/");
        idle();
        hall = ShadowDialog.getLatestDialog();
        page = shadowOf((BridgeWebView) hall.findViewById(R.id.mainVebview));
        // The object the page registered for the bridge is the BridgeWebView itself, so handlers
        // are called on it directly.
        bridge = (BridgeWebView) page.getJavascriptInterface(BridgeWebView.INTERFACE);
    }

    private String call(String handler, String data, String callbackId) {
        bridge.callHandler(handler, data, callbackId);
        // Handlers may reply through posted tasks, so the looper runs before the evaluated script
        // is read.
        idle();
        return page.getLastEvaluatedJavascript();
    }

    private String answer(String callbackId, String response) {
        // JSONObject.quote turns the response into a quoted, escaped JavaScript string; for
        // example, answer("1", "{}") gives jsbridge.onResponse("1","{}").
        return "jsbridge.onResponse(\"" + callbackId + "\"," + org.json.JSONObject.quote(response) + ")";
    }

    @Test
    public void hallOpensOnTheGameWithItsPortraitQuitButton() {
        assertTrue(hall instanceof miniGameSplash);
        assertTrue(hall.isShowing());
        assertEquals("https://hall.example/", page.getLastLoadedUrl());
        // The hall starts in portrait, so only the portrait quit button shows.
        assertEquals(View.VISIBLE, hall.findViewById(R.id.btn_quit_shu).getVisibility());
        assertEquals(View.INVISIBLE, hall.findViewById(R.id.btn_quit_heng).getVisibility());
    }

    @Test
    public void checkAdAnswersWhetherTheAdIsReady() {
        assertEquals(answer("1", "{\"hasAd\":true,\"canClick\":true}"), call("checkAd", "{\"type\":\"0\"}", "1"));
        // Data that is not JSON still gets an answer, with hasAd false.
        assertEquals(answer("2", "{\"hasAd\":false,\"canClick\":true}"), call("checkAd", "not json", "2"));
    }

    @Test
    public void playAdAnswersHowTheVideoEnded() {
        call("playAd", "{\"type\":\"0\"}", "3");
        // Type 0 runs 5 s before close and answers 10001; type 1, closed at once, answers 10002.
        play();
        withText(app.getWindow().getDecorView(), "关闭").performClick();
        idle();
        assertEquals(answer("3", "{\"status\": 10001,\"message\": \" 激励视频播放成功\"}"), page.getLastEvaluatedJavascript());

        call("playAd", "{\"type\":\"1\"}", "4");
        withText(app.getWindow().getDecorView(), "关闭").performClick();
        idle();
        assertEquals(answer("4", "{\"status\": 10002,\"message\": \" 全屏视频播放未看完\"}"), page.getLastEvaluatedJavascript());
    }

    @Test
    public void browserOpensWebAddressesOnly() throws Exception {
        Object android = page.getJavascriptInterface("android");
        // A javascript: address starts no activity; an https address starts an ACTION_VIEW intent
        // carrying that address.
        android.getClass().getMethod("Browser", String.class).invoke(android, "javascript:alert(1)");
        assertNull(shadowOf(app).getNextStartedActivity());
        android.getClass().getMethod("Browser", String.class).invoke(android, "https://web.example/");
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://web.example/", browser.getDataString());
    }

    @Test
    public void landscapeGameShowsTheLandscapeQuitButtonWhichGoesBack() throws Exception {
        Object android = page.getJavascriptInterface("android");
        // The boolean selects landscape, which swaps the visible quit button to btn_quit_heng.
        android.getClass().getMethod("openH5Game", String.class, boolean.class).invoke(android, "https://game.example/", true);
        assertEquals("https://game.example/", page.getLastLoadedUrl());
        assertEquals(View.VISIBLE, hall.findViewById(R.id.btn_quit_heng).getVisibility());
        assertEquals(View.INVISIBLE, hall.findViewById(R.id.btn_quit_shu).getVisibility());
        // With history present, quit navigates back once and leaves the hall open.
        page.setCanGoBack(true);
        hall.findViewById(R.id.btn_quit_heng).performClick();
        assertEquals(1, page.getGoBackInvocations());
        assertTrue(hall.isShowing());
    }

    @Test
    public void quitWithNoHistoryClosesTheHallAndSwitchesTheRewardPlacement() {
        // With no history, quit dismisses the hall and switches TopOnSDK.topOnRewardID to
        // placement B.
        hall.findViewById(R.id.btn_quit_shu).performClick();
        assertFalse(hall.isShowing());
        assertEquals("TOPON_REWARD_PLACEMENT_ID_B", TopOnSDK.topOnRewardID);
    }
}
