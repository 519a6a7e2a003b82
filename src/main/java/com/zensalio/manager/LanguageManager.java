/*
 * Enum singleton holding one flag that records whether the language changed.
 */
package com.zensalio.manager;

public enum LanguageManager {
    INSTANCE;

    boolean isChange = false;

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }
}
