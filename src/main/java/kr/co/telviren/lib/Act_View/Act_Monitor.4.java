package kr.co.telviren.lib.Act_View;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jalbeza.mprms.lib.FNRelayServer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import kr.co.telviren.lib.ParentActivity;
import kr.co.telviren.lib.R;
import kr.co.telviren.lib.lib_Play_Mode;
import kr.co.telviren.lib.lib_Result_Code;
import kr.co.telviren.lib.lib_Scr_Mode;
import kr.co.telviren.lib.source.AudioPacket;
import kr.co.telviren.lib.source.PacketSource;
import kr.co.telviren.lib.source.VideoPacket;

public class Act_Monitor extends ParentActivity implements View.OnTouchListener, FNRelayServer.NxRelayCallback {

// Instance variables
	 private PacketSource paketSource= null;
	 public boolean isFullScreen;
	 boolean mbPortFull;
	private boolean bUseCH_audio;

	 private int prev_W=0;
	 private int prev_H=0;

	 	private boolean bSkipAudio=false;

	private Vector<Vector<VideoPacket>> vFrameBuffer;
	private Vector<DecodeThread> decodingTask;

	private int mnEventConn=0;
	private int camCount=16;


	private Vector<AudioPacket> aFrameBuffer; // audio
	private Vector<AudioPacket> twowayABuffer; // audio
	private TwoWayAudioThread TwoWayAudioThread;

	 MultiScrView MultiScrView;
	private int mMonitorMode;


	private Handler mUIHandler = new Handler();
	private int mnCurPSpeed = 1;
	private boolean bFullMode=false;
	private int m_pbLastDate = 0;
	private int m_pbLastTime = 0;


	lib_Scr_Mode prevScrMode=lib_Scr_Mode.SCR4;
	lib_Scr_Mode curScrMode=lib_Scr_Mode.SCR4;
	int prevFirstScrNo=-1;
	int prevFocusScrNo=-1;

	private boolean bUserDisconn=false;
	private AlertDialog dlgDateTimePicker = null;
	private Bitmap bmpCHLogo=null;
	private boolean bUseOriginalRatio=true;

	TextView TimeTable;
	TextView page_display;
	private boolean mbOSD_On;
	private boolean mbHD_On;
	private boolean mbUseIFrameView;
	private boolean mbCaptureSaving=false;
 	boolean mbChangeLayout;
	private boolean mbRecording;
	private boolean mb_user_RecStop=false;
	private boolean bDashBoardopened=false;

	TextView tRecOSD;
	private Timer blinkTimer;
	private TimerTask mBlinkTimerTask;

	Handler fadeOut_txtRecHandler;
	boolean bRunFade_txtRecCtrl;


// Actions

	public void clearBuffer(int chNum){
		if(vFrameBuffer!=null){
			// chNum must be a valid index into vFrameBuffer. Waiters are woken under the same lock
			// that empties the queue, so they see an empty buffer when they resume.
			Vector<VideoPacket> vBuff= vFrameBuffer.get(chNum);
			synchronized (vBuff){
				vBuff.notifyAll();
				vBuff.removeAllElements();
			}
		}
		// The shared audio and two-way buffers are emptied whatever chNum is.
		if(aFrameBuffer!=null) {
			synchronized (aFrameBuffer){
				aFrameBuffer.notifyAll();
				aFrameBuffer.removeAllElements();
			}
		}

		if(twowayABuffer!=null) {
			synchronized (twowayABuffer){
				twowayABuffer.notifyAll();
				twowayABuffer.removeAllElements();
			}
		}

	}

	public void onClickSetWideMode(View v){
		bUseOriginalRatio=!bUseOriginalRatio;
		MultiScrView.setOrg_ratio(bUseOriginalRatio);
 		SharedPreferences userFocusPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor userFocusEditor = userFocusPrefs.edit();
		userFocusEditor.putBoolean("USE_ORIGIN_RATIO", bUseOriginalRatio);
		userFocusEditor.commit();
	}

	public void onClickIFrameView(View v){
		mbUseIFrameView=!mbUseIFrameView;
		SharedPreferences userFocusPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor userFocusEditor = userFocusPrefs.edit();
		userFocusEditor.putBoolean("USE_I_FRAME_VIEW", mbUseIFrameView);
		userFocusEditor.commit();
	}

