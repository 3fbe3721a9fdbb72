/*
 * Sends an ImpHttp request as a POST through one shared OkHttp client and turns the reply into a
 * BaseResponse. post builds the body from toString and encode, then runs the call on the AsyncTask
 * pool on Android or inline otherwise. Account-state codes go to logout. Other replies go to
 * CallBack.setResponse, and thrown exceptions go to CallBack.setFailure.
 */
package com.cynerio.baselib.http;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.cynerio.baselib.config.AppConfig;
import com.cynerio.baselib.entity.BaseResponse;
import com.cynerio.baselib.utils.UtilLog;

import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttp extends ImpHttp {
    /**
     * Shared by every request, with 60-second connect, read and write timeouts set once in the
     * static block.
     */
    protected static OkHttpClient okHttpClient;
    /**
     * The signed JSON envelope is posted as plain text, not as application/json.
     */
    protected static MediaType mediaType = MediaType.parse("text/plain; charset=utf-8");

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置超时
        builder.connectTimeout(60, TimeUnit.SECONDS);
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.writeTimeout(60, TimeUnit.SECONDS);
        okHttpClient = builder.build();
    }


    public Request request() {
        String url = toUrl();
        if (url == null) {
            return new Request.Builder().build();
        }
        UtilLog.iL("url_", url);
        // Calls toString, which builds a new envelope with a new requestId and timestamp each
        // time.
        RequestBody body = RequestBody.create(mediaType, encode(toString()));
        return new Request.Builder().url(toUrl()).post(body).build();
    }


    /**
     * The raw CallBack type lets any callback receive the untyped BaseResponse built here.
     */
    public void post(final CallBack callBack) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                Call httpCall = okHttpClient.newCall(request());
                try {
                    Response response = httpCall.execute();
                    BaseResponse res;
                    // Non-200 statuses get a BaseResponse carrying only the status code and
                    // message, so the callback sees httpOk false.
                    if (response.code() != HttpURLConnection.HTTP_OK) {
                        res = new BaseResponse();
                        res.setRspCode(response.code());
                        res.setRspMsg(response.message());
                    } else {
                        // A 200 reply is judged only by the rspCode inside its JSON; if the JSON
                        // has no rspCode it stays 0 and counts as HTTP failure.
                        res = JSON.parseObject(response.body().bytes(), BaseResponse.class);
                    }

                    UtilLog.iL("url_", res.toString());
                    // Codes 9004 and 9005 go to logout instead, and the callback is never invoked
                    // for that request.
                    if (res.isLogout()) {
                        OkHttp.this.logout(res.getRspCode());
                    } else {
                        if (callBack != null) {
                            callBack.setResponse(res);
                        }
                    }
                } catch (Exception e) {
                    // Network, parse and callback dispatch errors all end here as onFailure.
                    if (callBack != null) {
                        callBack.setFailure(e);
                    }
                } finally {
                    // Runs after success too; a call that has already finished is not affected.
                    httpCall.cancel();
                }
            }
        };
        // Off Android the request blocks the caller, and the callback runs inside post.
        if (AppConfig.isAndroid()) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
        } else {
            task.run();
        }
    }

    /**
     * No-op hook for subclasses to react to the account-state codes.
     */
    public void logout(int rspCode) {

    }
}
