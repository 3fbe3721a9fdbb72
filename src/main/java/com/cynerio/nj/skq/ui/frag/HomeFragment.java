/*
 * Home screen with a grid of entry buttons and an embedded news preview. initView routes each
 * button to this fragment's onClick, which opens the matching screen. It also loads a short news
 * page into a WebView whose link taps are redirected to WebActivity. fromAdd is a static helper
 * that appends a query parameter to a URL while keeping any hash part last; DiscoverFragment uses
 * it as well.
 */
package com.cynerio.nj.skq.ui.frag;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cynerio.baselib.utils.UtilApp;
import com.cynerio.nj.skq.R;
import com.cynerio.nj.skq.base.BaseFragment;
import com.cynerio.nj.skq.entitiy.Type;
import com.cynerio.nj.skq.ui.act.DepartmentChoiceActivity;
import com.cynerio.nj.skq.ui.act.DepartmentListActivity;
import com.cynerio.nj.skq.ui.act.ExpertListActivity;
import com.cynerio.nj.skq.ui.act.GuideActivity;
import com.cynerio.nj.skq.ui.act.HosInfoActivity;
import com.cynerio.nj.skq.ui.act.MainActivity;
import com.cynerio.nj.skq.ui.act.MyPaymentActivity;
import com.cynerio.nj.skq.ui.act.MyRegisterActivity;
import com.cynerio.nj.skq.ui.act.ReportMyActivity;
import com.cynerio.nj.skq.ui.act.WebActivity;

/**
 * 描述 首页
 */
public class HomeFragment extends BaseFragment{

    @Override
    protected int layoutId() {
        return R.layout.frag_home;
    }
    private WebView webView;

    @Override
    protected void initView() {
        super.initView();
        mRootView.findViewById(R.id.scan).setOnClickListener(this);
        mRootView.findViewById(R.id.search).setOnClickListener(this);
        mRootView.findViewById(R.id.register).setOnClickListener(this);
        mRootView.findViewById(R.id.order).setOnClickListener(this);
        mRootView.findViewById(R.id.register_his).setOnClickListener(this);
        mRootView.findViewById(R.id.pay).setOnClickListener(this);
        mRootView.findViewById(R.id.report).setOnClickListener(this);
        mRootView.findViewById(R.id.zhuyuan).setOnClickListener(this);
        mRootView.findViewById(R.id.guide).setOnClickListener(this);
        mRootView.findViewById(R.id.expert_aboult).setOnClickListener(this);
        mRootView.findViewById(R.id.department_aboult).setOnClickListener(this);
        mRootView.findViewById(R.id.hos_info).setOnClickListener(this);
        mRootView.findViewById(R.id.more).setOnClickListener(this);
        webView = (WebView) mRootView.findViewById(R.id.webView);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.loadUrl("http://webserver.example/skqfwc/info_list?count=3");
        // Every link tap in the preview is tagged with home=1 and opened in WebActivity; returning
        // true keeps the preview page itself in place.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                url = fromAdd(url,"home","1");
                WebActivity.start(view.getContext(),url,"新闻",null);
                return true;
            }
        });
    }

    /**
     * 给url追加 key=value 参数，存在"#"（非"#/"）时插在"#"之前
     */
    public static final  String fromAdd(String url, String key, String value){
        String addStr =  key+"="+ value;
        // A null url is returned as is; key and value are joined with "=" without any encoding.
        if(url == null){
            return url;
        }
        // A hash route gets the parameter at the very end, so "a#/b" becomes "a#/b?home=1". The
        // "?" test scans the whole string, so "a?x=1#/b" becomes "a?x=1#/b&home=1".
        if (url.contains("#/")) {
            if (!url.contains("?")) {
                url += "?" + addStr;
            } else {
                url += "&" + addStr;
            }
        } else if (url.contains("#")) {
            if (url.contains("?")) {
                url = url.replace("#", "&" + addStr + "#");
            } else {
                url = url.replace("#", "?" + addStr + "#");
            }
        } else {
            if (url.contains("?")) {
                url += "&" + addStr;
            } else {
                url += "?" + addStr;
            }
        }
        return url;
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click before the switch runs.
        super.onClick(v);
        switch ((v.getId())){
            case R.id.scan://扫一扫
                UtilApp.showToast("开发中");
                break;
            case R.id.search://搜索
                UtilApp.showToast("开发中");
                break;
            // Register and order open the same department picker and differ only in the
            // Type.Action they pass.
            case R.id.register://挂号
                DepartmentChoiceActivity.start(getCtx(), Type.Action.挂号);
                break;
            case R.id.order://预约
                DepartmentChoiceActivity.start(getCtx(), Type.Action.预约);
                break;
            case R.id.register_his: //我的挂号
                toActivity(MyRegisterActivity.class);
                break;
            case R.id.pay://缴费
                toActivity(MyPaymentActivity.class);
                break;
            case R.id.report://报告查询
                ReportMyActivity.start(getActivity());
                break;
            case R.id.zhuyuan://住院查询
                WebActivity.start(getCtx(),"http://webserver.example/skqfwc/hospitalization_check","",null);
                break;
            case R.id.guide://就医指南
                toActivity(GuideActivity.class);
                break;
            case R.id.expert_aboult://专家介绍
                toActivity(ExpertListActivity.class);
                break;
            case R.id.department_aboult://科室介绍
                DepartmentListActivity.start(getCtx());
                break;
            case R.id.hos_info://医院介绍
                toActivity(HosInfoActivity.class);
                break;
            // The cast requires this fragment to be hosted by MainActivity; any other host throws
            // ClassCastException here.
            case R.id.more://更多消息
                ((MainActivity)getActivity()).toDiscover();
                break;
        }
    }
}
