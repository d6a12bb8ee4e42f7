/*
 * Turns numeric event codes into display text. Static integer constants define major categories
 * (eMF_MAJ_*), per-category minor codes (eMF_MIN_*) and a flat set of combined codes. Only the
 * major and minor codes feed the lookup. The constructor takes a Context and builds
 * dicMajor_Minor_Msg once: a two-level map from major code to minor code to an array of messages,
 * with string resources resolved at that moment. getEventMsg walks that map and uses a detail
 * index into the array, and getEventString wraps it, adding a channel or plate suffix for three
 * majors. An instance must exist before either method can run, and both read the same map and
 * Context.
 */
package kr.co.telviren.lib;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The static constants are usable without an instance. Only the message dictionary and the two
 * lookup methods need one, because they depend on the Context passed at construction.
 */
public class nEventType {

    /**
     * Major category codes, and the only final constants in the class. That matters because
     * getEventString uses some of them as switch case labels, and Java accepts only compile-time
     * constants there. Each value also becomes a top-level dictionary key as its decimal string;
     * for example, eMF_MAJ_NET 4 becomes "4".
     */
    public static final int eMF_MAJ_ALL                     = 0;
    public static final int eMF_MAJ_SYSTEM                 = 1;
    public static final int eMF_MAJ_EVNT                    = 2;
    public static final int eMF_MAJ_SETUP                 = 3;
    public static final int eMF_MAJ_NET                     = 4;

    /**
     * REC and ANY have dictionary entries, but their minor maps are empty, so any lookup under 5
     * or 6 returns "No Minor Object".
     */
    public static final int eMF_MAJ_REC                    = 5;
    public static final int eMF_MAJ_ANY                    = 6;

    /**
     * Device and vendor categories start at 100, leaving a gap after 6. getEventMsg does no range
     * check, so a major between 7 and 99 finds no entry and yields "No Minor Object".
     */
    public static final int eMF_MAJ_FACE                    = 100;
    public static final int eMF_MAJ_LPR                    = 101;
    /**
     * ELEVATOR (102) and VA (103) map to empty minor maps, so they give the same "No Minor Object"
     * result as an unknown major.
     */
    public static final int eMF_MAJ_ELEVATOR       = 102;
    public static final int eMF_MAJ_VA                  = 103;

    public static final int eMF_MAJ_HIK_EVNT    = 104; // Hik Normal Event
    public static final int eMF_MAJ_FACE_HR    = 105; // Hik Face Recognition
    public static final int eMF_MAJ_VCA_UDP    = 106; // Hik VCA UDP
  public static final int eMF_MAJ_ENV_SENSOR       = 107; // Environment Sensor Event
  public static final int eMF_MAJ_AC_HIK         = 108; // HikVision access controller alarm
    /**
     * Of the codes from 109 to 116, IOT_BOX, AI_BOX, FOCUS_AI_CAM and FACE_TVT have filled minor
     * maps. POS, FOCUS_AI_BOX and TPZ_STUDIO have empty ones, and VA_TVT has no dictionary entry
     * at all.
     */
    public static final int eMF_MAJ_IOT_BOX         = 109;
    public static final int eMF_MAJ_AI_BOX   = 110;
    public static final int eMF_MAJ_FOCUS_AI_CAM       = 111;
    public static final int eMF_MAJ_POS    = 112;
    public static final int eMF_MAJ_FOCUS_AI_BOX         = 113;
    public static final int eMF_MAJ_TPZ_STUDIO    = 114;
   public static final int eMF_MAJ_FACE_TVT                    = 115;
  /**
   * No put in the constructor uses this code, so dicMajor_Minor_Msg.get("116") returns null and
   * getEventMsg answers "No Minor Object".
   */
  public static final int eMF_MAJ_VA_TVT                   = 116;

    /**
     * This field and all the others below are public static but not final, so any code can
     * reassign them at runtime. Dictionary keys built from the eMF_MIN_* fields are captured at
     * construction and do not follow a later change. This value, 0x3C (60), sits above the
     * eMF_EVNT block of 0x32 to 0x37.
     */
    public static int eMF_EVET_GUARD              = 0x00003c;

    /**
     * Flat event codes based at 0x32 (50). For the next four codes, the offset from the base
     * equals the matching minor code; for example, eMF_EVNT_MOTION is 0x34 = 52 = 50 + 2, which is
     * eMF_MIN_EVNT_MOTION.
     */
    public static int eMF_EVNT                     	= 0x000032;
    public static int eMF_EVNT_SENSOR         	= 0x000033;
    public static int eMF_EVNT_MOTION     	= 0x000034;
    public static int eMF_EVNT_VLOSS              	= 0x000035;
    public static int eMF_EVNT_DISKFULL      	= 0x000036;
    public static int eMF_EVNT_POS               	= 0x000037;

    /**
     * These values collide with other groups. eMF_EVNT_FACE 0x64 equals eMF_SETUP, eMF_EVNT_LPR
     * 0x65 equals eMF_SETUP_BG, and eMF_EVNT_EXTENSION 0x96 equals eMF_NET, so a bare value cannot
     * show which group a code came from.
     */
    public static int eMF_EVNT_FACE                       	= 0x000064;
    public static int eMF_EVNT_LPR                   	= 0x000065;
    public static int eMF_EVNT_FACE_TVT           = 0x000066;
    public static int eMF_EVNT_THERMAL            = 0x000068;
    public static int eMF_EVNT_ENVIR_SENSOR       = 0x00006B;
    public static int eMF_EVNT_HIK_GATE           = 0x00006C;
    public static int eMF_EVNT_EXTENSION          = 0x000096;

    /**
     * At 0x12C (300), this is larger than every other flat code in the class, which otherwise stop
     * at 0xFF.
     */
    public static int HIK_EVNT_THERMAL            = 0x00012C;

    /**
     * Flat system codes. eMF_SYSTEM is 0, and each eMF_SYS_* value is numerically the same as its
     * eMF_MIN_SYS_* counterpart; for example, both HDD_FORMAT constants are 0x11 (17).
     * eMF_MIN_SYS_STARTUP_WIZARD (0x15) has no flat counterpart.
     */
    public static int eMF_SYSTEM                   = 0x000000;

    public static int eMF_SYS_START               = 0x000001;
    public static int eMF_SYS_START_WATCHDOG_REBOOT = 0x000002;
    public static int eMF_SYS_START_WATCHDOG_RESET  = 0x000003;
    public static int eMF_SYS_END                  = 0x000004;
    public static int eMF_SYS_RESTART            = 0x000005;
    public static int eMF_SYS_LOGIN                 = 0x000006;
    public static int eMF_SYS_LOGOUT              = 0x000007;
    public static int eMF_SYS_BACKUP_START  = 0x000008;
    public static int eMF_SYS_BACKUP_END      = 0x000009;
    public static int eMF_SYS_EREC_START       = 0x00000A;
    public static int eMF_SYS_EREC_END           = 0x00000B;
    public static int eMF_SYS_DTIME_CHANGE = 0x00000C;
    public static int eMF_SYS_FW_UPGRADE = 0x00000D;
    public static int eMF_SYS_FW_UPGRADE_REMOTE = 0x00000E;

    public  static int eMF_SYS_SETUP_IMPORT  = 0x00000F;
    public  static int eMF_SYS_SETUP_EXPORT = 0x000010;
    public static int eMF_SYS_HDD_FORMAT      = 0x000011;
    public static int eMF_SYS_HDD_RECFAIL    = 0x000012;
    public static int eMF_SYS_HDD_SMART_WARN         = 0x000013;
    public static int eMF_SYS_FACTORY_DEFAULT  = 0x000014;

    /**
     * Minor codes for eMF_MAJ_SYSTEM, used as keys of its inner map. The ALL value 0 is also
     * stored as a key, so a lookup with minor 0 returns that entry's text rather than a sentinel;
     * the same holds in every filled minor map.
     */
    public static int eMF_MIN_SYS_ALL               = 0x000000;
    public static int eMF_MIN_SYS_START           = 0x000001;
    public static int eMF_MIN_SYS_START_WATCHDOG_REBOOT = 0x000002; // 시스템 재부팅
    public static int eMF_MIN_SYS_START_WATCHDOG_RESET = 0x000003; // 시스템 초기화
    public static int eMF_MIN_SYS_END             = 0x000004;
    public static int eMF_MIN_SYS_RESTART         = 0x000005;
    public static int eMF_MIN_SYS_LOGIN           = 0x000006;
    public static int eMF_MIN_SYS_LOGOUT          = 0x000007;
    public static int eMF_MIN_SYS_BACKUP_START    = 0x000008;
    public static int eMF_MIN_SYS_BACKUP_END      = 0x000009;
    public static int eMF_MIN_SYS_EREC_START      = 0x00000A;
    public static int eMF_MIN_SYS_EREC_END        = 0x00000B;
    public static int eMF_MIN_SYS_DTIME_CHANGE    = 0x00000C;
    public static int eMF_MIN_SYS_FW_UPGRADE      = 0x00000D;
    public static int eMF_MIN_SYS_FW_UPGRADE_REMOTE = 0x00000E;
    public static int eMF_MIN_SYS_SETUP_IMPORT        = 0x00000F;
    public static int eMF_MIN_SYS_SETUP_EXPORT        = 0x000010;
    public static int eMF_MIN_SYS_HDD_FORMAT          = 0x000011;
    public static int eMF_MIN_SYS_HDD_RECFAIL     = 0x000012;
    public static int eMF_MIN_SYS_HDD_SMART_WARN  = 0x000013;
    public static int eMF_MIN_SYS_FACTORY_DEFAULT = 0x000014;
    public static int eMF_MIN_SYS_STARTUP_WIZARD  = 0x000015;

