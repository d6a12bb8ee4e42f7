/*
 * Login state codes: idle 0, success 1, failure 4.
 */
package kr.co.telviren.lib;

public class nLoginStatus {

	public static int LOGIN_IDLE = 0;

	public static int LOGIN_SUCCESS = 1;

	public static int LOGIN_FAIL = 4;

}
