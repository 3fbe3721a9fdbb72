/*
 * A BaseHttp subclass holding phoneNumber and userPassword as public fields, both set by its
 * constructor.
 */
package com.cynerio.nj.skq.api.user;

import com.cynerio.nj.skq.api.BaseHttp;

public class Login extends BaseHttp {
    public String phoneNumber;
    public String userPassword;

    public Login(String phoneNumber, String userPassword) {
        this.phoneNumber = phoneNumber;
        this.userPassword = userPassword;
    }
}
