/*
 * A host receives a CanGoBack callback that reports whether going back is allowed.
 */
package com.zensalio.interfaces;

public interface BackHandledInterface {
    void setCanGoBack(CanGoBack childFragment);

    interface CanGoBack {
        boolean canGoBack();
    }
}
