/*
 * Parses received stream packets for up to 64 channels, selected by the first byte of each packet.
 * Video-header packets carry a chain of header items (GHO, FPO, VSPO, ASPO, IFIPO, EIPO, DO,
 * FATH), and each is stored in that channel's slot. Data-unit packets carry one frame payload,
 * which is turned into a video, audio, POS or meta receive item. Later data units are read using
 * state from the channel's earlier headers: stream numbers, class ids, creation date, encryption
 * mode and seed key. So a channel's header packet must be parsed before its data units mean
 * anything. Callers use parsePacket and then read the public newRecv* fields; one call assigns at
 * most one of them and leaves the others as they were.
 */
package com.lib.core.protocol;

import com.lib.core.encrypt.BlowFish1;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import kr.co.telviren.lib.network.NetRequest_Login;
import kr.co.telviren.lib.network.NetHdr_Packet;
import kr.co.telviren.lib.network.mFocusPacketItem;
import kr.co.telviren.lib.network.mFocusPacketItemHdr_ASPO;
import kr.co.telviren.lib.network.mFocusPacketItem_Hdr_DO;
import kr.co.telviren.lib.network.mFocusPacketItem_Hdr_EIPO;
import kr.co.telviren.lib.network.mFocusPacketItem_Hdr_FATH;
import kr.co.telviren.lib.network.mFocusPacketItem_Hdr_FPO;
import kr.co.telviren.lib.network.mFocusPacketItem_Hdr_GHO;
import kr.co.telviren.lib.network.mFocusPacketItem_Hdr_IFIPO;
import kr.co.telviren.lib.network.mFocusPacketItem_Hdr_VSPO;
import kr.co.telviren.lib.util.NetworkUtil;

/**
 * mFocus packet 의 recv handling
 */
public class mFocusRecv_Packet extends NetHdr_Packet
{   
    static {    	    	  
    	// Runs once, when the class is first initialised, before any instance exists. The native
    	// methods declared below need this library; if it cannot be found, class initialisation
    	// fails with UnsatisfiedLinkError.
    	System.out.println("System Load Library jni_BlowFish");
        System.loadLibrary("jni_BlowFish");	 
    }
	
	/**
	 * Compared with byte 1 of each packet to choose between header parsing and data-unit parsing.
	 * Any other value makes parsePacketItems do nothing after reading the channel.
	 */
	public static final int DATA_TYPE_VIDEOHEADER = 0; //VIDEO_HEADER
	public static final int DATA_TYPE_DATAUNIT    = 1; //DATA_UNIT
	
	/**
	 * Both are overwritten at the start of every parse, so they describe only the most recent
	 * packet.
	 */
	public int data_type; 
	public int ch_no;

	//encryption modes
	public static final int E_STDBF8     = 0x11; //standard_blowfish 8 byte
	/**
	 * E_STDBF8 through E_STDBF160 must stay contiguous (0x11 to 0x14), because the FPO branch
	 * accepts them with a single >= / <= range test. Each one sets how many leading bytes of an
	 * intra frame are decrypted: 8, 16, 32 or 160.
	 */
	public static final int E_STDBF16    = 0x12; //standard_blowfish 16 byte
	public static final int E_STDBF32    = 0x13; //standard_blowfish 32 byte
	public static final int E_STDBF160   = 0x14; //standard_blowfish 160 byte
	/**
	 * With this mode, a video payload is kept only if it starts with the bytes 00 00 00 01;
	 * otherwise the item is dropped as abnormal.
	 */
	public static final int E_NONE     	 = 0x00; //No encryption
	public static final int E_XOR_STRING = 0x01; //xor encryption using String
	public static final int E_XOR_DWORD  = 0x02; //xor encryption using int(4byte)
	public static final int E_BLOWFISH   = 0x04; //blowfish cipher
	/**
	 * Selects the native engine. It decrypts the first min(size, 80) bytes of every video item,
	 * intra or not, and is reseeded only when the header's key differs from the current seed.
	 */
	public static final int E_BlowFish1  = 0x10; //mFocus-BlowFish1
	public static final int E_USER_PWD  = 0x80; //User Password Mode
	public static final int E_USER_PWD_NOT_SAVE  = 0x08; //User Password Mode (Not Save Key Data)
	
	/**
	 * Stored in an audio item's mCodecType according to which class id the ASPO carries.
	 * CODEC_TYPE_UNKNOWN is the fallback when no table matches, and CODEC_TYPE_ADPCM is never
	 * assigned by the shown code.
	 */
	public static final int CODEC_TYPE_G723 	 = 0;
	public static final int CODEC_TYPE_ADPCM 	 = 1;
	public static final int CODEC_TYPE_TW_ADPCM = 2;
	public static final int CODEC_TYPE_G_711 	 = 3;
	public static final int CODEC_TYPE_HI_ADPCM = 4;
	public static final int CODEC_TYPE_UNKNOWN	 = 5;
	
	/**
	 * H.265 is chosen only when the VSPO class id equals gCLSID_V_HI_H265 or gLSID_V_IP_H265.
	 * Every other id falls through to H.264.
	 */
	public static final int V_CODEC_TYPE_H264   = 0;
	public static final int V_CODEC_TYPE_H265   = 1;
	
	/**
	 * Each table is a 16-byte class id. It is compared whole, with Arrays.equals, against the 16
	 * bytes copied from an ASPO or VSPO, so byte order and length must match exactly.
	 */
	public static final byte []gCLSID_TW_ADPCM = { (byte)0x9C, (byte) 0x57, (byte) 0x4C, (byte) 0x40, //audio
		  		  (byte)0x2B, (byte) 0x0C, (byte) 0xCA, (byte) 0x40, 
		  		  (byte)0x9F, (byte) 0x63, (byte) 0xEF, (byte) 0xAD, 
		  		  (byte)0x6C, (byte) 0x0E, (byte) 0xCD, (byte) 0x93,
	     		  };
	
	public static final byte []gCLSID_G723 = { (byte)0xB9, (byte) 0x1B, (byte) 0x6E, (byte) 0xD5, //audio
		  		  (byte)0x3A, (byte) 0xEC, (byte) 0x38, (byte) 0x49, 
		  		  (byte)0xA2, (byte) 0x96, (byte) 0xC8, (byte) 0xA1, 
		  		  (byte)0x0D, (byte) 0x76, (byte) 0xC6, (byte) 0x1C,
	     		  };
	
	public static final byte []gCLSID_G711_aLAW = { (byte)0x1C, (byte) 0x3C, (byte) 0x48, (byte) 0xFA, //audio
		  		  (byte)0xE3, (byte) 0xE3, (byte) 0x92, (byte) 0x42, 
		  		  (byte)0x91, (byte) 0x76, (byte) 0x36, (byte) 0x11, 
		  		  (byte)0x65, (byte) 0x2B, (byte) 0x1F, (byte) 0x25,
	     		  };
	
	public static final byte []gCLSID_G711_uLAW = { (byte)0x3D, (byte) 0xB2, (byte) 0xA5, (byte) 0xD1, //audio
		  		  (byte)0x79, (byte) 0x17, (byte) 0xF2, (byte) 0x4E, 
		  		  (byte)0xA2, (byte) 0xFC, (byte) 0x52, (byte) 0x61, 
		  		  (byte)0xCE, (byte) 0xBA, (byte) 0x8F, (byte) 0x69,
	     		  };
	
	public static final byte []gCLSID_HI_ADPCM = { (byte)0xB5, (byte) 0xE7, (byte) 0xA7, (byte) 0x0A, //audio
		  		  (byte)0x5C, (byte) 0xB6, (byte) 0x2B, (byte) 0x48, 
		  		  (byte)0x9B, (byte) 0x58, (byte) 0x9D, (byte) 0xCF, 
		  		  (byte)0xCE, (byte) 0x32, (byte) 0x22, (byte) 0x46,
	     		  };
	
