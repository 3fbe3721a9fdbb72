/*
 * A BaseHttp subclass holding seven public string fields, each copied from the constructor
 * argument of the same name. The arguments are all positional strings, so swapping two of them,
 * such as name and idNo, still compiles.
 */
package com.cynerio.nj.skq.api.user;

import com.cynerio.nj.skq.api.BaseHttp;

public class UserRegister extends BaseHttp {
    public String phoneNumber;
    public String verifyCode;
    public String name;
    public String idNo;
    public String userPassword;
    public String address;
    public String guarderIdNo;

    public UserRegister(String phoneNumber, String verifyCode, String name, String idNo,
                        String userPassword, String address, String guarderIdNo) {
        this.phoneNumber = phoneNumber;
        this.verifyCode = verifyCode;
        this.name = name;
        this.idNo = idNo;
        this.userPassword = userPassword;
        this.address = address;
        this.guarderIdNo = guarderIdNo;
    }
}
