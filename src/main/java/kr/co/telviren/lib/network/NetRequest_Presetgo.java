/*
 * Serializes a preset-go request with a 3-byte body: the channel, the preset number and an
 * execution-mode byte.
 */
package kr.co.telviren.lib.network;

public class NetRequest_Presetgo extends NetHdr_Packet 
{
	/*************************
	 * char  : 카메라 채널번호
	 * char  : 프리셋 번호
	 * char  : 명령실행모드(0:펜기록/ 1:운전 )
	************************/

	public int  chNo			= -1; //byte
	public int  presetNo 		= 0; //byte
	
	public NetRequest_Presetgo(){
		mPacketID				= 0x0A030207;
	}
	
	@Override
	public int getLength() {
		int total_len = super.getLength();
		total_len +=1;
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
		
		buf[offset++] 	= (byte)chNo;
		buf[offset++] 	= (byte)presetNo;
		// The mode byte has no field behind it and is written as 1 on every call.
		buf[offset++] 	= 1;
		
		return offset;
	}

}