	public static final byte []gCLSID_V_HI_H264 = { (byte)0x48, (byte) 0x0F, (byte) 0x57, (byte) 0x6B, //video
		  		  (byte)0x5C, (byte) 0x05, (byte) 0x4A, (byte) 0xC0, 
		  		  (byte)0xAC, (byte) 0x2F, (byte) 0x17, (byte) 0xBF, 
		  		  (byte)0xA8, (byte) 0x02, (byte) 0x8F, (byte) 0x8B,
	     		  };
	
	
	public static final byte []gCLSID_V_TW_H264 = { (byte)0x37, (byte) 0xC0, (byte) 0x1B, (byte) 0xAF, //video
		  		  (byte)0x6C, (byte) 0xA4, (byte) 0xC1, (byte) 0x4E, 
		  		  (byte)0x9C, (byte) 0x00, (byte) 0x1E, (byte) 0xE3, 
		  		  (byte)0x14, (byte) 0xCF, (byte) 0x96, (byte) 0x62,
	     		  };
	
	public static final byte []gCLSID_V_IP_H264 = { (byte)0x1F, (byte) 0x4A, (byte) 0xA7, (byte) 0xFB, //video
		  		  (byte)0x02, (byte) 0xB8, (byte) 0x6C, (byte) 0x46, 
		  		  (byte)0xA3, (byte) 0xA2, (byte) 0x5F, (byte) 0x7F, 
		  		  (byte)0xCC, (byte) 0x62, (byte) 0xC6, (byte) 0x0D,} ;
	
	public static final byte []gLSID_V_IP_H265 = {(byte)0x22, (byte) 0x2F, (byte) 0xA0, (byte) 0x49, //video
		  		  (byte)0xB1, (byte) 0x67, (byte) 0x06, (byte) 0x40, 
		  		  (byte)0x82, (byte) 0x89, (byte) 0x1A, (byte) 0xCD, 
		  		  (byte)0xFF, (byte) 0xB0, (byte) 0x66, (byte) 0x2C,};
	
    public static final byte []gCLSID_V_HI_H265 = { (byte)0x82, (byte) 0xA8, (byte) 0x5F, (byte) 0xC3, //video
		  		  (byte)0x32, (byte) 0xDB, (byte) 0xA0, (byte) 0x44, 
		  		  (byte)0x87, (byte) 0x0E, (byte) 0xEB, (byte) 0xC5, 
		  		  (byte)0x8A, (byte) 0xAA, (byte) 0xA9, (byte) 0x59,} ;
	
	
	/**
	 * VIDEO and AUDIO tag the items built here. POS (2) and META (9) are also compared directly
	 * with a data unit's stream number, but only after the channel's video and audio stream
	 * numbers have failed to match.
	 */
	public static final int PACKET_TYPE_VIDEO = 0;
	public static final int PACKET_TYPE_AUDIO = 1;
	public static final int PACKET_TYPE_POS   = 2;
	public static final int PACKET_TYPE_META  = 9;
	/**
	 * The native calls take no channel argument. The BlowFish1 calls, by contrast, pass the
	 * channel's handle from m_BlowFish1_id.
	 */
	public native void lib_DecryptionBlowFish(byte []pData, int nSize);
	public native void lib_InitBlowFish();
	public native void lib_ReleaseBlowFish();
	public native boolean lib_IsEqualSeedKeyBlowFish(byte []pSeed_data);
	public native void lib_setSeedkeyBlowFish(byte []pSeed_data);
	
	/**
	 * Unlike the other header items, GHO has only one instance, so its ID and length reflect the
	 * last GHO from any channel.
	 */
	public mFocusPacketItem_Hdr_GHO m_GHO = null;
	/**
	 * Each array is indexed by ch_no and filled in the constructor. A new header item of the same
	 * type for that channel overwrites its slot.
	 */
	public mFocusPacketItem_Hdr_FPO[] m_FPO = null;
    public mFocusPacketItem_Hdr_VSPO[] m_VSPO = null;
    public mFocusPacketItemHdr_ASPO[] m_ASPO = null;
    public mFocusPacketItem_Hdr_IFIPO[] m_IFIPO = null;
    public mFocusPacketItem_Hdr_EIPO[] m_EIPO = null;
    public mFocusPacketItem_Hdr_DO[] m_DO = null;
	
    /**
     * Upper bound for ch_no and the size of every per-channel array; a packet whose first byte is
     * outside 0..CH_MAX-1 is ignored.
     */
    public static final int CH_MAX = 64;
    public static final int RECV_BUFF_LIMIT = 20;
    
    /**
     * Holds the per-channel FATH header slot and the per-channel data-unit slot that each packet
     * is parsed into.
     */
    public mFocusPacketItem_Hdr_FATH[] m_Fath = null;
    public mFocusPacketItem[] m_DataUnit = null;
    /**
     * A per-channel gate. A GHO clears it and the first intra frame on the video stream sets it.
     * While it is false, video payloads are skipped.
     */
    public boolean[] m_bFirstIntraCheck = null;
    /**
     * Result fields. Each holds the last item built for its kind and is replaced by the next
     * packet of that kind.
     */
    public DataItem_Video_Recv newRecvItem;
    public DataItem_Audio_Recv newRecvAItem;
    public DataItem_POS_Recv newRecvPOSItem;
    public DataItem_Meta_Recv newRecvMetaItem;
    /**
     * One BlowFish1 instance serves all channels; each channel's key state is reached through its
     * own handle in m_BlowFish1_id.
     */
    public BlowFish1 m_BlowFish1 = new BlowFish1();
    public long[] m_BlowFish1_id = null;
    /**
     * Set true for a channel when an STDBF header carries a key whose hex form equals "a1b2c3d4".
     * Nothing in this class sets it back to false.
     */
    public boolean [] _bExcept = null;    
    
    /**
     * Allocates every per-channel slot up front, so parsing never meets a null slot. The native
     * engine is initialised only after the loop.
     */
    public mFocusRecv_Packet()
	{
		super();
		
  	  
  	  m_GHO = new mFocusPacketItem_Hdr_GHO();//멤버 포인터 변수는 사용하기 전에 맨 먼저 초기화를 해야 합니다.
  	  m_FPO = new mFocusPacketItem_Hdr_FPO[CH_MAX];
      m_VSPO = new mFocusPacketItem_Hdr_VSPO[CH_MAX];
      m_ASPO = new mFocusPacketItemHdr_ASPO[CH_MAX];
      m_IFIPO = new mFocusPacketItem_Hdr_IFIPO[CH_MAX];
      m_EIPO = new mFocusPacketItem_Hdr_EIPO[CH_MAX];
      m_DO = new mFocusPacketItem_Hdr_DO[CH_MAX];
      
      m_DataUnit = new mFocusPacketItem[CH_MAX];
      // Uses the literal 64 while the loop below indexes it up to CH_MAX, so the two values have
      // to stay equal.
      m_bFirstIntraCheck = new boolean[64];
      m_Fath = new mFocusPacketItem_Hdr_FATH[CH_MAX];
      
      m_BlowFish1_id  =  new long[CH_MAX];
      _bExcept = new boolean[CH_MAX];
      for(int i=0;i<CH_MAX;i++)
      {
    	  m_FPO[i]  = new mFocusPacketItem_Hdr_FPO();
    	  m_VSPO[i] = new mFocusPacketItem_Hdr_VSPO();
    	  m_ASPO[i] = new mFocusPacketItemHdr_ASPO();
    	  m_IFIPO[i] = new mFocusPacketItem_Hdr_IFIPO();
    	  m_EIPO[i] = new mFocusPacketItem_Hdr_EIPO();
    	  m_DO[i] = new mFocusPacketItem_Hdr_DO();
    	  m_Fath[i] = new mFocusPacketItem_Hdr_FATH();
    	  m_DataUnit[i] = new mFocusPacketItem();
    	  m_bFirstIntraCheck[i] = false;
    	  	    	  
    	  // Creates one BlowFish1 handle per channel; the STDBF header branch seeds it and video
    	  // decryption uses it.
    	  m_BlowFish1_id[i] = m_BlowFish1.create();
    	  _bExcept[i] = false;
      }
      
      // Must run before the first header or data unit arrives, since both call into the native
      // engine.
      lib_InitBlowFish(); 
	}
    
