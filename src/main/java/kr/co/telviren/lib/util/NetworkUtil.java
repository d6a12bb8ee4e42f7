package kr.co.telviren.lib.util;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;

/**
 * Byte helpers of the protocol. The control header and bodies go in network byte order
 * (big-endian); the media container read with reverseByteArrayTo* and the RIFF header written
 * with writeInt / writeShort are little-endian.
 */
public class NetworkUtil {

    /** SEED-128 key and CBC IV of the device-list export file. */
    public static byte[] s_key = {
            (byte) 0x4d, (byte) 0x56, (byte) 0x33, (byte) 0x30, (byte) 0x30, (byte) 0x30, (byte) 0x2d, (byte) 0x6c,
            (byte) 0x69, (byte) 0x73, (byte) 0x74, (byte) 0x2d, (byte) 0x6b, (byte) 0x65, (byte) 0x79, (byte) 0x31 };
    public static byte[] s_iv = {
            (byte) 0x10, (byte) 0x32, (byte) 0x54, (byte) 0x76, (byte) 0x98, (byte) 0xba, (byte) 0xdc, (byte) 0xfe,
            (byte) 0x01, (byte) 0x23, (byte) 0x45, (byte) 0x67, (byte) 0x89, (byte) 0xab, (byte) 0xcd, (byte) 0xef };

    public static int byteArrayToInt(byte[] b, int off) {
        return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
    }

    public static void intToByte(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }

    public static short byteArrayToShort(byte[] b, int off) {
        return (short) (((b[off] & 0xff) << 8) | (b[off + 1] & 0xff));
    }

    public static void shortToByte(byte[] b, int off, short v) {
        b[off] = (byte) (v >>> 8);
        b[off + 1] = (byte) v;
    }

    public static long byteArrayToLong(byte[] b, int off) {
        return ((long) byteArrayToInt(b, off) << 32) | (byteArrayToInt(b, off + 4) & 0xffffffffL);
    }

    public static void longToBytes(byte[] b, int off, long v) {
        intToByte(b, off, (int) (v >>> 32));
        intToByte(b, off + 4, (int) v);
    }

    public static int reverseByteArrayToInt(byte[] b, int off) {
        return (b[off] & 0xff) | ((b[off + 1] & 0xff) << 8) | ((b[off + 2] & 0xff) << 16) | ((b[off + 3] & 0xff) << 24);
    }

    public static short reverseByteArrayToShort(byte[] b, int off) {
        return (short) ((b[off] & 0xff) | ((b[off + 1] & 0xff) << 8));
    }

    /** One byte a character, no length and no terminator. */
    public static void stringToByte(byte[] b, int off, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[off + i] = (byte) s.charAt(i);
        }
    }

    public static void writeInt(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >>> 8);
        b[off + 2] = (byte) (v >>> 16);
        b[off + 3] = (byte) (v >>> 24);
    }

    public static void writeShort(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >>> 8);
    }

    public static void writeString(byte[] b, int off, String s) {
        stringToByte(b, off, s);
    }

    /** The text up to the first 0 byte. */
    public static String byteToString(byte[] b) {
        int len = 0;
        while (len < b.length && b[len] != 0) {
            len++;
        }
        return new String(b, 0, len, StandardCharsets.UTF_8);
    }

    /** yyyyMMdd and HHmmss in the default time zone, as epoch milliseconds. */
    public static long getTimeMilli(int date, int time) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(date / 10000, date / 100 % 100 - 1, date % 100, time / 10000, time / 100 % 100, time % 100);
        return cal.getTimeInMillis();
    }

    /** yyyyMMdd and HHmmss moved by offsetSec seconds. */
    public static Calendar changeTime(int date, int time, int offsetSec) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(getTimeMilli(date, time));
        cal.add(Calendar.SECOND, offsetSec);
        return cal;
    }
}