	public void setFullScrMode(boolean bFullscrMode) {
		ViewGroup.LayoutParams p = MultiScrView.getLayoutParams();
		if(bFullMode){
			hideStatusBar(true);
			// A prev_W of 0 means no size is saved yet, so only the first full-screen entry
			// records the windowed size.
			if(prev_W==0){
				prev_W=MultiScrView.getWidth();
				prev_H=MultiScrView.getHeight();
			}
			int realWidth = getWindowManager().getDefaultDisplay().getWidth();
			int realHeight = getWindowManager().getDefaultDisplay().getHeight();
			p.width=realWidth;
			p.height=realHeight;
			MultiScrView.setLayoutParams(p);
			if(mMonitorMode==lib_Play_Mode.LIVEMODE) {
				if(!findViewById(R.id.layout_land_footer_live).isShown()){
					findViewById(R.id.layout_land_footer_live).setVisibility(View.VISIBLE);
				}
				Layout_Land_Sliding(findViewById(R.id.layout_land_footer_live), false);
			}else{
				if(!findViewById(R.id.layout_land_footer_vod).isShown()){
					findViewById(R.id.layout_land_footer_vod).setVisibility(View.VISIBLE);
				}
				Layout_Land_Sliding(findViewById(R.id.layout_land_footer_vod), false);
			}
		}
		else {
			hideStatusBar(false);
			initUI();
			// The saved height is restored only once a size has been saved and the device is in
			// landscape.
			if(prev_W>0 && getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){

				p.width=0;
				p.height=prev_H;
			}
			MultiScrView.setLayoutParams(p);
		}
	}

	@Override
	public void onBackPressed() {
		// bUserDisconn is set just before the check, so this path always reports Act_User_Fin.
		bUserDisconn = true;
		bSkipAudio=true;
		if(MultiScrView!=null){
			// Rendering is flagged to stop before audio is stopped and the activity finishes.
			MultiScrView.terminate=true;
		}

		onStopAudio();
		Intent intent = new Intent();
		if (bUserDisconn) {
			intent.putExtra("value", lib_Result_Code.Act_User_Fin);
			this.setResult(lib_Result_Code.Act_User_Fin, intent);
		} else {
			intent.putExtra("value", lib_Result_Code.Act_Fin);
			this.setResult(lib_Result_Code.Act_Fin, intent);
		}
		finish();

		super.onBackPressed();
	}

	public void onClickHeaderList(View v) {
		// When mnEventConn is 1, no result is set and the activity just finishes.
		if (mnEventConn != 1) {
			bUserDisconn = true;
			bSkipAudio=true;
			if(MultiScrView!=null){
				MultiScrView.terminate=true;
			}
			// A short pause after setting terminate, before audio is stopped.
			sleep(30);
			onStopAudio();
			Intent intent = new Intent();
			if (bUserDisconn) {
				intent.putExtra("value", lib_Result_Code.Act_User_Fin);
				this.setResult(lib_Result_Code.Act_User_Fin, intent);
			} else {
				intent.putExtra("value", lib_Result_Code.Act_Fin);
				this.setResult(lib_Result_Code.Act_Fin, intent);
			}
		}
		finish();
	}


