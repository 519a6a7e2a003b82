// Stands in for ActiveAndroid's Update.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Update {
    private final Class<? extends Model> type;

    public Update(Class<? extends Model> type) {
        this.type = type;
    }

    public Set set(String clause, Object... args) {
        return new Set(type, clause, args);
    }
}
