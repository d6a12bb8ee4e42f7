/*
 * Integer codes for play direction: forward 1, backward 0.
 */
package kr.co.telviren.lib;

public class lib_Play_Direction {
	
	public static int FORWARD =1;
	public static int BACKWARD=0;
	
	
}
