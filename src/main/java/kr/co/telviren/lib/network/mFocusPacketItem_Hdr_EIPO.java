package kr.co.telviren.lib.network;

public class mFocusPacketItem_Hdr_EIPO {

	public int nEIPO_ID;
	public int nLen; // variable length, counted from the ID
	public int nEventOffset;
	public byte byExtensionLen;
	public byte[] byExtension = null; // byExtensionLen bytes

	public mFocusPacketItem_Hdr_EIPO() {
		this.nEIPO_ID = 0xFFF50000;
	}

	public void release() {
		byExtension = null;
	}
}
