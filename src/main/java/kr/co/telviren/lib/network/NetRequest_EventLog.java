/*
 * Event-log request with a single 4-byte reqDate after the header.
 */
package kr.co.telviren.lib.network;

import kr.co.telviren.lib.util.NetworkUtil;

public class NetRequest_EventLog extends NetHdr_Packet {

    public int reqDate;

    public NetRequest_EventLog() {
        super();
        mPacketID = 0x0A0B0200;
        reqDate = 0;
    }

    @Override
    public int getLength() {
        // 16 bytes in all, so mAppedDataLen becomes 4.
        return super.getLength() + 4;
    }

    @Override
    public int setPacket(byte[] buffer, int start)
    {
        mAppedDataLen = getLength() - super.getLength();

        int index = super.setPacket(buffer, start);
        NetworkUtil.intToByte(buffer, index, reqDate);
        index += 4;
        return index;
    }
}
