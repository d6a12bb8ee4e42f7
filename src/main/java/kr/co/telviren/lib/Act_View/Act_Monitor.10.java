package kr.co.telviren.lib.Act_View;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.jalbeza.mprms.lib.FNRelayServer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import kr.co.telviren.lib.ParentActivity;
import kr.co.telviren.lib.R;
import kr.co.telviren.lib.lib_Cmd;
import kr.co.telviren.lib.lib_Play_Direction;
import kr.co.telviren.lib.lib_Stream_Pause_Flag;
import kr.co.telviren.lib.source.PacketSource;
import kr.co.telviren.lib.source.VideoPacket;

public class Act_Monitor extends ParentActivity implements View.OnTouchListener, FNRelayServer.NxRelayCallback
{
	private PacketSource paketSource = null ;
    private int[] mScrCHMask = null;

    private boolean bSkipAudio = false ;
    private boolean bSkipVideo = true ;

    private Handler mUIHandler = new Handler();

    private Vector<Vector<VideoPacket>> vFrameBuffer ;

    private lib_Stream_Pause_Flag StreamPauseFlag = new lib_Stream_Pause_Flag() ;
    private boolean bIntFrmRecvCheck ;


    /**
     * Speed step: 1 is normal, 0 is pause, negatives are reverse; bounded by ±4, or ±9 for
     * multi-sync sources.
     */
    private int mnCurPSpeed = 1 ;	//현재 재생 속도 정보 - 초기 1배속
    /**
     * Target step while a change is pending; onReqFastPlay reads it.
     */
    private int mnTmpPSpeed = 1 ;	//재생속도 변경 때문에 임시 저장하는 변수

    private int m_pbLastDate = 0 ;
    private int m_pbLastTime = 0 ;
    private int m_pbUnitTime = 0 ;

    private int vodDirection = lib_Play_Direction.FORWARD ;
    private int tmpvodDirection = lib_Play_Direction.FORWARD ;

    private int nReqCnt = 0 ;
    private int nReqCmd = lib_Cmd.NONE ;

    private boolean mbShowFunctBar = true ;

	private Timer LPTimer;
	private TimerTask LPTimerTask;
    TextView TimeTable;

    private boolean mbShowQSBar = false;
    int qs_W;

    boolean mbPortFull;


    public boolean mbNextDataSearching;
    private boolean mbPuaseContinue_Ex = false;

    private boolean m_bCheckDirection = false ;
    private boolean m_bCheckMsg = true;


    private boolean m_bFastPlay = false ;

    private boolean mbRecording = false;

    // Request normal play function. Issue PAUSE and PLAYNOR
    public void onReqNorPlay(){
        // Sets isContinue and wakes every thread waiting on the flag before new commands, so none
        // stays blocked in pause.
        synchronized (StreamPauseFlag){
            StreamPauseFlag.isContinue = true ;
            StreamPauseFlag.notifyAll();
        }

        if(mbPortFull) {
            getOpenCHMask_Vert();
        } else {
            getOpenCHMask();
        }

        // Records the command and the number of open channels it was sent to.
        nReqCnt = openCHNum(mScrCHMask);
        nReqCmd = lib_Cmd.NORMALPLAY;

        // Both streams are skipped until play resumes under the new command.
        bSkipVideo = true;
        bSkipAudio = true;

        bIntFrmRecvCheck = false ;

        // In multi-sync, playback restarts for all channels at the last date and time; otherwise
        // each open channel gets pause-continue, normal play, then a seek to the last position.
        if( paketSource.IsVODMultiSync() ) {
            // Issued every time here, unlike onReqFastPlay, which sends it only while
            // mbPuaseContinue_Ex is false.
            paketSource.requestPauseContinue_Ex(true);
            mbPuaseContinue_Ex = true;
            paketSource.requestPlayNormal_Ex(m_pbLastDate, m_pbLastTime, 1);

            // The buffers are cleared after the requests, so frames queued under the old command
            // are dropped.
            clearBufferAll();

            mUIHandler.post(new Runnable() {
                @Override
                public void run()
                {
                    showProgressiveMsg( "Wait a moment!", true);
                    m_bCheckMsg = true;
                }
            });
        }
        else {
            paketSource.requestPauseContinue(mScrCHMask, true);
            paketSource.requestPlayNormal(mScrCHMask, true, m_pbUnitTime);
            paketSource.requestRandomSeek(mScrCHMask, m_pbLastDate, m_pbLastTime);

            clearBufferAll();

            for (int iCHMask = 0; iCHMask < vFrameBuffer.size(); iCHMask++) {
                setInternalPauseContinue(iCHMask, false);
            }
        }

        tmpvodDirection = lib_Play_Direction.FORWARD ;

        m_bCheckDirection = true ;
    }

