/*
 * Stand-in for the vendor P2P SDK's RDT API (com.tutk.IOTC): a channel is opened on an IOTCAPIs
 * session and carries its bytes over the session's socket. Only the members NetCore calls;
 * channel ids start at 0, the lowest free one first. A failed call answers -1.
 */
package com.tutk.IOTC;

import java.io.IOException;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RDTAPIs {
    private static final Map<Integer, Socket> channels = new ConcurrentHashMap<>();

    public static void RDT_Initialize() {
    }

    public static synchronized int RDT_Create(int sid, int timeoutMs, int channel) {
        Socket socket = IOTCAPIs.sessions.get(sid);
        if (socket == null) {
            return -1;
        }
        int rdt = 0;
        while (channels.containsKey(rdt)) {
            rdt++;
        }
        channels.put(rdt, socket);
        return rdt;
    }

    public static int RDT_Write(int rdt, byte[] buf, int len) {
        Socket socket = channels.get(rdt);
        if (socket == null) {
            return -1;
        }
        try {
            socket.getOutputStream().write(buf, 0, len);
            return len;
        } catch (IOException e) {
            return -1;
        }
    }

    /** Up to len bytes that arrive within the timeout: 0 for len 0, -1 on a timeout or a closed session. */
    public static int RDT_Read(int rdt, byte[] buf, int len, int timeoutMs) {
        if (len == 0) {
            return 0;
        }
        Socket socket = channels.get(rdt);
        if (socket == null) {
            return -1;
        }
        try {
            socket.setSoTimeout(timeoutMs);
            return socket.getInputStream().read(buf, 0, len);
        } catch (IOException e) {
            return -1;
        }
    }

    /** Fills in the bytes waiting to be read. */
    public static int RDT_Status_Check(int rdt, St_RDT_Status status) {
        Socket socket = channels.get(rdt);
        if (socket == null) {
            return -1;
        }
        try {
            status.BufSizeInRecvQueue = socket.getInputStream().available();
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public static void RDT_Destroy(int rdt) {
        channels.remove(rdt);
    }

    public static void RDT_DeInitialize() {
        channels.clear();
    }
}
