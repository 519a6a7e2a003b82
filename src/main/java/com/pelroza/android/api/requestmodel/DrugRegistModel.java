/*
 * Favourite-count envelope whose user payload type is set by T, so the caller's generic type
 * decides how user is parsed.
 */
package com.pelroza.android.api.requestmodel;

 public class DrugRegistModel<T> extends BaseModel {
	public int informationFavoriteSize;
	public int informationFavorite;
	public T user;

}
