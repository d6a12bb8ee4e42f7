/*
 * Minor type codes within the EVNT major type: 0 asks for all, and each value from 1 to 6 selects
 * a single kind of event.
 */
package kr.co.telviren.lib;

public class nEType_Ex_Min_evnt // EVNT
{
// //////////////////////////////////////////////////////
// // minor type in EVNT (COMMON EVENTS)
public static int LOG_REQ_MIN_TYPE_EVNT_ALL = 0;
public static int LOG_REQ_MIN_TYPE_EVNT_SENSOR = 1;
public static int LOG_REQ_MIN_TYPE_EVNT_MOTION = 2;
public static int LOG_REQ_MIN_TYPE_EVNT_VLOSS = 3;
public static int LOG_REQ_MIN_TYPE_EVNT_DISKFULL = 4;
public static int LOG_REQ_MIN_TYPE_EVNT_SENSOR_NET = 5;
public static int LOG_REQ_MIN_TYPE_EVNT_BELLSERVER = 6;
}
