/*
 * Decodes a 19-byte image header (version, index, channel, date, time, milliseconds, a dst byte
 * and the image size) followed by the image bytes, which are copied into imgdata.
 */
package kr.co.telviren.lib.network;

import kr.co.telviren.lib.util.NetworkUtil;

public class NetResponse_hik_img extends NetHdr_Packet {
	/* byte */ public int ver = 1;
	/* byte */ public int image_idx = 0;
	/* short */ public int ch = 0;
	/* int */ public int nDate = 0;
	/* int */ public int nTime = 0;
	/* short */ public int msec;
	/* byte */ public int dst = -1;
	/* int */ public int img_size = 0;
	/* BYTE */ public byte[] imgdata = null;
	
	public void parseData(byte[] Data, int DataLen)
	{
		int nDataOffset = 0;
		
		ver = Data[nDataOffset++];
		image_idx = Data[nDataOffset++];
		// Short fields are widened to int with their sign, so values above 32767 read negative.
		ch = NetworkUtil.byteArrayToShort(Data, nDataOffset);
		nDataOffset += 2;
		nDate = NetworkUtil.byteArrayToInt(Data, nDataOffset);
		nDataOffset += 4;
		nTime = NetworkUtil.byteArrayToInt(Data, nDataOffset);
		nDataOffset += 4;
		msec = NetworkUtil.byteArrayToShort(Data, nDataOffset);
		nDataOffset += 2;
		dst = Data[nDataOffset++];
		img_size = NetworkUtil.byteArrayToInt(Data, nDataOffset);
		nDataOffset += 4;
		// The size must fit in the bytes after the 19-byte header; otherwise nothing is copied and
		// the exception propagates to the caller.
		if (img_size < 0 || img_size > Data.length - nDataOffset) {
			throw new IndexOutOfBoundsException("image size " + img_size + " exceeds packet length " + Data.length);
		}
		imgdata = new byte[img_size];
		System.arraycopy(Data, nDataOffset, imgdata, 0, img_size);		
	}
}
