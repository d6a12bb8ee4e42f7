/*
 * Stand-in for the vendor P2P SDK's RDT channel status (com.tutk.IOTC): RDTAPIs.RDT_Status_Check
 * fills in the bytes waiting to be read.
 */
package com.tutk.IOTC;

public class St_RDT_Status {
    public int BufSizeInRecvQueue;
}
