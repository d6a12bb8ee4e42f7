/*
 * Boolean flag that starts true and is shared by reference.
 */
package kr.co.telviren.lib;

public class lib_Stream_Pause_Flag {

	public boolean isContinue;

	public lib_Stream_Pause_Flag(){  isContinue = true; }
}
