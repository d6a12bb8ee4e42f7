/*
 * Carries the fields of a video stream header: the frame bytes, stream and interlace flags,
 * resolution, frame rate, an optional DynamicParameter block and an extension buffer. The
 * constructor presets nVSPO_ID to 0xFFF20000 and leaves the rest for the caller to fill. printData
 * dumps every field to standard output, and release drops the array and nested references.
 */
package kr.co.telviren.lib.network;

public class mFocusPacketItem_Hdr_VSPO {

	public static class DynamicParameter {
		public byte byQuality; // 영상품질(0..9: 0가장 좋음)
		public byte byMSensitivity; // 모션감도(0..9: 0가장 낮음)
		public short sMotionBlockLen; // 모션블럭값(바이트)
		public byte[] byMotionBlock = null; // 모션정보(동적변화하는 가변길이의 정보) :byMotionBlockLen값만큼 할당해야함
		public byte byCExtensionLen;
		public byte[] byCExtension = null; // 콘솔확장정보(동적변화하는 가변길이의 정보) : byCExtensionLen값만큼
											// 할당해야함
	}

	public int nVSPO_ID;
	public int nLen; // video data 가변길이
	public byte[] byClsVideo = null; // video data 가변길이
	public byte byStreamNum; // 0 Sub 또는 Big.. 1? Main
	public byte byInterlaceFrame; // non interlancet: 0, interlanced: 1
	public int nWidth; // Width resolution
	public int nHeight; // Height resolution
	public byte byIFrameRate;
	public DynamicParameter dynamicParam = null;
	public byte byExtensionLen;
	public byte[] byExtension = null; // 콘솔확장정보(동적변화하는 가변길이의 정보): byExtensionLen값만큼 할당해야함

	public mFocusPacketItem_Hdr_VSPO() {
		this.nVSPO_ID = 0xFFF20000; // Hex (-917504)
	}

	/**
	 * Requires dynamicParam to be non-null, because it is dereferenced without a check: calling
	 * this before it is set or after release throws NullPointerException. Byte arrays print as
	 * type and hash, not contents.
	 */
	public void printData() {
		System.out.println("dwVSPO_ID = " + nVSPO_ID);
		System.out.println("dwLen = " + nLen);
		System.out.println("clsVideo = " + byClsVideo);
		System.out.println("byStreamNum = " + byStreamNum);
		System.out.println("byInterlaceFrame = " + byInterlaceFrame);
		System.out.println("wWidth = " + nWidth);
		System.out.println("wHeight = " + nHeight);
		System.out.println("byIFrameRate = " + byIFrameRate);
		System.out.println("byQuality = " + dynamicParam.byQuality);
		System.out.println("byMSensitivity = " + dynamicParam.byMSensitivity);
		System.out.println("wMotionBlockLen = " + dynamicParam.sMotionBlockLen);
		System.out.println("MotionBlock = " + dynamicParam.byMotionBlock);
		System.out.println("byCExtensionLen = " + dynamicParam.byCExtensionLen);
		System.out.println("CExtension = " + dynamicParam.byCExtension);
		System.out.println("byExtensionLen = " + byExtensionLen);
		System.out.println("Extension = " + byExtension);

	}

	/**
	 * Only nulls these references; any other object still pointing at the same arrays keeps them
	 * reachable.
	 */
	public void release() {
		if (byClsVideo != null)
			byClsVideo = null;

		if (dynamicParam != null) {
			if (dynamicParam.byMotionBlock != null)
				dynamicParam.byMotionBlock = null;

			if (dynamicParam.byCExtension != null)
				dynamicParam.byCExtension = null;

			dynamicParam = null;
		}
		if (byExtension != null)
			byExtension = null;
	}
}