    //Fade in, out Function
    public void Show_Hide_PlayStatus( final View v, boolean bShow) {
            try {
                Animation show_anim = AnimationUtils.loadAnimation(getApplicationContext(), R.drawable.alpha_show_anim);
                Animation hide_anim = AnimationUtils.loadAnimation(getApplicationContext(), R.drawable.alpha_hide_anim);

                // Acts only when visibility differs; a shown view fades in and its end starts the
                // fade-out, so the status flashes once.
                if (bShow) {
                    if (!v.isShown()) {

                        show_anim.setAnimationListener(new Animation.AnimationListener() {
                            public void onAnimationStart(Animation arg0) {
                                v.setVisibility(View.VISIBLE);
                            }

                            public void onAnimationRepeat(Animation arg0) {
                            }

                            public void onAnimationEnd(Animation arg0) {
                                Show_Hide_PlayStatus(v, false);
                            }
                        });

                        v.startAnimation(show_anim);
                    }
                } else {
                    if (v.isShown()) {
                        hide_anim.setAnimationListener(new Animation.AnimationListener() {
                            public void onAnimationEnd(Animation arg0) {
                                v.setVisibility(View.GONE);
                            }

                            public void onAnimationRepeat(Animation arg0) {

                            }

                            public void onAnimationStart(Animation arg0) {

                            }
                        });

                        v.startAnimation(hide_anim);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    public void setPlayCtrlBtn() {

        // All selections are cleared first so only the button for the current direction and speed
        // stays selected.
        findViewById(R.id.vod_pctrl_fb).setSelected(false);
        findViewById(R.id.vod_pctrl_fp).setSelected(false);
        findViewById(R.id.vod_pctrl_ff).setSelected(false);


        if(mbPortFull){
            findViewById(R.id.v_vod_pctrl_fb).setSelected(false);
            findViewById(R.id.v_vod_pctrl_fp).setSelected(false);
            findViewById(R.id.v_vod_pctrl_ff).setSelected(false);
        }

        // Reads vodDirection, not tmpvodDirection, so the buttons follow the direction already in
        // effect.
        if (vodDirection == lib_Play_Direction.FORWARD) {
            if (mnCurPSpeed > 1) {
                if (!findViewById(R.id.vod_pctrl_ff).isSelected()) {

                    findViewById(R.id.vod_pctrl_ff).setSelected(true);

                    if(mbPortFull)
                        findViewById(R.id.v_vod_pctrl_ff).setSelected(true);
                }
                findViewById(R.id.vod_pctrl_fp).setBackgroundResource(R.drawable.pctrl_bt_fp);

            } else if (mnCurPSpeed == 1) {
                findViewById(R.id.vod_pctrl_fp).setBackgroundResource(R.drawable.pctrl_bt_pause);

                if(mbPortFull)
                    findViewById(R.id.v_vod_pctrl_fp).setBackgroundResource(R.drawable.v_pctrl_bt_pause);
            } else if (mnCurPSpeed == 0) {
                findViewById(R.id.vod_pctrl_fp).setBackgroundResource(R.drawable.pctrl_bt_pause_sel);

                if(mbPortFull)
                    findViewById(R.id.v_vod_pctrl_fp).setBackgroundResource(R.drawable.v_pctrl_bt_pb);
            }
        } else if (vodDirection == lib_Play_Direction.BACKWARD) {
            if (mnCurPSpeed < 0) {
                if (!findViewById(R.id.vod_pctrl_fb).isSelected()) {

                    findViewById(R.id.vod_pctrl_fb).setSelected(true);

                    if(mbPortFull)
                        findViewById(R.id.v_vod_pctrl_fb).setSelected(true);
                }
                findViewById(R.id.vod_pctrl_fp).setBackgroundResource(R.drawable.pctrl_bt_fp);
            }
        }


        // A pending data search suppresses one speed-label update, then the flag is reset.
        if (!mbNextDataSearching) {
            TextView tvPCS = (TextView) findViewById(R.id.txt_CurPlaySpeed);
            tvPCS.setVisibility(View.VISIBLE);
            // Step n shows 2^(n-1), so 1 shows 1, 4 shows 8 and 9 shows 256; step -n shows the
            // negative of that, so -4 shows -8; 0 shows the pause label.
            tvPCS.setText(
                    (mnCurPSpeed >= 1) ? String.format("%d%s", ((int) Math.pow(2, mnCurPSpeed - 1)), getString(R.string.txt_speed)) :
                            (mnCurPSpeed <= -1) ? String.format("%d%s", ((int) Math.pow(2, (mnCurPSpeed * -1) - 1) * -1), getString(R.string.txt_speed)) :
                                    (mnCurPSpeed == 0) ? String.format("%s", getString(R.string.txt_speed_pause)) : ""
            );

            if(mbPortFull)
            view_hide_PlayCtrl(findViewById(R.id.v_vod_playcontrol), 5000);

            view_hide_TxtSpd(findViewById(R.id.txt_CurPlaySpeed), 1000);
        }

        if (mbNextDataSearching)
            mbNextDataSearching = false;
    }



    /**
     * VOD 고속 재생 명령 전송
     *  - 전채널 순방향, 역방향 고속 재생
     */
    public void onReqFastPlay(boolean bforward)
    {
        synchronized (StreamPauseFlag){
            StreamPauseFlag.isContinue = true;
            StreamPauseFlag.notifyAll();
        }

        try {
            bSkipVideo = true;
            bSkipAudio = true;
            onStopAudio();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Always uses the normal channel mask, even in portrait full screen.
        getOpenCHMask();

        nReqCnt = openCHNum(mScrCHMask);
        nReqCmd = lib_Cmd.FASTPLAY;

        if( paketSource.IsVODMultiSync() ) {

            int bForward = (bforward) ? 1 : 0;

            // The extended pause-continue is sent only once until something resets the flag.
            if( mbPuaseContinue_Ex == false ) {
                paketSource.requestPauseContinue_Ex(true);
                mbPuaseContinue_Ex = true;
            }

            // Reads mnTmpPSpeed, not mnCurPSpeed, so callers must set the target step before
            // calling.
            int pbi = getInterval(mnTmpPSpeed);

            paketSource.requestVODTransControl_Ex(m_pbLastDate, m_pbLastTime, bForward, 1, pbi);

            clearBufferAll();

            mUIHandler.post(new Runnable() {
                @Override
                public void run()
                {
                    showProgressiveMsg( "Wait a moment!", true);
                    m_bCheckMsg = true;
                }
            });
        }
        else {
            paketSource.requestPauseContinue(mScrCHMask, true);

            paketSource.requestPlayFast(mScrCHMask, bforward, m_pbUnitTime);
            paketSource.requestRandomSeek(mScrCHMask, m_pbLastDate, m_pbLastTime);

            clearBufferAll();

                for (int iCHMask = 0; iCHMask < vFrameBuffer.size(); iCHMask++) {
                    setInternalPauseContinue(iCHMask, false);
                }

        }

        m_bCheckDirection = true ;
    }

    // Frame interval for the given speed step; steps above 4 use an even interval
    private int getInterval(int mnSpeed)
    {
        int ret = 1 ;
        int mnDspSpd = 1 ;
        int mnIpl = 1 ;
        int mnOffset = 0 ;

        mnDspSpd = Math.abs(mnSpeed);

        if ( mnDspSpd > 4 )
        {
            mnOffset = 4;
            mnDspSpd -= mnOffset;
            int hr = mnDspSpd / 2;
            mnIpl = 2 * ( hr + (( mnDspSpd % 2 ) != 0 ? 1 : 0 ));
        }

        ret = mnIpl ;
        return ret ;
    }

    public void onClickPCtrl_FB(View v)
    {
        if( mbRecording )
            showToastMsg(getString(R.string.msg_inuse_rec), true);
        else {
            mnTmpPSpeed = mnCurPSpeed;

            // Multi-sync sources allow steps down to -9; others stop at -4.
            final int MAX_VALUE = (paketSource.IsVODMultiSync() ? -9 : -4 );

            if( (mnTmpPSpeed > MAX_VALUE) )	{
                mnTmpPSpeed = mnTmpPSpeed - 1;

                if( mnTmpPSpeed < MAX_VALUE)
                    mnTmpPSpeed = MAX_VALUE;

                // Step 0 is skipped when stepping down from 1, so 1 goes straight to reverse -1.
                if( mnTmpPSpeed == 0 )
                    mnTmpPSpeed = -1;

                //pause -> -1
                if(((mnCurPSpeed==1) && (mnTmpPSpeed==-1)) || ((mnCurPSpeed==0) && (mnTmpPSpeed == -1))) {
                    onReqFastPlay(false);
                    tmpvodDirection = lib_Play_Direction.BACKWARD;
                    m_bFastPlay = true ;
                    m_pbUnitTime = 0 ;
                }
                else if((mnCurPSpeed!=mnTmpPSpeed) && (4 <= mnTmpPSpeed)&& (5 != mnTmpPSpeed) && (7 != mnTmpPSpeed)) {
                    onReqFastPlay(true);
                    tmpvodDirection = lib_Play_Direction.FORWARD;
                    m_bFastPlay = true ;
                    m_pbUnitTime = 0 ;
                } //4 -> 3
                else if(((mnCurPSpeed==4) && (mnTmpPSpeed==3))) {
                    onReqNorPlay();
                    m_bFastPlay = false ;
                    m_pbUnitTime = 0 ;
                }
                else if ( mnTmpPSpeed < -4 ) {
                    // -6 and -8 keep the interval of -5 and -7, so only the local interval
                    // changes; every other step below -4 changes the interval and is re-requested.
                    if ( mnTmpPSpeed == -8 || mnTmpPSpeed == -6 ) {
                        mnCurPSpeed = mnTmpPSpeed ;
                        SetPlayInterval(mnTmpPSpeed);

                        setPlayCtrlBtn();
                    }
                    else {
                        onReqFastPlay(false);
                    }
                }
                else {
                    mnCurPSpeed = mnTmpPSpeed;
                    SetPlayInterval(mnTmpPSpeed);

                    setPlayCtrlBtn();
                }
            }
        }
    }


    public void onClickPCtrl_FF(View v)
    {
        if( mbRecording )
            showToastMsg(getString(R.string.msg_inuse_rec), true);
        else {
            mnTmpPSpeed = mnCurPSpeed;

            // Multi-sync sources allow steps up to 9; others stop at 4.
            final int MAX_VALUE = (paketSource.IsVODMultiSync() ? 9 : 4 );

            if( (mnTmpPSpeed < MAX_VALUE)) {
                mnTmpPSpeed = mnTmpPSpeed + 1;

                if( mnTmpPSpeed > MAX_VALUE)
                    mnTmpPSpeed = MAX_VALUE;

                //pause -> 1
                if( mnTmpPSpeed == 0 )
                    mnTmpPSpeed = 1;

                //3 -> 4
                if ((mnCurPSpeed == 3) && (mnTmpPSpeed == 4) && !m_bFastPlay) {
                    onReqFastPlay(true);
                    tmpvodDirection = lib_Play_Direction.FORWARD;
                    m_bFastPlay = true;
                    m_pbUnitTime = 0;
                }
                else if(((mnCurPSpeed==-1) && (mnTmpPSpeed==1)) || ((mnCurPSpeed==0) && (mnTmpPSpeed==1))) {
                    onReqNorPlay();
                    m_bFastPlay = false ;
                    m_pbUnitTime = 0 ;
                }
                else if ( mnTmpPSpeed > 4 ) {
                    // 6 and 8 share their interval with 5 and 7, so only the local interval
                    // changes and no request is sent; 5, 7 and 9 change the interval and need a
                    // new fast-play request.
                    if ( mnTmpPSpeed == 6 || mnTmpPSpeed == 8 ) {
                        mnCurPSpeed = mnTmpPSpeed ;
                        SetPlayInterval(mnTmpPSpeed);

                        setPlayCtrlBtn();
                    }
                    else
                        onReqFastPlay(true);
                }
                else if ( mnTmpPSpeed < -3 ) {
                    // Stepping up from -6 or -8 keeps the same interval (2 or 4), so it stays
                    // local; -4, -6 and -8 change the interval and are re-requested in reverse.
                    if ( mnTmpPSpeed == -5 || mnTmpPSpeed == -7 ) {
                        mnCurPSpeed = mnTmpPSpeed ;
                        SetPlayInterval(mnTmpPSpeed);

                        setPlayCtrlBtn();
                    }
                    else
                        onReqFastPlay(false);
                }
                else {
                    mnCurPSpeed = mnTmpPSpeed;

                    SetPlayInterval(mnTmpPSpeed);

                    setPlayCtrlBtn();
                }
            }
        }
    }

    public void LongPressPlayCtrl(final boolean bPressed, final boolean bforward) {

        if( mbRecording )
            showToastMsg(getString(R.string.msg_inuse_rec), true);
        else {

            LPTimerTask = new TimerTask() {
                @Override
                public void run() {

                    mnTmpPSpeed = mnCurPSpeed;

                    // While pressed, every tick retargets step 3 or -3; LPControl does nothing
                    // once that step is current.
                    if (bPressed) {
                        if (bforward)
                            mnTmpPSpeed = 3;
                        else
                            mnTmpPSpeed = -3;

                        LPControl(bforward, bPressed);

                    } else {

                        // A cancelled Timer cannot schedule again, so both fields are nulled and
                        // the next long press creates a fresh Timer.
                        LPTimer.cancel();
                        LPTimerTask.cancel();
                        LPTimer = null;
                        LPTimerTask = null;

                        mnTmpPSpeed = 1;
                        LPControl(true, bPressed);
                    }

                }
            };

            if (LPTimer == null) {
                LPTimer = new Timer();
            }

            // Runs once at once and then every 2000, on the timer thread and not the UI thread.
            LPTimer.schedule(LPTimerTask, 0, 2000);
        }
    }

    public void LPControl( boolean bforward, boolean bPressed ) {

		try {

            boolean bSetBtn = false ;


            if(mnCurPSpeed != mnTmpPSpeed) {
                if (mnTmpPSpeed < 0) {
                    onReqFastPlay(bforward);
                    tmpvodDirection = lib_Play_Direction.BACKWARD;
                    m_bFastPlay = true ;
                    m_pbUnitTime=0;
                } else if (mnTmpPSpeed > 1) {
                    onReqFastPlay(bforward);
                    tmpvodDirection = lib_Play_Direction.FORWARD;
                    m_bFastPlay = true ;
                    m_pbUnitTime=0;
                } else if (mnTmpPSpeed == 1) {
                    tmpvodDirection = lib_Play_Direction.FORWARD;
                    onReqNorPlay();
                    m_bFastPlay = false ;
                    m_pbUnitTime=0;
                }
                else {
                    mnCurPSpeed = mnTmpPSpeed ;

                    SetPlayInterval(mnTmpPSpeed);

                    bSetBtn = true ;
                }


                if( bSetBtn )
                    setPlayCtrlBtn();
            }
        }
        catch(Exception e){
			e.printStackTrace();
		}
    }

    public void onClickQS_onoff(View v) {
        boolean onoff = true;

        // Selected means the quick-search bar is shown; the icon shows the opposite action.
        if (v.isSelected()) {
            v.setBackgroundResource(R.drawable.qs_on);
            v.setSelected(false);
            onoff = false;
        } else {
            v.setBackgroundResource(R.drawable.qs_off);
            v.setSelected(true);
            onoff = true;
        }
        Layout_Show_QS_BTN(findViewById(R.id.layout_quick_search), onoff, 300, 0);

    }

    public void Layout_Show_QS_BTN(View v, boolean bShow, int Duration, int Delay) {
        try {
            DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();

            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;

            int nWidth = findViewById(R.id.qs_btn).getWidth();
            // Before layout the button width reads 0, so the last measured width is reused.
            if (nWidth == 0) {
                nWidth = qs_W;

            } else {
                qs_W = nWidth;

            }


            // Hidden means shifted right by the screen width minus the button width: a 1080 screen
            // and a 120 button give 960.
            int moveto_X = screenWidth - nWidth;

            if (bShow) {
                // animate() returns the same animator for the view, so duration and delay set just
                // after still apply to this move.
                v.animate().translationX(0).withLayer();
                v.animate().setDuration(Duration);
                v.animate().setStartDelay(Delay);

                mbShowQSBar = true;

            } else {
                v.animate().translationX(moveto_X).withLayer();
                v.animate().setDuration(Duration);
                v.animate().setStartDelay(Delay);
                mbShowQSBar = false;
            }

            if (mbShowFunctBar) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                    int footer_height = findViewById(R.id.layout_land_footer_vod).getHeight();
                    int diff = footer_height;

                    // Shown lifts TimeTable by the full footer height, hidden by two thirds: a 90
                    // footer gives 90 or 60.
                    if (!bShow) {
                        diff = findViewById(R.id.layout_land_footer_vod).getHeight() * 2 / 3;
                    }

                    move_Y(TimeTable, false, -diff, 0, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


            public void fadeout(final View v, int durationTime) {

                Animation fadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.drawable.fade_out);
                fadeOut.setDuration(durationTime);

                try {
                    if (v.isShown()) {
                        fadeOut.setAnimationListener(new Animation.AnimationListener() {
                            public void onAnimationEnd(Animation arg0) {
                                v.setVisibility(View.GONE);
                            }

                            public void onAnimationRepeat(Animation arg0) {

                            }

                            public void onAnimationStart(Animation arg0) {

                            }
                        });

                        v.startAnimation(fadeOut);
                    }
                    // Brought to front and redrawn even when the view was not shown and no fade
                    // ran.
                    v.bringToFront();
                    v.postInvalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

    public void fadeoutRec(final View v, int durationTime) {

        Animation fadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.drawable.fade_out);
        fadeOut.setDuration(durationTime);

        try {
            if (v.isShown()) {
                fadeOut.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation arg0) {
                        v.setVisibility(View.GONE);
                    }

                    public void onAnimationRepeat(Animation arg0) {

                    }

                    public void onAnimationStart(Animation arg0) {

                    }
                });

                v.startAnimation(fadeOut);
            }
            v.bringToFront();
            v.postInvalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void move_Y(View v, boolean boolX, int y, int duration, int Delay) {
        try {
            // With boolX true the view returns to 0 and y is ignored.
            if (boolX) {
                v.animate().translationY(0).withLayer();
                v.animate().setDuration(duration);
                v.animate().setStartDelay(Delay);
            } else {
                v.animate().translationY(y).withLayer();
                v.animate().setDuration(duration);
                v.animate().setStartDelay(Delay);
            }

            v.bringToFront();
            v.postInvalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void move_View(View v, boolean boolX, int x, int y, int duration, int Delay) {
        try {
            // With boolX true both axes return to 0 and x and y are ignored.
            if (boolX) {
                v.animate().translationX(0).withLayer();
                v.animate().translationY(0).withLayer();

                v.animate().setDuration(duration);
                v.animate().setStartDelay(Delay);
            } else {
                v.animate().translationX(x).withLayer();
                v.animate().translationY(y).withLayer();

                v.animate().setDuration(duration);
                v.animate().setStartDelay(Delay);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
