/*
 * Builds a login request whose credential encoding depends on mPacketID. Two IDs send the user ID
 * and password as SHA-256 digests rendered as lowercase hex text, and one of those IDs also puts a
 * version byte first. Any other ID sends the plain strings. Each credential has a two-byte length
 * prefix, and the OEM code byte comes last. getLength repeats the same hashing as setPacket so the
 * counted size matches the bytes written. The hashed forms are reached only when the caller
 * changes mPacketID from the constructor's value.
 */
package kr.co.telviren.lib.network;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import kr.co.telviren.lib.util.NetworkUtil;

public class NetRequest_Login extends NetHdr_Packet {
	public static final String DEBUG_TAG = "[FOCUS]";
	/**
	 * Lowercase hex digit characters indexed by nibble value, used by getHexString.
	 */
	static final byte[] HEX_CHAR_TABLE = {
		(byte)'0', (byte)'1', (byte)'2', (byte)'3',
		(byte)'4', (byte)'5', (byte)'6', (byte)'7',
		(byte)'8', (byte)'9', (byte)'a', (byte)'b',
		(byte)'c', (byte)'d', (byte)'e', (byte)'f'
	};
	
	public String userID = "";
	public String userPW = "";
	public boolean bEnc = true;
	/**
	 * Sent as the final byte of every form; defaults to 1.
	 */
	public byte oemCode = 1; 
	/**
	 * Written only in the 211812357 form, ahead of the hashed credentials.
	 */
	public  byte version = 0; 
	
	public NetRequest_Login(){
		mPacketID = 167772161;
	}

	public int getLength(){
	  int nLen = 0;
	 
	  nLen += super.getLength();     // 기본헤더길이 + 
	  
	  // A SHA-256 digest is 32 bytes, so its hex text is 64 bytes. With both length prefixes this
	  // branch adds 2 + 64 + 2 + 64 = 132 bytes, plus the OEM byte counted below.
	  if( mPacketID == 178257924 )
	  {
		  byte[] byid = new byte[64];
		  try{
		  // If SHA-256 is unavailable, getInstance throws at once and the catch returns the header
		  // length alone, without the OEM byte.
		  MessageDigest md = MessageDigest.getInstance("SHA-256");
		  byte[] digest_id = null;
		  
		  try {
			// getBytes("US-ASCII") replaces characters outside ASCII with '?', so such characters
			// are hashed as '?'.
			digest_id = md.digest(this.userID.getBytes("US-ASCII"));
		  } catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		  }
		  
		  try {
			byid = getHexString(digest_id);
		  } catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		  }
		  
		  try {
			Log.i(DEBUG_TAG, new String(byid,"ASCII"));
		  } catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		  }
		 	  
		  nLen  += SIZEOF.WORD;            // 계정명길이    +
		  nLen  += byid.length;
		  
		  byte[] bpw = new byte[64];
		  byte[] digest_pw = null;
		  
