/*
 * Turns strings into Base64 text of GZIP or ZIP compressed bytes and back, with gzip paired with
 * gunzip and zip paired with unzip. Output from one pair cannot be read by the other pair. Every
 * method is static and works fully in memory, and each converts between text and bytes with the
 * platform default charset.
 */
package com.zensalio.util;

import com.activeandroid.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    public static String gzip(String primStr) {
        // Null and empty input come back unchanged, so gzip("") returns "" rather than a
        // compressed empty payload.
        if (primStr == null || primStr.length() == 0) {
            return primStr;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(primStr.getBytes());
            // flush the deflater and write the trailer before reading the bytes
            gzip.finish();
            return Base64.encode(out.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            // A failure here yields an empty string, while the other three methods return null
            // when they fail.
            return "";
        } finally {
            IOUtils.closeQuietly(gzip);
        }
    }

    public static String gunzip(String compressedStr) {
        if (compressedStr == null) {
            return null;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = null;
        GZIPInputStream gzipIn = null;
        byte[] compressed = null;
        String decompressed = null;
        try {
            // The input must be Base64 of a GZIP stream as gzip produces it; anything else throws,
            // the exception is caught, and null is returned.
            compressed = Base64.decode(compressedStr);
            in = new ByteArrayInputStream(compressed);
            gzipIn = new GZIPInputStream(in);

            byte[] buffer = new byte[1024];
            int offset = -1;
            // Copies the decompressed data in chunks of at most 1024 bytes until read returns -1
            // at the end of the stream, so a 3000-byte payload needs at least three reads.
            while ((offset = gzipIn.read(buffer)) != -1) {
                out.write(buffer, 0, offset);
            }
            decompressed = out.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(gzipIn);
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(out);
        }
        return decompressed;
    }

    /**
     * zip压缩
     *
     * @param str 内容
     */
    public static final String zip(String str) {
        if (null == str)
            return null;
        String zipStr = null;

        ByteArrayOutputStream bytesOut = null;
        ZipOutputStream zout = null;
        try {
            bytesOut = new ByteArrayOutputStream();
            zout = new ZipOutputStream(bytesOut);
            // A single entry named "0" holds the whole string, and unzip reads back only the first
            // entry without checking its name.
            zout.putNextEntry(new ZipEntry("0"));
            zout.write(str.getBytes());
            zout.closeEntry();
            zipStr = Base64.encode(bytesOut.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(zout);
            IOUtils.closeQuietly(bytesOut);
        }
        return zipStr;
    }

    /**
     * 解压zip
     *
     * @param compressedStr zip后的字符串
     */
    public static final String unzip(String compressedStr) {
        if (null == compressedStr)
            return null;
        String str = null;
        ByteArrayOutputStream bytesOut = null;
        ByteArrayInputStream in = null;
        ZipInputStream zin = null;
        try {
            byte[] bytes = Base64.decode(compressedStr);
            bytesOut = new ByteArrayOutputStream();
            in = new ByteArrayInputStream(bytes);
            zin = new ZipInputStream(in);
            // Positions the stream at the first entry, so the reads below stop at that entry's end
            // and ignore any later entries.
            zin.getNextEntry();

            byte[] buffer = new byte[1024];
            int offset = -1;
            while ((offset = zin.read(buffer)) != -1) {
                bytesOut.write(buffer, 0, offset);
            }
            str = bytesOut.toString();
        } catch (Exception e) {
            // Failures such as bad Base64 or non-ZIP data are only printed, which leaves str null.
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(zin);
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(bytesOut);
        }
        return str;
    }
}
