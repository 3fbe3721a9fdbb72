/*
 * Converts between a class's instance fields and SQLite table data by reflection. Each of toDb,
 * toValue and filling starts at a given class, handles its declared non-static fields, then
 * recurses into the superclass and stops on reaching BaseReflex, so the class must descend from
 * it. toDb fills columnTypes with column names and SQL types, toValue reads this object's field
 * values for writing, and filling copies a cursor row into another object. All three skip fields
 * tagged FieldType.ignore.
 */
package com.cynerio.baselib.db;

import android.database.Cursor;

import com.cynerio.baselib.annotations.FieldTag;
import com.cynerio.baselib.annotations.FieldType;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BaseReflex {
    @FieldTag(type = FieldType.ignore)
    protected Map<String, String> columnTypes = new HashMap<>();

    protected Map<String, String> toDb(Class<?> tClass) {
        if (tClass == BaseReflex.class) return columnTypes;

        Field[] fields = tClass.getDeclaredFields();
        if (fields != null && fields.length > 0) {
            for (Field field : fields) {
                if ((field.getModifiers() & Modifier.STATIC) > 0) continue;
                FieldTag fieldTag = field.getAnnotation(FieldTag.class);
                String dbType = field.getType().getSimpleName();
                if (fieldTag != null) {
                    FieldType myType = fieldTag.type();//与该项目相关的类型
                    String columnType = myType.name();
                    if (myType == FieldType.ignore) continue;
                    // VARCHAR takes its size from the tag, so length 20 gives varchar(20), and
                    // isKey then makes it "varchar(20) primary key".
                    if (myType == FieldType.VARCHAR) {
                        columnType = "varchar(" + fieldTag.length() + ")";
                    }
                    if (fieldTag.isKey()) {
                        columnType += " primary key";
                    }
                    dbType = columnType;
                } else {
                    // Untagged fields use their type's simple name, except that String becomes
                    // text and Date becomes long; an int field gives "int" and an Integer field
                    // "integer".
                    if (field.getType() == String.class) {
                        dbType = "text";
                    } else if (field.getType() == Date.class) {
                        dbType = "long";
                    }
                }
                // Subclass fields are put first, so a superclass field with the same name
                // overwrites the subclass's type.
                columnTypes.put(field.getName(), dbType.toLowerCase());
            }
        }
        return toDb(tClass.getSuperclass());
    }

    protected Map<String, Object> toValue(Class<?> clazz, Map<String, Object> contentMap) {
        if (clazz == BaseReflex.class) return contentMap;

        Field[] fields = clazz.getDeclaredFields();
        if (fields != null && fields.length > 0) {
            for (Field field : fields) {
                if ((field.getModifiers() & Modifier.STATIC) > 0) continue;
                FieldTag fieldTag = field.getAnnotation(FieldTag.class);
                if (fieldTag != null) {
                    if (fieldTag.type() == FieldType.ignore) continue;
                }
                // Needed to read the private and protected fields of subclasses.
                field.setAccessible(true);
                try {
                    Object value = null;

                    if (field.getType() == Date.class) {
                        // Dates are written as epoch milliseconds to match their long column.
                        value = ((Date) field.get(this)).getTime();
                    } else {
                        value = field.get(this);
                    }

                    // As in toDb, a same-named superclass field overwrites the subclass's value.
                    contentMap.put(field.getName(), value);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }


        return toValue(clazz.getSuperclass(), contentMap);
    }

    /**
     * Copies the cursor's current row into target, matching columns to fields by name.
     */
    protected void filling(Object target, Class clazz, Cursor cursor) {

        if (clazz == BaseReflex.class) return;
        Field[] fields = clazz.getDeclaredFields();
        if (fields != null && fields.length > 0) {
            for (Field field : fields) {
                if ((field.getModifiers() & Modifier.STATIC) > 0) continue;
                FieldTag fieldTag = field.getAnnotation(FieldTag.class);
                if (fieldTag != null) {
                    if (fieldTag.type() == FieldType.ignore) continue;
                }
                field.setAccessible(true);
                Class fieldType = field.getType();
                // The column is looked up by the field's name; getColumnIndex gives -1 when the
                // row has no such column.
                int index = cursor.getColumnIndex(field.getName());
                Object value = null;
                if (fieldType == String.class) {
                    value = cursor.getString(index);
                } else if (fieldType == Integer.class || fieldType == int.class) {
                    value = cursor.getInt(index);
                } else if (fieldType == Boolean.class || fieldType == boolean.class) {
                    // ContentValues stores a Boolean as 1 or 0.
                    value = cursor.getInt(index) != 0;
                } else if (fieldType == Byte.class || fieldType == byte.class) {
                    value = (byte) cursor.getInt(index);
                } else if (fieldType == Short.class || fieldType == short.class) {
                    value = cursor.getShort(index);
                } else if (fieldType == Character.class || fieldType == char.class) {
                    // A Character is stored as its one-character text, a null one as NULL.
                    String text = cursor.getString(index);
                    value = text == null ? null : text.charAt(0);
                } else if (fieldType == Float.class || fieldType == float.class) {
                    value = cursor.getFloat(index);
                } else if (fieldType == Long.class || fieldType == long.class) {
                    value = cursor.getLong(index);
                } else if (fieldType == Double.class || fieldType == double.class) {
                    value = cursor.getDouble(index);
                } else if (fieldType == Date.class) {
                    // The long column is read back as epoch milliseconds, reversing toValue.
                    value = new Date(cursor.getLong(index));
                }
                // A field whose type is not listed above, such as byte[], is set to null.
                try {
                    field.set(target, value);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

        filling(target, clazz.getSuperclass(), cursor);
    }
}
