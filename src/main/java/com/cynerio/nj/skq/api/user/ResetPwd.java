/*
 * A BaseHttp subclass holding idNo, verifyCode and newPassword as public fields, each set from the
 * constructor argument of the same name.
 */
package com.cynerio.nj.skq.api.user;

import com.cynerio.nj.skq.api.BaseHttp;

public class ResetPwd extends BaseHttp {

    public String idNo;
    public String verifyCode;
    public String newPassword;

    public ResetPwd(String idNo, String verifyCode, String newPassword) {
        this.idNo = idNo;
        this.verifyCode = verifyCode;
        this.newPassword = newPassword;
    }
}
