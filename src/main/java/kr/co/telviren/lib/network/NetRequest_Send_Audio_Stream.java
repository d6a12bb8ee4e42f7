/*
 * Serializes one audio frame for sending: a 28-byte fixed part (sequence number, channel, channels
 * per frame, frame type, sample rate, bits per channel, seconds, milliseconds and frame size)
 * followed by frameSize bytes copied from pData. getLength and setPacket both depend on frameSize,
 * so it must match the data before either is called.
 */
package kr.co.telviren.lib.network;

import kr.co.telviren.lib.util.NetworkUtil;

public class NetRequest_Send_Audio_Stream extends NetHdr_Packet
{
	public int      sqNum;
	public byte     channel;			//대상 카메라 채널 00 ~ 255(0-based)
	public byte     channelPerFrame;
	public short	frameType;
	public int 		sampleRate;
	public int 		bitsPerChannel;
	public int      time;				//네트워크 바이트 오더로 전송, UINT32형식, UTC기준, SEC
	public int      msec;				//네트워크 바이트 오더로 전송, UINT32형식, MSEC
	public int    	frameSize;			//네트워크 바이트 오더로 전송, 전송되는 데이터의 길이임
	/**
	 * Must hold at least frameSize bytes and must not be null even when frameSize is 0, since
	 * System.arraycopy throws on a null source.
	 */
	public byte[]	pData				= null;	//프레임 데이터
	
	public NetRequest_Send_Audio_Stream(){
		mPacketID					= 0x0A04000A;
		
		sqNum      					= -1;
		channel						= -1;
		channelPerFrame				= 0;
		frameType					= 1;
		sampleRate					= 16000;
		bitsPerChannel				= 16;
		time						= 0;
		msec						= 0;
		frameSize					= 0;
		pData						= null;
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
		
		// For a 320-byte frame the body is 28 + 320 = 348 bytes.
		total_len +=frameSize;					// frame data follows the header fields
		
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
		
		buf[offset++] 				= channel;
		buf[offset++] 				= channelPerFrame;		

		NetworkUtil.shortToByte(buf, offset, frameType);
		offset += 2;
		
		NetworkUtil.intToByte(buf, offset, sampleRate);
		offset += 4;
		
		NetworkUtil.intToByte(buf, offset, bitsPerChannel);
		offset += 4;
		
		NetworkUtil.intToByte(buf, offset, time);
		offset += 4;
		
		NetworkUtil.intToByte(buf, offset, msec);
		offset += 4;
		
		NetworkUtil.intToByte(buf, offset, frameSize);
		offset += 4;
		
		System.arraycopy(pData, 0, buf, offset, frameSize);
		offset += frameSize;
		
		return offset;
	}
}
