/*
 * Defines the integer result codes of the network layer and turns one back into a readable log
 * line. Callers compare values against these static constants. ShowMsg maps a value to its
 * constant's name and writes it with Log.i under DEBUG_TAG. No state is kept between calls, so
 * ShowMsg can be called in any order from any instance.
 */
package kr.co.telviren.lib.network;

import android.util.Log;

public class mFocusErrorCode {
	/**
	 * Every field is static, so an instance exists only so that ShowMsg, the one instance method,
	 * can be called.
	 */
	public mFocusErrorCode(){}	
	
	/**
	 * Tag for every line ShowMsg writes; filter logcat on this string to see them.
	 */
	public final static String DEBUG_TAG = "mFocusErrorCode";
	
	//tcp_err_cod
	public final static int CODE_ERR_INVALID_PARAM		= 0xF00F0003;		///< 잘못된 입력
	/**
	 * Hex literals with the top bit set, like every 0xF... and 0xE... code here, are negative Java
	 * ints, e.g. 0xF00F0002 equals -267452414.
	 */
	public final static int CODE_ERR_NOT_DATALINE		= 0xF00F0002;		///< 데이터선로 어댑터가 리스트에 없음 
	public final static int CODE_ERR_UNKNOWN_PID		= 0xF00F0001;		///< PACKET ID 해석 불가	
	public final static int CODE_ERR_WRONG_FORMAT		= 0xF00A0003;		///< 잘못된 포맷(정의되지 않음)
	public final static int CODE_ERR_FILEERR			= 0xF00A0002;		///< 파일연산 오류 	
	public final static int CODE_ERR_INTERNAL			= 0xF00F00FF;		///< 내부 에러
	public final static int CODE_ERR_END_OF_FILE		= 0xF00A0006;		///< 파일끝 도달
	public final static int CODE_ERR_NOT_FOUND			= 0xF00A0001;
	public final static int CODE_ERR_DISCONNECTED		= 0xE0000001;		///< 접속끊김 
	public final static int CODE_ERR_NOT_CAMERA			= 0xF0030001;		///< 카메라 미연결
	public final static int CODE_ERR_SKIP_DATA		  	= 0xF0030003;
	public final static int CODE_ERR_NOT_RECORD		  	= 0xF0030002;		///< 녹화되지 않음
	public final static int CODE_ERR_NOT_AVAILABLE_FUNC	= 0xF00F0004;		///< 지원하지 않는 기능
	public final static int CODE_ERR_NO_ROUTE_TO_HOST	= 0xE0000002;

	public final static int CODE_ERR_CONN_FAIL			= 0xE0000003;		///< DDNS, TCP연결, 송신 요구 오류  (네트워크 디스커넥트 경우 동일)
	public final static int CODE_ERR_LOGIN_FAIL			= 0xE0000004;		///< Login 실패  (비밀번호 틀림)
	
	//logic_err_cod
	public final static int CODE_ERR_UNKNOWN			= 0xF00FFFFF;		///< 알수 없는 에러
	public final static int CODE_ERR_NOT_USE			= 0xF0020004;
	public final static int CODE_ERR_NOTAUT_CC			= 0xF0020003;
	public final static int CODE_ERR_NOTAUT_FUNC		= 0xF0020002;
	public final static int CODE_ERR_NOT_PERMIT			= 0xF0020001;		///< 권한 없음
 	public final static int CODE_ERR_CHANG_PSWD   		= 0xF0010004;		///< 패스워드 변경성공
	public final static int CODE_ERR_WRONG_PSWD   		= 0xF0010003;		///< 패스워드 틀림
	public final static int CODE_ERR_NOTREG_USER  		= 0xF0010001;		///< 미등록 사용자
	public final static int CODE_ERR_ALREADY_USER 		= 0xF0010002;		///< 이미 연결(로그인) 사용자 
	public final static int CODE_ERR_LOW_VERSION		= 0xF00B0001;		///< 버전이 낮아서 적용 X	
	public final static int CODE_ERR_BEYOND_CHANNEL		= 0xF00B0003;		///< 지정된 채널의 수보다 큼 //beyond channels
	public final static int CODE_ERR_ALREADY_USED   	= 0xF00B0002;		///< 이미 사용되고 있음 
	
