/*
 * Paged notice list: each phonenoticeen entry wraps one NoticeEn, and total and pager give the
 * counts.
 */
package com.pelroza.android.api.requestmodel;

import java.io.Serializable;
import java.util.List;

public class MessageBean extends BaseModel {
	public List<Node> phonenoticeen;
	public int total;
	public Pager pager;

		public static class Node implements Serializable {
			public NoticeEn noticeEn;

				/**
				 * All notice fields, noticeCount and releaseTime included, are Strings with no
				 * default, so absent keys leave them null.
				 */
				public static class NoticeEn implements Serializable {
					public String noticeType;
					public String noticeTittle;
					public String noticeId;
					public String releaseTime;
					public String noticeCount;
				}
		}

		public static class Pager implements Serializable {
			public int current;
			public int total;
		}

}
