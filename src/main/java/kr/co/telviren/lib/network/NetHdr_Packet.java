/*
 * Base request header of three ints: packet ID, result and appended-data length. The request
 * classes extend it, overriding getLength and setPacket to place their payload right after it.
 */
package kr.co.telviren.lib.network;

import kr.co.telviren.lib.util.NetworkUtil;

public class NetHdr_Packet {
    public int mPacketID;
    public int mResult;
    public int mAppedDataLen;

    /**
     * 12 bytes, from three int fields of 4 bytes each.
     */
    public final int PACKET_HEADER_SIZE = 12;

    public NetHdr_Packet() {
        mPacketID = 0;
        mResult = 0;
        mAppedDataLen = 0;
    }

    /**
     * Reads offsets 0, 4 and 8, so data must hold at least 12 bytes.
     */
    public void parseData(byte[] data) {
        mPacketID = NetworkUtil.byteArrayToInt(data, 0);
        mResult = NetworkUtil.byteArrayToInt(data, 4);
        mAppedDataLen = NetworkUtil.byteArrayToInt(data, 8);
    }

    /**
     * Writes at buffer offsets 0, 4 and 8 and returns 12, the index where subclasses begin their
     * payload.
     */
    public int setPacket(byte[] buffer, int start) {
        NetworkUtil.intToByte(buffer, 0, mPacketID);
        NetworkUtil.intToByte(buffer, 4, mResult);
        NetworkUtil.intToByte(buffer, 8, mAppedDataLen);

        return PACKET_HEADER_SIZE;
    }

    public void Clear() {
        mPacketID = 0;
        mResult = 0;
        mAppedDataLen = 0;
    }

    public int getLength() {
        return PACKET_HEADER_SIZE;
    }
}
