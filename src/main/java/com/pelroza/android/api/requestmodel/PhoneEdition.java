/*
 * Version response whose user field is an ApkInfo. ApkInfo holds a download address, edition
 * number, upgrade instructions and force flag, all as Strings read through getters.
 */
package com.pelroza.android.api.requestmodel;

import java.io.Serializable;

public class PhoneEdition extends BaseModel {

	public String informationFavoriteSize;
	public String informationFavorite;
	public ApkInfo user;

	public static class ApkInfo implements Serializable {

		private String downloadAddress = "";
		private String editionNo = "";
		private String upgradeInstructions = "";
		private String whetherForce = "";

		/**
		 * Stores downloadUrl, apkCode, apkLog and updateMode in the four fields. With no
		 * no-argument constructor, Gson builds instances without running it or the initializers,
		 * so absent keys leave fields null.
		 */
		public ApkInfo(String downloadUrl, String apkCode, String apkName, String apkLog, String updateMode) {
			downloadAddress = downloadUrl;
			editionNo = apkCode;
			upgradeInstructions = apkLog;
			whetherForce = updateMode;

		}

		public String getDownloadAddress() {
			return downloadAddress;
		}

		public String getEditionNo() {
			return editionNo;
		}

		public String getUpgradeInstructions() {
			return upgradeInstructions;
		}

		public String getWhetherForce() {
			return whetherForce;
		}
	}
}
