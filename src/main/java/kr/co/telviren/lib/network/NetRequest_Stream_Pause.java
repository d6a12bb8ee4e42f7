/*
 * Serializes a stream pause control request: the channel byte and the mode cut to one byte, a
 * 2-byte body.
 */
package kr.co.telviren.lib.network;

public class NetRequest_Stream_Pause extends NetHdr_Packet {
	/*************************
	 * char  : 스트림 재생 제어
	 * char  : 스트림 재생 제어 모드
	************************/
	
	public byte  chNo			= -1;
	public int   mode	 		= 0;
	
	public NetRequest_Stream_Pause(){
		mPacketID				= 0x0A020008;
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
		
		// The cast on chNo changes nothing, since it is already a byte; a mode above 255 would
		// wrap, 256 becoming 0.
		buf[offset++] 	= (byte)chNo;
		buf[offset++] 	= (byte)mode;
		
		return offset;
	}

}
