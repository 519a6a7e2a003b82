/*
 * Checks ZipUtils' string codecs: both gzip and zip round-trip the text, their output has no line
 * breaks, and empty, null, mismatched or non-Base64 input gives an empty string or null instead of
 * throwing.
 */
package com.zensalio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.zensalio.ServerTest;

import org.junit.Test;

public class ZipUtilsTest extends ServerTest {

  @Test public void textRoundTripsThroughGzipAndZip() {
    StringBuilder text = new StringBuilder("{\"favorites\":[");
    // i*7919 % 10007 gives 400 scattered numbers, e.g. 0, 7919, 5831, 3743.
    for (int i = 0; i < 400; i++) text.append(i * 7919 % 10007).append(',');
    String plain = text.append("0]}").toString();
    String gz = ZipUtils.gzip(plain), zip = ZipUtils.zip(plain);
    assertFalse(gz.contains("\n") || zip.contains("\n"));
    assertEquals(plain, ZipUtils.gunzip(gz));
    assertEquals(plain, ZipUtils.unzip(zip));
  }

  @Test public void emptyAndBrokenInput() {
    assertEquals("", ZipUtils.gzip(""));
    assertNull(ZipUtils.zip(null));
    // gunzip gives null for zip output, so the two formats can't be swapped.
    assertNull(ZipUtils.gunzip(ZipUtils.zip("text")));
    assertNull(ZipUtils.unzip("%not base64%"));
  }
}
