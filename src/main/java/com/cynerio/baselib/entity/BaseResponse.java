/*
 * Holds one server reply in two layers: an HTTP status code and message, and a business code,
 * message and JSON content string. httpOk and bizOk test each layer, and msg returns the message
 * of the HTTP layer when it failed, otherwise the business message. The typed body is parsed from
 * bizContent on first request and cached in body. list and jsonBody parse the same content again
 * on every call.
 */
package com.cynerio.baselib.entity;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class BaseResponse<T> {

    private int rspCode;
    private String rspMsg;
    private int bizRspCode;
    /**
     * Starts as an empty string, so msg() returns "" rather than null when the server sends no
     * business message.
     */
    private String bizRpsMsg = "";
    private String bizContent;
    private T body;
    private String sign;

    public int getRspCode() {
        return rspCode;
    }

    public void setRspCode(int rspCode) {
        this.rspCode = rspCode;
    }

    public String getRspMsg() {
        return rspMsg;
    }

    public void setRspMsg(String rspMsg) {
        this.rspMsg = rspMsg;
    }

    public int getBizRspCode() {
        return bizRspCode;
    }

    public void setBizRspCode(int bizRspCode) {
        this.bizRspCode = bizRspCode;
    }

    public String getBizRpsMsg() {
        return bizRpsMsg;
    }

    public void setBizRpsMsg(String bizRpsMsg) {
        this.bizRpsMsg = bizRpsMsg;
    }

    public String getBizContent() {
        return bizContent;
    }

    public void setBizContent(String bizContent) {
        this.bizContent = bizContent;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
    /**
     * For example, rspCode 500 returns rspMsg, while rspCode 200 returns bizRpsMsg even when the
     * business call succeeded.
     */
    public String msg(){
        if (!httpOk()) {
            return rspMsg;
        } else {
            return bizRpsMsg;
        }
    }
    /**
     * True for the two account-state codes below, which OkHttp routes to logout instead of the
     * callback.
     */
    public boolean isLogout() {
        return rspCode == LOGIN_STATUS_DISABLED || rspCode == LOGIN_STATUS_OFFLINE;
    }

    public static final int LOGIN_STATUS_DISABLED = 9004;//该账号已被禁用

    public static final int LOGIN_STATUS_OFFLINE = 9005;//该账号已下线


    public boolean httpOk() {
        return HttpURLConnection.HTTP_OK == this.rspCode;
    }

    /**
     * Business success is exactly code 1; any other value, including the default 0, counts as
     * failure.
     */
    public boolean bizOk() {
        return 1 == this.bizRspCode;
    }

    /**
     * Parses bizContent into the given type once and caches it; later calls return the cached body
     * and ignore the type argument. Parse errors are swallowed and give null, and a null result is
     * not cached, so the next call parses again.
     */
    public T getBody(Type type) {
        try {
            if (body == null) {
                body = JSON.parseObject(bizContent, type);
            }
            return body;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Uses org.json rather than fastjson; null or malformed content prints the stack trace and
     * yields an empty object.
     */
    public JSONObject jsonBody() {
        try {
            return new JSONObject(bizContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }
    public T getBody() {
        return body;
    }

    /**
     * Returns an empty list when the content parses to null or has no keyName entry.
     */
    public List<T> list(String keyName, Class<T> clz) {
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(bizContent);
        if(jsonObject!=null&&jsonObject.containsKey(keyName)) {
            com.alibaba.fastjson.JSONArray jsonArray = jsonObject.getJSONArray(keyName);
            Iterator<Object> it = jsonArray.iterator();
            List<T> list = new ArrayList<>();
            while (it.hasNext()) {
                // Each array element is cast to an object, so an array holding numbers or strings
                // throws ClassCastException.
                com.alibaba.fastjson.JSONObject item = (com.alibaba.fastjson.JSONObject) it.next();
                list.add(item.toJavaObject(clz));
            }
            return list;
        }
        return new ArrayList<>();
    }
    public interface ListName {
        String listKeyName();
    }
    /**
     * Three lines: HTTP code and message, business code and message, then the raw content.
     */
    @Override
    public String toString() {
        return new StringBuffer()
                .append(rspCode).append(":").append(rspMsg)
                .append("\n")
                .append(bizRspCode).append(":").append(bizRpsMsg)
                .append("\n")
                .append(bizContent).toString();
    }
}
