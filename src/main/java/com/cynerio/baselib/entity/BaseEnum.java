/*
 * Base type whose value, name and static valueOf all return null.
 */
package com.cynerio.baselib.entity;

public class BaseEnum {
    public String value(){return null;};
    public String name(){return null;};
    public static BaseEnum valueOf(String name){
        return null;
    }
}
