/*
 * Decodes the last recording date and time as two consecutive 4-byte integers.
 */
package kr.co.telviren.lib.network;

import kr.co.telviren.lib.util.NetworkUtil;

public class NetResponse_LastRecDateTime extends NetHdr_Packet{
		public int nLastDate = 0;
		public int nLastTime = 0;

		public void parseData(byte[] byBuffer, int nBufLen){
			int nPos = 0;
			nLastDate = 0;
			nLastTime = 0;

			// Reads offsets 0 and 4, so the buffer needs at least 8 bytes.
			nLastDate = NetworkUtil.byteArrayToInt(byBuffer,nPos);
			nPos += 4;

			nLastTime = NetworkUtil.byteArrayToInt(byBuffer,nPos);
			nPos += 4;

		}
}
