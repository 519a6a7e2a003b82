/*
 * Shared envelope fields; the response converter treats status 1 as success and any other value as
 * an error.
 */
package com.pelroza.android.api.requestmodel;

import java.io.Serializable;

public class BaseModel implements Serializable {
  public boolean success;
  public int status;
}
