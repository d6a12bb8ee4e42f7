/*
 * Minor type codes within the NET major type, running without gaps from 0x01 to 0x16, with 0
 * asking for all.
 */
package kr.co.telviren.lib;

public class nEType_Ex_Min_net {
	
	// //////////////////////////////////////////////////////
	// // minor type in NET
	public static int LOG_REQ_MIN_TYPE_NET_ALL = 0;
	public static int LOG_REQ_MIN_TYPE_NET_CONN = 0x01;
	public static int LOG_REQ_MIN_TYPE_NET_END = 0x02;
	/**
	 * These three share names with system events but not their numbers: in nEType_Ex_Min_sys,
	 * DTIME_CHANGE is 0x0c, RESTART is 0x05 and FACTORY_DEFAULT is 0x14.
	 */
	public static int LOG_REQ_MIN_TYPE_NET_SYS_DTIME_CHANGE = 0x03;
	public static int LOG_REQ_MIN_TYPE_NET_SYS_RESTART = 0x04;
	public static int LOG_REQ_MIN_TYPE_NET_SYS_FACTORY_DEFAULT = 0x05;
	/**
	 * Codes 0x06 to 0x16 name setup items, but the same item names carry other numbers in
	 * nEType_Ex_Min_setup; for example, SYS_INFO is 0x06 here and 0x03 there, so a minor code must
	 * always be read together with its major type.
	 */
	public static int LOG_REQ_MIN_TYPE_NET_SETUP_SYS_INFO = 0x06;
	public static int LOG_REQ_MIN_TYPE_NET_SETUP_SYS_USER = 0x07;
	public static int LOG_REQ_MIN_TYPE_NET_SETUP_SYS_HDD_OPT = 0x08;
	public static int LOG_REQ_MIN_TYPE_NET_SETUP_DEV_CAMERA = 0x09;
	public static int LOG_REQ_MIN_TYPE_NET_SETUP_DEV_AUDIO = 0x0a;
	public static int LOG_REQ_MIN_TYPE_NET_SETUP_EVNT_SENSOR = 0x0b;
	public static int LOG_REQ_MIN_TYPE_NET_SETUP_EVNT_MOALARM = 0x0c;
	public static int LOG_REQ_MIN_TYPE_NET_SETUP_EVNT_EXALARM = 0x0d;
	public static int LOG_REQ_MIN_TYPE_NET_SETUP_DEV_PTZ = 0x0e;
	public static int LOG_REQ_MIN_TYPE_NET_SETUP_REC_CAMERA = 0x0f;
	public static int LOG_REQ_MIN_TYPE_NET_SETUP_REC_SCHEDULE = 0x10;
	public static int LOG_REQ_MIN_TYPE_NET_SETUP_REC_AUTODEL = 0x11;
	public static int LOG_REQ_MIN_TYPE_NET_SETUP_NET_INFO = 0x12;
	public static int LOG_REQ_MIN_TYPE_NET_SETUP_NET_DDNS = 0x13;
	public static int LOG_REQ_MIN_TYPE_NET_SETUP_NET_NOTIFY = 0x14;
	public static int LOG_REQ_MIN_TYPE_NET_SETUP_DEV_POS = 0x15;
	public static int LOG_REQ_MIN_TYPE_NET_SETUP_REC_QSET = 0x16;
}
