/*
 * A BaseHttp subclass whose constructor takes a Type.UserAction and stores its code() string in
 * operType, alongside four plain strings. Passing a null action throws a NullPointerException
 * before any field is set.
 */
package com.cynerio.nj.skq.api.user.comm;

import com.cynerio.nj.skq.api.BaseHttp;
import com.cynerio.nj.skq.entitiy.Type;

public class ModifyCommUser extends BaseHttp {

    public String operType;
    public String commUserIdNo;
    public String commUserName;
    public String commUserPhone;
    public String verifyCode;

    public ModifyCommUser(Type.UserAction operType, String commUserIdNo, String commUserName, String commUserPhone, String verifyCode) {
        this.operType = operType.code();
        this.commUserIdNo = commUserIdNo;
        this.commUserName = commUserName;
        this.commUserPhone = commUserPhone;
        this.verifyCode = verifyCode;
    }
}
