// Stands in for ActiveAndroid's Delete.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {
    public From from(Class<? extends Model> type) {
        return new From(type, false);
    }
}
