/*
 * Connects a Cocos2d-x game's JavaScript layer to the AnyThink ad SDK for splash, interstitial,
 * full-screen, banner, short banner, native feed and two rewarded-video placements. init stores
 * the activity and placement IDs, starts the SDK, restores the excluded-package list and then
 * creates and loads each format. It must run before the other static methods, because they all use
 * appthis. Ad objects live in static fields: each show method displays a ready ad or starts a new
 * load, and most close or hide paths rebuild and reload their ad so the next show has one waiting.
 * Results go back to the game as nativeData.* snippets evaluated on the GL thread, and view
 * changes are posted to the UI thread.
 */
package com.rentetor.hhnc;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.network.toutiao.TTATRequestInfo;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.anythink.splashad.api.IATSplashEyeAd;
import com.rentetor.hhnc.service.SDKClass;
import com.rentetor.hhnc.splash.miniGameSplash;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class TopOnSDK extends SDKClass {
    private static final String TAG = "TOPON";

    /**
     * Set once by init from the Context passed there; every later call uses it for the UI thread,
     * the GL thread and the root frame.
     */
    private static AppActivity appthis;

    /**
     * Instance for the standard reward placement; each loadRewardAd call replaces it with a fresh
     * object, and its listener reloads it as soon as playback starts.
     */
    public static ATRewardVideoAd mRewardVideoAd;
    public static ATRewardVideoAd mRewardVideoAdHigh;
    public static ATInterstitial mInterstitialAd;

    /**
     * Full-screen placement, driven through the interstitial API; loaded in init and reloaded
     * after each close.
     */
    public static ATInterstitial mFullVideoAd;
    private static ATBannerView mBannerView;
    private static ATBannerView mShortBannerView;
    private static ATSplashAd splashAd;

    // 含有了高收益了
    public static String topOnRewardID;
    /**
     * Each ID is assigned in init; an empty feed, full-screen, banner, short banner or splash ID
     * makes the matching load method return without creating anything.
     */
    private static String topOnAppID, topOnAppKey, topOnFeedID, topOnRewardIDHigh, topOnInterstitialAdID;
    private static String topOnShortBannerID, topOnBannerID, topOnSplashID, topOnSplashDefaultID, topOnSplashSourceID, toponSplashAppID, topOnFullID;
    /**
     * Passed as both user_id and user_custom_data in the reward extras; setRewardID sets it and
     * reloads so a changed ID reaches the next request.
     */
    private static String ttUserId;  //游戏自己的用户ID
    private static View splashView;
    public static boolean clickFeed = false;
    /**
     * Set on each interstitial load and cleared on the first click, so the game hears at most one
     * click per loaded interstitial.
     */
    public static boolean clickInter = false;
    public static boolean clickBanner = false;
    /**
     * The short banner listener clears this on load and on a reported click; a click reaches the
     * game only while it is true.
     */
    public static boolean clickSmallBanner = false;
    /**
     * Splash container inflated from activity_splashad; the splash ad renders into it, and it is
     * the view added to and removed from the root frame.
     */
    public static RelativeLayout mFrameLayout;

    private static ATNative atNatives;
    /**
     * Built by showNativeAd when a feed ad loads: non-null and detached means a feed is ready,
     * attached means it is on screen, null means it was hidden and a new request is pending.
     */
    static ATNativeAdView anyThinkNativeAdView;

    private static String sucCall = "nativeData.onWatchVideoSuc()";
    private static String failCall = "nativeData.onWatchVideoFail()";
    private static String clickCall = "nativeData.onWatchVideoClick()";

    static NativeAd mNativeAd;
    /**
     * Set by showSplashAD so the finish callback can tell a mid-game splash from the launch
     * splash; onSplashFinish clears it again when it reports.
     */
    private static boolean bLoadAndShowSplash = false;
  // SDK初始化会自动初始化一次，有一次开屏广告了。在没有创建开屏时，应该隐藏开屏
    private static boolean bHaveSplashView = true;

    /**
     * Shared by both reward placements: the show methods clear it just before showing and onReward
     * sets it, so the close callback can tell a rewarded view from an early close.
     */
    public static boolean rewardback = false;

    /**
     * Preferences file AlreadyInstallApp, opened in init before initAlreadyInstallApp reads it; it
     * holds the package set under the key AppSet.
     */
    public static SharedPreferences sharedPreferences;

    /**
     * Replaced by the stored set in initAlreadyInstallApp, then grown by checkAlreadyInstallApp.
     */
    public static Set<String> alreadyInstallAppSet = new HashSet<>(); //已安装过的应用

    /**
     * 1 once the full-screen video fires its end callback, 0 otherwise; isHaveFullScreenAd and
     * showFullScreenAd reset it, and the close callback passes it to the game.
     */
    private static int iFishWatchFullVideoAd = 0;

    public TopOnSDK() { }

    /**
     * Maps a numeric channel to a short code: exact matches for 1 to 7 and 10, then 1000-wide
     * bands whose upper bound is inclusive, then 9999. For example 1500 and 2000 give dy while
     * 2001 gives csj; 1000, 8, 0 and negatives fall through to qt.
     */
    public static String getTopOnChannelName(int channelId) {
        if (channelId == 1) return "gf";
        if (channelId == 2) return "yyb";
        if (channelId == 3) return "hw";
        if (channelId == 4) return "oppo";
        if (channelId == 5) return "yq";
        if (channelId == 6) return "vivo";
        if (channelId == 7) return "xm";
        if (channelId == 10) return "gf";

        if (channelId > 1000 && channelId <= 2000) return "dy";
        if (channelId > 2000 && channelId <= 3000) return "csj";
        if (channelId > 3000 && channelId <= 4000) return "ks";
        if (channelId > 4000 && channelId <= 5000) return "gdt";
        if (channelId == 9999) return "nwcs";
        return "qt";
    }

    @Override
    public void init(Context context) {
        // The cast throws ClassCastException unless the context passed in is an AppActivity.
        appthis = (AppActivity) context;
        Log.d("TOPON", "初始化SDK成功 TOPON 5.7.47");
        topOnAppID = "YOUR_TOPON_APP_ID";
        topOnAppKey = "YOUR_TOPON_APP_KEY";

        topOnFeedID = "b61badccedd6b6";
        topOnRewardID = "b61badcd085cd6";
        topOnRewardIDHigh = "b61397a024e600";
        topOnInterstitialAdID = "b61badcd27d01a";
        topOnShortBannerID = "";
        topOnBannerID = "b61badcd255d09";
        topOnFullID = "b61badcd41fcba";

        topOnSplashID = "b61bfe656987c4";
        topOnSplashDefaultID = "887648700";
        topOnSplashSourceID = "1280845";
        toponSplashAppID = "YOUR_SPLASH_APP_ID";
        // Must be opened before initAlreadyInstallApp below reads from it.
        sharedPreferences = appthis.getSharedPreferences("AlreadyInstallApp", Context.MODE_PRIVATE);

        ATSDK.setNetworkLogDebug(false);
        ATSDK.init(context, topOnAppID, topOnAppKey);
        initAlreadyInstallApp();

        // Loading the splash here fills splashAd, so a later loadSplashAd can show it once it is
        // ready.
        initSplashAd();

        loadInteractionAd(); /* 插屏广告 */
        loadBannerAd();
        loadShortBannerAd();
        // initNativeAd must come before loadFeedAd, which does nothing while atNatives is null.
        initNativeAd();
        loadFeedAd(); /* feed广告 */
        loadFullScreenAd();
    }

    public void initNativeAd() {
        // One ATNative serves every feed request: loadFeedAd calls makeAdRequest on it, and this
        // listener builds the view after each successful load.
        atNatives = new ATNative(appthis, topOnFeedID, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                Log.d(TAG, "信息流加载成功回调:");
                // Builds and renders the feed view without attaching it; showFeed adds it to the
                // screen.
                showNativeAd();
                clickFeed = true;
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                //信息流广告加载失败
                Log.d(TAG, "信息流加载失败回调:" + adError);
            }
        });
    }

    /**
     * Tells the game which network placement filled a shown ad: type 1 interstitial, 2 banner, 3
     * feed, 4 full-screen, and any other type is ignored. Each call is posted to the GL thread,
     * where the Cocos JavaScript bridge is evaluated, and strID is wrapped in double quotes as the
     * single string argument.
     */
    public static void noticeJsAdverID(final int iType, final String strID) {
        if (iType == 1) {
            appthis.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    String jsCode = String.format("nativeData.onInterstitialAdShow(\"%s\");", strID);
                    Cocos2dxJavascriptJavaBridge.evalString(jsCode);
                }
            });

        } else if (iType == 2) {
            appthis.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    String jsCode = String.format("nativeData.onBannerShow(\"%s\");", strID);
                    Cocos2dxJavascriptJavaBridge.evalString(jsCode);
                }
            });
        } else if (iType == 3) {
            appthis.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    String jsCode = String.format("nativeData.onFeedShow(\"%s\");", strID);
                    Cocos2dxJavascriptJavaBridge.evalString(jsCode);
                }
            });
        } else if (iType == 4) {
            appthis.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    String jsCode = String.format("nativeData.onFullAdShow(\"%s\");", strID);
                    Cocos2dxJavascriptJavaBridge.evalString(jsCode);
                }
            });
        }
    }

    // FullScreen
    public static void loadFullScreenAd() {

        if (topOnFullID.length() <= 0) {
            return;
        }

        mFullVideoAd = new ATInterstitial(appthis, topOnFullID);

        mFullVideoAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                Log.d("TOPON", "全屏加载成功回调:");
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                Log.d("TOPON", "全屏加载失败回调:" + adError);
            }

            @Override
            public void onInterstitialAdClicked(final ATAdInfo entity) {
                Log.d("TOPON", "全屏点击:" + entity);

                miniGameSplash.playVideoEvent("1", 10003);
            }

            @Override
            public void onInterstitialAdShow(final ATAdInfo entity) {
                Log.d("TOPON", "全屏展示回调:" + entity);
                // Reports the filling network's placement ID as type 4.
                noticeJsAdverID(4, entity.getNetworkPlacementId());
            }

            @Override
            public void onInterstitialAdClose(final ATAdInfo entity) {
                Log.d("TOPON", "全屏关闭回调:" + entity);
                appthis.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("TOPON", "onFullScreenAdEnd");
                        // The ad info's toString() is spliced unquoted in as the first JS
                        // argument, followed by 1 if the video reached its end and 0 otherwise.
                        String jsCode = String.format("nativeData.onFullScreenAdEnd(%s,%d);", entity.toString(), iFishWatchFullVideoAd);
                        Cocos2dxJavascriptJavaBridge.evalString(jsCode);
                    }
                });

                // Starts the next load right after the close, so a later showFullScreenAd finds an
                // ad ready.
                mFullVideoAd.load();

                // Example: the video end callback fired, so the flag is 1 and event 10001 is
                // logged; closed before the end, the flag is 0 and 10002 is logged.
                if (iFishWatchFullVideoAd == 1)
                    miniGameSplash.playVideoEvent("1", 10001);
                else
                    miniGameSplash.playVideoEvent("1", 10002);
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {
                //视频类广告开始播放回调
                Log.d("TOPON", "全屏视频广告开始播放回调" + entity);
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {
                // Only this callback sets the flag to 1; the close callback reads it.
                iFishWatchFullVideoAd = 1;
                //视频类广告播放结束回调
                Log.d("TOPON", "全屏视频广告播放结束回调" + entity);
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                //视频类广告播放失败回调
                Log.d("TOPON", "全屏视频广告播放失败回调" + adError);
                miniGameSplash.playVideoEvent("1", -1);
            }
        });
        mFullVideoAd.load();
    }

    /**
     * Also resets the end-of-video flag, so checking availability before a show starts the next
     * view from 0.
     */
    public static boolean isHaveFullScreenAd() {
        iFishWatchFullVideoAd = 0;
        return mFullVideoAd.isAdReady();
    }

    public static void showFullScreenAd() {
        // Cleared before showing so a stale 1 from the previous view cannot be reported when this
        // one closes.
        iFishWatchFullVideoAd = 0;
        if (mFullVideoAd.isAdReady()) {
            mFullVideoAd.show(appthis);
        } else {
            // When no ad is ready, nothing is shown and no callback reaches the game; the load
            // only prepares a later call.
            mFullVideoAd.load(); //加载广告
        }
    }

    //initSplash
    public static void initSplashAd() {
        if (topOnSplashID.length() <= 0) {
            return;
        }
        // A fresh container and ad object are built on every call, so showSplashAD replaces the
        // previous splash view.
        mFrameLayout = new RelativeLayout(appthis);
        RelativeLayout.inflate(appthis, R.layout.activity_splashad, mFrameLayout);
        splashView = mFrameLayout;
        // Marks a splash as available again, undoing the clear done by an earlier onSplashFinish.
        bHaveSplashView = true;

        Log.d("TOPON", " 初始化开屏广告");

        // Fallback request handed to the splash ad along with the placement; its app, slot and
        // source IDs come from the fields set in init.
        ATMediationRequestInfo mRequestInfod = new TTATRequestInfo(
                toponSplashAppID,
                topOnSplashDefaultID,
                false);
        mRequestInfod.setAdSourceId(topOnSplashSourceID);

        splashAd = new ATSplashAd(appthis,
                topOnSplashID, mRequestInfod, new ATSplashAdListener() {
            @Override
            public void onAdLoaded(boolean b) {
                //开屏广告资源数据回调
                Log.d("TOPON", "开屏广告加载完成" + splashAd.isAdReady());
            }

            @Override
            public void onAdLoadTimeout() {
                //开屏广告资源超时回调
                Log.d("TOPON", "加载开屏广告超时");
            }

            @Override
            public void onNoAdError(AdError adError) {
                //无开屏广告填充
                Log.d("TOPON", "加载开屏广告错误" + adError);
            }

            @Override
            public void onAdShow(ATAdInfo entity) {
                Log.d("TOPON", "显示开屏广告");
                //开屏广告展示
            }

            @Override
            public void onAdClick(ATAdInfo entity) {
                //开屏广告点击
            }

            @Override
            public void onAdDismiss(ATAdInfo entity, IATSplashEyeAd iatSplashEyeAd) {
                //开屏广告消失
                Log.d("TOPON", "跳过");
                // Dismissal is the only listener path that ends the splash; it removes the view
                // and notifies the game.
                goToMainActivity();
            }
        });

        splashAd.loadAd();
    }

    /**
     * Returns only the availability flag and does not check whether the ad has loaded;
     * loadSplashAd checks that separately.
     */
    public static boolean hasSplashAd() {
        Log.d("TOPON", "是否有开屏 " + bHaveSplashView);
        return bHaveSplashView;
    }

    /**
     * Runs the splash setup again with the mid-game flag set, so the finish is reported as
     * nativeData.onSplashFinish(1).
     */
    public static void showSplashAD() {
        bLoadAndShowSplash = true;
        initSplashAd();
    }

    // 显示已加载的开屏广告，没有则直接结束开屏
    public static void loadSplashAd() {
        // Adding views must happen on the UI thread.
        appthis.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("TOPON", "打开开屏广告" + splashAd.isAdReady());
                // All three conditions must hold; a removed view, a finished splash or an unloaded
                // ad ends the splash at once instead of showing it.
                if (splashView != null && bHaveSplashView && splashAd.isAdReady()) {
                    // show renders into mFrameLayout, and showSplashView then attaches that same
                    // container, which splashView also refers to, to the root frame.
                    splashAd.show(appthis, mFrameLayout);
                    showSplashView(splashView);
                } else {
                    onSplashFinish();
                }
            }
        });
    }

    // 从开屏跳主页
    private static void goToMainActivity() {
        // 移除开屏SplashView，释放资源。
        if (splashView != null && splashView.getParent() != null) {
            // Detaching and nulling splashView makes loadSplashAd end the splash at once until
            // initSplashAd builds a new container.
            appthis.getFrame().removeView(splashView);
            splashView = null;
        }
        // The game is notified even if the view was never attached.
        onSplashFinish();
    }

    // 加栈进来
    private static void showSplashView(View view) {
        // Uses the field, not the parameter; the guard stops a second call from adding a view that
        // already has a parent, which addView rejects with an exception.
        if (splashView.getParent() != null) {
            return;
        }
        appthis.getFrame().addView(splashView);
    }
    //Interaction
    public static void loadInteractionAd() {
        // Creates a new interstitial object on every call; the listener below reloads this same
        // object after each close.
        mInterstitialAd = new ATInterstitial(appthis, topOnInterstitialAdID);

        mInterstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                // 插屏广告的资源相关信息已拉取完毕，可判断是否有广告填充。
                Log.d("TOPON", "插屏加载成功回调:");
                // Arms one click report for the ad just loaded.
                clickInter = true;
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                Log.d("TOPON", "插屏加载失败回调:" + adError);
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {
                Log.d("TOPON", "插屏点击:" + entity);
                // Only the first click after a load is reported to the game and counted; later
                // clicks are only logged.
                if (clickInter) {
                    clickInter = false;
                    miniGameSplash.playVideoEvent("2", 10003);
                    appthis.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            String jsCode = "nativeData.onClickAD()";
                            Cocos2dxJavascriptJavaBridge.evalString(jsCode);
                        }
                    });
                }
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {
                Log.d("TOPON", "插屏展示回调:" + entity);
                // Reports the filling network's placement ID as type 1.
                noticeJsAdverID(1, entity.getNetworkPlacementId());

                miniGameSplash.playVideoEvent("2", 10001);
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {
                Log.d("TOPON", "插屏关闭回调:" + entity);
                appthis.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        String jsCode = "nativeData.closeInteractionAd()";
                        Cocos2dxJavascriptJavaBridge.evalString(jsCode);
                    }
                });

                // The close notice is queued for the GL thread before the reload starts, so the
                // game learns of the close while the next ad is fetched.
                Log.d("TOPON", "开始加载插屏:");

                // 开始加载插屏广告
                mInterstitialAd.load();

                miniGameSplash.playVideoEvent("2", 0);
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {
                //视频类广告开始播放回调
                Log.d("TOPON", "插屏视频广告开始播放回调" + entity);
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {
                //视频类广告播放结束回调
                Log.d("TOPON", "插屏视频广告播放结束回调" + entity);
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                //视频类广告播放失败回调
                Log.d("TOPON", "插屏视频广告播放失败回调" + adError);
                miniGameSplash.playVideoEvent("2", -1);
            }
        });

        Map<String, Object> obj = new HashMap<String, Object>();
        // Requests a width of 80% of the screen: on a 1080-pixel-wide screen that is (int) 864.0 =
        // 864.
        obj.put("key_width", (int) (appthis.getResources().getDisplayMetrics().widthPixels * 0.8));

        // The extras are attached before load so they apply to this request.
        mInterstitialAd.setLocalExtra(obj);
        // 开始加载插屏广告
        mInterstitialAd.load();
    }

    /**
     * Shows only a ready ad; otherwise it starts a load, and nothing is shown or reported.
     */
    public static void showInteractionAd() {
        if (mInterstitialAd.isAdReady()) {
            mInterstitialAd.show(appthis);
        } else {
            mInterstitialAd.load(); //加载广告
        }
    }

    // banner
    private static void loadBannerAd() {
        if (topOnBannerID.length() <= 0) {
            return;
        }
        Log.d(TAG, "开始加载banner:");

        // A new view is created on each call; hideBanner destroys the old one before calling here.
        mBannerView = new ATBannerView(appthis);
        mBannerView.setPlacementId(topOnBannerID);
        int width = appthis.getResources().getDisplayMetrics().widthPixels;
        int height = FrameLayout.LayoutParams.WRAP_CONTENT;
        // Full screen width with wrap-content height, anchored to the bottom of a FrameLayout
        // parent.
        mBannerView.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM));
        mBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                Log.d(TAG, "Banner加载成功回调:");
                clickBanner = true;
            }

            @Override
            public void onBannerFailed(AdError adError) {
                Log.d(TAG, "Banner加载失败回调:" + adError);
            }

            @Override
            public void onBannerClicked(ATAdInfo entity) {
                Log.d(TAG, "Banner点击:" + entity);
            }

            @Override
            public void onBannerShow(ATAdInfo entity) {
                Log.d(TAG, "Banner展示回调:" + entity);
                // Reports the filling network's placement ID as type 2 and logs a banner event.
                noticeJsAdverID(2, entity.getNetworkPlacementId());
                miniGameSplash.playVideoEvent("3", 1);
            }

            @Override
            public void onBannerClose(ATAdInfo entity) {
                Log.d(TAG, "Banner关闭回调:" + entity);
                // Closing detaches the view but keeps mBannerView, so showBanner can attach it
                // again.
                if (mBannerView != null && mBannerView.getParent() != null) {
                    ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
                }
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo entity) {
                Log.d(TAG, "Banner自动刷新回调:" + entity);
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                Log.d(TAG, "Banner自动刷新失败回调:" + adError);
            }
        });
        mBannerView.loadAd();
    }


    //关闭banner
    public static void hideBanner() {
        appthis.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An attached banner is removed, destroyed and replaced by a freshly loaded one; a
                // detached non-null banner is left as is; a null one is loaded.
                if (mBannerView != null && mBannerView.getParent() != null) {
                    Log.d(TAG, "隐藏banner 重新加载banner");
                    appthis.getFrame().removeView(mBannerView);
                    mBannerView.destroy();
                    mBannerView = null;
                    // Reloading here gives the next showBanner a new view to attach.
                    loadBannerAd();
                } else if (mBannerView == null) {
                    Log.d(TAG, "隐藏banner 重新创建banner");
                    loadBannerAd();
                }
            }
        });
    }

    // Feed
    public static void loadFeedAd() {
        if (topOnFeedID.length() <= 0) {
            return;
        }
        // atNatives comes from initNativeAd; until then the call does nothing.
        if (atNatives != null) {
            int width = appthis.getResources().getDisplayMetrics().widthPixels;
            // Height is the screen height divided by 3.5: for 2400 pixels, 685.7 is truncated to
            // 685.
            int height = (int) (appthis.getResources().getDisplayMetrics().heightPixels / 3.5);

            Map<String, Object> cfg = new HashMap<>();
            cfg.put("key_width", width);
            cfg.put("key_height", height);
            // The sizes are set as extras before each request.
            atNatives.setLocalExtra(cfg);
            atNatives.makeAdRequest();
        }
    }

    /**
     * True only when a feed view has been built and is not yet on screen; a feed already shown
     * counts as unavailable.
     */
    public static boolean isHaveFeed() {
        if (anyThinkNativeAdView != null && anyThinkNativeAdView.getParent() == null) {
           Log.d(TAG, "有信息流");
            return true;
        }
        Log.d(TAG, "没有信息流");
        return false;
    }

    public static void showFeed() {
        Log.d(TAG, "显示信息流");
        appthis.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Attached at the same size requested in loadFeedAd, at the bottom. A null view
                // starts a new request and shows nothing now; an attached feed is left alone.
                if (anyThinkNativeAdView != null && anyThinkNativeAdView.getParent() == null) {
                    int width = appthis.getResources().getDisplayMetrics().widthPixels;
                    int height = (int) (appthis.getResources().getDisplayMetrics().heightPixels / 3.5);
                    appthis.getFrame().addView(anyThinkNativeAdView, new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM));
                } else if (anyThinkNativeAdView == null) {
                    loadFeedAd();
                }
            }
        });
    }

    //关闭feed广告
    public static void hideFeed() {
        appthis.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only an attached feed is torn down; the view is destroyed and nulled, so
                // isHaveFeed reports false until the next load builds a new one.
                if (anyThinkNativeAdView != null && anyThinkNativeAdView.getParent() != null) {
                    appthis.getFrame().removeView(anyThinkNativeAdView);
                    anyThinkNativeAdView.destory();
                    anyThinkNativeAdView = null;
                    Log.d(TAG, "关闭feed 成功");
                    // The load callback of this request rebuilds anyThinkNativeAdView through
                    // showNativeAd.
                    loadFeedAd();
                }
            }
        });
    }

    /**
     * Takes the ad cached by the last request; if it is null, nothing is ready and the current
     * view is kept.
     */
    public static void showNativeAd() {
        if (atNatives == null) {
            return;
        }
        NativeAd mnativeAd = atNatives.getNativeAd();

        if (mnativeAd != null) {
            mNativeAd = mnativeAd;
            // A new view is created for each loaded ad and replaces the one held in the field.
            anyThinkNativeAdView = new ATNativeAdView(appthis);
            mNativeAd.setNativeEventListener(new ATNativeEventListener() {
                @Override
                public void onAdVideoStart(ATNativeAdView atNativeAdView) {
                    Log.i(TAG, "native ad onAdVideoStart");
                }

                @Override
                public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
                    Log.i(TAG, "native ad onAdVideoEnd");
                }

                @Override
                public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {
                    Log.i(TAG, "native ad onAdVideoProgress:" + i);
                }

                @Override
                public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo entity) {
                    Log.i(TAG, "点击信息流" + entity.toString());
                }

                @Override
                public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo entity) {
                    Log.i(TAG, "显示信息流" + entity.toString());
                    // Reports the filling network's placement ID as type 3 once the feed is seen.
                    noticeJsAdverID(3, entity.getNetworkPlacementId());
                }
            });
            mNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo entity) {
                    Log.i(TAG, "native ad onAdCloseButtonClick");
                    // The close button detaches the view without nulling the field, so isHaveFeed
                    // then reports it as available again.
                    if (atNativeAdView.getParent() != null) {
                        ((ViewGroup) atNativeAdView.getParent()).removeView(atNativeAdView);
                    }
                }
            });
            // Render first, then prepare: the ad is drawn into the view, then the renderer's click
            // view is registered for clicks.
            NativeDemoRender adRender = new NativeDemoRender(appthis);
            mnativeAd.renderAdView(anyThinkNativeAdView, adRender);//自定义渲染类
            mnativeAd.prepare(anyThinkNativeAdView, adRender.getClickView(), null);
        }
    }

    private static void loadShortBannerAd() {
        // An empty placement ID, as init sets, returns here and leaves mShortBannerView null.
        if (topOnShortBannerID.length() <= 0) {
            return;
        }
        mShortBannerView = new ATBannerView(appthis);
        mShortBannerView.setPlacementId(topOnShortBannerID);
        
        int width = appthis.getResources().getDisplayMetrics().widthPixels;
        // A fixed 150-pixel height, the same value showShortBanner applies.
        int height = 150;
        Log.d(TAG, "loadShortBannerAd height：" + appthis.getFrame().getHeight());
        // showShortBanner replaces these params with the ones it passes to addView.
        mShortBannerView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        mShortBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                Log.d(TAG, "Banner加载成功回调:");
                clickSmallBanner = false;
            }

            @Override
            public void onBannerFailed(AdError adError) {
                Log.d(TAG, "Banner加载失败回调:" + adError);
            }

            @Override
            public void onBannerClicked(ATAdInfo entity) {
                Log.d(TAG, "Banner点击:" + entity);

                // Click reporting depends on this flag being true; the load callback sets it
                // false.
                if (clickSmallBanner) {
                    clickSmallBanner = false;
                    appthis.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            String jsCode = "nativeData.onClickAD()";
                            Cocos2dxJavascriptJavaBridge.evalString(jsCode);
                        }
                    });
                }
            }

            @Override
            public void onBannerShow(ATAdInfo entity) {
                Log.d(TAG, "Banner展示回调:" + entity);
            }

            @Override
            public void onBannerClose(ATAdInfo entity) {
                Log.d(TAG, "Banner关闭回调:" + entity);
                if (mShortBannerView != null && mShortBannerView.getParent() != null) {
                    ((ViewGroup) mShortBannerView.getParent()).removeView(mShortBannerView);
                }
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo entity) {
                Log.d(TAG, "Banner自动刷新回调:" + entity);
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                Log.d(TAG, "Banner自动刷新失败回调:" + adError);
            }
        });
        mShortBannerView.loadAd();
    }

    public static void showShortBanner() {
        Log.d(TAG, "显示短banner");

        appthis.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Attached with MATCH_PARENT width, 150 px height and bottom gravity; a null view
                // triggers a load instead, and an attached one is left alone.
                if (mShortBannerView != null && mShortBannerView.getParent() == null) {
                    // 如果要设置宽高属性 一定要在FrameLayout属性下设置
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.BOTTOM;
                    params.height = 150;
                    appthis.getFrame().addView(mShortBannerView, params);
                    Log.d(TAG, "run: banner显示");
                }else if (mShortBannerView == null) {
                    loadShortBannerAd();
                }
            }
        });
    }

    //关闭banner
    public static void hideShortBanner() {
        appthis.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Removes and nulls the view, then requests a new one so showShortBanner has a
                // view to attach.
                if (mShortBannerView != null && mShortBannerView.getParent() != null) {
                    appthis.getFrame().removeView(mShortBannerView);
                    mShortBannerView = null;
                    loadShortBannerAd();
                }
            }
        });
    }

    public static void showBanner() {
        Log.d(TAG, "打开banner");
        appthis.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reapplies the full-width bottom params before attaching; an attached banner is
                // left as is, and a missing one is only logged.
                if (mBannerView != null && mBannerView.getParent() == null) {
                    int width = appthis.getResources().getDisplayMetrics().widthPixels;
                    int height = FrameLayout.LayoutParams.WRAP_CONTENT;
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM);
                    mBannerView.setLayoutParams(params);
                    appthis.getFrame().addView(mBannerView);
                    Log.d(TAG, "显示banner成功");
                } else if (mBannerView == null) {
                    Log.d(TAG, "banner未加载完成");
                }
            }
        });
    }

    /**
     * Stores the game's user ID and rebuilds the standard reward ad so the new ID goes into its
     * extras.
     */
    public static void setRewardID(String id) {
        Log.d(TAG, "激励视频UserIDid:" + id);
        ttUserId = id;
        loadRewardAd();
    }
    /**
     * Creates a new reward object on each call and wires its listener. One view runs show, then
     * onReward, which sets rewardback, then close, where the flag decides whether success or
     * failure is sent to the game.
     */
    public static void loadRewardAd() {
        Log.d(TAG, "开始加载激励视频" + topOnRewardID);

        mRewardVideoAd = new ATRewardVideoAd(appthis, topOnRewardID);

        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                //广告数据加载成功回调，在这里你可以去判断广告是否有效
                Log.d(TAG, "激励加载成功回调");
            }

            @Override
            public void onRewardedVideoAdFailed(AdError errorInfo) {
                //广告数据加载失败回调
                Log.d(TAG, "激励加载失败回调:" + errorInfo);
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                //视频开始播放回调, callbackInfo为广告配置信息
                Log.d(TAG, "激励开始播放回调:" + entity);
                // Starting the next load when playback begins lets another ad be ready by the time
                // this one closes.
                mRewardVideoAd.load();
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                //视频播放结束回调, callbackInfo为广告配置信息
                Log.d(TAG, "激励播放结束回调:" + entity);
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError errorInfo, ATAdInfo entity) {
                //视频播放失败回调, callbackInfo为广告配置信息
                Log.d(TAG, "激励播放失败回调:" + entity + ";" + errorInfo);
                // Code 1 tells the game that playback failed.
                failCallBack(1);
                miniGameSplash.playVideoEvent("0", -1);
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                //视频关闭回调，callbackInfo为视频关闭的广告信息
                Log.d(TAG, "激励关闭回调:" + entity);
                Log.d(TAG, "是否下发过奖励:" + rewardback);
                // Example: onReward fired, so rewardback is true and onWatchVideoSuc gets the ad
                // info with event 10001; closed early, the game gets onWatchVideoFail(3) and event
                // 10002.
                if (rewardback) {
                    sucCallBack(entity);
                    miniGameSplash.playVideoEvent("0", 10001);
                } else {
                    failCallBack(3);
                    miniGameSplash.playVideoEvent("0", 10002);
                }
            }

            // Sets only the flag the close callback reads; the game is not notified here.
            @Override
            public void onReward(ATAdInfo entity) {
                //下发激励回调
                rewardback = true;
                Log.d(TAG, "下发激励的时候会回调:" + entity);

            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                //视频点击回调，callbackInfo为视频点击的广告信息
                Log.d(TAG, "激励点击:" + entity);
                // Every reward click is forwarded to the game, with no per-load gate like the
                // interstitial's.
                clickCallBack();
            }
        });

        Map<String, Object> obj = new HashMap<String, Object>();
        // Both keys carry the same user ID, which is null if setRewardID has not run yet.
        obj.put("user_id", ttUserId);
        obj.put("user_custom_data", ttUserId);

        mRewardVideoAd.setLocalExtra(obj);
        mRewardVideoAd.load();
    }

    /**
     * Mirrors loadRewardAd for the high placement, sharing rewardback and the same game callbacks,
     * so the game receives identical results from either placement.
     */
    public static void loadRewardAdHigh() {
        Log.d(TAG, "开始加载激励视频High" + topOnRewardIDHigh);

        mRewardVideoAdHigh = new ATRewardVideoAd(appthis, topOnRewardIDHigh);

        mRewardVideoAdHigh.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                //广告数据加载成功回调，在这里你可以去判断广告是否有效
                Log.d(TAG, "激励High加载成功回调");
            }

            @Override
            public void onRewardedVideoAdFailed(AdError errorInfo) {
                //广告数据加载失败回调
                Log.d(TAG, "激励High加载失败回调:" + errorInfo);
            }


            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                //视频开始播放回调, callbackInfo为广告配置信息
                Log.d(TAG, "激励High开始播放回调:" + entity);
                // Reloads as soon as playback starts, as the standard placement does.
                mRewardVideoAdHigh.load();
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                //视频播放结束回调, callbackInfo为广告配置信息
                Log.d(TAG, "激励High播放结束回调:" + entity);
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError errorInfo, ATAdInfo entity) {
                //视频播放失败回调, callbackInfo为广告配置信息
                Log.d(TAG, "激励High播放失败回调:" + entity + ";" + errorInfo);
                failCallBack(1);
                miniGameSplash.playVideoEvent("0", -1);
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                //视频关闭回调，callbackInfo为视频关闭的广告信息
                Log.d(TAG, "激励关闭回调:" + entity);
                Log.d(TAG, "是否下发过奖励:" + rewardback);
                if (rewardback) {
                    sucCallBack(entity);
                    miniGameSplash.playVideoEvent("0", 10001);
                } else {
                    failCallBack(3);
                    miniGameSplash.playVideoEvent("0", 10002);
                }
            }

            @Override
            public void onReward(ATAdInfo entity) {
                //下发激励回调
                rewardback = true;
                Log.d(TAG, "下发激励High的时候会回调:" + entity);

            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                //视频点击回调，callbackInfo为视频点击的广告信息
                Log.d(TAG, "激励High点击:" + entity);
                clickCallBack();
            }
        });

        Map<String, Object> obj = new HashMap<String, Object>();
        obj.put("user_id", ttUserId);
        obj.put("user_custom_data", ttUserId);
        mRewardVideoAdHigh.setLocalExtra(obj);
        mRewardVideoAdHigh.load();
    }

    // 打开激励视频
    public static void showRewardAd() {
        // Cleared just before showing so a reward from a previous view cannot mark this one as
        // rewarded.
        if (mRewardVideoAd != null && mRewardVideoAd.isAdReady()) {
            Log.d(TAG, "打开激励视频成功");
            rewardback = false;
            mRewardVideoAd.show(appthis);
        } else {
            Log.d(TAG, "打开激励视频失败");
            // Code 0 tells the game no ad was ready; a new object is built if none exists yet,
            // otherwise the existing one reloads.
            failCallBack(0);
            if (mRewardVideoAd == null) {
                loadRewardAd();
            } else {
                mRewardVideoAd.load(); //加载广告
            }
        }
    }

    public static void showRewardAdHigh() {
        // Same path as showRewardAd, for the high placement.
        if (mRewardVideoAdHigh != null && mRewardVideoAdHigh.isAdReady()) {
            Log.d(TAG, "打开激励视频High成功");
            rewardback = false;
            mRewardVideoAdHigh.show(appthis);
        } else {
            Log.d(TAG, "打开激励视频High失败");
            failCallBack(0);
            if (mRewardVideoAdHigh == null) {
                loadRewardAdHigh();
            } else {
                mRewardVideoAdHigh.load(); //加载广告
            }
        }
    }

    // 发送广告播放成功
    private static void sucCallBack(ATAdInfo entity) {
        // The info string is built on the calling thread and captured by the runnable; it is
        // spliced unquoted into the JS call.
        String infoSend = entity.toString();
        appthis.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String jsCode = String.format("nativeData.onWatchVideoSuc(%s);", infoSend);
                Cocos2dxJavascriptJavaBridge.evalString(jsCode);
            }
        });
    }

    // 广告点击
    private static void clickCallBack() {
        appthis.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The field is evaluated unchanged, with no argument.
                String jsCode = clickCall;
                Cocos2dxJavascriptJavaBridge.evalString(jsCode);
            }
        });
    }

    // 广告播放失败
    private static void failCallBack(Integer code) {
        // Codes sent from above: 0 means no ad was ready at show, 1 playback failed, 3 closed
        // without a reward. The local string shadows the field of the same name.
        appthis.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String failCall = String.format("nativeData.onWatchVideoFail(%d);", code);
                Cocos2dxJavascriptJavaBridge.evalString(failCall);
            }
        });
    }

    /**
     * Clears splash availability first, so hasSplashAd returns false afterwards whichever path
     * ended the splash.
     */
    private static void onSplashFinish() {
        bHaveSplashView = false;
        // The mid-game flag is used up here, so only the finish after a showSplashAD passes 1; any
        // other finish calls onSplashFinish with no argument.
        if (bLoadAndShowSplash) {
            bLoadAndShowSplash = false;
            appthis.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("TOPON", "中途开屏结束");
                    String jsCode = "nativeData.onSplashFinish(1)";
                    Cocos2dxJavascriptJavaBridge.evalString(jsCode);
                }
            });
        } else {
            appthis.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("TOPON", "初始开屏结束");
                    String jsCode = "nativeData.onSplashFinish()";
                    Cocos2dxJavascriptJavaBridge.evalString(jsCode);
                }
            });
        }
    }

    /**
     * Puts the given group name under the key channel and hands the map to ATSDK.initCustomMap.
     */
    public static void changeAdGroup(String result) {
        Map<String, Object> customMap = new HashMap<>();
        customMap.put("channel", result);
        ATSDK.initCustomMap(customMap);
        Log.i("切换流量分组", "切换流量分组:"+result);
    }

    // 记录已安装的应用，并排除其推广
    public static void checkAlreadyInstallApp(String strAppString) {
        Log.d(TAG, "appString" + strAppString);
        // Splits on commas without trimming; for "a,b,a" it checks a, then b, and skips the second
        // a once it is recorded.
        String[] appPkgs = strAppString.split(",");
        List<String> excAppPkgList = new ArrayList<>();
        for (String pkgName : appPkgs) {
            // Packages already recorded are not checked again, so only newly found installs are
            // sent below; earlier ones were sent at startup or by an earlier call.
            if (!alreadyInstallAppSet.contains(pkgName) && SysTools.checkAppInstalled(pkgName)) {
                alreadyInstallAppSet.add(pkgName);
                excAppPkgList.add(pkgName);
            }
        }
        if (!excAppPkgList.isEmpty()) {
            // This call passes only the newly found packages.
            ATSDK.setExcludeMyOfferPkgList(excAppPkgList);
            // The set just grew by at least one package, and writing an empty set first means the
            // second write never equals the value just stored.
            sharedPreferences.edit().putStringSet("AppSet", new HashSet<String>()).apply();
            sharedPreferences.edit().putStringSet("AppSet", alreadyInstallAppSet).apply();
        }
    }

    // 从本地记录初始化已安装应用的排除列表
    public static void initAlreadyInstallApp() {
        List<String> excAppPkgList = new ArrayList<>();
        // Uses the stored set as the live set, or an empty one on first run; it needs
        // sharedPreferences from init.
        alreadyInstallAppSet = sharedPreferences.getStringSet("AppSet", new HashSet<String>());
        Iterator<String> iterator = alreadyInstallAppSet.iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            excAppPkgList.add(next);
        }
        // Nothing is sent when no package is stored.
        if (!excAppPkgList.isEmpty()) {
            ATSDK.setExcludeMyOfferPkgList(excAppPkgList);
        }
    }
}
