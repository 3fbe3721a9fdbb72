package com.cynerio.nj.skq;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.cynerio.baselib.db.SQLiteDelegate;
import com.cynerio.baselib.entity.BaseResponse;
import com.cynerio.baselib.env.AppEnv;
import com.cynerio.baselib.http.CallBack;
import com.cynerio.nj.skq.api.msg.QueryMsgCnt;
import com.cynerio.nj.skq.api.system.GetSignKey;
import com.cynerio.nj.skq.db.User;
import com.cynerio.nj.skq.env.UserEnv;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainApplication extends Application {
    // 未读消息数：QueryMsgCnt 应答 bizContent 中的 "msgCnt"
    private static final String KEY_MSG_CNT = "msgCnt";
    private static final int MSG_PERIOD = 60 * 1000;

    private Map<String, View.OnClickListener> listeners = new HashMap<>();
    // 自有 Handler：再次 addListener 时可移除已排的轮询，不会重复
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable msgTask = new Runnable() {
        @Override
        public void run() {
            if (!listeners.isEmpty()) {
                queryMsgCnt();
                handler.postDelayed(this, MSG_PERIOD);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        AppEnv.init(this);
        SQLiteDelegate.init(this);
        Fresco.initialize(this);
        new User().selectCurrent();
        new GetSignKey().post();
    }

    /**
     * 新消息监听：添加时立即查询一次，之后每分钟查询
     */
    public void addListener(String key, View.OnClickListener listener) {
        listeners.put(key, listener);
        queryMsgCnt();
        handler.removeCallbacks(msgTask);
        handler.postDelayed(msgTask, MSG_PERIOD);
    }

    public void removeListener(String key) {
        listeners.remove(key);
        if (listeners.isEmpty()) {
            handler.removeCallbacks(msgTask);
        }
    }

    private void queryMsgCnt() {
        User user = UserEnv.current;
        if (user == null) {
            return;
        }
        new QueryMsgCnt(user.getUserIdNo()).post(new CallBack() {
            @Override
            protected void onResponse(BaseResponse res) {
                if (res.jsonBody().optInt(KEY_MSG_CNT) > 0) {
                    for (View.OnClickListener l : new ArrayList<>(listeners.values())) {
                        l.onClick(null);
                    }
                }
            }

            @Override
            protected void onFailure(BaseResponse res, Exception e) {
                // 后台轮询，失败不提示
            }
        });
    }
}
