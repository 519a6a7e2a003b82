// Stands in for ActiveAndroid's Select (SELECT * only).
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
    public From from(Class<? extends Model> type) {
        return new From(type, true);
    }
}
