/*
 * A BaseHttp subclass whose two private strings have no setter and start null.
 */
package com.cynerio.nj.skq.api.user;

import com.cynerio.nj.skq.api.BaseHttp;

/**
 * 修改用户信息
 */
public class ModifyUser  extends BaseHttp {

    private String name;
    private String address;
}
