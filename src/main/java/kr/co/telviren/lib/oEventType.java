/*
 * Event type codes grouped in bands of 50: system starts at 0x00, event at 0x32, setup at 0x64,
 * network at 0x96 and record at 0xC8, and each band's base code names the group itself. The any
 * and invalid markers sit above every band.
 */
package kr.co.telviren.lib;

public class oEventType {
	
	/**
	 * Both values fit in one unsigned byte and lie above the highest record code, 0xCC.
	 */
	public static int eOMF_ANY = 0xFE;
	public static int eOMF_INVAIL = 0xFF;
	
	///// SYSTEM
	public static int eOMF_SYSTEM = 0x00;
	public static int eOMF_SYS_START = 0x01;
	public static int eOMF_SYS_END = 0x02;
	public static int eOMF_SYS_RESTART = 0x03;
	public static int eOMF_SYS_LOGIN = 0x04;
	public static int eOMF_SYS_LOGOUT = 0x05;
	public static int eOMF_SYS_UPGRADE = 0x06;
	public static int eOMF_SYS_DISKFMAT = 0x07;
	public static int eOMF_SYS_DISKFAIL = 0x08;
	public static int eOMF_SYS_DATADEL = 0x09;
	public static int eOMF_SYS_PRINT = 0x0A;
	public static int eOMF_SYS_REMCONF = 0x0B;
	public static int eOMF_SYS_PANICBG = 0x0C;
	public static int eOMF_SYS_PANICEND = 0x0D;
	public static int eOMF_SYS_EVTNOTIFY = 0x0E;
	public static int eOMF_SYS_START_WATCHDOG_REBOOT = 0x0F;
	public static int eOMF_SYS_START_WATCHDOG_RESET = 0x10;
	
	///// EVENT
	public static int eOMF_EVNT = 0x32;
	public static int eOMF_EVNT_SENSOR = 0x33;
	public static int eOMF_EVNT_MOT = 0x34;
	public static int eOMF_EVNT_VIDLOSS = 0x35;
	public static int eOMF_EVNT_RECFAIL = 0x36;
	public static int eOMF_EVNT_POS = 0x37;
	
	///// SETUP
	public static int eOMF_SETUP = 0x64;
	public static int eOMF_SETUP_BG = 0x65;
	public static int eOMF_SETUP_END = 0x66;
	public static int eOMF_SETUP_TMSET = 0x67;
	
	///// NETWORK
	public static int eOMF_NET = 0x96;
	public static int eOMF_NET_START = 0x97;
	public static int eOMF_NET_END = 0x98;
	
	///// RECORD
	public static int eOMF_REC = 0xC8;
	public static int eOMF_REC_CONTINUE = 0xC9;
	public static int eOMF_REC_MOTION = 0xCA;
	public static int eOMF_REC_SENSOR = 0xCB;
	public static int eOMF_REC_EMERG = 0xCC;
	
}
