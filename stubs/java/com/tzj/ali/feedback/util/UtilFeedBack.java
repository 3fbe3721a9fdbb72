package com.tzj.ali.feedback.util;

import org.json.JSONObject;

/**
 * Stand-in for the com.tzj.ali.feedback helper library around Alibaba's feedback SDK (not on
 * Maven Central): holds the form's user info and the count of unread replies.
 */
public class UtilFeedBack {
    private static JSONObject extInfo;
    private static int unread;

    public interface IUnreadCountCallback {
        void onSuccess(int unreadCount);

        void onError(int code, String msg);
    }

    public static void getUnreadCount(IUnreadCountCallback callback) {
        callback.onSuccess(unread);
    }

    /** Opens the feedback form with the user's info; the replies count as read. */
    public static void openActivity(JSONObject info) {
        extInfo = info;
        unread = 0;
    }

    /** The user info the form was last opened with. */
    public static JSONObject getExtInfo() {
        return extInfo;
    }

    /** Records a reply from the hospital, unread until the form is opened. */
    public static void addReply() {
        unread++;
    }
}
