/*
 * Minor type codes within the FACE major type: 0 asks for all, and 1 to 5 each select a single
 * kind.
 */
package kr.co.telviren.lib;

public class nEType_Ex_Min_face {
	// //////////////////////////////////////////////////////
	// // minor type in FACE
	public static int LOG_REQ_MIN_TYPE_FACE_ALL = 0;
	public static int LOG_REQ_MIN_TYPE_FACE_REGISTERED = 0x01;
	public static int LOG_REQ_MIN_TYPE_FACE_SETUP = 0x02;
	public static int LOG_REQ_MIN_TYPE_FACE_DETECTED = 0x03;
	public static int LOG_REQ_MIN_TYPE_FACE_MATCHED = 0x04;
	public static int LOG_REQ_MIN_TYPE_FACE_CONFIRMED = 0x05;
	
}
