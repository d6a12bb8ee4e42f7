/*
 * Integer codes for play mode: VOD 1, live 0.
 */
package kr.co.telviren.lib;

public class lib_Play_Mode {
	
	public static int VODMODE = 1;
	public static int LIVEMODE = 0;
}
