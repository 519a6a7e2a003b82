package com.pelroza.android.api.exceptions;

/**
 * A call whose envelope status is not 1. The message is the server's code from {@code user}.
 */
public class ResultException extends RuntimeException {
  public ResultException(int status, String user) {
    super(user);
  }
}
