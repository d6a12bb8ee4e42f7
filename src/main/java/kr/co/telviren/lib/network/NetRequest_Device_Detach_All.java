/*
 * Request made of the header alone, with packet ID 0x0A0B0101.
 */
package kr.co.telviren.lib.network;

public class NetRequest_Device_Detach_All extends NetHdr_Packet {

	
	public NetRequest_Device_Detach_All()
	{
		super();
		mPacketID = 0x0A0B0101;
	}
	@Override
	public int getLength() {
		return super.getLength();
	}

	@Override
	public int setPacket(byte[] buffer, int start) {

		// Always 0, so the returned index is 12 and nothing follows the header.
		mAppedDataLen = getLength() - super.getLength();
		
		int index = super.setPacket(buffer, start);

		return index;
	}

}
