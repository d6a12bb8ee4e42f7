/*
 * Record for one device: connection data, login, capability and permission flags, and four
 * per-channel boolean arrays. The constructor sets defaults but leaves the arrays null, so
 * SetMaxCam must run before they are read.
 */
package kr.co.telviren.lib;

public class lib_DeviceInfo {
    public static final int MAX_CH      = 16;
    
    public int id;
    public String siteName;
    public String siteIP;
    public int sitePort;
    public String userID;
    public String userPW;
    public String version;
    public int p2pType;
    public int webPort;
    /**
     * null until SetMaxCam allocates it, like the three arrays below.
     */
    public boolean[] cameraExist = null;
    public boolean[] lockPermit = null;
    public boolean[] ptzExist = null;
    public boolean[] recording = null;
    public int chMax;
    
    public boolean supportTwoWayAudio;
    public int twowayCodecType;
    public int twowayAudioVer;
    public boolean mbVODMultiSync;
    
    /* Permission */
    public boolean PTZ;
    public boolean search;
    public boolean shutdown;
    public boolean menuSystem;
    public boolean menuDevice;
    public boolean menuRec;
    public boolean menuNetwork;
    public boolean menuBackup;
    public boolean menuQuickSetup;
    public boolean backup;
    public boolean playback;
    public int deviceModel;
    public String device_model_name;
    public int favorite;
    public int oemType;
    public int ptzMask;
    
    public lib_DeviceInfo()
    {
        // Defaults: id -1, p2pType 1, chMax MAX_CH (16), and -1 for the two-way codec type and
        // audio version.
        id = -1;
        siteName        =       ""   ;
        siteIP          =       ""   ;
        sitePort        =       0    ;
        userID          =       ""   ;
        userPW          =       ""   ;
        webPort         =       0    ;
        p2pType         =       1    ;    //defalut 1
        chMax           =       MAX_CH;
        supportTwoWayAudio = false;
        twowayCodecType = -1;
        mbVODMultiSync = false;
        device_model_name = "";
        ptzMask = 0;
        twowayAudioVer = -1;
    }
    /**
     * Each array is allocated with length ch only while it is still null, and every call sets
     * entries 0 to ch-1: SetMaxCam(4) gives cameraExist and recording all true, lockPermit and
     * ptzExist all false.
     */
    public void SetMaxCam(int ch)
    {
        chMax = ch;
        if(cameraExist == null)
        	cameraExist = new boolean[chMax];
        if(lockPermit == null)
        	lockPermit = new boolean[chMax];
        if(ptzExist == null)
        	ptzExist = new boolean[chMax];
        if(recording == null)
        	recording = new boolean[chMax];
        
        
        for (int ch_cnt = 0; ch_cnt < chMax; ch_cnt ++)
        {
            cameraExist[ch_cnt] = true;
            lockPermit[ch_cnt] = false;
            ptzExist[ch_cnt] = false;
            recording[ch_cnt] = true;
        }
    }
}//end class
