/*
 * Keyword response: user holds six lists, drugname, indications, target, company, approvalYear and
 * uspatentExpiration. Each list element wraps one Phonekeyword.
 */
package com.pelroza.android.api.requestmodel;

import java.io.Serializable;
import java.util.List;

public class ReCiModel extends BaseModel {
	public User user;

		/**
		 * One type serves all six wrappers. Its strings default to empty, and parentId reads 0
		 * when absent.
		 */
		public static class Phonekeyword implements Serializable{
			public String keywordName = "";
			public String keywordNameCn = "";
			public String keyworderConter = "";
			public int parentId;
		}

		public static class User implements Serializable{
			public List<Drugname> drugname;
			public List<Indications> indications;
			public List<Target> target;
			public List<Company> company;
			public List<ApprovalYear> approvalYear;
			public List<UspatentExpiration> uspatentExpiration;

					/**
					 * Each wrapper adds only the phonekeyword level, matching one extra JSON
					 * object inside every list element.
					 */
					public static class Drugname implements Serializable{
						public Phonekeyword phonekeyword;
					}

					public static class Indications implements Serializable{
						public Phonekeyword phonekeyword;
					}

					public static class Target implements Serializable{
						public Phonekeyword phonekeyword;
					}

					public static class Company implements Serializable{
						public Phonekeyword phonekeyword;
					}

					public static class ApprovalYear implements Serializable{
						public Phonekeyword phonekeyword;
					}

					public static class UspatentExpiration implements Serializable{
						public Phonekeyword phonekeyword;
					}
		}

}
