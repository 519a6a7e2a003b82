/*
 * Minimal envelope that adds a single user string to the shared success and status fields.
 */
package com.pelroza.android.api.requestmodel;

public class RequestPwd extends BaseModel {
	public String user;

}
