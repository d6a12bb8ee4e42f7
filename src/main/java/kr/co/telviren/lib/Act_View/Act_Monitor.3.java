package kr.co.telviren.lib.Act_View;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.jalbeza.mprms.lib.FNRelayServer;
import java.util.Vector;
import kr.co.telviren.lib.ParentActivity;
import kr.co.telviren.lib.R;
import kr.co.telviren.lib.audioAlertDlg;
import kr.co.telviren.lib.lib_AudioEncoder;
import kr.co.telviren.lib.lib_DeviceInfo;
import kr.co.telviren.lib.lib_Play_Mode;
import kr.co.telviren.lib.lib_Result_Code;
import kr.co.telviren.lib.lib_Scr_Mode;
import kr.co.telviren.lib.lib_Stream_Pause_Flag;
import kr.co.telviren.lib.source.AudioPacket;
import kr.co.telviren.lib.source.PacketSource;
import kr.co.telviren.lib.source.VideoPacket;

/**
 * Full-screen monitor for live and playback streams. It owns the decode threads, the frame queues
 * and the two-way audio path, and tears all of them down in term().
 */
public class Act_Monitor extends ParentActivity implements View.OnTouchListener, FNRelayServer.NxRelayCallback {
    private static Handler mMsgHandler = null;

    MultiScrView MultiScrView = null;

	private TwoWayAudioThread TwoWayAudioThread = null;

	private boolean bUseTwowayAudio = false;
	private boolean mbTwowayAudio_On = false;

    private lib_Stream_Pause_Flag StreamPauseFlag = new lib_Stream_Pause_Flag();
	private boolean bSkipVideo = true;

    public boolean isFullScreen;
    private boolean bFullMode = false; // 초기진입시

    private ProgressDialog progressDialog;

    lib_AudioEncoder mAudioCapture = null;

	boolean mbPortFull = false;

	private boolean bUseOriginalRatio = true;


	private int connecttype;
	private boolean bTrytoP2P = false;
	private int nRelayCnt;

	private PacketSource paketSource = null;

	/***
	 * 	NVR 오디오 버튼 리스너
	 */
	private View.OnClickListener btn_NVR_AudioListener = null;

	/***
	 * 	CAMERA 오디오 버튼 리스너
	 */
	private View.OnClickListener btn_CAMERA_AudioListener = null;

	private audioAlertDlg audioAlertDlg = null;

	public String HEAD_SET_STATUS;

