package com.lib.core.protocol;

public class DataItem_Audio_Recv extends DataUnitItem
{
	public int  	mLen;          //ASPO length
	public int  	mCh_no;
	public int  	mSamplingrate;
	public int  	mBitrate;      //sample size
	public int  	mAudioChannel;
	public int  	mCodecType;    //mFocusRecv_Packet.CODEC_TYPE_*
	public int  	mSubType;      //G.711: 0 A-law, 1 u-law
	public int  	mSize;
	public byte []  mData;

	public DataItem_Audio_Recv()
	{
		m_DataUnitType = DataUnitItem.DATA_UNIT_AUDIO;
	}

	/**
	 * Only the data and its size are cleared, as in DataItem_Video_Recv.
	 */
	@Override
	public void Release()
	{
		mData = null;
		mSize = 0;
	}
}
