/*
 * Decodes a channel-mask reply: a fixed 48-byte EUC-KR key, a 4-byte channel total, then that many
 * 4-byte channel values, with ch set to the first value.
 */
package kr.co.telviren.lib.network;

import java.io.UnsupportedEncodingException;

import kr.co.telviren.lib.util.NetworkUtil;

public class NetResponse_Portable_ChMsk extends NetHdr_Packet
{
	private int KEY_LEN = 48;

	public int[] nRecAbleCH = null;
	public String key = "";
	public int totch = 0;
	public int ch = 0;

	public void parseData(byte[] byBuffer, int nBufLen){
		int nPos = 0;

		try {
			key = new String(byBuffer, nPos, KEY_LEN, "EUC-KR");
			nPos += KEY_LEN;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		totch = NetworkUtil.byteArrayToInt(byBuffer, nPos);
		nPos += 4;

		// When totch is 0 or less, nRecAbleCH and ch keep their previous values; e.g. a totch of 2
		// reads values at offsets 52 and 56.
		if( totch > 0 )
		{
			nRecAbleCH = new int[totch];
			for(int i = 0;i < totch;++i)
			{
				if( i == 0 )
				{
					nRecAbleCH[i] = NetworkUtil.byteArrayToInt(byBuffer, nPos);
					ch = nRecAbleCH[i];
				}
				else
				{
					nRecAbleCH[i] = NetworkUtil.byteArrayToInt(byBuffer, nPos);
				}
				nPos += 4;
			}
		}

		System.out.println("===============[Resp_Portable_ChMsk] Key : "+key+" totch : "+totch+" ch : "+ch+"================");
	}
}