	public void setAutoSleep() {
		final SharedPreferences sysPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// The preference defaults to false, so unless auto sleep is turned on the screen is kept
		// awake while monitoring.
		boolean USE_AUTO_SLEEP = sysPref.getBoolean("USE_AUTO_SLEEP", false);

		if(USE_AUTO_SLEEP)
		{
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		else
		{
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	public void onClick(View v) {
		int id = v.getId();
		String HEAD_SET_CMD = "";
		if (id == R.id.btn_guard_on) {
			// A button that is already selected sends nothing, so repeated taps do not resend the
			// same command.
			if(findViewById(id).isSelected()) return;
			// The command is the current status header followed by one KEY=VALUE line ending in a
			// newline. If HEAD_SET_STATUS is null, Java writes the text "null" in its place.
			HEAD_SET_CMD = HEAD_SET_STATUS+"GUARD_SENS=ON"+"\n";
			Log.d("[ACT_MONITOR]", "SET_GUARD : "+HEAD_SET_CMD);
			if(paketSource!=null) paketSource.requestRemoteSet(HEAD_SET_CMD);
		}
		else if (id == R.id.btn_guard_off)
		{
			if(findViewById(id).isSelected()) return;
			HEAD_SET_CMD = HEAD_SET_STATUS+"GUARD_SENS=OFF"+"\n";
			Log.d("[ACT_MONITOR]", "SET_GUARD : "+HEAD_SET_CMD);
			if(paketSource!=null) paketSource.requestRemoteSet(HEAD_SET_CMD);
		}
		else if (id == R.id.btn_relaySave)
		{
			getRelayTitle_Custom(nRelayCnt);
		}
	}

	lib_Scr_Mode prevScrMode = lib_Scr_Mode.SCR4;
	lib_Scr_Mode curScrMode = lib_Scr_Mode.SCR4;
	int prevFirstScrNo = -1;
	int prevFocusScrNo = -1;
	private lib_DeviceInfo connInfo;

	private boolean bUserDisconn = false;

	@Override
	protected void onResume() {
		super.onResume();

		// Audio plays only in single-screen mode; with more than one screen it stays skipped.
		bSkipAudio = (MultiScrView.mScrMode != lib_Scr_Mode.SCR1);
		setAutoSleep();

		// bPaused is set only by term(), so coming back after a pause ends this screen. bNotate
		// lets exactly one resume pass without that, and it is cleared right after.
		if(bPaused)
		{
			if(bNotate==false)
			{
				Intent data = new Intent();
				// On a user disconnect the result is set with its data; the other path sets the
				// plain result code and finishes.
				if(bUserDisconn)
				{
					data.putExtra("value", lib_Result_Code.Act_User_Fin);
					setResult(lib_Result_Code.Act_User_Fin, data);
				}
				else
				{
					data.putExtra("value", lib_Result_Code.Act_Fin);
					setResult(lib_Result_Code.Act_Fin);
					finish();
				}
			}
			bNotate = false;
		}
	}
	@Override
	protected void onPause() {
		term();
		super.onPause();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * An interrupt is logged and swallowed. Thread.sleep clears the thread's interrupted status
	 * when it throws, so callers cannot see that it happened.
	 */
	public void _sleep_(int time)
	{
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Teardown runs on every pause and ends with finish(), so the activity never outlives a pause.
	 * The order matters: the skip flags go up first so no new frames or audio are queued, then
	 * talkback and capture stop, then the network side disconnects, and only then are the worker
	 * threads stopped and joined.
	 */
	private void term(){
		this.bPaused = true;
		this.bSkipVideo = true;
		this.bSkipAudio = true;
		this.bSkipPos = true;
		// When two-way audio is not in use the talkback flag is forced off, so the block below
		// never asks the source to turn talkback off.
		if(!bUseTwowayAudio) {
			mbTwowayAudio_On = false;
		}

		if(mbTwowayAudio_On) {
			mbTwowayAudio_On = false;
			bUseCH_audio = false;
			if(paketSource!=null) paketSource.requestTalkbackOnOff(false);
			if(mAudioCapture != null) mAudioCapture.stopCapture();
			mAudioCapture = null;
		}
		_sleep_(50);

		if(MultiScrView != null) MultiScrView.terminate = true;
		if(progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
		progressDialog = null;

		stopTimer();
		_sleep_(50);

		onStopAudio();
		_sleep_(50);
		try {
			if (alertDialog != null) alertDialog.dismiss();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		disconnect();

		// Threads parked on the pause flag are woken here so they can see the stop request and
		// exit instead of waiting forever.
		synchronized (StreamPauseFlag) {
			StreamPauseFlag.notifyAll();
		}

		if(decodingTask != null)
		{
			try
			{
				for(int i=0;i<decodingTask.size();i++)
				{
					DecodeThread dt = decodingTask.get(i);
					// A paused decoder is resumed before it is stopped, otherwise it would stay
					// blocked and the join below would not return.
					if(dt.isPaused())
					{
						dt.onResume();
					}
					dt.stopDecodeThread();
					sleep(30);
				}
			}catch (Exception ex){
				ex.printStackTrace();
			}
			try {
				// All decoders are told to stop in the loop above before any join here, so one
				// slow thread cannot hold up the stop signal to the others.
				for (int i = 0; i < decodingTask.size(); i++) {
					DecodeThread dt = decodingTask.get(i);
					try {
						dt.join();
					} catch (Throwable t) {
						t.printStackTrace();
					}
				}
				decodingTask.removeAllElements();
				decodingTask = null;
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}

		_sleep_(50);

		if(audioDecodeThread != null)
		{
			try {
				audioDecodeThread.stopDecodeThread();
				_sleep_(50);
			}
			catch(Exception e){
				e.printStackTrace();
			}

			try
			{
				audioDecodeThread.join();
			}catch(Throwable e){
				e.printStackTrace();
			}

			try {
				audioDecodeThread = null;
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		if(TwoWayAudioThread!=null)
		{
			try {
				TwoWayAudioThread.stopDecodeThread();
				_sleep_(50);
			}
			catch(Exception e){
				e.printStackTrace();
			}
			try
			{
				TwoWayAudioThread.join();
			}catch(Throwable e){
				e.printStackTrace();
			}

			try {
				TwoWayAudioThread = null;
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		// This runs after every thread is joined, so no consumer is still reading when the queues
		// are emptied.
		clearBufferAll();

		MultiScrView = null;
		bUseAudio = false;
		bPlayAudio = false;

        // Reset to true so the next session starts with a fresh audio track setup.
        mbAudioTrackInit = true;
		mAudioData = null;
		alertDialog = null;
		alertDialogBuilder = null;
		mErrorHandler = null;
		mUIHandler = null;
		dlgDateTimePicker = null;
		mStrPosText = null;

		connecttype = 0;
		bTrytoP2P = false;

		try {
			if (bmpCHLogo != null) bmpCHLogo.recycle();
		}catch(Exception ex){ex.printStackTrace();}

		bmpCHLogo = null;
		finish();
	}

	public static Handler getHandler() {
		return mMsgHandler;
	}

	private boolean bUseCH_audio = false;
	private void custalertMessage(String strTitle, String strInfo, final int _id, int Audio_Ch) {
		audioAlertDlg = new audioAlertDlg(this, btn_NVR_AudioListener, btn_CAMERA_AudioListener, strTitle, strInfo, Audio_Ch);
		audioAlertDlg.show();
	}

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// These keys hold the play mode, last playback date and time, the screen layout and the
		// event connection, so they can be saved across recreation.
		outState.putInt("PLAYMODE", mMonitorMode);
		outState.putInt("PBDATE", m_pbLastDate);
		outState.putInt("PBTIME", m_pbLastTime);
		outState.putInt("PREVSCRMODE", getScrModeNum(prevScrMode));
		outState.putInt("PREVFIRSTSCREENNO", prevFirstScrNo);
		outState.putInt("PREVFOCUSSCREENNO", prevFocusScrNo);
		outState.putInt("EVENTCONNECT", mnEventConn);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}


	// 화면회전시 discounnect 안함.  disconnect 할 경우 재연결하는 시간이 걸림.
	@Override
	public void onConfigurationChanged(final android.content.res.Configuration newConfig) {
		// mUIHandler is nulled by term(), so a rotation after teardown does nothing.
		if(mUIHandler == null) return;
		_sleep_(1);

		// The layout swap is posted rather than run inline, so it happens after this callback has
		// returned. Streams stay connected across rotation.
		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				if(mbPortFull) return;

				// The old GL surface is released before setContentView replaces it with a new
				// view.
				MultiScrView.surfaceDestroyed(MultiScrView.getHolder());

				if (getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
					if(mbPortFull)
						setContentView(R.layout.actx_monitor_port_full);
					else {
						setContentView(R.layout.actx_monitor_port);
						page_display = (TextView) findViewById(R.id.page_display);
						if (findViewById(R.id.vod_playcontrol).getVisibility() == View.VISIBLE)
							findViewById(R.id.relay_panel).setVisibility(View.GONE);
					}

					bFullMode = false;
				} else {
					if (mbPortFull) { // 이전 상태가 FullMode 인 경우
						setContentView(R.layout.actx_monitor_port_full);
						bFullMode = false;
						return;
					}
					setContentView(R.layout.actx_monitor_land);
					bFullMode = true;
				}

				MultiScrView = null;
				MultiScrView = (MultiScrView) findViewById(R.id.MultiScrView);
				MultiScrView.setPortFull(mbPortFull);
				MultiScrView.setFullScreen(isFullScreen);

				// GLSurfaceView needs the client version set before setRenderer, and setRenderer
				// may be called only once per view, which is why each new layout gets its own
				// setup.
				MultiScrView.setEGLContextClientVersion(2);
				MultiScrView.setRenderer(MultiScrView);
				MultiScrView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

				// The restored screen mode, first screen and focus screen are applied under the
				// view's lock, so the view never sees a half-updated state.
				synchronized (MultiScrView) {
					MultiScrView.setMaxCh(connInfo.chMax);
					MultiScrView.mScrMode = curScrMode;
					MultiScrView.mFirstScrNo = prevFirstScrNo;
					MultiScrView.mFocusScrNo = prevFocusScrNo;

					// The original aspect ratio is only honoured in single-screen mode; split
					// modes always stretch.
					if (MultiScrView.mScrMode == lib_Scr_Mode.SCR1)
						MultiScrView.setOrg_ratio(bUseOriginalRatio);
					else
						MultiScrView.setOrg_ratio(false);

					setScrMode(MultiScrView.mScrMode, true, true, false);

					initUI();

					MultiScrView.setLogoImage(bmpCHLogo);
					setFullScrMode(bFullMode);

					checkUI();
				}

				if (dlgDateTimePicker != null) {
					try {
						if (dlgDateTimePicker.isShowing())
							dlgDateTimePicker.dismiss();
					} catch (Exception ex) {
						ex.printStackTrace();

					}
					dlgDateTimePicker = null;
				}

				if (mMonitorMode == lib_Play_Mode.VODMODE)
					setPlayCtrlBtn();

				TimeTable = (TextView) findViewById(R.id.Txt_GlobalTime);
				TimeTable.setVisibility(View.VISIBLE);
				TimeTable.setTextColor(Color.rgb(230, 230, 230));
				TimeTable.bringToFront();
				TimeTable.postInvalidate();
			}
		});

		super.onConfigurationChanged(newConfig);
	}

	public void initUI() {

		// The portrait full layout has its own controls, so the rest of the setup below is skipped
		// for it.
		if(mbPortFull)
		{
			if(mMonitorMode == lib_Play_Mode.LIVEMODE) {
				findViewById(R.id.vodfunction).setVisibility(View.GONE);
				findViewById(R.id.v_vod_playcontrol).setVisibility(View.GONE);      // vod 버튼
				findViewById(R.id.layout_port_footer_sub).setVisibility(View.GONE);
				final Button buttonLive2Vod = (Button) findViewById(R.id.live_func_gotovod);
				buttonLive2Vod.setText(getString(R.string.bt_live_gotovod));
			}
			else{
				findViewById(R.id.vodfunction).setVisibility(View.VISIBLE);
				findViewById(R.id.v_vod_playcontrol).setVisibility(View.VISIBLE);      // vod 버튼
				findViewById(R.id.layout_port_footer_sub).setVisibility(View.VISIBLE);

				final Button buttonVod2Live = (Button) findViewById(R.id.vod_func_gotolive);
				buttonVod2Live.setText(getString(R.string.bt_vod_gotolive));
				// Stays 0 if the footer is missing, or if it has not been laid out yet, since
				// getHeight returns 0 before layout. In that case the time text does not move.
				int LayoutPortFooterSubHeight = 0;
				if(findViewById(R.id.layout_port_footer_sub)!=null)
					LayoutPortFooterSubHeight = findViewById(R.id.layout_port_footer_sub).getHeight();
				// A negative offset moves the time text up by the footer height. For example, a
				// 120 px footer gives -120.
				move_Y(TimeTable, false, LayoutPortFooterSubHeight*(-1), 0,  0);
			}

			return;
		}

		// Quick search is hidden in live mode and shown in any other mode.
		findViewById(R.id.layout_quick_search).setVisibility(View.INVISIBLE);
		if (mMonitorMode != lib_Play_Mode.LIVEMODE) {
			findViewById(R.id.layout_quick_search).setVisibility(View.VISIBLE);
		}

		// footer view
		if(bFullMode) {
			try {
				if (mMonitorMode == lib_Play_Mode.LIVEMODE) {
					findViewById(R.id.scrmode_control).setVisibility(View.GONE);        // live 화면분할 버튼
					findViewById(R.id.live_func_scrmode).setSelected(false);          // 화면분할
					findViewById(R.id.layout_land_footer_vod).setVisibility(View.GONE);
					findViewById(R.id.layout_land_footer_live).setVisibility(View.VISIBLE);
					Layout_Land_Sliding(findViewById(R.id.layout_land_footer_live), false);
				} else {
					findViewById(R.id.vod_scrmode_control).setVisibility(View.GONE);        // vod 화면분할버튼
					findViewById(R.id.vod_func_scrmode).setSelected(false);          // 화면분할
					findViewById(R.id.layout_land_footer_live).setVisibility(View.GONE);
					findViewById(R.id.layout_land_footer_vod).setVisibility(View.VISIBLE);
					findViewById(R.id.vodfunction_sub).setVisibility(View.VISIBLE);
					Layout_Land_Sliding(findViewById(R.id.layout_land_footer_vod), false);
				}
				bScrMode = false;
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}else {

			try {
				if (mMonitorMode == lib_Play_Mode.LIVEMODE) {
					findViewById(R.id.livefunction).setVisibility(View.VISIBLE);
					findViewById(R.id.live_ptzpreset).setVisibility(View.VISIBLE);
					findViewById(R.id.sel_ptz).setSelected(true);

					findViewById(R.id.layout_port_footer_sub).setVisibility(View.INVISIBLE);
					findViewById(R.id.vod_playcontrol).setVisibility(View.GONE);
					findViewById(R.id.vodfunction).setVisibility(View.GONE);
					Button buttonLive2Vod = (Button) findViewById(R.id.live_func_gotovod);
					buttonLive2Vod.setText(getString(R.string.bt_live_gotovod));
					buttonLive2Vod.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.gotovod, 0, 0);

					findViewById(R.id.scrmode_control).setVisibility(View.GONE);        // live 화면분할 버튼
					findViewById(R.id.live_func_scrmode).setSelected(false);          // 화면분할
				} else {
					findViewById(R.id.livefunction).setVisibility(View.GONE);
					findViewById(R.id.live_ptzpreset).setVisibility(View.GONE);
					findViewById(R.id.layout_port_footer_sub).setVisibility(View.VISIBLE);
					findViewById(R.id.vod_playcontrol).setVisibility(View.VISIBLE);
					findViewById(R.id.vodfunction).setVisibility(View.VISIBLE);
					Button buttonVod2Live = (Button) findViewById(R.id.vod_func_gotolive);
					buttonVod2Live.setText(getString(R.string.bt_vod_gotolive));
					buttonVod2Live.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.gotolive, 0, 0);
					if (findViewById(R.id.vod_scrmode_control) != null) {
						if (findViewById(R.id.vod_scrmode_control).isShown())
							findViewById(R.id.vod_scrmode_control).setVisibility(View.GONE);        // vod 화면분할버튼
					}
					findViewById(R.id.vod_func_scrmode).setSelected(false);          // 화면분할
				}

				findViewById(R.id.scrmode_control).setVisibility(View.VISIBLE);        // live 화면분할 버튼
				bScrMode = false;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	/**
	 * Each non-empty queue is woken before it is emptied, so threads waiting on it are released
	 * while it is cleared.
	 */
	public void clearBufferAll()
	{
		if(vFrameBuffer != null)
		{
			for(int i=0;i<vFrameBuffer.size();i++) {
                Vector<VideoPacket> iFrameBuffer = vFrameBuffer.get(i);
                synchronized (iFrameBuffer){
                    if (iFrameBuffer.isEmpty() == false) {
                        iFrameBuffer.notifyAll();
                        iFrameBuffer.removeAllElements();
                    }
                }
			}
		}
		if(aFrameBuffer != null)
        {
			synchronized (aFrameBuffer) {
                if (aFrameBuffer.isEmpty() == false) {
                    aFrameBuffer.notifyAll();
                    aFrameBuffer.removeAllElements();
                }
            }
        }
        if(twowayABuffer != null)
        {
			synchronized (twowayABuffer) {
				if (twowayABuffer.isEmpty() == false) {
					twowayABuffer.notifyAll();
					twowayABuffer.removeAllElements();
				}
			}
		}
	}

	TextView TimeTable;
    TextView page_display;

	private Vector< Vector<VideoPacket> > vFrameBuffer = null;
	private Vector<DecodeThread> decodingTask = null;

	private AudioDecodeThread audioDecodeThread = null;
	private Vector<AudioPacket> aFrameBuffer = null;
    private int mMonitorMode;

	private Vector<AudioPacket> twowayABuffer = null;

	private boolean mbAudioTrackInit = true;
	private boolean bSkipAudio = false;
	private boolean bUseAudio = false;
    private boolean bPlayAudio = false;

	private AlertDialog alertDialog = null;
	private AlertDialog.Builder alertDialogBuilder = null;
	private Handler mErrorHandler = new Handler();
	private Handler mUIHandler = new Handler();
	private boolean bScrMode = false;
	byte[] mAudioData = null;

	private int m_pbLastDate = 0;

	private int m_pbLastTime = 0;

	private boolean bSkipPos = true;
	
	private int mnEventConn = 0;

	private AlertDialog dlgDateTimePicker = null;

	private Bitmap bmpCHLogo = null;

	public String[] mStrPosText = null;
	private boolean bNotate = false;
	private boolean bPaused = false;
}
