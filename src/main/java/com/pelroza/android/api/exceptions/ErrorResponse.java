/*
 * Error body that the converter parses when status is not 1; its user string becomes
 * ResultException's second argument.
 */
package com.pelroza.android.api.exceptions;

import com.pelroza.android.api.requestmodel.BaseModel;

public class ErrorResponse extends BaseModel {
  public String user;
}
