/*
 * Serializes a preset-set request: the header, then the channel byte, the preset byte and a
 * two-byte auto-end time, a 4-byte body.
 */
package kr.co.telviren.lib.network;

import kr.co.telviren.lib.util.NetworkUtil;

public class NetRequest_PresetSet extends NetHdr_Packet 
{
	/*************************
	 * char  : 카메라 채널번호
	 * char  : 프리셋
	 * short : 자동종료(-1 인경우 무한도로 제어)
	************************/

	public int  chNo			= -1; //byte
	public int  presetNo 		= 0; //byte
	public int  nAutoTime	 	= -1; //short
	
	public NetRequest_PresetSet(){
		mPacketID				= 0x0A030205;
	}
	
	@Override
	public int getLength() {
		int total_len = super.getLength();
		total_len +=1;
		total_len +=1;
		total_len +=2;
		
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
		
		// The int is narrowed to short first, so values outside -32768 to 32767 wrap; 40000, for
		// instance, is sent as -25536.
		NetworkUtil.shortToByte(buf, offset, (short) nAutoTime);
		offset += 2;
		
		return offset;
	}

}
