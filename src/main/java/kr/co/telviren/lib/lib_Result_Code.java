/*
 * Two integer result codes: Act_Fin 0, Act_User_Fin 1.
 */
package kr.co.telviren.lib;

public class lib_Result_Code {
	
	
	public static int Act_Fin = 0;
	
	public static int Act_User_Fin = 1;

}
