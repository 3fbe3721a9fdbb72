/*
 * A BaseHttp subclass holding phoneNumber and verifyCode as public fields, both set by its
 * constructor.
 */
package com.cynerio.nj.skq.api.user;

import com.cynerio.nj.skq.api.BaseHttp;

public class CheckPhoneReg extends BaseHttp {

    public String phoneNumber;
    public String verifyCode;

    public CheckPhoneReg(String phoneNumber, String verifyCode) {
        this.phoneNumber = phoneNumber;
        this.verifyCode = verifyCode;
    }
}
