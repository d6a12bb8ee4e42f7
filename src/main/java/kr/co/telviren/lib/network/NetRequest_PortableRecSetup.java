/*
 * Serializes a request that registers or unregisters a recording channel: the header, two single
 * bytes, then two fixed 48-byte string fields, 98 body bytes in all.
 */
package kr.co.telviren.lib.network;

import kr.co.telviren.lib.util.NetworkUtil;

public class NetRequest_PortableRecSetup extends NetHdr_Packet 
{
	/*************************
	 * char      : 녹화 채널번호
	 * char      : 0:체널등록해제/ 1:체널등록
	 * 
	 * char[48]   : key
	 * char[48]   : deviceKey
	************************/
	
	public byte channel       = 0; //byte
	public byte on_off 		  = 0; //byte
	public String key 		  = "";
	public String deviceKey   = "";
	
	public NetRequest_PortableRecSetup(){
		mPacketID				= 0x0A040008;
	}
	
	@Override
	public int getLength() {
		int total_len = super.getLength();
		total_len +=1;//channel
		total_len +=1;//on_off
		total_len +=48;//key
		total_len +=48;//deviceKey
		
		return total_len;
	}

	@Override
	public int setPacket(byte[] buf, int pos)
	{
		int offset 		= pos;
		mAppedDataLen 	= getLength() - super.getLength();
		offset 			= super.setPacket(buf, offset);
		
		buf[offset++] 	= channel;
		buf[offset++] 	= on_off;
		
		// The offset advances a fixed 48 bytes after each string, whatever its length, so the
		// positions of the later fields never shift.
		NetworkUtil.stringToByte(buf, offset, key);
		offset += 48;
		NetworkUtil.stringToByte(buf, offset, deviceKey);
		offset += 48;
		
		return offset;
	}

}
