package kr.co.telviren.lib.Act_View;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jalbeza.mprms.lib.FNRelayServer;
import kr.co.telviren.lib.ParentActivity;
import kr.co.telviren.lib.R;
import kr.co.telviren.lib.lib_DeviceInfo;
import kr.co.telviren.lib.lib_Play_Mode;
import kr.co.telviren.lib.lib_Scr_Mode;
import kr.co.telviren.lib.source.PacketSource;

public class Act_Monitor extends ParentActivity  implements View.OnTouchListener, FNRelayServer.NxRelayCallback{
	private int mMonitorMode;

	/**
	 * Timetable shift in pixels used until a landscape function bar has been measured.
	 */
	static int MOVE_TIMETABLE = 160;

	boolean mbPortFull;

	MultiScrView MultiScrView;

	TextView TimeTable;

	private lib_DeviceInfo connInfo;

	private PacketSource paketSource = null;

	private boolean bPTZMode = false;

	private boolean bDZoomMode = false;

	private boolean bRelayMode = false;

	private boolean bScrMode = false;

	/**
	 * Playback speed as a signed power of two, where 0 means paused.
	 */
	private int mnCurPSpeed = 1;

	private boolean mbOSD_On;

	private boolean mbHD_On;
	private boolean mbUseIFrameView;

	private boolean mbTwowayAudio_On;

	private boolean bFullMode = false;

	private boolean bDashBoardopened;

	private boolean mbShowFunctBar = true;
	private boolean mbShowQSBar = false;
	private int nRelayCnt;

	private boolean bUseTwowayAudio;

	private boolean m_bQSmode;

	private boolean m_bUIDrawing = false;

	private int curPushStatus = 0;


	public  void Layout_Port_Sliding(View target, boolean show) {
		try {
			Animation aniSlideDown = AnimationUtils.loadAnimation(getApplicationContext(),R.drawable.slide_down);
			Animation aniSlideUp = AnimationUtils.loadAnimation(getApplicationContext(),R.drawable.slide_up);

			// isShown also requires every ancestor to be visible, so a bar under a hidden parent
			// is animated again.
			if(show){
				if (target.isShown() == false ){
					target.startAnimation(aniSlideUp);
					target.setVisibility(View.VISIBLE);

				}
			} else {
				if (target.isShown() == true ){
					// On hide the view is made invisible before the slide-down starts. On show the
					// slide-up starts before it becomes visible.
					target.setVisibility(View.INVISIBLE);
					target.startAnimation(aniSlideDown);

				}
			}
		} catch(Exception e){e.printStackTrace();}
	}
	public  void Layout_Land_Sliding(View target, boolean show) {
		try {
			Animation aniSlideDown = AnimationUtils.loadAnimation(getApplicationContext(),R.drawable.slide_land_down);
			Animation aniSlideUp = AnimationUtils.loadAnimation(getApplicationContext(),R.drawable.slide_land_up);


			if(show){
				if(target.getVisibility() == View.INVISIBLE || target.getVisibility() == View.GONE){
					target.startAnimation(aniSlideUp);
					target.setVisibility(View.VISIBLE);
					mbShowFunctBar = true;
					float height = (float)target.getHeight();
					// keep the last measured bar height
					if(height > 0){
						// MOVE_TIMETABLE is static, so the last measured bar height is shared by
						// every instance. Before the first layout the height is 0, and the
						// previous value, initially 160, is kept.
						MOVE_TIMETABLE = (int)height;
					}

					int tempmove_Height = MOVE_TIMETABLE;
					if( mMonitorMode == lib_Play_Mode.VODMODE && mbShowQSBar == false)
						tempmove_Height = MOVE_TIMETABLE * 2 / 3 ;


					move_Y(TimeTable, false,  -tempmove_Height,0, 0);
				}
			} else {

				if (target.getVisibility() == View.VISIBLE ){
					float height = (float)target.getHeight();
					mbShowFunctBar = false;
					target.startAnimation(aniSlideDown);
					target.setVisibility(View.INVISIBLE);

					// Hiding the bar returns the timetable to its resting offset of 0.
					move_Y(TimeTable, false, 0, 0, 0);
				}
			}
		} catch(Exception e){e.printStackTrace();}
	}




