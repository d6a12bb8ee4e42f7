package kr.co.telviren.lib.network;

import kr.co.telviren.lib.util.NetworkUtil;

/**
 * The fixed part after the header is 20 bytes, followed by frameSize bytes. For example, a
 * 640-byte frame gives a 660-byte payload.
 */
public class NetRequest_Talkback_trans2 extends NetHdr_Packet
{
	/*************************
	 * Int(4)   : protocol version
	 * Int(4)   : Talkback Target Channel Info (ex_ 00000000 00000000 00000001 00000000b) Channel 0, Channel 8 전송
	 * Char(8)  : Reserved
	 * Int(4)   : 전송되는 데이터의 길이 [avgstream]
	 * Char[N]  : 전송되는 데이터 [avgdata]
	************************/
	
	public int	version		   	= 1;
	public int	targetChannel  	= 0;
	
	/**
	 * These two 4-byte ints fill the 8-byte reserved area in the layout above.
	 */
	public int	reserved1      	= 0;
	public int	reserved2      	= 0; //int
	
	public int	frameSize   = 0;
	public byte[] pData     = null;
	
	public NetRequest_Talkback_trans2(){
		mPacketID			= 0x0A0A0002;
	}

	@Override
	public int getLength()
	{
		int total_len = super.getLength();
		
		total_len +=4;					// version
		total_len +=4;					// targetChannel		
		total_len +=4;					// reserved1
		total_len +=4;					// reserved2
		total_len +=4;					// frameSize
		total_len +=frameSize;			// audioFrame

		return total_len;
	}
	
	@Override
	public int setPacket(byte[] buf, int pos)
	{
		int offset    = pos;
		
		mAppedDataLen = getLength() - super.getLength();
		offset        = super.setPacket(buf, offset);
		
		NetworkUtil.intToByte(buf, offset, version);
		offset 		 += 4;
		NetworkUtil.intToByte(buf, offset, targetChannel);
		offset 		 += 4;
		NetworkUtil.intToByte(buf, offset, reserved1);
		offset 		 += 4;
		NetworkUtil.intToByte(buf, offset, reserved2);
		offset 		 += 4;
		NetworkUtil.intToByte(buf, offset, frameSize);
		offset 		 += 4;
		
		// pData must be non-null and hold at least frameSize bytes, even when frameSize is 0.
		System.arraycopy(pData, 0, buf, offset, frameSize);
		
		offset += frameSize;
		
		return offset;
	}
}
