/*
 * Response whose user object lists navigation entries, each carrying an id, a URL and navNameEn,
 * plus int favourite fields.
 */
package com.pelroza.android.api.requestmodel;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsModel extends BaseModel{
	public User user;
	public int informationFavoriteSize;
	public int informationFavorite;

	public static class User implements Serializable{
		public ArrayList<AppNavs> appNavs;

		public static class AppNavs implements Serializable{
			/**
			 * The inner field is also named appNavs, so the JSON nests an appNavs object inside
			 * each element of the appNavs array.
			 */
			public AppNavsInfo appNavs;

			public static class AppNavsInfo implements Serializable{
				public String navId;
				public String navUrl;
				public String navNameEn;
			}
		}
	}

}
