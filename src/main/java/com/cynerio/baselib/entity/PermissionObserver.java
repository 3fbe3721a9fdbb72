/*
 * Collects permission results from an RxJava stream and decides only once, on completion, whether
 * every requested permission was granted.
 */
package com.cynerio.baselib.entity;

import com.cynerio.baselib.utils.UtilApp;
import com.vanniktech.rxpermission.Permission;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class PermissionObserver implements Observer<Permission> {
    /**
     * Set by any single denial and never cleared, so an instance stays in the denied state.
     */
    private boolean denied;

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Permission p) {
        if (p.state() == Permission.State.DENIED) {
            denied = true;
        }
    }

    /**
     * An error ends the stream without calling accept or notAccept.
     */
    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {
        if (denied) {
            notAccept();
        } else {
            accept();
        }
    }

    public abstract void accept();


    /**
     * Default reaction to a denial; subclasses can override it.
     */
    public void notAccept() {
        UtilApp.showToast("权限被拒绝，部分功能将无法使用,请开启权限");
    }
}
