/*
 * Receives rows with a count or row id, or an exception.
 */
package com.cynerio.baselib.db;

import java.util.List;

public interface ICallBack<T extends BaseReflex> {
    void result(List<T> rows, long v);

    void err(Exception e, long v);
}
