/*
 * Metadata unit with a text payload. Release empties the payload and resets the type to META,
 * matching a freshly constructed object.
 */
package com.lib.core.protocol;

public class DataItem_Meta_Recv extends DataUnitItem
{
	
	public String  		m_data = "";
	
	
	public DataItem_Meta_Recv()
	{
		m_DataUnitType = DataUnitItem.DATA_UNIT_META;
	}
	
	@Override
	public void Release()
	{
		m_data  = "";
		m_DataUnitType = DataUnitItem.DATA_UNIT_META;
	}
	
	public void ParseXml( String xml_data)
	{
		//Check
		if( xml_data.equals( "gps_live") )
		{
			
		}	
		
		
		
	}
	
}
