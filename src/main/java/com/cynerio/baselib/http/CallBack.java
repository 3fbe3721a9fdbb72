/*
 * Receives a finished BaseResponse and dispatches it through AppEnv.post to exactly one handler:
 * onResponse when both the HTTP and business layers succeed, otherwise onFailure with the failing
 * layer's message. The body is parsed before posting, on the calling thread. onEnd runs after
 * onResponse, and the default onFailure runs it too.
 */
package com.cynerio.baselib.http;

import com.cynerio.baselib.entity.BaseResponse;
import com.cynerio.baselib.env.AppEnv;
import com.cynerio.baselib.utils.UtilApp;
import com.cynerio.baselib.utils.UtilClass;

import java.io.IOException;
import java.lang.reflect.Type;

public abstract class CallBack<T> {
    /**
     * Stays null if setFailure is called before any response arrives.
     */
    protected BaseResponse<T> res;

    public void setResponse(BaseResponse<T> res) throws IOException {
        this.res = res;
        if (this.res.httpOk()) {
            // The body type comes from UtilClass.genericSuperType of the runtime subclass, and
            // parsing fills res's cached body for onResponse.
            Type type = UtilClass.genericSuperType(getClass());
            this.res.getBody(type);
            // HTTP 200 but a business code other than 1 reports bizRpsMsg as the failure message.
            if (this.res.bizOk()) {
                AppEnv.post(new Runnable() {
                    @Override
                    public void run() {
                        onResponse(CallBack.this.res);
                        onEnd();
                    }
                });
            } else {

                AppEnv.post(new Runnable() {
                    @Override
                    public void run() {
                        onFailure(CallBack.this.res,new Exception(CallBack.this.res.getBizRpsMsg()));
                    }
                });
            }
        } else {
            // Non-200 status reports rspMsg, which OkHttp fills from the HTTP status message.
            AppEnv.post(new Runnable() {
                @Override
                public void run() {
                    onFailure(CallBack.this.res, new Exception(CallBack.this.res.getRspMsg()));
                }
            });
        }
    }

    protected abstract void onResponse(BaseResponse<T> res);

    /**
     * Handlers get whatever res holds, possibly null.
     */
    public void setFailure(final Exception e) {
        AppEnv.post(new Runnable() {
            @Override
            public void run() {
                onFailure(res, e);
            }
        });
    }

    /**
     * Overrides that skip super skip both onEnd and the toast of the exception message.
     */
    protected void onFailure(BaseResponse<T> res, Exception e) {
        onEnd();
        if (e != null) {
            UtilApp.showToast(e.getMessage());
        }
    }

    protected void onEnd() {

    }
}
