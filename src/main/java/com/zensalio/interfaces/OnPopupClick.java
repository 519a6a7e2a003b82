package com.zensalio.interfaces;

/**
 * popupwindow下按钮的click事件
 */
public interface OnPopupClick {

    /**
     * 点击事件
     * @param position
     */
    void onPopupClick(int position);
}
