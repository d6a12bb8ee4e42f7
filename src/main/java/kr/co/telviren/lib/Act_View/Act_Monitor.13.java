package kr.co.telviren.lib.Act_View;

import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jalbeza.mprms.lib.FNRelayServer;
import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import kr.co.telviren.lib.ParentActivity;
import kr.co.telviren.lib.R;
import kr.co.telviren.lib.lib_DeviceInfo;
import kr.co.telviren.lib.lib_Play_Mode;
import kr.co.telviren.lib.source.PacketSource;
import kr.co.telviren.lib.source.VideoPacket;

/**
 * Activity that checks decode buffers and connection liveness on a 33 ms timer and builds up to 16
 * relay controls.
 */
public class Act_Monitor extends ParentActivity implements View.OnTouchListener, FNRelayServer.NxRelayCallback {

	MultiScrView MultiScrView 	= null;
	private 					PacketSource paketSource = null;  
	private 					lib_DeviceInfo connInfo  = null;
	private 					String strErrmsg = "";
	private 					int mMonitorMode;	
	File 						mFile = null ;
	
	private 					Vector<DecodeThread> decodingTask;
	
	private 					Vector<Vector<VideoPacket>> vFrameBuffer;
	
	/**
	 * Per channel, the number of consecutive ticks with an empty frame buffer.
	 */
	private 					int[] mnbufChkCnt = null;
	private 					Timer timerCheck = new Timer();
	private 					TimerTask mTTaskCheck;

	private 					int 	nRelayCnt = 0;	
	ToggleButton 				mRelayBtn1 = null, mRelayBtn2 = null, mRelayBtn3=null,	mRelayBtn4 = null, mRelayBtn5=null,	mRelayBtn6 = null,
								mRelayBtn7 = null, mRelayBtn8 = null, mRelayBtn9=null, mRelayBtn10 = null, mRelayBtn11=null, mRelayBtn12 = null,
								mRelayBtn13 = null, mRelayBtn14 = null, mRelayBtn15=null, mRelayBtn16 = null;	
	TextView 					mRelayTitle1 = null, mRelayTitle2 = null, mRelayTitle3 = null, mRelayTitle4 = null, mRelayTitle5 = null, mRelayTitle6 = null,
								mRelayTitle7 = null, mRelayTitle8 = null, mRelayTitle9 = null, mRelayTitle10 = null, mRelayTitle11 = null, mRelayTitle12 = null, 
								mRelayTitle13 = null, mRelayTitle14 = null, mRelayTitle15 = null, mRelayTitle16 = null;	
	
