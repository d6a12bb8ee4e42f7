/*
 * Attach reply with an empty body; parsing is a no-op and clear calls the base Clear.
 */
package kr.co.telviren.lib.network;

public class NetResponse_Device_Attach extends NetHdr_Packet{
    public void clear() {
        super.Clear();
    }

    public void parseData(byte[] body, int idx) {
        // no data.
    }

}
