/*
 * Banner response: each entry in nodes has an android list, and each item's node holds navigation
 * strings, an image and a DrugModel detail.
 */
package com.pelroza.android.api.requestmodel;

import java.io.Serializable;
import java.util.List;

public class MBannerModel extends BaseModel {
	public List<Nodes> nodes;

	public static class Nodes implements Serializable {
		public List<Android> android;

		public static class Android implements Serializable {
			public Node node;

			/**
			 * Only detail lacks an initializer, so it is null when missing, while the strings
			 * default to empty.
			 */
			public static class Node implements Serializable {
				public String navto = "";
				public String image = "";
				public String list = "";
				public String weburl = "";
				public DrugModel detail;
			}
		}
	}

}
