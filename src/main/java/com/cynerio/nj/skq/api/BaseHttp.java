package com.cynerio.nj.skq.api;

import android.content.Intent;

import com.cynerio.baselib.env.AppEnv;
import com.cynerio.baselib.http.OkHttp;
import com.cynerio.nj.skq.env.UserEnv;
import com.cynerio.nj.skq.ui.act.LogoutDiaActivity;

/**
 * 所有请求的基类。public 字段和 getter 都会进入 bizContent。
 */
public class BaseHttp extends OkHttp {
    // 当前登录用户的会话，未登录时为 null（不发送）
    public String sessionId = UserEnv.current == null ? null : UserEnv.current.getSessionId();

    /**
     * 类名首字母小写，如 SendVerifyCode -> sendVerifyCode
     */
    @Override
    public String paramMethod() {
        String name = super.paramMethod();
        return name.substring(0, 1).toLowerCase() + name.substring(1);
    }

    /**
     * 账号禁用或会话失效（9004/9005）时打开 LogoutDiaActivity
     */
    @Override
    public void logout(int rspCode) {
        Intent intent = new Intent(AppEnv.getAppCtx(), LogoutDiaActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppEnv.getAppCtx().startActivity(intent);
    }
}
