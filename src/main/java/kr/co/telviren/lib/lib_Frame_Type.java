/*
 * Integer codes for frame kinds: IFRAME is 1, PFRAME is 0.
 */
package kr.co.telviren.lib;

public class lib_Frame_Type{
			public static int IFRAME = 1;
			public static int PFRAME = 0;
}
