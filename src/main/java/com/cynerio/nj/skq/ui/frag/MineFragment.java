/*
 * Builds the user's profile tab. It binds a header showing an avatar, a name and a phone number,
 * plus a set of menu entries whose clicks all come back to this fragment's onClick, which opens
 * the matching screen. On every resume the header is redrawn from UserEnv.current: it shows a
 * login placeholder when that is null, and a man or woman avatar otherwise. Each resume also asks
 * the feedback service for its unread count, which toggles a dot marker. initView must have run
 * before onResume, because onResume writes through the delegates and the num view that initView
 * binds.
 */
package com.cynerio.nj.skq.ui.frag;

import android.view.View;
import android.widget.TextView;

import com.cynerio.baselib.config.AppConfig;
import com.cynerio.baselib.ui.delegate.ImageViewD;
import com.cynerio.baselib.ui.delegate.TextViewD;
import com.cynerio.baselib.utils.UtilApp;
import com.cynerio.nj.skq.R;
import com.cynerio.nj.skq.base.BaseFragment;
import com.cynerio.nj.skq.env.UserEnv;
import com.cynerio.nj.skq.ui.act.ChangePwdActivity;
import com.cynerio.nj.skq.ui.act.CommUserActivity;
import com.cynerio.nj.skq.ui.act.ContactUsActivity;
import com.cynerio.nj.skq.ui.act.LoginActivity;
import com.cynerio.nj.skq.ui.act.MyPaymentActivity;
import com.cynerio.nj.skq.ui.act.MyRegisterActivity;
import com.cynerio.nj.skq.ui.act.ReportActivity;
import com.cynerio.nj.skq.ui.act.UserInfoActivity;
import com.cynerio.nj.skq.ui.act.WebActivity;
import com.tzj.ali.feedback.util.UtilFeedBack;

public class MineFragment extends BaseFragment {
    /**
     * The header delegates start unbound and are attached to their views in initView. onResume
     * writes the texts through them, but sets the avatar image on mView directly.
     */
    private ImageViewD head = new ImageViewD();
    private TextViewD name = new TextViewD();
    private TextViewD phone = new TextViewD();

    @Override
    protected void initView() {
        super.initView();
        head.bind(mRootView, R.id.head);
        name.bind(mRootView, R.id.name);
        phone.bind(mRootView, R.id.phone);
        // Every listed entry, including the two policy links, uses this fragment as its listener.
        // A new entry therefore needs both a line here and a case in onClick.
        mRootView.findViewById(R.id.user).setOnClickListener(this);
        mRootView.findViewById(R.id.register).setOnClickListener(this);
        mRootView.findViewById(R.id.pay).setOnClickListener(this);
        mRootView.findViewById(R.id.comm_user).setOnClickListener(this);
        mRootView.findViewById(R.id.report).setOnClickListener(this);
        mRootView.findViewById(R.id.disease).setOnClickListener(this);
        mRootView.findViewById(R.id.prescription).setOnClickListener(this);
        mRootView.findViewById(R.id.change_pwd).setOnClickListener(this);
        mRootView.findViewById(R.id.suggest).setOnClickListener(this);
        mRootView.findViewById(R.id.share).setOnClickListener(this);

        mRootView.findViewById(R.id.tv_user_policy).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_user_agree).setOnClickListener(this);
        // Holds the unread-feedback marker that the callback in onResume fills.
        num = (TextView) findViewById(R.id.num);
    }

    private TextView num;
    @Override
    public void onResume() {
        super.onResume();
        // This runs on each resume, not only on creation, so a login, logout or profile change
        // made on another screen is shown when the user comes back to this tab.
        if (UserEnv.current == null) {
            // With no current user, the header falls back to the login image and empty name and
            // phone text.
            head.mView.setImageResource(R.drawable.mine_login);
            name.setText("");
            phone.setText("");
        } else {
            name.setText(UserEnv.current.getUserName());
            phone.setText(UserEnv.current.gitPhoneNumber());
            if (UserEnv.current.isMan()) {
                head.mView.setImageResource(R.drawable.user_man);
            } else {
                head.mView.setImageResource(R.drawable.user_woman);
            }
        }
        // The count arrives in a callback, and the text change is handed to post instead of being
        // made inside it. A count of 3 shows the dot character, and a count of 0 clears the
        // marker.
        UtilFeedBack.getUnreadCount(new UtilFeedBack.IUnreadCountCallback() {
            @Override
            public void onSuccess(final int unreadCount) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        num.setText(unreadCount > 0 ? "●" : "");
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    @Override
    protected int layoutId() {
        return R.layout.frag_mine;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Dispatches on the clicked view's id. Ids without a case do nothing beyond what
        // super.onClick does.
        switch (v.getId()) {
            case R.id.register://我的挂号

                toActivity(MyRegisterActivity.class);
                break;
            case R.id.user://个人信息
                // Only this entry checks the login state. With no current user it opens the login
                // screen instead of the profile screen, while every other entry opens its screen
                // without a check.
                if (UserEnv.current == null) {
                    toActivity(LoginActivity.class);
                } else {
                    toActivity(UserInfoActivity.class);
                }
                break;
            case R.id.change_pwd://修改密码
                toActivity(ChangePwdActivity.class);
                break;
            case R.id.suggest://联系我们
                toActivity(ContactUsActivity.class);
                break;
            case R.id.comm_user://常用人
                toActivity(CommUserActivity.class);
                break;
            case R.id.pay://我的付款
                toActivity(MyPaymentActivity.class);
                break;
            case R.id.disease://我的病历
                UtilApp.showToast("开发中");
                break;
            case R.id.prescription://我的处方
                UtilApp.showToast("开发中");
                break;
            case R.id.report://我的报告
                toActivity(ReportActivity.class);
                break;
            case R.id.share://分享
                UtilApp.showToast("开发中");
                break;

            // Both policy links open the same web screen, with a URL taken from AppConfig and null
            // for its other two arguments.
            case R.id.tv_user_agree:
                //条款协议
                WebActivity.start(getActivity(), AppConfig.getUserAgreementUrl(), null, null);
                break;

            case R.id.tv_user_policy:
                //隐私政策
                WebActivity.start(getActivity(), AppConfig.getPrivacyAgreementUrl(), null, null);
                break;
        }
    }
}