	public void checkRelayPanel()
	{

		// In portrait, unless portrait full screen is active, the relay panel may not share space
		// with a visible VOD play control.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && !mbPortFull)
		{
			if(findViewById(R.id.vod_playcontrol).getVisibility() == View.VISIBLE)
			{
				findViewById(R.id.relay_panel).setVisibility(View.GONE);
			}
		}
	}

	public  void checkUI()
	{
		// These early returns leave m_bUIDrawing unchanged and skip checkRelayPanel. So do the
		// null-button returns below.
		if( MultiScrView == null) return ;
		int mFirstScrNo = MultiScrView.mFirstScrNo;
		if(mFirstScrNo < 0)
		{
			return ;
		}

		// The first screen is marked data-ready before any layout change is made.
		MultiScrView.mView[mFirstScrNo].SetDataReady(true);


		clearPos();

		if(!bFullMode)
		{
			TextView mTV = (TextView)findViewById(R.id.header_title);
			mTV.setEllipsize(TextUtils.TruncateAt.END);
			if(connInfo != null)
				mTV.setText(connInfo.siteName);
		}
		if(mbPortFull)
		{
			if(mMonitorMode == lib_Play_Mode.LIVEMODE) {
				LinearLayout livepanel = (LinearLayout)findViewById(R.id.layout_port_footer_sub);
				if(livepanel != null)
				{
					livepanel.setVisibility(View.GONE);
				}

				TextView mTV = (TextView)findViewById(R.id.txt_CurPlaySpeed);
				if(mTV != null)
					mTV.setVisibility(View.GONE);

				livepanel = (LinearLayout)findViewById(R.id.livefunction);
				if(livepanel != null)
					livepanel.setVisibility(View.VISIBLE);

				Button btn = (Button) findViewById( R.id.func_2screen);
				Button btn1 = (Button) findViewById(R.id.func_8screen);

				if (btn == null || btn1 == null) return;

				btn.setEnabled(false);
				btn1.setEnabled(false);
				// Fewer than 12 channels allows only the 2-screen layout. At 12 or more, 8-screen
				// is also allowed.
				if(connInfo.chMax < 12){

					findViewById(R.id.func_2screen).setEnabled(true);
				}
				else{
					findViewById(R.id.func_2screen).setEnabled(true);
					findViewById(R.id.func_8screen).setEnabled(true);

				}

				Button button = (Button) findViewById(R.id.live_func_gotovod);
				button.setText( getString(R.string.bt_live_gotovod));

				move_Y(TimeTable, false, 0, 0, 0);

			} else {

				LinearLayout layout_port_footer_sub = (LinearLayout) findViewById(R.id.layout_port_footer_sub);
				if(layout_port_footer_sub != null)
					layout_port_footer_sub.setVisibility(View.VISIBLE);
				Button btn = (Button) findViewById( R.id.vod_func_2screen);
				Button btn1 = (Button) findViewById(R.id.vod_func_8screen);

				if (btn == null || btn1 == null) return;
				btn.setEnabled(false);
				btn1.setEnabled(false);
				if(connInfo.chMax < 12){
					findViewById(R.id.vod_func_2screen).setEnabled(true);
				}
				else{
					findViewById(R.id.vod_func_2screen).setEnabled(true);
					findViewById(R.id.vod_func_8screen).setEnabled(true);
				}



				findViewById(R.id.livefunction).setVisibility(View.GONE);

				Button button = (Button) findViewById(R.id.vod_func_gotolive);
				button.setText( getString(R.string.bt_vod_gotolive));

				// speed, shown as a power of two
				{

					TextView mTV = (TextView)findViewById(R.id.txt_CurPlaySpeed);
					mTV.setVisibility(View.VISIBLE);


					String fmt = "";
					// mnCurPSpeed is a signed exponent: 1 shows 1, 3 shows 4 (2^2), -3 shows -4,
					// and 0 shows the pause text.
					if ( mnCurPSpeed >= +1) {
						fmt = String.format("%d%s", (int) Math.pow(2.0, mnCurPSpeed - 1) , getString(R.string.txt_speed));
					} else if (mnCurPSpeed <= -1) {
						fmt = String.format("%d%s", (int) Math.pow(2.0, mnCurPSpeed * (-1) - 1) * (-1), getString(R.string.txt_speed));
					} else if (mnCurPSpeed == 0) {
						fmt = String.format("%s", getString(R.string.txt_speed_pause));
					}

					mTV.setText(fmt);

				}

				int nFooterBarHeight = 0;

				if(findViewById(R.id.layout_port_footer_sub) != null)
					nFooterBarHeight = findViewById(R.id.layout_port_footer_sub).getHeight();

				// A footer height of 0 means it has not been laid out yet, so the timetable is
				// left where it is.
				if(nFooterBarHeight != 0)
					move_Y(TimeTable, false, -nFooterBarHeight, 0, 0);
			}
		}else{
			// m_bQSmode is a one-shot flag: when set, the quick-search button keeps its state for
			// this pass and the flag is consumed.
			if(m_bQSmode == false)
				Layout_Show_QS_BTN(findViewById(R.id.layout_quick_search), false,5,0);
			else
				m_bQSmode = false;
			// Any exception in this block is printed and swallowed, and the flag below is still
			// cleared.
			try {

				if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
				{
					if(paketSource != null)
					{

						if(paketSource.IsSupportRemoteGuardSet())
						{
							findViewById(R.id.set_guard).setVisibility(View.VISIBLE);
							// The guard sensitivity is requested from the device only when it
							// reports support for remote guard setting.
							paketSource.requestRemoteSet("[SETTING GET]\nGUARD_SENS=?\n");
						}
						else
							findViewById(R.id.set_guard).setVisibility(View.GONE);

					}else{
						findViewById(R.id.set_guard).setVisibility(View.GONE);
					}
				}



				// The relay button is usable only when at least one relay exists.
				if(nRelayCnt > 0)
				{
					if(findViewById(R.id.live_func_relay) != null)
						findViewById(R.id.live_func_relay).setEnabled(true);
				}else{
					if(findViewById(R.id.live_func_relay) != null)
						findViewById(R.id.live_func_relay).setEnabled(false);
				}




				if (  this.mMonitorMode == lib_Play_Mode.LIVEMODE ) {
					// Every layout button is disabled first, so only the ones enabled below for
					// this channel count stay usable.
					findViewById(R.id.func_1screen).setEnabled(false);
					findViewById(R.id.func_4screen).setEnabled(false);
					findViewById(R.id.func_6screen).setEnabled(false);
					findViewById(R.id.func_9screen).setEnabled(false);
					findViewById(R.id.func_10screen).setEnabled(false);
					findViewById(R.id.func_13screen).setEnabled(false);
					findViewById(R.id.func_16screen).setEnabled(false);
					if(connInfo != null)
					{
						// Any channel count other than 4, 8, 9 or 12, including counts below 4,
						// enables every layout.
						if (connInfo.chMax == 4) {
							findViewById(R.id.func_1screen).setEnabled(true);
							findViewById(R.id.func_4screen).setEnabled(true);
						} else if (connInfo.chMax == 8 || connInfo.chMax == 9) {
							findViewById(R.id.func_1screen).setEnabled(true);
							findViewById(R.id.func_4screen).setEnabled(true);
							findViewById(R.id.func_6screen).setEnabled(true);
							findViewById(R.id.func_9screen).setEnabled(true);
						} else if (connInfo.chMax == 12) {
							findViewById(R.id.func_1screen).setEnabled(true);
							findViewById(R.id.func_4screen).setEnabled(true);
							findViewById(R.id.func_6screen).setEnabled(true);
							findViewById(R.id.func_9screen).setEnabled(true);
							findViewById(R.id.func_10screen).setEnabled(true);
						} else {
							findViewById(R.id.func_1screen).setEnabled(true);
							findViewById(R.id.func_4screen).setEnabled(true);
							findViewById(R.id.func_6screen).setEnabled(true);
							findViewById(R.id.func_9screen).setEnabled(true);
							findViewById(R.id.func_10screen).setEnabled(true);
							findViewById(R.id.func_13screen).setEnabled(true);
							findViewById(R.id.func_16screen).setEnabled(true);
						}
					}

					TextView mTV = (TextView)findViewById(R.id.txt_CurPlaySpeed);
					if(mTV != null)
						mTV.setVisibility(View.GONE);

					if ( MultiScrView.mScrMode == lib_Scr_Mode.SCR1 ) {



						// ptzExist is indexed by the camera ID of the focused view, not by the
						// screen slot. When PTZ is unavailable, digital zoom is forced on but
						// bPTZMode itself is left as it was.
						if (connInfo.ptzExist[MultiScrView.mView[MultiScrView.mFocusScrNo].getID()] && connInfo.PTZ)
							// PTZ only when the focused camera has it and the device supports it
							bDZoomMode = !bPTZMode;
						else
							bDZoomMode = true;

						SetDZoom(bDZoomMode);

						findViewById(R.id.btn_rec).setVisibility(View.VISIBLE);



						if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
						{



							if (!bScrMode) {

								// The footer sub-bar slides in when PTZ mode is on and out
								// otherwise. It is left alone while bScrMode is set.
								Layout_Port_Sliding(findViewById(R.id.layout_port_footer_sub), bPTZMode );

							}

							ToggleButton mTB = (ToggleButton)findViewById(R.id.togg_osd);
							mTB.setChecked(mbOSD_On);

							// The HD toggle is synced only when its panel goes from hidden to
							// shown. It is not refreshed on every pass.
							if(findViewById(R.id.layout_hi_q).isShown() == false) {
								findViewById(R.id.layout_hi_q).setVisibility(View.VISIBLE);
								mTB = (ToggleButton) findViewById(R.id.togg_hiresol);
								mTB.setChecked(mbHD_On);
							}
							if(bPTZMode)
							{
								findViewById(R.id.default_control_panel).setVisibility(View.GONE);
								findViewById(R.id.ptz_arrow).setBackgroundResource(R.drawable.arrow_ptz_none);
								findViewById(R.id.ptz_arrow).setVisibility(View.VISIBLE);
								findViewById(R.id.live_func_ptz).setSelected(true);
								findViewById(R.id.ptz_arrow).bringToFront();

								if(findViewById(R.id.sel_ptz).isSelected())
									findViewById(R.id.ptz_panel).setVisibility(View.VISIBLE);
								else if(findViewById(R.id.sel_preset).isSelected())
									findViewById(R.id.preset_panel).setVisibility(View.VISIBLE);
							}else
							{
								// An open dashboard takes precedence over the relay panel. Only
								// when neither is open are both closed and the PTZ controls
								// cleared.
								boolean dashBoardOpened = bDashBoardopened;
								if(!dashBoardOpened && !bRelayMode)
								{
									onDashboardOnOff(false);
									onRelayPanelOnOff(false);
									findViewById(R.id.ptz_arrow).setVisibility(View.GONE);
									findViewById(R.id.live_func_ptz).setSelected(false);
								}
								else if(dashBoardOpened)
									onDashboardOnOff(true);
								else if(bRelayMode)
									onRelayPanelOnOff(true);
							}

						}
						else
						{

							findViewById(R.id.layout_land_footer_main).setVisibility(View.VISIBLE);

							if ( bPTZMode ) {
								findViewById(R.id.live_func_ptz).setSelected(true);
								findViewById(R.id.ptz_arrow).setBackgroundResource(R.drawable.arrow_ptz_none);
								findViewById(R.id.ptz_arrow).setVisibility(View.VISIBLE);
								findViewById(R.id.ptz_arrow).bringToFront();


							} else  {

								findViewById(R.id.ptz_arrow).setVisibility(View.GONE);
								findViewById(R.id.live_func_ptz).setSelected(false);


							}

						}

						findViewById(R.id.live_func_scr_capture).setEnabled(  true );

					}
					else
					{
						// Multi-screen layouts allow no recording, capture, PTZ or digital zoom.
						findViewById(R.id.btn_rec).setVisibility(View.GONE);
						bDZoomMode = false;
						bPTZMode = false;

						if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ) {

							boolean dashBoardOpened = bDashBoardopened;
							if(!dashBoardOpened && !bRelayMode) {
								onDashboardOnOff(false);
								onRelayPanelOnOff(false);
							}
							else if(dashBoardOpened)
								onDashboardOnOff(true);
							else if(bRelayMode) {
								onRelayPanelOnOff(true);
							}

							if (!bScrMode) {

								Layout_Port_Sliding(findViewById(R.id.layout_port_footer_sub), bPTZMode );

							}

							ToggleButton mTB = (ToggleButton)findViewById(R.id.togg_osd);
							mTB.setChecked(mbOSD_On);

							if(findViewById(R.id.layout_hi_q).isShown() == true)
								findViewById(R.id.layout_hi_q).setVisibility(View.GONE);
							if(findViewById(R.id.ptz_panel).isShown() == true)
								findViewById(R.id.ptz_panel).setVisibility(View.GONE);
							if(findViewById(R.id.preset_panel).isShown() == true)
								findViewById(R.id.preset_panel).setVisibility(View.GONE);


						}


						findViewById(R.id.live_func_ptz).setSelected(false);

						findViewById(R.id.ptz_arrow).setVisibility(View.GONE);
						findViewById(R.id.live_func_scr_capture).setEnabled(  false );

					}

					if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						findViewById(R.id.layout_iframeView).setVisibility(View.GONE);
						// The push toggle is synced only when its panel first appears. Any
						// curPushStatus above 0 counts as on.
						if(findViewById(R.id.lay_set_push).isShown() == false) {
							findViewById(R.id.lay_set_push).setVisibility(View.VISIBLE);
							ToggleButton mTB = (ToggleButton) findViewById(R.id.togg_setpush);
							mTB.setChecked(curPushStatus > 0 ? true  : false);
						}
					}

					if( !bUseTwowayAudio )
					{
						// Talkback is forced off when the device has no two-way audio, so the
						// button cannot stay selected.
						mbTwowayAudio_On = false;
					}
					findViewById(R.id.live_func_talkback).setSelected( mbTwowayAudio_On   );

				} else {

					findViewById(R.id.func_1screen).setEnabled(false);
					findViewById(R.id.func_4screen).setEnabled(false);
					findViewById(R.id.func_6screen).setEnabled(false);
					findViewById(R.id.func_9screen).setEnabled(false);
					findViewById(R.id.func_10screen).setEnabled(false);
					findViewById(R.id.func_13screen).setEnabled(false);
					findViewById(R.id.func_16screen).setEnabled(false);
					if(connInfo != null)
					{
						if (connInfo.chMax == 4) {
							findViewById(R.id.func_1screen).setEnabled(true);
							findViewById(R.id.func_4screen).setEnabled(true);
						} else if (connInfo.chMax == 8 || connInfo.chMax == 9) {
							findViewById(R.id.func_1screen).setEnabled(true);
							findViewById(R.id.func_4screen).setEnabled(true);
							findViewById(R.id.func_6screen).setEnabled(true);
							findViewById(R.id.func_9screen).setEnabled(true);
						} else if (connInfo.chMax == 12) {
							findViewById(R.id.func_1screen).setEnabled(true);
							findViewById(R.id.func_4screen).setEnabled(true);
							findViewById(R.id.func_6screen).setEnabled(true);
							findViewById(R.id.func_9screen).setEnabled(true);
							findViewById(R.id.func_10screen).setEnabled(true);
						} else {
							findViewById(R.id.func_1screen).setEnabled(true);
							findViewById(R.id.func_4screen).setEnabled(true);
							findViewById(R.id.func_6screen).setEnabled(true);
							findViewById(R.id.func_9screen).setEnabled(true);
							findViewById(R.id.func_10screen).setEnabled(true);
							findViewById(R.id.func_13screen).setEnabled(true);
							findViewById(R.id.func_16screen).setEnabled(true);
						}
					}

					if( MultiScrView.mScrMode == lib_Scr_Mode.SCR1)
					{
						// In VOD playback a single screen always uses digital zoom, never PTZ.
						bDZoomMode = true;
						SetDZoom(bDZoomMode);

						if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
						{

							if(findViewById(R.id.layout_hi_q).isShown() == false) {
								findViewById(R.id.layout_hi_q).setVisibility(View.VISIBLE);
								ToggleButton mTB = (ToggleButton) findViewById(R.id.togg_hiresol);
								mTB.setChecked(mbHD_On);
							}



							if(bDashBoardopened)
								onDashboardOnOff(true);
							else
								onDashboardOnOff(false);

							if(findViewById(R.id.ptz_panel).isShown() == true)
								findViewById(R.id.ptz_panel).setVisibility(View.GONE);
							if(findViewById(R.id.preset_panel).isShown() == true)
								findViewById(R.id.preset_panel).setVisibility(View.GONE);

						}
						findViewById(R.id.vod_func_scr_capture).setEnabled(  true );
						findViewById(R.id.btn_rec).setVisibility(View.VISIBLE);
					}
					else
					{
						bDZoomMode = false;
						if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

							if(bDashBoardopened)
								onDashboardOnOff(true);
							else
								onDashboardOnOff(false);

							if(findViewById(R.id.layout_hi_q).isShown() == true)
								findViewById(R.id.layout_hi_q).setVisibility(View.GONE);
						}
						findViewById(R.id.vod_func_scr_capture).setEnabled(  false );
						findViewById(R.id.btn_rec).setVisibility(View.GONE);
					}

					if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						ToggleButton mTB = (ToggleButton)findViewById(R.id.togg_osd);
						mTB.setChecked(mbOSD_On);

						// In VOD the I-frame option replaces the push setting. Live mode does the
						// reverse above.
						if(findViewById(R.id.layout_iframeView).isShown() == false) {
							findViewById(R.id.layout_iframeView).setVisibility(View.VISIBLE);
							mTB = (ToggleButton) findViewById(R.id.togg_iframeview);
							mTB.setChecked(mbUseIFrameView);
						}
						findViewById(R.id.lay_set_push).setVisibility(View.GONE);
					}
					findViewById(R.id.ptz_arrow).setVisibility(View.GONE);
					findViewById(R.id.ptz_arrow).setBackgroundResource(R.drawable.arrow_ptz_none);



					TextView mTV = (TextView)findViewById(R.id.txt_CurPlaySpeed);
					mTV.setVisibility(View.VISIBLE);


					String fmt = "";
					if ( mnCurPSpeed >= +1) {
						fmt = String.format("%d%s", (int) Math.pow(2.0, mnCurPSpeed - 1), getString(R.string.txt_speed));
					} else if (mnCurPSpeed <= -1) {
						fmt = String.format("%d%s", (int) Math.pow(2.0, mnCurPSpeed * (-1) - 1) * (-1), getString(R.string.txt_speed));
					} else if (mnCurPSpeed == 0) {
						fmt = String.format("%s", getString(R.string.txt_speed_pause));
					}

					mTV.setText(fmt);
				}



			} catch(Exception ex){ex.printStackTrace();}
		}
		m_bUIDrawing = false;
		// This runs last so the relay panel is hidden again if anything above reopened it while
		// the VOD play control is visible.
		checkRelayPanel();
	}

}
