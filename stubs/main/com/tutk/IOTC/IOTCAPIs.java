/*
 * Stand-in for the vendor P2P SDK's IOTC API (com.tutk.IOTC), whose native libraries and
 * P2P servers cannot be had here. Only the members NetCore calls; every call answers that no
 * P2P connection can be made, so NetCore takes its failure path.
 */
package com.tutk.IOTC;

public class IOTCAPIs {

    public static int IOTC_Initialize(int udpPort, String host1, String host2, String host3, String host4) {
        return -1;
    }

    public static int IOTC_Connect_ByUID(String uid) {
        return -1;
    }

    public static void IOTC_Session_Close(int sid) {
    }

    public static void IOTC_DeInitialize() {
    }
}