    /**
     * Minor codes for eMF_MAJ_EVNT. Like every minor group, they restart at 0, so minor values
     * repeat across majors. The dictionary keeps them apart only because each major has its own
     * inner map.
     */
    public static int eMF_MIN_EVNT_ALL           = 0x000000;
    public static int eMF_MIN_EVNT_SENSOR		= 0x000001;
	public static int eMF_MIN_EVNT_MOTION		= 0x000002;
	public static int eMF_MIN_EVNT_VLOSS  		= 0x000003;
	public static int eMF_MIN_EVNT_DISKFULL   	= 0x000004;
	public static int eMF_MIN_EVNT_SENSOR_NET 	= 0x000005;
	public static int eMF_MIN_EVNT_BELLSERVER 	= 0x000006;
	public static int eMF_MIN_EVNT_KEYWORD		= 0x000007;
	public static int eMF_MIN_EVNT_THERMAL		= 0x000008;
	public static int eMF_MIN_EVNT_PEOPLECOUNT	= 0x000009;

    /**
     * Flat setup codes based at 0x64 (100). Each one minus 100 equals an eMF_MIN_SETUP_* value;
     * for example, eMF_SETUP_DEV_SENSOR is 0x6D = 109, and 109 − 100 = 9, which is
     * eMF_MIN_SETUP_EVNT_SENSOR. eMF_SETUP_NET_POS (119) likewise lines up with
     * eMF_MIN_SETUP_DEV_POS (19).
     */
    public static int eMF_SETUP                 	= 0x000064;
    public static int eMF_SETUP_BG              = 0x000065;
    public static int eMF_SETUP_END            = 0x000066;

    public static int eMF_SETUP_SYS_INFO      = 0x000067;
    public static int eMF_SETUP_SYS_DISPLAY	  = 0x000068;
    public static int eMF_SETUP_SYS_USER         = 0x000069;

    public static int eMF_SETUP_SYS_HDD_OPT     = 0x00006A;
    public static int eMF_SETUP_DEV_CAMERA      = 0x00006B;
    public static int eMF_SETUP_DEV_AUDIO     = 0x00006C;
    public static int eMF_SETUP_DEV_SENSOR     = 0x00006D;
    public static int eMF_SETUP_DEV_MOALARM     = 0x00006E;
    public static int eMF_SETUP_DEV_EXALARM      = 0x00006F;
    public static int eMF_SETUP_DEV_PTZ            = 0x000070;

    public static int eMF_SETUP_REC_CAMERA  = 0x000071;
    public static int eMF_SETUP_REC_SCHEDULE   = 0x000072;
    public static int eMF_SETUP_REC_AUTODEL     = 0x000073;

    public static int eMF_SETUP_NET_INFO   = 0x000074;
    public static int eMF_SETUP_NET_DDNS      = 0x000075;
    public static int eMF_SETUP_NET_NOTIFY      = 0x000076;
    public static int eMF_SETUP_NET_POS            = 0x000077;
    public static int eMF_SETUP_QSET_INFO        = 0x000078;

    /**
     * Minor setup codes from 0 to 0x1A. Those above 0x14 (0x15 to 0x1A) have no flat eMF_SETUP_*
     * counterpart.
     */
    public static int eMF_MIN_SETUP_ALL                                 = 0x000000;
    public static int eMF_MIN_SETUP_BG                                   = 0x000001;
    public static int eMF_MIN_SETUP_END                                = 0x000002;
    public static int eMF_MIN_SETUP_SYS_INFO                      = 0x000003;
    public static int eMF_MIN_SETUP_SYS_DISPLAY                  = 0x000004;
    public static int eMF_MIN_SETUP_SYS_USER                         = 0x000005;
    public static int eMF_MIN_SETUP_SYS_HDD_OPT                    = 0x000006;
    public static int eMF_MIN_SETUP_DEV_CAMERA                     = 0x000007;
    public static int eMF_MIN_SETUP_DEV_AUDIO                       = 0x000008;
    public static int eMF_MIN_SETUP_EVNT_SENSOR                    = 0x000009;
    public static int eMF_MIN_SETUP_EVNT_MOALARM                  = 0x00000A;
    public static int eMF_MIN_SETUP_EVNT_EXALARM                     = 0x00000B;
    public static int eMF_MIN_SETUP_DEV_PTZ                              = 0x00000C;
    public static int eMF_MIN_SETUP_REC_CAMERA                       = 0x00000D;
    public static int eMF_MIN_SETUP_REC_SCHEDULE                  = 0x00000E;
    public static int eMF_MIN_SETUP_REC_AUTODEL                       = 0x00000F;
    public static int eMF_MIN_SETUP_NET_INFO                              = 0x000010;
    public static int eMF_MIN_SETUP_NET_DDNS                              = 0x000011;
    public static int eMF_MIN_SETUP_NET_NOTIFY                           = 0x000012;
    public static int eMF_MIN_SETUP_DEV_POS                                 = 0x000013;
    public static int eMF_MIN_SETUP_REC_QSET                                = 0x000014;
    public static int eMF_MIN_SETUP_DEV_KEYBD                            = 0x000015;
    public static int eMF_MIN_SETUP_NET_MOBILE                           = 0x000016; // MOBILE 설정
    public static int eMF_MIN_SETUP_NET_P2P                               = 0x000017; // P2P 설정
    public static int eMF_MIN_SETUP_SYS_INFO_TIME                       = 0x000018; // 시간 설정
    public static int eMF_MIN_SETUP_SYS_PRODOCT_REGI                  = 0x000019; // 제품 등록
    public static int eMF_MIN_SETUP_EVNT_BELLSVRALARM         = 0x00001A; // 모바일 벨 설정


    /**
     * Flat network codes based at 0x96 (150). Each one minus 150 equals the eMF_MIN_NET_* value in
     * the same position; for example, eMF_NET_SETUP_NET_DDNS is 0xA9 = 169, and 169 − 150 = 19 =
     * 0x13, which is eMF_MIN_NET_SETUP_NET_DDNS.
     */
    public static int eMF_NET                      = 0x000096;
    public static int eMF_NET_CONN              = 0x000097;
    public static int eMF_NET_END              = 0x000098;

    public static int eMF_NET_SYS_DTIME_CHANGE    = 0x000099;
    public static int eMF_NET_SYS_RESTART            = 0x00009A;
    public static int eMF_NET_SYS_FACTORY_DEFAULT = 0x00009B;

    public static int eMF_NET_SETUP_SYS_INFO  = 0x00009C;
    public static int eMF_NET_SETUP_SYS_USER = 0x00009D;
    public static int eMF_NET_SETUP_SYS_HDD_OPT     = 0x00009E;
    public static int eMF_NET_SETUP_DEV_CAMERA    = 0x00009F;
    public static int eMF_NET_SETUP_DEV_AUDIO     = 0x0000A0;
    public static int eMF_NET_SETUP_DEV_SENSOR	=	0x0000A1;
    public static int eMF_NET_SETUP_DEV_MOALARM      = 0x0000A2;
    public static int eMF_NET_SETUP_DEV_EXALARM      = 0x0000A3;
    public static int eMF_NET_SETUP_DEV_PTZ            = 0x0000A4;
    public static int eMF_NET_SETUP_REC_CAMERA   = 0x0000A5;
    public static int eMF_NET_SETUP_REC_SCHEDULE    = 0x0000A6;
    public static int eMF_NET_SETUP_REC_AUTODEL      = 0x0000A7;
    public static int eMF_NET_SETUP_NET_INFO              = 0x0000A8;
    public static int eMF_NET_SETUP_NET_DDNS     = 0x0000A9;
    public static int eMF_NET_SETUP_NET_NOTIFY         = 0x0000AA;
    public static int eMF_NET_SETUP_NET_POS               = 0x0000AB;
    public static int eMF_NET_SETUP_QSET_INFO            = 0x0000AC;


