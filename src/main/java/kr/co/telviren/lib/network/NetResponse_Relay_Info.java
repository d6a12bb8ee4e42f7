/*
 * Reads a relay count byte, then one current-state byte per relay into _RelayInfo, and fills
 * _RelayTitle with empty strings of the same length.
 */
package kr.co.telviren.lib.network;

public class NetResponse_Relay_Info extends NetHdr_Packet {
	public byte _RelayCnt = 0;
	public byte [] _RelayInfo = null;
	public String [] _RelayTitle = null;
	
	public void parseData(byte[] Data, int DataLen)
	{
		int nDataOffset = 0;
		
		_RelayCnt = Data[nDataOffset]; nDataOffset += 1;
		_RelayInfo = new byte [_RelayCnt];
		_RelayTitle = new String [_RelayCnt];
		
		for (int i = 0; i < _RelayCnt; i++) {
			_RelayInfo[i] = Data[nDataOffset]; // Relay 현재 상태 정보
			nDataOffset += 1;
			_RelayTitle[i] = "";
		}
	}
}
