/*
 * Shows a privacy-consent dialog that can't be closed by tapping outside or by pressing back. It
 * has two states: the notice, with tappable links to the user agreement and the privacy policy,
 * and a warning shown after the user declines. The two buttons swap labels between states, and
 * onClick picks its action from the clicked button's label, so the texts in setContent and
 * setAgreeContent must match the switch cases. Only agreeing or exiting reaches the outside
 * listener.
 */
package com.cynerio.nj.skq.ui.dia;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cynerio.baselib.config.AppConfig;
import com.cynerio.baselib.ui.BaseDialog;
import com.cynerio.nj.skq.R;
import com.cynerio.nj.skq.ui.act.WebActivity;

public class AgreeTipDialog extends BaseDialog {

    private Button mBtnCancle;
    private Button mBtnCommit;
    private TextView mTvContent;//内容
    private TextView mTvTitle;//标题

    private View.OnClickListener listener;

    public AgreeTipDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);//点击外部不消失
        setCancelable(false);//点击返回键不消失

        // Runs after base construction; the lookups in init need the view that createView
        // supplies.
        init();
        initListener();
    }

    protected void init() {
        super.init();
        mTvContent = findViewById(R.id.tv_content);
        mTvTitle = findViewById(R.id.tv_title);
        mBtnCancle = findViewById(R.id.cancle);
        mBtnCommit = findViewById(R.id.commit);
        setContent();
    }

    @Override
    protected View createView() {
        return View.inflate(getContext(), R.layout.dialog_agree_tip, null);
    }

    private void initListener() {
        mBtnCancle.setOnClickListener(this);
        mBtnCommit.setOnClickListener(this);
    }

    /**
     * Routes by label. Decline shows the warning, view-again restores the notice, exit dismisses
     * and then notifies, agree notifies and then dismisses. The listener receives the button, so
     * it can tell agree from exit by its text; an unknown label does nothing.
     */
    public void onClick(View v) {
        String text = ((Button) v).getText().toString();
        switch (text) {
            case "再次查看":
                setContent();
                break;
            case "退出应用":
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
                break;
            case "同意":
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
                break;
            case "不同意":
                setAgreeContent();
                break;
        }
    }

    public void setContent() {
        mTvTitle.setText("温馨提示");
        mTvContent.setText(getTextColorAndCilck());
        //开始响应设置点击
        mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
        //取消所有的高亮显示了哦
        mTvContent.setHighlightColor(Color.TRANSPARENT);
        // In the notice state the cancel button declines and the commit button agrees.
        mBtnCancle.setText("不同意");
        mBtnCommit.setText("同意");
    }

    public void setAgreeContent() {
        mTvTitle.setText("您需要同意本隐私政策才能继续使用江苏省口腔医院");
        mTvContent.setText("若您不同意本隐私权政策，很遗憾我们将无法为您提供服务。");
        // In the warning state the same two buttons mean exit and view again.
        mBtnCancle.setText("退出应用");
        mBtnCommit.setText("再次查看");
    }

    //隐私协议那里改成蓝色
    public static SpannableString getTextColorAndCilck() {
        // The span offsets below are character indices into this string, so any edit before the
        // two titles shifts them and the offsets must move with it.
        String pri = "亲，感谢您对江苏省口腔医院一直以来的信任！ 我们依据最新的监管要求更新了江苏省口腔医院《用户协议》《隐私政策》，特向您说明如下： \n" +
                "1.为向您提供交易相关基本功能，我们会收集、使用必要的信息； \n" +
                "2.基于您的授权，我们可能会获取您的位置等信息，您有权拒绝或取消授权； \n" +
                "3.我们会采取业界先进的安全措施保护您的信息安全； \n" +
                "4.未经您同意，我们不会从第三方处获取、共享或向其提供您的信息；";
        SpannableString style = new SpannableString(pri);
        // Each span opens a WebActivity page at a URL from AppConfig and paints its range blue;
        // every call builds a fresh SpannableString and fresh spans.
        ClickableSpan yhxyClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.start(widget.getContext(), AppConfig.getUserAgreementUrl(), null, null);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#00AAFF"));
            }
        };
        ClickableSpan yszcClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.start(widget.getContext(), AppConfig.getPrivacyAgreementUrl(), null, null);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#00AAFF"));
            }
        };
        //设置监听  从 43 开始   用户协议  是43 ---49
        style.setSpan(yhxyClick, 43, 49, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //隐私政策 是 49 --- 55
        style.setSpan(yszcClick, 49, 55, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return style;
    }

    /**
     * Returns the BaseDialog type, so a chain after this call no longer sees AgreeTipDialog
     * methods.
     */
    public BaseDialog setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
        return this;
    }
}
