/*
 * Video unit carrying one frame's bytes in m_pBuff with the count in m_Size, plus size,
 * timestamps, intra-frame flag and codec type.
 */
package com.lib.core.protocol;

public class DataItem_Video_Recv extends DataUnitItem
{
	
	public int  	m_Date;        //date
	public int  	m_Time;		   //time
	public int  	m_UnitTime;    //Unit time
	public int  	m_wd;          //width
	public int  	m_ht;          //height
	public byte []  m_pBuff;
        public int      m_Size;
        public boolean  m_bIntraFrame;
        public int      mCodecType;
	
	public DataItem_Video_Recv()
	{
		m_DataUnitType = DataUnitItem.DATA_UNIT_VIDEO;
		m_Date     	   = 0;
		m_Time     	   = 0;
		m_UnitTime     = 0;
		m_wd     	   = 0;
		m_ht     	   = 0;
		m_pBuff 	   = null;	
		m_Size         = 0; 
                m_bIntraFrame  = false;          
                mCodecType     = 0;
	}

	
	
	/**
	 * Only the buffer reference and size are cleared; the dimensions, timestamps, flag and codec
	 * type keep their values.
	 */
	@Override
	public void Release()
	{
		if( m_pBuff != null )
		{
			m_pBuff = null;
		}
		m_Size = 0;
		
	}
	
}
