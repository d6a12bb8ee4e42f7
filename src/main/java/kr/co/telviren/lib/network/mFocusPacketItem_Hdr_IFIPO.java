package kr.co.telviren.lib.network;

public class mFocusPacketItem_Hdr_IFIPO {

	public int nIFIPO_ID;
	public int nLen; // variable length, counted from the ID
	public int nIndexOffset;
	public byte byExtensionLen;
	public byte[] byExtension = null; // byExtensionLen bytes

	public mFocusPacketItem_Hdr_IFIPO() {
		this.nIFIPO_ID = 0xFFF40000;
	}

	public void release() {
		byExtension = null;
	}
}
