/*
 * Integer error codes plus a mutable code field that an instance carries.
 */
package kr.co.telviren.lib.codec.error;

public class mFocusError 
{
	public static final int 	ERROR_SOCKET_CREATION_FAIL  = 0;
	public static final int 	ERROR_STREAM_CREATION_FAIL  = 1;
	public static final int 	ERROR_SOCKET_CLOSE	        = 2;
	public static final int 	ERROR_LOGIN_FAIL	        = 3;
	public static final int 	ERROR_LOGIN_FAIL_UNREGISTERED_USER       = 4;
	public static final int 	ERROR_LOGIN_FAIL_INCORRECT_PW            = 5;
	public static final int 	ERROR_CONNECT_REFUSE        = 6;
	/**
	 * Jumps from 6 to 100, so checks on these codes cannot assume the values run without gaps.
	 */
	public static final int 	ERROR_FILE_NOT_FOUND	    = 100;
	
	public int code ;
}
