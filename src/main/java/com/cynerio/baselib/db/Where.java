/*
 * Defers a BaseDB operation to one background HandlerThread shared by every Where, so posted
 * operations run one at a time in posting order. It keeps the BaseDB only weakly; if that object
 * is gone when the task runs, nothing happens and the callback is not called. insert, delete and
 * update report on the database thread, while select hands its list to AppEnv.post.
 */
package com.cynerio.baselib.db;

import android.os.Handler;
import android.os.HandlerThread;

import com.cynerio.baselib.env.AppEnv;

import java.lang.ref.WeakReference;
import java.util.List;

public class Where {
    private WeakReference<BaseDB> weakReference;
    private String where;
    /**
     * Holds the String[] from the constructor; the casts below rely on it.
     */
    private Object data;
    public static Handler dbHandler;

    static {
        // The thread is started once, at class load, and is never quit.
        if (dbHandler == null) {
            HandlerThread handlerThread = new HandlerThread("dbHandlerThread");
            handlerThread.start();
            dbHandler = new Handler(handlerThread.getLooper());
        }
    }

    public Where(BaseDB baseDBModel, String where, String... args) {
        this.weakReference = new WeakReference<>(baseDBModel);
        this.where = where;
        this.data = args;
    }


    public void insert(final ICallBack callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                BaseDB baseDB = weakReference.get();
                if (baseDB != null) {
                    long result = baseDB.insert(where, data);
                    // Passes the row id as v and no rows.
                    callback.result(null, result);
                }

            }
        };
        dbHandler.post(runnable);
    }

    public void delete(final ICallBack callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                BaseDB baseDB = weakReference.get();
                if (baseDB != null) {
                    int result = baseDB.delete(where, (String[]) data);
                    // v is the number of rows removed.
                    callback.result(null, result);
                }
            }
        };
        dbHandler.post(runnable);
    }

    public void select(final ICallBack callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                BaseDB baseDB = weakReference.get();
                if (baseDB != null) {
                    final List result = baseDB.select(where, (String[]) data);
                    AppEnv.post(new Runnable() {
                        @Override
                        public void run() {
                            // v is the row count of the list.
                            callback.result(result, result.size());
                        }
                    });

                }
            }
        };
        dbHandler.post(runnable);
    }

    public void update(final ICallBack callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                BaseDB baseDB = weakReference.get();
                if (baseDB != null) {
                    int result = baseDB.update(where, (String[]) data);
                    // v is the number of rows changed.
                    callback.result(null, result);
                }
            }
        };
        dbHandler.post(runnable);
    }


}
