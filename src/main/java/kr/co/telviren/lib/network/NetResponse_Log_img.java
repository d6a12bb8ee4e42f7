/*
 * Decodes an image log packet: header fields, then an image whose size prefix controls how many
 * bytes are copied into a new array, then extra fields for version 2 only.
 */
package kr.co.telviren.lib.network;

import kr.co.telviren.lib.util.NetworkUtil;

public class  NetResponse_Log_img extends NetHdr_Packet
{ 	
		public byte ver = 0x01;
		public int ch = 0;
		public int nDate = 0;
		public int nTime = 0;
		public byte dst = -1;
		public byte type = -1;
		public int img_size = 0;
		public byte[] imgdata = null;
		public int msec = 0;
		public int[] ext = new int[4];

 	public void parseData(byte[] byBuffer, int nBufLen){
 		int nPos = 0;
 		// The header takes 1+4+4+4+1+1+4 = 19 bytes before the image; e.g. an img_size of 1000
 		// puts msec at offset 1019.
 		ver = byBuffer[nPos++];
 		ch = NetworkUtil.byteArrayToInt(byBuffer,nPos);
		nPos += 4;
		
		nDate = NetworkUtil.byteArrayToInt(byBuffer,nPos);
		nPos += 4;
		
		nTime = NetworkUtil.byteArrayToInt(byBuffer,nPos);
		nPos += 4;
		
		dst = byBuffer[nPos++];
		
		type = byBuffer[nPos++];
		
		img_size = NetworkUtil.byteArrayToInt(byBuffer,nPos);
		nPos += 4;
		
		this.imgdata = new byte[img_size];
		System.arraycopy(byBuffer, nPos, imgdata, 0, img_size);
		nPos = nPos + img_size;
		
		// Any other version leaves msec and ext at their previous values.
		if( ver == 0x02 )
		{
			msec = NetworkUtil.byteArrayToInt(byBuffer,nPos);
			nPos += 4;
			
			for(int i  = 0; i < 4;i++ )
			{
				ext[i] = NetworkUtil.byteArrayToInt(byBuffer,nPos);
				nPos += 4;
			}
		}
 	}
}
