// Stands in for ActiveAndroid's From: runs a Select or Delete on a table, with values bound as parameters.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike ActiveAndroid's From, this stub has no orderBy, limit or executeSingle.
 */
public final class From {
    private final Class<? extends Model> type;
    private final boolean select;
    private String where = "";
    private Object[] args = {};

    From(Class<? extends Model> type, boolean select) {
        this.type = type;
        this.select = select;
    }

    public From where(String clause, Object... args) {
        this.where = " WHERE " + clause;
        this.args = args;
        return this;
    }

    /** The rows for a Select; null for a Delete. */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        SQLiteDatabase db = ActiveAndroid.database(type);
        String table = ActiveAndroid.tableName(type);
        Object[] bound = new Object[args.length];
        for (int i = 0; i < args.length; i++) bound[i] = ActiveAndroid.bind(args[i]);
        if (!select) {
            db.execSQL("DELETE FROM " + table + where, bound);
            return null;
        }
        String[] text = new String[bound.length];
        for (int i = 0; i < bound.length; i++) text[i] = bound[i] == null ? null : bound[i].toString();
        List<T> rows = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT * FROM " + table + where, text)) {
            while (c.moveToNext()) {
                T row = (T) type.newInstance();
                row.loadFromCursor(c);
                rows.add(row);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return rows;
    }
}
