/*
 * A BaseHttp subclass whose two private strings have no setter and start null.
 */
package com.cynerio.nj.skq.api.user;

import com.cynerio.nj.skq.api.BaseHttp;

/**
 * 用户修改密码
 */
public class ModifyPwd extends BaseHttp {

    private String userPassword;
    private String newPassword;
}
