package com.zensalio.model;

/**
 * Plain holder; the constructor's tittle argument is stored as mText.
 */
public class settinglistbean {
    public Integer mImage;
    public String mText;

    public settinglistbean(Integer image, String tittle) {
        this.mImage = image;
        this.mText = tittle;
    }
}
