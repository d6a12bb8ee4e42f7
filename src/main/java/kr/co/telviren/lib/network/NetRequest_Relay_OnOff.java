/*
 * Serializes a relay command: the header, then the relay number and the action, one byte each.
 */
package kr.co.telviren.lib.network;

public class NetRequest_Relay_OnOff extends NetHdr_Packet {
	/*************************
	 * char: 채널번호
	 * char: 릴레이동작명령(0-닫기/ 1-열기)
	************************/
	public int  relayNum		= -1;		//byte
	public int  byAction 		= 0;		//byte
	
	public NetRequest_Relay_OnOff(){
		mPacketID				= 0x0A031001;
	}

	@Override
	public int getLength() {
		int total_len = super.getLength();
		
		total_len +=1;
		total_len +=1;
		
		return total_len;
	}

	@Override
	public int setPacket(byte[] buf, int pos)
	{
		int offset 		= pos;
		
		mAppedDataLen 	= getLength() - super.getLength();
		offset 			= super.setPacket(buf, offset);
		
		// Both ints are cut to their low byte; the default relayNum of -1 is sent as 0xFF, and 256
		// would become 0.
		buf[offset++] 	= (byte)relayNum;
		buf[offset++] 	= (byte)byAction;
		
		return offset;
	}

}