		  try {
			digest_pw = md.digest(this.userPW.getBytes("US-ASCII"));
		  } catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		  }
		  
		  try {
			bpw = getHexString(digest_pw);
		  } catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		  }
		  
		  nLen  += SIZEOF.WORD;            // 계정비번길이    +
		  nLen  += bpw.length;            // 계정비번
		  
		  } catch (NoSuchAlgorithmException e1){
			  e1.printStackTrace();
			  return nLen;
		  }

	  }else if( mPacketID == 211812357)
	  {
		  // The version byte is counted first, matching setPacket, which writes it before the
		  // hashed credentials.
		  nLen += 1; // version +
		  
		  byte[] byid = new byte[64];
		  try{
		  MessageDigest md = MessageDigest.getInstance("SHA-256");
		  byte[] digest_id = null;		  
		  try {
			digest_id = md.digest(this.userID.getBytes("US-ASCII"));
		  } catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		  }
		  
		  try {
			byid = getHexString(digest_id);
		  } catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		  }
		  
		  try {
			Log.i(DEBUG_TAG, new String(byid,"ASCII"));
		  } catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		  }
		  nLen  += SIZEOF.WORD;            // 계정명길이    +
		  nLen  += byid.length;
		  
		  byte[] bpw = new byte[64];
		  byte[] digest_pw = null;
		  try {
			digest_pw = md.digest(this.userPW.getBytes("US-ASCII"));
		  } catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		  }
		  
		  try {
			bpw = getHexString(digest_pw);
		  } catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		  }
		  
		  nLen  += SIZEOF.WORD;            // 계정비번길이    +
		  nLen  += bpw.length;            // 계정비번           
		  
		  } catch (NoSuchAlgorithmException e1){
			  e1.printStackTrace();
			  // Here the early return includes the version byte but no credentials and no OEM
			  // byte.
			  return nLen;
		  }

	  }else
	  {
		  // The plain form counts String.length() chars for each string, which is the same amount
		  // setPacket advances by.
		  nLen += SIZEOF.WORD;            // 계정명길이    +
		  nLen += userID.length();            // 계정명
		  nLen += SIZEOF.WORD;            // 계정비번길이    +
		  nLen += userPW.length();            // 계정비번
	  }
	  
	  nLen += SIZEOF.BYTE;            // OEM 코드 
	  return nLen;
	 }

	/**
	 * Turns each byte into two hex characters, high nibble first. Masking with 0xff keeps negative
	 * bytes positive, e.g. (byte)0xAB = -85 becomes 171, giving 'a' then 'b'. The output is twice
	 * the input length, and a null Src throws NullPointerException.
	 */
	static public byte[] getHexString(byte[] Src) throws UnsupportedEncodingException
	{
		byte[] temp = new byte[Src.length*2];
	
		int x = 0;
		for(byte b : Src) {
			int v = b & 0xff;
			temp[x++] = HEX_CHAR_TABLE[v >>> 4];
			temp[x++] = HEX_CHAR_TABLE[v & 0xf];
		}
		
		return temp;       
	}
	
	public int setPacket(byte[] szBuf, int nPosition) 
	{
		int nStartPos = 0;
		int nEndPos = 0;
      
		mAppedDataLen = getLength() - super.getLength();
		nStartPos = nPosition;
		nEndPos = super.setPacket(szBuf, nStartPos);
	
		nStartPos = nEndPos;  
      
		// 64 is the hex length of a SHA-256 digest; the hashed branches replace this array with
		// getHexString's result.
		byte[] bid = new byte[64]; 
      
		if( mPacketID == 178257924 )
		{
			try
			{
				MessageDigest md = MessageDigest.getInstance("SHA-256");
			  
				byte[] digest_id = null;
				try {
					digest_id = md.digest(this.userID.getBytes("US-ASCII"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			  
				try {
					bid = getHexString(digest_id);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			  
				try {
					Log.i(DEBUG_TAG, new String(bid,"ASCII"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			  
				// Writes a length prefix of 64, followed by the hex text of the ID digest.
				NetworkUtil.shortToByte(szBuf, nStartPos, (short)bid.length);
				nStartPos += SIZEOF.WORD;
				System.arraycopy(bid, 0, szBuf, nStartPos, bid.length);
				nStartPos += bid.length;
	          
				byte[] bpw = new byte[64];
				byte[] digest_pw = null;
				try {
					digest_pw = md.digest(this.userPW.getBytes("US-ASCII"));
				} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				}
				  
				try {
					bpw = getHexString(digest_pw);
				} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				}
				  
				NetworkUtil.shortToByte(szBuf, nStartPos, (short)bpw.length);
				nStartPos += SIZEOF.WORD;  
				System.arraycopy(bpw, 0, szBuf, nStartPos, bpw.length);
				nStartPos += bpw.length;
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();  
			}
  
		}else if( mPacketID == 211812357 )
		{
			// The version byte comes directly after the header and before the hashed ID.
			szBuf[nStartPos] = (byte)this.version;
			nStartPos += SIZEOF.BYTE;
          
			try
			{
				MessageDigest md = MessageDigest.getInstance("SHA-256");
				
				byte[] digest_id = null;
				try {
					digest_id = md.digest(this.userID.getBytes("US-ASCII"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				  
				try {
					bid = getHexString(digest_id);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				  
				try {
					Log.i(DEBUG_TAG, new String(bid,"ASCII"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			  
				NetworkUtil.shortToByte(szBuf, nStartPos, (short)bid.length);
				nStartPos += SIZEOF.WORD;
				System.arraycopy(bid, 0, szBuf, nStartPos, bid.length);
				nStartPos += bid.length;
	          
				byte[] bpw = new byte[64];
				byte[] digest_pw = null;
				try {
					digest_pw = md.digest(this.userPW.getBytes("US-ASCII"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				  
				try {
					bpw = getHexString(digest_pw);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				  
				NetworkUtil.shortToByte(szBuf, nStartPos, (short)bpw.length);
				nStartPos += SIZEOF.WORD;  
				System.arraycopy(bpw, 0, szBuf, nStartPos, bpw.length);
				nStartPos += bpw.length;
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}else
		{	  
			// The prefix is the char count, and the offset advances by the same count after
			// stringToByte.
			NetworkUtil.shortToByte(szBuf, nStartPos, (short)this.userID.length());
			nStartPos += SIZEOF.WORD;
			NetworkUtil.stringToByte(szBuf, nStartPos, this.userID);
			nStartPos += this.userID.length();
		
			NetworkUtil.shortToByte(szBuf, nStartPos, (short)this.userPW.length());
			nStartPos += SIZEOF.WORD;
			NetworkUtil.stringToByte(szBuf, nStartPos, this.userPW);
			nStartPos += this.userPW.length();
		}
	
		// In every branch the OEM code is written last, just past the credentials.
		szBuf[nStartPos] = oemCode;
		nStartPos += SIZEOF.BYTE;    	  
        
		return nStartPos;
	}
	
	/**
	 * Parses each pair of characters as one byte, e.g. "0aff" gives {0x0a, (byte)0xff}. An
	 * odd-length string drops its last character. Null or empty input returns null, and non-hex
	 * characters throw NumberFormatException.
	 */
	public static byte[] hexToByteArray(String hex) {
		if (hex == null || hex.length() == 0 ) 
		{
			return null;
		}
 
		byte[] ba = new byte[hex.length() / 2];
		for (int i = 0; i < ba.length; i++) {
			ba[i] = (byte) Integer.parseInt(hex.substring(2*i, 2*i+2), 16);
		}
		return ba;
	}
 
	/**
	 * Prefixes each byte's hex with "0" and keeps the last two characters, so 0x0a gives "0a" and
	 * 0xff gives "0ff", trimmed to "ff". Null or empty input returns null rather than "".
	 */
	public static String byteArrayToHex(byte[] ba) {
		if (ba == null || ba.length == 0) {
			return null;
		}
	 
		StringBuffer sb = new StringBuffer(ba.length * 2);
		String hexNumber;
		for (int x = 0; x < ba.length; x++) {
			hexNumber = "0" + Integer.toHexString(0xff & ba[x]);
	 
			sb.append(hexNumber.substring(hexNumber.length() - 2));
		}
		return sb.toString();
	}

}
