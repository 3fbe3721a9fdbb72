/*
 * A BaseHttp subclass holding idNo and phoneNumber as public fields, both set by its constructor.
 */
package com.cynerio.nj.skq.api.system;

import com.cynerio.nj.skq.api.BaseHttp;

public class SendVerifyCode extends BaseHttp {
    public String idNo;
    public String phoneNumber;

    public SendVerifyCode(String idNo, String phoneNumber) {
        this.idNo = idNo;
        this.phoneNumber = phoneNumber;
    }
}
