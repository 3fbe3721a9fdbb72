/*
 * Turns a request object into a signed JSON envelope. The subclass's serializable fields become
 * bizContent, and BaseParams adds app, hospital, device and time fields. BaseParams computes an
 * MD5 signature over all parameters plus the signing key before serializing itself. Subclasses
 * give the method name through their class name and may change the URL or encoding.
 */
package com.cynerio.baselib.http;

import com.alibaba.fastjson.JSON;
import com.cynerio.baselib.config.AppConfig;
import com.cynerio.baselib.env.AppEnv;
import com.cynerio.baselib.env.HttpEnv;
import com.cynerio.baselib.utils.UtilCipher;
import com.cynerio.baselib.utils.UtilLog;
import com.cynerio.baselib.utils.UtilSystem;

public class ImpHttp implements IHttp {

    @Override
    public String paramMethod() {

        // Text before the first '$' in the simple class name; a request class named login sends
        // method "login".
        return this.getClass().getSimpleName().split("\\$")[0];
    }

    @Override
    public String toUrl() {
        return AppConfig.getHttpUrl();
    }

    @Override
    public String toString() {
        // Serializes the subclass's own fields; this envelope's fields are not part of it.
        String bizContent = JSON.toJSONString(this);
        String baseParams = new BaseParams(paramMethod(), bizContent).toString();
        UtilLog.iL("url_", baseParams);
        return baseParams;
    }

    /**
     * Identity by default; OkHttp sends encode(toString()) as the body, so an override changes the
     * wire format.
     */
    @Override
    public String encode(String params) {
        return params;
    }

    /**
     * Field initializers run per instance, so each request gets a fresh requestId and timeStamp
     * taken when toString creates the envelope.
     */
    private static class BaseParams {
        //请求序列号UUID
        public String requestId = UtilSystem.getUUID();
        //接口调用方法名
        public String method;
        //字符编码格式
        public String charset = "utf-8";
        //商户号
        public String merchantId = AppConfig.getMerchantId();
        //产品号
        public String appId = AppConfig.getProductId();
        //平台号
        public String pltId = AppConfig.getPltID();
        //医院编码
        public String hosCode = AppConfig.getHosCode();
        //医院名称
        public String hosName = AppConfig.getHosName();
        //客户端IP地址
        public String ip = UtilSystem.getLocalIpAddress();
        /**
         * Sent empty but still included in the signed string.
         */
        public String bizId = "";
        //终端编号
        public String terminalId = UtilSystem.getPhoneIMEI(AppEnv.getAppCtx());
        //签名类型
        public String rsaType = "md5";
        //时间戳
        public String timeStamp = "" + System.currentTimeMillis();
        //接口版本号
        public String version = AppConfig.getSVersion();
        //签名
        public String sign;
        //业务参数，Json字符串
        public String bizContent;

        /**
         * A null bizContent leaves the field null, which is signed as the text "null".
         */
        public BaseParams(String method, String bizContent) {
            this.method = method;
            if (bizContent != null)
                this.bizContent = bizContent;
        }

        /**
         * Mutates hosCode and sign, then returns the whole envelope, sign included, as JSON.
         */
        @Override
        public String toString() {
            // These five methods always send the fixed hosCode instead of the configured one, and
            // the signature uses that value.
            if ("sendVerifyCode".equals(method)||"checkPhoneReg".equals(method)
                    ||"login".equals(method)) {
                hosCode="7140";
            }else if("getHospitalInfo".equals(method)||"getReportInfo".equals(method)){
                hosCode="7140";
            }
            // The signed text lists the fields in alphabetical key order, joined by '&', without
            // sign, and ends with key= and the signing key, e.g.
            // "appId=...&bizContent={...}&...&version=...&key=<key>".
            StringBuffer s = new StringBuffer();

            s.append("appId=")
                    .append(appId)
                    .append("&")
                    .append("bizContent=")
                    .append(bizContent)
                    .append("&")
                    .append("bizId=")
                    .append(bizId)
                    .append("&")
                    .append("charset=")
                    .append(charset)
                    .append("&")
                    .append("hosCode=")
                    .append(hosCode)
                    .append("&")
                    .append("hosName=")
                    .append(hosName)
                    .append("&")
                    .append("ip=")
                    .append(ip)
                    .append("&")
                    .append("merchantId=")
                    .append(merchantId)
                    .append("&")
                    .append("method=")
                    .append(method)
                    .append("&")
                    .append("pltId=")
                    .append(pltId)
                    .append("&")
                    .append("requestId=")
                    .append(requestId)
                    .append("&")
                    .append("rsaType=")
                    .append(rsaType)
                    .append("&")
                    .append("terminalId=")
                    .append(terminalId)
                    .append("&")
                    .append("timeStamp=")
                    .append(timeStamp)
                    .append("&")
                    .append("version=")
                    .append(version)
                    .append("&")
                    .append("key=");
            // getSignKey is signed with the static default key, and every other method with the
            // key HttpEnv.read returns.
            if ("getSignKey".equals(method)) {
                s.append(HttpEnv.key);
            } else {
                s.append(HttpEnv.read());
            }

            // The MD5 result is uppercased before it is stored, so the server sees an uppercase
            // signature.
            sign = UtilCipher.MD5(s.toString()).toUpperCase();

            // The signing key is appended only to the hashed text and is not among the serialized
            // fields.
            return JSON.toJSONString(this);
        }
    }
}
