package kr.co.telviren.lib.network;

import kr.co.telviren.lib.util.NetworkUtil;

public class NetResponse_Talkback_OnOff extends NetHdr_Packet {
	/**
	 * 		DVR 제품군과 제조사
	 */
	/* uint8_t */ public byte _byVendorType = 0;
	/**
	 * 		채널 번호(0부터 시작)
	 */
	/* uint8_t */ public byte _byChannel = 0;
	/**
	 * 		전달받을 Audio 채널에 대한 Guid Dec
	 */
	/* uint8_t[16] */ public byte[] _byAudioGuid_Dec = null;
	/**
	 * 		전달받을 Audio 채널에 대한 Guid Enc
	 */
	/* uint8_t[16] */ public byte[] _byAudioGuid_Enc = null;
	/**
	 * 		Audio sample rate
	 */
	/* uint16_t */ public short _wSampleRate = 800;
	/**
	 * 		Audio sample size
	 */
	/* uint8_t */ public byte _bySampleSize = 8;
	/**
	 * 		Audio Channel count
	 */
	/* uint8_t */ public byte _byAudioCHCnt = 1;
	/**
	 * 		reserved
	 */
	/* uint32_t */ public int _dwReserved = 0;	

	public void parseData(byte[] Data, int DataLen)
	{
		int nDataOffset = 0;
		
		_byVendorType = Data[nDataOffset++];
		_byChannel = Data[nDataOffset++];
		_byAudioGuid_Dec = new byte[16];
		System.arraycopy(Data, nDataOffset, _byAudioGuid_Dec, 0, 16);
		nDataOffset += 16;
		_byAudioGuid_Enc = new byte [16];
		System.arraycopy(Data, nDataOffset, _byAudioGuid_Enc, 0, 16);
		nDataOffset += 16;
		_wSampleRate = NetworkUtil.byteArrayToShort(Data, nDataOffset);
		nDataOffset += 2;
		_bySampleSize = Data[nDataOffset++];
		_byAudioCHCnt = Data[nDataOffset++];
		_dwReserved = NetworkUtil.byteArrayToInt(Data, nDataOffset);
		nDataOffset += 4;
	}
	
}
