/*
 * Shows a full-screen consent dialog whose text carries two tappable links, each loading a page
 * bundled with the app into an in-dialog WebView panel that the wb_confirm button hides again.
 * onCreate sets the layout and window size and then calls init, which must run after
 * setContentView because it looks up views from that layout. Confirming runs the optional
 * succallbak and dismisses, quitting ends the process, and Back is swallowed so one of the two
 * must be chosen.
 */
package com.rentetor.hhnc.splash;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.rentetor.hhnc.R;

public class SplashDialog2 extends Dialog implements View.OnClickListener {
    Context context;
    /**
     * Run once when tv_confirm is tapped, just before the dialog dismisses; null is allowed and
     * simply skipped.
     */
    onComfirmListener succallbak;
    public interface onComfirmListener {
        void OnListener();
    }
    TextView tv_content;
    WebView webView;
    View webViewparent;
    /**
     * Only this constructor stores the context and succallbak; the other two leave succallbak
     * null, so confirming then just dismisses.
     */
    public SplashDialog2(@NonNull Context context, onComfirmListener succallbak) {
        super(context, R.style.BaseActionSheetDialogStyle);
        this.context = context;
        this.succallbak = succallbak;
    }

    protected SplashDialog2(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public SplashDialog2(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }
    public void init(){
        tv_content = findViewById(R.id.tv_content);
        webView = findViewById(R.id.webView);
        webViewparent = findViewById(R.id.webViewparent);

        // Without LinkMovementMethod the ClickableSpans below would not receive taps.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content.setText(new SpanUtils()
                .append("请确保你已满18岁并认真阅读")
                .append("用户协议")
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        showWebView("file:///android_res/raw/useragree.html");
                    }
                })
                .append("和")
                .append("隐私政策")
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        showWebView("file:///android_res/raw/privacy.html");

                    }
                })
                .append("点击同意表示你已阅读并同意全部条款。为保障你的账号安全及内容存储、请授权我们使用设备信息、存储权限。设备信息仅用于生产设备号")
                .create());

        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.tv_quit).setOnClickListener(this);
        findViewById(R.id.wb_confirm).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_confirm:
                if(succallbak!=null){
                    succallbak.OnListener();
                }
                this.dismiss();
                break;
            case R.id.tv_quit:
                // Ends the whole process rather than just the dialog, so nothing after the consent
                // step runs.
                System.exit(0);
                break;
            case R.id.wb_confirm:
                webViewparent.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_splash);
        Window window = this.getWindow();
        window.setGravity( Gravity.BOTTOM );
        window.setLayout( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );

        init();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Returning false without calling super for Back skips the dialog's own back handling, so
        // Back never dismisses it; every other key gets the default behaviour.
        if(keyCode == KeyEvent.KEYCODE_BACK){ //监控/拦截/屏蔽返回键
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Reconfigures the shared webView on each call, keeps link navigation inside it through the
     * WebViewClient, loads the page and then makes webViewparent visible; the panel stays up until
     * wb_confirm hides it.
     */
    public void showWebView(String hallUrl){
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            //处理向本WebView加载的URL
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        webView.loadUrl(hallUrl);

        webViewparent.setVisibility(View.VISIBLE);

    }
}
