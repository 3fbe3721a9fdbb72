/*
 * Typed ICallBack base: result() forwards the rows and value to onResult, and err() ignores errors
 * unless a subclass overrides it.
 */
package com.cynerio.baselib.db;

import java.util.List;

public abstract class DBCallBack<T> implements ICallBack {
    @Override
    public void result(List rows, long v) {
        onResult(rows, v);
    }

    public abstract void onResult(List<T> rows, long v);

    @Override
    public void err(Exception e, long v) {

    }


}
