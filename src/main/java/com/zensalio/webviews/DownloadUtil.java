/*
 * Derives a file name for a WebView download from its URL and MIME type.
 */
package com.zensalio.webviews;

import com.pelroza.android.common.util.MD5Util;

public enum DownloadUtil {
  INSTANCE;
  
  public String getName(String url, String mimetype) {
    
    String name = "";
    
    if (url.contains(".pdf") || url.contains(".doc") || url.contains(".docx") || url.contains(
        ".excel")) {
      int pos = url.lastIndexOf("/");
      if (pos > 0) {
        name =  lastSegment(url.substring(pos + 1));
      }
    } else {
      String suffix = "." + mimetype.split("/")[1];
  
      int index = url.lastIndexOf("&key=");
      if (index > 0) {
        // Adding 5 skips "&key=", so "...&key=abc" with image/png gives "abc.png"; without that
        // marker the name is the URL's MD5 string plus the suffix.
        name = lastSegment(url.substring(index + 5)) + suffix;
      } else {
        name = MD5Util.getStringMD5(url) + suffix;
      }
    }
    
    return name;
  }
  
  private static String lastSegment(String value) {
    String segment = value.substring(value.lastIndexOf('/') + 1);
    // Blanks "." and ".." so the name never refers to a directory.
    return ".".equals(segment) || "..".equals(segment) ? "" : segment;
  }
}
