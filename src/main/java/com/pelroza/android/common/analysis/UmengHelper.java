/*
 * Wraps MobclickAgent calls for session, error and custom-event reporting, and skips each one when
 * the static debug flag is true. The named event methods build a fresh string map, stamp it with a
 * time from DateUtil.getCurrentDate under clickTime or shareTime, and pass it to onEvent with an
 * Analysis constant as the event id. Unlike the TCAgent helper, there is no label argument, and
 * the news and drug events exist only here.
 */
package com.pelroza.android.common.analysis;

import android.content.Context;

import com.pelroza.android.common.Analysis;
import com.pelroza.android.common.util.DateUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Describe:统计分析 Umeng使用帮助类
 */
public class UmengHelper {
	
	//		调试模式
	private static boolean debug = false;
	
	public UmengHelper() {}

	public static void onResume(Context context){
		if (!debug) {
			MobclickAgent.onResume(context);
		}
	}
	
	public static void onPause(Context context){
		if (!debug) {
			MobclickAgent.onPause(context);
		}
	}
	
	public static void onError(Context context) {
		if (!debug) {
			MobclickAgent.onError(context);
		}
	}
	
	/**
	 * Two overloads let callers report either a message string or a Throwable; both are dropped
	 * when debug is true.
	 */
	public static void reportError(Context context,String error) {
		if (!debug) {
			MobclickAgent.reportError(context, error);
		}
	}
	
	public static void reportError(Context context,Throwable error) {
		if (!debug) {
			MobclickAgent.reportError(context, error);
		}
	}
	
	/**
	 * Every event helper below funnels through here, so debug gates them all; eventId selects the
	 * event and datas carries its attributes.
	 */
	public static void onEvent(Context context,String eventId,HashMap<String,String> datas){
		if (!debug) {
			MobclickAgent.onEvent(context, eventId, datas);
		}
	}
	
	//		详情页浏览数据上传
	public static void detail(Context c,String drugName) {
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("drugName", drugName);
		datas.put("clickTime", DateUtil.getCurrentDate());
		// Uses the same keys as the TCAgent detail event, but here the constant is the event id.
		onEvent(c, Analysis.USER_EVENT_SEE_DETAIL, datas);
	}
	
	//		搜索数据上传
	public static void search(Context c,String searchKeyword,String searchType,String searchOrderBy) {
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("keywords", searchKeyword);
		datas.put("searchType", searchType);
		datas.put("order", searchOrderBy);
		datas.put("clickTime", DateUtil.getCurrentDate());
		onEvent(c, Analysis.USER_EVENT_SEARCH, datas);
	}
	
	//		Banner页数据上传
	public static void banner(Context c,String position) {
		HashMap<String, String> datas = new HashMap<String, String>();
		// Example: position "1" becomes clickCount "banner-1", so this key holds a slot label
		// rather than a count.
		datas.put("clickCount", "banner-"+position);
		datas.put("clickTime", DateUtil.getCurrentDate());
		onEvent(c, Analysis.USER_EVENT_BANNER, datas);
	}
	
	//		首页悬浮图
	public static void floatClick(Context c,String navto){
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("floatImageType", navto);
		datas.put("clickTime", DateUtil.getCurrentDate());
		onEvent(c, Analysis.USER_EVENT_FLOAT, datas);
	}
	
	//		新闻分享
	public static void newsShare(Context c,String sharePlatform,String information){
		HashMap<String, String> datas = new HashMap<String, String>();
		// Each key string becomes the attribute name reported to MobclickAgent, so changing one
		// changes what is recorded.
		datas.put("sharePatform", sharePlatform);
		datas.put("shareTime", DateUtil.getCurrentDate());
		datas.put("infomation", information);
		onEvent(c, Analysis.NEWS_SHARE, datas);
	}
	
	//		新闻收藏
	public static void newsCollect(Context c,String information){
		HashMap<String, String> datas = new HashMap<String, String>();
		// Uses clickTime, while newsShare stamps shareTime.
		datas.put("clickTime", DateUtil.getCurrentDate());
		datas.put("infomation", information);
		onEvent(c, Analysis.NEWS_COLLECT, datas);
	}
	
	//		药品收藏
	public static void drugCollect(Context c,String drugName){
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("clickTime", DateUtil.getCurrentDate());
		datas.put("drugName", drugName);
		onEvent(c, Analysis.DRUG_COLLECT, datas);
	}
	
	//		启动页点击
	public static void phoneStartPage(Context c,String navto) {
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("pageType", navto);
		datas.put("clickTime", DateUtil.getCurrentDate());
		onEvent(c, Analysis.USER_EVENT_PHONESTARTPAGE, datas);
	}
}
