/*
 * Turns a text device-capability reply into public flags and numbers. The body is split into
 * lines. The remaining KEY=VALUE lines are scanned only when the first line is [DEVICE_INFO], in
 * any case, and each key is matched by substring. A boolean becomes true only for the value TRUE,
 * in any case. Readers check isDeviceInfo before trusting the other fields.
 */
package kr.co.telviren.lib.network;

public class NetResponse_Bypass extends NetHdr_Packet  {
    public static final String DEBUG_TAG = "[BYPASS]";

    public boolean isDeviceInfo = false;

    public boolean bDualStream = false;			// 듀얼스트림 유/무 flag
    public boolean bVODDualStream = false;		// VOD 듀얼스트림 유/무 flag
    public boolean bVODExCtrl = false;			// VOD 확장 flag
    public boolean bVODSync = false;			// VOD 싱크 플레이 가능 유/무 flag
    public int	nMaxCh = 16;
    public int 	nVOD_M_SyncVers = 1;			// VOD MULTY SYNC 파라메타. 0: 미지원, 2: 0.2초단위 영상,음성 클라이언트에서 보정, 4:0.2초단위 음성 클라이언트에보정 ,200ms~500ms, 6:0.2초단위 음성 서버에서 보정 500ms이상.
    public boolean bVODMultiSync = false;		// nVOD_M_SyncVers >= 4


    public boolean bRemoteGuardSet = false;
    public int		loginVersion = 0;
    public int 		twowayAudioVer = -1;

    /**
     * Each call resets only isDeviceInfo and the two dual-stream flags. Every other field keeps
     * its earlier value or default when its key is missing.
     */
    public void parseData(byte[] body, int idx){
        isDeviceInfo = false;
        bDualStream = false;
        bVODDualStream = false;

        // The body is decoded with the platform default charset and then split on line feeds.
        String bodyStr   = new String(body);
        String bodyLine[]   = bodyStr.split("\n");

        // With any other first line, isDeviceInfo stays false and nothing else is parsed.
        if(bodyLine[0].equalsIgnoreCase("[DEVICE_INFO]")){
            isDeviceInfo = true;

            // Lines are checked against every key, not just the first match, and later lines with
            // the same key overwrite earlier ones.
            for(int i=1; i<bodyLine.length; i++){
                // For example, CAM_MAX=8 splits into CAM_MAX and 8 and sets nMaxCh to 8.
                if(bodyLine[i].contains("CAM_MAX")){
                    String temp[] = bodyLine[i].split("=");
                    nMaxCh = Integer.parseInt(temp[1]);
                }

                // Every line passes through all checks, so a VOD_DUAL_STREAM line would also match
                // DUAL_STREAM. The second test stops it from setting bDualStream.
                if(bodyLine[i].contains("DUAL_STREAM") && !bodyLine[i].contains("VOD_DUAL_STREAM")){
                    String temp[] = bodyLine[i].split("=");
                    if( temp[1].equalsIgnoreCase("TRUE") )
                        bDualStream = true;
                    else
                        bDualStream = false;
                }
                if(bodyLine[i].contains("VOD_DUAL_STREAM")){
                    String temp[] = bodyLine[i].split("=");
                    if( temp[1].equalsIgnoreCase("TRUE") )
                        bVODDualStream = true;
                    else
                        bVODDualStream = false;
                }

                if(bodyLine[i].contains("VOD_EX_CTL")){	// VOD EX 듀얼스트림 유/무
                    String temp[] = bodyLine[i].split("=");
                    if( temp[1].equalsIgnoreCase("TRUE") )
                        bVODExCtrl = true;
                    else
                        bVODExCtrl = false;
                }

                if(bodyLine[i].contains("VOD_SYNC")){	// VOD 싱크 플레이 가능 유/무
                    String temp[] = bodyLine[i].split("=");
                    if( temp[1].equalsIgnoreCase("TRUE") )
                        bVODSync = true;
                    else
                        bVODSync = false;
                }

                if(bodyLine[i].contains("VOD_MULTI_SYNC_VER")){	// VOD MULTI port 싱크 플레이 가능 유/무
                    String temp[] = bodyLine[i].split("=");
                    nVOD_M_SyncVers = Integer.parseInt(temp[1]);

                    // This is derived from the version just read: 4 or 6 turns it on, and 2 leaves
                    // it off.
                    bVODMultiSync = nVOD_M_SyncVers >= 4;
                }

                if(bodyLine[i].contains("REMOTE_GUARD_SET")) {		// remote guard set on/off
                    String temp[] = bodyLine[i].split("=");
                    if( temp[1].equalsIgnoreCase("TRUE") )
                        bRemoteGuardSet = true;
                    else
                        bRemoteGuardSet = false;
                }

                if(bodyLine[i].contains("LOG_IN_VER")) {	// log in 버젼.
                    String temp[] = bodyLine[i].split("=");
                    loginVersion = Integer.parseInt(temp[1]);
                }

                // -1 stays in twowayAudioVer when this key is absent.
                if(bodyLine[i].contains("AUDIO_2WAY_VER")) {	// audio two way 버젼.
                    String temp[] = bodyLine[i].split("=");
                    twowayAudioVer = Integer.parseInt(temp[1]);
                }
            }
        }
    }
}
