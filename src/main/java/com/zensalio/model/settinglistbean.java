package com.zensalio.model;

/**
 * Plain holder; the constructor's title argument is stored as mText.
 */
public class settinglistbean {
    public Integer mImage;
    public String mText;

    public settinglistbean(Integer image, String title) {
        this.mImage = image;
        this.mText = title;
    }
}
