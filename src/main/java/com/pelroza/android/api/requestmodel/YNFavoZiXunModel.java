/*
 * Envelope carrying favourite size and flag as Strings, unlike the int fields of BookMarkModel.
 */
package com.pelroza.android.api.requestmodel;

public class YNFavoZiXunModel extends BaseModel {

	public String informationFavoriteSize;
	public String informationFavorite;

}
