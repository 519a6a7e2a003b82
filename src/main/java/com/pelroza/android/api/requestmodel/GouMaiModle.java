/*
 * Purchase response: isPurchase plus a user list whose entries each wrap one Chemistry record.
 * Chemistry holds compound properties, batch details, SKU pricing and suppliers.
 */
package com.pelroza.android.api.requestmodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GouMaiModle extends BaseModel{
	/**
	 * A boxed Boolean, so a missing key stays null instead of false.
	 */
	public Boolean isPurchase;
	public List<User> user;

		public static class User implements Serializable{
			public Chemistry chemistry;

					public static class Chemistry implements Serializable{
						/**
						 * The string properties default to empty, while seq and the three lists
						 * have no initializer and are null when absent.
						 */
						public String nId = "";
						public String source = "";
						public String structure = "";
						public String chemistryType = "";
						public String molecularFormula = "";
								public String molecularWeight = "";
								public String casExplain = "";
								public String casNo = "";
								public String productNo = "";
								public String iupacName = "";
								public String druglikeRulesMolecularWeight = "";
								public String druglikeRulesHd = "";
						public String druglikeRulesHa = "";
								public String druglikeRulesClogP = "";
								public String druglikeRulesFrb = "";
								public String druglikeRulesPolarSurfaceArea = "";
						public List<BatchInfo> batchInfo;
								public String seq;
								public List<SkuInfo> skuInfo;
								public List<Supplieralls> supplieralls;

								/**
								 * Per-batch purity, flags and temperature strings. isSunshine and
								 * isAir are boxed, so they are null when missing, and drugState
								 * and putu have no default.
								 */
								public static class BatchInfo implements Serializable{
									public String batchId = "";
									public String purity = "";
									public Boolean isSunshine;
									public Boolean isAir;
									public String drugState;
									public String temperatureHigh = "";
									public String temperatureLow = "";
									public String temperatureAll = "";
									/**
									 * Each Putu pairs a disName string with a list of path
									 * strings.
									 */
									public ArrayList<Putu> putu;

											public static class Putu implements Serializable{
												public String disName;
												public ArrayList<String> path;
											}
								}

								/**
								 * Prices, stock and purity are Strings, so any numeric use
								 * requires the reader to parse them.
								 */
								public static class SkuInfo implements Serializable{
									public String specification = "";
									public String domesticPriceUnit = "";
									public String internationalPriceUnit = "";
									public String purity = "";
									public String stock = "";
									public String domesticPrice = "";
									public String internationalPrice = "";
								}

								public static class Supplieralls implements Serializable{
									public Suppliers suppliers;

											/**
											 * Supplier contact fields, with separate En variants
											 * kept for address and phone.
											 */
											public static class Suppliers implements Serializable{
												public String companyEn = "";
												public String companyCn = "";
												public String countryAddress = "";
												public String countryAddressEn ="";
												public String countryTel = "";
												public String countryTelEn = "";
												public String countryEmail = "";
												public String countryPage = "";
											}
								}
					}
		}
}
