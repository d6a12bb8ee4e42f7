/*
 * Holds one event log record as public fields; the constructor zeroes every number and the
 * four-slot m_Data array, and sets m_User to an empty string.
 */
package kr.co.telviren.lib;

public class lib_EventItem {
	// ' 이벤트 로그정보구조체
	// ' 초기화 시켜줘야함.
	public int m_ID = 0;
	public byte m_LogClass = 0;
	public byte m_LogType = 0;
	public int m_Info = 0;
	public String m_Info2 = "";
	public int[] m_Data = new int[4];
	public String m_User;
	
	public int m_ss, m_mn, m_hh, m_dd, m_mm, m_yy, m_ch;
		
	public lib_EventItem() {

		for (int i = 0; i < 4; i++) {
			m_Data[i] = 0;
		}
		
		m_User = "";
		m_ss=0; m_mn=0; m_hh=0; m_dd=0; m_mm=0; m_yy=0; m_ch=0;
		}

}
