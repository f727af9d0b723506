/*
 * Shows a web page whose address and toolbar title come from the "url" and "title" intent extras,
 * and keeps all link navigation inside one WebView. Back steps through the page history before
 * leaving. The activity's pause, resume and destroy are passed on to the WebView.
 */
package com.dorranor.basket.gz;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gartarex.ksbk.baseprojectlib.Base.ToolbarActivity;

public class MyWebActivity extends ToolbarActivity {
    WebView webView;
    String url;

    private void initWebClient(){
        WebViewClient client = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }
        };
        webView.setWebViewClient(client);
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity only once the page history is exhausted.
        if(webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_m);
        initToolbar();
        setNavIcon(R.drawable.arrow_left);
        url =getIntent().getStringExtra("url");
        setToolbarTitle(getIntent().getStringExtra("title"));

        webView=this.findViewById(R.id.web);
        WebSettings settings=webView.getSettings();
        //使用宽视口
        settings.setUseWideViewPort(true);
        //设置是否支持放大缩小
        settings.setSupportZoom(true);
        initWebClient();

        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lets the WebView pause its work while the activity is in the background; onResume
        // restarts it.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }
}