    /**
     * Minor network codes from 0 to 0x16. Every eMF_MAJ_NET dictionary entry built from them is in
     * the quoted form, so none of them loads a resource.
     */
    public static int eMF_MIN_NET_ALL                       = 0x000000;
    public static int eMF_MIN_NET_CONN                    = 0x000001;
    public static int eMF_MIN_NET_END                     = 0x000002;
    public static int eMF_MIN_NET_SYS_DTIME_CHANGE     = 0x000003;
    public static int eMF_MIN_NET_SYS_RESTART                  = 0x000004;
    public static int eMF_MIN_NET_SYS_FACTORY_DEFAULT       = 0x000005;
    public static int eMF_MIN_NET_SETUP_SYS_INFO                     = 0x000006;
    public static int eMF_MIN_NET_SETUP_SYS_USER                 = 0x000007;
    public static int eMF_MIN_NET_SETUP_SYS_HDD_OPT             = 0x000008;
    public static int eMF_MIN_NET_SETUP_DEV_CAMERA            = 0x000009;
    public static int eMF_MIN_NET_SETUP_DEV_AUDIO             = 0x00000A;
    public static int eMF_MIN_NET_SETUP_EVNT_SENSOR         = 0x00000B;
    public static int eMF_MIN_NET_SETUP_EVNT_MOALARM       = 0x00000C;
    public static int eMF_MIN_NET_SETUP_EVNT_EXALARM       = 0x00000D;
    public static int eMF_MIN_NET_SETUP_DEV_PTZ              = 0x00000E;
    public static int eMF_MIN_NET_SETUP_REC_CAMERA         = 0x00000F;
    public static int eMF_MIN_NET_SETUP_REC_SCHEDULE      = 0x000010;
    public static int eMF_MIN_NET_SETUP_REC_AUTODEL          = 0x000011;
    public static int eMF_MIN_NET_SETUP_NET_INFO                   = 0x000012;
    public static int eMF_MIN_NET_SETUP_NET_DDNS                   = 0x000013;
    public static int eMF_MIN_NET_SETUP_NET_NOTIFY                   = 0x000014;
    public static int eMF_MIN_NET_SETUP_DEV_POS                 = 0x000015;
    public static int eMF_MIN_NET_SETUP_REC_QSET               = 0x000016;

    /**
     * Written in decimal: 200 is 0xC8. It continues the 50-step spacing of the flat bases
     * eMF_SYSTEM 0, eMF_EVNT 50, eMF_SETUP 100 and eMF_NET 150.
     */
    public static int eMF_REC                     = 200;


    /**
     * Face minors. Only DETECTED and MATCHED resolve a resource in the dictionary; the other four
     * entries are quoted.
     */
    public static int eMF_MIN_FACE_ALL                       = 0x000000;
    public static int eMF_MIN_FACE_REGISTERED          = 0x000001;
    public static int eMF_MIN_FACE_SETUP                     = 0x000002;
    public static int eMF_MIN_FACE_DETECTED                = 0x000003;
    public static int eMF_MIN_FACE_MATCHED               = 0x000004;
    public static int eMF_MIN_FACE_CONFIRMED            = 0x000005;

    /**
     * Minor codes for eMF_MAJ_HIK_EVNT run from 0x00 to 0x16, and all 23 appear as keys in that
     * major's map.
     */
    public static int eMF_MIN_HIK_EVNT_ALL                                     = 0x000000;
    public static int eMF_MIN_HIK_EVNT_IO                                   = 0x000001;
    public static int eMF_MIN_HIK_EVNT_VMD                                  = 0x000002;
    public static int eMF_MIN_HIK_EVNT_VIDEOLOSS             = 0x000003;
    public static int eMF_MIN_HIK_EVNT_SHELTERALARM          = 0x000004;
    public static int eMF_MIN_HIK_EVNT_FACEDETECTION        = 0x000005;
    public static int eMF_MIN_HIK_EVNT_DEFOCUS              = 0x000006;
    public static int eMF_MIN_HIK_EVNT_AUDIOEXCEPTION       = 0x000007;
    public static int eMF_MIN_HIK_EVNT_SCENECHANGEDETECTION = 0x000008;
    public static int eMF_MIN_HIK_EVNT_FILEDDETECTION       = 0x000009;
    public static int eMF_MIN_HIK_EVNT_LINEDETECTION        = 0x00000A;
    public static int eMF_MIN_HIK_EVNT_REGIONENTRANCE       = 0x00000B;
    public static int eMF_MIN_HIK_EVNT_REGIONEXITING        = 0x00000C;
    public static int eMF_MIN_HIK_EVNT_LOITERING            = 0x00000D;
    public static int eMF_MIN_HIK_EVNT_GROUP                = 0x00000E;
    public static int eMF_MIN_HIK_EVNT_RAPIDMOVE            = 0x00000F;
    public static int eMF_MIN_HIK_EVNT_PARKING              = 0x000010;
    public static int eMF_MIN_HIK_EVNT_UNATTENDEDBAGGAGE    = 0x000011;
    public static int eMF_MIN_HIK_EVNT_ATTENDEDBAGGAGE      = 0x000012;
    public static int eMF_MIN_HIK_EVNT_PIR                  = 0x000013;
    public static int eMF_MIN_HIK_EVNT_PEOPLEDETECTION      = 0x000014;
    public static int eMF_MIN_HIK_EVNT_THERMAL              = 0x000015;
    public static int eMF_MIN_HIK_EVNT_PARKING_LPR          = 0x000016;

    /**
     * Face-recognition minors. The last field's name starts with "get", but it is a plain int
     * field with value 6, stored under the key "6".
     */
    public static int eMF_MIN_FACE_HR_ALL                       = 0x000000;
    public static int eMF_MIN_FACE_HR_REGISTER                  = 0x000001;
    public static int eMF_MIN_FACE_HR_SETUP                     = 0x000002;
    public static int eMF_MIN_FACE_HR_DETECTED                  = 0x000003;
    public static int eMF_MIN_FACE_HR_MATCHED                   = 0x000004;
    public static int eMF_MIN_FACE_HR_PASSFLOW_IN               = 0x000005;
    public static int geteMF_MIN_FACE_HR_PASSFLOW_OUT           = 0x000006;

    /**
     * Environment sensor minors from 0 to 6. Their dictionary entries are all in the quoted form.
     */
    public static int eMF_MIN_ENV_SENSOR_ALL                       = 0x000000;
    public static int eMF_MIN_ENV_SENSOR_TEMPERATURE               = 0x000001; //온도
    public static int eMF_MIN_ENV_SENSOR_HUMIDITY                  = 0x000002; //습도
    public static int eMF_MIN_ENV_SENSOR_TVOC                           = 0x000003; //TVOC(총휘발성유기화합물)
    public static int eMF_MIN_ENV_SENSOR_CO2                            = 0x000004; //CO2
    public static int eMF_MIN_ENV_SENSOR_PARTICULATE_PM10               = 0x000005; //미세먼지(PM10)
    public static int eMF_MIN_ENV_SENSOR_PARTICULATE_PM2_5              = 0x000006; //초미세먼지(PM2.5)

    /**
     * IOT box minors from 0 to 0x0E. All 15 appear in the eMF_MAJ_IOT_BOX map, every one in the
     * quoted form.
     */
    public static int eMF_MIN_IOT_BOX_ALL                           			= 0x000000;
    public static int eMF_MIN_IOT_BOX_SENSOR_EMERGENCY_BELL_INDOOR        	= 0x000001; //비상벨(실내)
    public static int eMF_MIN_IOT_BOX_SENSOR_EMERGENCY_BELL_OUTDOOR		  = 0x000002; //비상벨(실외)
    public static int eMF_MIN_IOT_BOX_SENSOR_SCREAM_DETECT                 	= 0x000003; //괴성 감지
    public static int eMF_MIN_IOT_BOX_SENSOR_MAGNETIC_SENSOR_DOOR      	= 0x000004; //마그네틱센서(문)
    public static int eMF_MIN_IOT_BOX_SENSOR_MAGNETIC_SENSOR_DOOR_LONG_OPEN = 0x000005; //마그네틱센서(문) 장시간 열림 감지
    public static int eMF_MIN_IOT_BOX_SENSOR_MAGNETIC_SENSOR_CASHBOX     	= 0x000006; //마그네틱센서(금고)
    public static int eMF_MIN_IOT_BOX_SENSOR_MAGNETIC_SENSOR_REFRIGERATOR  	= 0x000007; //마그네틱센서(냉동기)
    public static int eMF_MIN_IOT_BOX_RELAY_RESET_ACCESS_AUTH             	= 0x000008; //ACCESS_AUTH
    public static int eMF_MIN_IOT_BOX_RELAY_RESET_KIOSK1                  	= 0x000009; //RESET_KIOSK1
    public static int eMF_MIN_IOT_BOX_RELAY_RESET_KIOSK2                  	= 0x00000A; //RESET_KIOSK2
    public static int eMF_MIN_IOT_BOX_RELAY_DOOR_LOCK                   		= 0x00000B; //DOOR_LOCK
    public static int eMF_MIN_IOT_BOX_RELAY_BEACON								   				= 0x00000C; //BEACON
    public static int eMF_MIN_IOT_BOX_RELAY_LIGHT 																= 0x00000D; //LIGHT
    public static int eMF_MIN_IOT_BOX_ACCESS_AUTH 	                              = 0x00000E; //ACCESS_AUTH


