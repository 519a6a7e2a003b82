/*
 * Callback that hands its receiver a list of URL strings.
 */
package com.zensalio.interfaces;

import java.util.ArrayList;

public interface PutuItemClickListener {
    void onPutuClick(ArrayList<String> urllist);
}
