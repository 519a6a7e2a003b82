/*
 * Forwards analytics calls to TCAgent, each guarded by the static debug flag so that a true value
 * silences reporting. The lifecycle, error, page and event methods pass their arguments straight
 * through. The named event methods build a string map with a clickTime entry from
 * DateUtil.getCurrentDate and hand it to onEvent, which sends the Analysis constant as the label
 * with a null event id. log and setReport apply debug directly instead of checking it: logging
 * follows debug, while uncaught-exception reporting follows its negation.
 */
package com.pelroza.android.common.analysis;

import android.app.Activity;
import android.content.Context;

import com.pelroza.android.common.Analysis;
import com.pelroza.android.common.util.DateUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;

public class TenddataHelper {
	/**
	 * Only this initializer sets it in the code here, so every guarded call below forwards.
	 */
	private static boolean debug = false;
	public TenddataHelper() {
	}
	
	public static void log() {
		
		// Turns TCAgent logging on exactly when reporting is suppressed.
		TCAgent.LOG_ON = debug;
	}
	
	public static void init(Context context) {
		if (!debug) {
			TCAgent.init(context);
		}
	}
	
	public static void onResume(Activity activity){
		if (!debug) {
			TCAgent.onResume(activity);
		}
	}
	
	public static void onPause(Activity activity){
		if (!debug) {
			TCAgent.onPause(activity);
		}
	}
	
	//		获取捕获的未处理catch的Throwable
	public static void onError(Context context,Throwable e){
		if (!debug) {
			TCAgent.onError(context, e);
		}
	}
	
	//		自定义事件分析
	public static void onEvent(Context context,String id,String label,HashMap<String,String> datas){
		if (!debug) {
			TCAgent.onEvent(context, id, label, datas);
		}
	}
	
	public static void onPageStart(Context context,String pageName){
		if (!debug) {
			TCAgent.onPageStart(context, pageName);
		}
	}
	
	public static void onPageEnd(Context context,String pageName){
		if (!debug) {
			TCAgent.onPageEnd(context, pageName);
		}
	}
	
	public static void setReport() {
		// Inverted: uncaught exceptions are reported only when not in debug.
		TCAgent.setReportUncaughtExceptions(!debug);
	}
	
	//		首页悬浮图
	public static void floatClick(Context c,String navto){
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("floatImageType", navto);
		datas.put("clickTime", DateUtil.getCurrentDate());
		// Passing null as the id puts the Analysis constant in the label slot; the same pattern
		// repeats in the methods below.
		onEvent(c, null, Analysis.USER_EVENT_FLOAT, datas);
	}
	
	//		详情页浏览数据上传
	public static void detail(Context c,String drugName) {
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("drugName", drugName);
		datas.put("clickTime", DateUtil.getCurrentDate());
		onEvent(c, null, Analysis.USER_EVENT_SEE_DETAIL, datas);
	}
	
	//		搜索数据上传
	public static void search(Context c,String searchKeyword,String searchType,String searchOrderBy) {
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("keywords", searchKeyword);
		datas.put("searchType", searchType);
		datas.put("order", searchOrderBy);
		datas.put("clickTime", DateUtil.getCurrentDate());
		onEvent(c, null, Analysis.USER_EVENT_SEARCH, datas);
	}
	
	//		Banner页数据上传
	public static void banner(Context c,String position) {
		HashMap<String, String> datas = new HashMap<String, String>();
		// Example: position "3" is sent as clickCount "banner-3".
		datas.put("clickCount", "banner-"+position);
		datas.put("clickTime", DateUtil.getCurrentDate());
		onEvent(c, null, Analysis.USER_EVENT_BANNER, datas);
	}
	
	//		启动页点击
	public static void phoneStartPage(Context c,String navto) {
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("pageType", navto);
		datas.put("clickTime", DateUtil.getCurrentDate());
		onEvent(c, null, Analysis.USER_EVENT_PHONESTARTPAGE, datas);
	}
	
}
