package com.cynerio.baselib.utils;

import com.cynerio.baselib.http.CallBack;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class UtilClass {

    /**
     * The type argument of CallBack<T> as the given subclass (usually anonymous) declares it, e.g.
     * User for new CallBack<User>(){} and Body<Department> for new CallBack<Body<Department>>(){}.
     * Object.class for a raw CallBack.
     */
    public static Type genericSuperType(Class<?> clz) {
        Class<?> c = clz;
        while (c != null && c != Object.class) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType
                    && ((ParameterizedType) type).getRawType() == CallBack.class) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
            c = c.getSuperclass();
        }
        return Object.class;
    }
}
