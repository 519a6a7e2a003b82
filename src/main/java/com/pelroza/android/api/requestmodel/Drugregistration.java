/*
 * Response carrying one user's account record, plus favourite counts held as Strings.
 */
package com.pelroza.android.api.requestmodel;

import java.io.Serializable;

public class Drugregistration extends BaseModel {

	public User user;
	public String informationFavoriteSize;
	public String informationFavorite;

		/**
		 * The int counters read 0 when their key is missing, while the Strings, beanSize among
		 * them, stay null.
		 */
		public static class User implements Serializable{
			public String uid;
			public String name;
			public String mail;
			public int ispasswd;
			public String beanSize;
			public int increaseIntegral;
			public int newIntegral;
			public int sharesize;
			public int sharewxsize;
			public int medicinesize;
			public int whetherSignIn;
		}
}
