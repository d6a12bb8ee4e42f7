package com.lib.core.protocol;

public class DataItem_Thermal_Recv extends DataUnitItem
{
	
	public int  m_vers        = 1;        //version
	public int  m_hdrsz       = 0;        //Header size
	public int  m_width       = 0;        //Thermal width
	public int  m_height      = 0;        //Thermal height
	/**
	 * Version and data size start at 1; all other header values start at 0.
	 */
	public int  m_datasz      = 1;        //Data size
	/**
	 * Stays null until a received header fills it.
	 */
	public int  m_reserved[]  = null;     //Reserved    
        public int  m_o_left      = 0;     //Left offset    
        public int  m_o_top       = 0;     //Top offset    
        public int  m_o_right     = 0;     //Right offset    
        public int  m_o_bottom    = 0;     //Bottom offset    
	
	/**
	 * Leaves every field untouched, so a reused item keeps its previous header values.
	 */
	@Override
	public void Release() {
	
	

		
	}
	
}
