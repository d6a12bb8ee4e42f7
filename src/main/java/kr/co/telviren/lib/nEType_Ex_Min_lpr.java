/*
 * Minor type codes within the LPR major type: 0 asks for all, and 1 to 4 each select one kind.
 */
package kr.co.telviren.lib;

public class nEType_Ex_Min_lpr {
	// //////////////////////////////////////////////////////
	// // minor type in LPR
	public static int LOG_REQ_MIN_TYPE_LPR_ALL = 0;
	public static int LOG_REQ_MIN_TYPE_LPR_REGISTERED = 0x01;
	public static int LOG_REQ_MIN_TYPE_LPR_SETUP = 0x02;
	public static int LOG_REQ_MIN_TYPE_LPR_DETECTED = 0x03;
	public static int LOG_REQ_MIN_TYPE_LPR_MATCHED = 0x04;
	
}
