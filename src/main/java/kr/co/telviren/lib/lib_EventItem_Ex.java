package kr.co.telviren.lib;

/**
 * Flat holder for one extended event record; the constructor gives every field a defined starting
 * value.
 */
public class lib_EventItem_Ex {
	
	public long 	dSerial;
	
	public String 	szManager;   //< 이벤트 발생 장치 Address or EMAIL 
	public int 		nMajor;      //< Major 이벤트 타임
	public int 		nMinor;      //< Minor 이벤트 타임
	public int 		nLevel;      //< 도메인 타입
	public int  	dIpAddress;   //< IP 어드레스
	public long  	dMacAddress;  //< MAC 어드레스
	public int    	dPort; 		//< 포트
	public int 		nChannel;    //< 채널.
	public int 		fValue;   	//< Data0 ~ Data3까지 실수값 for PTZ, IO
	public int 		nData0;   	//< 장비 제조사별 타입 별 추가 정보
	public int 		nData1;   	//< 장비 제조사별 타입 별 추가 정보
	public int 		nData2;    	//< 장비 제조사별 타입 별 추가 정보
	public int 		nData3;   	//< 장비 제조사별 타입 별 추가 정보
	public int 		nInfo1;   	//< 장비 제조사별 타입 별 추가 정보
	public String 	zInfo2;  	//< 개별 문자열 전송시 사용
	public int 		nDate;        //< Occured Date
	public int 		nTime;        //< Occured Time
	public byte    	bDST;         //< 1이면 DST 적용됨.



	public lib_EventItem_Ex() {
		
		dSerial = 0; 
		szManager = "";   //< 이벤트 발생 장치 Address or EMAIL 
		nMajor = 0;      //< Major 이벤트 타임
		nMinor = 0;      //< Minor 이벤트 타임
		nLevel = 0;      //< 도메인 타입
		dIpAddress = 0;   //< IP 어드레스
		dMacAddress = 0;  //< MAC 어드레스
		dPort = 0; 		//< 포트
		// Only the channel starts at -1 instead of 0, so code testing for an unset channel must
		// compare against -1.
		nChannel = -1;    //< 채널.
		fValue = 0;   	//< Data0 ~ Data3까지 실수값 for PTZ, IO
		nData0 = 0;   	//< 장비 제조사별 타입 별 추가 정보
		nData1 = 0;   	//< 장비 제조사별 타입 별 추가 정보
		nData2 = 0;    	//< 장비 제조사별 타입 별 추가 정보
		nData3 = 0;   	//< 장비 제조사별 타입 별 추가 정보
		nInfo1 = 0;   	//< 장비 제조사별 타입 별 추가 정보
		zInfo2 = "";  	//< 개별 문자열 전송시 사용
		nDate = 0;        //< Occured Date
		nTime = 0;        //< Occured Time
		bDST = 0;         //< 1이면 DST 적용됨.
		}

}
