package kr.co.telviren.lib.network;

import java.io.UnsupportedEncodingException;

import kr.co.telviren.lib.util.NetworkUtil;

public class NetResponse_PubInfo extends NetHdr_Packet {

	public class DevicePubInfo {
		/**
		 * 		DVR Device MAC Address 
		 */
		/* byte */ public byte[] _c6MacAddr = new byte[6];
		/**
		 * 		네트워크 프로토콜 버젼
		 */
		/* int32_t */ public byte _c4VerProto = 0;
		/**
		 * 		DVR 하드웨어 버젼
		 */
		/* int32_t */ public byte _c4VerDvrHW = 0;
		/**
		 * 		DVR S/W 버젼
		 */
		/* int32_t */ public byte _c4VerDvrSW = 0;
		/**
		 * 		OEM ID
		 */
		/* int32_t */ public byte _idOEM = 0;
		/**
		 * 		DVR 모델명
		 */
		/* string */ public String _zDvrModel = null;
		/**
		 * 		DVR 시리얼 번호
		 */
		/* string */ public String _zDvrSerial = null;
		/**
		 * 		DVR Connection Type
		 */
		/* eNetConnType_t : int32_t */ public byte _eDvrType = 0;
		/**
		 * 		사용자가 지정한 DVR 닉네임
		 */
		/* string */ public String _zDvrNam = null;
		/**
		 * 		설정한 사이트명
		 */
		/* string */ public String _zDdnsHost = null;
		/**
		 * 		설정한 DDNS 서버명
		 */
		/* string */ public String _zDdnsSvr = null;
		/**
		 * 		설정한 DDNS Port 번호
		 */
		/* int32_t */ public int _nDdnsPort = 0;
		/**
		 * 		설정한 DDNS ID
		 */
		/* string */ public String _zDdnsUid = null;
		/**
		 * 		설정한 DDNS 패스워드
		 */
		/* string */ public String _zDdnsPwd = null;
		/**
		 * 		현재 DVR의 IP 어드레스 
		 */
		/* struct sockaddr_in */ public int _dwIpWrtten = 0;
		/**
		 * 		최대 채널 갯수
		 */
		/* int32_t */ public byte _cCameraMax = 0;
		/**
		 * 		최대 오디오 채널 갯수
		 */
		/* int32_t */ public byte _cAudInMax = 0;
		/**
		 * 		최대 센서 입력 갯수
		 */
		/* int32_t */ public byte _cSensorMax = 0;
		/**
		 * 		최대 알람 출력 갯수
		 */
		/* int32_t */ public byte _cAlarmMax = 0;
		/**
		 * 		최대 릴레이 출력수
		 */
		/* int32_t */ public byte _cRelayMax = 0;
		/**
		 * 		현재 카메라 연결유무
		 */
		/* int32_t */ public byte _cCamAttached = 0;

		public void Release()
		{
			/* byte */ _c6MacAddr = null;
			/* int32_t */ _c4VerProto = 0;
			/* int32_t */ _c4VerDvrHW = 0;
			/* int32_t */ _c4VerDvrSW = 0;
			/* int32_t */ _idOEM = 0;
			/* string */ _zDvrModel = null;
			/* string */ _zDvrSerial = null;
			/* eNetConnType_t : int32_t */ _eDvrType = 0;
			/* string */ _zDvrNam = null;
			/* string */ _zDdnsHost = null;
			/* string */ _zDdnsSvr = null;
			/* int32_t */ _nDdnsPort = 0;
			/* string */ _zDdnsUid = null;
			/* string */ _zDdnsPwd = null;
			/* struct sockaddr_in */ _dwIpWrtten = 0;
			/* int32_t */ _cCameraMax = 0;
			/* int32_t */ _cAudInMax = 0;
			/* int32_t */ _cSensorMax = 0;
			/* int32_t */ _cAlarmMax = 0;
			/* int32_t */ _cRelayMax = 0;
			/* int32_t */ _cCamAttached = 0;
		}
	}

	public DevicePubInfo DevicePubInfo = new DevicePubInfo();

	public void parseData(byte[] Data, int DataLen)
	{
		int nDataOffset = 0;
		
		DevicePubInfo._c4VerProto	= Data[nDataOffset+0];
		DevicePubInfo._c4VerDvrHW	= Data[nDataOffset+4];
		DevicePubInfo._c4VerDvrSW	= Data[nDataOffset+8];
		DevicePubInfo._idOEM		= Data[nDataOffset+12];
		nDataOffset += 16;
		short wDvrModelCnt = NetworkUtil.byteArrayToShort(Data, nDataOffset);
		
		nDataOffset += 2;
		try {
			DevicePubInfo._zDvrModel	= new String(Data, nDataOffset, wDvrModelCnt, "EUC-KR");
			nDataOffset += wDvrModelCnt;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		short wDvrSerialCnt = NetworkUtil.byteArrayToShort(Data, nDataOffset);
		
		nDataOffset += 2;
		try {
			DevicePubInfo._zDvrSerial = new String(Data, nDataOffset, wDvrSerialCnt, "EUC-KR");
			nDataOffset += wDvrSerialCnt;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		DevicePubInfo._eDvrType = Data[nDataOffset]; 
		
		nDataOffset += 4;

		short wDvrNamCnt = NetworkUtil.byteArrayToShort(Data, nDataOffset);
		
		nDataOffset += 2;
		try {
			DevicePubInfo._zDvrNam		= new String(Data, nDataOffset, wDvrNamCnt, "EUC-KR");
			nDataOffset += wDvrNamCnt;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		short wDdnsHostCnt = NetworkUtil.byteArrayToShort(Data, nDataOffset);
		
		nDataOffset += 2;
		try {
			DevicePubInfo._zDdnsHost	= new String(Data, nDataOffset, wDdnsHostCnt, "EUC-KR");
			nDataOffset += wDdnsHostCnt;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		short wDdnsSvrCnt = NetworkUtil.byteArrayToShort(Data, nDataOffset);
		
		nDataOffset += 2;
		try {
			DevicePubInfo._zDdnsSvr		= new String(Data, nDataOffset, wDdnsSvrCnt, "EUC-KR");
			nDataOffset += wDdnsSvrCnt;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		DevicePubInfo._nDdnsPort	= NetworkUtil.byteArrayToInt(Data, nDataOffset);
		
		nDataOffset += 4;
		for (int i = 0; i < 6; i++)
			DevicePubInfo._c6MacAddr[i] = Data[nDataOffset++];
		
		DevicePubInfo._dwIpWrtten	= NetworkUtil.byteArrayToInt(Data, nDataOffset);
		
		nDataOffset += 4;

		DevicePubInfo._cCameraMax = Data[nDataOffset];
		
		nDataOffset += 4;
		DevicePubInfo._cAudInMax = Data[nDataOffset];
		
		nDataOffset += 4;
		DevicePubInfo._cSensorMax = Data[nDataOffset];
		
		nDataOffset += 4;
		DevicePubInfo._cAlarmMax = Data[nDataOffset];
		
		nDataOffset += 4;
		DevicePubInfo._cRelayMax = Data[nDataOffset];
		nDataOffset += 4;
		DevicePubInfo._cCamAttached = Data[nDataOffset];
	}
}
