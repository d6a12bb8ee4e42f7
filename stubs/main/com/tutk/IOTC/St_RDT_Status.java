/*
 * Stand-in for the vendor P2P SDK's RDT channel status (com.tutk.IOTC); RDTAPIs never fills it.
 */
package com.tutk.IOTC;

public class St_RDT_Status {
    public int BufSizeInRecvQueue;
}
