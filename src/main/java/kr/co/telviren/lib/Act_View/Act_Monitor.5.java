package kr.co.telviren.lib.Act_View;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import com.jalbeza.mprms.lib.FNRelayServer;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Vector;
import kr.co.telviren.lib.ParentActivity;
import kr.co.telviren.lib.R;
import kr.co.telviren.lib.lib_Cmd;
import kr.co.telviren.lib.lib_DeviceInfo;
import kr.co.telviren.lib.lib_Play_Direction;
import kr.co.telviren.lib.lib_Play_Mode;
import kr.co.telviren.lib.lib_Stream_Pause_Flag;
import kr.co.telviren.lib.network.NetCore;
import kr.co.telviren.lib.source.PacketSource;

public class Act_Monitor extends ParentActivity 		
implements View.OnTouchListener,			// 일반 click event
FNRelayServer.NxRelayCallback
{	
	private int[] mScrCHMask = null;
	private boolean bSkipAudio = false;	
	private int camCount=16;
	private Handler mUIHandler = new Handler();
	private boolean bPTZMode = false;
	private boolean bDZoomMode = false;
	private lib_Stream_Pause_Flag StreamPauseFlag = new lib_Stream_Pause_Flag();	
	private int mnCurPSpeed = 1;
	private boolean bSkipVideo = true;
	private int m_pbLastDate = 0;
	private int m_pbLastTime = 0;
	private int m_pbUnitTime = 0;
	private int vodDirection=lib_Play_Direction.FORWARD;
	private int nReqCnt = 0;
	private int nReqCmd = lib_Cmd.NONE;
	private long globalTime = 0;
	private long prevGlobalTime = 0;

	private boolean m_bFastPlay = false;
	private boolean bTrytoP2P;
	private int m_nFirstDate;
	private int m_nFirstTime;
	private int m_nLatestDate;
	private int m_nLatestTime;
	private boolean mbHD_On;
	boolean[] mbDataRecved;

	private boolean mbTwowayAudio_On;

	private boolean m_bQSmode;

	private int mTryConnTime;

	private int m_nTimeout;
	boolean mbOldPushFW;
	private boolean mbPuaseContinue_Ex;

	private boolean mbRecording;

	private int mP2PErrNo;

	private boolean bUseCH_audio;

	private boolean bUseTwowayAudio;

	private Vector<DecodeThread> decodingTask;

	private ProgressDialog progressDialog;

	BackgroundTask Bgtask;

	MultiScrView MultiScrView;
	private lib_DeviceInfo connInfo;
	private int mMonitorMode;
	private PacketSource paketSource = null;


	public static FNRelayServer mRelay;

	public boolean mbNextDataSearching;	

	public void onQuickSearch(int searchMins) {

		Calendar c = java.util.Calendar.getInstance();
		c.clear();
		// Date is packed as yyyymmdd and time as hhmmss. Calendar months are 0-based, hence the
		// -1. A time of 235959 gives 23 h, 59 min, 59 s. The clear() above keeps the current
		// milliseconds and other fields from leaking into the result.
		c.set(m_pbLastDate/10000,(m_pbLastDate%10000)/100-1,(m_pbLastDate%10000)%100, m_pbLastTime/10000, (m_pbLastTime%10000)/100, (m_pbLastTime%10000)%100);
		// Calendar rolls over day, month and year, so 235500 plus 10 minutes lands on the next
		// date at 000500.
		c.add(Calendar.MINUTE, (int) searchMins);		
		final int nextDate =  c.get(Calendar.YEAR)*10000 + (c.get(Calendar.MONTH)+1) * 100 + c.get(Calendar.DAY_OF_MONTH);
		final int nextTime = c.get(Calendar.HOUR_OF_DAY)*10000 + c.get(Calendar.MINUTE)*100 + c.get(Calendar.SECOND);		

		// Rejects the target before any stream is closed or any state is changed, so an
		// out-of-range request leaves playback untouched.
		if(!checkAvailableTime(nextDate, nextTime)) {
			showToastMsg(getString(R.string.fail_out_of_range),true);
			return;
		}

		getOpenCHMask();
		paketSource.requestCHClose(mScrCHMask);
		this.bSkipVideo = true;
		clearBufferAll();
		synchronized(StreamPauseFlag) {
			StreamPauseFlag.isContinue = true;
			StreamPauseFlag.notifyAll();
		}
		try{
			this.bSkipAudio = true;
			onStopAudio();

		}catch (Exception e) {
			e.printStackTrace();
		}

		this.m_pbLastDate = nextDate;
		this.m_pbLastTime = nextTime;

		globalTime = 0;
		prevGlobalTime =0;

		nReqCnt = openCHNum(mScrCHMask);

		nReqCmd = lib_Cmd.CHOPEN;
		// VOD opens with option 11 and live with 10. Subtracting 10 below turns these into 1 and 0
		// when only a single stream can be used.
		int nOptionMode = 11;
		if(mMonitorMode == lib_Play_Mode.LIVEMODE) {
			nOptionMode = 10;
		}

		// single stream only: drop the sub-stream option
		if((mMonitorMode == lib_Play_Mode.LIVEMODE?!paketSource.CanDualStream():!paketSource.CanVODDualStream()) ||
				(getScrModeNum(MultiScrView.mScrMode)<2 && mbHD_On)) 
			nOptionMode -= 10;

		boolean bMultisyncplay = paketSource.IsVODMultiSync()&&mMonitorMode == lib_Play_Mode.VODMODE &&true;
		if(bMultisyncplay) {
			int chcnt=0;
			for(int i=0;i<camCount;i++) {
				if(mScrCHMask[i]==1) chcnt++;
			}
			// The pause-continue request is sent only once. The flag blocks it on later seeks.
			if(!mbPuaseContinue_Ex) {
				paketSource.requestPauseContinue_Ex(true);
				mbPuaseContinue_Ex=true;
			}
			paketSource.requestCHOpen_Ex(mScrCHMask, chcnt,nOptionMode,m_pbLastDate, m_pbLastTime, getScrModeNum(MultiScrView.mScrMode));
		}else {
			paketSource.requestCHOpen(mScrCHMask, nOptionMode,m_pbLastDate, m_pbLastTime, getScrModeNum(MultiScrView.mScrMode));
		}

		int ch;
		// Channels in the screen mask get their decoder resumed and all others paused. This
		// assumes decodingTask holds at least camCount entries.
		for (ch=0; ch < this.camCount; ch++) {
			if(mScrCHMask[ch]==1) {
				if (decodingTask != null) {
					DecodeThread task = decodingTask.get(ch);
					task.mIsNodata = false;
					if(task.isPaused())
						task.onResume();
				}
			}else {
				if (decodingTask != null) {
					DecodeThread task = decodingTask.get(ch);
					task.mIsNodata = false;
					if(!task.isPaused())
						task.onPause();
				}
			}
		}
		// Cleared after the open request so each channel's first data after the seek is tracked
		// from scratch.
		Arrays.fill(mbDataRecved, false);

		mnCurPSpeed = 1;
		vodDirection = lib_Play_Direction.FORWARD;
		m_pbUnitTime = 0;
		m_bFastPlay = (false);
		m_bQSmode = true;
		setPlayCtrlBtn();

	}

	public void onNextTimeSearch(int searchMins) {
		Calendar c = java.util.Calendar.getInstance();
		c.clear();
		c.set(m_pbLastDate/10000,(m_pbLastDate%10000)/100-1,(m_pbLastDate%10000)%100, m_pbLastTime/10000, (m_pbLastTime%10000)/100, (m_pbLastTime%10000)%100);
		c.add(Calendar.MINUTE, (int) searchMins);		
		// Keeps only the shifted date. Playback restarts at 000000 of that day.
		this.m_pbLastDate =  c.get(Calendar.YEAR)*10000 + (c.get(Calendar.MONTH)+1) * 100 + c.get(Calendar.DAY_OF_MONTH);
		this.m_pbLastTime = 0;

		globalTime = 0;
		prevGlobalTime =0;

		nReqCnt = openCHNum(mScrCHMask);
		nReqCmd = lib_Cmd.CHOPEN;
		int nOptionMode = (mMonitorMode == lib_Play_Mode.LIVEMODE)?10: 11;
		if(!paketSource.CanVODDualStream() ||
				(getScrModeNum(MultiScrView.mScrMode)<2 && mbHD_On)) 
			nOptionMode -= 10;

		boolean bMultisyncplay = paketSource.IsVODMultiSync()&&mMonitorMode == lib_Play_Mode.VODMODE &&true;
		if(bMultisyncplay) {
			int chcnt=0;
			for(int i=0;i<camCount;i++) {
				if(mScrCHMask[i]==1) chcnt++;
			}
			if(!mbPuaseContinue_Ex) {
				paketSource.requestPauseContinue_Ex(true);
				mbPuaseContinue_Ex=true;
			}
			paketSource.requestCHOpen_Ex(mScrCHMask, chcnt,nOptionMode,m_pbLastDate, m_pbLastTime, getScrModeNum(MultiScrView.mScrMode));
		}else {
			paketSource.requestCHOpen(mScrCHMask, nOptionMode,m_pbLastDate, m_pbLastTime, getScrModeNum(MultiScrView.mScrMode));
		}

		int ch;
		for (ch=0; ch < this.camCount; ch++) {
			if(mScrCHMask[ch]==1) {
				if (decodingTask != null) {
					DecodeThread task = decodingTask.get(ch);
					task.mIsNodata = false;
					if(task.isPaused())
						task.onResume();
				}
			}else {
				if (decodingTask != null) {
					DecodeThread task = decodingTask.get(ch);
					task.mIsNodata = false;
					if(!task.isPaused())
						task.onPause();
				}
			}
		}

		Arrays.fill(mbDataRecved, false);

		mnCurPSpeed = 1;
		vodDirection = lib_Play_Direction.FORWARD;
		m_pbUnitTime = 0;
		m_bFastPlay = (false);

		setPlayCtrlBtn();

	}

	/**
	 * The argument is added in minutes, like the other searches.
	 */
	public void onNextTimeSearch2(int seekDay) {
		//Event를 받기전에 검색을 요청 할수 없음.  
		//데이터 검색 End이벤트 받을때까지 이벤트 루틴 실행 금지 
		if(mbNextDataSearching) 
			return;

		mbNextDataSearching = true;

		Calendar c = java.util.Calendar.getInstance();
		c.clear();
		c.set(m_pbLastDate/10000,(m_pbLastDate%10000)/100-1,(m_pbLastDate%10000)%100, m_pbLastTime/10000, (m_pbLastTime%10000)/100, (m_pbLastTime%10000)%100);

		c.add(Calendar.MINUTE, (int) seekDay);
		this.m_pbLastDate =  c.get(Calendar.YEAR)*10000 + (c.get(Calendar.MONTH)+1) * 100 + c.get(Calendar.DAY_OF_MONTH);		
		// A forward seek starts at the start of the new day. A backward seek starts at 235959, its
		// last second.
		this.m_pbLastTime = seekDay>0?0:235959;

		Log.d("[ACT_MON]", "### [ACT_MON_recvEndofDate] onNextTimeSearch2...........  date : "+this.m_pbLastDate);

		globalTime = 0;
		prevGlobalTime =0;

		if(m_bFastPlay) 
			onReqFastPlay(seekDay>0?true:false);
		else
			onReqNorPlay();

		Arrays.fill(mbDataRecved, false);

		m_pbUnitTime = 0;

		Log.d("[ACT_MON_recvEndofDate]", "### onNextTimeSearch2........... ");
	}


	/**
	 * Bounds are inclusive. The time is compared only when the date equals the first or latest
	 * date.
	 */
	public boolean checkAvailableTime(int date,int time) {
		if(date<m_nFirstDate) 
			return false;

		if(date>m_nLatestDate) 
			return false;

		if(date==m_nFirstDate&&(time<m_nFirstTime)) 
			return false;	

		if(date==m_nLatestDate&&(time>m_nLatestTime)) 
			return false;	

		return true;
	}


	public void onClickChangePlayMode(View v) {
		

		if(MultiScrView == null || MultiScrView.mScrMode==null) 
			return;

		if(mbRecording) {
			showToastMsg(getString(R.string.msg_inuse_rec),true);
			return;
		}

		if(mMonitorMode==lib_Play_Mode.LIVEMODE) {
			sleep(300);

			mMonitorMode = lib_Play_Mode.VODMODE;
			initUI();
			getOpenCHMask();
			paketSource.requestCHClose(mScrCHMask);


			Calendar c = java.util.Calendar.getInstance();
			c.clear();
			c.set(m_pbLastDate/10000,(m_pbLastDate%10000)/100-1,(m_pbLastDate%10000)%100, m_pbLastTime/10000, (m_pbLastTime%10000)/100, (m_pbLastTime%10000)%100);
			// Live-to-VOD starts playback PREROLL_TIME minutes before the last position, 5 by
			// default. For example, 120300 becomes 115800. Nothing checks this time against the
			// recorded range.
			c.add(Calendar.MINUTE, -PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("PREROLL_TIME", 5));

			this.bSkipVideo = true;
			clearBufferAll();
			synchronized(StreamPauseFlag) {
				StreamPauseFlag.isContinue = true;
				StreamPauseFlag.notifyAll();
			}	

			try{
				this.bSkipAudio = true;
				onStopAudio();

				//음성통화중일때 Live->VOD로 전환시 Speaker On/Off 처리
				if(!bUseTwowayAudio) mbTwowayAudio_On = false;
				if(mbTwowayAudio_On) {
					mbTwowayAudio_On = false;
					bUseCH_audio = false;
					findViewById(R.id.live_func_talkback).setSelected(false);
					onTWOWAY_OnOff(false);
				}

			}catch (Exception e) {
				e.printStackTrace();
			}

			this.m_pbLastDate = c.get(Calendar.YEAR)*10000 + (c.get(Calendar.MONTH)+1) * 100 + c.get(Calendar.DAY_OF_MONTH);
			this.m_pbLastTime = c.get(Calendar.HOUR_OF_DAY)*10000 + c.get(Calendar.MINUTE)*100 + c.get(Calendar.SECOND);

			globalTime = 0;
			prevGlobalTime =0;

			nReqCnt = openCHNum(mScrCHMask);
			nReqCmd = lib_Cmd.CHOPEN;
			int nOptionMode = 11;

			// Single-stream VOD always uses option 1 here, since the mode was just set to VOD.
			if(!paketSource.CanVODDualStream() ||
					(getScrModeNum(MultiScrView.mScrMode)<2 && mbHD_On)) 
				nOptionMode = 1;

			boolean bMultisyncplay = paketSource.IsVODMultiSync()&&mMonitorMode == lib_Play_Mode.VODMODE &&true;
			if(bMultisyncplay) {
				int chcnt=0;
				for(int i=0;i<camCount;i++) {
					if(mScrCHMask[i]==1) chcnt++;
				}
				if(!mbPuaseContinue_Ex) {
					paketSource.requestPauseContinue_Ex(true);
					mbPuaseContinue_Ex=true;
				}
				paketSource.requestCHOpen_Ex(mScrCHMask, chcnt,nOptionMode,m_pbLastDate, m_pbLastTime, getScrModeNum(MultiScrView.mScrMode));
			}else {
				paketSource.requestCHOpen(mScrCHMask, nOptionMode,m_pbLastDate, m_pbLastTime, getScrModeNum(MultiScrView.mScrMode));
			}

			int ch;
			// Every decoder is paused on a mode switch, whatever the mask holds.
			for (ch=0; ch < this.camCount; ch++) {
				if (decodingTask != null) {
					DecodeThread task = decodingTask.get(ch);
					task.mIsNodata = false;
					if(!task.isPaused())
						task.onPause();
				}
			}

			Arrays.fill(mbDataRecved, false);

			//DZoom/PTZ Mode일때 VOD로 Live->VOD로 전환시 DZoom Mode로 Reset 
			if(bPTZMode) {
				findViewById(R.id.live_func_ptz).setSelected(false);
				bPTZMode = false;
				bDZoomMode = true;
			}

			mnCurPSpeed = 1;
			vodDirection = lib_Play_Direction.FORWARD;
			m_pbUnitTime = 0;
			m_bFastPlay = (false);

			if(mMonitorMode == lib_Play_Mode.VODMODE) setPlayCtrlBtn();
		}else {
			bSkipVideo = true;

			mMonitorMode = lib_Play_Mode.LIVEMODE;
			initUI();
			getOpenCHMask();
			paketSource.requestCHClose(mScrCHMask);
			clearBufferAll();
			synchronized(StreamPauseFlag) {
				StreamPauseFlag.isContinue = true;
				StreamPauseFlag.notifyAll();
			}

			try{
				this.bSkipAudio = true;
				onStopAudio();
			}catch (Exception e) {
				e.printStackTrace();
			}

			globalTime = 0;
			prevGlobalTime =0;

			nReqCnt = openCHNum(mScrCHMask);
			nReqCmd = lib_Cmd.CHOPEN;
			// Live uses the dual-stream option 10 only when the source supports it and either
			// several screens are shown or HD is off. Otherwise it uses 0.
			int nOptionMode = (paketSource.CanDualStream() &&
					(getScrModeNum(MultiScrView.mScrMode)>=2 || !mbHD_On))?
							10 : 0;

			paketSource.requestCHOpen(mScrCHMask, nOptionMode,m_pbLastDate, m_pbLastTime, getScrModeNum(MultiScrView.mScrMode));
			int ch;
			for (ch=0; ch < this.camCount; ch++) {
				if (decodingTask != null) {
					DecodeThread task = decodingTask.get(ch);
					task.mIsNodata = false;
					if(!task.isPaused())
						task.onPause();
				}
			}
			Arrays.fill(mbDataRecved, false);
			mnCurPSpeed = 1;
			vodDirection = lib_Play_Direction.FORWARD;

			m_pbUnitTime = 0;
		}
	}

	protected void connect(boolean bShowProgress) {

		// The previous source is torn down first so two connections never share the callback.
		if(this.paketSource != null) {
			this.paketSource.disconnect();
			this.paketSource = null;
		}

		if(bShowProgress) {
			mUIHandler.post(new Runnable() {
				@Override
				public void run() {
					showProgressiveMsg("Connecting...", true);
				}
			});
		}
		paketSource = new NetCore();
		paketSource.setListener(new SourceCallback());
		// On failure paketSource is left null and the progress message is hidden. Callers must
		// handle a null source.
		if(!paketSource.connect(connInfo)) {
			paketSource.disconnect();
			this.paketSource = null;
			mUIHandler.post(new Runnable() {
				@Override
				public void run() {
					showProgressiveMsg("", false);
				}
			});
		}

		// These are reset whether or not the connection succeeded.
		mTryConnTime=0;		
		m_nTimeout = -1;
	}

	protected void disconnect() {	

		// Any Throwable is swallowed so the relay teardown below still runs.
		try{
			if(paketSource!=null)
				paketSource.disconnect();
			MultiScrView.clearScr();
		}catch (Throwable th) {

		}

		// mRelay is static, so stopping it here affects every instance.
		if(mRelay != null) {
			mRelay.stopService(mRelay.mId);
			FNRelayServer.DeinitP2PAgent();
			mRelay = null;
		}
	}

	@Override
	public void onRelayEvent(final int eventid, final int sid, final int errcode) {		
		
		// Event 3 reports the connection mode in sid, as the logs name it. Only relay mode (sid 1)
		// shows a warning.
		if(eventid == 3) {
			switch (sid) {	
			case 0: Log.d("FNRelayServer","P2P MODE : P2P_MODE CONNECT");
			break;
			case 1: Log.d("FNRelayServer","P2P MODE : RELAY_MODE  CONNECT"); 
			break;
			case 2: Log.d("FNRelayServer","P2P MODE : LAN_MODE CONNECT");
			break;
			}

			// Field and UI changes are posted to the UI handler because the relay calls back on
			// its own thread.
			mUIHandler.post(new Runnable() {
				@Override
				public void run() {
					if(sid==1) {
						String notice =  getString(R.string.msg_p2p_poor_live_network);
						showToastMsg2("[Relay Mode Connect]",notice);
					}
				}
			});

		}else if(eventid == 1 && sid == 1) {		
			mUIHandler.post(new Runnable() {
				@Override
				public void run() {
					bTrytoP2P = false;
				}
			});
		}else if(eventid==4) {
			mUIHandler.post(new Runnable() {
				@Override
				public void run() {
					bTrytoP2P = false;
					// For event 4 the sid value is kept as the P2P error number.
					mP2PErrNo = sid;					
				}
			});
		}
	}

	public void showProgressiveMsg(String msg, boolean display) {

		try {
			// Any running background task is cancelled before a new dialog is shown or the current
			// one is hidden.
			if(Bgtask!=null&&Bgtask.getStatus() == AsyncTask.Status.RUNNING)Bgtask.cancel(true);
			Bgtask = null;
		}catch (Exception e) {}

		try {
			if(display){
				progressDialog = ProgressDialog.show(this, "", "Wait...   ", true);//Set text

				progressDialog.setCancelable(true);
				progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface arg0) {
						// Dismissing the dialog, whether by the user or by the hide path below,
						// re-enters this method with false. The null and isShowing checks absorb
						// that second pass.
						showProgressiveMsg("", false);
					}
				});

				if(Bgtask==null)
					Bgtask = new BackgroundTask();
				Bgtask.execute(30);
			}else {
				if(progressDialog!=null && progressDialog.isShowing()) 
					progressDialog.dismiss();
				try {
					if(Bgtask.getStatus() == AsyncTask.Status.RUNNING)Bgtask.cancel(true);
					Bgtask = null;
				}catch (Exception e) {}

				Bgtask = null;
				progressDialog = null;			
			}
		} catch (Exception e) {
			e.printStackTrace();
			progressDialog.dismiss();
		}
	}

	protected void setUI_PushNoti(boolean display) {
		
		// The push panel is shown only in portrait live mode and is hidden in every other case.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && 
				mMonitorMode == lib_Play_Mode.LIVEMODE) {
			if(display) {
				findViewById(R.id.layout_push).setVisibility(View.VISIBLE);

				if(connInfo!=null) {
					// Detach-all is shown only to the admin user ID, in either case, and only when
					// the push firmware is not the old one.
					if(!mbOldPushFW&&
							(connInfo.userID.equals("admin")||connInfo.userID.equals("ADMIN"))
							)
						findViewById(R.id.detach_all).setVisibility(View.VISIBLE);
					else
						findViewById(R.id.detach_all).setVisibility(View.GONE);
				}
			}else {
				findViewById(R.id.layout_push).setVisibility(View.GONE);
			}
		}else {
			findViewById(R.id.layout_push).setVisibility(View.GONE);
		}
	}
}
