package kr.co.telviren.lib.network;

import kr.co.telviren.lib.util.NetworkUtil;

/**
 * Same 28-byte fixed part as the audio stream request, followed by framesize bytes of frame data.
 * For example, framesize 1000 gives a 1028-byte payload.
 */
public class NetRequest_Send_Video_Stream extends NetHdr_Packet
{
	public int      sqNum;
	public byte     channel;			//대상 카메라 채널 00 ~ 255(0-based)
	public byte 	frame_rate;			//프레임율
	public short	frame_type;			//프레임타입, 0x0000:I-Frame, 0x0001:P-Frame, 0x0002:B-Frame, 0xFE00:IDR Frame
	public int 		width;				//네트워크 바이트 오더로 전송
	public int 		height;				//네트워크 바이트 오더로 전송
	public int      time;				//네트워크 바이트 오더로 전송, UINT32형식, UTC기준, SEC
	public int      msec;				//네트워크 바이트 오더로 전송, UINT32형식, MSEC
	public int    	framesize;			//네트워크 바이트 오더로 전송, 전송되는 데이터의 길이임
	public byte[]	pData				= null;	//프레임 데이터
	
	public NetRequest_Send_Video_Stream(){
		mPacketID			= 0x0A040009;
		
		sqNum      			= -1;
		channel				= -1;
		frame_rate			= 15;
		frame_type			= 0;
		width				= 0;
		height				= 0;
		time				= 0;
		msec				= 0;
		framesize			= 0;
		pData				= null;
	}
	
	@Override
	public int getLength()
	{
		int total_len = super.getLength();
		total_len +=4;
		total_len +=1;
		total_len +=1;
		total_len +=2;
		total_len +=4;
		total_len +=4;
		total_len +=4;
		total_len +=4;
		total_len +=4;
		
		total_len +=framesize;					// frame data follows the header fields
		
		return total_len;
	}
	
	@Override
	public int setPacket(byte[] buf, int pos)
	{
		int offset = pos;
		
		mAppedDataLen = getLength() - super.getLength();
		offset = super.setPacket(buf, offset);
		
		NetworkUtil.intToByte(buf, offset, sqNum);
		offset += 4;
		
		buf[offset++] = channel;
		
		buf[offset++] = frame_rate;

		// 0xFE00 does not fit a positive short. Cast to short it is -512, which carries the same
		// 16-bit pattern.
		NetworkUtil.shortToByte(buf, offset, frame_type);
		offset += 2;
		
		NetworkUtil.intToByte(buf, offset, width);
		offset += 4;
		
		NetworkUtil.intToByte(buf, offset, height);
		offset += 4;
		
		NetworkUtil.intToByte(buf, offset, time);
		offset += 4;
		
		NetworkUtil.intToByte(buf, offset, msec);
		offset += 4;
		
		NetworkUtil.intToByte(buf, offset, framesize);
		offset += 4;
		
		// pData must be non-null and hold at least framesize bytes, even when framesize is 0.
		System.arraycopy(pData, 0, buf, offset, framesize);
		offset += framesize;
		
		return offset;
	}
}
