/*
 * Channel-open request. The header is followed by a length-prefixed reqIP, then the access mode,
 * the channel number, date, time, dst and direction. clear restores the constructor defaults so
 * one instance can be reused.
 */
package kr.co.telviren.lib.network;

import kr.co.telviren.lib.util.NetworkUtil;

public class NetRequest_CH_Open extends NetHdr_Packet {

	public byte chNo;
	public byte accessMode;
	public int reqDate;
	public int reqTime;
	public String reqIP;
	public byte dst;
	public byte direction;
	
	public NetRequest_CH_Open()
	{
		super();
		mPacketID = 0x0A000002;
		chNo = (byte) 0xFF;
		accessMode = 0;
		reqDate = 0;
		reqTime = 0;
		reqIP = "";
		dst = 0;
		direction = 0;
	}
	
	@Override
	public int getLength()
	{
		// 2-byte IP length, the IP characters, access mode, channel, 4-byte date, 4-byte time, dst
		// and direction; an empty reqIP gives 12 + 14 = 26.
		return super.getLength() + 2 + reqIP.length() + 1 + 1 + 4 + 4 + 1 + 1;
	}

	@Override
	public int setPacket(byte[] buffer, int start) {

		mAppedDataLen = getLength() - super.getLength();
		
		int index = super.setPacket(buffer, start);
		
		// The character count is cast to short and written before the string, so the receiver
		// knows where the fixed fields resume.
		NetworkUtil.shortToByte(buffer, index, (short)reqIP.length());
		index += 2;
		NetworkUtil.stringToByte(buffer, index, reqIP);
		index += reqIP.length();
		// accessMode goes out before chNo, the reverse of their declaration order.
		buffer[index] = (byte) accessMode;
		index++;
		
		buffer[index] = (byte) chNo;
		index++;
		NetworkUtil.intToByte(buffer, index, reqDate);
		index += 4;
		NetworkUtil.intToByte(buffer, index, reqTime);
		index += 4;
		
		buffer[index] = (byte) dst;
		index++;
		
		buffer[index] = direction;
		index++;
		
		return index;
	}

    /**
     * Resets the packet ID and the default channel 0xFF as well as the header fields, which
     * super.Clear zeroes.
     */
    public void clear()
    {
        super.Clear();
        mPacketID = 0x0A000002;
        chNo = (byte) 0xFF;
        accessMode = 0;
        reqDate = 0;
        reqTime = 0;
        reqIP = "";
        dst = 0;
        direction = 0;
    }
}
