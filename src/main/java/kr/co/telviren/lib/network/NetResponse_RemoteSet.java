/*
 * Turns a text reply made of newline-separated lines into settings. The first line picks the mode:
 * "[SETTING GET]" fills a fresh lib_remote_set from KEY=VALUE lines and sets _response_mode to 0,
 * while "[SETTING SET]" sets _response_mode to 1 and reads RETCODE into bSetSuccess. With any
 * other header remote_status is still replaced by a new, unfilled object.
 */
package kr.co.telviren.lib.network;

import android.util.Log;

import kr.co.telviren.lib.lib_remote_set;

//
//		TITLE : Remote Settings Response
//		DESC  : 원격 설정 정보를 변경하거나 설정된 정보를 요청시 응답되는 패킷
public class NetResponse_RemoteSet extends NetHdr_Packet {    
	public final static String DEBUG_TAG = "[Remote_Set]";
	
	boolean bDebug = false;
	/**
	 * This value is passed to lib_remote_set when parseData runs, so setMaxCH must be called first
	 * for a different channel count to apply.
	 */
	public int nMaxCh = 16;
    
	public lib_remote_set remote_status = null;
	public boolean bSetSuccess = false;
		
	public void setMaxCH(int maxCH) {
		this.nMaxCh = maxCH;
	}
	
	public void parseData(byte[] Data, int DataLen)
	{
        // The bytes are decoded with the platform default charset.
        String RESPONSE_SET = new String( Data );
        
        if (bDebug) {
        	Log.i(DEBUG_TAG, "RESPONSE_SET = [" + RESPONSE_SET + "]");
        }  
		
		// Each call replaces the previous remote_status object.
		remote_status = new lib_remote_set(nMaxCh);
		
		String[] line_req = RESPONSE_SET.split("\n");
		
        // The header match ignores case; empty input splits into one empty line, which matches
        // neither header.
        if( line_req[0].equalsIgnoreCase("[SETTING GET]") == true )
        {
        	int i = 0;

        	remote_status._response_mode = 0;

	        // Keys are found by substring rather than exact name, so every line is tested against
	        // every key and a line holding the text of several keys sets each of them.
	        for( i = 1 ; i < line_req.length ; i++ )
	        {
	        	if( line_req[i].contains("FPS") == true ) // CH_#_FPS=
	        	{
	        		int nFps;
	        		int nCH;	        		
					// "CH_3_FPS=15" splits into "CH_3_FPS" and "15", then "CH_3_FPS" into "CH",
					// "3" and "FPS", which stores 15 in _fps[3].
					String[] sp = line_req[i].split("=");
					String[] ch = sp[0].split("_");
					nCH = Integer.parseInt(ch[1]);
					nFps = Integer.parseInt(sp[1]);
					
					remote_status._fps[nCH] = nFps;
	        	} // fps
				
				if( line_req[i].contains("GUARD_SENS") == true ) // GUARD_SENS=
				{
					String[] sp = line_req[i].split("=");
					remote_status._guard_sensor_mode = sp[1];
				} // guard sens
								
				if( line_req[i].contains("SMS_GLOBAL") == true ) // SMS_GLOBAL=
				{
					String[] sp = line_req[i].split("=");
					remote_status._sms_send = sp[1];
				} // sms send
				
				if( line_req[i].contains("SMS_GUARD_CDR") == true ) // SMS_GUARD_CDR=
				{
					String[] sp = line_req[i].split("=");
					remote_status._sms_guard_cdr = sp[1];
				} // sms guard cdr
				
				if( line_req[i].contains("SMS_GUARD_APP") == true ) // SMS_GUARD_APP=
				{
					String[] sp = line_req[i].split("=");
					remote_status._sms_guard_app = sp[1];
				} // sms guard app connect
				
				if( line_req[i].contains("SMS_GUARD_CHK") == true ) //SMS_GUARD_CHK = 
				{
					String[] sp = line_req[i].split("=");
					remote_status._sms_chk_guard = sp[1];
				} // sms chk guard mode
				
				if( line_req[i].contains("SMS_SENS") == true ) // SMS_SENS=
				{
					String[] sp = line_req[i].split("=");
					remote_status._sms_detected_sensor = sp[1];
				} // sms detected sensor
				
				if( line_req[i].contains("SMS_ALIVE_CDR") == true )
				{
					String[] sp = line_req[i].split("=");
					remote_status._sms_bad_network_cdr = sp[1];
				} // sms bad network cdr
				
				if( line_req[i].contains("SMS_VIDLOSS") == true )
				{
					String[] sp = line_req[i].split("=");
					remote_status._sms_video_loss = sp[1];
				} // sms video loss
				
				if( line_req[i].contains("SMS_VIDIN") == true )
				{
					String[] sp = line_req[i].split("=");
					remote_status._sms_video_restore = sp[1];
				} // sms video restore
				
				if( line_req[i].contains("CDR_ERR_DURMIN") == true ) // CDR_ERR_DURMIN=
				{
					String[] sp = line_req[i].split("=");					
					// Integer values go through Integer.parseInt, which throws
					// NumberFormatException on non-numeric text.
					remote_status._allowd_time_cdr_err = Integer.parseInt(sp[1]);
				}
				
				if( line_req[i].contains("GUARD_START_TM") == true ) // GUARD_START_TM=
				{
					String[] sp = line_req[i].split("=");
					remote_status._guard_stt_time = sp[1];
				} // guard start time
				
				if( line_req[i].contains("GUARD_END_TM") == true ) // GUARD_END_TM=
				{
					String[] sp = line_req[i].split("=");
					remote_status._guard_end_time = sp[1];
				} // guard end time
				
				if( line_req[i].contains("SENS_DELAY_SEC") == true ) // SENS_DELAY_SEC=
				{
					String[] sp = line_req[i].split("=");
					remote_status._detect_delaytime = Integer.parseInt(sp[1]);
				} // sens delay sec				
	        }
        }
		else if( line_req[0].equalsIgnoreCase("[SETTING SET]") == true )
		{
			int i = 0;

        	remote_status._response_mode = 1;
        	
	        for( i = 1 ; i < line_req.length ; i++ )
	        {
    	        // bSetSuccess is true only when the text after '=' equals OK ignoring case; with
    	        // several RETCODE lines the last one wins, and with none the field keeps its
    	        // earlier value.
    	        if( line_req[i].contains("RETCODE") == true )
        	    {
            	    if( line_req[i].split("=")[1].equalsIgnoreCase("OK") == true )
                	    bSetSuccess = true;
	                else
    	                bSetSuccess = false;
        	    }				
	        }			
		}
	}
}
