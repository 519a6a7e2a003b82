/*
 * Response describing a floating element: images, texts, HTML, navigation fields, URLs and enable
 * and type flags.
 */
package com.pelroza.android.api.requestmodel;

import java.io.Serializable;

public class FloatMakMode extends BaseModel {
	public User user;

		public static class User implements Serializable {
			public String floatingImg = "";
			public String floatingText = "";
			public String floatingHtml = "";
			public String floatingImgPad ="";
			public String navto = "";
			public String weburl = "";
			public String list = "";
			public String pmpid = "";
			public String floatingUrl ="";
			/**
			 * If these keys are missing, the initializers leave floatingEnable at 0 and
			 * floatingType at 1.
			 */
			public int floatingEnable = 0;
			public int floatingType =1;
			public String floatingHtmls = "";
		}

}
