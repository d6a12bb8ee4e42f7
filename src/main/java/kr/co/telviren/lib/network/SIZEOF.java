package kr.co.telviren.lib.network;

/**
 * Sizes in bytes of the protocol's field types.
 */
public class SIZEOF {
    public static final int BYTE = 1;
    public static final int WORD = 2;
    public static final int DWORD = 4;
    public static final int DWORD64 = 8;
}
