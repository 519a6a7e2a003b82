/*
 * Lists drug entries under drugid.drug; each entry has nid, type and hstype strings that default
 * to empty.
 */
package com.pelroza.android.api.requestmodel;

import java.io.Serializable;
import java.util.List;

public class DrugTypeModel extends BaseModel {
	public DrugId drugid;

		public static class DrugId implements Serializable {
			public List<TypeAndId> drug;

				public static class TypeAndId implements Serializable {
					public String hstype = "";
					public String nid = "";
					public String type = "";
				}
		}

}
