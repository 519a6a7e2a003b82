package com.zensalio.manager;

public class NewsManager {

    private String cnUrl = "";
    private String enUrl = "";

    private NewsManager(){}

    public static NewsManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * This public constructor builds a separate object that getInstance never returns, and it
     * stores both strings without the scheme check.
     */
    public NewsManager(String cnUrl,String enUrl){
        this.cnUrl = cnUrl;
        this.enUrl = enUrl;
    }

    public String getEnUrl() {
        return enUrl;
    }

    public String getCnUrl() {
        return cnUrl;
    }

    public void setCnUrl(String cnUrl) {
     this.cnUrl = cnUrl.startsWith("http://") || cnUrl.startsWith("https://") ? cnUrl : "http://"+cnUrl;
    }

    public void setEnUrl(String enUrl) {
        this.enUrl = enUrl.startsWith("http://") || enUrl.startsWith("https://") ? enUrl : "http://"+enUrl;
    }

    private static class SingletonHolder {
        private static final NewsManager INSTANCE = new NewsManager();
    }
}
