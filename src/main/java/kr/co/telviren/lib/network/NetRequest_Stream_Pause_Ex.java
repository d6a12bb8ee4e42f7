/*
 * Serializes the multi-channel pause request: the vers byte and the mode cut to one byte, making a
 * 2-byte body.
 */
package kr.co.telviren.lib.network;

public class NetRequest_Stream_Pause_Ex extends NetHdr_Packet {
	/*************************
	 * char  : 스트림 재생 제어 멀티채널
	 * char  : 스트림 재생 제어 모드
	************************/
	
	public byte  vers			;
	public int   mode	 		= 0;
	
	public NetRequest_Stream_Pause_Ex(){
		mPacketID				= 0x0C020008;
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
		
		buf[offset++] 	= vers;
		buf[offset++] 	= (byte)mode;
		
		return offset;
	}

}
