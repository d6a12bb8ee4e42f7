package kr.co.telviren.lib.network;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import kr.co.telviren.lib.util.NetworkUtil;

public class NetResponse_Deviceinfo extends NetHdr_Packet {

    public class DeviceFixedInfo {
        // Device type : DVR, NVR, MDVR.
        public byte		typeOfDevice;

        // CPU Type
        public String 	cpuType;

        // CPU Speed, Unit is Mhz
        public int		cpuSpeed;

        // Total RAM, Unit is MB
        public int		totalRAM;

        // Model Name
        public String	modelName;

        // MAC Address string
        public String	macAddress;

        // Type of video input : 4CIF : 1, HD : 2, 4CIF + HD : 3, MULTI(4 : 1) : 4
        public byte		typeOfVideoInput;

        // Max Video input channel
        public byte		maxVideoCH;

        // Max Audio input channel
        public byte		maxAudioCH;

        // Max alarm or sensor input channel
        public byte		maxSensor;

        // Max alarm or relay input channel
        public byte		maxRelay;

        // Max Connection Channel
        public byte		maxConnectCH;

        // Network bandwidth : 1, 10, 100, 1000 : 1MB, 10MB, 100MB, 1GB
        public byte		networkBandWidth;

        // Video decoder type : 1~n, JPEG4 : 1,  MPEG-4 : 2, H.265 : 3, H.264 : 4
        public byte		videoDecoderType;

        // Audio decoder type : 1~n: MP3 : 1,  G.723:2, G.729:3
        public byte		audioDecoderType;

        // Audio sampling rate
        public int 		samplingRate;

        // Video_option : (for watching and recording) variable cam option info. count is max_channel
        public ArrayList<CamInfo>	camInfoList = new ArrayList<CamInfo>();


        public void Release(){
            int listSize = camInfoList.size();
            for(int i=0; i<listSize; i++){
                camInfoList.remove(0);
            }
            camInfoList = null;
        }
    }

    public class CamInfo {
        // (variable length) title of cam option info
        public String	camTitle;

        // Resolution type : CIF : 1, HD : 2
        public byte		typeOfResolution;

        // Record fps. : (1-30)
        public byte		recordFPS;

        // Record mode : (1 : immediately, 2 : event recording)
        public byte		recordMode;

        // PTZ camera = 1, not PTZ camera = 0
        public byte		ptzCam;
    }

    public class Version {
        public byte		Major;
        public byte		Minor;
        public byte		Revision;
    }

    public class NetworkInfo {
        // DHCP : 0 - false, 1 - true.
        public byte		bDHCP;

        // Auto DNS : 0 - false, 1 - true.
        public byte		bAutoDNS;

        // IP Address
        public byte[]	IP								= new byte[4];

        // Subnet mask
        public byte[]	subnetMask						= new byte[4];

        // Gateway
        public byte[]	Gateway							= new byte[4];

        // DNS1
        public byte[]	DNS1							= new byte[4];

        // DNS2
        public byte[]	DNS2							= new byte[4];

        public void Release(){
            IP = null;
            subnetMask = null;
            Gateway = null;
            DNS1 = null;
            DNS2 = null;
        }
    }

    // bit mask of PTZ cameras
    public int        			ptzMask = 0;
    public DeviceFixedInfo		DeviceInfo = new DeviceFixedInfo();
    public Version 				verSW = new Version();
    public Version 				verHW = new Version();
    public NetworkInfo 			netInfo = new NetworkInfo();

    public void  parseData(byte[] body, int idx) {
        int poz = 0;

        DeviceInfo.typeOfDevice = body[poz++];

        short cpuTypeLen = 0;
        int cpuSpeed = 0;
        int totalRAM = 0;

        // CPU Type Length
        cpuTypeLen = NetworkUtil.byteArrayToShort(body, poz);
        poz += 2;

        // CPU Type
        try {
            DeviceInfo.cpuType = new String(body, poz, cpuTypeLen, "EUC-KR");
            poz += cpuTypeLen;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // CPU Speed
        cpuSpeed = NetworkUtil.byteArrayToInt(body, poz);
        poz += 4;
        DeviceInfo.cpuSpeed = cpuSpeed;

        // RAM
        totalRAM = NetworkUtil.byteArrayToInt(body, poz);
        poz += 4;
        DeviceInfo.totalRAM = totalRAM;

        // Model
        short modelNameLen = NetworkUtil.byteArrayToShort(body, poz);
        poz += 2;
        try {
            DeviceInfo.modelName = new String(body, poz, modelNameLen, "EUC-KR");
            poz += modelNameLen;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // MAC Address
        short macLen = NetworkUtil.byteArrayToShort(body, poz);
        poz += 2;
        String mac = null;
        try {
            mac = new String(body, poz, macLen, "EUC-KR");
            DeviceInfo.macAddress = mac;
            poz += macLen;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Video Input Type
        DeviceInfo.typeOfVideoInput = body[poz++];
        DeviceInfo.maxVideoCH = body[poz++];
        DeviceInfo.maxAudioCH = body[poz++];
        DeviceInfo.maxSensor = body[poz++];
        DeviceInfo.maxRelay = body[poz++];
        DeviceInfo.maxConnectCH = body[poz++];
        DeviceInfo.networkBandWidth = body[poz++];
        DeviceInfo.videoDecoderType = body[poz++];
        DeviceInfo.audioDecoderType = body[poz++];
        DeviceInfo.samplingRate = NetworkUtil.byteArrayToInt(body, poz);
        poz += 4;

        // Version SW, HW
        verSW.Major = body[poz++];
        verSW.Minor = body[poz++];
        verSW.Revision = body[poz++];

        verHW.Major = body[poz++];
        verHW.Minor = body[poz++];
        verHW.Revision = body[poz++];

        // Network Info
        netInfo.bDHCP = body[poz++];
        netInfo.bAutoDNS = body[poz++];

        for(int i=0; i<netInfo.IP.length; i++){
            netInfo.IP[i] = body[poz++];
        }

        for(int i=0; i<netInfo.subnetMask.length; i++){
            netInfo.subnetMask[i] = body[poz++];
        }

        for(int i=0; i<netInfo.Gateway.length; i++){
            netInfo.Gateway[i] = body[poz++];
        }

        for(int i=0; i<netInfo.DNS1.length; i++){
            netInfo.DNS1[i] = body[poz++];
        }

        for(int i=0; i<netInfo.DNS2.length; i++){
            netInfo.DNS2[i] = body[poz++];
        }

        // Cam Option Info -------------------------------------------------------------------
        ptzMask = 0;
        for (int i=0; i<DeviceInfo.maxVideoCH; i++){
            CamInfo camInfo = new CamInfo();

            short camTitleLen = NetworkUtil.byteArrayToShort(body, poz);
            poz += 2;
            try {
                camInfo.camTitle = new String(body, poz, camTitleLen, "EUC-KR");
                poz += camTitleLen;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            camInfo.typeOfResolution = body[poz++];
            camInfo.recordFPS = body[poz++];
            camInfo.recordMode = body[poz++];
            camInfo.ptzCam = body[poz++];

            if(camInfo.ptzCam == 1){
                System.out.println("THIS CAM IS PTZ-CAM :[ "+i+" ]");
                ptzMask |= (1 << (i)); // camNum
            }

            DeviceInfo.camInfoList.add(camInfo);
        }
    }

}
