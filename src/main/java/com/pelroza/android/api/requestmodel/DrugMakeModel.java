/*
 * Response whose user list holds route records, one Route per entry.
 */
package com.pelroza.android.api.requestmodel;

import java.io.Serializable;
import java.util.List;

public class DrugMakeModel extends BaseModel {
	public List<User> user;


		public static class User implements Serializable{
			public Route route;


					public static class Route implements Serializable{
						/**
						 * Defaults keep absent keys as empty strings when Gson builds the object
						 * through the implicit no-argument constructor.
						 */
						public String drugId = "";
						public String routeImg = "";
						public String phoneImg = "";
						public String routeLiterature = "";
					}
		}

}
