package kr.co.telviren.lib.network;

public class mFocusPacketItemHdr_ASPO {

	public int nASPO_ID;
	public int nLen; // variable length, counted from the ID
	public byte[] byClsAudio = null; // audio codec CLSID 16 byte
	public byte byStreamNum;
	public short sSampleRate;
	public byte bySampleSize;
	public byte byAChannel;
	public short sReserved;
	public byte byExtensionLen;
	public byte[] byExtension = null; // byExtensionLen bytes

	public mFocusPacketItemHdr_ASPO() {
		this.nASPO_ID = 0xFFF30000;
	}

	public void release() {
		byClsAudio = null;
		byExtension = null;
	}
}
