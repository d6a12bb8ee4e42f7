/*
 * Header holding an ID preset to 0xFFF60000 and a length.
 */
package kr.co.telviren.lib.network;

public class mFocusPacketItem_Hdr_DO {

	public int nDO_ID;
	public int nLen;

	public mFocusPacketItem_Hdr_DO() {
		this.nDO_ID = 0xFFF60000;
	}
}
