/*
 * Decodes a fast-play reply: one channel byte, then a 4-byte request time.
 */
package kr.co.telviren.lib.network;

import kr.co.telviren.lib.util.NetworkUtil;

public class NetResponse_Fastplay extends NetHdr_Packet
{
			public byte chNo = -1;
			public int reqTime = 0;
			
			public void clear()
			{
				this.Clear();
				// Resets to 0, not to the initial -1.
				chNo= 0;
				reqTime = 0;
			}
			
			public void parseData(byte[] byBuffer, int nBufLen){
				int nPos = 0;
				chNo = byBuffer[nPos++];
				
				reqTime = NetworkUtil.byteArrayToInt(byBuffer,nPos);
				nPos += 4;
			}
}
