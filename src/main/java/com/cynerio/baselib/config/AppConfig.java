package com.cynerio.baselib.config;

import android.os.Build;

/**
 * The app's settings. The server URL is set by the caller (setHttpUrl) or by the system property
 * skq.http.url.
 */
public class AppConfig {
    private static String httpUrl;

    public static void setHttpUrl(String url) {
        httpUrl = url;
    }

    public static String getHttpUrl() {
        if (httpUrl != null) {
            return httpUrl;
        }
        return System.getProperty("skq.http.url", "http://localhost:8080/");
    }

    //商户号
    public static String getMerchantId() {
        return "YOUR_MERCHANT_ID";
    }

    //产品号
    public static String getProductId() {
        return "YOUR_APP_ID";
    }

    //平台号
    public static String getPltID() {
        return "YOUR_PLT_ID";
    }

    //医院编码
    public static String getHosCode() {
        return "7140";
    }

    //医院名称
    public static String getHosName() {
        return "省口腔医院";
    }

    //接口版本号
    public static String getSVersion() {
        return "1.0";
    }

    //用户协议
    public static String getUserAgreementUrl() {
        return "https://webserver.example/skqfwc/user_agreement";
    }

    //隐私政策
    public static String getPrivacyAgreementUrl() {
        return "https://webserver.example/skqfwc/privacy_policy";
    }

    /**
     * False under Robolectric, whose Build.FINGERPRINT is "robolectric".
     */
    public static boolean isAndroid() {
        return Build.FINGERPRINT == null || !Build.FINGERPRINT.contains("robolectric");
    }
}