    /**
     * TVT face minors. In the dictionary, DETECTED (3) loads the same resource as the
     * face-recognition DETECTED entry.
     */
    public static int eMF_MIN_FACE_TVT_ALL                       = 0x000000;
    public static int eMF_MIN_FACE_TVT_REGISTER                  = 0x000001;
    public static int eMF_MIN_FACE_TVT_SETUP                     = 0x000002;
    public static int eMF_MIN_FACE_TVT_DETECTED                  = 0x000003;
    public static int eMF_MIN_FACE_TVT_MATCHED                   = 0x000004;

    /**
     * AI box minors from 0 to 3, all used as keys under eMF_MAJ_AI_BOX.
     */
    public static int eMF_MIN_AI_BOX_ALL      = 0x000000;
    public static  int eMF_MIN_AI_BOX_FALLE                  = 0x000001;
    public static int eMF_MIN_AI_BOX_STOP          = 0x000002;
    public static int eMF_MIN_AI_BOX_LOITERING        = 0x000003;

    /**
     * These minors are used as keys in the eMF_MAJ_FOCUS_AI_CAM (111) map. The
     * eMF_MAJ_FOCUS_AI_BOX (113) map is empty, so lookups under 113 return "No Minor Object".
     */
    public static  int eMF_MIN_FOCUS_AI_BOX_ALL                      = 0x000000;
	public static  int eMF_MIN_FOCUS_AI_BOX_DETECTING                = 0x000001;
	public static  int eMF_MIN_FOCUS_AI_BOX_CAR                      = 0x000002;
	public static  int eMF_MIN_FOCUS_AI_BOX_CAR_PARKING              = 0x000003;
	public static  int eMF_MIN_FOCUS_AI_BOX_ROAMING                  = 0x000004;
	public static  int eMF_MIN_FOCUS_AI_BOX_OCCUPANCY                = 0x000005;
	public static  int eMF_MIN_FOCUS_AI_BOX_FALLDOWN                 = 0x000006;
	public static  int eMF_MIN_FOCUS_AI_BOX_NO_MASK                  = 0x000007;
	public static  int eMF_MIN_FOCUS_AI_BOX_NO_HELMET                = 0x000008;
	public static  int eMF_MIN_FOCUS_AI_BOX_GARBAGE                  = 0x000009;
	public static  int eMF_MIN_FOCUS_AI_BOX_PERSON                   = 0x00000A;
	public static  int eMF_MIN_FOCUS_AI_BOX_PEOPLE_COUNT             = 0x00000B;
	public static  int eMF_MIN_FOCUS_AI_BOX_FACE_RECOGNITION         = 0x00000C;

	/**
	 * LPR minors. Only DETECTED and MATCHED resolve a resource; the other entries are quoted.
	 */
	public static  int eMF_MIN_LPR_ALL                                             = 0x000000;
    public static  int eMF_MIN_LPR_REGISTERED                               = 0x000001;
    public static  int eMF_MIN_LPR_SETUP                                          = 0x000002;
    public static  int eMF_MIN_LPR_DETECTED                                     = 0x000003;
    public static  int eMF_MIN_LPR_MATCHED                                     = 0x000004;

    /**
     * 0xFE (254) and the next constant 0xFF (255) are separate from eMF_MAJ_ANY (6). Neither is
     * used as a dictionary key in this constructor.
     */
    public static int eMF_ANY                       = 0x0000FE;

    public static int eMF_INVAIL                     = 0x0000FF;
     
     
    /**
     * Context captured at construction. The dictionary initializers read it once, and
     * getEventString reads it again on every LPR call.
     */
    Context sctx;
    /**
     * Public, mutable nested map. The outer key is the decimal string of a major code; the inner
     * key is the decimal string of a minor code; the value is an array indexed by the detail
     * level. Because the field is public, callers can add or replace entries, and getEventMsg will
     * see them.
     */
    public Map<String, Map<String, String[]>> dicMajor_Minor_Msg;
    
