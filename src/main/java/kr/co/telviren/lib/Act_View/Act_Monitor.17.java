package kr.co.telviren.lib.Act_View;
import android.app.ProgressDialog;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.jalbeza.mprms.lib.FNRelayServer;
import com.lib.core.video.decoder.VideoDecoder;
import com.lib.core.video.decoder.VideoDecoderItem;
import java.util.Vector;
import kr.co.telviren.lib.ParentActivity;
import kr.co.telviren.lib.lib_DeviceInfo;
import kr.co.telviren.lib.lib_Frame_Type;
import kr.co.telviren.lib.lib_Play_Direction;
import kr.co.telviren.lib.lib_Play_Mode;
import kr.co.telviren.lib.lib_Scr_Mode;
import kr.co.telviren.lib.source.PacketSource;
import kr.co.telviren.lib.source.VideoPacket;

public class Act_Monitor extends ParentActivity  implements View.OnTouchListener, FNRelayServer.NxRelayCallback
{
    MultiScrView MultiScrView;
    private lib_DeviceInfo connInfo;
    private int mMonitorMode;
    private ProgressDialog progressDialog;
    private Vector<Vector<VideoPacket>> vFrameBuffer;
    private PacketSource paketSource = null;
    private int[] mScrCHMask = null;
    private int MAX_TOTAL_BUF_CNT = 66;
    private int MIN_TOTAL_BUF_CNT = 33;
    private Handler mUIHandler = new Handler();
    private int mnCurPSpeed = 1;
    private boolean bSkipVideo = true;
    private boolean bFullMode = false;
    private int m_pbLastDate = 0;
    private int m_pbLastTime = 0;
    private int m_pbUnitTime = 0;
    private int vodDirection = lib_Play_Direction.FORWARD;
    public String[] mStrPosText = null;
    private long globalTime = 0L;
    private long prevGlobalTime = 0L;
    public boolean mbExternalPause = false;
    private boolean[] mbInternalPause = null;
    private boolean m_bUIDrawing = false;
    private boolean m_bCheckMsg = true;
    private int connecttype;
    TextView TimeTable;
    private boolean mbOSD_On;
    private boolean mbHD_On;
    private boolean mbUseIFrameView;

    // Per-channel thread: takes video packets from the channel's frame buffer,
    // paces playback, decodes frames and pushes the overlay text to the screen.
    class DecodeThread extends Thread
    {

        private int decoderFlag;
        boolean DThread_run = true;
        private Object mPauseLock = new Object();
        boolean mPaused = false;
        private VideoDecoder videoCodec = null;
        private Vector<VideoDecoderItem> vCodecList;
        String language;
        String[] mScrCorner=null;
        boolean mbRecoding = false;
        boolean mbRec = false;
        int   m_nCh = 0;
        long m_nCurrentTime, prevCurTimestamp;
        boolean m_bReadyData = false;
        int nskipskip=0;


