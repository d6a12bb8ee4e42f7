/*
 * Codec identifiers as public static ints; H264 is 1.
 */
package kr.co.telviren.lib;

public class lib_Codec_Type {
	
	public static int H264      = 1;
	
	
	public lib_Codec_Type()
    {
		
    }
}//end class
