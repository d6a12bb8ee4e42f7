/*
 * Holds one POS text received as a data unit tagged DATA_UNIT_POS.
 */
package com.lib.core.protocol;

public class DataItem_POS_Recv extends DataUnitItem
{
	public String  		m_POS_data = "";

	public DataItem_POS_Recv()
	{
		m_DataUnitType = DataUnitItem.DATA_UNIT_POS;
	}

	@Override
	public void Release()
	{
		// Empties the text to "" rather than null and restores the POS unit type.
		m_POS_data = "";
		m_DataUnitType = DataUnitItem.DATA_UNIT_POS;
	}
}
