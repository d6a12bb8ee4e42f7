/*
 * Builds an event-log search request. The constructor picks one of two packet IDs depending on
 * whether the keyword is empty. getLength sums the header, the fixed fields, the type arrays and
 * the keyword, and setPacket writes them in the same order from a caller-given offset. Before
 * setPacket the caller must set aMinorArray with at least one element, because the constructor
 * leaves it null and the type section reads aMinorArray[0]. setPacket chooses the major-type bytes
 * itself from that first minor value, replacing aMajorArray and nMajorCnt.
 */
package kr.co.telviren.lib.network;

import kr.co.telviren.lib.util.NetworkUtil;

public class NetRequest_EventLog_Ex extends NetHdr_Packet {

	public long dSerial;			// 요청시리얼
	public int nFlag;				// flag
	public long tFrom;				// 로그요청 시작 시간
	public long tTo;				// 로그요청 종료 시간
	public int nMajorCnt = 0;		// Major type 요청 개수
	public byte[] aMajorArray;		// Major type 요청 array
	public int nMinorCnt;			// Minor type 요청 개수
	public byte[] aMinorArray;		// Minor type 요청 array
	public int nFromLevel;			// 로그레벨 From
	public int nToLevel;			// 로그레벨 To
	public long dMacAddress;		// Mac주소
	public int dIpAddress;			// IP주소
	public short dPort;				// Port
	public int nChannel;			// 카메라 채널
	public int nLogCount;			// 요청 로그수량
	public String szKeyword;		// 검색 키워드
			
	/**
	 * An empty szTemp selects the first packet ID and any non-empty keyword selects the second. A
	 * null szTemp throws NullPointerException from length().
	 */
	public NetRequest_EventLog_Ex (String szTemp) {
		if ( szTemp.length() < 1 ) {
			mPacketID = 183500802;
		} else {
			mPacketID = 183500803;
		}

		dSerial = 0;
		nFlag = 0;
		tFrom = 0;
		tTo = 0;
		nMajorCnt = 1;
		aMajorArray = null;
		nMinorCnt = 1;
		aMinorArray = null;
		nFromLevel = 0;
		nToLevel = 0;
		dMacAddress = 0;
		dIpAddress = 0;
		dPort = 0;
		nChannel = 0;
		nLogCount = 100;
		szKeyword = szTemp;
	}
	
	/**
	 * Counts nMajorCnt and nMinorCnt bytes for the two arrays as those fields stand at call time,
	 * so the result reflects the constructor's counts of 1 unless they were changed earlier.
	 */
	public int getLength() {
		int nLen = 0;

		nLen += super.getLength();      // 기본헤더길이  +
		nLen += SIZEOF.DWORD64;         // 요청 시리얼    +
		nLen += SIZEOF.DWORD;           // Flag        +
		nLen += SIZEOF.DWORD64;         // 로그 요청시작시간   +
		nLen += SIZEOF.DWORD64;         // 로그 요청종료시간   +
		nLen += SIZEOF.DWORD;	 	    // Major type 요청 개수 +
		nLen += nMajorCnt;              // Major type array   +
		nLen += SIZEOF.DWORD;           // Minor type 요청 개수 +
		nLen += nMinorCnt;              // minor type Array   +
		nLen += SIZEOF.DWORD;           // 로그레벨 From      +
		nLen += SIZEOF.DWORD;           // 로그레벨 To        +
		nLen += SIZEOF.DWORD64;         // 소스 mac주소        +
		nLen += SIZEOF.DWORD;           // 소스 IP주소         +
		nLen += SIZEOF.WORD;            // 소스 port          +
		nLen += SIZEOF.DWORD;           // 소스 Chnnel       +
		nLen += SIZEOF.DWORD;           // 요청 Log개수       +
		nLen += SIZEOF.WORD;            // 키워드 길이 
		// The keyword is counted by String.length(), the number of UTF-16 chars, and setPacket
		// advances by that same count.
		nLen += szKeyword.length();
		nLen += 2;

		return nLen;
	}
	
