package kr.co.telviren.lib.network;

public class mFocusPacketItem {
	
	public static class DynamicParameter
	{
		public byte   byQuality;		//영상품질(0..9: 0가장 좋음)
		public byte   byMSensitivity;   //모션감도(0..9: 0가장 낮음)
		/**
		 * A short is signed, so a length of 40000 reads as -25536 here. Masking with & 0xFFFF
		 * gives 40000 back.
		 */
		public short  sMotionBlockLen;  //모션블럭값(바이트)
		public byte[] byMotionBlock = null;		//모션정보(동적변화하는 가변길이의 정보) : byMotionBlockLen값만큼 할당해야함
		public byte   byCExtensionLen;
		public byte[] byCExtension  = null;    //콘솔확장정보(동적변화하는 가변길이의 정보) : byCExtensionLen값만큼 할당해야함
	}

	public int			nLen;
	public int			nTimeStamp;  //millisecond
	public byte 		byOdd;//홀수프레임(0) 짝수프레임(1)
	public byte 		byFragmentNum;
	public int			nTotalUnitsSize;
	public int			nDataSize;//byte 크기 

	public byte   		byIntraFrame;//M-JPEG(0)  H.264(1)
	public byte   		byNumOfFragment;//프래그먼트 최대수(이전 Byte ROT값): 알수 없다면 0
	public byte   		byStreamNum;
	public byte			byFragment;

	public byte 		byDynamicParamExist; 
	public DynamicParameter  dynamicParam = null;
	/**
	 * A byte is signed, so a length of 200 reads as -56. Masking with & 0xFF gives 200 back.
	 */
	public byte 		byExtensionLen;
	public byte[] 		byExtension = null;    //콘솔확장정보(동적변화하는 가변길이의 정보): byExtensionLen값만큼 할당해야함
	
	
	/**
	 * Drops the variable-length buffers so they can be collected, while scalar fields keep their
	 * values. Clearing the arrays inside dynamicParam also clears them for any other holder of
	 * that same object.
	 */
	public void release()
	{
		if(dynamicParam != null)
		{
			if(dynamicParam.byMotionBlock != null)
				dynamicParam.byMotionBlock = null;
			
			if(dynamicParam.byCExtension != null)
				dynamicParam.byCExtension = null;
				
			dynamicParam = null;
		}
		if(byExtension != null)
			byExtension = null;
	}
	
}