    /**
     * Builds the whole dictionary eagerly, so every getString call below runs here. A null Context
     * throws NullPointerException at the first such call. Text resolved here keeps the Context's
     * configuration at this moment and is not refreshed until a new instance is built.
     */
    public nEventType(Context mscontext)
    {
        // This must stay ahead of the map construction. The anonymous HashMap initializers below
        // run inside this constructor and read sctx through the enclosing instance, so assigning
        // it afterwards would make those getString calls run on null.
        sctx = mscontext;
        // entries in quotes hold the lookup text itself, not a resource string
        dicMajor_Minor_Msg= new HashMap<String, Map<String, String[]>>(){{
            // Each value uses double-brace initialization: an anonymous HashMap subclass whose
            // instance initializer calls put, and which holds a reference to this nEventType. The
            // ALL major's initializer contains only an empty statement, so its map is empty and
            // major 0 yields "No Minor Object".
            put("" + eMF_MAJ_ALL, new HashMap<String,String[]>(){
                {
                  ;
                }
            });

            // Each system entry is a one-element array, so any non-negative detail returns index
            // 0. Entries that call getString are resolved now; the quoted ones come back exactly
            // as written.
            put("" + eMF_MAJ_SYSTEM, new HashMap<String,String[]>(){
                {
                    put("" + eMF_MIN_SYS_ALL, new String[]{"sctx.getString(R.string.eMF_MIN_SYS_ALL)"});
                    put("" +  eMF_MIN_SYS_START,new String[]{ sctx.getString(R.string.eMF_MIN_SYS_START)});
                    put("" +  eMF_MIN_SYS_START_WATCHDOG_REBOOT,new String[]{ sctx.getString(R.string.eMF_MIN_SYS_START_WATCHDOG_REBOOT)});
                    put("" +  eMF_MIN_SYS_START_WATCHDOG_RESET,  new String[]{ sctx.getString(R.string.eMF_MIN_SYS_START_WATCHDOG_RESET)});
                    put("" +  eMF_MIN_SYS_END,  new String[]{ sctx.getString(R.string.eMF_MIN_SYS_END)});
                    put("" +  eMF_MIN_SYS_RESTART,  new String[]{ sctx.getString(R.string.eMF_MIN_SYS_RESTART)});
                    put("" +  eMF_MIN_SYS_LOGIN , new String[]{ "sctx.getString(R.string.eMF_MIN_SYS_LOGIN)"});
                    put("" +  eMF_MIN_SYS_LOGOUT,  new String[]{ "sctx.getString(R.string.eMF_MIN_SYS_LOGOUT)"});
                    put("" +  eMF_MIN_SYS_BACKUP_START,  new String[]{ "sctx.getString(R.string.eMF_MIN_SYS_BACKUP_START)"});
                    put("" +  eMF_MIN_SYS_BACKUP_END,  new String[]{ "sctx.getString(R.string.eMF_MIN_SYS_BACKUP_END)"});
                    put("" +  eMF_MIN_SYS_EREC_START,  new String[]{ sctx.getString(R.string.eMF_MIN_SYS_EREC_START)});
                    put("" +  eMF_MIN_SYS_EREC_END,  new String[]{ sctx.getString(R.string.eMF_MIN_SYS_EREC_END)});
                    put("" +  eMF_MIN_SYS_DTIME_CHANGE,  new String[]{ "sctx.getString(R.string.eMF_MIN_SYS_DTIME_CHANGE)"});
                    put("" +  eMF_MIN_SYS_FW_UPGRADE,  new String[]{ "sctx.getString(R.string.eMF_MIN_SYS_FW_UPGRADE)"});
                    put("" +  eMF_MIN_SYS_FW_UPGRADE_REMOTE,  new String[]{ "sctx.getString(R.string.eMF_MIN_SYS_FW_UPGRADE_REMOTE)"});
                    put("" +  eMF_MIN_SYS_SETUP_IMPORT,  new String[]{ "sctx.getString(R.string.eMF_MIN_SYS_SETUP_IMPORT)"});
                    put("" +  eMF_MIN_SYS_SETUP_EXPORT,  new String[]{ "sctx.getString(R.string.eMF_MIN_SYS_SETUP_EXPORT)"});
                    put("" +  eMF_MIN_SYS_HDD_FORMAT,  new String[]{ sctx.getString(R.string.eMF_MIN_SYS_HDD_FORMAT)});
                    put("" +  eMF_MIN_SYS_HDD_RECFAIL,  new String[]{ sctx.getString(R.string.eMF_MIN_SYS_HDD_RECFAIL)});
                    put("" +  eMF_MIN_SYS_HDD_SMART_WARN,  new String[]{ sctx.getString(R.string.eMF_MIN_SYS_HDD_SMART_WARN)});
                    put("" +  eMF_MIN_SYS_FACTORY_DEFAULT,  new String[]{ sctx.getString(R.string.eMF_MIN_SYS_FACTORY_DEFAULT)});
                    put("" +  eMF_MIN_SYS_STARTUP_WIZARD,  new String[]{ "sctx.getString(R.string.eMF_MIN_SYS_STARTUP_WIZARD)"});

                      
                }
            });

            // The event map mixes two-element arrays (start text, then end text) with one-element
            // arrays. A detail of 1 is meaningful only for the two-element ones.
            put("" + eMF_MAJ_EVNT, new HashMap<String,String[]>(){
                {

                    put("" +  eMF_MIN_EVNT_ALL, new String[]{ "sctx.getString(R.string.eMF_MIN_EVNT_ALL)"});
                    // For this two-element array, detail 0 returns the first resource and detail 1
                    // returns the resource whose id ends in _END. A detail of 2 or more falls back
                    // to index 0. For example, major 2, minor 1, detail 1 returns the SENSOR_END
                    // text.
                    put("" +  eMF_MIN_EVNT_SENSOR,   new String[]{  sctx.getString(R.string.eMF_MIN_EVNT_SENSOR),  sctx.getString(R.string.eMF_MIN_EVNT_SENSOR_END)} );
                    put("" +  eMF_MIN_EVNT_MOTION, new String[]{sctx.getString(R.string.eMF_MIN_EVNT_MOTION), sctx.getString(R.string.eMF_MIN_EVNT_MOTION_END)} );
                    put("" +  eMF_MIN_EVNT_VLOSS,   new String[]{  sctx.getString(R.string.eMF_MIN_EVNT_VLOSS), sctx.getString(R.string.eMF_MIN_EVNT_VLOSS_END)} );
                    // The trailing comma adds no element, so this array has length 1. Detail 1
                    // therefore returns index 0, unlike the three entries above it.
                    put("" +  eMF_MIN_EVNT_DISKFULL, new String[]{sctx.getString(R.string.eMF_MIN_EVNT_DISKFULL), } );
                    put("" +  eMF_MIN_EVNT_SENSOR_NET, new String[]{ "sctx.getString(R.string.eMF_MIN_EVNT_SENSOR_NET)"});
                    put("" +  eMF_MIN_EVNT_BELLSERVER,  new String[]{ "sctx.getString(R.string.eMF_MIN_EVNT_BELLSERVER)"});
                    put("" +  eMF_MIN_EVNT_KEYWORD, new String[]{ "sctx.getString(R.string.eMF_MIN_EVNT_KEYWORD)"});
                    put("" +  eMF_MIN_EVNT_THERMAL, new String[]{ sctx.getString(R.string.eMF_MIN_EVNT_THERMAL)});
                    put("" +  eMF_MIN_EVNT_PEOPLECOUNT, new String[]{ sctx.getString(R.string.eMF_MIN_EVNT_PEOPLECOUNT)});

                }
            });

            // Every SETUP entry is quoted, so no resource is loaded for this major. The trailing
            // comma in the SYS_USER array still leaves that array at length 1.
            put("" + eMF_MAJ_SETUP, new HashMap<String,String[]>(){
                {
                    put("" +  eMF_MIN_SETUP_ALL, new String[]{  "sctx.getString(R.string.eMF_MIN_SETUP_ALL)"});
                    put("" +  eMF_MIN_SETUP_BG,   new String[]{  "sctx.getString(R.string.eMF_MIN_SETUP_BG)"} );
                    put("" +  eMF_MIN_SETUP_END, new String[]{ "sctx.getString(R.string.eMF_MIN_SETUP_END)"} );
                    put("" +  eMF_MIN_SETUP_SYS_INFO,   new String[]{  "sctx.getString(R.string.eMF_MIN_SETUP_SYS_INFO)"} );
                    put("" +  eMF_MIN_SETUP_SYS_DISPLAY, new String[]{ "sctx.getString(R.string.eMF_MIN_SETUP_SYS_DISPLAY)"} );
                    put("" +  eMF_MIN_SETUP_SYS_USER, new String[]{ "sctx.getString(R.string.eMF_MIN_SETUP_SYS_USER)", } );
                    put("" +  eMF_MIN_SETUP_SYS_HDD_OPT, new String[]{ "sctx.getString(R.string.eMF_MIN_SETUP_SYS_HDD_OPT)"});
                    put("" +  eMF_MIN_SETUP_DEV_CAMERA,  new String[]{ "sctx.getString(R.string.eMF_MIN_SETUP_DEV_CAMERA)"});
                    put("" +  eMF_MIN_SETUP_DEV_AUDIO, new String[]{ "sctx.getString(R.string.eMF_MIN_SETUP_DEV_AUDIO)"});
                    put("" +  eMF_MIN_SETUP_EVNT_SENSOR, new String[]{ "sctx.getString(R.string.eMF_MIN_SETUP_EVNT_SENSOR)"});
                    put("" +  eMF_MIN_SETUP_EVNT_MOALARM, new String[]{ "sctx.getString(R.string.eMF_MIN_SETUP_EVNT_MOALARM)"});
                    put("" +  eMF_MIN_SETUP_EVNT_EXALARM,  new String[]{ "sctx.getString(R.string.eMF_MIN_SETUP_EVNT_EXALARM)"});
                    put("" +  eMF_MIN_SETUP_DEV_PTZ, new String[]{ "sctx.getString(R.string.eMF_MIN_SETUP_DEV_PTZ)"});
                    put("" +  eMF_MIN_SETUP_REC_CAMERA, new String[]{ "sctx.getString(R.string.eMF_MIN_SETUP_REC_CAMERA)"});
                    put("" +  eMF_MIN_SETUP_REC_SCHEDULE, new String[]{ "sctx.getString(R.string.eMF_MIN_SETUP_REC_SCHEDULE)"});
                    put("" +  eMF_MIN_SETUP_REC_AUTODEL,  new String[]{ "sctx.getString(R.string.eMF_MIN_SETUP_REC_AUTODEL)"});
                    put("" +  eMF_MIN_SETUP_NET_INFO, new String[]{ "sctx.getString(R.string.eMF_MIN_SETUP_NET_INFO)"});
                    put("" +  eMF_MIN_SETUP_NET_DDNS,  new String[]{ "sctx.getString(R.string.eMF_MIN_SETUP_NET_DDNS)"});
                    put("" +  eMF_MIN_SETUP_NET_NOTIFY, new String[]{ "sctx.getString(R.string.eMF_MIN_SETUP_NET_NOTIFY)"});
                    put("" +  eMF_MIN_SETUP_DEV_POS, new String[]{ "sctx.getString(R.string.eMF_MIN_SETUP_DEV_POS)"});
                    put("" +  eMF_MIN_SETUP_REC_QSET, new String[]{ "sctx.getString(R.string.eMF_MIN_SETUP_REC_QSET)"});
                    put("" +  eMF_MIN_SETUP_DEV_KEYBD,  new String[]{ "sctx.getString(R.string.eMF_MIN_SETUP_DEV_KEYBD)"});
                    put("" +  eMF_MIN_SETUP_NET_MOBILE, new String[]{ "sctx.getString(R.string.eMF_MIN_SETUP_NET_MOBILE)"});
                    put("" +  eMF_MIN_SETUP_NET_P2P,  new String[]{ "sctx.getString(R.string.eMF_MIN_SETUP_NET_P2P)"});
                    put("" +  eMF_MIN_SETUP_SYS_INFO_TIME,  new String[]{ "sctx.getString(R.string.eMF_MIN_SETUP_SYS_INFO_TIME)"});
                    put("" +  eMF_MIN_SETUP_SYS_PRODOCT_REGI,  new String[]{ "sctx.getString(R.string.eMF_MIN_SETUP_SYS_PRODOCT_REGI)"});
                    put("" +  eMF_MIN_SETUP_EVNT_BELLSVRALARM,  new String[]{ "sctx.getString(R.string.eMF_MIN_SETUP_EVNT_BELLSVRALARM)"});

                }
            });

            // All 23 NET entries are quoted, one element each.
            put("" + eMF_MAJ_NET, new HashMap<String,String[]>(){
                {
                    put("" +  eMF_MIN_NET_ALL, new String[]{"sctx.getString(R.string.eMF_MIN_NET_ALL)"});
                    put("" +  eMF_MIN_NET_CONN, new String[]{"sctx.getString(R.string.eMF_MIN_NET_CONN)"});
                    put("" +  eMF_MIN_NET_END,   new String[]{ "sctx.getString(R.string.eMF_MIN_NET_END)"});
                    put("" +  eMF_MIN_NET_SYS_DTIME_CHANGE, new String[]{ "sctx.getString(R.string.eMF_MIN_NET_SYS_DTIME_CHANGE)"});
                    put("" +  eMF_MIN_NET_SYS_RESTART,   new String[]{  "sctx.getString(R.string.eMF_MIN_NET_SYS_RESTART)"});
                    put("" +  eMF_MIN_NET_SYS_FACTORY_DEFAULT, new String[]{ "sctx.getString(R.string.eMF_MIN_NET_SYS_FACTORY_DEFAULT)"});
                    put("" +  eMF_MIN_NET_SETUP_SYS_INFO, new String[]{  "sctx.getString(R.string.eMF_MIN_NET_SETUP_SYS_INFO)"});
                    put("" +  eMF_MIN_NET_SETUP_SYS_USER, new String[]{ "sctx.getString(R.string.eMF_MIN_NET_SETUP_SYS_USER)"});
                    put("" +  eMF_MIN_NET_SETUP_SYS_HDD_OPT,  new String[]{  "sctx.getString(R.string.eMF_MIN_NET_SETUP_SYS_HDD_OPT)"});
                    put("" +  eMF_MIN_NET_SETUP_DEV_CAMERA, new String[]{"sctx.getString(R.string.eMF_MIN_NET_SETUP_DEV_CAMERA)"});
                    put("" +  eMF_MIN_NET_SETUP_DEV_AUDIO, new String[]{  "sctx.getString(R.string.eMF_MIN_NET_SETUP_DEV_AUDIO)"});
                    put("" +  eMF_MIN_NET_SETUP_EVNT_SENSOR,   new String[]{ "sctx.getString(R.string.eMF_MIN_NET_SETUP_EVNT_SENSOR)"});
                    put("" +  eMF_MIN_NET_SETUP_EVNT_MOALARM,    new String[]{"sctx.getString(R.string.eMF_MIN_NET_SETUP_EVNT_MOALARM)"});
                    put("" +  eMF_MIN_NET_SETUP_EVNT_EXALARM,     new String[]{ "sctx.getString(R.string.eMF_MIN_NET_SETUP_EVNT_EXALARM)"});
                    put("" +  eMF_MIN_NET_SETUP_DEV_PTZ, new String[]{ "sctx.getString(R.string.eMF_MIN_NET_SETUP_DEV_PTZ)"});
                    put("" +  eMF_MIN_NET_SETUP_REC_CAMERA,  new String[]{ "sctx.getString(R.string.eMF_MIN_NET_SETUP_REC_CAMERA)"});
                    put("" +  eMF_MIN_NET_SETUP_REC_SCHEDULE, new String[]{  "sctx.getString(R.string.eMF_MIN_NET_SETUP_REC_SCHEDULE)"});
                    put("" +  eMF_MIN_NET_SETUP_REC_AUTODEL,   new String[]{  "sctx.getString(R.string.eMF_MIN_NET_SETUP_REC_AUTODEL)"});
                    put("" +  eMF_MIN_NET_SETUP_NET_INFO,   new String[]{  "sctx.getString(R.string.eMF_MIN_NET_SETUP_NET_INFO)"});
                    put("" +  eMF_MIN_NET_SETUP_NET_DDNS,   new String[]{  "sctx.getString(R.string.eMF_MIN_NET_SETUP_NET_DDNS)"});
                    put("" +  eMF_MIN_NET_SETUP_NET_NOTIFY,   new String[]{  "sctx.getString(R.string.eMF_MIN_NET_SETUP_NET_NOTIFY)"});
                    put("" +  eMF_MIN_NET_SETUP_DEV_POS,   new String[]{  "sctx.getString(R.string.eMF_MIN_NET_SETUP_DEV_POS)"});
                    put("" +  eMF_MIN_NET_SETUP_REC_QSET,   new String[]{  "sctx.getString(R.string.eMF_MIN_NET_SETUP_REC_QSET)"});

                }
            });

            // REC and ANY below both get empty maps, so getEventMsg stops at its size check for
            // majors 5 and 6.
            put("" + eMF_MAJ_REC, new HashMap<String,String[]>(){
                {
                    ;

                }
            });

            put("" + eMF_MAJ_ANY, new HashMap<String,String[]>(){
                {

                }
            });

            // Face entries, each with one element. Detail never changes the result for this major.
            put("" + eMF_MAJ_FACE, new HashMap<String,String[]>(){
                {
                    put("" +  eMF_MIN_FACE_ALL, new String[]{ "sctx.getString(R.string.eMF_MIN_FACE_ALL)"});
                    put("" +  eMF_MIN_FACE_REGISTERED, new String[]{ "sctx.getString(R.string.eMF_MIN_FACE_REGISTERED)"});
                    put("" +  eMF_MIN_FACE_SETUP,   new String[]{  "sctx.getString(R.string.eMF_MIN_FACE_SETUP)"});
                    put("" +  eMF_MIN_FACE_DETECTED,   new String[]{  sctx.getString(R.string.eMF_MIN_FACE_DETECTED)});
                    put("" +  eMF_MIN_FACE_MATCHED,   new String[]{  sctx.getString(R.string.eMF_MIN_FACE_MATCHED)});
                    put("" +  eMF_MIN_FACE_CONFIRMED,  new String[]{  "sctx.getString(R.string.eMF_MIN_FACE_CONFIRMED)"});

                }
            });


            // LPR entries. getEventString appends the plate suffix only for this major, so the
            // detected and matched text appears with a plate label and the subStr argument.
            put("" + eMF_MAJ_LPR, new HashMap<String,String[]>(){
                {
                    put("" +  eMF_MIN_LPR_ALL, new String[]{ "sctx.getString(R.string.eMF_MIN_LPR_ALL)"});
                    put("" +  eMF_MIN_LPR_REGISTERED,   new String[]{ "sctx.getString(R.string.eMF_MIN_LPR_REGISTERED)"});
                    put("" +  eMF_MIN_LPR_SETUP,  new String[]{ "sctx.getString(R.string.eMF_MIN_LPR_SETUP)"});
                    put("" +  eMF_MIN_LPR_DETECTED,   new String[]{ sctx.getString(R.string.eMF_MIN_LPR_DETECTED)});
                    put("" +  eMF_MIN_LPR_MATCHED,   new String[]{ sctx.getString(R.string.eMF_MIN_LPR_MATCHED)});
                }
            });

            // ELEVATOR and VA get empty maps, so majors 102 and 103 return "No Minor Object".
            put("" + eMF_MAJ_ELEVATOR, new HashMap<String,String[]>(){
                {
                    ;

                }
            });

            put("" + eMF_MAJ_VA, new HashMap<String,String[]>(){
                {
                    ;

                }
            });


            // Hik event map with one-element arrays, mixing resolved and quoted entries.
            // getEventString adds the same channel suffix here as for eMF_MAJ_EVNT.
            put("" + eMF_MAJ_HIK_EVNT, new HashMap<String,String[]>(){
                {
                    put("" +  eMF_MIN_HIK_EVNT_ALL, new String[]{ "sctx.getString(R.string.eMF_MIN_HIK_EVNT_ALL)"});
                    put("" +  eMF_MIN_HIK_EVNT_IO,   new String[]{  "sctx.getString(R.string.eMF_MIN_HIK_EVNT_IO)"});
                    put("" +  eMF_MIN_HIK_EVNT_VMD,   new String[]{  "sctx.getString(R.string.eMF_MIN_HIK_EVNT_VMD)"});
                    put("" +  eMF_MIN_HIK_EVNT_VIDEOLOSS,   new String[]{  "sctx.getString(R.string.eMF_MIN_HIK_EVNT_VIDEOLOSS)"});
                    put("" +  eMF_MIN_HIK_EVNT_SHELTERALARM,   new String[]{  sctx.getString(R.string.eMF_MIN_HIK_EVNT_SHELTERALARM)});
                    put("" +  eMF_MIN_HIK_EVNT_FACEDETECTION,   new String[]{  sctx.getString(R.string.eMF_MIN_HIK_EVNT_FACEDETECTION)});
                    put("" +  eMF_MIN_HIK_EVNT_DEFOCUS,   new String[]{  "sctx.getString(R.string.eMF_MIN_HIK_EVNT_DEFOCUS)"});
                    put("" +  eMF_MIN_HIK_EVNT_AUDIOEXCEPTION,   new String[]{  sctx.getString(R.string.eMF_MIN_HIK_EVNT_AUDIOEXCEPTION)});
                    put("" +  eMF_MIN_HIK_EVNT_SCENECHANGEDETECTION,   new String[]{  sctx.getString(R.string.eMF_MIN_HIK_EVNT_SCENECHANGEDETECTION)});
                    put("" +  eMF_MIN_HIK_EVNT_FILEDDETECTION,   new String[]{  sctx.getString(R.string.eMF_MIN_HIK_EVNT_FILEDDETECTION)});
                    put("" +  eMF_MIN_HIK_EVNT_LINEDETECTION,   new String[]{  sctx.getString(R.string.eMF_MIN_HIK_EVNT_LINEDETECTION)});
                    put("" +  eMF_MIN_HIK_EVNT_REGIONENTRANCE,   new String[]{  sctx.getString(R.string.eMF_MIN_HIK_EVNT_REGIONENTRANCE)});
                    put("" +  eMF_MIN_HIK_EVNT_REGIONEXITING,   new String[]{  sctx.getString(R.string.eMF_MIN_HIK_EVNT_REGIONEXITING)});
                    put("" +  eMF_MIN_HIK_EVNT_LOITERING,   new String[]{  "sctx.getString(R.string.eMF_MIN_HIK_EVNT_LOITERING)"});
                    put("" +  eMF_MIN_HIK_EVNT_GROUP,   new String[]{  "sctx.getString(R.string.eMF_MIN_HIK_EVNT_GROUP)"});
                    put("" +  eMF_MIN_HIK_EVNT_RAPIDMOVE,   new String[]{  "sctx.getString(R.string.eMF_MIN_HIK_EVNT_RAPIDMOVE)"});
                    put("" +  eMF_MIN_HIK_EVNT_PARKING,   new String[]{  "sctx.getString(R.string.eMF_MIN_HIK_EVNT_PARKING)"});
                    put("" +  eMF_MIN_HIK_EVNT_UNATTENDEDBAGGAGE,   new String[]{  sctx.getString(R.string.eMF_MIN_HIK_EVNT_UNATTENDEDBAGGAGE)});
                    put("" +  eMF_MIN_HIK_EVNT_ATTENDEDBAGGAGE,   new String[]{  sctx.getString(R.string.eMF_MIN_HIK_EVNT_ATTENDEDBAGGAGE)});
                    put("" +  eMF_MIN_HIK_EVNT_PIR,   new String[]{  "sctx.getString(R.string.eMF_MIN_HIK_EVNT_PIR)"});
                    put("" +  eMF_MIN_HIK_EVNT_PEOPLEDETECTION,   new String[]{  sctx.getString(R.string.eMF_MIN_HIK_EVNT_PEOPLEDETECTION)});
                    put("" +  eMF_MIN_HIK_EVNT_THERMAL,   new String[]{  sctx.getString(R.string.eMF_MIN_HIK_EVNT_THERMAL)});
                    put("" +  eMF_MIN_HIK_EVNT_PARKING_LPR,   new String[]{  "sctx.getString(R.string.eMF_MIN_HIK_EVNT_PARKING_LPR)"});

                }
            });

            // In this map, DETECTED loads the Hik face-detection resource, not a FACE_HR one. The
            // TVT map below does the same, so all three places show identical text.
            put("" + eMF_MAJ_FACE_HR, new HashMap<String,String[]>(){
                {
                    put("" +  eMF_MIN_FACE_HR_ALL, new String[]{ "sctx.getString(R.string.eMF_MIN_FACE_HR_ALL)"});
                    put("" +  eMF_MIN_FACE_HR_REGISTER,   new String[]{ "sctx.getString(R.string.eMF_MIN_FACE_HR_REGISTER)"});
                    put("" +  eMF_MIN_FACE_HR_SETUP,   new String[]{ "sctx.getString(R.string.eMF_MIN_FACE_HR_SETUP)"});
                    put("" +  eMF_MIN_FACE_HR_DETECTED,   new String[]{sctx.getString(R.string.eMF_MIN_HIK_EVNT_FACEDETECTION)});
                    put("" +  eMF_MIN_FACE_HR_MATCHED,   new String[]{ "sctx.getString(R.string.eMF_MIN_FACE_HR_MATCHED)"});
                    put("" +  eMF_MIN_FACE_HR_PASSFLOW_IN,   new String[]{ "sctx.getString(R.string.eMF_MIN_FACE_HR_PASSFLOW_IN)"});
                    put("" +  geteMF_MIN_FACE_HR_PASSFLOW_OUT,   new String[]{ "sctx.getString(R.string.geteMF_MIN_FACE_HR_PASSFLOW_OUT)"});
                }
            });

            // VCA_UDP (106) has an empty map, so it behaves like an unknown major.
            put("" + eMF_MAJ_VCA_UDP, new HashMap<String,String[]>(){
                {

                    ;
                }
            });

            // All seven environment sensor entries are quoted.
            put("" + eMF_MAJ_ENV_SENSOR, new HashMap<String,String[]>(){
                {
                    put("" +  eMF_MIN_ENV_SENSOR_ALL, new String[]{ "sctx.getString(R.string.eMF_MIN_ENV_SENSOR_ALL)"});
                    put("" +  eMF_MIN_ENV_SENSOR_TEMPERATURE,   new String[]{ "sctx.getString(R.string.eMF_MIN_ENV_SENSOR_TEMPERATURE)"});
                    put("" +  eMF_MIN_ENV_SENSOR_HUMIDITY,   new String[]{ "sctx.getString(R.string.eMF_MIN_ENV_SENSOR_HUMIDITY)"});
                    put("" +  eMF_MIN_ENV_SENSOR_TVOC,   new String[]{ "sctx.getString(R.string.eMF_MIN_ENV_SENSOR_TVOC)"});
                    put("" +  eMF_MIN_ENV_SENSOR_CO2,   new String[]{ "sctx.getString(R.string.eMF_MIN_ENV_SENSOR_CO2)"});
                    put("" +  eMF_MIN_ENV_SENSOR_PARTICULATE_PM10,   new String[]{ "sctx.getString(R.string.eMF_MIN_ENV_SENSOR_PARTICULATE_PM10)"});
                    put("" +  eMF_MIN_ENV_SENSOR_PARTICULATE_PM2_5,   new String[]{ "sctx.getString(R.string.eMF_MIN_ENV_SENSOR_PARTICULATE_PM2_5)"});
                }
            });

            // AC_HIK (108) has an empty map, so it returns "No Minor Object".
            put("" + eMF_MAJ_AC_HIK, new HashMap<String,String[]>(){
                {

                    ;
                }
            });

            // All fifteen IOT box entries are quoted, one element each.
            put("" + eMF_MAJ_IOT_BOX, new HashMap<String,String[]>(){
                {
                    put("" +  eMF_MIN_IOT_BOX_ALL, new String[]{ "sctx.getString(R.string.eMF_MIN_IOT_BOX_ALL)"});
                    put("" +  eMF_MIN_IOT_BOX_SENSOR_EMERGENCY_BELL_INDOOR,   new String[]{ "sctx.getString(R.string.eMF_MIN_IOT_BOX_SENSOR_EMERGENCY_BELL_INDOOR)"});
                    put("" +  eMF_MIN_IOT_BOX_SENSOR_EMERGENCY_BELL_OUTDOOR,   new String[]{ "sctx.getString(R.string.eMF_MIN_IOT_BOX_SENSOR_EMERGENCY_BELL_OUTDOOR)"});
                    put("" +  eMF_MIN_IOT_BOX_SENSOR_SCREAM_DETECT,   new String[]{ "sctx.getString(R.string.eMF_MIN_IOT_BOX_SENSOR_SCREAM_DETECT)"});
                    put("" +  eMF_MIN_IOT_BOX_SENSOR_MAGNETIC_SENSOR_DOOR,   new String[]{ "sctx.getString(R.string.eMF_MIN_IOT_BOX_SENSOR_MAGNETIC_SENSOR_DOOR)"});
                    put("" +  eMF_MIN_IOT_BOX_SENSOR_MAGNETIC_SENSOR_DOOR_LONG_OPEN,   new String[]{ "sctx.getString(R.string.eMF_MIN_IOT_BOX_SENSOR_MAGNETIC_SENSOR_DOOR_LONG_OPEN)"});
                    put("" +  eMF_MIN_IOT_BOX_SENSOR_MAGNETIC_SENSOR_CASHBOX,   new String[]{ "sctx.getString(R.string.eMF_MIN_IOT_BOX_SENSOR_MAGNETIC_SENSOR_CASHBOX)"});
                    put("" +  eMF_MIN_IOT_BOX_SENSOR_MAGNETIC_SENSOR_REFRIGERATOR,   new String[]{ "sctx.getString(R.string.eMF_MIN_IOT_BOX_SENSOR_MAGNETIC_SENSOR_REFRIGERATOR)"});
                    put("" +  eMF_MIN_IOT_BOX_RELAY_RESET_ACCESS_AUTH,   new String[]{ "sctx.getString(R.string.eMF_MIN_IOT_BOX_RELAY_RESET_ACCESS_AUTH)"});
                    put("" +  eMF_MIN_IOT_BOX_RELAY_RESET_KIOSK1,   new String[]{ "sctx.getString(R.string.eMF_MIN_IOT_BOX_RELAY_RESET_KIOSK1)"});
                    put("" +  eMF_MIN_IOT_BOX_RELAY_RESET_KIOSK2,   new String[]{ "sctx.getString(R.string.eMF_MIN_IOT_BOX_RELAY_RESET_KIOSK2)"});
                    put("" +  eMF_MIN_IOT_BOX_RELAY_DOOR_LOCK,   new String[]{ "sctx.getString(R.string.eMF_MIN_IOT_BOX_RELAY_DOOR_LOCK)"});
                    put("" +  eMF_MIN_IOT_BOX_RELAY_BEACON,   new String[]{ "sctx.getString(R.string.eMF_MIN_IOT_BOX_RELAY_BEACON)"});
                    put("" +  eMF_MIN_IOT_BOX_RELAY_LIGHT,   new String[]{ "sctx.getString(R.string.eMF_MIN_IOT_BOX_RELAY_LIGHT)"});
                    put("" +  eMF_MIN_IOT_BOX_ACCESS_AUTH,   new String[]{ "sctx.getString(R.string.eMF_MIN_IOT_BOX_ACCESS_AUTH)"});
                }
            });

            // All four AI box entries are quoted. Their quoted text does not always repeat the
            // constant's own name.
            put("" + eMF_MAJ_AI_BOX, new HashMap<String,String[]>(){
                {
                    put("" +  eMF_MIN_AI_BOX_ALL, new String[]{ "sctx.getString(R.string.eMF_AI_BOX_ALL)"});
                    put("" +  eMF_MIN_AI_BOX_FALLE,   new String[]{ "sctx.getString(R.string.eMF_MIN_AI_BOX_FALLE)"});
                    put("" +  eMF_MIN_AI_BOX_STOP,   new String[]{ "sctx.getString(R.string.eMF_AI_BOX_STOP)"});
                    put("" +  eMF_MIN_AI_BOX_LOITERING,   new String[]{ "sctx.getString(R.string.eMF_AI_BOX_LOITERING)"});

                }
            });
            
            // This map sits under the FOCUS_AI_CAM major, but its keys come from the
            // eMF_MIN_FOCUS_AI_BOX_* constants, values 0 to 0x0C.
            put("" + eMF_MAJ_FOCUS_AI_CAM, new HashMap<String,String[]>(){
                {
                    put("" +  eMF_MIN_FOCUS_AI_BOX_ALL, new String[]{ "sctx.getString(R.string.eMF_FOCUS_AI_BOX_ALL)"});
                    put("" +  eMF_MIN_FOCUS_AI_BOX_DETECTING,   new String[]{ "sctx.getString(R.string.eMF_FOCUS_AI_BOX_DETECTING)"});
                    put("" +  eMF_MIN_FOCUS_AI_BOX_CAR,   new String[]{ "sctx.getString(R.string.eMF_FOCUS_AI_BOX_CAR)"});
                    put("" +  eMF_MIN_FOCUS_AI_BOX_CAR_PARKING,   new String[]{ "sctx.getString(R.string.eMF_FOCUS_AI_BOX_CAR_PARKING)"});
                    put("" +  eMF_MIN_FOCUS_AI_BOX_ROAMING,   new String[]{ "sctx.getString(R.string.eMF_FOCUS_AI_BOX_ROAMING)"});
                    put("" +  eMF_MIN_FOCUS_AI_BOX_OCCUPANCY,   new String[]{ "sctx.getString(R.string.eMF_FOCUS_AI_BOX_OCCUPANCY)"});
                    put("" +  eMF_MIN_FOCUS_AI_BOX_FALLDOWN,   new String[]{ "sctx.getString(R.string.eMF_MIN_FOCUS_AI_BOX_FALLDOWN)"});
                    put("" +  eMF_MIN_FOCUS_AI_BOX_NO_MASK,   new String[]{ "sctx.getString(R.string.eMF_FOCUS_AI_BOX_NO_MASK)"});
                    put("" +  eMF_MIN_FOCUS_AI_BOX_NO_HELMET,   new String[]{ "sctx.getString(R.string.eMF_FOCUS_AI_BOX_NO_HELMET)"});
                    put("" +  eMF_MIN_FOCUS_AI_BOX_GARBAGE,   new String[]{ "sctx.getString(R.string.eMF_FOCUS_AI_BOX_GARBAGE)"});
                    put("" +  eMF_MIN_FOCUS_AI_BOX_PERSON,   new String[]{ "sctx.getString(R.string.eMF_FOCUS_AI_BOX_PERSON)"});
                    put("" +  eMF_MIN_FOCUS_AI_BOX_PEOPLE_COUNT,   new String[]{ "sctx.getString(R.string.eMF_FOCUS_AI_BOX_PEOPLE_COUNT)"});
                    put("" +  eMF_MIN_FOCUS_AI_BOX_FACE_RECOGNITION,   new String[]{ "sctx.getString(R.string.eMF_FOCUS_AI_BOX_FACE_RECOGNITION)"});
                }
            });
            
            // POS, FOCUS_AI_BOX and TPZ_STUDIO all get empty maps. For these majors, the empty map
            // and the missing VA_TVT entry end in the same sentinel.
            put("" + eMF_MAJ_POS, new HashMap<String,String[]>(){
                {
                    ;
                }
            });
            
            put("" + eMF_MAJ_FOCUS_AI_BOX, new HashMap<String,String[]>(){
                {
                    ;
                }
            });
            
            put("" + eMF_MAJ_TPZ_STUDIO, new HashMap<String,String[]>(){
                {
                    ;
                }
            });

            // TVT face map, the last major added. Only DETECTED resolves a resource.
            put("" + eMF_MAJ_FACE_TVT, new HashMap<String,String[]>(){
                {
                    put("" +  eMF_MIN_FACE_TVT_ALL, new String[]{ "sctx.getString(R.string.eMF_MIN_FACE_TVT_ALL)"});
                    put("" +  eMF_MIN_FACE_TVT_REGISTER,   new String[]{ "sctx.getString(R.string.eMF_MIN_FACE_TVT_REGISTER)"});
                    put("" +  eMF_MIN_FACE_TVT_SETUP,   new String[]{ "sctx.getString(R.string.eMF_MIN_FACE_TVT_SETUP)"});
                    put("" +  eMF_MIN_FACE_TVT_DETECTED,   new String[]{sctx.getString(R.string.eMF_MIN_HIK_EVNT_FACEDETECTION)});
                    put("" +  eMF_MIN_FACE_TVT_MATCHED,   new String[]{ "sctx.getString(R.string.eMF_MIN_FACE_TVT_MATCHED)"});
                }
            });

        }};

    }


