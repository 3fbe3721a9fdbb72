/*
 * News list screen. A JsWebView loads the list page, and every link navigation inside it is
 * caught. The link is tagged with home=1 through HomeFragment.fromAdd and opened in WebActivity
 * under a fixed title.
 */
package com.cynerio.nj.skq.ui.frag;

import android.webkit.WebView;

import com.cynerio.baselib.ui.JsWebView;
import com.cynerio.nj.skq.R;
import com.cynerio.nj.skq.base.BaseFragment;
import com.cynerio.nj.skq.ui.act.WebActivity;

/**
 * 描述 新闻列表
 */
public class DiscoverFragment extends BaseFragment{

    @Override
    protected int layoutId() {
        return R.layout.frag_discover;
    }
    private JsWebView mWebView;

    @Override
    protected void initView() {
        super.initView();
        mWebView = (JsWebView) findViewById(R.id.webView);
        mWebView.setWebViewClient(new JsWebView.JsWebViewClient(mWebView){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                url = HomeFragment.fromAdd(url,"home","1");
                WebActivity.start(view.getContext(),url,"新闻",null);
                // Returning true stops the embedded view from loading the link itself.
                return true;
            }
        });
        mWebView.loadUrl("http://webserver.example/skqfwc/info_list");
    }
}
