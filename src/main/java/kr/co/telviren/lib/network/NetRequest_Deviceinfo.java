/*
 * Header-only request with packet ID 0x0A070002.
 */
package kr.co.telviren.lib.network;

public class NetRequest_Deviceinfo extends NetHdr_Packet {


	
	public NetRequest_Deviceinfo()
	{
		super();
		mPacketID = 0x0A070002;
	}

	@Override
	public int getLength() {
		return super.getLength();
	}

	@Override
	public int setPacket(byte[] buffer, int start)
	{
		// Zero, since getLength adds nothing to the header.
		mAppedDataLen = getLength() - super.getLength();
		
		int index = super.setPacket(buffer, start);
		
		return index;
	}
}
