package kr.co.telviren.lib.network;

import java.io.UnsupportedEncodingException;

import kr.co.telviren.lib.util.NetworkUtil;

public class NetResponse_DynamicInfo extends NetHdr_Packet {
    public byte cChangedFixInfo = 0;		// Changed fixed information or not : No change : 0, changed : 1

    public byte cCPUUsage = 0;				// CPU Usage : 0~100
    public int 	nFreeRamSize = 0;			// Uint : KB (for watching, recoding, playback etc)

    // Record : Immediately : 1
    //			Sensor record : 2
    public byte cRecord = 0;

    // Image effect option : No : 0, Yes : 1
    public byte cOptionShow = 0;

    // Change screen mode
    public byte cScreenMode = 0;

    // Count of connected user
    public byte cConnectedNum = 0;

    // Average Network transfer rate : Unit : KBytes
    public byte cAvgNetTransferRate = 0;

    // Current logged user ID
    public String szLogInID = null;

    // Connected IPs : The IPs are seperated with ','
    public String szConnectedIP = null;

    // Count of input camera : ex) 2, 4
    public int nInputCamera = 0;

    // Count of input audio
    public int nInputAudio = 0;

    // Count of recorded camera
    public int nRecordedCamera = 0;

    // Count of recorded audio
    public int nRecordedAudio = 0;

    // Oldest record date
    public int nOldestRecordDate = 0;

    // Storage count
    public byte cStorageCount = 0;

    public void parseData(byte[] body, int idx) {
        int poz = 0;

        cChangedFixInfo = body[poz++];
        cCPUUsage = body[poz++];
        nFreeRamSize = NetworkUtil.byteArrayToInt(body, poz);
        poz += 4;
        cRecord = body[poz++];
        cOptionShow = body[poz++];
        cScreenMode = body[poz++];
        cConnectedNum = body[poz++];
        cAvgNetTransferRate = body[poz++];

        short szLogInIDLen = NetworkUtil.byteArrayToShort(body, poz);
        poz += 2;
        try {
            szLogInID = new String(body, poz, szLogInIDLen, "EUC-KR");
            poz += szLogInIDLen;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        short szConnectedIPLen = NetworkUtil.byteArrayToShort(body, poz);
        poz += 2;
        try {
            szConnectedIP = new String(body, poz, szConnectedIPLen, "EUC-KR");
            poz += szConnectedIPLen;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        nInputCamera = NetworkUtil.byteArrayToInt(body, poz);
        poz += 4;
        nInputAudio = NetworkUtil.byteArrayToInt(body, poz);
        poz += 4;
        nRecordedCamera = NetworkUtil.byteArrayToInt(body, poz);
        poz += 4;
        nRecordedAudio = NetworkUtil.byteArrayToInt(body, poz);
        poz += 4;
        nOldestRecordDate = NetworkUtil.byteArrayToInt(body, poz);
        poz += 4;
        cStorageCount = body[poz++];
    }

}
