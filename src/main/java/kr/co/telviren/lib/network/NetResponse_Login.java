/*
 * Decodes a login reply: a camera count, a device type and four 4-byte masks, one PTZ record per
 * camera, per-camera preset name lists, and a final two-way-audio byte. The PTZ and preset
 * sections are sized for 32 cameras, so after the used entries the offset jumps over the unused
 * ones. Both lists are only appended to.
 */
package kr.co.telviren.lib.network;

import java.util.ArrayList;

import kr.co.telviren.lib.util.NetworkUtil;

public class NetResponse_Login extends NetHdr_Packet{
	public short maxCam = 0;
	public byte typeOfDevice = 0;
	public int maskCamera = 0;
	public int maskRecord = 0;
	public int maskPermission = 0;
	public int maskFunction = 0;
	private byte numOfPreset = 0;
	public short presetNameLength = 0;
	public String presetName = null;
	public byte twoWayAudio = 0;

	public ArrayList<PTZ_Info> PTZ_Info_List = new ArrayList<PTZ_Info>();
	public ArrayList<Preset_Info> Preset_Info_List = new ArrayList<Preset_Info>();
	/**
	 * parseData fills ptzAction, ptzActionEx, maxSensor and maxAlarm only, so maxLight and maxAux
	 * stay 0.
	 */
	class PTZ_Info
	{
		public int ptzAction = 0;
		public int ptzActionEx = 0;
		public byte maxLight = 0;
		public byte maxAux = 0;
		public byte maxSensor = 0;
		public byte maxAlarm = 0;

		public PTZ_Info() {}
	}

	class Preset_Info
	{
		public int presetNo = 0;
		public String[] presetName;

		/**
		 * One name slot per preset; a slot stays null when its name length is zero.
		 */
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
		// The header takes 2+1+4*4 = 19 bytes, so PTZ records start at offset 19.
		maxCam = NetworkUtil.byteArrayToShort(byBuffer,nPos);
		nPos += 2;
		
		typeOfDevice = byBuffer[ nPos++ ];

		maskCamera = NetworkUtil.byteArrayToInt(byBuffer,nPos);
		nPos += 4;
		maskRecord = NetworkUtil.byteArrayToInt(byBuffer,nPos);
		nPos += 4;
		maskPermission = NetworkUtil.byteArrayToInt(byBuffer,nPos);
		nPos += 4;

		maskFunction = NetworkUtil.byteArrayToInt(byBuffer,nPos);
		nPos += 4;

		int nTempMaxCam = maxCam;
		if(nTempMaxCam != 0)
		{
			for(int idx = 0;idx < nTempMaxCam;++idx)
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
			// skip the unused entries of the 32-camera table
			nPos += (32 - nTempMaxCam)*10;
		}
		else
		{
			nPos = 339;
		}

		//CAM별 프리셋 Count 및 CAM별 프리셋 이름 수신
		if(nTempMaxCam != 0)
		{
			for(int idx = 0;idx < nTempMaxCam;++idx)
			{
				//CAM별 Preset Count 수신
				numOfPreset = byBuffer[nPos++];

				//Cam별 Preset
				if(numOfPreset > 0)
				{
					// Cameras whose count is zero or negative add no entry, so list positions need
					// not match camera numbers.
					Preset_Info stPresetInfo = new Preset_Info(numOfPreset);

					//Cam별 PresetName
					if(numOfPreset != 0)
					{
						for(int idy = 0;idy < numOfPreset;++idy)
						{
							presetNameLength = NetworkUtil.byteArrayToShort(byBuffer,nPos);;
							nPos += 2;
							if(presetNameLength > 0)
							{
								// Decoded with the platform default charset.
								presetName = new String(byBuffer, nPos, presetNameLength);
								nPos += presetNameLength;
								stPresetInfo.presetName[idy] = presetName;
							}
						}
					}
					Preset_Info_List.add(stPresetInfo);
				}
			}//end for

			// Skips one count byte for each unused camera slot.
			nPos += (32 - nTempMaxCam);
		}
		else
		{
			nPos += 32;
		}

		twoWayAudio = byBuffer[ nPos++ ];

	}
}
