/*
 * Decodes a versioned login reply: fixed header fields, four length-prefixed EUC-KR strings, then
 * five byte arrays of maxCam entries each. The fourth string holds comma-separated numbers that
 * are also parsed into arrayMaskFunction. parseData never assigns PTZ_Info_List or
 * Preset_Info_List, so they stay null.
 */
package kr.co.telviren.lib.network;

import java.util.ArrayList;

import kr.co.telviren.lib.util.NetworkUtil;

public class NetResponse_Login_ver extends NetHdr_Packet{
	public static final String DEBUG_TAG = "[NetResponse_Login_ver]";

	public byte version = 0;
	public byte typeOfDevice = 0;
	public short oemType = 0;
	public int deviceModel = 0;
	public int maxCam = 0;
	public byte p2pType = 0;
	public byte twoWayAudio = 0;
	public short nSize = 0;
	public String modelName=null;	
	public short nSize2 = 0;
	public String deviceName = null;
	public short nSize3 = 0;
	public String macAddress = null;
	public short nSize4 = 0;
	public String maskFunction = null;
	
	public byte[] maskCamera = null;
	public byte[] maskRecord = null;
	public byte[] maskPermission = null;
	public byte[] frameRate1 = null;
	public byte[] frameRate2 = null;
	
	public ArrayList<PTZ_Info> PTZ_Info_List;
	public ArrayList<Preset_Info> Preset_Info_List;
	public int[] arrayMaskFunction;
	
	class PTZ_Info
	{
		public int ptzAction = 0;
		public int ptzActionEx = 0;
		public byte maxSensor = 0;
		public byte maxAlarm = 0;

		public PTZ_Info() {}
	}
	
	class Preset_Info
	{
		public int presetNo = 0;
		public String[] presetName = null;

		public Preset_Info(int presetNo)
		{
			this.presetNo = presetNo;
			this.presetName = new String[presetNo];
		}

		public void Release() 
		{
			for(int i = 0;i < presetNo;++i)
			{
				presetName[i] = null;
			}
		}
	}

	public void parseData(byte[] byBuffer, int nBufLen){

		int nPos = 0;
		int i;
		short str_size = 0;
		// The fixed header takes 1+1+2+4+4+1+1 = 14 bytes, so the first string length is at offset
		// 14.
		version = byBuffer[nPos++];
		typeOfDevice = byBuffer[ nPos++ ];
		oemType = NetworkUtil.byteArrayToShort(byBuffer,nPos);
		nPos += 2;
		deviceModel = NetworkUtil.byteArrayToInt(byBuffer,nPos);
		nPos += 4;
		maxCam = NetworkUtil.byteArrayToInt(byBuffer,nPos);
		nPos += 4;
		p2pType = byBuffer[ nPos++ ];
		twoWayAudio = byBuffer[ nPos++ ];
		
		// Each string is a 2-byte length then that many bytes; e.g. a length of 6 at offset 14
		// leaves nPos at 22.
		str_size = NetworkUtil.byteArrayToShort(byBuffer,nPos);
		nPos += 2;
		try {
			modelName = new String(byBuffer,nPos,str_size,"EUC-KR");
			nPos += str_size;
		} catch (Exception e) {}
		str_size = NetworkUtil.byteArrayToShort(byBuffer,nPos);
		nPos += 2;
		try {
			deviceName=new String(byBuffer,nPos,str_size,"EUC-KR");
			nPos += str_size;
		} catch (Exception e) {}
		str_size = NetworkUtil.byteArrayToShort(byBuffer,nPos);
		nPos += 2;		
		try {
			macAddress=new String(byBuffer,nPos,str_size,"EUC-KR");
			nPos += str_size;
		} catch (Exception e) {}
		str_size = NetworkUtil.byteArrayToShort(byBuffer,nPos);
		nPos += 2;
		try {
			maskFunction=new String(byBuffer,nPos,str_size,"EUC-KR");
			nPos += str_size;
			
			maskFunction = NetworkUtil.byteToString(maskFunction.getBytes());
			// e.g. "1,0,1" yields {1, 0, 1}. A non-numeric entry throws NumberFormatException,
			// which the catch swallows after the array is allocated and nPos has advanced, so the
			// remaining slots stay 0.
			String sArray[] = maskFunction.split(",");
			arrayMaskFunction = new int[sArray.length];
			for(i = 0;i < sArray.length;++i)
			{
				arrayMaskFunction[i] = Integer.parseInt(sArray[i]);
			}
	        
		} catch (Exception e) {}
		
		// The five arrays follow in order, each maxCam bytes long; with maxCam 4 they take 20
		// bytes. A negative maxCam throws here, outside any try.
		maskCamera = new byte[maxCam];
		for(i = 0;i < maxCam;++i)
		{
			maskCamera[i] = byBuffer[ nPos++ ];
		}
		
		maskRecord = new byte[maxCam];
		for(i = 0;i < maxCam;++i)
		{
			maskRecord[i] = byBuffer[ nPos++ ];
		}
		
		maskPermission = new byte[maxCam];
		for(i = 0;i < maxCam;++i)
		{
			maskPermission[i] = byBuffer[ nPos++ ];
		}

		frameRate1 = new byte[maxCam];
		for(i = 0;i < maxCam;++i)
		{
			frameRate1[i] = byBuffer[ nPos++ ];
		}
		
		frameRate2 = new byte[maxCam];
		for(i = 0;i < maxCam;++i)
		{
			frameRate2[i] = byBuffer[ nPos++ ];
		}
	}
}