    /**
     * Two map lookups and an array index. It returns "No Minor Object" or "No Minor String"
     * instead of null or throwing when a key is missing. For example, major 2, minor 3, detail 0
     * returns the VLOSS text.
     */
    protected String getEventMsg(int major, int minor, int detail){
        // The "" + major conversion produces the same decimal text the constructor used for keys,
        // so 104 becomes "104". A negative major gives text such as "-1", which matches no key.
        Map<String,String[]> mp = dicMajor_Minor_Msg.get(""+ major);
        // A missing major (such as 116 or 50) and an empty one (such as 5) give the same answer,
        // so the caller cannot tell them apart.
        if(mp == null || mp.size() == 0){return "No Minor Object";}
        String [] rst = mp.get(""+minor);
        // An unknown minor returns this text. Every array built by the constructor has at least
        // one element, so the length-0 test only matters for entries that callers add to the
        // public map.
        if (rst == null || rst.length == 0){return  "No Minor String";}
        // Detail picks the array slot, and anything past the end falls back to slot 0; for
        // example, DISKFULL with detail 1 gives index 0. A negative detail also passes this
        // comparison, and the indexing then throws ArrayIndexOutOfBoundsException.
        if( detail < rst.length){
            return rst[detail];
        }else {
            return rst[0];
        }
    }
    
