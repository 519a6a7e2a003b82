// Stands in for ActiveAndroid's entry point: one SQLite database, a table per @Table class made on first use.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ActiveAndroid {
    private static SQLiteDatabase db;
    private static final Set<Class<?>> created = new HashSet<>();

    private ActiveAndroid() {
    }

    /**
     * A second call closes and reopens the database and forgets which tables were made, whereas
     * ActiveAndroid ignores a repeat call.
     */
    public static synchronized void initialize(Context context) {
        dispose();
        db = context.openOrCreateDatabase("Application.db", Context.MODE_PRIVATE, null);
    }

    public static synchronized void dispose() {
        if (db != null) db.close();
        db = null;
        created.clear();
    }

    public static void beginTransaction() {
        db.beginTransaction();
    }

    public static void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public static void endTransaction() {
        db.endTransaction();
    }

    /** The database, after creating the table of type if this is its first use (for Model and query). */
    public static synchronized SQLiteDatabase database(Class<?> type) {
        // Tables are made lazily here, one class at a time, whereas ActiveAndroid creates every
        // model's table when the database opens.
        if (created.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type))
                    .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(type)) {
                sql.append(", ").append(f.getAnnotation(Column.class).name())
                        .append(isBoolean(f.getType()) ? " INTEGER" : " TEXT");
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    public static String tableName(Class<?> type) {
        return type.getAnnotation(Table.class).name();
    }

    public static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(Column.class)) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    static boolean isBoolean(Class<?> c) {
        return c == Boolean.class || c == boolean.class;
    }

    /** A value as it is bound: a Boolean becomes 1/0. */
    public static Object bind(Object value) {
        return value instanceof Boolean ? ((Boolean) value ? 1L : 0L) : value;
    }
}
