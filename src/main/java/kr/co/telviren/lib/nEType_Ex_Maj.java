/*
 * Major type codes for a log request: 0 asks for all, 1 to 6 name the general groups, and FACE,
 * LPR and THERMAL sit at 100, 101 and 104.
 */
package kr.co.telviren.lib;

public class nEType_Ex_Maj {

	public static int LOG_REQ_MAJ_TYPE_ALL = 0;
	public static int LOG_REQ_MAJ_TYPE_SYSTEM = 1;
	public static int LOG_REQ_MAJ_TYPE_EVNT = 2;
	public static int LOG_REQ_MAJ_TYPE_SETUP = 3;
	public static int LOG_REQ_MAJ_TYPE_NET = 4;
	public static int LOG_REQ_MAJ_TYPE_REC = 5;
	public static int LOG_REQ_MAJ_TYPE_ANY = 6;
	public static int LOG_REQ_MAJ_TYPE_FACE = 100;
	public static int LOG_REQ_MAJ_TYPE_LPR = 101;
	public static int LOG_REQ_MAJ_TYPE_THERMAL = 104;
}
