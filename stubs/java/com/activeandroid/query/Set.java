// Stands in for ActiveAndroid's Set: an UPDATE with values bound as parameters (Boolean as 1/0).
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

public final class Set {
    private final Class<? extends Model> type;
    private final String set;
    private final Object[] setArgs;
    private String where = "";
    private Object[] whereArgs = {};

    Set(Class<? extends Model> type, String set, Object[] setArgs) {
        this.type = type;
        this.set = set;
        this.setArgs = setArgs;
    }

    public Set where(String clause, Object... args) {
        this.where = " WHERE " + clause;
        this.whereArgs = args;
        return this;
    }

    public void execute() {
        Object[] bound = new Object[setArgs.length + whereArgs.length];
        for (int i = 0; i < bound.length; i++) {
            bound[i] = ActiveAndroid.bind(i < setArgs.length ? setArgs[i] : whereArgs[i - setArgs.length]);
        }
        ActiveAndroid.database(type).execSQL("UPDATE " + ActiveAndroid.tableName(type) + " SET " + set + where, bound);
    }
}
