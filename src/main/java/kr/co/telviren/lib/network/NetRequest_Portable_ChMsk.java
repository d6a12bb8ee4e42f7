/*
 * Builds a request made of the inherited header alone; getLength adds nothing, so mAppedDataLen is
 * set to 0 before the header is written.
 */
package kr.co.telviren.lib.network;

public class NetRequest_Portable_ChMsk extends NetHdr_Packet 
{
	public NetRequest_Portable_ChMsk()
	{
		mPacketID = 0x0A040007;
	}

	@Override
	public int getLength() {
		int total_len = super.getLength();

		return total_len;
	}

	@Override
	public int setPacket(byte[] buf, int pos)
	{
		int offset = pos;

		mAppedDataLen = getLength() - super.getLength();
		offset = super.setPacket(buf, offset);
		
		return offset;
	}

}
