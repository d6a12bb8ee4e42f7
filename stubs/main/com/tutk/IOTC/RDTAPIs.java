/*
 * Stand-in for the vendor P2P SDK's RDT API (com.tutk.IOTC): no P2P connection can be made, so
 * there is no channel to create, read, write or check, and those calls fail.
 */
package com.tutk.IOTC;

public class RDTAPIs {

    public static void RDT_Initialize() {
    }

    public static int RDT_Create(int sid, int timeoutMs, int channel) {
        return -1;
    }

    public static int RDT_Write(int rdt, byte[] buf, int len) {
        return -1;
    }

    public static int RDT_Read(int rdt, byte[] buf, int len, int timeoutMs) {
        return -1;
    }

    public static int RDT_Status_Check(int rdt, St_RDT_Status status) {
        return -1;
    }

    public static void RDT_Destroy(int rdt) {
    }

    public static void RDT_DeInitialize() {
    }
}
