/*
 * Holds one notification entry as public fields; the constructor sets m_id and n_reqtype to -1 and
 * every other field to zero or an empty string.
 */
package kr.co.telviren.lib;

public class lib_LatestNotiItem {
	public int m_id;
	public int m_date;
	public int m_time;
	public int m_ch;
	public int e_type;
	public String p_address;
	public String p_msg;
	public int p_read;
	public int p_important;
	public int n_reqtype;
	
	public lib_LatestNotiItem()
	{
		m_id = -1;
		m_date = 0;
		m_time = 0;
		m_ch = 0;
		e_type = 0;
		p_address = "";
		p_msg = "";
		p_read = 0;
		p_important = 0;
		n_reqtype = -1;
	}
}
