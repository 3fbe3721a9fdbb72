/*
 * Lists the type values a FieldTag can declare, including the lower-case ignore constant.
 */
package com.cynerio.baselib.annotations;

public enum FieldType {
    INT,
    BOOLEAN,
    VARCHAR,
    TEXT,
    DATE,
    ignore
}
