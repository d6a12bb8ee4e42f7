/*
 * Header-only request with packet ID 0x0A070003 and no payload.
 */
package kr.co.telviren.lib.network;

public class NetRequest_DynamicInfo extends NetHdr_Packet {


    public NetRequest_DynamicInfo()
    {
        super();
        mPacketID = 0x0A070003;
    }

    @Override
    public int getLength() {
        return super.getLength();
    }

    @Override
    public int setPacket(byte[] buffer, int start)
    {
        // Zero payload, so setPacket returns 12.
        mAppedDataLen = getLength() - super.getLength();

        int index = super.setPacket(buffer, start);

        return index;
    }
}
