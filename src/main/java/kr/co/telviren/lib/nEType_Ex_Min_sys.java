/*
 * Minor type codes within the SYSTEM major type, running without gaps from 0x00, which asks for
 * all, up to 0x15.
 */
package kr.co.telviren.lib;

public class nEType_Ex_Min_sys {

	public static int LOG_REQ_MIN_TYPE_SYS_ALL = 0x00;
	public static int LOG_REQ_MIN_TYPE_SYS_START = 0x01;
	/**
	 * The watchdog starts have their own codes next to the plain START; oEventType uses other
	 * numbers for the same names, 0x0F and 0x10.
	 */
	public static int LOG_REQ_MIN_TYPE_SYS_START_WATCHDOG_REBOOT = 0x02;
	public static int LOG_REQ_MIN_TYPE_SYS_START_WATCHDOG_RESET = 0x03;
	public static int LOG_REQ_MIN_TYPE_SYS_END = 0x04;
	public static int LOG_REQ_MIN_TYPE_SYS_RESTART = 0x05;
	public static int LOG_REQ_MIN_TYPE_SYS_LOGIN = 0x06;
	public static int LOG_REQ_MIN_TYPE_SYS_LOGOUT = 0x07;
	public static int LOG_REQ_MIN_TYPE_SYS_BACKUP_START = 0x08;
	public static int LOG_REQ_MIN_TYPE_SYS_BACKUP_END = 0x09;
	public static int LOG_REQ_MIN_TYPE_SYS_EREC_START = 0x0a;
	public static int LOG_REQ_MIN_TYPE_SYS_EREC_END = 0x0b;
	/**
	 * DTIME_CHANGE is 0x0c here but 0x03 in the NET table, so the same name maps to a different
	 * code in each major type.
	 */
	public static int LOG_REQ_MIN_TYPE_SYS_DTIME_CHANGE = 0x0c;
	public static int LOG_REQ_MIN_TYPE_SYS_FW_UPGRADE = 0x0d;
	public static int LOG_REQ_MIN_TYPE_SYS_FW_UPGRADE_REMOTE = 0x0e;
	public static int LOG_REQ_MIN_TYPE_SYS_SETUP_IMPORT = 0x0f;
	public static int LOG_REQ_MIN_TYPE_SYS_SETUP_EXPORT = 0x10;
	public static int LOG_REQ_MIN_TYPE_SYS_HDD_FORMAT = 0x11;
	public static int LOG_REQ_MIN_TYPE_SYS_HDD_RECFAIL = 0x12;
	public static int LOG_REQ_MIN_TYPE_SYS_HDD_SMART_WARN = 0x13;
	public static int LOG_REQ_MIN_TYPE_SYS_FACTORY_DEFAULT = 0x14;
	public static int LOG_REQ_MIN_TYPE_SYS_STARTUP_WIZARD = 0x15;

}