	public int setPacket(byte[] szBuf, int nPosition) {
		int nStartPos = 0;
		int nEndPos = 0;

		// The payload size, getLength() minus the base header length, is stored in mAppedDataLen
		// before super.setPacket writes the header and returns the offset just past it.
		mAppedDataLen = getLength() - super.getLength();
		nStartPos = nPosition;
		nEndPos = super.setPacket(szBuf, nStartPos);

		nStartPos = nEndPos;
		NetworkUtil.longToBytes(szBuf, nStartPos, dSerial);
		nStartPos += SIZEOF.DWORD64;

		NetworkUtil.intToByte(szBuf, nStartPos, nFlag);
		nStartPos += SIZEOF.DWORD;
	
		NetworkUtil.longToBytes(szBuf, nStartPos, tFrom);
		nStartPos += SIZEOF.DWORD64;

		NetworkUtil.longToBytes(szBuf, nStartPos, tTo);
		nStartPos += SIZEOF.DWORD64;


		// Minor type 값에 따라 Major type 구성이 달라진다
		if ( aMinorArray[0] == 0) {
			nMajorCnt = 2;
			NetworkUtil.intToByte(szBuf, nStartPos, nMajorCnt);
			nStartPos += SIZEOF.DWORD;
			aMajorArray = new byte[nMajorCnt];
			aMajorArray[0] = 0x02;
			szBuf[nStartPos] = aMajorArray[0];
			nStartPos += SIZEOF.BYTE;
			aMajorArray[1] = (byte)0x65;
			szBuf[nStartPos] = aMajorArray[1];
			nStartPos += SIZEOF.BYTE;
			
			NetworkUtil.intToByte(szBuf, nStartPos, nMinorCnt);
			nStartPos += SIZEOF.DWORD;			
			szBuf[nStartPos] = aMinorArray[0];
			nStartPos += SIZEOF.BYTE;
		} else if ( aMinorArray[0] == 5){
			nMajorCnt = 1;
			NetworkUtil.intToByte(szBuf, nStartPos, nMajorCnt);
			nStartPos += SIZEOF.DWORD;
			aMajorArray = new byte[nMajorCnt];
			aMajorArray[0] = 101;
			szBuf[nStartPos] = aMajorArray[0];
			nStartPos += SIZEOF.BYTE;
			// This changes the caller's array in place, so a second setPacket on the same object
			// sees 3 and takes the last branch.
			aMinorArray[0] = 3;
			
			NetworkUtil.intToByte(szBuf, nStartPos, nMinorCnt);
			nStartPos += SIZEOF.DWORD;			
			szBuf[nStartPos] = aMinorArray[0];
			nStartPos += SIZEOF.BYTE;
		} else {
			nMajorCnt = 1;
			NetworkUtil.intToByte(szBuf, nStartPos, nMajorCnt);
			nStartPos += SIZEOF.DWORD;
			aMajorArray = new byte[nMajorCnt];
			aMajorArray[0] = 0x02;
			szBuf[nStartPos] = aMajorArray[0];
			nStartPos += SIZEOF.BYTE;
			
			NetworkUtil.intToByte(szBuf, nStartPos, nMinorCnt);
			nStartPos += SIZEOF.DWORD;			
			szBuf[nStartPos] = aMinorArray[0];
			nStartPos += SIZEOF.BYTE;			
		}
	
		NetworkUtil.intToByte(szBuf, nStartPos, nFromLevel);
		nStartPos += SIZEOF.DWORD;

		NetworkUtil.intToByte(szBuf, nStartPos, nToLevel);
		nStartPos += SIZEOF.DWORD;
	
		NetworkUtil.longToBytes(szBuf, nStartPos, dMacAddress);
		nStartPos += SIZEOF.DWORD64;

		NetworkUtil.longToBytes(szBuf, nStartPos, dIpAddress);
		nStartPos += SIZEOF.DWORD;
	
		NetworkUtil.shortToByte(szBuf, nStartPos, dPort);
		nStartPos += SIZEOF.WORD;

		NetworkUtil.intToByte(szBuf, nStartPos, nChannel); // 카메라 채널 
		nStartPos += SIZEOF.DWORD;

		// The sent log count is fixed at 50 here and stored back into nLogCount, replacing the
		// constructor's 100 or any value the caller set.
		nLogCount = 50;
		NetworkUtil.intToByte(szBuf, nStartPos, nLogCount);
		nStartPos += SIZEOF.DWORD;
		
		// The length prefix is the char count cast to short, so a keyword longer than 32767 chars
		// would wrap to a negative prefix.
		NetworkUtil.shortToByte(szBuf, nStartPos, (short)szKeyword.length());
		nStartPos += SIZEOF.WORD;
		
		NetworkUtil.stringToByte(szBuf, nStartPos, szKeyword);
		nStartPos += szKeyword.length();
		
		// Returns the offset just past the keyword bytes, where a following packet could start.
		return nStartPos;
	}
}
