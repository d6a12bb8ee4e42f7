/*
 * One native call that writes its result into the caller's str array, passed with its length.
 */
package com.lib.core.encrypt;

public class Hex2Str {
	
	static{
		
			System.loadLibrary("jni_hex2str");
			
			System.out.println("===Hex2Str was loaded");
		}
	
	
        public native void    convert_hex2str(byte[] hex, int hex_len, byte [] str, int str_len);       
	
}
