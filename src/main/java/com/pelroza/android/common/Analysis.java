/*
 * Holds the event identifiers shared by the analytics helpers; each string is sent as an event
 * label or event id when reporting.
 */
package com.pelroza.android.common;

/**
 * Describe:数据分析接口
 */
public interface Analysis {
    String USER_EVENT_FLOAT = "float";
    String USER_EVENT_BANNER = "banner";
    String USER_EVENT_PHONESTARTPAGE = "phoneStartPage";
    String USER_EVENT_SEE_DETAIL = "displayedDetail";
    String USER_EVENT_SEARCH = "search";
    String NEWS_SHARE = "newsShare";
    String NEWS_COLLECT = "newsCollect";
    String DRUG_COLLECT = "drugCollect";
}
