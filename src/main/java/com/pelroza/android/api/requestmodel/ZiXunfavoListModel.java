/*
 * Paged list of bookmarked information items: each entry wraps one Information record, and total
 * and pager carry the counts.
 */
package com.pelroza.android.api.requestmodel;

import java.io.Serializable;
import java.util.List;

public class ZiXunfavoListModel extends BaseModel {

	public List<Bookmarkinformation> bookmarkinformation;
	public int total;
	public Pager pager;


		public static class Bookmarkinformation implements Serializable{
			public Information information;

					/**
					 * Every field, favoriteSize included, is a String with no default, so missing
					 * keys read as null.
					 */
					public static class Information implements Serializable{
						public String informationId;
						public String informationTitle;
						public String informationImgPath;
						public String source;
						public String releaseTime;
						public String requestPath;
						public String favoriteSize;
					}
		}

		public static class Pager implements Serializable{
			public int current;
			public int total;
		}
}
