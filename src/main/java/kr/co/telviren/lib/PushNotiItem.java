/*
 * Mutable record for one table_push_list row. DBManager_push.readDB fills each field from its
 * column, and m_id stays -1 until then.
 */
package kr.co.telviren.lib;

public class PushNotiItem
{
    public int m_id = -1;
    public int m_date = 0;
    public int m_time = 0;
    public int m_ch = 0;
    public int e_type = 0;
    public String p_address = "";
    public String p_msg = "";
    public int p_read = 0;
    public int p_important = 0;
    public long p_timestamp = 0;
    public String p_ext_msg = "";
}
