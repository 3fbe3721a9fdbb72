package com.cynerio.baselib.entity;

import android.app.Activity;
import android.content.Intent;

/**
 * Result code and data of a returned activity.
 */
public class ActivityResult {
    /**
     * Result code a screen sets after a change its caller should reload for.
     */
    public static final int REFRESH = Activity.RESULT_FIRST_USER;

    private int resultCode;
    private Intent data;

    public ActivityResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }

    public boolean refresh() {
        return resultCode == Activity.RESULT_OK || resultCode == REFRESH;
    }
}
