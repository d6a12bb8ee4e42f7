/*
 * Decodes an extended login reply in which the camera count is a 4-byte integer and the camera,
 * record and permission masks are each one byte per camera. Then come a 4-byte function mask, one
 * 10-byte PTZ record per camera, a preset count with length-prefixed names for each camera, and a
 * final two-way-audio byte. Every section is exactly maxCam entries long, so nothing is skipped.
 */
package kr.co.telviren.lib.network;

import android.util.Log;

import java.util.ArrayList;

import kr.co.telviren.lib.util.NetworkUtil;

public class NetResponse_Login_ext extends NetHdr_Packet{
	public static final String DEBUG_TAG = "[NetResponse_Login_ext]";
	public int maxCam = 0;
	public byte typeOfDevice = 0;
	public byte[] maskCamera = null;
	public byte[] maskRecord = null;
	public byte[] maskPermission = null;
	public int maskFunction = 0;
	private byte numOfPreset = 0;
	public short presetNameLength = 0;
	public String presetName = null;
	public byte twoWayAudio = 0;
	
	public ArrayList<PTZ_Info> PTZ_Info_List = new ArrayList<PTZ_Info>();
	public ArrayList<Preset_Info> Preset_Info_List = new ArrayList<Preset_Info>();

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

		maxCam = NetworkUtil.byteArrayToInt(byBuffer,nPos);
		nPos += 4;

		typeOfDevice = byBuffer[ nPos++ ];
		// A zero maxCam gives empty arrays and no list entries, while a negative one makes this
		// allocation throw NegativeArraySizeException. With maxCam 2 the masks occupy offsets 5 to
		// 10 and maskFunction is read at 11.
		maskCamera = new byte[maxCam];
		
		for(int i = 0;i < maxCam;++i)
		{
			maskCamera[i] = byBuffer[ nPos++ ];
		}
		
		maskRecord = new byte[maxCam];
		for(int i = 0;i < maxCam;++i)
		{
			maskRecord[i] = byBuffer[ nPos++ ];
		}
		
		maskPermission = new byte[maxCam];
		for(int i = 0;i < maxCam;++i)
		{
			maskPermission[i] = byBuffer[ nPos++ ];
		}
		
		maskFunction = NetworkUtil.byteArrayToInt(byBuffer,nPos);
		nPos += 4;
		
		for(int i = 0;i < maxCam;++i)
		{
			PTZ_Info stPTZInfo = new PTZ_Info();
			stPTZInfo.ptzAction = NetworkUtil.byteArrayToInt(byBuffer,nPos);
			nPos += 4;
			
			stPTZInfo.ptzActionEx = NetworkUtil.byteArrayToInt(byBuffer,nPos);
			nPos += 4;
			
			stPTZInfo.maxSensor = byBuffer[nPos++];
			stPTZInfo.maxAlarm = byBuffer[nPos++];
	
			PTZ_Info_List.add(stPTZInfo);
		}

		for(int i = 0;i < maxCam;++i)
		{
			numOfPreset = byBuffer[nPos++];
			// Cameras without presets add nothing, so list positions need not match camera
			// indexes.
			if(numOfPreset > 0)
			{
				Preset_Info stPresetInfo = new Preset_Info(numOfPreset);
				
				for(int j = 0;j < numOfPreset;++j)
				{
					presetNameLength = NetworkUtil.byteArrayToShort(byBuffer,nPos);
					nPos += 2;
					
					if(presetNameLength > 0)
					{
						// Decoded with the platform default charset; a zero-length name leaves its
						// slot null.
						presetName = new String(byBuffer, nPos, presetNameLength);
						nPos += presetNameLength;
						stPresetInfo.presetName[j] = presetName;
						Log.i(DEBUG_TAG , "CAM["+i+"]PresetSize["+numOfPreset+"]"+stPresetInfo.presetName[j]);
					}
				}
				Preset_Info_List.add(stPresetInfo);
			}
		}

		twoWayAudio = byBuffer[nPos++];

	}
}
