package kr.co.telviren.lib.Act_View;

import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jalbeza.mprms.lib.FNRelayServer;
import kr.co.telviren.lib.ParentActivity;
import kr.co.telviren.lib.R;
import kr.co.telviren.lib.lib_DeviceInfo;
import kr.co.telviren.lib.lib_Play_Mode;
import kr.co.telviren.lib.lib_Scr_Mode;
import kr.co.telviren.lib.lib_Stream_Pause_Flag;
import kr.co.telviren.lib.source.PacketSource;

/**
 * Monitor screen that switches the split-screen layout, toggles two-way audio, shows the relay
 * panel and runs PTZ mode. It also receives the relay server callbacks and touch events on the
 * video view.
 */
public class Act_Monitor extends ParentActivity implements View.OnTouchListener, FNRelayServer.NxRelayCallback {
	
	private int mMonitorMode;
	

	MultiScrView MultiScrView;
	private lib_DeviceInfo connInfo;
	private PacketSource paketSource = null;
	
	
	private Handler mUIHandler = new Handler();
	private boolean bPTZMode = false;
	private boolean bDZoomMode = false;
	private boolean bRelayMode = false;
	private boolean bScrMode = false;
	
	
	/**
	 * Switching layout happens in a fixed order. First refuse the change if checkScrMode(6) fails
	 * or recording is on. Then drop channel two-way audio, flag video to be skipped and clear the
	 * buffers. Next wake any thread waiting on StreamPauseFlag, rebuild the channel mask and send
	 * it to the source. Only then apply the new mode.
	 */
	public void onClickMode6(View v){
		
		if(!checkScrMode(6)) {
			return;
		}
		if(mbRecording) {
			showToastMsg(getString(R.string.msg_inuse_rec), true);
			return;
		}
		
		if(bUseCH_audio){
			mbTwowayAudio_On = false;
			bUseCH_audio = false;
			onTWOWAY_OnOff(false);
			showToastMsg(getString(R.string.txt_twoway_disconn), true);
		}
		
		bSkipVideo = true;
		
		clearBufferAll();
		
		// Posted through the UI handler, so the wait message shows on the handler's thread after
		// this method has returned.
		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				showProgressiveMsg("Wait a moment!", true);
				m_bCheckMsg = true;
			}
		}) ;
		
		// Waiters on StreamPauseFlag see isContinue set before notifyAll wakes them, because both
		// happen under the same lock.
		synchronized(StreamPauseFlag) {
			StreamPauseFlag.isContinue = true;
			StreamPauseFlag.notifyAll();
		}
		
		// Fills mScrCHMask, which the next line sends. Reversing these two lines would send the
		// previous mask, or null on the first switch.
		getOpenCHMask();
		
		paketSource.requestPauseContinue(mScrCHMask, true);
		
		setScrMode(lib_Scr_Mode.SCR6, true, false, true);
		checkUI();
	}
	public void onClickMode8(View v){
		
		// Unlike the other layout handlers, this one checks curScrMode directly rather than
		// calling checkScrMode. It builds the mask with getOpenCHMask_Vert.
		if(getScrModeNum(curScrMode) == 8) {
			return;
		}
		if(mbRecording) {
			showToastMsg(getString(R.string.msg_inuse_rec), true);
			return;
		}
		
		if(bUseCH_audio){
			mbTwowayAudio_On = false;
			bUseCH_audio = false;
			onTWOWAY_OnOff(false);
			showToastMsg(getString(R.string.txt_twoway_disconn), true);
		}
		
		bSkipVideo = true;
		
		clearBufferAll();
		
		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				showProgressiveMsg("Wait a moment!", true);
				m_bCheckMsg = true;
			}
		}) ;
		
		synchronized(StreamPauseFlag) {
			StreamPauseFlag.isContinue = true;
			StreamPauseFlag.notifyAll();
		}
		
		getOpenCHMask_Vert();
		
		paketSource.requestPauseContinue(mScrCHMask, true);
		
		setScrMode(lib_Scr_Mode.SCR8, true, false, true);
	}
	public void onClickMode9(View v){
		
		if(!checkScrMode(9)) {
			return;
		}
		if(mbRecording) {
			showToastMsg(getString(R.string.msg_inuse_rec), true);
			return;
		}
		
		if(bUseCH_audio){
			mbTwowayAudio_On = false;
			bUseCH_audio = false;
			onTWOWAY_OnOff(false);
			showToastMsg(getString(R.string.txt_twoway_disconn), true);
		}
		bSkipVideo = true;
		
		clearBufferAll();
		
		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				showProgressiveMsg("Wait a moment!", true);
				m_bCheckMsg = true;
			}
		}) ;
		
		synchronized(StreamPauseFlag) {
			StreamPauseFlag.isContinue = true;
			StreamPauseFlag.notifyAll();
		}
		
		getOpenCHMask();
		
		paketSource.requestPauseContinue(mScrCHMask, true);
		
		setScrMode(lib_Scr_Mode.SCR9, true, false, true);
		checkUI();
	}
	public void onClickMode10(View v){
		
		if(!checkScrMode(10)) {
			return;
		}
		if(mbRecording) {
			showToastMsg(getString(R.string.msg_inuse_rec), true);
			return;
		}
		
		if(bUseCH_audio){
			mbTwowayAudio_On = false;
			bUseCH_audio = false;
			onTWOWAY_OnOff(false);
			showToastMsg(getString(R.string.txt_twoway_disconn), true);
		}
		
		bSkipVideo = true;
	
		clearBufferAll();
		
		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				showProgressiveMsg("Wait a moment!", true);
				m_bCheckMsg = true;
			}
		}) ;
		
		synchronized(StreamPauseFlag) {
			StreamPauseFlag.isContinue = true;
			StreamPauseFlag.notifyAll();
		}
		
		getOpenCHMask();
		
		paketSource.requestPauseContinue(mScrCHMask, true);
		
		setScrMode(lib_Scr_Mode.SCR10, true, false, true);
		checkUI();
	}
	public void onClickMode13(View v){
		
		if(!checkScrMode(13)) {
			return;
		}
		if(mbRecording) {
			showToastMsg(getString(R.string.msg_inuse_rec), true);
			return;
		}
		
		if(bUseCH_audio){
			mbTwowayAudio_On = false;
			bUseCH_audio = false;
			onTWOWAY_OnOff(false);
			showToastMsg(getString(R.string.txt_twoway_disconn), true);
		}
		
		bSkipVideo = true;
		
		clearBufferAll();
		
		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				showProgressiveMsg("Wait a moment!", true);
				m_bCheckMsg = true;
			}
		}) ;
		
		synchronized(StreamPauseFlag) {
			StreamPauseFlag.isContinue = true;
			StreamPauseFlag.notifyAll();
		}
		
		getOpenCHMask();
		
		paketSource.requestPauseContinue(mScrCHMask, true);
		
		setScrMode(lib_Scr_Mode.SCR13, true, false, true);
		checkUI();
	}
	public void onClickMode16(View v){
		
		if(!checkScrMode(16)) {
			return;
		}
		if(mbRecording) {
			showToastMsg(getString(R.string.msg_inuse_rec), true);
			return;
		}
		
		if(bUseCH_audio){
			mbTwowayAudio_On = false;
			bUseCH_audio = false;
			onTWOWAY_OnOff(false);
			showToastMsg(getString(R.string.txt_twoway_disconn), true);
		}
		
		bSkipVideo = true;
		
		clearBufferAll();
		
		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				showProgressiveMsg("Wait a moment!", true);
				m_bCheckMsg = true;
			}
		}) ;
		
		synchronized(StreamPauseFlag) {
			StreamPauseFlag.isContinue = true;
			StreamPauseFlag.notifyAll();
		}
		
		getOpenCHMask();
		
		paketSource.requestPauseContinue(mScrCHMask, true);
		
		setScrMode(lib_Scr_Mode.SCR16, true, false, true);
		checkUI();
	}
	
	
	
