/*
 * A BaseHttp subclass whose three private strings have no setter and start null.
 */
package com.cynerio.nj.skq.api.user;

import com.cynerio.nj.skq.api.BaseHttp;

/**
 * 修改预留手机号
 */
public class ModifyPhone extends BaseHttp {

    private String phone;
    private String newPhone;
    private String verifyCode;
}
