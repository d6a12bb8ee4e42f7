/*
 * Reads a 4-byte size and copies that many of the following bytes into _data.
 */
package kr.co.telviren.lib.network;

import android.util.Log;

import kr.co.telviren.lib.util.NetworkUtil;

public class NetResponse_Talkback_Trans extends NetHdr_Packet {
	/**
	 * 		전달할 Audio 데이터의 크기
	 */
	/* int32_t */ public int _dataSize = 0;
	/**
	 * 		PCM data
	 */
	/* uint8_t */ public byte[] _data = null;

	public void parseData(byte[] Data, int DataLen)
	{
		int nDataOffset = 0;
		
		_dataSize = NetworkUtil.byteArrayToInt(Data, nDataOffset);
		nDataOffset += 4;
		// A negative size, or one larger than the bytes left after the size field, is rejected
		// before anything is allocated.
		if (_dataSize < 0 || _dataSize > Data.length - nDataOffset) {
			throw new IndexOutOfBoundsException("data size " + _dataSize + " exceeds packet length " + Data.length);
		}
		_data = new byte[_dataSize];
		System.arraycopy(Data, nDataOffset, _data, 0, _dataSize);
		
		// Logging happens only when DataLen is exactly the size field plus the payload, for
		// example 324 for 320 bytes.
		if(DataLen == (4 + _dataSize)){
			DispInfo();
		}
	}
	
	public void DispInfo()
    {
		Log.i("NetResponse_Talkback_Trans", "============= Talkback_Transmit Response ==============" +
                "_dataSize[" + _dataSize + "]");
    }
}
