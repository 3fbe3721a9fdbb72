/*
 * Runtime-readable field annotation that gives a column type, a length that defaults to 64 and a
 * key flag.
 */
package com.cynerio.baselib.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldTag {
    int length() default 64;

    boolean isKey() default false;

    FieldType type();
}
