/*
 * Channel-close request whose only payload is the channel byte ch.
 */
package kr.co.telviren.lib.network;

public class NetRequest_CH_Close extends NetHdr_Packet {

    public byte ch;
    public NetRequest_CH_Close() {
        super();
        mPacketID = 0x0A090000;
    }

    @Override
    public int getLength() {
        return super.getLength() + 1;
    }

    @Override
    public int setPacket(byte[] buffer, int start)
    {

        // Evaluates to 13 - 12 = 1, so mAppedDataLen covers just the channel byte.
        mAppedDataLen = getLength() - super.getLength();

        int index = super.setPacket(buffer, start);
        buffer[index] = ch;
        
        index += 1;
        
        return index;
    }
}