	public void onClickHeaderChangeLayout(View v) {
		if (mUIHandler == null) return;
		// Layout switching is ignored in landscape.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) return;
		mbPortFull = !mbPortFull;
		clearBufferAll();
		// decodingTask must hold camCount entries. Every decoder is paused before the layout is
		// swapped.
		for (int ch = 0; ch < camCount; ch++) {
			if (decodingTask != null) {
				DecodeThread decodeTask = decodingTask.get(ch);
				decodeTask.mIsNodata=false;
				if (!decodeTask.isPaused())
					decodeTask.onPause();
			}
		}

		// Posted so the swap runs on the UI thread after this click returns.
		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				// The old surface is torn down before setContentView replaces the view that owns
				// it.
				MultiScrView.surfaceDestroyed(MultiScrView.getHolder());
				if (mbPortFull) {
					setContentView(R.layout.actx_monitor_port_full);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				} else {
					setContentView(R.layout.actx_monitor_port);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
					page_display = (TextView)findViewById(R.id.page_display);


					findViewById(R.id.relay_panel).setVisibility(View.GONE);
					if (dlgDateTimePicker != null) {
						try {
							if(dlgDateTimePicker.isShowing())dlgDateTimePicker.dismiss();
						}catch(Exception e){
							e.printStackTrace();
						}
						dlgDateTimePicker = null;
					}
					if (mMonitorMode == lib_Play_Mode.VODMODE) setPlayCtrlBtn();
  				}


				TimeTable = (TextView) findViewById(R.id.Txt_GlobalTime);
				TimeTable.setVisibility(View.VISIBLE);
				TimeTable.setTextColor(Color.rgb(230, 230, 230));
				TimeTable.postInvalidate();
				mbChangeLayout = true;

		        MultiScrView = null;
				// The field now points at the view in the new layout. Every later call must use
				// this instance.
				MultiScrView = (MultiScrView)findViewById(R.id.MultiScrView);

				synchronized (MultiScrView) {
					MultiScrView.setPortFull(mbPortFull);
					MultiScrView.setMaxCh(camCount);
					MultiScrView.setLogoImage(bmpCHLogo);
					MultiScrView.setFullScreen(isFullScreen);

					MultiScrView.setEGLContextClientVersion(2);
					MultiScrView.setRenderer(MultiScrView);
					MultiScrView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
				}
				// Port-full always shows SCR2 and keeps the previous first and focus screens. The
				// normal layout resets to SCR4 at screen 0 unless single-screen view was active.
				if (mbPortFull) {
					MultiScrView.mScrMode = lib_Scr_Mode.SCR2;
					MultiScrView.mPrevScrMode = lib_Scr_Mode.SCR2;
					MultiScrView.mFirstScrNo = prevFirstScrNo;
					MultiScrView.mFocusScrNo = prevFocusScrNo;
					prevScrMode = lib_Scr_Mode.SCR2;
					MultiScrView.InitMultiView(prevScrMode, prevScrMode, prevFirstScrNo, prevFocusScrNo);
  				} else {
					if(curScrMode!= lib_Scr_Mode.SCR1){
						MultiScrView.mScrMode = lib_Scr_Mode.SCR4;
						MultiScrView.mPrevScrMode = lib_Scr_Mode.SCR4;
						MultiScrView.mFirstScrNo = 0;
						MultiScrView.mFocusScrNo = 0;
						prevFocusScrNo=0;
						prevFirstScrNo=0;
						prevScrMode = lib_Scr_Mode.SCR4;
					}else{
						MultiScrView.mScrMode = curScrMode;
						MultiScrView.mPrevScrMode = prevScrMode;
						MultiScrView.mFirstScrNo = prevFirstScrNo;
						MultiScrView.mFocusScrNo = prevFocusScrNo;
						prevScrMode = lib_Scr_Mode.SCR1;
					}
					MultiScrView.InitMultiView(prevScrMode, prevScrMode, prevFirstScrNo, prevFocusScrNo);
				}

				// The original aspect ratio applies only to single-screen view outside port-full.
				// Every other case stretches.
				if(prevScrMode==lib_Scr_Mode.SCR1 && !mbPortFull) {
					MultiScrView.setOrg_ratio(bUseOriginalRatio);
				}else{
					MultiScrView.setOrg_ratio(false);
				}

				if (MultiScrView == null) return;
				initUI();
				setFullScrMode(false);
				checkUI();

				SharedPreferences userFocusPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor userFocusEditor = userFocusPrefs.edit();
				userFocusEditor.putBoolean("PORT_FULL_MODE", mbPortFull);
				userFocusEditor.commit();

			}
		});

	}


	public void onClickRec(View v) {

		if(mMonitorMode==lib_Play_Mode.VODMODE) {
			// In VOD mode, recording is allowed only at normal speed 1.
			if (mnCurPSpeed != 1) {
				showToastMsg(getString(R.string.msg_cannot_rec), true);
			    mbRecording = false;
				return;
			}
		}
		try {
			// The focused screen number indexes decodingTask. Any failure leaves mbRecording
			// false.
			int focusedNO=MultiScrView.mFocusScrNo;
			DecodeThread dThread = decodingTask.get(focusedNO);
			if (!dThread.IsRec()) {
				findViewById(R.id.btn_rec).setSelected(true);
				dThread.StartRec();
				TextView ts=(TextView) findViewById(R.id.txt_Status);
				ts.setVisibility(View.VISIBLE);
				ts.setText(getString(R.string.txt_start_rec));
				view_hide_TxtRec(findViewById(R.id.txt_Status), 1000);
			    mbRecording = true;
				RecTextBlinkTimer();

			} else {
				findViewById(R.id.btn_rec).setSelected(false);
				dThread.StopRec();
				TextView ts=(TextView) findViewById(R.id.txt_Status);
				ts.setVisibility(View.VISIBLE);
				ts.setText(getString(R.string.txt_end_rec));
				view_hide_TxtRec(findViewById(R.id.txt_Status), 1000);
				mbRecording = false;
				mb_user_RecStop=true;
				stopRecTimer();

			}
		} catch (Exception e) {
			e.printStackTrace();
			mbRecording = false;
		}
	}

	private void RecTextBlinkTimer(){
		tRecOSD=(TextView) findViewById(R.id.osd_rec);
		tRecOSD.setVisibility(View.VISIBLE);
		// A cancelled Timer cannot be rescheduled, which is why stopRecTimer nulls it and a new
		// one is made here.
		if(blinkTimer==null) blinkTimer=new Timer();
		mBlinkTimerTask=new TimerTask() {
			@Override
			public void run() {
				// TimerTask runs on the timer thread, so the text change is posted to the UI
				// thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(tRecOSD.length()==0){
							tRecOSD.setText("[\u25CF REC]");
						}else{
							tRecOSD.setText("");
						}
						tRecOSD.postInvalidate();
					}
				});
			}
		};
		// Toggles the OSD text every 500 ms, starting 500 ms after recording begins.
		blinkTimer.schedule(mBlinkTimerTask,500,500);
	}

	private void stopRecTimer(){
		if(mBlinkTimerTask!=null)mBlinkTimerTask.cancel();
		if(blinkTimer!=null) blinkTimer.cancel();
		 blinkTimer=null;
		 mBlinkTimerTask=null;
		 // tRecOSD is assigned in RecTextBlinkTimer, which must have run first.
		 tRecOSD.setVisibility(View.INVISIBLE);
	}

	public void onRecordingStop(){
		int focusedNO=MultiScrView.mFocusScrNo;
		DecodeThread dThread = decodingTask.get(focusedNO);
		findViewById(R.id.btn_rec).setSelected(false);

		dThread.StopRec();

		if(bRunFade_txtRecCtrl){
			fadeOut_txtRecHandler.removeCallbacksAndMessages(null);
			bRunFade_txtRecCtrl=false;
		}
		mbRecording = false;
		// Cleared here, whereas a stop from onClickRec sets it. This keeps a stop not made through
		// the button apart from a user stop.
		mb_user_RecStop=false;
		stopRecTimer();

	}


	public void onScreenCapture() {
		// Capture works only in single-screen mode. The current time text is passed along with it.
		if(MultiScrView.mScrMode == lib_Scr_Mode.SCR1) {
			showProgressiveMsg("Wait a moment!", true);
			mbCaptureSaving=true;
			MultiScrView.screenCapture(TimeTable.getText().toString());
		}

	}

	public void onOSD_OnOff(View v) {
		mbOSD_On = ((ToggleButton) findViewById(R.id.togg_osd)).isChecked();
	}

	public void onClickSetPush(View v) {
		onSetAttachDetach((ToggleButton) findViewById(R.id.togg_setpush));
	}
	public void onClickShowDashboard(View v) {
		ToggleButton btn = (ToggleButton) findViewById(R.id.togg_showdashboard);
		// The close button closes the dashboard. Any other view opens it.
		if(v.getId()==R.id.btn_close_dsboard){
			onDashboardOnOff(false);
		}else {

			onDashboardOnOff(true);

		}

	}

	public void onDashboardOnOff(boolean bIsOpen) {
		ToggleButton btn = (ToggleButton) findViewById(R.id.togg_showdashboard);
		if(bIsOpen){
			findViewById(R.id.default_control_panel).setVisibility(View.GONE);
			findViewById(R.id.dashboard_panel).setVisibility(View.VISIBLE);
			bDashBoardopened = true;
		} else {
			findViewById(R.id.dashboard_panel).setVisibility(View.GONE);
			findViewById(R.id.default_control_panel).setVisibility(View.VISIBLE);
			btn.setChecked(false);
			bDashBoardopened=false;
		}
	}



	public void onHD_OnOff(View v) {
		if (mbRecording) {
			showToastMsg(getString(R.string.msg_inuse_rec), true);
			((ToggleButton) findViewById(R.id.togg_hiresol)).setChecked(mbHD_On);
		} else {
            setHDDisplay(((ToggleButton) findViewById(R.id.togg_hiresol)).isChecked());
			// Reopens the channels at the last playback date and time so the new quality takes
			// effect.
			openCH(m_pbLastDate, m_pbLastTime);
		}
	}
	private void setHDDisplay(boolean isChecked){
		mbHD_On=isChecked;
		SharedPreferences userFocusPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor userFocusEditor = userFocusPrefs.edit();
		userFocusEditor.putBoolean("USE_HIQ", mbHD_On);
		userFocusEditor.commit();
	}

	private void onTWOWAY_OnOff(boolean bisOn) {
		if(bUseCH_audio){
			// Two-way channels are 1-based. For example, first screen 0 selects channel 1.
			TwoWayAudioThread.setTwowayCh(MultiScrView.mFirstScrNo+1);
		}
		if (paketSource!=null){
			paketSource.requestTalkbackOnOff(bisOn);
		}


	}



	public void onClickQS(View v) {

		if (mbRecording) {
			showToastMsg(getString(R.string.msg_inuse_rec), true);
			return;
		}

		// Offset in minutes for the quick search
		int nMins = 0;
		int id = v.getId();
		if (id == R.id.prev_day) {
			// One day is -24 * 60 = -1440 minutes. An unknown id leaves the offset at 0.
			nMins = -24 * 60;
		} else if (id == R.id.prev_hour) {
			nMins = -60;
		} else if (id == R.id.prev_min) {
			nMins = -1;
		} else if (id == R.id.next_day) {
			nMins = 24 * 60;
		} else if (id == R.id.next_hour) {
			nMins = 60;
		} else if (id == R.id.next_min) {
			nMins = 1;
		}


		onQuickSearch(nMins);
	}



}
