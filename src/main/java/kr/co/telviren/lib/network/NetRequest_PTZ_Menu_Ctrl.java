/*
 * Builds a PTZ menu control request: the inherited header followed by a 2-byte body holding the
 * channel and the menu key code.
 */
package kr.co.telviren.lib.network;

public class NetRequest_PTZ_Menu_Ctrl extends NetHdr_Packet 
{
	/*************************
	 * char  : 카메라 채널번호
	 * char  : PTZ메뉴 제어(0:UP/ 1:DOWN /2:LEFT /3:RIGHT /4:ENTER /5:ESC )
	************************/
	
	public int  chNo			= -1; //byte
	public int  ctrlCode 		= 0; //byte
	
	public NetRequest_PTZ_Menu_Ctrl(){
		mPacketID				= 0x0A03020B;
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
		// mAppedDataLen gets the body size, 2 bytes here, before super.setPacket runs.
		mAppedDataLen 	= getLength() - super.getLength();
		offset 			= super.setPacket(buf, offset);
		
		// Both int fields are cut to their low byte, so the default chNo of -1 is sent as 0xFF.
		buf[offset++] 	= (byte)chNo;
		buf[offset++] 	= (byte)ctrlCode;
		
		return offset;
	}

}