    /**
     * Gets the message from getEventMsg, then appends a suffix for some majors: type is printed as
     * a channel number, and subStr is used only for LPR. Sentinel text gets a suffix too; for
     * example, major 101 with minor 9 gives "No Minor String" followed by the plate suffix.
     */
    public String getEventString(int major, int minor, int detail, int type,  String subStr)
    {
        String ret = getEventMsg(major,minor,detail);
        // Case labels must be compile-time constants, which the final eMF_MAJ_* fields are. Majors
        // without a case, with no default branch, return the message unchanged.
        switch(major){
            case eMF_MAJ_EVNT :
                // For example, major 2, minor 2, detail 0, type 3 gives the motion text followed
                // by " (ch:3)".
                ret += " (ch:" + type + ")";
                break;
            case eMF_MAJ_LPR:
                // The plate label is fetched from the Context on each call, unlike the dictionary
                // text. A null subStr is concatenated as "null". Note the two spaces before "ch:".
                ret += " (" + sctx.getString(R.string.lpr_plate) + ": " + subStr + "  ch:" + type + ")";
                break;
            // This branch appends the same suffix as eMF_MAJ_EVNT, so Hik and native events show
            // their channel the same way.
            case eMF_MAJ_HIK_EVNT:
                ret += " (ch:" + type + ")";
                break;
        }
        return ret;
    }
}