	// Called on every timer tick: counts connection wait time and keeps the alive handshake going
	private void OnCheckAlive(){
		
		if(paketSource == null){
			return ;
		}

		if(!paketSource.IsAlive()){
			int m_nTimeout = 0;	
			mTryConnTime++;
			m_nTimeout = this.m_nTimeout;
			if(m_nTimeout == -1){
				m_nTimeout = 60;
			}
			
			// Roughly 34 ticks of the 33 ms timer make one second, so the limit is m_nTimeout
			// seconds of ticks. The default of 60 gives 2040 ticks, about 67 s, before the network
			// error is shown.
			if(m_nTimeout*34 < mTryConnTime){
				Log.i("[ACT_MONITOR]", "[Wait Connect Count Time] >>>>>>>>>>>>>> NET_CONNECT_FAIL(7008)");
				strErrmsg = this.getString(R.string.error_network_error);
				executeReminder( strErrmsg, true);
				try {
					Thread.sleep(50);
					stopTimer();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mTryConnTime = 0;
			}
			return;
		}
		if( m_nCheckAliveStatus == 0){
			paketSource.requestCheckAlive();
			m_nCheckAliveStatus = 1;
			m_nWaitAliveCnt = 0;
		}

		m_nWaitAliveCnt++;
		// Once status is 2 and more than 34 ticks (about 1.1 s) have passed, status returns to 0
		// so the next tick sends a fresh alive request and restarts the count.
		if( m_nWaitAliveCnt > 34 &&  m_nCheckAliveStatus == 2){
			m_nCheckAliveStatus = 0;
		}
		// The count is reset only when a new request is sent, so 3060 ticks (about 101 s at 33 ms)
		// without returning to status 0 is treated as the peer having closed.
		if( m_nWaitAliveCnt > 3060){
			Log.i("[ACT_MONITOR]", "[OnCheckAlive] >>>>>>>>>>>>>>NET_PEER_CLOSED(7010)" );
			strErrmsg = this.getString(R.string.error_network_error);
			executeReminder( strErrmsg, true);
			try {
				Thread.sleep(50);
				stopTimer();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}	
	private int 				m_nWaitAliveCnt = 0;	
	private int 				m_nCheckAliveStatus = 0;		
	private int 				mTryConnTime = 0;
	private int 				m_nTimeout;
	boolean 					mbPortFull;
	/**
	 * Last value passed to requestPauseContinue_Ex. It starts false, so the first tick below min
	 * sends true.
	 */
	private boolean 			mbPuaseContinue_Ex;
	private boolean 			isOpen = false;
	
	private void TimerCheck_Method() {
	  
		mTTaskCheck = new TimerTask() {
			int nTry = 0;
			int nbufChkCnt = 0;
			@Override
			public void run() {

				try{
					
					if(decodingTask != null)
					{
						for(int i=0; i<decodingTask.size(); i++)
						{
							DecodeThread decTask = (DecodeThread) decodingTask.get(i);
							if(decTask != null)
							{
								if(mMonitorMode == lib_Play_Mode.VODMODE )
								{
									// In VOD mode a view that is not shown has its counter reset
									// and is skipped, so hidden channels are never flagged or
									// paused.
									if(!mbPortFull){
										if(MultiScrView.mView[i].IsShowView() == false){
											mnbufChkCnt[i] = 0;
											continue;
										}
									}
									else{
										if(MultiScrView.mView[i].IsVerticalShowView() == false){
											mnbufChkCnt[i] = 0;
											continue;
										}
									}

									// mnbufChkCnt, vFrameBuffer and MultiScrView.mView must each
									// have at least decodingTask.size() entries, because they are
									// all indexed by i.
									if(vFrameBuffer.get(i).size() <= 0)
									{
										mnbufChkCnt[i]++;
										// 301 ticks of an empty buffer is about 9.9 s at the 33 ms
										// period before the channel is marked as having no data.
										if(mnbufChkCnt[i] > 300)
										{
											if(MultiScrView != null)
											{
												MultiScrView.putNoData(i, true);
											}
											mnbufChkCnt[i] = 0;
											
											// A channel is paused only on the second empty period
											// in a row. The first one just sets mIsNodata, so a
											// pause comes after about 20 s of empty buffer.
											if(decTask.mIsNodata == true  && decTask.isPaused() == false)
											{
												decTask.onPause();
											}
											decTask.mIsNodata = true;
										}
									}
									else
									{
										if(MultiScrView != null)
											MultiScrView.putNoData(i, false);
										
										mnbufChkCnt[i] = 0;
									}
								}
								else
								{
									// Outside VOD mode the no-data flag is always cleared and the
									// counter kept at zero.
									if(MultiScrView != null)
										MultiScrView.putNoData(i, false);
									
									mnbufChkCnt[i] = 0;
								}
							}
						}
					}
		
					// Multi-channel VOD sync: pause the stream when buffers are full, resume when they run low
					if( connInfo != null && paketSource != null && connInfo.mbVODMultiSync && mMonitorMode == lib_Play_Mode.VODMODE )
					{
						int nBufTotCnt = 0;
						
						for(int i=0; i<decodingTask.size(); i++)
						{
							Vector<VideoPacket> bufList = (Vector<VideoPacket>)vFrameBuffer.get(i);
							nBufTotCnt += bufList.size();
						}
						int max=0, min=0;
						max = getScrModeNum(MultiScrView.mScrMode) > 1 ? 2400 : 66;
						min = getScrModeNum(MultiScrView.mScrMode) > 1 ? 500 : 33;
						
						// The gap between max and min is hysteresis: between them nothing is sent.
						// With one screen, 34 to 66 queued packets leaves the current state as it
						// is.
						if(nBufTotCnt > max) {
							// mbPuaseContinue_Ex holds the last value sent, so each crossing sends
							// only one request rather than one per tick.
							if(mbPuaseContinue_Ex) {
								paketSource.requestPauseContinue_Ex(false);
								mbPuaseContinue_Ex = false;
							}
						}

						if(nBufTotCnt < min) {
							if(!mbPuaseContinue_Ex) {
								paketSource.requestPauseContinue_Ex(true);
								mbPuaseContinue_Ex = true;
							}
						}
					}
					
					OnCheckAlive();
				}catch (Exception e) {
				}
			}
		};
		// The task runs on the Timer thread every 33 ms from the moment it is scheduled. This
		// period is the unit for every tick count in this class.
		timerCheck.schedule(mTTaskCheck, 0L, 33);
	}
	
	/**
	 * Returns true when there are no decode tasks, no connection info or no packet source. It
	 * returns false only if a buffer holds a packet.
	 */
	private boolean isEmptyBuffer()
	{
		boolean bRet = true;
		
		if(decodingTask != null)
		{
			if(connInfo == null || paketSource == null)
			{
				bRet = true;
			}
			else
			{
				int nBufTotCnt = 0;				
				for(int i=0; i<decodingTask.size(); i++)
				{
					Vector<VideoPacket> bufList = (Vector<VideoPacket>)vFrameBuffer.get(i);
					nBufTotCnt += bufList.size();
				}
				
				if(nBufTotCnt > 0)
				{
					bRet = false;
				}
			}
		}

		return bRet;
	}
	
	private void mkfile() {	
        // Only the first call creates the file. mFile and isOpen are set even if creation throws,
        // so later calls do not try again.
        if (isOpen) {
			return ;
		}
		
		File file = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), 
                "audioPCM.test");
		try {
			if (!file.exists()) {
					file.createNewFile();
			}
		} catch (Exception e) {
			Log.e("[ACT_MONITOR]", e.getMessage());
		}
		mFile = file;
		isOpen = true;
	}
	
	private 			void initRelayViews(int nRelayNum, boolean bStatus[], String VoiceIPrTitle[]) {
		String relayTitle[] = this.getResources().getStringArray(R.array.relay_name_array);

		// All 16 rows are hidden first, so a smaller count does not leave rows from an earlier
		// call visible.
		findViewById(R.id.relay1).setVisibility(View.GONE);
		findViewById(R.id.relay2).setVisibility(View.GONE);
		findViewById(R.id.relay3).setVisibility(View.GONE);
		findViewById(R.id.relay4).setVisibility(View.GONE);
		findViewById(R.id.relay5).setVisibility(View.GONE);
		findViewById(R.id.relay6).setVisibility(View.GONE);
		findViewById(R.id.relay7).setVisibility(View.GONE);
		findViewById(R.id.relay8).setVisibility(View.GONE);
		findViewById(R.id.relay9).setVisibility(View.GONE);
		findViewById(R.id.relay10).setVisibility(View.GONE);
		findViewById(R.id.relay11).setVisibility(View.GONE);
		findViewById(R.id.relay12).setVisibility(View.GONE);
		findViewById(R.id.relay13).setVisibility(View.GONE);
		findViewById(R.id.relay14).setVisibility(View.GONE);
		findViewById(R.id.relay15).setVisibility(View.GONE);
		findViewById(R.id.relay16).setVisibility(View.GONE);
		((TextView)findViewById(R.id.txt_title_relaycontrol)).setText(getString(R.string.panel_relay) + "  ( Total : "+nRelayNum+" )");
		
		switch(nRelayNum)
		{
			case 1:
				findViewById(R.id.relay1).setVisibility(View.VISIBLE);
				mRelayTitle1 	= (TextView) findViewById(R.id.edit_sp1);
				setRelayTitle(mRelayTitle1,  VoiceIPrTitle[0] ,1);
				mRelayBtn1 = setRelayBtnUI(R.id.relay_btn1,1);
				break;
			case 2:
				findViewById(R.id.relay1).setVisibility(View.VISIBLE);
				mRelayTitle1 	= (TextView) findViewById(R.id.edit_sp1);
				setRelayTitle(mRelayTitle1,  VoiceIPrTitle[0] ,1);				
				mRelayBtn1 = setRelayBtnUI(R.id.relay_btn1,1);
				
				findViewById(R.id.relay2).setVisibility(View.VISIBLE);
				mRelayTitle2 	= (TextView) findViewById(R.id.edit_sp2);
				setRelayTitle(mRelayTitle2,  VoiceIPrTitle[1],2);				
				mRelayBtn2 = setRelayBtnUI(R.id.relay_btn2,2);
				break;
			case 3:
				findViewById(R.id.relay1).setVisibility(View.VISIBLE);
				mRelayTitle1 	= (TextView) findViewById(R.id.edit_sp1);
				setRelayTitle(mRelayTitle1,  VoiceIPrTitle[0] ,1);				
				mRelayBtn1 = setRelayBtnUI(R.id.relay_btn1,1);
				
				findViewById(R.id.relay2).setVisibility(View.VISIBLE);
				mRelayTitle2 	= (TextView) findViewById(R.id.edit_sp2);
				setRelayTitle(mRelayTitle2,  VoiceIPrTitle[1],2);				
				mRelayBtn2 = setRelayBtnUI(R.id.relay_btn2,2);
				
				findViewById(R.id.relay3).setVisibility(View.VISIBLE);
				mRelayTitle3 	= (TextView) findViewById(R.id.edit_sp3);
				setRelayTitle(mRelayTitle3,  VoiceIPrTitle[2],3);					
				mRelayBtn3 = setRelayBtnUI(R.id.relay_btn3,3);
				break;
			case 4:
			// Any count other than 1, 2, 3, 8 or 16, including 0, shows four rows. VoiceIPrTitle
			// must have at least as many entries as the rows shown.
			default:
				findViewById(R.id.relay1).setVisibility(View.VISIBLE);
				mRelayTitle1 	= (TextView) findViewById(R.id.edit_sp1);
				setRelayTitle(mRelayTitle1,  VoiceIPrTitle[0],1);				
				mRelayBtn1 = setRelayBtnUI(R.id.relay_btn1,1);
				
				findViewById(R.id.relay2).setVisibility(View.VISIBLE);
				mRelayTitle2 	= (TextView) findViewById(R.id.edit_sp2);
				setRelayTitle(mRelayTitle2,  VoiceIPrTitle[1],2);				
				mRelayBtn2 = setRelayBtnUI(R.id.relay_btn2,2);
				
				findViewById(R.id.relay3).setVisibility(View.VISIBLE);
				mRelayTitle3 	= (TextView) findViewById(R.id.edit_sp3);
				setRelayTitle(mRelayTitle3,  VoiceIPrTitle[2],3);				
				mRelayBtn3 = setRelayBtnUI(R.id.relay_btn3,3);
				
				findViewById(R.id.relay4).setVisibility(View.VISIBLE);
				mRelayTitle4 	= (TextView) findViewById(R.id.edit_sp4);
				setRelayTitle(mRelayTitle4, VoiceIPrTitle[3],4);				
				mRelayBtn4 = setRelayBtnUI(R.id.relay_btn4,4);
				break;
			case 8:
				findViewById(R.id.relay1).setVisibility(View.VISIBLE);
				mRelayTitle1 	= (TextView) findViewById(R.id.edit_sp1);
				setRelayTitle(mRelayTitle1,  VoiceIPrTitle[0],1);				
				mRelayBtn1 = setRelayBtnUI(R.id.relay_btn1,1);
				
				findViewById(R.id.relay2).setVisibility(View.VISIBLE);
				mRelayTitle2 	= (TextView) findViewById(R.id.edit_sp2);
				setRelayTitle(mRelayTitle2,  VoiceIPrTitle[1],2);				
				mRelayBtn2 = setRelayBtnUI(R.id.relay_btn2,2);
				
				findViewById(R.id.relay3).setVisibility(View.VISIBLE);
				mRelayTitle3 	= (TextView) findViewById(R.id.edit_sp3);
				setRelayTitle(mRelayTitle3,  VoiceIPrTitle[2],3);					
				mRelayBtn3 = setRelayBtnUI(R.id.relay_btn3,3);
				
				findViewById(R.id.relay4).setVisibility(View.VISIBLE);
				mRelayTitle4 	= (TextView) findViewById(R.id.edit_sp4);
				setRelayTitle(mRelayTitle4,  VoiceIPrTitle[3],4);				
				mRelayBtn4 = setRelayBtnUI(R.id.relay_btn4,4);
				
				findViewById(R.id.relay5).setVisibility(View.VISIBLE);
				mRelayTitle5 	= (TextView) findViewById(R.id.edit_sp5);
				setRelayTitle(mRelayTitle5,  VoiceIPrTitle[4],5);				
				mRelayBtn5 = setRelayBtnUI(R.id.relay_btn5,5);
				
				findViewById(R.id.relay6).setVisibility(View.VISIBLE);
				mRelayTitle6 	= (TextView) findViewById(R.id.edit_sp6);
				setRelayTitle(mRelayTitle6,  VoiceIPrTitle[5],6);				
				mRelayBtn6 = setRelayBtnUI(R.id.relay_btn6,6);
				
				findViewById(R.id.relay7).setVisibility(View.VISIBLE);
				mRelayTitle7 	= (TextView) findViewById(R.id.edit_sp7);
				setRelayTitle(mRelayTitle7,  VoiceIPrTitle[6],7);				
				mRelayBtn7 = setRelayBtnUI(R.id.relay_btn7,7);
				
				findViewById(R.id.relay8).setVisibility(View.VISIBLE);
				mRelayTitle8 	= (TextView) findViewById(R.id.edit_sp8);
				setRelayTitle(mRelayTitle8, VoiceIPrTitle[7],8);				
				mRelayBtn8 = setRelayBtnUI(R.id.relay_btn8,8);
				break;
			case 16:
				findViewById(R.id.relay1).setVisibility(View.VISIBLE);
				mRelayTitle1 	= (TextView) findViewById(R.id.edit_sp1);
				setRelayTitle(mRelayTitle1, VoiceIPrTitle[0],1);				
				mRelayBtn1 = setRelayBtnUI(R.id.relay_btn1,1);
				
				findViewById(R.id.relay2).setVisibility(View.VISIBLE);
				mRelayTitle2 	= (TextView) findViewById(R.id.edit_sp2);
				setRelayTitle(mRelayTitle2, VoiceIPrTitle[1],2);				
				mRelayBtn2 = setRelayBtnUI(R.id.relay_btn2,2);
				
				findViewById(R.id.relay3).setVisibility(View.VISIBLE);
				mRelayTitle3 	= (TextView) findViewById(R.id.edit_sp3);
				setRelayTitle(mRelayTitle3, VoiceIPrTitle[2],3);				
				mRelayBtn3 = setRelayBtnUI(R.id.relay_btn3,3);
				
				findViewById(R.id.relay4).setVisibility(View.VISIBLE);
				mRelayTitle4 	= (TextView) findViewById(R.id.edit_sp4);
				setRelayTitle(mRelayTitle4, VoiceIPrTitle[3],4);				
				mRelayBtn4 = setRelayBtnUI(R.id.relay_btn4,4);
				
				findViewById(R.id.relay5).setVisibility(View.VISIBLE);
				mRelayTitle5 	= (TextView) findViewById(R.id.edit_sp5);
				setRelayTitle(mRelayTitle5, VoiceIPrTitle[4],5);				
				mRelayBtn5 = setRelayBtnUI(R.id.relay_btn5,5);
				
				findViewById(R.id.relay6).setVisibility(View.VISIBLE);
				mRelayTitle6 	= (TextView) findViewById(R.id.edit_sp6);
				setRelayTitle(mRelayTitle6, VoiceIPrTitle[5],6);				
				mRelayBtn6 = setRelayBtnUI(R.id.relay_btn6,6);
				
				findViewById(R.id.relay7).setVisibility(View.VISIBLE);
				mRelayTitle7 	= (TextView) findViewById(R.id.edit_sp7);
				setRelayTitle(mRelayTitle7, VoiceIPrTitle[6],7);				
				mRelayBtn7 = setRelayBtnUI(R.id.relay_btn7,7);
				
				findViewById(R.id.relay8).setVisibility(View.VISIBLE);
				mRelayTitle8 	= (TextView) findViewById(R.id.edit_sp8);
				setRelayTitle(mRelayTitle8, VoiceIPrTitle[7],8);				
				mRelayBtn8 = setRelayBtnUI(R.id.relay_btn8,8);
				
				findViewById(R.id.relay9).setVisibility(View.VISIBLE);
				mRelayTitle9 	= (TextView) findViewById(R.id.edit_sp9);
				setRelayTitle(mRelayTitle9,  VoiceIPrTitle[8],9);				
				mRelayBtn9 = setRelayBtnUI(R.id.relay_btn9,9);
				
				findViewById(R.id.relay10).setVisibility(View.VISIBLE);
				mRelayTitle10 	= (TextView) findViewById(R.id.edit_sp10);
				setRelayTitle(mRelayTitle10, VoiceIPrTitle[9],10);				
				mRelayBtn10 = setRelayBtnUI(R.id.relay_btn10,10);
				
				findViewById(R.id.relay11).setVisibility(View.VISIBLE);
				mRelayTitle11 	= (TextView) findViewById(R.id.edit_sp11);
				setRelayTitle(mRelayTitle11, VoiceIPrTitle[10],11);				
				mRelayBtn11 = setRelayBtnUI(R.id.relay_btn11,11);
				
				findViewById(R.id.relay12).setVisibility(View.VISIBLE);
				mRelayTitle12 	= (TextView) findViewById(R.id.edit_sp12);
				setRelayTitle(mRelayTitle12, VoiceIPrTitle[11],12);				
				mRelayBtn12 = setRelayBtnUI(R.id.relay_btn12,12);
				
				findViewById(R.id.relay13).setVisibility(View.VISIBLE);
				mRelayTitle13 	= (TextView) findViewById(R.id.edit_sp13);
				setRelayTitle(mRelayTitle13, VoiceIPrTitle[12],13);				
				mRelayBtn13 = setRelayBtnUI(R.id.relay_btn13,13);
				
				findViewById(R.id.relay14).setVisibility(View.VISIBLE);
				mRelayTitle14 	= (TextView) findViewById(R.id.edit_sp14);
				setRelayTitle(mRelayTitle14, VoiceIPrTitle[13],14);				
				mRelayBtn14 = setRelayBtnUI(R.id.relay_btn14,14);
				
				findViewById(R.id.relay15).setVisibility(View.VISIBLE);
				mRelayTitle15 	= (TextView) findViewById(R.id.edit_sp15);
				setRelayTitle(mRelayTitle15, VoiceIPrTitle[14],15);				
				mRelayBtn15 = setRelayBtnUI(R.id.relay_btn15,15);
				
				findViewById(R.id.relay16).setVisibility(View.VISIBLE);
				mRelayTitle16 	= (TextView) findViewById(R.id.edit_sp16);
				setRelayTitle(mRelayTitle16, VoiceIPrTitle[15],16);				
				mRelayBtn16 = setRelayBtnUI(R.id.relay_btn16,16);
				break;
		}
		// This checks the field nRelayCnt, not the nRelayNum argument.
		if( nRelayCnt > 0 ){				
			setRelayStatus(bStatus);	
		}
	}
	
	/**
	 * The tag holds the 1-based relay index that the click handler receives with the view. Each
	 * button starts unchecked.
	 */
	private ToggleButton setRelayBtnUI( int nResource, int nIndex)
	{
		ToggleButton mRelayBtn = (ToggleButton) findViewById(nResource);
		mRelayBtn.setChecked(false);
		mRelayBtn.setTag(nIndex);
		
		mRelayBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickRelaySet(v);
			}
		});
		return mRelayBtn;
	}
	
	// Falls back to a numbered default title when the given one is empty
	private void setRelayTitle(TextView mRelayTitle, String mRelayTitle1, int i) {
		
		// The title must not be null, since length() is called on it. An empty title at index 3
		// becomes txt_relay_title followed by " 3".
		mRelayTitle.setText((mRelayTitle1.length() < 1)? 
				getString(R.string.txt_relay_title) +" "+ i
				: mRelayTitle1);
	}
}
