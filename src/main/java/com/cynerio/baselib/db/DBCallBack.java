package com.cynerio.baselib.db;

import java.util.List;

/**
 * Narrows the raw list to List<T>. Errors are ignored unless err is overridden.
 */
public abstract class DBCallBack<T> implements ICallBack {
    @Override
    public void result(List o, long v) {
        onResult(o, v);
    }

    public abstract void onResult(List<T> o, long v);

    @Override
    public void err(Exception e, long v) {

    }


}
