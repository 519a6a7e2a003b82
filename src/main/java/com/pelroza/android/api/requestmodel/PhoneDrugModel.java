/*
 * Groups DrugModel details into chemistry, biology and clinical lists under user, with one detail
 * per list element.
 */
package com.pelroza.android.api.requestmodel;

import java.io.Serializable;
import java.util.List;

public class PhoneDrugModel extends BaseModel {
	public User user;

		public static class User implements Serializable{
			public List<Chemistry> chemistry;
			public List<Biology>biology;
			public List<Clinical>clinical;

					/**
					 * The three wrappers share one shape, a single detail field each, so code
					 * reading them differs only in which list it walks.
					 */
					public static class Chemistry implements Serializable{
						public DrugModel detail;
					}

					public static class Biology implements Serializable{
						public DrugModel detail;
					}

					public static class Clinical implements Serializable{
						public DrugModel detail;
					}
		}

}
