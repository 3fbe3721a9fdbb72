/*
 * Hosts a JsWebView for either a URL or a local .html file, titled first from the intent and then
 * from the page's own title. When a JSON string was passed, it is handed to the page's setJson
 * function each time a page finishes loading. Back presses go to the web view first, and activity
 * results are forwarded so its file chooser receives picked files.
 */
package com.cynerio.nj.skq.ui.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.cynerio.baselib.ui.JsWebView;
import com.cynerio.nj.skq.R;
import com.cynerio.nj.skq.base.BaseActivity;

import org.json.JSONObject;

public class WebActivity extends BaseActivity {


    private String url;
    private String titleStr;
    private JsWebView webView;
    private String json;

    public static void start(Context context, String url, String title,String json) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("json",json);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_web);
        url = getIntent().getStringExtra("url");
        titleStr = getIntent().getStringExtra("title");
        json = getIntent().getStringExtra("json");
        title.bind(this);
        title.bindBack(R.id.back);
        title.bindTitle(R.id.title);
        title.title(titleStr);
        title.back.click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (JsWebView) findViewById(R.id.webView);
        // Addresses that do not start with http but end in .html, such as help.html, are read
        // through readFiel and loaded as markup; http and https addresses and any other names go
        // to loadUrl.
        if (!url.startsWith("http") && url.endsWith(".html")) {
            String html = webView.readFiel(url);
            webView.loadData(html);
        } else {
            webView.loadUrl(url);
        }
        webView.setWebChromeClient(new JsWebView.JsWebChromeClient(webView) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Empty page titles are ignored, so the intent title stays.
                if (!TextUtils.isEmpty(title)) {
                    WebActivity.this.title.title(title);
                }
            }


        });
        webView.setWebViewClient(new JsWebView.JsWebViewClient(webView) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (json != null) {
                    // Posted to the view's queue rather than run inline in the callback.
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            // pass the JSON as a properly escaped JS string literal
                            webView.loadJs("javascript:setJson(" + JSONObject.quote(json) + ")");
                        }
                    });
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Navigating to the fixed home address closes the activity, while the base
                // client's result is still returned.
                if("https://webserver.example/home".equals(url)){
                    finish();
                }
                return super.shouldOverrideUrlLoading(view,url);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The normal back action runs only when the web view reports it did not consume the press.
        if (!webView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        webView.onFileChooserResult(requestCode, resultCode, data);
    }
}
