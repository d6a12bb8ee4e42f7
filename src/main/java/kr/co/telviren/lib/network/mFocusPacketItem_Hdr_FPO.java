package kr.co.telviren.lib.network;

public class mFocusPacketItem_Hdr_FPO {

	public static class StreamDate {
		public short sGMTBias;
		public short sYear;
		public byte byMonth;
		public byte byDay;
		public byte byHour;
		public byte byMin;
		public byte bySec;
		public byte byFlag;
		public short nDSTBias;
	}

	public int nFPO_ID;
	public int nLen; // variable length, counted from the ID
	public byte byVersion;
	public StreamDate stStreamCreateDate = null;
	public byte byEncriptMode; // mFocusRecv_Packet.E_*
	public byte[] byEncryptionKey = null; // 4 byte
	public int nUserPWCRC;
	public int nDuration;
	public byte byStreamCount;
	public byte bySecurity;
	public short sLandID;
	public byte byCH;
	public byte byCHTitleLen;
	public String szCHTitle = null;
	public byte byDescrLen;
	public String szDescr = null;

	public mFocusPacketItem_Hdr_FPO() {
		this.nFPO_ID = 0xFFF10000;
	}

	/**
	 * Drops the date, key and texts before the next header fills them.
	 */
	public void release() {
		stStreamCreateDate = null;
		byEncryptionKey = null;
		szCHTitle = null;
		szDescr = null;
	}
}
