/*
 * Keeps a reference to the received intelli-search buffer and its given length without decoding
 * any fields.
 */
package kr.co.telviren.lib.network;

public class  NetResponse_IntelliSearchInfo extends NetHdr_Packet
{ 
	public byte[] intelli_data = null;
	int bufLen = 0;

	public void parseData(byte[] inbuffer, int pos, boolean bEncrypt){
		byte[] origin_buff = new byte[pos];
		intelli_data = inbuffer;
		bufLen = pos;
		
	}
}
