/*
 * Serializes a talkback open or close request with a 2-byte body.
 */
package kr.co.telviren.lib.network;

public class NetRequest_Talkback_OnOff extends NetHdr_Packet
{
	/*************************
	 * char: 15(오디오출력)/ 16(마이크입력)
	 * char: 0-닫기/ 1-열기
	************************/
	
	public int	onoff   		= 0;	//char	
	public int	mode        	= 0;	//char  
	
	public NetRequest_Talkback_OnOff(){
		mPacketID			= 0x0A0A0000;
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
		
		// onoff is written first and mode second; both are cut to their low byte, so a value of
		// 256 would be sent as 0.
		buf[offset++] 	= (byte)onoff;
		buf[offset++] 	= (byte)mode;
		
		return offset;
	}

}
