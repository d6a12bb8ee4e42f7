package kr.co.telviren.lib.Act_View;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.jalbeza.mprms.lib.FNRelayServer;
import java.util.ArrayList;
import java.util.Calendar;
import kr.co.telviren.lib.Encoder_Listener;
import kr.co.telviren.lib.ParentActivity;
import kr.co.telviren.lib.R;
import kr.co.telviren.lib.lib_AudioEncoder;
import kr.co.telviren.lib.lib_EventItem_Ex;
import kr.co.telviren.lib.lib_remote_set;
import kr.co.telviren.lib.source.PacketSource;
import kr.co.telviren.lib.source.PacketSource_Listener;

public class Act_Monitor extends ParentActivity implements View.OnTouchListener, FNRelayServer.NxRelayCallback {

	private ProgressDialog progressDialog;
	
	private PacketSource paketSource = null;
	private Handler mUIHandler = new Handler(); 		
	private boolean bP2PConnect_for_UI = false;
	
	
	private int m_nFirstDate;
	private int m_nFirstTime;
	private int m_nLatestDate;
	private int m_nLatestTime;
	private boolean mReceivedRecinfo;
	private boolean mbTwowayAudio_On;
	lib_AudioEncoder	mAudioCapture;
	private int m_nCheckAliveStatus; 	// 2: checked
	private boolean	remoteSet_response_wait; 
	private boolean bUseTwowayAudio;
	private final Encoder_Listener mEncoderListener;
	
	class BackgroundTask extends AsyncTask <Integer, Integer, Integer> {
	    
		int value = 0;
	    
