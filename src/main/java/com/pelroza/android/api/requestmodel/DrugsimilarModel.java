/*
 * Holds two DrugModel lists, classtwonodes and indicationnodes, each with its own count and label
 * string.
 */
package com.pelroza.android.api.requestmodel;

import java.io.Serializable;
import java.util.List;

public class DrugsimilarModel extends BaseModel {

	/**
	 * Boxed Integer counts stay null, not 0, when the key is missing.
	 */
	public Integer classtwosize;
	public Integer indicationsize;
	public List<Node> classtwonodes;
	public List<Node> indicationnodes;
	public String indication;
	public String classtwo;

	public static class Node implements Serializable{
		public DrugModel node;
	}
}
