package kr.co.telviren.lib.Act_View;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.jalbeza.mprms.lib.FNRelayServer;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import kr.co.telviren.lib.AppMain;
import kr.co.telviren.lib.ParentActivity;
import kr.co.telviren.lib.R;
import kr.co.telviren.lib.lib_Cmd;
import kr.co.telviren.lib.lib_DeviceInfo;
import kr.co.telviren.lib.lib_Play_Direction;
import kr.co.telviren.lib.lib_Play_Mode;
import kr.co.telviren.lib.lib_Result_Code;
import kr.co.telviren.lib.lib_Scr_Mode;
import kr.co.telviren.lib.lib_Stream_Pause_Flag;
import kr.co.telviren.lib.source.PacketSource;

public class Act_Monitor extends ParentActivity implements View.OnTouchListener, FNRelayServer.NxRelayCallback {

    MultiScrView MultiScrView;
    private lib_DeviceInfo connInfo;

    private PacketSource paketSource = null;

    private int[] mScrCHMask = null;

    private boolean bSkipAudio = false;
    private int camCount = 16;

    private AlertDialog alertDialog = null;
    private AlertDialog.Builder alertDialogBuilder = null;

    private Handler mUIHandler = new Handler();

    private lib_Stream_Pause_Flag StreamPauseFlag = new lib_Stream_Pause_Flag();

    private Vector<DecodeThread> decodingTask;

    private boolean bSkipVideo = true;

    private int m_pbLastDate = 0;    //서버로 부터 받은 가장 Late 시간정보(재생타임테이블용)
    private int m_pbLastTime = 0;    //서버로 부터 받은 가장 Late 시간정보

    private int	m_pbUnitTime = 0;

    private int vodDirection = lib_Play_Direction.FORWARD;

    private AppMain app;
    lib_Scr_Mode prevScrMode = lib_Scr_Mode.SCR4;
    lib_Scr_Mode curScrMode = lib_Scr_Mode.SCR4;
    int prevFirstScrNo = -1;
    int prevFocusScrNo = -1;
    private int nReqCnt = 0;
    private int nReqCmd = lib_Cmd.NONE;

    public String[] mStrPosText = null;						//POS Text List
    private int nPosDataCnt = 0;
    private boolean bPosChanged = false;
    private boolean bSkipPos = true;

    private boolean bUseOriginalRatio = true;

    private long globalTime = 0;
    private long prevGlobalTime = 0;

    private boolean m_bCheckDirection=false;

    private boolean[] mbInternalPause = null;

    private boolean m_bCheckMsg = true;

    private boolean m_bFastPlay = false;


    TextView page_display;
    TextView TimeTable;

    private int mMonitorMode;
    private boolean mbHD_On;
    boolean[] mbDataRecved;
    private boolean mbTwowayAudio_On;
    boolean mbPortFull;
    private boolean mbPuaseContinue_Ex;
    private boolean mbRecording;
    private boolean bUseCH_audio;

    protected void showToastMsg(String mMsg, boolean bLengthLong)
    {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        View toastLayout = inflater.inflate(R.layout.toast_style, null);
        TextView textView = (TextView) toastLayout.findViewById(R.id.msg);
        TextView textView2 = (TextView) toastLayout.findViewById(R.id.msg2);
        // The one-line toast hides the second text view from the shared layout.
        textView2.setVisibility(View.GONE);

        Toast toast = new Toast(getApplicationContext());
        textView.setText(mMsg);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 80);

        if(bLengthLong)
            toast.setDuration(Toast.LENGTH_LONG);
        else
            toast.setDuration(Toast.LENGTH_SHORT);

