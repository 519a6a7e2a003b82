// Stands in for ActiveAndroid's Model: a row of its class's table, keyed by the Id column.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;

public abstract class Model {
    private Long id;

    public final Long save() {
        ContentValues values = new ContentValues();
        try {
            for (Field f : ActiveAndroid.columns(getClass())) {
                Object v = ActiveAndroid.bind(f.get(this));
                String name = f.getAnnotation(Column.class).name();
                if (v instanceof Long) values.put(name, (Long) v);
                else values.put(name, v == null ? null : v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        String table = ActiveAndroid.tableName(getClass());
        if (id == null) id = ActiveAndroid.database(getClass()).insert(table, null, values);
        else ActiveAndroid.database(getClass()).update(table, values, "Id=?", new String[]{id.toString()});
        return id;
    }

    /** Fills the fields from the cursor's current row (for query). */
    public final void loadFromCursor(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndex("Id"));
        try {
            for (Field f : ActiveAndroid.columns(getClass())) {
                int i = cursor.getColumnIndex(f.getAnnotation(Column.class).name());
                if (cursor.isNull(i)) {
                    if (!f.getType().isPrimitive()) f.set(this, null);
                } else if (ActiveAndroid.isBoolean(f.getType())) {
                    f.set(this, cursor.getInt(i) != 0);
                } else {
                    // Fields are read back only as strings or booleans, whereas ActiveAndroid
                    // converts each column to its field's type.
                    f.set(this, cursor.getString(i));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
