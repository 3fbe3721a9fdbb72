/*
 * Holds the signed-in user in a static field that all screens share.
 */
package com.cynerio.nj.skq.env;

import com.cynerio.nj.skq.db.User;

public class UserEnv {
    public static User current;//当前操作者
}
