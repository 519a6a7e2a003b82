/*
 * Paged drug list in which total and pager carry counts and nodes wraps one DrugModel per entry.
 * DrugBeanAction reads only the first node.
 */
package com.pelroza.android.api.requestmodel;

import java.io.Serializable;
import java.util.List;

public class Drugbean extends BaseModel {

	public int total;
	public Pager pager;
	public List<Nodes> nodes;

		public static class Nodes implements Serializable{
			public DrugModel node;
		}

		public static class Pager implements Serializable{
			public int total;
			public int current;
		}

}
