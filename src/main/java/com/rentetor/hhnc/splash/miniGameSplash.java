/*
 * Hosts a full-screen WebView game page and bridges its JavaScript to the app's ad calls. onCreate
 * loads the layout, registers the bridge handlers and the "android" interface in initWebView, then
 * loads hallUrl. Pages ask for ad readiness through checkAd and start ads through playAd, which
 * parks the page's CallBackFunction in a static field per ad type; playVideoEvent later answers
 * that callback once with a JSON status and clears it. The quit buttons and Back step back through
 * WebView history and, once none is left, clear pending callbacks, switch the reward placement ID
 * and dismiss.
 */
package com.rentetor.hhnc.splash;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.rentetor.hhnc.AppActivity;
import com.rentetor.hhnc.R;
import com.rentetor.hhnc.TopOnSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class miniGameSplash extends Dialog implements View.OnClickListener{
    private static final String TAG = "miniGame";

    private BridgeWebView mainVebview;
    private String hallUrl;

    private boolean isLandscape;
    /**
     * Static so the static playVideoEvent can reach them; each holds at most one pending page
     * callback per ad type and is nulled after its final answer or by cleanCall.
     */
    private static CallBackFunction showRewardCallback;
    private static CallBackFunction showFullCallback;
    private static CallBackFunction showInterstitialCallback;
    private static CallBackFunction showBannerCallback;

    /**
     * Set by casting the constructor's context, so the dialog must be created from an AppActivity
     * or the constructor throws ClassCastException.
     */
    private AppActivity appthis;
    public miniGameSplash(@NonNull Context context,String url) {
        super(context,R.style.BaseActionSheetDialogStyle);
        appthis = (AppActivity) context;
        hallUrl = url;
        // Starts false, so the first showWebView call shows btn_quit_shu and hides btn_quit_heng.
        isLandscape = false;
        changeTopOnID(true);
        Log.d(TAG,"show Url"+hallUrl);
        Log.d(TAG,"isLandscape"+isLandscape);
    }

    /**
     * Sets the TopOnSDK reward placement ID to the A constant for true and the B constant for
     * false, reloading a reward ad under the new ID either way; the dialog uses A while open and
     * switches to B when it closes.
     */
    private void changeTopOnID(Boolean usedefaultId)
    {
        if(usedefaultId)
        {
            TopOnSDK.topOnRewardID = "TOPON_REWARD_PLACEMENT_ID_A";
            TopOnSDK.loadRewardAd();
        }else{
            TopOnSDK.topOnRewardID = "TOPON_REWARD_PLACEMENT_ID_B";
            TopOnSDK.loadRewardAd();
        }
    }
    /**
     * Maps the bridge's type string to an ad object: "0" reward video, "1" full-screen video, "2"
     * interstitial. Any other value, including the banner type "3" and the "-1" parse failure,
     * reports not ready.
     */
    private boolean checkAdReady(String adType) {
        if (adType.equals("0")) {
            if (TopOnSDK.mRewardVideoAd.isAdReady())
                return true;
            return false;
        } else if (adType.equals("1")) {
            if (TopOnSDK.mFullVideoAd.isAdReady())
                return true;
            return false;
        } else if (adType.equals("2")) {
            if (TopOnSDK.mInterstitialAd.isAdReady())
                return true;
            return false;
        }else{
            return false;
        }
    }
    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
    /**
     * Returns the "type" member of a JSON string, or "-1" if the text is not valid JSON or has no
     * "type"; org.json turns a number into text, so {"type":0} gives "0".
     */
    private String getVideoType(String JsonData) {
        String adType = "-1";

        try {
            JSONObject dataJson = new JSONObject(JsonData);
            adType = dataJson.getString("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return adType;
    }
    private void initWebView(BridgeWebView webView) {
        // Third-party cookie control only exists from Lollipop on; older versions just turn
        // cookies on globally.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        String cacheDirPath = getContext().getCacheDir().getAbsolutePath();
        Log.i("cachePath", cacheDirPath);
        webView.getSettings().setAppCachePath(cacheDirPath);
        webView.getSettings().setAppCacheEnabled(true);

        webView.setWebChromeClient(new MYChromeClient());//打开chrome调试日志
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes JsInterface to page script as window.android, separate from the jsbridge
        // handlers registered below.
        webView.addJavascriptInterface(new JsInterface(),"android");

        //JSAPI请求处理
        webView.registerHandler("checkAd", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.d(TAG,"checkAd revice:"+data);
                String response = null;
                String adType = getVideoType(data);
                if(checkAdReady(adType))
                {
                    // canClick is true in both answers; only hasAd reflects readiness. For example
                    // data {"type":"2"} with a ready interstitial yields hasAd true.
                    response = "{\"hasAd\":"+ "true,\"canClick\":true}" ;
                }else{
                    response = "{\"hasAd\":"+ "false,\"canClick\":true}" ;
                }
                Log.d(TAG,"checkAd response:"+response);
                function.onCallBack(response);
            }
        });

        //JSAPI请求处理
        webView.registerHandler("playAd", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.d(TAG,"playAd revice"+data);
                String adType = getVideoType(data);
                playAd(adType,function);
            }
        });
        // The banner bridge call always answers status 0 without showing anything, and
        // hideBannerAd never calls back at all.
        webView.registerHandler("showBannerAd", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack("{\"status\": 0,\"message\": \" banner播放失败\"}");
            }
        });
        webView.registerHandler("hideBannerAd", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
            }
        });

    }

    /**
     * Stores the callback before showing the ad so events raised during the show find it. Types 0
     * to 2 also log a start event 10000, which answers nothing; type 3 goes through the banner
     * path, and any other type is ignored and its callback never answered.
     */
    private void playAd(String adType,CallBackFunction function) {
        if (adType.equals("0")) {
            showRewardCallback = function;
            playVideoEvent("0",10000);
            TopOnSDK.showRewardAd();
        } else if (adType.equals("1")) {
            showFullCallback = function;
            playVideoEvent("1",10000);
            TopOnSDK.showFullScreenAd();
        } else if (adType.equals("2")) {
            showInterstitialCallback = function;
            playVideoEvent("2",10000);
            TopOnSDK.showInteractionAd();
        }else if (adType.equals("3")) {
            showBannerCallback = function;
            TopOnSDK.showBanner();
        }
    }


    /**
     * Callers report ad progress here by type and event id. Each branch returns early when no
     * callback is pending, so late or repeated events are dropped. For reward and full-screen
     * video, -1, 10001 and 10002 send their status and clear the callback while 10000 and 10003
     * only log; interstitials answer only on -1 and 0 (closed), with 0 reported as status 10001;
     * banners answer only on 1. Example: playAd("0") stores the callback, then a later 10001 sends
     * status 10001 once and nulls it.
     */
    public static void playVideoEvent(String adType, int eventID) {
        if (adType.equals("0")) {
            Log.d(TAG,"播放事件:激励视频"+eventID);
            if (showRewardCallback == null)
                return;
            switch (eventID) {
                case -1: //播放失败
                    showRewardCallback.onCallBack("{\"status\": -1,\"message\": \" 激励视频播放失败\"}");
                    showRewardCallback = null;
                    break;
                case 10000: //播放开始
                    break;
                case 10001: //播放完成
                    showRewardCallback.onCallBack("{\"status\": 10001,\"message\": \" 激励视频播放成功\"}");
                    showRewardCallback = null;
                    break;
                case 10002: //播放中断
                    showRewardCallback.onCallBack("{\"status\": 10002,\"message\": \" 激励视频播放未看完\"}");
                    showRewardCallback = null;
                    break;
            }
        } else if (adType.equals("1")) {
            Log.d(TAG,"播放事件:全屏视频"+eventID);
            if (showFullCallback == null)
                return;
            switch (eventID) {
                case -1: //播放失败
                    showFullCallback.onCallBack("{\"status\": -1,\"message\": \" 全屏视频播放失败\"}");
                    showFullCallback = null;
                    break;
                case 10000: //播放开始
                    break;
                case 10001: //播放完成
                    showFullCallback.onCallBack("{\"status\": 10001,\"message\": \" 全屏视频播放成功\"}");
                    showFullCallback = null;
                    break;
                case 10003:
                    break;
                case 10002: //播放中断
                    showFullCallback.onCallBack("{\"status\": 10002,\"message\": \" 全屏视频播放未看完\"}");
                    showFullCallback = null;
                    break;
            }
        } else if (adType.equals("2")) {
            Log.d(TAG,"播放事件:插屏"+eventID);
            if (showInterstitialCallback == null)
                return;
            switch (eventID) {
                case -1: //播放失败
                    showInterstitialCallback.onCallBack("{\"status\": -1,\"message\": \" 广告播放错误\"}");
                    showInterstitialCallback = null;
                    break;
                case 10000: //播放开始
                    break;
                case 10001: //播放完成
                    break;
                case 10003:
                    break;
                case 0: //播放关闭
                    showInterstitialCallback.onCallBack("{\"status\": 10001,\"message\": \" 插屏关闭\"}");
                    showInterstitialCallback = null;
                    break;
            }
        } else if (adType.equals("3")) {
            if (showBannerCallback == null)
                return;
            switch (eventID) {
                case 0: //播放失败
                    break;
                case 1: //播放开始
                    showBannerCallback.onCallBack("{\"status\": 1,\"message\": \" banner播放成功\"}");
                    showBannerCallback = null;
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_quit_heng:
                Log.d(TAG,"点击1退出");
                cleanCall();
                break;
            case R.id.btn_quit_shu:
                Log.d(TAG,"点击2退出");
                cleanCall();
                break;
        }

    }

    /**
     * Clearing the callbacks first means ad events arriving after the user leaves find nothing to
     * answer. It then either steps back one page and keeps the dialog open, or, on the first page,
     * switches to placement B and dismisses.
     */
    private void cleanCall(){

        showRewardCallback = null;
        showFullCallback = null;
        showInterstitialCallback = null;
        showBannerCallback = null;

        if(mainVebview.canGoBack()){
            mainVebview.goBack();
        }else{
            changeTopOnID(false);
            this.dismiss();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.minigame_splash);
        Window window = this.getWindow();
        window.setGravity( Gravity.BOTTOM );
        window.setLayout( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );

        mainVebview = findViewById(R.id.mainVebview);
        // Handlers are registered before the first load so the page can call them as soon as it
        // runs; showWebView also needs the quit buttons from the layout.
        initWebView(mainVebview);

        showWebView(hallUrl);
        findViewById(R.id.btn_quit_heng).setOnClickListener(this);
        findViewById(R.id.btn_quit_shu).setOnClickListener(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed here; with no history left, cleanCall's own check also finds
            // none, so it takes its dismiss branch.
            if (mainVebview != null && mainVebview.canGoBack()) {
                mainVebview.goBack();
                return true;
            }
            cleanCall();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Methods on this object run on a WebView background thread, which is why openH5Game posts its
     * work to the UI thread; both accept only http and https URLs and otherwise return silently.
     */
    public class JsInterface {
        @JavascriptInterface
        public void Browser(String url){
            Log.d(TAG,"Browser"+url);
            if (!isWebUrl(url)) {
                return;
            }
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");    //打开浏览器
            Uri content_url = Uri.parse(url);   //url为请求被打开网站的网址
            intent.setData(content_url);
            // Opens the link outside the dialog through an ACTION_VIEW intent started from
            // appthis, leaving the game page in place.
            appthis.startActivity(intent);
        }
        @JavascriptInterface
        public void openH5Game(String url,boolean landscape){
            Log.d(TAG,"openH5Game"+url+landscape);
            if (!isWebUrl(url)) {
                return;
            }
            appthis.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Set before showWebView because that method reads isLandscape to pick which
                    // quit button is visible.
                    isLandscape = landscape;
                    showWebView(url);
                }
            });
        }
    }
    /**
     * Picks the visible quit button from isLandscape and loads the URL into the same WebView, so
     * the previous page stays in its back history for cleanCall and Back.
     */
    public void showWebView(String hallUrl){

        if(isLandscape) {
            findViewById(R.id.btn_quit_heng).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_quit_shu).setVisibility(View.INVISIBLE);
        }else{
            findViewById(R.id.btn_quit_heng).setVisibility(View.INVISIBLE);
            findViewById(R.id.btn_quit_shu).setVisibility(View.VISIBLE);
        }
        mainVebview.loadUrl(hallUrl);
    }
    public class MYChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            String message = consoleMessage.message();
            int lineNumber = consoleMessage.lineNumber();
            String sourceId = consoleMessage.sourceId();
            // Logs the console message with its source and line number; the super call keeps the
            // default handling.
            String s = String.format("[%s] sourceID: %s lineNumber: %d message: %s",
                    consoleMessage.message(), sourceId, lineNumber, message);
            Log.i(TAG, s);
            return super.onConsoleMessage(consoleMessage);
        }
    }
}
