/*
 * Shows either the bundled registration agreement or the remote help page in a WebView, chosen by
 * the PageType passed in the launching Intent. The toolbar title follows each loaded page's title,
 * and links open in the same view. Lifecycle events are forwarded so the WebView pauses, resumes
 * and is destroyed with the activity.
 */
package com.dorranor.basket.gz.Util;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gartarex.ksbk.baseprojectlib.Base.ToolbarActivity;
import com.dorranor.basket.gz.R;

public class WebActivity extends ToolbarActivity {

    WebView webView;
    WebChromeClient chromeClient;
    /**
     * The default is replaced in onCreate by the intent's "type" extra.
     */
    PageType pageType = PageType.Regitster;

    public enum PageType{
        Regitster,
        Help
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Callers must put a PageType under "type"; it decides which page loadPage opens.
        pageType = (PageType)getIntent().getSerializableExtra("type");
        setContentView(R.layout.activity_web);

        initToolbar();
        setNavIcon(R.drawable.arrow_left);

        webView = findViewById(R.id.webview);
        setupWebClients();

        // Runs after the clients are installed, so the first page's title already reaches the
        // toolbar.
        loadPage();
    }

    private void loadPage() {
        switch (pageType){
            case Regitster:
                webView.loadUrl("file:///android_asset/register_protocol.html");
                break;
            case Help:
                webView.loadUrl("http://basket-api.example/home//appInfo/help.html");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarding pause and resume lets the WebView suspend and restart page activity with the
        // screen.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    @Override
    public void onBackPressed() {
        // Back steps through page history first and closes the activity only when there is none
        // left.
        if(webView.canGoBack()){
            webView.goBack();
        }
        else {
            super.onBackPressed();
        }
    }

    private void setupWebClients(){
        chromeClient = new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // Each page's title becomes the toolbar title, so no fixed title is set.
                setToolbarTitle(title);
            }
        };
        webView.setWebChromeClient(chromeClient);

        WebViewClient client = new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation loads in this same WebView instead of an external browser.
                webView.loadUrl(url);
                return true;
            }
        };
        webView.setWebViewClient(client);
    }
}
