/*
 * Minor type codes within the SETUP major type, with 0 asking for all and the kinds running from
 * 0x01 to 0x1a.
 */
package kr.co.telviren.lib;

public class nEType_Ex_Min_setup {

	// //////////////////////////////////////////////////////
	// // minor type in SETUP

	public static int LOG_REQ_MIN_TYPE_SETUP_ALL = 0;
	public static int LOG_REQ_MIN_TYPE_SETUP_BG = 0x01;
	public static int LOG_REQ_MIN_TYPE_SETUP_END = 0x02;
	/**
	 * Item numbers here do not match the NET table by a fixed offset: SYS_INFO is 0x03 here and
	 * 0x06 there, while SYS_USER is 0x05 here and 0x07 there.
	 */
	public static int LOG_REQ_MIN_TYPE_SETUP_SYS_INFO = 0x03;
	public static int LOG_REQ_MIN_TYPE_SETUP_SYS_DISPLAY = 0x04;
	public static int LOG_REQ_MIN_TYPE_SETUP_SYS_USER = 0x05;
	public static int LOG_REQ_MIN_TYPE_SETUP_SYS_HDD_OPT = 0x06;
	public static int LOG_REQ_MIN_TYPE_SETUP_DEV_CAMERA = 0x07;
	public static int LOG_REQ_MIN_TYPE_SETUP_DEV_AUDIO = 0x08;
	public static int LOG_REQ_MIN_TYPE_SETUP_EVNT_SENSOR = 0x09;
	public static int LOG_REQ_MIN_TYPE_SETUP_EVNT_MOALARM = 0x0a;
	public static int LOG_REQ_MIN_TYPE_SETUP_EVNT_EXALARM = 0x0b;
	public static int LOG_REQ_MIN_TYPE_SETUP_DEV_PTZ = 0x0c;
	public static int LOG_REQ_MIN_TYPE_SETUP_REC_CAMERA = 0x0d;
	public static int LOG_REQ_MIN_TYPE_SETUP_REC_SCHEDULE = 0x0e;
	public static int LOG_REQ_MIN_TYPE_SETUP_REC_AUTODEL = 0x0f;
	public static int LOG_REQ_MIN_TYPE_SETUP_NET_INFO = 0x10;
	public static int LOG_REQ_MIN_TYPE_SETUP_NET_DDNS = 0x11;
	public static int LOG_REQ_MIN_TYPE_SETUP_NET_NOTIFY = 0x12;
	public static int LOG_REQ_MIN_TYPE_SETUP_DEV_POS = 0x13;
	public static int LOG_REQ_MIN_TYPE_SETUP_REC_QSET = 0x14;
	public static int LOG_REQ_MIN_TYPE_SETUP_DEV_KEYBD = 0x15;
	public static int LOG_REQ_MIN_TYPE_SETUP_SYS_INFO_TIME = 0x18;
	public static int LOG_REQ_MIN_TYPE_SETUP_SYS_PRODOCT_REGI = 0x19;
	public static int LOG_REQ_MIN_TYPE_SETUP_EVNT_BELLSVRALARM = 0x1a;
	
	/**
	 * 0x16 and 0x17 are declared after 0x1a, yet they fill the gap below SYS_INFO_TIME, so the
	 * codes run from 0x01 to 0x1a with no holes and the next free value is 0x1b.
	 */
	public static int LOG_REQ_MIN_TYPE_SETUP_NET_MOBILE = 0x16;
	public static int LOG_REQ_MIN_TYPE_SETUP_NET_P2P = 0x17;
}
