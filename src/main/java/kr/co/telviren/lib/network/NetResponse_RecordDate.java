/*
 * Decodes a 32-bit day mask for a month, where bit i stands for day i+1, either as a list that
 * yields the latest recorded days or as a calendar of per-day flags.
 */
package kr.co.telviren.lib.network;

import android.util.Log;

import java.util.Arrays;

import kr.co.telviren.lib.util.NetworkUtil;

public class NetResponse_RecordDate extends NetHdr_Packet {
	public boolean[] bArrRecDate = new boolean[31]; // 31day
	public int nLatestDate = 0;
	public int nLastDataDate = 0;

	public NetResponse_RecordDate()
	{
		Arrays.fill(bArrRecDate, false);
	}
	
	public void parseData(byte[] Data, int DataLen, boolean bRecList)
	{
		int nDataOffset = 0;
		Arrays.fill(bArrRecDate, false);
		
		// one bit per day of the month
		long nDate = NetworkUtil.byteArrayToInt(Data, nDataOffset);
		
		// In list mode nLatestDate becomes the highest set day and nLastDataDate the highest set
		// day below it; a mask of 0b1010 (days 2 and 4) gives 4 and 2.
		if(bRecList) {
			if(nDate > 0) {
				for(int i = 0; i < 31; i++)
				{
					long kk = (long)(1 << i);
					
					if((kk & nDate) > 0) {
						nLatestDate = i+1;
					}
				}
						
				if(nLatestDate != 0) {
				
					for(int i = 0; i < nLatestDate-1; i++)
					{
						long kk = (long)(1 << i);
						
						if((kk & nDate) > 0) {
							nLastDataDate = i+1;
						}
					}
				}				
			}
		} else {
			if(nDate > 0) {
				for (int i = 0; i < 31; i++) {
					if((1 << i & nDate) == (1 << i)) {
						bArrRecDate[i] = true;
					} else {
						bArrRecDate[i] = false;
					}
					nLatestDate = i + 1;
					
					Log.i("NetResponse_RecordDate", "### REC_DATE[" + (i+1) + "]REC[" + bArrRecDate[i] + "]");
				}
			}
		}
	}
	
}
