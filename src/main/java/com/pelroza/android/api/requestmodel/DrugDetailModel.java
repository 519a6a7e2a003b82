/*
 * Holds a list of nodes, each wrapping one DrugModel; it declares success and status itself rather
 * than extending BaseModel.
 */
package com.pelroza.android.api.requestmodel;

import java.util.List;

public class DrugDetailModel {
	public boolean success;
	public int status;
	public List<Nodes> nodes;

		public static class Nodes {
			public DrugModel node;
		}

}
