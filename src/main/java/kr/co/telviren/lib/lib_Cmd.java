/*
 * Integer command codes 0 to 5, held in public static fields that are not final.
 */
package kr.co.telviren.lib;

public class lib_Cmd {
    public static  int NONE = 0;
    public static  int CHOPEN = 1;
    public static  int CHCLOSE = 2;
    public static  int NORMALPLAY = 3;
    public static  int FASTPLAY = 4;
    public static  int RANDOMSEARCH = 5;
    
	public lib_Cmd()
	{
		
	}
	
}