	//softTcpMain_Th_func
	public final static int CODE_ERR_MEMORYFAIL			= 0xF0000001;		///< 메모리 할당 실패

	/**
	 * SUCCESS (1) and FAILURE (0) are the only non-negative codes in this class; all the others
	 * are negative as ints.
	 */
	public final static int CODE_ERR_SUCCESS			= 1;
	public final static int CODE_ERR_FAILURE			= 0;

	
	/**
	 * Logs the constant name matching errCode at info level and returns nothing, so the caller
	 * still has to act on the code itself.
	 */
	public void ShowMsg(int errCode)
	{		
		String strLog;
		// Case labels must be distinct constants, so adding a new code whose value repeats an
		// existing case makes this switch fail to compile.
		switch (errCode) {
		case CODE_ERR_MEMORYFAIL:
			strLog = "CODE_ERR_MEMORYFAIL";
			break;
		case CODE_ERR_SUCCESS:
			strLog = "CODE_ERR_SUCCESS";
			break;
		case CODE_ERR_FAILURE:
			strLog = "CODE_ERR_FAILURE";
			break;
		case CODE_ERR_INVALID_PARAM:
			strLog = "CODE_ERR_INVALID_PARAM";
			break;
		case CODE_ERR_NOT_DATALINE:
			strLog = "CODE_ERR_NOT_DATALINE";
			break;
		case CODE_ERR_UNKNOWN_PID:
			strLog = "CODE_ERR_UNKNOWN_PID";
			break;
		case CODE_ERR_WRONG_FORMAT:
			strLog = "CODE_ERR_WRONG_FORMAT";
			break;
		case CODE_ERR_FILEERR:
			strLog = "CODE_ERR_FILEERR";
			break;
		case CODE_ERR_INTERNAL:
			strLog = "CODE_ERR_INTERNAL";
			break;
		case CODE_ERR_NOT_FOUND:
			strLog = "CODE_ERR_NOT_FOUND";
			break;
		case CODE_ERR_NOT_CAMERA:
			strLog = "CODE_ERR_NOT_CAMERA";
			break;
		case CODE_ERR_SKIP_DATA:
			strLog = "CODE_ERR_SKIP_DATA";
			break;
		case CODE_ERR_NOT_RECORD:
			strLog = "CODE_ERR_NOT_RECORD";
			break;
			
		case CODE_ERR_UNKNOWN:
			strLog = "CODE_ERR_UNKNOWN";
			break;
		case CODE_ERR_NOT_USE:
			strLog = "CODE_ERR_NOT_USE";
			break;
		case CODE_ERR_NOTAUT_CC:
			strLog = "CODE_ERR_NOTAUT_CC";
			break;
		case CODE_ERR_NOTAUT_FUNC:
			strLog = "CODE_ERR_NOTAUT_FUNC";
			break;
		case CODE_ERR_NOT_PERMIT:
			strLog = "CODE_ERR_NOT_PERMIT";
			break;
	 	case CODE_ERR_CHANG_PSWD:
			strLog = "CODE_ERR_CHANG_PSWD";
			break;
		case CODE_ERR_WRONG_PSWD:
			strLog = "CODE_ERR_WRONG_PSWD";
			break;
		case CODE_ERR_NOTREG_USER:
			strLog = "CODE_ERR_NOTREG_USER";
			break;
		case CODE_ERR_ALREADY_USER:
			strLog = "CODE_ERR_ALREADY_USER";
			break;
		case CODE_ERR_LOW_VERSION:
			strLog = "CODE_ERR_LOW_VERSION";
			break;
		case CODE_ERR_BEYOND_CHANNEL:
			strLog = "CODE_ERR_BEYOND_CHANNEL";
			break;
		case CODE_ERR_ALREADY_USED:
			strLog = "CODE_ERR_ALREADY_USED";
			break;
		// Reached by any value not declared above and by six declared codes with no case:
		// END_OF_FILE, DISCONNECTED, NOT_AVAILABLE_FUNC, NO_ROUTE_TO_HOST, CONN_FAIL and
		// LOGIN_FAIL.
		default:
			strLog = "Unknown Error";
			break;
		}
		// Info level is used for every code, success and failure alike.
		Log.i(DEBUG_TAG, strLog);
	}
	
	
}
