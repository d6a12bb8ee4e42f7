/*
 * Holds a header ID, preset to 0xFFF80000, and a length; printData and release are empty.
 */
package kr.co.telviren.lib.network;

public class mFocusPacketItem_Hdr_FATH {
	
	public int          	nFATH_ID;
	public int				nLen;   //동적가변길이	

	public mFocusPacketItem_Hdr_FATH() {
		this.nFATH_ID = 0xFFF80000; //Hex (-524288)
	}
	
	public void printData() 
	{
	}
	
	public void release()
	{
 
	}
}