		@Override
	    protected void onPreExecute() {
			
			if (bP2PConnect_for_UI) {
				value = 60;
			} else {
				value = 10;
			}
	    }
	    @Override
	    protected Integer doInBackground(Integer... data) {
	        // Counts down once per second. An interrupted sleep is ignored, so only cancel() or
	        // reaching zero ends the loop. Starting at 60, progress 59..1 is published and 0 is
	        // returned.
	        while (!isCancelled()) {
				value--;
				if (value <= 0) {
					break;
				}
				publishProgress(value); 
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					
				}
	        }
	        return value;
	    }
	    //Update the progress
	    @Override
	    protected void onProgressUpdate(Integer... values) {
			if (progressDialog != null && progressDialog.isShowing() ) {
				if (bP2PConnect_for_UI){
					progressDialog.setMessage("Wait... ("+ 60 + "/" + values[0] + ")");
				} else {
					progressDialog.setMessage("Wait...");
				}
			}
	    }
	    //after executing the code in the thread
	    @Override
	    protected void onPostExecute(Integer result) {
	    	
	    	String szCountInfo = "Wait...";
	    	if (bP2PConnect_for_UI) { szCountInfo = "Wait... (30/0)"; }  
			// The countdown-end message 70000 is sent only while the dialog is still showing.
			// onCancelled sends it unconditionally.
			if (progressDialog != null && progressDialog.isShowing() ) {
				progressDialog.setMessage(szCountInfo);				
				
				// notify the activity handler that the countdown has ended
				mUIHandler.post( new Runnable() {
					public void run() {
						Message m = Message.obtain();
						m.what = 70000;
						getHandler().sendMessage(m);
					}					
				});			
			}
			
			
	    }
	    
	    
	    @Override
	    protected void onCancelled() {
	    	
	    	 Message m = Message.obtain();
			 m.what = 70000;
			 getHandler().sendMessage(m);
	    }
	    
	    
	}	
	
	
	public class SourceCallback implements PacketSource_Listener {
		
		@Override
		public void recvLastRecDateTime(int nDate, int nTime) {
			
			m_nLatestDate  	= nDate;
			m_nLatestTime 	= nTime;
			
			
			if ((m_nLatestDate == 0) && (m_nLatestTime == 0)) {
				
				Calendar tmpCal = Calendar.getInstance();
				int tmpDate 	= 0;
				int tmpTime 	= 0;

				// Replace a 0/0 reply with the current device time, packed as yyyymmdd and hhmmss
				// integers. Calendar.MONTH is zero-based, hence the +1.
				tmpDate = (tmpCal.get(Calendar.YEAR) * 10000)
						+ ((tmpCal.get(Calendar.MONTH) + 1) * 100)
						+ tmpCal.get(Calendar.DAY_OF_MONTH);
				// Example: 14:05:09 becomes 14*10000 + 5*100 + 9 = 140509.
				tmpTime = (tmpCal.get(Calendar.HOUR_OF_DAY) * 10000)
						+ (tmpCal.get(Calendar.MINUTE) * 100)
						+ tmpCal.get(Calendar.SECOND);

				m_nLatestDate = tmpDate;
				m_nLatestTime = tmpTime;
				
			}
			
			mReceivedRecinfo = true;
			
			
			Log.i("[ACT_MONITOR]", "### recvRespLastRecDateTime #### ST["+ m_nFirstDate +"/"+ m_nFirstTime +"] / ET["+ m_nLatestDate +"/"+ m_nLatestTime +"]");
			
		}

		@Override
		public void recvRespCloseCH(int CHNo_and_status) {
			
		}

		@Override
		public void recvVODTransCtrl(int TransCommand) {
			
		}
		
		
		
		@Override
		public void recvRecTime(int recStartTime, int state) {
			
			if (state == 1) {
				// 레코딩 정보를 요청한다...
				// recStartTime		: 레코딩 시작 시분초
				m_nFirstTime 		= recStartTime * 100;
				m_nFirstDate 		= paketSource.requestOldestRecDate();		// 레코딩 시작 날짜  			
				

				// Latest 날짜 / 시간 정보를 얻어내자...
				Calendar tmpCal = Calendar.getInstance();
				// Latest date starts as today's yyyymmdd. The last-recording reply may later
				// overwrite it.
				String 	 tmpStr = String.format("%04d%02d%02d", 
											tmpCal.get(Calendar.YEAR), 
											tmpCal.get(Calendar.MONTH)+1, 
											tmpCal.get(Calendar.DAY_OF_MONTH));
				m_nLatestDate	= Integer.valueOf(tmpStr);
				
				if(paketSource != null) {
					paketSource.requestLastRecDateTime();					// 레코딩 종료 날짜
				}
				
			} else {
				// 레코딩 정보 요청 결과 리턴된 값...
				// recStartTime		: 레코딩 종료 시간
				m_nLatestTime 		= recStartTime; 
				mReceivedRecinfo = true;
			}
		}
		
		
		@Override
		public void recvLogImage(int width, int height, byte[] pData) {
			
		}
		
		@Override
		public void recvIntelliInfo(byte[] pData, int nLen, int nHeader) {
			
		}
		@Override
		public void recvEventLog(byte[] pData, int nLen) {
			
		}
		
				
		@Override
		public void recvRemoteSet(lib_remote_set data) {
			
			// Callbacks may arrive off the UI thread, so all view work is posted to mUIHandler.
			// The progress message is cleared for every reply, including a null one.
			mUIHandler.post(new Runnable() {
				@Override
				public void run() {
					showProgressiveMsg("", false);
				}
				
			});
			
			// 설정 GET / SET 된 결과값을 리턴한다. 
			if (data != null) {
				// Mode 0 is a GET reply and updates the guard buttons. Any other mode is a SET
				// acknowledgement and triggers a follow-up GET.
				if (data._response_mode == 0) {
					
					mUIHandler.post(new Runnable() {
						@Override
						public void run() {
							
							Log.d("[ACT_MONITOR]", "### recvRemoteSet[GET]");
							
							Button btn_guard_on 	= (Button)findViewById(R.id.btn_guard_on);
							Button btn_guard_off 	= (Button)findViewById(R.id.btn_guard_off);
							
							
							// Values other than ON or OFF leave both buttons unchanged and keep
							// the wait flag set.
							if (data._guard_sensor_mode.equalsIgnoreCase("ON")) {
								btn_guard_on.setSelected(true);
								btn_guard_off.setSelected(false);
								
								if (remoteSet_response_wait ) {
									showToastMsg(getString(R.string.txt_success_guard_set_on), true);
									remoteSet_response_wait = false;
								}
								
							} else if (data._guard_sensor_mode.equalsIgnoreCase("OFF")) {
								btn_guard_on.setSelected(false);
								btn_guard_off.setSelected(true);
								
								if (remoteSet_response_wait ) {
									showToastMsg(getString(R.string.txt_success_guard_set_off), true);
									remoteSet_response_wait = false;
								}
							}
							
						}
					});
					
				} else {
					
					
					mUIHandler.post(new Runnable() {
						public void run() {
							Log.d("[ACT_MONITOR]", "### recvRemoteSet[SET]");
							
							if (paketSource != null ) {
								paketSource.requestRemoteSet("[SETTING GET]\nGUARD_SENS=?\n");
								
								// Makes the next GET reply show a success toast once, after which
								// the flag is cleared.
								remoteSet_response_wait = true;
							}
						}
					});
					
					
				}
			}
		}
		
		@Override
		public void recvPortableRecSetup(byte nRecordStatus, byte cDc) {
		}
				
		@Override
		public void recvPortableChMsk(int nRecodingMode,
				int[] pAnalogChMask, int nAnalogChCount,
				String szNetworkChMask) {
		}
		
		@Override
		public void recvEventLog_Ex(ArrayList <lib_EventItem_Ex> arrLog, long eventMask) {
			
		}
		
		
		@Override
		public void recvCheckAlive() {
			m_nCheckAliveStatus = 2; 	// checked
		}
		
		
		
		@Override
		public void recvTalkback_OnOff(final boolean bRes, final int codecType) {
			mUIHandler.post(new Runnable() {
				@Override
				public void run() {
					// On refusal, capture is always stopped and discarded. Codes -2 and -3 select
					// specific messages; any other code shows the not-supported text.
					if (bRes == false) {
						mbTwowayAudio_On = false;
						bUseTwowayAudio = false;
						if (mAudioCapture != null) {mAudioCapture.stopCapture();}
						mAudioCapture = null;
						
						String szMessage = getString(R.string.txt_not_supported);
						if (codecType == -2) {
							szMessage = getString(R.string.txt_twoway_already_used);
						} else if (codecType == -3) {
							szMessage = getString(R.string.txt_twoway_check_setting);
						}
						
						showToastMsg(szMessage, true);
						findViewById(R.id.live_func_talkback).setSelected(false);
						
						return;
					}
					
					// only codec type 4 is supported
					if (codecType != 4) {
						String szMessage = getString(R.string.txt_not_supported);
						showToastMsg(szMessage, true);
						findViewById(R.id.live_func_talkback).setSelected(false);
						// 지원하지 않으니 메시지 표시하자
						return;
					}
					
					
					// The reply may arrive after the user has switched talkback off, so
					// mbTwowayAudio_On decides between starting and stopping capture.
					if (mbTwowayAudio_On == false) {
						if (mAudioCapture != null) {mAudioCapture.stopCapture();} 
						mAudioCapture = null;
						bUseTwowayAudio = false;
					} else {
						String szMessage = getString(R.string.txt_twoway_conn_success);
						showToastMsg(szMessage, true);
						
						
						// An existing encoder is reused rather than recreated.
						if(mAudioCapture == null) {
							mAudioCapture = new lib_AudioEncoder(mEncoderListener);
						}
						mAudioCapture.startCapture();
						
						bUseTwowayAudio = true;
					}
				}
				
				
			});
		
		}
		
	}


}
