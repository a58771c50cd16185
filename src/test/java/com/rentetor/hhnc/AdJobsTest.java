/*
 * Robolectric tests that start AppActivity and call TopOnSDK's static ad entry points the way the
 * game's script does. They run the main looper so that ad callbacks fire, then click the "广告" (ad)
 * and "关闭" (close) views the ads put on screen. Results come from ShadowLog: what the game was
 * told is read under Cocos2dxJavascriptJavaBridge.TAG, and SDK traces under "TOPON" and ATSDK.TAG.
 * idle, play and withText are static so that MiniGameHallTest can reuse them.
 */
package com.rentetor.hhnc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATSDK;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** The game's ad calls, made as its JavaScript makes them on a started AppActivity. */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {
    private AppActivity app;

    @Before
    public void startGame() {
        // setup drives create, start and resume, so onCreate has initialized TopOnSDK and set
        // appthis before each test.
        app = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Runs the loads posted during startup, so the feed, splash and full-screen ads already
        // report ready when a test begins.
        idle();
    }

    static void idle() {
        // Runs every main-looper task that is due now without moving the clock, so delayed tasks
        // stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void play() {
        // Advances the clock by 5 s and runs the delayed tasks on the way; tests use it where a
        // video must run long enough to count as watched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** The scripts that the game was given to evaluate. */
    static List<String> gameCalls() {
        return logs(Cocos2dxJavascriptJavaBridge.TAG);
    }

    static List<String> logs(String tag) {
        List<String> logs = new ArrayList<>();
        // ShadowLog keeps every Log call by tag, so this returns the messages logged under one tag
        // in order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            logs.add(item.msg);
        }
        return logs;
    }

    /** The last view under root that shows the text. */
    static View withText(View root, String text) {
        View found = null;
        // contentEquals compares characters, so it also matches text set as a Spanned or another
        // CharSequence.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            found = root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View child = withText(((ViewGroup) root).getChildAt(i), text);
                // A later match replaces an earlier one, so the last match in tree order wins.
                // Later children draw on top, so when two "关闭" views exist, the topmost one is
                // clicked.
                found = child != null ? child : found;
            }
        }
        return found;
    }

    private View screen(String text) {
        // Searches the activity window's whole view tree, which takes in everything added to the
        // game frame.
        return withText(app.getWindow().getDecorView(), text);
    }

    @Test
    public void rewardedVideoWatchedAndClickedRewardsTheGame() {
        // The reward user id is set before showing; the idle lets that call's posted work finish
        // first.
        TopOnSDK.setRewardID("user1");
        idle();
        TopOnSDK.showRewardAd();
        idle();
        // Clicking before closing makes the game get onWatchVideoClick ahead of the success call.
        screen("广告").performClick();
        // Five seconds of play before close is what turns the outcome into onWatchVideoSuc instead
        // of a failure.
        play();
        screen("关闭").performClick();
        idle();
        assertEquals(List.of("nativeData.onWatchVideoClick()",
                "nativeData.onWatchVideoSuc({\"network_placement_id\":\"b61badcd085cd6\"});"), gameCalls());
        // After closing, no close button is left on screen.
        assertNull(screen("关闭"));
    }

    @Test
    public void rewardedVideoClosedEarlyFails() {
        TopOnSDK.setRewardID("user1");
        idle();
        TopOnSDK.showRewardAd();
        idle();
        // Closing with no play in between gives onWatchVideoFail(3), and play then shows no late
        // success arrives.
        screen("关闭").performClick();
        play();
        assertEquals(List.of("nativeData.onWatchVideoFail(3);"), gameCalls());
    }

    @Test
    public void rewardedVideoNotReadyFailsAndReloads() {
        // The high placement has nothing loaded yet, so the game gets onWatchVideoFail(0), and the
        // call also starts a load that is ready after idle.
        TopOnSDK.showRewardAdHigh();
        idle();
        assertEquals(List.of("nativeData.onWatchVideoFail(0);"), gameCalls());
        assertTrue(TopOnSDK.mRewardVideoAdHigh.isAdReady());
    }

    @Test
    public void interstitialShowsReportsClickAndCloseAndReloads() {
        TopOnSDK.showInteractionAd();
        idle();
        screen("广告").performClick();
        idle();
        screen("关闭").performClick();
        idle();
        assertEquals(List.of("nativeData.onInterstitialAdShow(\"b61badcd27d01a\");", "nativeData.onClickAD()",
                "nativeData.closeInteractionAd()"), gameCalls());
        // Closing the interstitial starts a new load, so the next show finds an ad ready.
        assertTrue(TopOnSDK.mInterstitialAd.isAdReady());
    }

    @Test
    public void fullScreenVideoWatchedToTheEnd() {
        assertTrue(TopOnSDK.isHaveFullScreenAd());
        TopOnSDK.showFullScreenAd();
        play();
        screen("关闭").performClick();
        idle();
        assertEquals(List.of("nativeData.onFullAdShow(\"b61badcd41fcba\");",
                "nativeData.onFullScreenAdEnd({\"network_placement_id\":\"b61badcd41fcba\"},1);"), gameCalls());
    }

    @Test
    public void bannerShowsAtTheBottomAndHidingLoadsANewOne() {
        TopOnSDK.showBanner();
        idle();
        // The banner is expected as the frame's last child, that is, added after the game's own
        // views.
        View banner = app.getFrame().getChildAt(app.getFrame().getChildCount() - 1);
        assertTrue(banner instanceof ATBannerView);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(List.of("nativeData.onBannerShow(\"b61badcd255d09\");"), gameCalls());
        TopOnSDK.hideBanner();
        // hideBanner and then showShortBanner leave the frame empty; the test expects two
        // "开始加载banner:" traces under "TOPON" in all.
        TopOnSDK.showShortBanner();
        idle();
        assertNull(banner.getParent());
        assertEquals(0, app.getFrame().getChildCount());
        assertEquals(2, Collections.frequency(logs("TOPON"), "开始加载banner:"));
    }

    @Test
    public void feedShowsTakesClicksAndClosesAndHidingLoadsANewOne() {
        assertTrue(TopOnSDK.isHaveFeed());
        TopOnSDK.showFeed();
        idle();
        // The static anyThinkNativeAdView is the feed view currently prepared.
        View feed = TopOnSDK.anyThinkNativeAdView;
        assertEquals(app.getFrame(), feed.getParent());
        assertEquals(List.of("nativeData.onFeedShow(\"b61badccedd6b6\");"), gameCalls());
        withText(feed, "广告").performClick();
        idle();
        // A feed click is only traced under "TOPON", with the placement JSON; nothing is passed to
        // the game.
        assertTrue(logs("TOPON").contains("点击信息流{\"network_placement_id\":\"b61badccedd6b6\"}"));
        withText(feed, "关闭").performClick();
        idle();
        assertNull(feed.getParent());
        // showFeed and hideFeed are queued before idle runs; the hide leaves the old view
        // detached, and a new view is prepared.
        TopOnSDK.showFeed();
        TopOnSDK.hideFeed();
        idle();
        assertNull(feed.getParent());
        assertTrue(TopOnSDK.isHaveFeed());
        assertNotSame(feed, TopOnSDK.anyThinkNativeAdView);
    }

    @Test
    public void splashShowsOverTheGameUntilSkippedAndAMidGameOneShowsToo() {
        assertTrue(TopOnSDK.hasSplashAd());
        // The first load shows the splash over the game frame with a "跳过" (skip) view, and
        // skipping removes it.
        TopOnSDK.loadSplashAd();
        idle();
        withText(app.getFrame(), "跳过").performClick();
        idle();
        assertNull(withText(app.getFrame(), "跳过"));
        // showSplashAD mid-game leaves a splash ready; the next load shows it, and after skipping
        // none is left.
        TopOnSDK.showSplashAD();
        idle();
        assertTrue(TopOnSDK.hasSplashAd());
        TopOnSDK.loadSplashAd();
        idle();
        View skip = withText(app.getFrame(), "跳过");
        assertNotNull(skip);
        skip.performClick();
        idle();
        assertNull(withText(app.getFrame(), "跳过"));
        assertFalse(TopOnSDK.hasSplashAd());
        // The startup splash finishes with onSplashFinish(), the mid-game one with
        // onSplashFinish(1).
        assertEquals(List.of("nativeData.onSplashFinish()", "nativeData.onSplashFinish(1)"), gameCalls());
    }

    @Test
    public void adGroupGoesToTheSdkCustomMap() {
        TopOnSDK.changeAdGroup("group2");
        // The group name reaches the SDK custom map under the "channel" key.
        assertTrue(logs(ATSDK.TAG).contains("initCustomMap {channel=group2}"));
    }

    @Test
    public void installedAppsAreExcludedKeptAndRestoredAtTheNextStart() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        // Registers the package with the shadow package manager, so the getPackageInfo check finds
        // it.
        shadowOf(app.getPackageManager()).installPackage(installed);
        // The argument is a comma-separated package list; only installed entries are stored, in
        // the "AlreadyInstallApp" preferences under "AppSet".
        TopOnSDK.checkAlreadyInstallApp("com.example.installed,com.example.absent");
        assertEquals(new HashSet<>(List.of("com.example.installed")), app.getSharedPreferences("AlreadyInstallApp",
                Context.MODE_PRIVATE).getStringSet("AppSet", null));
        // Clearing the logs leaves only the second start's SDK lines, so the exact list below can
        // be compared.
        ShadowLog.clear();
        // A fresh start reads the stored set and passes it to setExcludeMyOfferPkgList right after
        // SDK init.
        Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals(List.of("init YOUR_TOPON_APP_ID YOUR_TOPON_APP_KEY",
                "setExcludeMyOfferPkgList [com.example.installed]"), logs(ATSDK.TAG));
    }

    @Test
    public void channelNamesByIdAndRange() {
        // Single ids and ranges of ids map to short channel names; 9999 falls through to "nwcs".
        assertEquals("yyb", TopOnSDK.getTopOnChannelName(2));
        assertEquals("dy", TopOnSDK.getTopOnChannelName(1500));
        assertEquals("ks", TopOnSDK.getTopOnChannelName(3001));
        assertEquals("qt", TopOnSDK.getTopOnChannelName(5001));
        assertEquals("nwcs", TopOnSDK.getTopOnChannelName(9999));
    }
}