    /**
     * Rejects a null buffer, a psize outside 0..m.length, and buffers under 5 bytes; bytes 2 to 4
     * are read as a signature. Lengths taken from the packet can push reads past the buffer. The
     * resulting ArrayIndexOutOfBounds, StringIndexOutOfBounds (both IndexOutOfBoundsException) and
     * NegativeArraySizeException are logged and swallowed, and any fields already assigned keep
     * their partial values.
     */
    public void parsePacket(byte[] m, int psize)
    {
    	if(m == null || m.length < 5 || psize < 0 || psize > m.length) return;
    	
    	try
    	{
    		parsePacketItems(m, psize);
    	}
    	catch(IndexOutOfBoundsException e)
    	{
    		// Only the message is logged; the packet is dropped and no item for it is produced.
    		System.out.println("======== abnormal_packet ======== " + e.getMessage());
    	}
    	catch(NegativeArraySizeException e)
    	{
    		System.out.println("======== abnormal_packet ======== " + e.getMessage());
    	}
    }
    
    /**
     * The cursor starts after a 2-byte prefix (channel, type), or after 34 bytes when the
     * signature matches. Header packets are walked item by item until psize; data-unit packets
     * hold exactly one unit.
     */
    private void parsePacketItems(byte[] m, int psize)
    {
    	if(m == null) return;    	
    	    	    	
        int offset;

        /*
         * Offset 0: channel
         * Offset 1: data type
         * Offset 2: signature ("STL" or "FOC"), header is 34 bytes when present, otherwise 2 bytes
         */
        
        ch_no = (int)m[0];
        // m[0] is a signed byte, so a channel byte from 0x80 to 0xFF becomes negative. Values 64
        // to 127 are also rejected by the range test below.
        data_type = (int)m[1];
        if(ch_no < 0 || ch_no >= CH_MAX) return;
        int dataSize = 0;
        
        // Bytes 2 to 4 are decoded with the platform default charset and compared
        // case-insensitively. For example, "foc" also selects the 34-byte prefix.
        String signature = new String(m,2,3);
        if((signature.compareToIgnoreCase("STL") == 0)
        		 ||(signature.compareToIgnoreCase("FOC")== 0))
        {
        	offset = 34;    
        	// dataSize is used only in the log line below; the parsers work from offset and psize
        	// directly.
        	dataSize = psize - offset;
        }
        else
        {
        	offset = 2;    
        	dataSize = psize - offset;
        }
        
        System.out.println("=======================================data type : " + data_type + ", dataSize = " + dataSize);
        
        if(data_type == mFocusRecv_Packet.DATA_TYPE_VIDEOHEADER)
        {
        	
	        // Each pass reads a 4-byte item ID followed by a 4-byte length. Most cases then jump
	        // to itemStart + nLen, so nLen counts from the ID. For example, an FPO at offset 34
	        // with nLen 120 moves the cursor to 154. An unknown ID matches no case and leaves the
	        // cursor 4 bytes further on, so scanning continues one word at a time.
	        while(offset < psize)       	
	        {    
	          // The IDs are compared as signed ints. Literals such as 0xFFFF0000 are negative int
	          // values and match only the exact 32-bit pattern.
	          int packet_ID = NetworkUtil.reverseByteArrayToInt(m, offset); 
	        			  
	           offset+=4;               
	           // nItemOffset marks where this item started and is used by the stall check after
	           // the switch.
	           int nItemOffset = offset - 4;
	           int nLen = 0;
	           switch(packet_ID)
	           {
	           	// Only the ID and length are read, 8 bytes in all, and the cursor moves on to the
	           	// next item.
	           	case 0xFFFF0000: // GHO
	           	{	
		               m_GHO.nGHO_ID = packet_ID;
		               m_GHO.nGHO_Length = NetworkUtil.reverseByteArrayToInt(m, offset); nLen = 4; offset += nLen;
		               
		               // Clearing the gate means video from this channel is dropped until the next
		               // intra frame, so decoding restarts on a key frame after each new header
		               // group.
		               m_bFirstIntraCheck[ch_no] = false;
	           	}
	           	break;
	           	
	           	case 0xFFF10000: // FPO
	           	{     
	           			// Parsing walks the fixed FPO fields, then resets the cursor to item start
	           			// + nLen, which skips any trailing bytes this code does not read.
	           			int nFPO_offset = offset-4;
	           			
		               m_FPO[ch_no].release();
		               m_FPO[ch_no].nFPO_ID = packet_ID;     
		               m_FPO[ch_no].nLen = NetworkUtil.reverseByteArrayToInt(m, offset); nLen = 4; offset += nLen;	
		               m_FPO[ch_no].byVersion = (byte) m[offset]; nLen = 1; offset += nLen;
		               // These 8 bytes are skipped without being stored.
		               offset += 8; // skip 8 bytes
		               
		               m_FPO[ch_no].stStreamCreateDate = new mFocusPacketItem_Hdr_FPO.StreamDate();
		               
		               // The creation date is read here; data-unit parsing later packs it into the
		               // video item's m_Date and m_Time.
		               m_FPO[ch_no].stStreamCreateDate.sGMTBias = NetworkUtil.reverseByteArrayToShort(m, offset); nLen = 2; offset += nLen;
		               m_FPO[ch_no].stStreamCreateDate.sYear = NetworkUtil.reverseByteArrayToShort(m, offset); nLen = 2; offset += nLen;
		               m_FPO[ch_no].stStreamCreateDate.byMonth = (byte) m[offset]; nLen = 1; offset += nLen;
		               m_FPO[ch_no].stStreamCreateDate.byDay = (byte) m[offset]; nLen = 1; offset += nLen;
		               m_FPO[ch_no].stStreamCreateDate.byHour = (byte) m[offset]; nLen = 1; offset += nLen;
		               m_FPO[ch_no].stStreamCreateDate.byMin = (byte) m[offset]; nLen = 1; offset += nLen;
		               m_FPO[ch_no].stStreamCreateDate.bySec = (byte) m[offset]; nLen = 1; offset += nLen;
		               m_FPO[ch_no].stStreamCreateDate.byFlag = (byte) m[offset]; nLen = 1; offset += nLen;
		               m_FPO[ch_no].stStreamCreateDate.nDSTBias = NetworkUtil.reverseByteArrayToShort(m, offset); nLen = 2; offset += nLen;		               
		               
		               // Stored as a signed byte. It is compared with the E_ constants both below
		               // and when video payloads are decrypted.
		               m_FPO[ch_no].byEncriptMode = (byte) m[offset]; nLen = 1; offset += nLen;
		               
		               // The key is always 4 bytes here, so the STDBF branch passes a length of 4
		               // to setSeedkey.
		               m_FPO[ch_no].byEncryptionKey = new byte[4];		   
		               m_FPO[ch_no].byEncryptionKey[0] = (byte)m[offset]; nLen = 1; offset += nLen;
		               m_FPO[ch_no].byEncryptionKey[1] = (byte)m[offset]; nLen = 1; offset += nLen;
		               m_FPO[ch_no].byEncryptionKey[2] = (byte)m[offset]; nLen = 1; offset += nLen;
		               m_FPO[ch_no].byEncryptionKey[3] = (byte)m[offset]; nLen = 1; offset += nLen;
		               
		               m_FPO[ch_no].nUserPWCRC = NetworkUtil.reverseByteArrayToInt(m, offset);nLen = 4; offset += nLen;		               
		             		              
		               m_FPO[ch_no].nDuration = NetworkUtil.reverseByteArrayToInt(m, offset);nLen = 4; offset += nLen;
		               
		               m_FPO[ch_no].byStreamCount  = (byte) m[offset]; nLen = 1; offset += nLen;
		               m_FPO[ch_no].bySecurity = (byte) m[offset]; nLen = 1; offset += nLen;
		               		               
		               m_FPO[ch_no].sLandID = NetworkUtil.reverseByteArrayToShort(m, offset); nLen = 2; offset += nLen;
		               m_FPO[ch_no].byCH = (byte) m[offset]; nLen = 1; offset += nLen;
		               m_FPO[ch_no].byCHTitleLen = (byte) m[offset]; nLen = 1; offset += nLen;
		               // Masking with 0xFF lets title lengths from 128 to 255 count as positive
		               // instead of negative.
		               int nTitleLen = m_FPO[ch_no].byCHTitleLen & 0xFF;
		               
		               // c_offset tracks the cursor through the variable-length title and
		               // description. d_offset remembers where the title starts, so it can be
		               // decoded again as UTF-8.
		               int c_offset=offset;
		               int d_offset=0;
		               int c_temp=0;
		               if(nTitleLen > 0)
		               {	            		   
		               		try {
			            		d_offset = offset;
			            		c_offset= d_offset;
			            		
			               		// The title is first decoded as EUC-KR; if the description later
			               		// turns out to contain "LC=UTF8", the same bytes are decoded again
			               		// below.
			               		m_FPO[ch_no].szCHTitle = new String(m,c_offset,nTitleLen,"EUC-KR");			               	
		            			c_temp=nTitleLen;
		            			c_offset+=c_temp;			       
		            		
		            		} catch (UnsupportedEncodingException e) {
		            			e.printStackTrace();
		            		}			            		
		               }			               
		                              
		               // With a zero title length, c_offset still equals offset, so the
		               // description length is the byte right after the title-length byte.
		               m_FPO[ch_no].byDescrLen  = (byte) m[c_offset]; nLen = 1 ;c_offset+= nLen;
		               int nDescrLen = m_FPO[ch_no].byDescrLen & 0xFF;
		               if(nDescrLen > 0)
		               {
			            	try {
		            			m_FPO[ch_no].szDescr = new String(m,c_offset,nDescrLen,"EUC-KR");
		               		System.out.println("+++ CH-TITLE DESC [ "+m_FPO[ch_no].szDescr + " ]");			            		
			            	} catch (UnsupportedEncodingException e) {
		            			e.printStackTrace();
		            		}
			            	
			            	// A description containing "LC=UTF8" switches the title to UTF-8; the
			            	// description itself stays decoded as EUC-KR.
			            	if(m_FPO[ch_no].szDescr.contains("LC=UTF8") == true)
			      		   	{
			      		   		if(nTitleLen >0)
			      		   		{
				      		   		try
				      		   		{
				           				 m_FPO[ch_no].szCHTitle = new String(m,d_offset,nTitleLen,"utf-8");			      					
				           			 }
				           			 catch(UnsupportedEncodingException ee)
				           			 {
				           				ee.printStackTrace();
				           			 }	   		   			
			      		   			c_temp=nTitleLen;
			            			c_offset+=c_temp;			       
			      		   		}			            		
			      		   	}
		               }

		               // Whatever was read, the cursor goes to item start + nLen. An nLen of 0
		               // puts it back at the item start, and the stall check below then ends the
		               // loop.
		               offset = nFPO_offset + m_FPO[ch_no].nLen;
                       
		               // The native engine is reseeded only when the header's key differs from its
		               // current seed, so a repeated header with the same key leaves it untouched.
		               if(m_FPO[ch_no].byEncriptMode == E_BlowFish1)
		               {
		            	   if(lib_IsEqualSeedKeyBlowFish(m_FPO[ch_no].byEncryptionKey) == false )
		            	   {
		            		    System.out.println("Seed Key = " + Integer.toHexString(m_FPO[ch_no].byEncryptionKey[0]));
				            	System.out.println("Seed Key = " + Integer.toHexString(m_FPO[ch_no].byEncryptionKey[1]));
				            	System.out.println("Seed Key = " + Integer.toHexString(m_FPO[ch_no].byEncryptionKey[2]));
				            	System.out.println("Seed Key = " + Integer.toHexString(m_FPO[ch_no].byEncryptionKey[3]));
				            	
				            	 //jni newly setting SeedKey Data of Encryption Engine
				            	 lib_setSeedkeyBlowFish(m_FPO[ch_no].byEncryptionKey);
		            	   }
		               }
		               else if(m_FPO[ch_no].byEncriptMode >= E_STDBF8 && m_FPO[ch_no].byEncriptMode <= E_STDBF160) // 17,18,19,20
		               {
		            	   m_BlowFish1.setSeedkey(m_BlowFish1_id[ch_no], m_FPO[ch_no].byEncryptionKey.length, m_FPO[ch_no].byEncryptionKey);
		            			               
		            	   System.out.println("Seed Key = " + Integer.toHexString(m_FPO[ch_no].byEncryptionKey[0]));
		            	   System.out.println("Seed Key = " + Integer.toHexString(m_FPO[ch_no].byEncryptionKey[1]));
		            	   System.out.println("Seed Key = " + Integer.toHexString(m_FPO[ch_no].byEncryptionKey[2]));
		            	   System.out.println("Seed Key = " + Integer.toHexString(m_FPO[ch_no].byEncryptionKey[3]));
		            	   
		            	   System.out.println("Seed Key = " + NetRequest_Login.byteArrayToHex(m_FPO[ch_no].byEncryptionKey));
		            	   
		            	   // The comparison uses equals on the string from byteArrayToHex, so the
		            	   // hex text must match exactly.
		            	   if(  NetRequest_Login.byteArrayToHex(m_FPO[ch_no].byEncryptionKey).equals("a1b2c3d4") == true)
		            	   {		            		   
		            		     _bExcept[ch_no] = true;
		            	   }
		            	   //jni newly setting SeedKey Data of Encryption Engine
		            	    lib_setSeedkeyBlowFish(m_FPO[ch_no].byEncryptionKey);
		               }		               
	           	}
	           	break;

	           	case 0xFFF20000: // VSPO
	           	{
	           			// Records the video class id and stream number. Data units whose stream
	           			// number matches byStreamNum are routed to the video branch.
	           			int nVSPO_offset = offset-4;
	           			
	       	    		m_VSPO[ch_no].release();				       	    				       	    			
		                m_VSPO[ch_no].nVSPO_ID = packet_ID;
		                m_VSPO[ch_no].nLen = NetworkUtil.reverseByteArrayToInt(m, offset); nLen = 4; offset += nLen;
		                m_VSPO[ch_no].byClsVideo = new byte[16];
		                
		                // The 16 bytes copied here are compared later with the video class-id
		                // tables to pick the codec.
		                System.arraycopy(m, offset, m_VSPO[ch_no].byClsVideo, 0 , 16);
		                offset += 16;
		                m_VSPO[ch_no].byStreamNum = (byte)m[offset]; offset += 1;
		                m_VSPO[ch_no].byInterlaceFrame = (byte)m[offset]; offset += 1;
		                m_VSPO[ch_no].nWidth = NetworkUtil.reverseByteArrayToShort(m, offset); offset += 2;
		                m_VSPO[ch_no].nHeight = NetworkUtil.reverseByteArrayToShort(m, offset); offset += 2;
		                
		                m_VSPO[ch_no].byIFrameRate = (byte)m[offset]; offset += 1;
		                
		                System.out.println("Frame check ======== VIDEO PROPERTY"
		                		+ "---- Width :" + m_VSPO[ch_no].nWidth
		                				+ "   Height :" + m_VSPO[ch_no].nHeight);
		        		
		        		m_VSPO[ch_no].dynamicParam = new mFocusPacketItem_Hdr_VSPO.DynamicParameter();		  				        		
		        		        		
		        		m_VSPO[ch_no].dynamicParam.byQuality = (byte)m[offset]; offset += 1;
		        		m_VSPO[ch_no].dynamicParam.byMSensitivity = (byte)m[offset]; offset += 1;
		        		m_VSPO[ch_no].dynamicParam.sMotionBlockLen =  NetworkUtil.reverseByteArrayToShort(m, offset); offset += 2;
		        		
		        		// The motion buffer is sized (width/16)*(height/16) and cast to short, for
		        		// example 1920x1080 gives 120*67 = 8040 bytes. Only sMotionBlockLen bytes
		        		// are copied into it, and the cursor advances by the buffer length / 8,
		        		// 1005 in that example. A sMotionBlockLen larger than the buffer throws in
		        		// arraycopy, which parsePacket catches.
		        		if((m_VSPO[ch_no].dynamicParam.sMotionBlockLen > 0))
		        		{
		        			short tempLength = (short)(  (m_VSPO[ch_no].nWidth/16) * (m_VSPO[ch_no].nHeight/16) );
		        			
		        			m_VSPO[ch_no].dynamicParam.byMotionBlock = new byte[tempLength];		  
		        			System.arraycopy(m, offset, m_VSPO[ch_no].dynamicParam.byMotionBlock, 0 , m_VSPO[ch_no].dynamicParam.sMotionBlockLen);
		        			offset += m_VSPO[ch_no].dynamicParam.byMotionBlock.length /8;		        			
		        		}
		        		// The length byte is signed, so a value of 0x80 or more is negative and
		        		// fails the > 0 test; the copy is then skipped. The same holds for the
		        		// extension lengths below and in the ASPO, IFIPO and EIPO cases.
		        		m_VSPO[ch_no].dynamicParam.byCExtensionLen = (byte)m[offset]; nLen = 1 ;offset+= nLen;		        		
		        		if( (m_VSPO[ch_no].dynamicParam.byCExtensionLen > 0) )
		        		{
			        		m_VSPO[ch_no].dynamicParam.byCExtension = new byte[m_VSPO[ch_no].dynamicParam.byCExtensionLen];		        		
			        		System.arraycopy(m, offset, m_VSPO[ch_no].dynamicParam.byCExtension, 0 , m_VSPO[ch_no].dynamicParam.byCExtensionLen);
			        		offset += m_VSPO[ch_no].dynamicParam.byCExtensionLen;
		        		}
		        				        		
		        		m_VSPO[ch_no].byExtensionLen = (byte)m[offset]; nLen = 1 ;offset+= nLen;		        		
		        		if( (m_VSPO[ch_no].byExtensionLen > 0) )
		        		{		            		   
			        	   m_VSPO[ch_no].byExtension = new byte[m_VSPO[ch_no].byExtensionLen];		        		
			        	   System.arraycopy(m, offset, m_VSPO[ch_no].byExtension, 0 , m_VSPO[ch_no].byExtensionLen);
			        	   offset += m_VSPO[ch_no].byExtensionLen;
		        		}
		                    
		        		// Jumps to item start + nLen, so the next item's position does not depend
		        		// on the variable-length fields parsed above.
		        		offset = nVSPO_offset + m_VSPO[ch_no].nLen;
	           	}
	           	break;
	           	
	           	case 0xFFF30000: // ASPO
	           	{	           			
	           			// Records the audio class id, stream number, sample rate, sample size and
	           			// channel count; audio data units are later built from these.
	           			int nASPO_offset = offset-4;
	           			
		             	m_ASPO[ch_no].release();	
		             	
			             m_ASPO[ch_no].nASPO_ID = packet_ID;
			             m_ASPO[ch_no].nLen = NetworkUtil.reverseByteArrayToInt(m, offset); nLen = 4; offset += nLen;
			             m_ASPO[ch_no].byClsAudio = new byte[16];			             
			             System.arraycopy(m, offset, m_ASPO[ch_no].byClsAudio, 0 , 16);
			             offset += 16;			             
			             m_ASPO[ch_no].byStreamNum = (byte)m[offset]; offset += 1;
			             m_ASPO[ch_no].sSampleRate = NetworkUtil.reverseByteArrayToShort(m, offset); offset += 2;
			             m_ASPO[ch_no].bySampleSize = (byte)m[offset]; offset += 1;
			             m_ASPO[ch_no].byAChannel = (byte)m[offset]; offset += 1;
			             m_ASPO[ch_no].sReserved = NetworkUtil.reverseByteArrayToShort(m, offset); offset += 2;
			             
			             m_ASPO[ch_no].byExtensionLen  = (byte)m[offset]; nLen = 1 ;offset+= nLen;		        		
			             
			             if( (m_ASPO[ch_no].byExtensionLen > 0) )
			             {		            		   
			            	 m_ASPO[ch_no].byExtension = new byte[ m_ASPO[ch_no].byExtensionLen];		        		
			            	 System.arraycopy(m, offset, m_ASPO[ch_no].byExtension, 0 ,  m_ASPO[ch_no].byExtensionLen);
			            	 offset += m_ASPO[ch_no].byExtensionLen;
			             } 
			             // As with the other sized items, the next item begins at item start +
			             // nLen.
			             offset =   nASPO_offset+m_ASPO[ch_no].nLen;            
	           	}

	           	break;
	           	case 0xFFF40000: // IFIPO
	           	{            	
	           			 // Stores the ID, length, index offset and optional extension.
	           			 int nIFIPO_offset = offset-4;
	           			
	           			 m_IFIPO[ch_no].release();
	           			
		           		 m_IFIPO[ch_no].nIFIPO_ID = packet_ID;
		                 m_IFIPO[ch_no].nLen = NetworkUtil.reverseByteArrayToInt(m, offset); nLen = 4; offset += nLen;		                   
		                 m_IFIPO[ch_no].nIndexOffset = NetworkUtil.reverseByteArrayToInt(m, offset); nLen = 4; offset += nLen;		
		                 m_IFIPO[ch_no].byExtensionLen  = (byte)m[offset]; nLen = 1 ;offset+= nLen;		        		
		        		
		                 if( (m_IFIPO[ch_no].byExtensionLen > 0) )
		                 {		            		   
		            	   m_IFIPO[ch_no].byExtension = new byte[m_IFIPO[ch_no].byExtensionLen];		        		
			        	   System.arraycopy(m, offset, m_IFIPO[ch_no].byExtension, 0 , m_IFIPO[ch_no].byExtensionLen);
			        	   offset += m_IFIPO[ch_no].byExtensionLen;
		        		}
		               
		                offset =   nIFIPO_offset + m_IFIPO[ch_no].nLen;            
	           	}
	           	break;	           	
	           	case 0xFFF50000: // EIPO
	           	{	           	
	           		   // Stores the ID, length, event offset and optional extension.
	           		   int nEIPO_offset = offset-4;
	           		 
	           		   m_EIPO[ch_no].release();
	        
		           	   m_EIPO[ch_no].nEIPO_ID = packet_ID;
		               m_EIPO[ch_no].nLen = NetworkUtil.reverseByteArrayToInt(m, offset); nLen = 4; offset += nLen;
		               m_EIPO[ch_no].nEventOffset = NetworkUtil.reverseByteArrayToInt(m, offset); nLen = 4; offset += nLen;
		               
		               m_EIPO[ch_no].byExtensionLen  = (byte)m[offset]; nLen = 1 ;offset+= nLen;		        		
		        		
		               if( (m_EIPO[ch_no].byExtensionLen > 0) )
		               {		            		   
		            	  m_EIPO[ch_no].byExtension = new byte[m_EIPO[ch_no].byExtensionLen];		        		
			        	  System.arraycopy(m, offset, m_EIPO[ch_no].byExtension, 0 , m_EIPO[ch_no].byExtensionLen);
			        	  offset += m_EIPO[ch_no].byExtensionLen;
		        		}
		               
		                offset =   nEIPO_offset + m_EIPO[ch_no].nLen;            
	           	}
	           	break;
	           	
	           	// Only the ID and length are read and nothing is released first. The cursor ends
	           	// just past the length field, so the next pass reads the following four bytes as
	           	// an item ID.
	           	case 0xFFF60000: // DO
	           	{	  
	           			 m_DO[ch_no].nDO_ID = packet_ID;
		                 m_DO[ch_no].nLen = NetworkUtil.reverseByteArrayToInt(m, offset); nLen = 4; offset += nLen;		                   
	           	}
	           	break;
	           	
	           	// The length here is added from just after the length field, not from the ID. An
	           	// nLen of 0 leaves the cursor 8 bytes past the item start, so the loop goes on.
	           	case 0xFFF80000: // FATH
	           	{	           		
        			      m_Fath[ch_no].release();
	           		     			           		 
			             m_Fath[ch_no].nFATH_ID = packet_ID; 
			             // Reads the FATH length and advances the cursor by that many bytes from
			             // just past the length field; the FATH body is skipped without being
			             // parsed.
			             m_Fath[ch_no].nLen = NetworkUtil.reverseByteArrayToInt(m, offset); offset += m_Fath[ch_no].nLen;
	           	}
	           	break;
	           }//end of switch-case
	           
	           // Ends the walk when a case sent the cursor back to or before the item's start, for
	           // example nLen <= 0 in an FPO, VSPO, ASPO, IFIPO or EIPO. Without this check the
	           // loop would parse the same item forever.
	           if(offset <= nItemOffset) break;
	        }//end of while
        }//end of if(data_type == DATA_TYPE_VIDEOHEADER)
        else if(data_type == mFocusRecv_Packet.DATA_TYPE_DATAUNIT)
        {	        	        			    
		    // One data unit is read from the same start offset that the header walk uses: 2, or 34
		    // after a signature.
		    m_DataUnit[ch_no].release();
		        
			m_DataUnit[ch_no].nLen = NetworkUtil.reverseByteArrayToInt(m, offset); offset += 4;
			// A single flag byte holds bit 0x80 = intra, 0x40 = fragment, 0x20 = odd and the low
			// nibble = stream number. For example, 0xC3 is an intra fragment on stream 3.
			m_DataUnit[ch_no].byIntraFrame = (byte)(((m[offset] & 0x80) == 0x80) ? 1 : 0);		    			
			m_DataUnit[ch_no].byFragment = (byte)(((m[offset] & 0x40) == 0x40) ? 1 : 0);
			m_DataUnit[ch_no].byOdd = (byte)(((m[offset] & 0x20) == 0x20) ? 1 : 0);
			m_DataUnit[ch_no].byStreamNum = (byte)(m[offset] & 0x0F); offset += 1;
			m_DataUnit[ch_no].nTimeStamp = (int)(NetworkUtil.reverseByteArrayToInt(m, offset)); offset += 4;
		    
		    if( m_DataUnit[ch_no].byFragment != 0) // if it is fragment 
		    {
		    	// The high and low nibbles come from the same byte, which is why the first step
		    	// adds 0. For example, 0x32 means 3 fragments, this one numbered 2. Fragments are
		    	// not reassembled here.
		    	m_DataUnit[ch_no].byNumOfFragment = (byte)((m[offset] & 0xFF) >> 4); offset += 0;
		    	m_DataUnit[ch_no].byFragmentNum = (byte)(m[offset] & 0x0F); offset += 1;
		    	
		    	m_DataUnit[ch_no].nTotalUnitsSize = (int)(NetworkUtil.reverseByteArrayToInt(m, offset)); offset += 4;
		    	System.out.println("Fragment Detect " + m_DataUnit[ch_no].byNumOfFragment );
		    }
		    else	    
		    {
		    	m_DataUnit[ch_no].byNumOfFragment = 0;
		    	m_DataUnit[ch_no].byFragmentNum = 0;
		    	m_DataUnit[ch_no].nTotalUnitsSize = 0;
		    }
		    
		    int nLen;			    
		   			    		    
		    // A non-zero byte means a dynamic-parameter block follows; otherwise the next byte is
		    // the extension length.
		    m_DataUnit[ch_no].byDynamicParamExist = (byte)m[offset]; nLen = 1 ;offset+= nLen;	
		    			    
		    if(m_DataUnit[ch_no].byDynamicParamExist != 0)
		    {
		    	System.out.println("Dynamic Param Exist!");
		    	m_DataUnit[ch_no].dynamicParam = new mFocusPacketItem.DynamicParameter();
		    	
		    	m_DataUnit[ch_no].dynamicParam.byQuality = (byte)m[offset]; nLen = 1 ;offset+= nLen;	
		    	m_DataUnit[ch_no].dynamicParam.byMSensitivity = (byte)m[offset]; nLen = 1 ;offset+= nLen;	
		    	m_DataUnit[ch_no].dynamicParam.sMotionBlockLen =  NetworkUtil.reverseByteArrayToShort(m, offset); nLen = 2 ;offset+= nLen;	
		    	
		    	System.out.println("m_wMotionBlockLen : " + m_DataUnit[ch_no].dynamicParam.sMotionBlockLen);
		    	if((m_DataUnit[ch_no].dynamicParam.sMotionBlockLen > 0))
		    	{
		    		// Unlike the VSPO case, the buffer here is sized by sMotionBlockLen and the
		    		// cursor advances by the same amount.
		    		m_DataUnit[ch_no].dynamicParam.byMotionBlock= new byte[m_DataUnit[ch_no].dynamicParam.sMotionBlockLen];		    		 
		    		System.arraycopy(m, offset, m_DataUnit[ch_no].dynamicParam.byMotionBlock, 0, m_DataUnit[ch_no].dynamicParam.sMotionBlockLen);
		    		offset += m_DataUnit[ch_no].dynamicParam.sMotionBlockLen;		    		
		    	}
		    	m_DataUnit[ch_no].dynamicParam.byCExtensionLen = (byte)m[offset]; nLen = 1 ;offset+= nLen;
		    	System.out.println("m_byCExtensionLen : " + m_DataUnit[ch_no].dynamicParam.byCExtensionLen);
		    	
		    	// Masked with 0xFF, so lengths from 128 to 255 are copied here, unlike the signed
		    	// tests in the header parser.
		    	int nCExtLen = m_DataUnit[ch_no].dynamicParam.byCExtensionLen & 0xFF;
		    	if( (nCExtLen > 0) )
		        {		            		   
			       	m_DataUnit[ch_no].dynamicParam.byCExtension = new byte[nCExtLen];		        		
			       	System.arraycopy(m, offset, m_DataUnit[ch_no].dynamicParam.byCExtension, 0 , nCExtLen);
			       	offset += nCExtLen;
		        }
		    }
		    m_DataUnit[ch_no].byExtensionLen = (byte)m[offset]; nLen = 1 ;offset+= nLen;
		    int nExtLen = m_DataUnit[ch_no].byExtensionLen & 0xFF;
		    if(nExtLen > 0) 
		    {	    	    
		    	m_DataUnit[ch_no].byExtension = new byte[nExtLen];
		    	System.arraycopy(m, offset, m_DataUnit[ch_no].byExtension, 0 , nExtLen);
		    	offset += nExtLen;
		    }
		    		    
		    // Routing order: the channel's video stream number first, then its audio stream
		    // number, then the literal values 2 (POS) and 9 (meta). A stream number that matches
		    // nothing produces no item.
		    if(m_DataUnit[ch_no].byStreamNum == m_VSPO[ch_no].byStreamNum)
		    {
		    	// The payload is everything from the cursor to psize. If the cursor has passed
		    	// psize, this is negative, and the allocation below throws
		    	// NegativeArraySizeException.
		    	m_DataUnit[ch_no].nDataSize = (int)(psize - offset); 
		    			    	
		    	// The gate opens on the first intra frame and stays open until the next GHO. Later
		    	// non-intra frames are then kept.
		    	if(m_bFirstIntraCheck[ch_no] == false )
		    	{		    		
		    		if(m_DataUnit[ch_no].byIntraFrame == 1)
		    		{	
		    			m_bFirstIntraCheck[ch_no] = true;
		    		}
		    	}
		    		    	
		    	if(m_bFirstIntraCheck[ch_no])
		    	{
		    		 newRecvItem = new DataItem_Video_Recv(); 	
		    		 newRecvItem.m_ch_id = ch_no;
		    		 newRecvItem.m_DataUnitType = PACKET_TYPE_VIDEO;
		    		   		    		 
		    		    // The class id from the channel's VSPO selects the codec; a VSPO without a
		    		    // class id would make this copy fail.
		    		    byte[] strin_byte = new byte[16];
		    	        System.arraycopy(m_VSPO[ch_no].byClsVideo, 0, strin_byte, 0, 16);
		    	        
		    	        if(Arrays.equals(gCLSID_V_HI_H265, strin_byte))
		    	        {	        	        	
		    	        	   newRecvItem.mCodecType = V_CODEC_TYPE_H265;
		    	        }
		    	        else if(Arrays.equals(gLSID_V_IP_H265, strin_byte))
		    	        {
		    	        	   newRecvItem.mCodecType = V_CODEC_TYPE_H265;		    	        	  
		    	        }		    	        
		    	        else  
		    	        {
		    	        	   newRecvItem.mCodecType = V_CODEC_TYPE_H264;
		    	        }
		    		 		                    
		    		 newRecvItem.m_wd = m_VSPO[ch_no].nWidth;
		    		 newRecvItem.m_ht = m_VSPO[ch_no].nHeight;
		    		 // Packs the FPO date and time into decimal digits: year*10000 + month*100 +
		    		 // day, and hour*10000 + min*100 + sec. For example, 13:05:09 gives 130509.
		    		 newRecvItem.m_Date = (m_FPO[ch_no].stStreamCreateDate.sYear * 10000) + (m_FPO[ch_no].stStreamCreateDate.byMonth *100) + (m_FPO[ch_no].stStreamCreateDate.byDay);
		    		 newRecvItem.m_Time = (m_FPO[ch_no].stStreamCreateDate.byHour*10000) + (m_FPO[ch_no].stStreamCreateDate.byMin*100) + (m_FPO[ch_no].stStreamCreateDate.bySec);
		    		 newRecvItem.m_UnitTime = m_DataUnit[ch_no].nTimeStamp; 	    		 
		    		 newRecvItem.m_bIntraFrame = (m_DataUnit[ch_no].byIntraFrame == 1 ? true : false); 
		    		 // The buffer is 32 bytes longer than the payload, and the extra bytes stay
		    		 // zero. For example, a 1000-byte payload gives a 1032-byte buffer, so the
		    		 // 4-byte start-code check below stays in range even for tiny payloads.
		    		 newRecvItem.m_Size = m_DataUnit[ch_no].nDataSize + 32;
		    		 		    		 
		    		 System.out.println("Frame check ======== DATA_UNIT"
		    		 					+ "---- Width :" + newRecvItem.m_wd
		    		 					+ "   Height :" + newRecvItem.m_ht
				    		 			+ "  Size :" + newRecvItem.m_Size
		    		 					);

		    		 newRecvItem.m_pBuff = new byte[newRecvItem.m_Size];
		    		 Arrays.fill(newRecvItem.m_pBuff, (byte)0);
		    		           
		    		 // A negative size has already thrown at the allocation above, so in practice
		    		 // this catches only a zero size.
		    		 if(newRecvItem.m_Size <= 0 || newRecvItem.m_pBuff == null)
		    		 {
		    			System.out.println("======== Skip Memory Alloc Problem size[ "+newRecvItem.m_Size+" ]");			    		
		    			newRecvItem = null;		    			 
		    		 }
		    		 else
		    		 {
		    			 System.arraycopy(m, offset, newRecvItem.m_pBuff,0, m_DataUnit[ch_no].nDataSize);		    		
		    			
		    			 // Unencrypted video must begin with 00 00 00 01; any other start sets
		    			 // newRecvItem to null.
		    			 if(m_FPO[ch_no].byEncriptMode == E_NONE)
		    			 {
		    				 int AreaCnt = 0;		    				 
		    				 boolean bTrueCheck =  false;
		    				 
		    				 bTrueCheck = ((newRecvItem.m_pBuff[0] ==0) && (newRecvItem.m_pBuff[1] ==0) && (newRecvItem.m_pBuff[2] ==0) && (newRecvItem.m_pBuff[3] ==1)) ? true : false;		    				 
		    				 AreaCnt = (bTrueCheck == true ? 1 : 0);
		    				 		    				 		    				 
		    				 if(AreaCnt == 0)
		    				 {
		    					 newRecvItem = null;			    					
		    					 System.out.println("======== abnormal_packet ========(1) ");					    					
		    				 }		    				 
		    			 }		    			
		    			 else if(m_FPO[ch_no].byEncriptMode == E_BlowFish1)
		    			 {		    			   
		    				  // Only the first min(size, 80) bytes are decrypted. For example, a
		    				  // 50-byte buffer is fully decrypted, while a 1032-byte buffer has
		    				  // just its first 80 bytes decrypted.
		    				  int length = (newRecvItem.m_Size < 80 ? newRecvItem.m_Size : 80);
		    				  
		    				  lib_DecryptionBlowFish(newRecvItem.m_pBuff, length);
		    			 }
		    			 else if ((m_FPO[ch_no].byEncriptMode == E_STDBF8) && ( newRecvItem.m_bIntraFrame == true)) // 17
		    			 {
		    				 // The STDBF modes decrypt only the first N bytes, and only on intra
		    				 // frames. The result goes to a temporary array and is copied back
		    				 // over the start of the buffer; other frames pass through as
		    				 // received.
		    				 byte[] decrypt = new byte[8];
		    				 
		    				 m_BlowFish1.decryption(m_BlowFish1_id[ch_no], newRecvItem.m_pBuff, decrypt, 8);
		    				 System.arraycopy(decrypt, 0, newRecvItem.m_pBuff,0, 8);
		    			 }
		    			 else if ((m_FPO[ch_no].byEncriptMode == E_STDBF16 ) && ( newRecvItem.m_bIntraFrame == true)) // 18
		    			 {
		    				 byte[] decrypt = new byte[16];
		    				 
		    				 m_BlowFish1.decryption(m_BlowFish1_id[ch_no], newRecvItem.m_pBuff, decrypt, 16);
		    				 System.arraycopy(decrypt, 0, newRecvItem.m_pBuff,0, 16);
		    			 }
		    			 else if ((m_FPO[ch_no].byEncriptMode == E_STDBF32) && ( newRecvItem.m_bIntraFrame == true)) // 19
		    			 {
		    				 byte[] decrypt = new byte[32];
		    				 
		    				 m_BlowFish1.decryption(m_BlowFish1_id[ch_no], newRecvItem.m_pBuff, decrypt, 32);
		    				 System.arraycopy(decrypt, 0, newRecvItem.m_pBuff,0, 32);
		    			 }
		    			 else if ((m_FPO[ch_no].byEncriptMode == E_STDBF160) && ( newRecvItem.m_bIntraFrame == true)) // 20
		    			 {
		    				 byte[] decrypt = new byte[160];
		    				 
		    				 m_BlowFish1.decryption(m_BlowFish1_id[ch_no], newRecvItem.m_pBuff, decrypt, 160);
		    				 System.arraycopy(decrypt, 0, newRecvItem.m_pBuff,0, 160);
		    			 }		    			 		    			 		    			 
		    		 }//end of else
		    	   }//end of if
		    	   else
		    	   {
		    		   // newRecvItem is not assigned on this path, so it keeps whatever it held
		    		   // from an earlier call.
		    		   System.out.println("======== p-frame skip ========");
		    	   }
		    	 	    	 
		    	   offset += m_DataUnit[ch_no].nDataSize;
		    }
		    else if(m_DataUnit[ch_no].byStreamNum == m_ASPO[ch_no].byStreamNum)
		    {
		    	// Audio is not gated on an intra frame; every unit on the audio stream becomes an
		    	// item. mLen carries the ASPO header length, not the payload size.
		    	m_DataUnit[ch_no].nDataSize = (int)(psize - offset); 		    			    			    	
		    	newRecvAItem = new DataItem_Audio_Recv();
		    		
		    	newRecvAItem.m_DataUnitType = PACKET_TYPE_AUDIO;
		    	newRecvAItem.mLen =  m_ASPO[ch_no].nLen;
		    	newRecvAItem.mCh_no = ch_no;
		    	newRecvAItem.mSamplingrate = m_ASPO[ch_no].sSampleRate;
		    	newRecvAItem.mBitrate = m_ASPO[ch_no].bySampleSize;
		    	newRecvAItem.mAudioChannel = m_ASPO[ch_no].byAChannel;
		    		    	
		    	byte[] strin_byte = new byte[16];
		        System.arraycopy(m_ASPO[ch_no].byClsAudio, 0, strin_byte, 0, 16);
		        
		        // Maps the ASPO class id to a codec. The two G.711 ids share one codec type and
		        // differ only in mSubType: 0 for A-law, 1 for µ-law.
		        if( Arrays.equals(gCLSID_G723, strin_byte) )
		        {	        	        	
		        	   newRecvAItem.mCodecType = CODEC_TYPE_G723;
		        }
		        else if( Arrays.equals(gCLSID_TW_ADPCM, strin_byte))
		        {
		        	   newRecvAItem.mCodecType = CODEC_TYPE_TW_ADPCM;		    	        	  
		        }
		        else if( Arrays.equals(gCLSID_G711_aLAW, strin_byte))
		        {
		        	   newRecvAItem.mCodecType = CODEC_TYPE_G_711;		    	  
		        	   newRecvAItem.mSubType = 0;//A law
		        }
		        else if( Arrays.equals(gCLSID_G711_uLAW, strin_byte))
		        {
		        	   newRecvAItem.mCodecType = CODEC_TYPE_G_711;		    	   
		        	   newRecvAItem.mSubType = 1;// uLaw
		        }
		        else if( Arrays.equals(gCLSID_HI_ADPCM, strin_byte))
		        {
		        	   newRecvAItem.mCodecType = CODEC_TYPE_HI_ADPCM;
		        }
		        else  
		        {
		        	   newRecvAItem.mCodecType = CODEC_TYPE_UNKNOWN;
		        }
		        
		        newRecvAItem.mSize = m_DataUnit[ch_no].nDataSize;
		        newRecvAItem.mData = new byte[newRecvAItem.mSize];
		       	    	   	    	       	    
		        // As with video, a negative size has already thrown, so only a zero-length payload
		        // reaches the null branch.
		        if(newRecvAItem.mSize <= 0 || newRecvAItem.mData == null)
		        {
		        	newRecvAItem = null;
		        	System.out.println("======== Skip Audio Memory Alloc Problem ");
		        }	    	            		     
		        else
		        {		           
		        	System.arraycopy(m, offset, newRecvAItem.mData,0, newRecvAItem.mSize);		        				        
		        }
		        
		        offset += m_DataUnit[ch_no].nDataSize;		
		    }
		    else if (m_DataUnit[ch_no].byStreamNum == PACKET_TYPE_POS)
		    {
		    	// The POS layout is read field by field instead of using nDataSize: three skipped
		    	// ints, then a track number that must be 0, 1 or 2.
		    	NetworkUtil.reverseByteArrayToInt(m, offset); offset+=4;
		    	NetworkUtil.reverseByteArrayToInt(m, offset); offset+=4;
		    	NetworkUtil.reverseByteArrayToInt(m, offset); offset+=4;
		    	int pos_track = NetworkUtil.reverseByteArrayToInt(m, offset); offset+=4;
		    	
		    	if(pos_track == 0 || pos_track == 1 || pos_track == 2)
		    	{
		    		NetworkUtil.reverseByteArrayToInt(m, offset); offset+=4;
		    		int pos_size = NetworkUtil.reverseByteArrayToInt(m, offset); offset+=4;
		    		
		    		// pos_size may be 1 to 6, but the field always takes 6 bytes. For example,
		    		// pos_size 4 still advances the cursor by 6. The string built from it is
		    		// discarded.
		    		if(pos_size > 0 && pos_size <= 6)
		    		{
		    			new String(m, offset, pos_size); offset+=6; // field occupies 6 bytes
		    			int pos_original_size = NetworkUtil.reverseByteArrayToInt(m, offset); offset+=4;
		    			
		    			// Text is kept only when its length is greater than pos_size and below
		    			// 256. For example, pos_size 6 with length 40 gives a 40-byte string,
		    			// decoded with the default charset.
		    			if(pos_original_size > pos_size && pos_original_size < 256)
		    			{
		    				String tmp_data = new String(m, offset, pos_original_size);
		    				
		    				System.out.println("<POS Data> : " + tmp_data + "    <POS DataSize> : " + pos_original_size);
		    				
		    				newRecvPOSItem = new DataItem_POS_Recv();
		    				newRecvPOSItem.m_ch_id = ch_no;
		    				newRecvPOSItem.m_DataUnitType = PACKET_TYPE_POS;
		    				newRecvPOSItem.m_POS_data = new String(m, offset, pos_original_size);
		    			}
		    		}
		    	}
		    }
		    else if (m_DataUnit[ch_no].byStreamNum == PACKET_TYPE_META)
		    {
		    	// The rest of the packet is decoded as one string with the platform default
		    	// charset.
		    	m_DataUnit[ch_no].nDataSize = (int)(psize - offset); 
		    		
	    		newRecvMetaItem = new DataItem_Meta_Recv();
	    		newRecvMetaItem.m_DataUnitType = PACKET_TYPE_META;	    	
	    				    		
	    		String tmp_meta = new String(m, offset, m_DataUnit[ch_no].nDataSize);
	    		newRecvMetaItem.m_data = tmp_meta;	    		
	    		
	    		System.out.println("<META Data> : " + newRecvMetaItem.m_data + "  <META Data Size> : " + m_DataUnit[ch_no].nDataSize);
		    }		    
        }
    }
}