        toast.setView(toastLayout);
        toast.show();
    }

    protected void showToastMsg2(String mMsg, String mMsg2)
    {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        View toastLayout = inflater.inflate(R.layout.toast_style, null);
        TextView textView = (TextView) toastLayout.findViewById(R.id.msg);

        Toast toast = new Toast(getApplicationContext());
        textView.setText(mMsg);

        TextView textView2 = (TextView) toastLayout.findViewById(R.id.msg2);
        textView2.setText(mMsg2);

        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 80);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toastLayout);
        toast.show();
    }
    /* 추가 기능. Detach / Detach All */
    private int connecttype;
    private String P2PUID;
    /**
     * P2P connections are addressed by UID. Others use "ip:port|user".
     */
    public void onSetAttachDetach(final ToggleButton toggle)
    {
        if (paketSource != null)
        {
            boolean bIsSetMode=toggle.isChecked();

            String strServer = "";

            if (connInfo.p2pType == 1 || connecttype == 2) // P2P or P2P(Local)
                strServer=P2PUID;
            else // NX
                strServer=connInfo.siteIP+":"+connInfo.sitePort+"|"+connInfo.userID;

            if (bIsSetMode)
                paketSource.Attach_MyPhone(strServer, app.getDeviceID());
            else
                paketSource.Detach_MyPhone(app.getDeviceID());
        }

        // The control stays disabled for 2.5 s to block repeated requests. TimerTask runs on the
        // Timer thread, so re-enabling goes through runOnUiThread.
        toggle.setEnabled(false);

        Timer mtimer = new Timer();
        mtimer.schedule(new TimerTask() {
            @Override
            public void run()
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        toggle.setEnabled(true);
                    }
                });
            }
        }, 2500);
    }

    public void onDeviceDetach_All(final View view)
    {
        if (paketSource != null)
        {
            try
            {
                if (alertDialog != null)
                    alertDialog = null;

                if (alertDialogBuilder != null)
                    alertDialogBuilder = null;

                alertDialogBuilder = new AlertDialog.Builder(this, R.style.MyAlertDlgStyle);
                alertDialogBuilder.setCancelable(true);
                alertDialog = alertDialogBuilder.setMessage(getString(R.string.msg_detach_all))
                        .setPositiveButton("OK", new DialogInterface.OnClickListener()
                         {
                             public void onClick(DialogInterface dialog,int id)
                             {
                                 paketSource.requestDevice_Detach_All();

                                 alertDialog.dismiss();
                                 alertDialog = null;
                             }
                         }
                        )
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                         {
                             public void onClick(DialogInterface dialog,int id)
                            {
                                alertDialog.dismiss();
                                alertDialog = null;
                            }
                         }
                        ).show();
            }
            catch (Exception e)
            {
            }
        }

        // Disabled for 2 s even when no dialog was shown because paketSource is null.
        view.setEnabled(false);

        Timer mtimer = new Timer();
        mtimer.schedule(new TimerTask() {
            @Override
            public void run()
            {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        view.setEnabled(true);
                    }
                });
            }
        }, 2000);
    }


    /**
     * A null or unlisted mode counts as 4 screens.
     */
    protected int getScrModeNum(lib_Scr_Mode _eScrMode)
    {
        int nRet = 4;
        if(_eScrMode == null) return nRet;

        switch(_eScrMode)
        {
            case SCR1:
                nRet = 1;
                break;
            case SCR2:
                nRet  = 2;
                break;
            case SCR4:
                nRet  = 4;
                break;
            case SCR6:
                nRet  = 6;
                break;
            case SCR8:
                nRet  = 8;
                break;
            case SCR9:
                nRet  = 9;
                break;
            case SCR10:
                nRet  = 10;
                break;
            case SCR13:
                nRet  = 13;
                break;
            case SCR16:
                nRet  = 16;
                break;
            default:
                nRet = 4;
                break;
        }
        return nRet;
    }

    /**
     * Returns the 1-based page that holds mFirstScrNo, rounding up. For example, mFirstScrNo 4
     * with nscr 4 gives 5/4 = 1, the remainder 1 makes it page 2. An nscr of 0 throws
     * ArithmeticException.
     */
    protected int getscrpage(int nscr)
    {
        int ret = (MultiScrView.mFirstScrNo+1) / nscr;
        if(((MultiScrView.mFirstScrNo+1) % nscr) != 0) ret++;
        return ret;
    }

	/**
	 * _nCh must be within mbInternalPause.
	 */
	public void setInternalPauseContinue(int _nCh,boolean _bPause)
	{
		mbInternalPause[_nCh] = _bPause;
	}



    /////////////////////////////////////////////////////////////////////
    public static Uri addVideoToGallery(Context _context, final String _filePath, final String _width, final String _height,int _type)
    {
        Uri uri = null;
        if (_type == 1)
        {
            ContentValues v = new ContentValues(8);
            v.put(MediaStore.Video.Media.TITLE, "MV3000");
            v.put(MediaStore.Video.Media.DESCRIPTION, "MV3000_mp4");
            v.put(MediaStore.Video.Media.ARTIST, "MV3000");
            v.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
            v.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            v.put(MediaStore.Video.Media.DATA, _filePath);
            v.put(MediaStore.Video.Media.RESOLUTION, _width+"x"+_height);
            // The file must already exist and be readable, since the duration is read from it
            // here.
            v.put(MediaStore.Video.Media.DURATION, retriveVideoDurationMs(_filePath));

            uri = _context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
        }
        else if (_type == 0)
        {
            ContentValues v = new ContentValues();
            v.put(MediaStore.Images.Media.TITLE, "MV3000");
            v.put(MediaStore.Images.Media.DESCRIPTION, "MV3000_png");
            v.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            v.put(MediaStore.Images.Media.DATA, _filePath);
            v.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis()/1000);

            uri = _context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        }
        return uri;
    }

    /**
     * Returns 0 when no duration is reported. A non-numeric value throws NumberFormatException.
     */
    public static int retriveVideoDurationMs(final String _filePath)
    {
        int ret = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(_filePath);
        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

        if(time != null)
        {
            ret = Integer.parseInt(time);
        }

        try
        {
            retriever.release();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * A new formatter per call, since SimpleDateFormat is not thread-safe. Uses the default locale
     * and time zone.
     */
    public static String getDate(long time, String formatStr)
    {
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat(formatStr);

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return sdf.format(c.getTime());
    }

    /**
     * MONTH 11 is the twelfth month because Calendar months start at 0. Milliseconds are not
     * cleared, so the result varies by up to 999 ms between calls.
     */
    public static long getMinGT()
    {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, 2000);
        c.set(Calendar.MONTH, 11);
        c.set(Calendar.DAY_OF_MONTH, 31);

        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        return c.getTimeInMillis();
    }

    ////////////////////////////////
    // normalizes an HHMMSS time on the last playback date and returns it as HHMMSS
    public int getTimeInt(long _globalTime)
    {
        Calendar c = Calendar.getInstance();
        c.clear();
        int nYear   = m_pbLastDate/10000;
        int nMonth  = m_pbLastDate%10000/100;
        int nDay    = m_pbLastDate%10000%100;
        int nHour   = (int)_globalTime/10000;
        int nMinute = (int)(_globalTime%10000)/100;
        int nSecond = (int)(_globalTime%10000)%100;

        c.set(nYear, nMonth-1, nDay, nHour, nMinute, nSecond);
        return ((c.get(Calendar.HOUR_OF_DAY)*10000) + (c.get(Calendar.MINUTE)*100) + c.get(Calendar.SECOND));
    }

    /**
     * Splits YYYYMMDD and HHMMSS by division, for example time 133005 gives 13, 30 and 5. Calendar
     * months start at 0, hence nMonth-1. clear() zeroes milliseconds, so the result is whole
     * seconds in the default time zone.
     */
    public long getTimeMillibyDateTime(int _nPlayDate, int _nPlayTime)
    {
        Calendar c = Calendar.getInstance();
        c.clear();
        int nYear   = _nPlayDate/10000;
        int nMonth  = _nPlayDate%10000/100;
        int nDay    = _nPlayDate%10000%100;
        int nHour   = _nPlayTime/10000;
        int nMinute = (_nPlayTime%10000)/100;
        int nSecond = (_nPlayTime%10000)%100;

        c.set(nYear, nMonth-1, nDay, nHour, nMinute, nSecond);
        return c.getTimeInMillis();
    }

    public void setScrMode(lib_Scr_Mode _eScrMode, boolean _bClear, boolean _bOrg_Ratio, boolean _bReConn)
    {
        ///bReConn : resend new request to server
        if(mbRecording == true && _bReConn == false)
        {
            onRecordingStop();
        }

        try
        {
            synchronized(MultiScrView)
            {
                // Single-screen mode needs a focused screen in 0..chMax-1; otherwise nothing
                // changes.
                if(MultiScrView.mFocusScrNo < 0 && _eScrMode == lib_Scr_Mode.SCR1) return;
                if (MultiScrView.mFocusScrNo >= connInfo.chMax && _eScrMode == lib_Scr_Mode.SCR1) return;

                clearPos();

                if (_bReConn && mMonitorMode == lib_Play_Mode.VODMODE)
                {
                    // In VOD, screens are fully cleared when entering or leaving SCR1, and partly
                    // cleared between multi-screen layouts.
                    if (_eScrMode != lib_Scr_Mode.SCR1 && prevScrMode != lib_Scr_Mode.SCR1)
                    {
                        MultiScrView.clearScr(false);
                    } else
                    {
                        MultiScrView.clearScr(true);
                    }
                }

                MultiScrView.setScrMode(_eScrMode, _bClear, _bOrg_Ratio);
                if (prevScrMode != _eScrMode)
                {
                    prevScrMode = MultiScrView.mScrMode;
                    // mPrevScrMode only records multi-screen layouts, so leaving SCR1 can return
                    // to the last grid.
                    if (_eScrMode != lib_Scr_Mode.SCR1) MultiScrView.mPrevScrMode = MultiScrView.mScrMode;
                }

                prevFirstScrNo = MultiScrView.mFirstScrNo;
                prevFocusScrNo = MultiScrView.mFocusScrNo;

                if (_bReConn)
                {
                    openCH(m_pbLastDate, m_pbLastTime);
                    // A reconnect in VOD restarts playback forward at normal speed.
                    if (mMonitorMode == lib_Play_Mode.VODMODE) {
                        vodDirection = lib_Play_Direction.FORWARD;
                        m_pbUnitTime = 0;
                        m_bFastPlay = false;
                    }
                }
                // POS text is only handled in single-screen mode.
                bSkipPos = (_eScrMode != lib_Scr_Mode.SCR1) ? true : false;
            }

            if(!mbPortFull) setScrPageDisplay(getScrModeNum(_eScrMode));

            curScrMode = _eScrMode;

            SetDZoom(false);
            if(curScrMode == lib_Scr_Mode.SCR1) {
                MultiScrView.setOrg_ratio(bUseOriginalRatio);
            }
            else {
                MultiScrView.setOrg_ratio(false);
            }
		}catch(Throwable t){/*nothing*/}
    }

    /**
     * For example mFirstScrNo 4, nscr 4 and chMax 16 gives "[5~8] /16". Only portrait orientation
     * shows it.
     */
    private void setScrPageDisplay(int nscr){
        String sTmp;
        if(nscr == 1)
            sTmp = String.format("%d", MultiScrView.mFirstScrNo+1);
        else
            sTmp = String.format("[%d~%d]", MultiScrView.mFirstScrNo+1, MultiScrView.mFirstScrNo+nscr);

        sTmp = String.format("%s %s /%d", getString(R.string.txt_display_ch), sTmp,  connInfo.chMax);

        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            page_display.setText(sTmp);
            page_display.postInvalidate();
        }
    }

    protected void openCH(int _pbDate,int _pbTime)
    {
        try
        {
            int chNums=0;
            boolean bChChanged=false;
            int multiSync = 0;

            getScrModeNum(MultiScrView.mScrMode);

            int _iYear	=	_pbDate / 10000;
            int _iMonth	=	(_pbDate % 10000) / 100;
            int _iDay	=	(_pbDate % 10000) % 100;

            int _iHour		=	_pbTime / 10000;
            int _iMinute	=	(_pbTime % 10000) / 100;

            if (mMonitorMode == lib_Play_Mode.LIVEMODE)
            {
                globalTime = 0;
                prevGlobalTime = 0;
            }
            else
            {
                // Seconds from _pbTime are dropped and SECOND is forced to 0. The calendar is not
                // cleared, so milliseconds of the current clock stay in globalTime.
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, _iYear);
                c.set(Calendar.MONTH, _iMonth-1);
                c.set(Calendar.DAY_OF_MONTH, _iDay);
                c.set(Calendar.HOUR_OF_DAY, _iHour);
                c.set(Calendar.MINUTE, _iMinute);
                c.set(Calendar.SECOND, 0);

                globalTime = c.getTimeInMillis();
                prevGlobalTime = 0;
            }

            m_bCheckDirection = true;

            if(paketSource.IsVODMultiSync() && mMonitorMode == lib_Play_Mode.VODMODE)
            {
                multiSync = 1;
            }

            // mask of the channels to close
            int[] iCh = new int[camCount];
            for(int i=0;i<camCount;i++)
            {
                if( mScrCHMask[i] == 1 )
                {
                    iCh[i] = 1;
                    chNums++;

                    mScrCHMask[i] = 0;
                    bChChanged = true;
                }
            }

            bSkipVideo = true;
            bSkipAudio = true;
            onStopAudio();

            if( chNums > 0 )
            {
                //Multi Sync
                if(multiSync == 1)
                {
                    paketSource.requestCHClose_Ex(iCh, chNums);
                }
                else
                {
                    paketSource.requestCHClose(iCh);
                }
            }


            if( mbPortFull ) bChChanged = (getOpenCHMask_Vert() != 0) ? true : false;
            else 				bChChanged = (getOpenCHMask() != 0) ? true : false;

            if( bChChanged ) {
                nReqCnt		= openCHNum(mScrCHMask);
                nReqCmd 	= lib_Cmd.CHOPEN;

                // Base stream is 10 in live and 11 in VOD. Subtracting 10 picks the sub stream,
                // for example VOD in one-screen mode with mbHD_On gives 1. It also happens when
                // the source cannot dual-stream.
                int nStreamNo = (mMonitorMode == lib_Play_Mode.LIVEMODE) ? 10 : 11;
                boolean bDual = ((mMonitorMode == lib_Play_Mode.LIVEMODE) ? paketSource.CanDualStream() : paketSource.CanVODDualStream());

                if (!bDual || (getScrModeNum(MultiScrView.mScrMode) < 2 && mbHD_On == true)) {
                    nStreamNo -= 10;  //Sub Stream
                }

                if (multiSync == 1)
                {
                	//Multi Sync
					chNums=0;
					for(int i=0;i<camCount;i++)
					{
						if( mScrCHMask[i] == 1 )
						{
							chNums++;
						}
					}

                	clearBufferAll();

					// The extended pause-continue is sent only once, until something resets
					// mbPuaseContinue_Ex.
					if( !mbPuaseContinue_Ex )
          			{
						paketSource.requestPauseContinue_Ex(true);
						mbPuaseContinue_Ex = true;
					}
                	
            		paketSource.requestCHOpen_Ex(mScrCHMask, chNums, nStreamNo, _pbDate, _pbTime, getScrModeNum(MultiScrView.mScrMode));
            	}
            	else
            	{
            		paketSource.requestCHOpen(mScrCHMask, nStreamNo, _pbDate, _pbTime, getScrModeNum(MultiScrView.mScrMode));
            	}

            	m_bCheckMsg = true;

                // decodingTask must hold at least camCount threads. Each one is paused and its
                // no-data flag reset until the newly opened streams deliver.
                for (int i = 0; i < camCount; i++)
                {
                    if(decodingTask != null) {
                        DecodeThread task = decodingTask.get(i);
						task.mIsNodata = false;
                        if(!task.isPaused()) {
                            task.onPause();
                        }
                    }
                }
            }
            else
            {
                // No channel to open, so the progress message is hidden on the UI thread.
                mUIHandler.post(new Runnable()
                {
                    public void run()
                    {
                        showProgressiveMsg("", false);
                        m_bCheckMsg = false;
                    }
                });
            }

            // Per-channel receive flags restart for the new request. The time table is blanked on
            // the UI thread because openCH may run elsewhere.
            Arrays.fill(mbDataRecved, false);

            mUIHandler.post(new Runnable()
            {
                public void run()
                {
                    TimeTable.setText(" ");
                    TimeTable.postInvalidate();
                }
            });
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * alertdialog ok 처리
     * @param message : 출력 메세지
     * @param _needFinish : ok -> Finish
     */
    public void executeReminder(String message, Boolean _needFinish)
    {
        try
        {
            if (alertDialog != null) return;

            alertDialogBuilder = new AlertDialog.Builder(this, R.style.MyAlertDlgStyle);
            alertDialogBuilder.setCancelable(true);
            alertDialog = alertDialogBuilder.setMessage(message)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                         public void onClick(DialogInterface dialog, int id)
                         {
                             alertDialog.dismiss();
                             alertDialog = null;

                             // Finishing reports Act_User_Fin under Act_Fin before term().
                             if (_needFinish)
                             {
                                 Intent data = new Intent();
                                 data.putExtra("value", lib_Result_Code.Act_User_Fin);
                                 setResult(lib_Result_Code.Act_Fin, data);
                                 term();
                             }
                         }
                     }
                    ).show();
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Five POS slots. Null slots stay null, and any failure, such as a null array, is only logged.
     * bPosChanged forces a redraw.
     */
    public void clearPos()
    {
        try {
            for (int i = 0; i < 5; i++) {                        //POS Text List
                if (mStrPosText[i] != null) mStrPosText[i] = "";
            }
            nPosDataCnt = 0;
            bPosChanged = true;
        }catch(Exception e)	{
        	e.printStackTrace();
        }
    }

    /**
     * Returns false when the requested count is already shown and equals chMax, or when 9 screens
     * are requested on an 8-channel device while already in that mode. Any other case, including
     * repeating the current mode, proceeds.
     */
    boolean checkScrMode(int _numCh)
    {
        if(getScrModeNum(curScrMode) == _numCh && _numCh == connInfo.chMax) return false;
        else if(getScrModeNum(curScrMode) == _numCh && connInfo.chMax==8 && _numCh==9) return false;

        return true;
    }

    /**
     * Order matters: two-way audio is dropped, video is skipped and buffers cleared, then threads
     * waiting on StreamPauseFlag are woken before the mask is rebuilt. Only then are channels
     * resumed and reopened through setScrMode.
     */
    public void onClickMode1(View v)
    {
        if(checkScrMode(1) == false) return;

        if(mbRecording)
        {
        	showToastMsg(getString(R.string.msg_inuse_rec), true);
            return;
        }

        if(bUseCH_audio)
        {
            mbTwowayAudio_On = false;
            bUseCH_audio = false;
            onTWOWAY_OnOff(false);

            showToastMsg(getString(R.string.txt_twoway_disconn), true);
        }

        mUIHandler.post(new Runnable()
        {
            public void run()
            {
                showProgressiveMsg("Wait a moment!", true);
                m_bCheckMsg = true;
            }
        });

        bSkipVideo = true;
        clearBufferAll();

		synchronized (StreamPauseFlag)
		{
			StreamPauseFlag.isContinue = true;
			StreamPauseFlag.notifyAll();
		}

        getOpenCHMask();
        paketSource.requestPauseContinue(mScrCHMask, true);

        setScrMode(lib_Scr_Mode.SCR1, true, false, true);
        checkUI();
    }

    public void onClickMode2(View v)
    {
        // Unlike modes 1 and 4, any repeat of two-screen mode is ignored.
        if(getScrModeNum(curScrMode) == 2) return;

        if(mbRecording)
        {
        	showToastMsg(getString(R.string.msg_inuse_rec), true);
            return;
        }

        if(bUseCH_audio)
        {
            mbTwowayAudio_On = false;
            bUseCH_audio = false;
            onTWOWAY_OnOff(false);
            showToastMsg(getString(R.string.txt_twoway_disconn), true);
        }

        bSkipVideo = true;
        clearBufferAll();

        mUIHandler.post(new Runnable() {
            public void run()
            {
                showProgressiveMsg("Wait a moment!", true);
                m_bCheckMsg = true;
            }
        });

		synchronized (StreamPauseFlag)
		{
			StreamPauseFlag.isContinue = true;
			StreamPauseFlag.notifyAll();
		}

        // Two-screen mode builds its mask with the vertical variant.
        getOpenCHMask_Vert();
        paketSource.requestPauseContinue(mScrCHMask, true);
        setScrMode(lib_Scr_Mode.SCR2, true, false, true);
    }

    public void onClickMode4(View v)
    {
        if(checkScrMode(4) == false) return;

        if(mbRecording)
        {
        	showToastMsg(getString(R.string.msg_inuse_rec), true);
            return;
        }

        if(bUseCH_audio)
        {
            mbTwowayAudio_On = false;
            bUseCH_audio = false;
            onTWOWAY_OnOff(false);
            showToastMsg(getString(R.string.txt_twoway_disconn), true);
        }

        bSkipVideo = true;
        clearBufferAll();
        mUIHandler.post(new Runnable() {
            public void run()
            {
                showProgressiveMsg("Wait a moment!", true);
                m_bCheckMsg = true;
            }
        });

		synchronized (StreamPauseFlag)
		{
			StreamPauseFlag.isContinue = true;
			StreamPauseFlag.notifyAll();
		}

        getOpenCHMask();
        paketSource.requestPauseContinue(mScrCHMask, true);
        setScrMode(lib_Scr_Mode.SCR4, true, false, true);
        checkUI();
    }

}
