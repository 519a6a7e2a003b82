/*
 * Response whose user list wraps one Impurity per entry. Each Impurity holds names, structure,
 * casNo, formula, weight and a list of suppliers.
 */
package com.pelroza.android.api.requestmodel;

import java.io.Serializable;
import java.util.List;

public class ZaZhiModel extends BaseModel{
	public List<User> user;

		public static class User implements Serializable{
			public Impurity impurity;

					public static class Impurity implements Serializable{
						public String nId = "";
						public String impurityName = "";
						public String impurityNameCn = "";
						public String structure = "";
						public String casNo = "";
						public String iupacName = "";
						public String molecularFormulat = "";
						public String molecularWeight = "";
						/**
						 * supplieralls has no initializer, so it is null rather than an empty list
						 * when the key is missing.
						 */
						public List<Supplieralls> supplieralls;

								public static class Supplieralls implements Serializable{
									public Suppliers suppliers;

											/**
											 * Same shape as GouMaiModle's Suppliers but without
											 * the countryAddressEn and countryTelEn fields.
											 */
											public static class Suppliers implements Serializable{
												public String companyEn = "";
												public String companyCn = "";
												public String countryAddress = "";
												public String countryTel = "";
												public String countryEmail = "";
												public String countryPage = "";
											}
								}
					}
		}
}
