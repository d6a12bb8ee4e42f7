/*
 * Reads the channel number from the first byte of the payload into chNo.
 */
package kr.co.telviren.lib.network;

public class NetResponse_Randomsearch extends NetHdr_Packet{
	public byte chNo = 0;
	
	public void parseData(byte[] Data, int DataLen)
	{
		int nDataOffset = 0;
		chNo  	=  	Data[nDataOffset+0]; nDataOffset += 1;
	}
}
