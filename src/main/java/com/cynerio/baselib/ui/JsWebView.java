package com.cynerio.baselib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * WebView with JavaScript on, pages read from assets, and file choosing for page forms.
 */
public class JsWebView extends WebView {
    private static final int REQUEST_FILE = 0x3f01;
    private ValueCallback<Uri[]> fileCallback;

    public JsWebView(Context context) {
        super(context);
        init();
    }

    public JsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JsWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
    }

    /**
     * The text of an asset file (UTF-8), "" when it cannot be read.
     */
    public String readFiel(String fileName) {
        InputStream in = null;
        try {
            in = getContext().getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows an HTML text; relative links resolve against the assets.
     */
    public void loadData(String html) {
        loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
    }

    /**
     * Runs a "javascript:..." URL in the current page.
     */
    public void loadJs(String js) {
        loadUrl(js);
    }

    /**
     * Goes one page back; false when there is no page to go back to.
     */
    public boolean onBackPressed() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    /**
     * Hands the result of the file chooser (opened by JsWebChromeClient) to the page.
     */
    public void onFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE || fileCallback == null) {
            return;
        }
        fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        fileCallback = null;
    }

    public static class JsWebViewClient extends WebViewClient {
        protected JsWebView webView;

        public JsWebViewClient(JsWebView webView) {
            this.webView = webView;
        }
    }

    public static class JsWebChromeClient extends WebChromeClient {
        protected JsWebView webView;

        public JsWebChromeClient(JsWebView webView) {
            this.webView = webView;
        }

        /**
         * Opens the system file chooser from the activity; the result comes back through the
         * activity's onActivityResult to onFileChooserResult.
         */
        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            Context context = webView.getContext();
            if (!(context instanceof Activity)) {
                return false;
            }
            if (webView.fileCallback != null) {
                webView.fileCallback.onReceiveValue(null);
            }
            webView.fileCallback = filePathCallback;
            ((Activity) context).startActivityForResult(fileChooserParams.createIntent(), REQUEST_FILE);
            return true;
        }
    }
}
