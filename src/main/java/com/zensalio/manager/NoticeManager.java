/*
 * Keeps one MessageBean on a lazily created shared instance so that code can store it and read it
 * back later. The field is null until setMessageBean is called.
 */
package com.zensalio.manager;

import com.pelroza.android.api.requestmodel.MessageBean;

public class NoticeManager {

    private MessageBean messageBean;


    private NoticeManager() {
    }

    public static NoticeManager getInstance() {
        return SingletonHolder._instance;
    }


    public MessageBean getMessageBean() {
        return messageBean;
    }

    public void setMessageBean(MessageBean messageBean) {
        this.messageBean = messageBean;
    }

    private static class SingletonHolder {
        private static NoticeManager _instance = new NoticeManager();
    }
}
