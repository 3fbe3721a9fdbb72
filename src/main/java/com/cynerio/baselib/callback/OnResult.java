/*
 * Callback contract through which an ActivityResult is delivered to a listener.
 */
package com.cynerio.baselib.callback;

import com.cynerio.baselib.entity.ActivityResult;

public interface OnResult {
    void onActivityResult(ActivityResult result);
}
