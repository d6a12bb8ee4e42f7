/*
 * Serializes a metadata request: a channel byte, 3 reserved bytes, a 48-byte key, a 256-byte UTF-8
 * location, 256 reserved bytes, a 4-byte extSize and extSize bytes of extData, giving 568 +
 * extSize body bytes. setPacket also prints the channel, key and location to standard output on
 * every call.
 */
package kr.co.telviren.lib.network;

import java.io.UnsupportedEncodingException;

import kr.co.telviren.lib.util.NetworkUtil;

public class NetRequest_Send_Metadata extends NetHdr_Packet
{
	public byte     channel;
	public byte[]   reserved0 	= null;
	public String 	key			= "";		//append key
	public String 	location	= "";		//append location 
	public byte[]   reserved1	= null;
	
	public int		extSize		= 0;
	public byte[]	extData		= null;
	
	public NetRequest_Send_Metadata(){
		mPacketID				= 0x0A04000B;
		
		channel						= -1;
		reserved0					= null;
		key							= "";
		location					= "";
		reserved1					= null;
		/**
		 * ext
		 */
		extSize						= 0;
		extData						= null;
	}
	
	@Override
	public int getLength()
	{
		int total_len = super.getLength();
		
		total_len +=1;						//channel
		total_len +=3;						//reserved0
		total_len +=48;						//key
		total_len +=256;					//location
		total_len +=256;					//reserved1
		total_len +=4;						//extSize
		total_len +=extSize;				//extData
		
		return total_len;
	}
	
	@Override
	public int setPacket(byte[] buf, int pos)
	{
		int offset = pos;
		
		mAppedDataLen = getLength() - super.getLength();
		offset = super.setPacket(buf, offset);
		
		buf[offset++] 	= channel;
		
		// A fresh zero array replaces reserved0 on each call, so whatever a caller stored there is
		// discarded and three zero bytes are sent; reserved1 below is handled the same way.
		reserved0 		= new byte[3];
		System.arraycopy(reserved0, 0, buf, offset,  3);
		offset 			= offset+3;
		
		NetworkUtil.stringToByte(buf, offset, key);
		offset 			= offset+48;
		
		// location is sent as UTF-8 in a fixed 256-byte field
		byte[] tmp = new byte[256];
		try {
			// Every Java platform must support UTF-8; if encoding still failed, tmp would stay all
			// zeros and 256 zero bytes would be sent.
			byte[] bytes = location.getBytes("UTF-8");
			// A location whose UTF-8 form is longer than 256 bytes is cut to 256 bytes. Shorter
			// ones are padded with zeros.
			System.arraycopy(bytes, 0, tmp, 0,  Math.min(bytes.length, 256));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		System.arraycopy(tmp, 0, buf, offset,  256);
		offset 			= offset+256;
		
		reserved1 		= new byte[256];
		System.arraycopy(reserved1, 0, buf, offset,  256);
		offset 			= offset+256;
		
		NetworkUtil.intToByte(buf, offset, extSize);
		offset 			= offset+4;
		// extData is read only when extSize is positive, so it may stay null when there is no
		// extension; otherwise it must hold at least extSize bytes.
		if(extSize > 0) {
			System.arraycopy(extData, 0, buf, offset, extSize);
			offset += extSize;
		}
		
		System.out.println("NetRequest_Send_Metadata : " + channel + "/ " + key + "/ " + location + "/ ");
		
		return offset;
	}

}
