/*
 * Builds a request whose body follows the base header. While mPacketID keeps its constructor
 * value, the body is a mask and a data count as two four-byte ints (8 bytes). Otherwise it is the
 * mask alone (4 bytes). getLength and setPacket branch on the same ID, so the counted size matches
 * what is written.
 */
package kr.co.telviren.lib.network;

import kr.co.telviren.lib.util.NetworkUtil;

public class NetRequest_IntelliSearchInfo extends NetHdr_Packet {

	public NetRequest_IntelliSearchInfo() {
		mPacketID = 168034308;
	}

	public int getLength() {

		int nLen = 0;

		nLen += super.getLength();     // 기본헤더길이 +

		if (mPacketID == 168034308) {
			nLen += SIZEOF.DWORD;
		}

		nLen += SIZEOF.DWORD;

		return nLen;
	}

	/**
	 * mask and nDataCount come in as arguments rather than fields, so nothing about them is kept
	 * on the object between calls.
	 */
	public int setPacket(byte[] szBuf, int nPosition, int mask, int nDataCount) {

		int nStartPos = 0;
		int nEndPos = 0;

		mAppedDataLen = getLength() - super.getLength();
		nStartPos = nPosition;
		nEndPos = super.setPacket(szBuf, nStartPos);

		nStartPos = nEndPos;

		if (mPacketID == 168034308) {
			NetworkUtil.intToByte(szBuf, nStartPos, mask);
			nStartPos += SIZEOF.DWORD;

			NetworkUtil.intToByte(szBuf, nStartPos, nDataCount);
			nStartPos += SIZEOF.DWORD;
		} else {
			NetworkUtil.intToByte(szBuf, nStartPos, mask);
			nStartPos += SIZEOF.DWORD;
		}
		return nStartPos;
	}
}
