/*
 * Stand-in for the vendor P2P SDK's IOTC API (com.tutk.IOTC), whose native libraries and P2P
 * servers cannot be had here. Only the members NetCore calls. No master server is contacted: a
 * UID is found through the system property "fnrelay." + UID (the relay shadow's setting), the
 * port on this machine's loopback where that device listens, and a session is a socket to it.
 * RDTAPIs carries a channel's bytes over its session's socket.
 */
package com.tutk.IOTC;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class IOTCAPIs {
    /** The open sessions by id. */
    static final Map<Integer, Socket> sessions = new ConcurrentHashMap<>();
    private static final AtomicInteger nextSession = new AtomicInteger();

    public static int IOTC_Initialize(int udpPort, String host1, String host2, String host3, String host4) {
        return 0;
    }

    /** The new session's id, or -1 for a UID no device is known by, -2 when the device does not answer. */
    public static int IOTC_Connect_ByUID(String uid) {
        String port = System.getProperty("fnrelay." + uid);
        if (port == null) {
            return -1;
        }
        try {
            Socket socket = new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(port));
            int sid = nextSession.getAndIncrement();
            sessions.put(sid, socket);
            return sid;
        } catch (IOException e) {
            return -2;
        }
    }

    public static void IOTC_Session_Close(int sid) {
        Socket socket = sessions.remove(sid);
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }

    public static void IOTC_DeInitialize() {
        for (int sid : sessions.keySet()) {
            IOTC_Session_Close(sid);
        }
    }
}
