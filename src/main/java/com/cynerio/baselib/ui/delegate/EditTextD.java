package com.cynerio.baselib.ui.delegate;

import android.text.TextUtils;

import com.cynerio.baselib.utils.UtilApp;
import com.cynerio.baselib.utils.UtilCheck;

/**
 * Each check shows its message as a toast and returns false when the text fails it.
 */
public class EditTextD extends TextViewD {

    public boolean checkNull(String msg) {
        return check(!TextUtils.isEmpty(text()), msg);
    }

    public boolean checkPhone(String msg) {
        return check(UtilCheck.isPhone(text()), msg);
    }

    public boolean checkIdNo(String msg) {
        return check(UtilCheck.ID.isID(text()), msg);
    }

    private boolean check(boolean ok, String msg) {
        if (!ok) {
            UtilApp.showToast(msg);
        }
        return ok;
    }
}