        @Override
        public void run() {


            language = getResources().getConfiguration().locale.getLanguage();

            // For remote connections both buffer limits drop to 60/30. These are fields of the
            // activity, so every channel thread sees the change.
            if( connecttype > 0 ) {
                MAX_TOTAL_BUF_CNT = 60;
                MIN_TOTAL_BUF_CNT = 30;
            }

            while (DThread_run) {

                // Blocks until mPaused is false and the lock is notified. An interrupt only
                // re-checks mPaused; it never ends the thread.
                synchronized (mPauseLock) {
                    while (mPaused) {
                        try {
                            mPauseLock.wait();
                        } catch (InterruptedException e) {
                        }
                    }
                }

                if (m_bUIDrawing) {
                    _sleep_(100);
                    m_bReadyData = false;
                    continue;
                }



                if (mbExternalPause || bSkipVideo) {
                    _sleep_(100);
                    m_bReadyData = false;
                    continue;
                }

                // Only channels marked as used (1) are decoded
                if (mScrCHMask[m_nCh] != 1) {
                    m_bReadyData = false;
                    _sleep_(100);
                    continue;
                }
                Vector<VideoPacket> vFBCh = vFrameBuffer.get(m_nCh);
                if (vFBCh.size() > 0) {
                    if (mMonitorMode == lib_Play_Mode.VODMODE) {
                        if( !connInfo.mbVODMultiSync) {
                            // Pause the source when the buffer is full, resume it when it drains
                            int MaxVal = MAX_TOTAL_BUF_CNT;
                            int MinVal = MIN_TOTAL_BUF_CNT;
                            // Hysteresis: the source for this channel is paused once the buffer
                            // reaches MaxVal and resumed only when it falls below MinVal. With
                            // 66/33, a paused channel stays paused from 66 packets down to 33, and
                            // resumes at 32.
                            if( !mbInternalPause[m_nCh] && vFBCh.size() >= MaxVal ) {
                                paketSource.requestInternalPauseContinue(m_nCh, false);
                                setInternalPauseContinue(m_nCh, true);
                            }
                            if( mbInternalPause[m_nCh] && vFBCh.size() < MinVal )  {
                                paketSource.requestInternalPauseContinue(m_nCh, true);
                                setInternalPauseContinue(m_nCh, false);
                            }
                        }
                    }

                    if ( vFBCh.size() == 0 ) {
                        m_bReadyData = false;
                        _sleep_(30);
                        continue;
                    }

                    if ( MultiScrView == null || MultiScrView.mSurfaceHolder == null ){
                        m_bReadyData = false;
                        _sleep_(30);
                        continue;
                    }


                    VideoPacket videoPacket =  null;
                    // The head packet is only peeked here. A continue inside this block leaves it
                    // queued for the next pass; it is removed further down, after pacing.
                    synchronized (vFBCh){
                        if( vFBCh.size() > 0 ) {
                            try {
                                videoPacket = vFBCh.get(0);
                            } catch (Exception e) {
                                e.printStackTrace();
                                m_bReadyData = false;
                                continue;
                            }
                        } else  {
                            m_bReadyData = false;
                            _sleep_(30);
                            continue;
                        }


                        // A packet from another channel is not removed, so this thread retries it
                        // every 30 ms.
                        if (videoPacket.ch != m_nCh ) {
                            m_bReadyData = false;
                            _sleep_(30);
                            continue;
                        }


                        // In VOD with I-frame view on, every non-I-frame is dropped without
                        // decoding.
                        if( mMonitorMode == lib_Play_Mode.VODMODE && mbUseIFrameView && videoPacket.packetType != lib_Frame_Type.IFRAME ){
                            vFBCh.removeElementAt(0);
                            m_bReadyData = false;
                            continue;
                        }

                        m_bReadyData = true;

                        prevCurTimestamp = m_nCurrentTime =  videoPacket.getTimeMilli();
                        // Frame thinning applies outside VOD, and in LIVE only when connecttype is
                        // negative. VOD, and LIVE with connecttype 0 or above, are paced by
                        // globalTime in the else branch.
                        if ( mMonitorMode != lib_Play_Mode.VODMODE && (mMonitorMode != lib_Play_Mode.LIVEMODE || connecttype<0) ) {

                            if( MultiScrView == null )
                                continue;

                            // Number of frames to skip between shown frames, by buffer fill
                            int nLTime = 0;

                            // In the 8- to 16-screen modes, nLTime grows with buffer depth: more
                            // than 35 packets gives 5, 21-35 gives 3, 11-20 gives 2, 6-10 gives 1,
                            // and 5 or fewer gives 0.
                            if (MultiScrView.mScrMode==lib_Scr_Mode.SCR8
                                    || MultiScrView.mScrMode==lib_Scr_Mode.SCR9
                                    || MultiScrView.mScrMode==lib_Scr_Mode.SCR10
                                    || MultiScrView.mScrMode==lib_Scr_Mode.SCR13
                                    || MultiScrView.mScrMode==lib_Scr_Mode.SCR16) {

                                if( vFBCh.size() > 35 ) {
                                    nLTime  = 5;
                                }
                                else if( vFBCh.size() <= 35 && vFBCh.size() > 20  ) {
                                    nLTime  = 3;
                                }
                                else if( vFBCh.size() <= 20 && vFBCh.size() > 10  ) {
                                    nLTime  = 2;
                                }
                                else if( vFBCh.size() <= 10 && vFBCh.size() > 5  ) {
                                    nLTime  = 1;
                                }

                            } else {

                                // In other modes, only more than 60 packets (10), or 31-60 packets
                                // wider than 1280 (2), cause thinning.
                                if( vFBCh.size() > 60 ) {
                                    nLTime  = 10;
                                }
                                else if( vFBCh.size() <= 60 &&  vFBCh.size() > 30 && videoPacket.width>1280  ) {
                                    nLTime  = 2;
                                }

                            }


                            // In steady state, one frame in nLTime+1 is shown. With nLTime 2,
                            // counts 1 and 2 are skipped and 3 is shown, then the counter
                            // restarts. Skipped frames are still dequeued and decoded; mbSkipImage
                            // only marks whether the view shows them.
                            if( nskipskip > nLTime ) {
                                // A missing view for the packet's channel ends this thread, not
                                // just this pass.
                                if( MultiScrView.mView[videoPacket.ch] == null )
                                    return;
                                MultiScrView.mView[videoPacket.ch].mbSkipImage = false;
                                nskipskip=0;
                            } else {
                                if( MultiScrView.mView[videoPacket.ch] == null )
                                    return;
                                MultiScrView.mView[videoPacket.ch].mbSkipImage = true;
                            }

                            nskipskip++;
                        }
                        else {
                            if( vodDirection == lib_Play_Direction.FORWARD) {

                                // The packet is due once the shared play clock globalTime has
                                // passed its timestamp. Until then, continue keeps it at the head.
                                long ds_gt =  globalTime - m_nCurrentTime;

                                if( connecttype > 0 ) {

                                    if( MultiScrView == null )
                                        continue;
                                    // With connecttype above 0 and fewer than 75 queued packets,
                                    // the loop is slowed. Single screen waits 20 ms unless HD is
                                    // on; the 8- to 16-screen modes wait 10 ms; other modes wait
                                    // 20 ms.
                                    if( connecttype > 0 && MultiScrView.mScrMode == lib_Scr_Mode.SCR1 ) {
                                        if( !mbHD_On && vFBCh.size() < 75 ) {
                                            _sleep_(20);
                                        }
                                    } else {
                                        if( connecttype > 0 && vFBCh.size() < 75 ) {
                                            if( MultiScrView.mScrMode==lib_Scr_Mode.SCR8
                                                    || MultiScrView.mScrMode==lib_Scr_Mode.SCR9
                                                    || MultiScrView.mScrMode==lib_Scr_Mode.SCR10
                                                    || MultiScrView.mScrMode==lib_Scr_Mode.SCR13
                                                    || MultiScrView.mScrMode==lib_Scr_Mode.SCR16 ) {
                                                _sleep_(10);
                                            }
                                            else {
                                                _sleep_(20);
                                            }
                                        }
                                    }

                                }

                                if (ds_gt > 0 ) {
                                    MultiScrView.mView[videoPacket.ch].mbSkipImage = false;
                                } else {
                                    continue;
                                }
                            } else {
                                // Backward play mirrors this: the packet waits while globalTime is
                                // still later than its timestamp.
                                if (globalTime > m_nCurrentTime ) {
                                    continue;
                                } else {
                                    MultiScrView.mView[videoPacket.ch].mbSkipImage = false;
                                }
                            }
                        }
                    }

                    synchronized (vFBCh) {
                        try {
                            // Removal happens only here, after the pacing checks above accepted
                            // the packet.
                            vFBCh.removeElementAt(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                    }

                    if (videoPacket != null) {
                        // Packets with zero width or height are discarded after removal, without
                        // decoding.
                        if (videoPacket.width * videoPacket.height == 0) {
                            _sleep_(30);
                            continue;
                        }
                        try {
                            // One VideoDecoder per thread holds one decoder instance per channel,
                            // size and decoder type. getDecoderID returns 0 when no instance
                            // exists yet. A new instance is listed in vCodecList so later packets
                            // of the same geometry reuse it; a resolution change therefore creates
                            // another instance.
                            if (videoCodec == null) {
                                videoCodec = new VideoDecoder();
                            }
                            long exist_id = getDecoderID(videoPacket.ch, videoPacket.width,
                                    videoPacket.height, videoPacket.decoderType);
                            if (exist_id == 0) {
                                VideoDecoderItem tempItem = new VideoDecoderItem();
                                tempItem.mID = videoCodec.createVideoDecoder(videoPacket.decoderType, decoderFlag);
                                tempItem.mWidth = videoPacket.width;
                                tempItem.mHeight = videoPacket.height;
                                tempItem.mCh = videoPacket.ch;
                                tempItem.mDecoderType = videoPacket.decoderType;
                                vCodecList.add(tempItem);
                                exist_id = tempItem.mID;
                                MultiScrView.mView[videoPacket.ch].SetVideoCodec(videoCodec, exist_id);
                            } else {
                                MultiScrView.mView[videoPacket.ch].SetVideoCodec(videoCodec, exist_id);
                            }

                            try {
                                int ret = videoCodec.decodeVideo(exist_id, videoPacket.data, videoPacket.len, videoPacket.width, videoPacket.height);
                                // A negative result is only logged. The overlay text below is
                                // still updated for the failed frame.
                                if (ret > -1) {
                                    MultiScrView.mView[videoPacket.ch].setSrcRatio(videoPacket.width, videoPacket.height);
                                    MultiScrView.mView[videoPacket.ch].SetDataReady(true);
                                } else {
                                    Log.d("[ACT_MONITOR]", "DECODE_FAIL_0--->  CH: " + videoPacket.ch + "    W:  " + videoPacket.width + "    H:  " + videoPacket.height);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                System.gc();
                                // The packet is already removed, so a decoder exception drops it.
                                continue;
                            }

                            // OSD visibility is synced on the UI thread after every decoded frame.
                            // The view is invalidated only when visibility actually changed.
                            mUIHandler.post(new Runnable() {
                                boolean bchanged = false;
                                @Override
                                public void run() {
                                    if(mbOSD_On) {
                                        if(!TimeTable.isShown()) {
                                            TimeTable.setVisibility(View.VISIBLE);
                                            TimeTable.bringToFront();
                                            bchanged = true;
                                        }
                                    } else {
                                        if(TimeTable.isShown()) {
                                            TimeTable.setVisibility(View.INVISIBLE);
                                            bchanged = true;
                                        }
                                    }
                                    if(bchanged) {
                                        TimeTable.postInvalidate();
                                        bchanged=false;
                                    }
                                }
                            });


                            // English shows the day first; other languages show year first.
                            String date_format = language.equalsIgnoreCase("en")?"dd/MM/yyyy  HH:mm:ss":"yyyy.MM.dd  HH:mm:ss";

                            if( mbRecoding ) {
                                String date_format2 = language.equalsIgnoreCase("en")?"ddMMyyyy_HHmmss":"yyyyMMdd_HHmmss";
                                String rec_date = getDate(videoPacket.getTimeMilli(), date_format2);
                                // Recording numbers channels from 1, while packets use 0-based ch.
                                Encoding_mp4(exist_id, videoPacket.width, videoPacket.height, rec_date, m_nCurrentTime, videoPacket.ch + 1);
                            }

                            // m_nCh equals videoPacket.ch here, since packets of other channels
                            // never pass the check above.
                            if( MultiScrView.mView[m_nCh] == null )
                                continue;

                            MultiScrView.mView[m_nCh].enableOSD(mbOSD_On);

                                String ch_name = String.format("%s", videoPacket.ch_title);

                                mScrCorner[0] = ch_name;

                                int nImageW = videoPacket.width;

                                // These widths are only relabelled for display, e.g. 704 is shown
                                // as 720. The decoder still uses the packet width.
                                if( videoPacket.width == 704 ) {
                                    nImageW = 720;
                                } else if( videoPacket.width == 944 ) {
                                    nImageW = 960;
                                } else if( videoPacket.width == 464  ) {
                                    nImageW = 480;
                                }

                                String res = String.format("%dX%d", nImageW, videoPacket.height);
                                boolean bStretch = false;

                                int nStretchImageNum = 0;


                                // 1280x1440 and 960x1080 frames are labelled at double width with
                                // "(L)" and flagged to be stretched as two images, e.g. 960x1080
                                // shows as "1920X1080(L)".
                                if( videoPacket.height == 1440 && videoPacket.width==1280) {

                                    res = String.format("%dX%d(L)", 2560, videoPacket.height);
                                    bStretch = true;
                                    nStretchImageNum=2;

                                }

                                if( videoPacket.height == 1080 && videoPacket.width==960) {

                                    res = String.format("%dX%d(L)", 1920, videoPacket.height);
                                    bStretch = true;
                                    nStretchImageNum=2;

                                }

                                MultiScrView.setStretchImageFlag(videoPacket.ch, bStretch?1:0, nStretchImageNum);

                                int nMode = getScrModeNum(MultiScrView.mScrMode);
                                // The resolution text is shown only when getScrModeNum reports a
                                // single screen.
                                if( nMode !=1  ) {
                                    res="";
                                }

                                String ptz = "";

                                m_pbLastDate = videoPacket.date;
                                m_pbLastTime = videoPacket.getTimeInt();
                                m_pbUnitTime = videoPacket.packetTime;

                                String mode = null;
                                if( mMonitorMode == lib_Play_Mode.VODMODE) {
                                    mode = "VOD";

                                    if( res.length() ==0 ){
                                        res = "";
                                    }
                                } else {
                                    if( connInfo.ptzExist[videoPacket.ch] )
                                        ptz = "PTZ";
                                    mode = "LIVE";
                                }


                                boolean bAdvancing=false;

                                // The time label only moves forward in play direction. bAdvancing
                                // is set when the packet is past the last time shown.
                                if (vodDirection == lib_Play_Direction.FORWARD) {
                                    if( videoPacket.getTimeMilli() > prevGlobalTime)
                                        bAdvancing = true;

                                    // After a VOD jump back of more than 5 s at speed level 1, the
                                    // reference is pulled to just after the packet. Example: last
                                    // shown 20,000 ms and packet 10,000 ms gives 10,500, so the
                                    // label resumes after 10,500 instead of freezing until 20,000.
                                    if( mMonitorMode == lib_Play_Mode.VODMODE &&
                                            prevGlobalTime - videoPacket.getTimeMilli() > 5000 && mnCurPSpeed==1)  {
                                        prevGlobalTime = videoPacket.getTimeMilli() + 500;
                                    }


                                } else {

                                    // In backward play, 0 means nothing has been shown yet. The
                                    // large value makes the first packet count as advancing.
                                    if( prevGlobalTime==0)
                                        prevGlobalTime = 60000000000000L;

                                    if( videoPacket.getTimeMilli() < prevGlobalTime)
                                        bAdvancing = true;
                                }


                                String SpeedTxt= "";

                                // Speed level n shows 2^(n-1), negated for negative levels: 3
                                // gives "4X", 9 gives "256X", -3 gives "-4X". The leading spaces
                                // shrink as digits grow. Level 0 and levels beyond ±9 show no
                                // speed text.
                                if( mMonitorMode == lib_Play_Mode.VODMODE ) {

                                        if (mnCurPSpeed >= 1 && mnCurPSpeed < 5)
                                            SpeedTxt= String.format("       %dX", (int)Math.pow(2, (mnCurPSpeed-1)));
                                        else if ( mnCurPSpeed >= 5 && mnCurPSpeed < 8)
                                            SpeedTxt= String.format("     %dX", (int)Math.pow(2, (mnCurPSpeed-1)));
                                        else if (mnCurPSpeed >= 8 && mnCurPSpeed < 10)
                                            SpeedTxt= String.format("   %dX", (int)Math.pow(2, (mnCurPSpeed-1)));
                                        else if (mnCurPSpeed <= -1 && mnCurPSpeed > -5)
                                            SpeedTxt= String.format("      %dX", ((int)Math.pow(2, ((mnCurPSpeed*-1)-1))*-1));
                                        else if (mnCurPSpeed <= -5 && mnCurPSpeed > -8)
                                            SpeedTxt= String.format("     %dX", ((int)Math.pow(2, ((mnCurPSpeed*-1)-1))*-1));
                                        else if (mnCurPSpeed <= -8 && mnCurPSpeed > -10)
                                            SpeedTxt= String.format("  %dX", ((int)Math.pow(2, ((mnCurPSpeed*-1)-1))*-1));

                                }
                                final String v_dt = getDate(videoPacket.getTimeMilli(), date_format) + SpeedTxt;

                                // The label is posted only for packets later than getMinGT() that
                                // advance the time. The first such update also closes the progress
                                // dialog once, via m_bCheckMsg.
                                if( videoPacket.getTimeMilli() > getMinGT() && bAdvancing) {

                                    mUIHandler.post(new Runnable() {
                                        @Override
                                        public void run() {

                                            if( m_bCheckMsg && progressDialog != null ) {
                                                if( progressDialog.isShowing() ) {
                                                    showProgressiveMsg("", false);
                                                    m_bCheckMsg = false;
                                                }
                                            }

                                            TimeTable.setText(v_dt.toString());
                                            TimeTable.postInvalidate();
                                        }
                                    });
                                    prevGlobalTime = videoPacket.getTimeMilli();
                                }

                                // In full mode the corner shows LIVE or VOD; otherwise it shows
                                // PTZ or nothing. Recording overrides both with REC.
                                String vd_mode = bFullMode? mode:ptz;

                                if (mbRecoding) {
                                    vd_mode = String.format("REC");
                                    MultiScrView.mView[videoPacket.ch].setRecFlag(true);
                                } else {
                                    if( MultiScrView.mView[videoPacket.ch].mbRec )
                                        MultiScrView.mView[videoPacket.ch].setRecFlag(false);
                                }

                                // Corner slots: 0 channel title, 1 mode, 5 resolution; the others
                                // are cleared. The array belongs to this thread and is handed over
                                // under the MultiScrView lock.
                                mScrCorner[0] = ch_name;
                                mScrCorner[1] = vd_mode;
                                mScrCorner[2] = "";
                                mScrCorner[3] = "";
                                mScrCorner[4] = "";
                                mScrCorner[5] = res;
                                mScrCorner[6] = "";

                            synchronized (MultiScrView) {
                                MultiScrView.putImageTimestamp(videoPacket.ch, exist_id, mScrCorner, mStrPosText);
                            }

                            checkdecodefps(videoPacket.ch);
                            // Releases the packet payload once the frame has been drawn into the
                            // view.
                            videoPacket.data = null;

                        } catch (Exception e) {
                            // Any failure in decoding or overlay drops this packet and the loop
                            // goes on.
                            System.gc();
                        }

                    }
                } else {

                    // With the buffer empty, a channel left internally paused is resumed so its
                    // source refills it.
                    if( mMonitorMode == lib_Play_Mode.VODMODE &&
                            !connInfo.mbVODMultiSync) {
                        if( mbInternalPause[m_nCh] ) {
                            paketSource.requestInternalPauseContinue(m_nCh, true);
                            setInternalPauseContinue(m_nCh, false);
                            _sleep_(30);
                        }
                    }

                    m_bReadyData = false;
                }
            }
        }

    }
}