/**
 * Toggles the portrait layout-choice panel, and bScrMode follows the button's new selected state.
 * In live mode with PTZ on, the footer stays in place and the panel swaps with the PTZ/preset
 * panel. Without PTZ, the footer slides instead.
 */
public void onClickScrMode(View v) {
		
		if(mMonitorMode == lib_Play_Mode.LIVEMODE) {
			if(findViewById(R.id.live_func_scrmode).isSelected()) {
	            findViewById(R.id.live_func_scrmode).setSelected(false);
	            
	            
	            
		        if(!bPTZMode) {
		        	Layout_Port_Sliding(findViewById(R.id.layout_port_footer_sub), false);
				}else if(bPTZMode) {
					findViewById(R.id.scrmode_control).setVisibility(View.GONE);
		            findViewById(R.id.live_ptzpreset).setVisibility(View.VISIBLE);
				}
		        bScrMode = false;
	        }
	        else {
	        	findViewById(R.id.live_func_scrmode).setSelected(true);
	        	
	            findViewById(R.id.live_ptzpreset).setVisibility(View.GONE);
	            findViewById(R.id.scrmode_control).setVisibility(View.VISIBLE);
	            
	            
	            if(!bPTZMode) {
	            	Layout_Port_Sliding(findViewById(R.id.layout_port_footer_sub), true);
				}
	            
	            bScrMode = true;
	        }
		}
		else {
        	if(findViewById(R.id.vod_func_scrmode).isSelected()) {
	            findViewById(R.id.scrmode_control).setVisibility(View.GONE);
	            findViewById(R.id.vod_playcontrol).setVisibility(View.VISIBLE);
	            findViewById(R.id.vod_func_scrmode).setSelected(false);
	            
	            bScrMode = false;
        	}
        	else {
        		findViewById(R.id.vod_playcontrol).setVisibility(View.GONE);
	            findViewById(R.id.scrmode_control).setVisibility(View.VISIBLE);
	            findViewById(R.id.vod_func_scrmode).setSelected(true);
	            
	            bScrMode = true;
	        }
		}
	}
	

	/**
	 * Landscape counterpart of onClickScrMode. In live mode the time label is also shifted to
	 * clear the function bar.
	 */
	public void onClickLandScrMode(View v) {
				
		if(mMonitorMode == lib_Play_Mode.LIVEMODE) {
			if(findViewById(R.id.live_func_scrmode).isSelected()) {
	            findViewById(R.id.live_func_scrmode).setSelected(false);
	            if(!bPTZMode){
					findViewById(R.id.scrmode_control).setVisibility(View.GONE);
				}else if(bPTZMode){
					findViewById(R.id.scrmode_control).setVisibility(View.GONE);					
				}else if(bRelayMode){
					findViewById(R.id.scrmode_control).setVisibility(View.GONE);
				}
	            bScrMode = false;
	        }
	        else {
	        	findViewById(R.id.live_func_scrmode).setSelected(true);
	        	
	            findViewById(R.id.scrmode_control).setVisibility(View.VISIBLE);
	            
	            
	            bScrMode = true;
	        }
			
			
			if(mbShowFunctBar && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {	
				// h is the layout button's height. For example, with h = 48 the label moves to -48
				// when the panel is closed and to -96 when it is open, one extra row.
				int h = findViewById(R.id.live_func_scrmode).getHeight();
		        if(bScrMode == false) {	
		        	move_Y(TimeTable, false, -h, 0, 0);
		        }
		        else {
		        	move_Y(TimeTable, false, -h*2, 0, 0);
		        }	
			}
		}
		else {
        	if(findViewById(R.id.vod_func_scrmode).isSelected()) {
	            findViewById(R.id.vod_scrmode_control).setVisibility(View.GONE);
	            findViewById(R.id.vodfunction_sub).setVisibility(View.VISIBLE);
	            findViewById(R.id.vod_func_scrmode).setSelected(false);
	            bScrMode = false;
        	}
        	else {
        		findViewById(R.id.vodfunction_sub).setVisibility(View.GONE);
	            findViewById(R.id.vod_scrmode_control).setVisibility(View.VISIBLE);
	            findViewById(R.id.vod_func_scrmode).setSelected(true);
	            	           
	            bScrMode = true;
	        }
		}
		
	}
	
	public void onClickScrCapture(View v){
		
		// Taps are ignored while a capture is still being saved.
		if(mbCaptureSaving) {
			return;
		}
		
		if(checkScrMode(1) == false) {
			showToastMsg(getString(R.string.txt_capture_err), true);			
			return;
		}
		else {
			onScreenCapture();
		}
	}
	
	public void onClickTalkback(View v) {
		if(!v.isEnabled()) {
			return;
		}
		
		// The new talkback state is the inverse of the button's current selection.
		mbTwowayAudio_On = !v.isSelected();
		
		if(MultiScrView.mScrMode == lib_Scr_Mode.SCR1) {
			// In single-screen mode with channel audio already in use, turning talkback on only
			// raises an alert. The button state and the audio are left unchanged.
			if(mbTwowayAudio_On && twowayAudioCh == true) {
				custalertMessage("", "", 0, 0);
			}
			else if(mbTwowayAudio_On && twowayAudioCh == false) {
				onTWOWAY_OnOff(mbTwowayAudio_On);
				v.setSelected(mbTwowayAudio_On);					
				bUseCH_audio = false;
				
				btnDelay(v, 1500);
			}
			else {
				onTWOWAY_OnOff(mbTwowayAudio_On);
				v.setSelected(mbTwowayAudio_On);					
				bUseCH_audio = false;
				
				btnDelay(v, 1500);
			}
		}
		else {
			onTWOWAY_OnOff(mbTwowayAudio_On);
			v.setSelected(mbTwowayAudio_On);			
			
			btnDelay(v, 1500);
		}
	}
	
	/**
	 * Blocked while the dashboard is open, and does nothing until a packet source exists.
	 */
	public void onClickRelay(View v){
		
		if(bDashBoardopened){
			showToastMsg(getString(R.string.msg_shown_dashboard), true);
			return;
		}
		
		if(paketSource != null) {
			if(findViewById(R.id.live_func_relay).isSelected()){
				onRelayPanelOnOff(false);
			} else{
				onRelayPanelOnOff(true);
			}
		}
	}
	private void onRelayPanelOnOff(boolean flag) {
		
		if(flag){
			// The current relay states are requested before the panel is shown.
			paketSource.requestRelayInfo();
			
			findViewById(R.id.default_control_panel).setVisibility(View.GONE);
			findViewById(R.id.relay_panel).setVisibility(View.VISIBLE);
			bRelayMode = true;
		} else{
			findViewById(R.id.relay_panel).setVisibility(View.GONE);			
			findViewById(R.id.default_control_panel).setVisibility(View.VISIBLE);
			bRelayMode = false;
		}
		findViewById(R.id.live_func_relay).setSelected(bRelayMode);
	}
	
	/**
	 * Buttons are updated only for relay counts of 1, 2, 3, 4, 8 or 16; any other count leaves
	 * every button unchanged. ret must hold at least nRelayCnt entries, or indexing throws.
	 */
	private void setRelayStatus(boolean[] ret) {
		if(nRelayCnt == 1) {
			mRelayBtn1.setSelected(ret[0]);
		}
		else if (nRelayCnt == 2) {
			mRelayBtn1.setSelected(ret[0]);
			mRelayBtn2.setSelected(ret[1]);
		}
		else if (nRelayCnt == 3) {
			mRelayBtn1.setSelected(ret[0]);
			mRelayBtn2.setSelected(ret[1]);
			mRelayBtn3.setSelected(ret[2]);
		}
		else if(nRelayCnt == 4) {
			mRelayBtn1.setSelected(ret[0]);
			mRelayBtn2.setSelected(ret[1]);
			mRelayBtn3.setSelected(ret[2]);
			mRelayBtn4.setSelected(ret[3]);
		}
		else if(nRelayCnt == 8){
			mRelayBtn1.setSelected(ret[0]);
			mRelayBtn2.setSelected(ret[1]);
			mRelayBtn3.setSelected(ret[2]);
			mRelayBtn4.setSelected(ret[3]);
			mRelayBtn5.setSelected(ret[4]);
			mRelayBtn6.setSelected(ret[5]);
			mRelayBtn7.setSelected(ret[6]);
			mRelayBtn8.setSelected(ret[7]);
		}
		else if(nRelayCnt == 16) {
			mRelayBtn1.setSelected(ret[0]);
			mRelayBtn2.setSelected(ret[1]);
			mRelayBtn3.setSelected(ret[2]);
			mRelayBtn4.setSelected(ret[3]);
			mRelayBtn5.setSelected(ret[4]);
			mRelayBtn6.setSelected(ret[5]);
			mRelayBtn7.setSelected(ret[6]);
			mRelayBtn8.setSelected(ret[7]);
			mRelayBtn9.setSelected(ret[8]);
			mRelayBtn10.setSelected(ret[9]);
			mRelayBtn11.setSelected(ret[10]);
			mRelayBtn12.setSelected(ret[11]);
			mRelayBtn13.setSelected(ret[12]);
			mRelayBtn14.setSelected(ret[13]);
			mRelayBtn15.setSelected(ret[14]);
			mRelayBtn16.setSelected(ret[15]);
		}
	}
	private int nRelayCnt;
	private boolean[] relay_status;
	
	public void onClickRelaySet(View v){
		int viewId = v.getId();
		// the tag holds the 1-based relay number
		int relayIndex = ((Integer) v.getTag()).intValue() - 1;
		
		// Only one relay request is outstanding at a time. Further taps are dropped until
		// mbWaitRelaySet is cleared.
		if(mbWaitRelaySet) {
			return;
		}
		
		// The button flips before the request is sent. relayOn is the state being asked for, not a
		// confirmed one.
		boolean selected = findViewById(viewId).isSelected();
		boolean relayOn = false;
		if(selected) {
			findViewById(viewId).setSelected(false);
		}
		else {
			findViewById(viewId).setSelected(true);
			relayOn = true;
		}
		
		// A tag of 0 maps to -1 and sends nothing. The wait flag is raised only when a request
		// actually goes out, which needs both a source and known relay states.
		if(relayIndex != -1) {
			if(paketSource != null && relay_status != null) {
				paketSource.requestRelayOnOff(relayIndex, relayOn);
				mbWaitRelaySet = true;
			}
		}
	}
	
	/**
	 * PTZ works only on a single-screen layout, and only when the device allows PTZ and the
	 * focused view's channel ID has PTZ in ptzExist.
	 */
	public void onClickPTZ(View v){
		
		if(MultiScrView == null) {
			return;
		}
		if(getScrModeNum(MultiScrView.mScrMode) > 1) {
			return;
		}
		
		if(connInfo.ptzExist[MultiScrView.mView[MultiScrView.mFocusScrNo].getID()] && connInfo.PTZ) {
			if(bDashBoardopened){
				showToastMsg(getString(R.string.msg_shown_dashboard), true);
				return;
			}
			
			if(v.getId() == R.id.live_func_ptz) {
				if(bPTZMode) {
					if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						findViewById(R.id.default_control_panel).setVisibility(View.VISIBLE);
						if(findViewById(R.id.preset_panel).getVisibility() == View.VISIBLE) {
							findViewById(R.id.preset_panel).setVisibility(View.GONE);
						}
						if(findViewById(R.id.ptz_panel).getVisibility() == View.VISIBLE) {
							findViewById(R.id.ptz_panel).setVisibility(View.GONE);
						}
					}
					
					// If the layout panel is open, the first tap closes only that panel and
					// returns with PTZ still on. A second tap is needed to leave PTZ.
					if(bScrMode) {
						findViewById(R.id.scrmode_control).setVisibility(View.VISIBLE);
						if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
							findViewById(R.id.live_ptzpreset).setVisibility(View.GONE);
						}
						findViewById(R.id.live_func_scrmode).setSelected(false);
						bScrMode = false;
						return;
					}
					
					findViewById(R.id.live_func_ptz).setSelected(false);
					bPTZMode = false;
					// PTZ and digital zoom are exclusive: leaving PTZ turns digital zoom on, and
					// entering PTZ turns it off.
					bDZoomMode = true;
				}
				else {
					if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						setPTZBtnEventListener();
						findViewById(R.id.live_ptzpreset).setVisibility(View.VISIBLE);
						findViewById(R.id.ptz_panel).setVisibility(View.VISIBLE);
						findViewById(R.id.sel_ptz).setSelected(true);
						findViewById(R.id.sel_preset).setSelected(false);
						findViewById(R.id.default_control_panel).setVisibility(View.GONE);
					}
					
					findViewById(R.id.live_func_ptz).setSelected(true);
					bPTZMode = true;
					bDZoomMode = false;
					
					// Entering PTZ also closes the layout panel, so the two panels are never open
					// together.
					if(bScrMode) {
						findViewById(R.id.scrmode_control).setVisibility(View.GONE);
						findViewById(R.id.live_func_scrmode).setSelected(false);
						bScrMode = false;
					}
				}
				
				if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					// In portrait, when the relay panel is open, the PTZ panel swaps places with
					// it instead of sliding the footer.
					if(!findViewById(R.id.live_func_relay).isSelected()) {
						if(findViewById(R.id.live_ptzpreset).getVisibility() == View.GONE) {
							findViewById(R.id.live_ptzpreset).setVisibility(View.VISIBLE);
						}
						Layout_Port_Sliding(findViewById(R.id.layout_port_footer_sub), bPTZMode);
					}
					else if(bPTZMode) {
						findViewById(R.id.relay_panel).setVisibility(View.GONE);
						findViewById(R.id.live_ptzpreset).setVisibility(View.VISIBLE);
					}
					else {
						findViewById(R.id.live_ptzpreset).setVisibility(View.GONE);
						findViewById(R.id.relay_panel).setVisibility(View.VISIBLE);
					}
				}
				
				if(bPTZMode) {
					// The direction arrow restarts neutral at (0, 0) and is brought to the front
					// so it draws above the video.
					findViewById(R.id.ptz_arrow).setBackgroundResource(R.drawable.arrow_ptz_none);
					findViewById(R.id.ptz_arrow).setVisibility(View.VISIBLE);
					findViewById(R.id.ptz_arrow).bringToFront();
					arrowX = 0.0f;
					arrowY = 0.0f;
				}
				else {
					findViewById(R.id.ptz_arrow).setVisibility(View.GONE);
				}
				
				// Exceptions here are only printed. The PTZ flags above have already changed by
				// this point.
				try {
					MultiScrView.setDZoomMode(bDZoomMode);
					MultiScrView.setOnTouchListener(this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if(v.getId() == R.id.sel_ptz) {
				if(findViewById(R.id.ptz_panel).getVisibility() == View.GONE) {
					findViewById(R.id.ptz_panel).setVisibility(View.VISIBLE);
				}
				if(findViewById(R.id.preset_panel).getVisibility() == View.VISIBLE) {
					findViewById(R.id.preset_panel).setVisibility(View.GONE);
				}
				findViewById(R.id.sel_ptz).setSelected(true);
				findViewById(R.id.sel_preset).setSelected(false);
				setPTZBtnEventListener();
			}
			else if(v.getId() == R.id.sel_preset) {
				if(findViewById(R.id.preset_panel).getVisibility() == View.GONE) {
					findViewById(R.id.preset_panel).setVisibility(View.VISIBLE);
				}
				if(findViewById(R.id.ptz_panel).getVisibility() == View.VISIBLE) {
					findViewById(R.id.ptz_panel).setVisibility(View.GONE);
				}
				findViewById(R.id.sel_ptz).setSelected(false);
				findViewById(R.id.sel_preset).setSelected(true);
				setPresetBtnEventListener();
			}
		}
	}
    
    
    /**
     * Null until a getOpenCHMask call fills it.
     */
    private int[] mScrCHMask = null;
    /**
     * Used as the lock and wait/notify monitor for pausing and resuming the stream.
     */
    private lib_Stream_Pause_Flag StreamPauseFlag = new lib_Stream_Pause_Flag();
    private boolean bSkipVideo = true;
    lib_Scr_Mode curScrMode = lib_Scr_Mode.SCR4;
	private boolean mbShowFunctBar = true;
    private boolean m_bCheckMsg = true;
    private boolean mbWaitRelaySet = false;
    
    private boolean mbCaptureSaving = false;
    private boolean mbTwowayAudio_On = false;
    private boolean mbRecording = false;
    
    private boolean bDashBoardopened = false;
    private boolean twowayAudioCh = false;
    private boolean bUseCH_audio;
    private float arrowX = 0.0f;
    private float arrowY = 0.0f;
    
    TextView TimeTable;
    ToggleButton mRelayBtn1;
	ToggleButton mRelayBtn2;
	ToggleButton mRelayBtn3;
	ToggleButton mRelayBtn4;
	ToggleButton mRelayBtn5;
	ToggleButton mRelayBtn6;
	ToggleButton mRelayBtn7;
	ToggleButton mRelayBtn8;
	ToggleButton mRelayBtn9;
	ToggleButton mRelayBtn10;
	ToggleButton mRelayBtn11;
	ToggleButton mRelayBtn12;
	ToggleButton mRelayBtn13;
	ToggleButton mRelayBtn14;
	ToggleButton mRelayBtn15;
	ToggleButton mRelayBtn16;
}
