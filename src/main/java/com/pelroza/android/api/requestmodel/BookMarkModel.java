/*
 * Response envelope with two int favourite fields and one user string, mapped field by field from
 * JSON.
 */
package com.pelroza.android.api.requestmodel;

public class BookMarkModel extends BaseModel {
	public int informationFavoriteSize;
	public int informationFavorite;
	public String user;

}
