/*
 * Decodes a recording setup reply: a channel byte followed by an on/off byte.
 */
package kr.co.telviren.lib.network;

public class  NetResponse_Portable_RecSetup extends NetHdr_Packet
{ 
	public byte ch = 0;
	public byte on_off = 0;

	public void parseData(byte[] byBuffer, int nBufLen){
		int nPos = 0;
		ch = byBuffer[nPos++];
		on_off = byBuffer[nPos++];
	}
}
