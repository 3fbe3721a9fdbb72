/*
 * Maps a subclass's instance fields to one table named after the subclass and runs insert, delete,
 * select and update on it. The no-argument constructor registers one SQLiteDelegate per subclass
 * in the static map, which close() removes. Column types come from toDb when SQLite configures the
 * connection. Values come from toValue on writes and from filling on reads.
 */
package com.cynerio.baselib.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.ArrayMap;

import com.cynerio.baselib.annotations.FieldTag;
import com.cynerio.baselib.annotations.FieldType;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseDB extends BaseReflex implements ISqlite {
    /**
     * One delegate per subclass, shared by all of its instances.
     */
    @FieldTag(type = FieldType.ignore)
    protected static final ArrayMap<Class, SQLiteDelegate> map = new ArrayMap<>();

    /**
     * Stored as epoch milliseconds in a column that toDb types as long.
     */
    protected Date _id = new Date();

    public BaseDB() {
        // Only the first construction per subclass registers a delegate, so the rows built by
        // select reuse it.
        if (getDbHelper() == null) {
            map.put(this.getClass(), new SQLiteDelegate(this));
        }
    }

    /**
     * Registers no delegate for the class.
     */
    public BaseDB(Object o) {
    }


    /**
     * The row values come from this object's fields, not from the arguments.
     */
    public long insert(String where, Object... args) {
        return insert(null, where, args);
    }

    public long insert(ContentValues contentValues, String where, Object... args) {
        if (contentValues == null) contentValues = contentValues();
        // Returns 0 without a database call when there are no values; otherwise it returns the new
        // row id, or -1 on failure.
        if (contentValues.size() <= 0) return 0;
        // _id is always overwritten with the current time in milliseconds, and the field takes the
        // same time, so delete(null) on this object finds the stored row.
        _id = new Date();
        contentValues.put("_id", _id.getTime());
        return getDbHelper().getWritableDatabase().insert(dbName(), null, contentValues);

    }

    public int delete(String where, String... args) {
        if (where == null) {
            // the _id column stores milliseconds, not the Date's text form
            args = new String[]{String.valueOf(_id == null ? null : _id.getTime())};
            where = "_id=?";
        }
        return getDbHelper().getWritableDatabase().delete(dbName(), where, args);
    }

    public Where where(String where, String... args) {
        return new Where(this, where, args);
    }

    public List select(String where, String... args) {
        // The where text is joined into the SQL as is, and args bind to its ? placeholders; a null
        // where selects every row.
        String sql = where == null ? "select * from " + dbName() : "select * from " + dbName() + " where " + where;
        List data = new ArrayList();
        Cursor cursor = getDbHelper().getReadableDatabase().rawQuery(sql, args);
        if (cursor == null) return data;
        while (cursor.moveToNext()) {
            try {
                // The subclass needs a no-argument constructor; a row whose instance cannot be
                // built or filled is skipped.
                Object instance = getClass().newInstance();
                filling(instance, getClass(), cursor);
                data.add(instance);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        cursor.close();
        return data;
    }

    public int update(String where, String... args) {
        return update(null, where, args);
    }

    public int update(ContentValues contentValues, String where, String... args) {
        if (contentValues == null) contentValues = contentValues();
        if (contentValues.size() <= 0) {
            return 0;
        }
        // Writes every field, _id included, to the rows matched by where (all rows when where is
        // null) and returns the count of rows changed.
        return getDbHelper().getWritableDatabase().update(dbName(), contentValues, where, args);
    }


    /**
     * Puts each reflected field value into ContentValues by its type; a null value is put as NULL.
     */
    protected ContentValues contentValues() {
        Map<String, Object> result = toValue(getClass(), new HashMap<String, Object>());
        ContentValues contentValues = new ContentValues();
        for (Map.Entry<String, Object> entry : result.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value == null) {
                contentValues.putNull(key);
            } else if (value instanceof String) {
                contentValues.put(key, (String) value);
            } else if (value instanceof Integer) {
                contentValues.put(key, (Integer) value);
            } else if (value instanceof Long) {
                contentValues.put(key, (Long) value);
            } else if (value instanceof Boolean) {
                contentValues.put(key, (Boolean) value);
            } else if (value instanceof Float) {
                contentValues.put(key, (Float) value);
            } else if (value instanceof Double) {
                contentValues.put(key, (Double) value);
            } else if (value instanceof Short) {
                contentValues.put(key, (Short) value);
            } else if (value instanceof Byte) {
                contentValues.put(key, (Byte) value);
            } else if (value instanceof byte[]) {
                contentValues.put(key, (byte[]) value);
            } else {
                // Other types, such as a Character, are stored as their toString() text.
                contentValues.put(key, value.toString());
            }
        }
        return contentValues;
    }

    public SQLiteDelegate getDbHelper() {
        // Null before the subclass's first no-argument construction and after close().
        return map.get(getClass());
    }

    @Override
    public void initFields() {
        // toDb adds to columnTypes, so it runs only while the map is empty.
        if (columnTypes.size() == 0) {
            toDb(getClass());
        }
    }

    @Override
    public String dbName() {
        return getClass().getSimpleName();
    }

    @Override
    public String dbPath() {
        return dbName();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // columnTypes must already be filled. SQLiteDelegate.onConfigure calls initFields before
        // this.
        db.execSQL(createSql(dbName(), columnTypes));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public int version() {
        // With a fixed 1, onUpgrade runs only once a subclass returns a higher version.
        return 1;
    }

    @Override
    public void close() {
        if (getDbHelper() != null) {
            getDbHelper().close();
            // The next no-argument construction then registers a fresh delegate.
            map.remove(getClass());
        }
    }

    /**
     * Columns {name=text, _id=long} give "create table User(name text,_id long)", in the map's
     * iteration order. At least one column is needed, because the last character is dropped as the
     * trailing comma.
     */
    protected String createSql(String tblName, Map<String, String> columns) {
        StringBuffer sbSql = new StringBuffer();
        sbSql.append("create table ").append(tblName).append("(");
        for (Map.Entry<String, String> entry : columns.entrySet()) {
            sbSql.append(entry.getKey()).append(" ").append(entry.getValue()).append(",");
        }
        sbSql.deleteCharAt(sbSql.length() - 1);
        sbSql.append(")");
        return sbSql.toString();
    }

}
