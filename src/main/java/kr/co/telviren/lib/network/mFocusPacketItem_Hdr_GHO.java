/*
 * Header holding an ID preset to 0xFFFF0000 and a length.
 */
package kr.co.telviren.lib.network;

public class mFocusPacketItem_Hdr_GHO {

	public int nGHO_ID;
	public int nGHO_Length;

	public mFocusPacketItem_Hdr_GHO() {
		this.nGHO_ID = 0xFFFF0000;
	}
}
