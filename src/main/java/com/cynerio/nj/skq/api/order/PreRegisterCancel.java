/*
 * Cancel request: the constructor stores preNo as reservateFlow and leaves verifyCode null.
 */
package com.cynerio.nj.skq.api.order;

import com.cynerio.nj.skq.api.BaseHttp;

public class PreRegisterCancel extends BaseHttp {

    public String reservateFlow;
    public String verifyCode;

    public PreRegisterCancel(String preNo) {
        this.reservateFlow = preNo;
    }
}
