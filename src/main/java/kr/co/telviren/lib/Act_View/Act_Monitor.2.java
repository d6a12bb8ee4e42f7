package kr.co.telviren.lib.Act_View;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.view.Display;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbeza.mprms.lib.FNRelayServer;
import java.io.File;
import java.util.Vector;

import kr.co.telviren.lib.AppMain;
import kr.co.telviren.lib.ParentActivity;
import kr.co.telviren.lib.R;
import kr.co.telviren.lib.lib_DeviceInfo;
import kr.co.telviren.lib.lib_Play_Mode;
import kr.co.telviren.lib.lib_Scr_Mode;

/**
 * Live and playback monitoring screen that receives touch input and P2P relay callbacks.
 */
public class Act_Monitor extends ParentActivity
        implements
        View.OnTouchListener,
        FNRelayServer.NxRelayCallback
{
    // Web/P2P 접속 사항 및 Agent의 명령 처리를 위해 Handler 추가
    private static Handler			mMsgHandler;
    /**
     * Static, so one relay instance is shared and reused across activity instances once created.
     */
    public static FNRelayServer mRelay = null;							// P2P 모듈을 쉽게 사용하기 위해 만들어진 class

    MultiScrView 					MultiScrView;
    private AppMain 				app;
    private lib_DeviceInfo 			connInfo;
    File							file;
    String							path;
    File							savefile;

    private int[]					mScrCHMask				= null;			// 각각의 화면에 할당되어 있는 CH No.
    private boolean					bUseAudio				= false;		// 환경 설정값: Audio 사용 여부

    private Vector<DecodeThread>	decodingTask;
    private int						camCount				= 16;			// DVR channel count
    private AlertDialog 			alertDialog 			= null;
    private AlertDialog.Builder 	alertDialogBuilder 		= null;
    private int						mMonitorMode;									// Monitoring Mode
    private Handler 				mUIHandler 				= new Handler();
    private GestureDetector 		gestureDetector 		= null;
    private boolean					bFullMode				= false;
    private int						m_pbLastDate			= 0;				// 실질적으로 PAUSE될 때 까지의 날짜값
    private int						m_pbLastTime			= 0;				// 실질적으로 PAUSE될 때 까지의 시간값
    private int						dvrid					= -1;			// DVR ID
    lib_Scr_Mode 					prevScrMode				= lib_Scr_Mode.SCR4;
    lib_Scr_Mode					curScrMode				= lib_Scr_Mode.SCR4;
    int								prevFirstScrNo			= -1;			// 확대 전 보던 첫 index
    int								prevFocusScrNo			= -1;			// 확대 전 보던 포커스 index
    private Bitmap					bmpCHLogo 				= null;
    private boolean 				bInstStatusSaved 		= false;		// 화면 회전회 회전 전 상태가 저장되는지를 나타냄
    private boolean 				bP2PConnect_for_UI		= false;
    public String[] mStrPosText 	= null;		// POS 입력값
    private boolean	bUsePosDisp 	= false;		// 환경 설정값
    private boolean bUseOriginalRatio = true;
    private int						mnEventConn				= 0;
    private boolean[]				mbInternalPause			= null;
    private int[]					mnbufChkCnt				= null;
    private boolean					m_bCheckMsg				= true;
    private int						connecttype;
    private boolean					bTrytoP2P;
    private String					P2PUID;
    TextView						TimeTable;
    TextView						page_display;
    private boolean					mbHD_On;
    private boolean					mbUseIFrameView;
    private boolean					mReceivedRecinfo;
    private boolean					mbCaptureSaving;
    boolean							mbPortFull;
    public boolean					isFullScreen;
    boolean							mbChangeLayout;
    private boolean					mb_user_RecStop;
    public int						global_interval;
    Uri								mSaveVideoUri;
    private int						mP2PErrNo;
    boolean							isKeyboardShow;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        path = this.getFilesDir().getAbsolutePath();
        this.file = new File(path);
        savefile = new File(path + "/relayTitle.txt");

        // 화면 회전회 회전 전 상태가 저장되는지를 나타냄
        if (savedInstanceState != null)
            bInstStatusSaved = true;
        else
            bInstStatusSaved = false;
        app = (AppMain) getApplication();
        app.openDB();
        app.db.readDB();
        Intent intent = getIntent();

        // 타이틀 바 제거
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager windowManager = getWindowManager();
        int nBmpSize				= Math.min(352, 240);

        BitmapFactory.Options opt 	= new BitmapFactory.Options();
        opt.inJustDecodeBounds 		= false;
        opt.inPurgeable 			= true;
        opt.inSampleSize 			= nBmpSize;
        opt.inDither 				= false;

        bFullMode = false;

        bmpCHLogo = BitmapFactory
                .decodeResource(getResources(), R.drawable.h_logo);

        // Returns before any content view is set.
        if (windowManager == null) {
            return;
        }

        SharedPreferences defaultPref 	= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        bUseAudio 						= defaultPref.getBoolean("USE_AUDIO", false);
        bUsePosDisp 					= defaultPref.getBoolean("USE_POS_DISPLAY", false);
        bUseOriginalRatio 				= false;
        mbUseIFrameView 				= defaultPref.getBoolean("USE_I_FRAME_VIEW", false);
        mbHD_On							= defaultPref.getBoolean("USE_HIQ", false);
        mbPortFull 						= defaultPref.getBoolean("PORT_FULL_MODE", false);

        int orientation 				= getResources().getConfiguration().orientation;

        // Portrait-full mode uses the portrait layout and locks portrait even when started in
        // landscape. bFullMode is true only for the landscape layout.
        if(orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mbPortFull){
                setContentView(R.layout.actx_monitor_port_full);
                setRequestedOrientation(Configuration.ORIENTATION_PORTRAIT);
            } else {
                setContentView(R.layout.actx_monitor_port);
            }
            bFullMode = false;
        } else {
            if (mbPortFull){
                setContentView(R.layout.actx_monitor_port_full);
                setRequestedOrientation(Configuration.ORIENTATION_PORTRAIT);
                bFullMode = false;
            } else {
                setContentView(R.layout.actx_monitor_land);
                bFullMode = true;
            }
        }
        setAutoSleep();

        MultiScrView                   	= (MultiScrView) findViewById(R.id.MultiScrView);
        MultiScrView.setPortFull(mbPortFull);
        MultiScrView.setFullScreen(isFullScreen);
        // The GLES version must be set before setRenderer, and the render mode after it. The view
        // is its own renderer and draws only when a render is requested.
        MultiScrView.setEGLContextClientVersion(2);
        MultiScrView.setRenderer(MultiScrView);
        MultiScrView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        if (savedInstanceState == null) {
            mMonitorMode 		= intent.getIntExtra("PLAYMODE", lib_Play_Mode.LIVEMODE);
            m_pbLastDate 		= intent.getIntExtra("PBDATE", 0);
            m_pbLastTime 		= intent.getIntExtra("PBTIME", 0);
            mnEventConn			= intent.getIntExtra("EVENTCONNECT", 0);

            // With no PREV_SCR_MODE extra, the default is 2 screens in portrait-full mode and 4
            // otherwise. Values not listed below leave both modes at SCR4.
            int nScrMode 		= intent.getIntExtra("PREV_SCR_MODE", mbPortFull ? 2 : 4);
            if (nScrMode == 1) {
                prevScrMode = lib_Scr_Mode.SCR1;
                curScrMode = lib_Scr_Mode.SCR1;
            } else if (nScrMode == 2) {
                prevScrMode = lib_Scr_Mode.SCR2;
                curScrMode = lib_Scr_Mode.SCR2;
            }else if (nScrMode == 4) {
                prevScrMode = lib_Scr_Mode.SCR4;
                curScrMode = lib_Scr_Mode.SCR4;
            }else if (nScrMode == 6) {
                prevScrMode = lib_Scr_Mode.SCR6;
                curScrMode = lib_Scr_Mode.SCR6;
            }else if (nScrMode == 8) {
                prevScrMode = lib_Scr_Mode.SCR8;
                curScrMode = lib_Scr_Mode.SCR8;
            }else if (nScrMode == 9) {
                prevScrMode = lib_Scr_Mode.SCR9;
                curScrMode = lib_Scr_Mode.SCR9;
            }else if (nScrMode == 10) {
                prevScrMode = lib_Scr_Mode.SCR10;
                curScrMode = lib_Scr_Mode.SCR10;
            }else if (nScrMode == 13) {
                prevScrMode = lib_Scr_Mode.SCR13;
                curScrMode = lib_Scr_Mode.SCR13;
            }else if (nScrMode == 16) {
                prevScrMode = lib_Scr_Mode.SCR16;
                curScrMode = lib_Scr_Mode.SCR16;
            }
            // The first and focused screen indexes both come from the same PREV_CH extra.
            prevFirstScrNo 		= intent.getIntExtra("PREV_CH", 0);
            prevFocusScrNo 		= intent.getIntExtra("PREV_CH", 0);
        } else {
            mMonitorMode = savedInstanceState.getInt("PLAYMODE", lib_Play_Mode.LIVEMODE);
            m_pbLastDate = savedInstanceState.getInt("PBDATE", 0);
            m_pbLastTime = savedInstanceState.getInt("PBTIME", 0);
            mnEventConn = savedInstanceState.getInt("EVENTCONNECT", 0);

            // On recreation only prevScrMode is restored, so curScrMode keeps its field default
            // SCR4. The view is reinitialised with prevScrMode for both modes.
            int scrmode = savedInstanceState.getInt("PREVSCRMODE", 0);
            if (scrmode == 1) {
                prevScrMode = lib_Scr_Mode.SCR1;
            } else if (scrmode == 2) {
                prevScrMode = lib_Scr_Mode.SCR2;
            } else if (scrmode == 4) {
                prevScrMode = lib_Scr_Mode.SCR4;
            } else if (scrmode == 6) {
                prevScrMode = lib_Scr_Mode.SCR6;
            } else if (scrmode == 8) {
                prevScrMode = lib_Scr_Mode.SCR8;
            } else if (scrmode == 9) {
                prevScrMode = lib_Scr_Mode.SCR9;
            } else if (scrmode == 10) {
                prevScrMode = lib_Scr_Mode.SCR10;
            } else if (scrmode == 13) {
                prevScrMode = lib_Scr_Mode.SCR13;
            } else if (scrmode == 16) {
                prevScrMode = lib_Scr_Mode.SCR16;
            }
            prevFirstScrNo 		= savedInstanceState.getInt("PREVFIRSTSCREENNO",0);
            prevFocusScrNo 		= savedInstanceState.getInt("PREVFOCUSSCREENNO",0);
            MultiScrView.InitMultiView(prevScrMode, prevScrMode,
                    prevFirstScrNo, prevFocusScrNo);
        }

        // An event connection (1 or 2) forces single-screen view on PREV_CH with SCR4 as the mode
        // to return to. It overrides both the intent and the saved-state values, and it reads the
        // intent even after recreation.
        if(mnEventConn == 1)
        {
            prevScrMode = lib_Scr_Mode.SCR4;
            curScrMode = lib_Scr_Mode.SCR1;
            prevFirstScrNo = intent.getIntExtra("PREV_CH",0);
            prevFocusScrNo = intent.getIntExtra("PREV_CH",0);
            MultiScrView.InitMultiView(curScrMode, prevScrMode,
                    intent.getIntExtra("PREV_CH",0),
                    intent.getIntExtra("PREV_CH",0));

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                Button private_btn = (Button)findViewById(R.id.header_prev);
                private_btn.setBackgroundResource(R.drawable.header_left_prev);
                private_btn.setText(R.string.header_left_prev);
            }
        }
        else if(mnEventConn == 2)
        {
            prevScrMode = lib_Scr_Mode.SCR4;
            curScrMode = lib_Scr_Mode.SCR1;
            prevFirstScrNo = intent.getIntExtra("PREV_CH",0);
            prevFocusScrNo = intent.getIntExtra("PREV_CH",0);
            MultiScrView.InitMultiView(curScrMode, prevScrMode,
                    intent.getIntExtra("PREV_CH",0),
                    intent.getIntExtra("PREV_CH",0));

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                Button private_btn = (Button)findViewById(R.id.header_prev);
                private_btn.setBackgroundResource(R.drawable.header_left_prev);
                private_btn.setText(R.string.header_left_prev);
            }
        }

        // The five POS lines start as empty strings, never null.
        mStrPosText 					= new String[5];
        for (int i = 0; i < 5; i++) {
            mStrPosText[i] 				= "";
        }

        // 컨트롤 초기화
        initUI();
        // Push notification UI is set only outside portrait-full mode.
        if (!mbPortFull)
        {
            setUI_PushNoti(true);
        }

        dvrid 							= intent.getIntExtra("DVRID", 0);
        try {
            // DB에서 DVR접속 정보 가져옴
            connInfo					= app.db.lib_DeviceList.getDVR(dvrid);
        } catch (Exception e) {
        }
        // An OutOfMemoryError from setting the logo is caught so creation continues.
        try {
            MultiScrView.setLogoImage(bmpCHLogo);
            if (prevScrMode == lib_Scr_Mode.SCR1) {
                MultiScrView.setOrg_ratio(false);
            } else {
                MultiScrView.setOrg_ratio(false);
            }
        } catch (OutOfMemoryError e) {
            System.gc();
        }

        // Event connections without site info stop here, before the gesture detector, the timers
        // and the message handler are set up.
        if( (mnEventConn == 1 || mnEventConn == 2) && connInfo == null){
            executeReminder(getString(R.string.msg_not_found_site_info), true);
            return ;
        }

        gestureDetector = new GestureDetector(this, new SimpleGestureListener());

        // Digital zoom is enabled only in single-screen mode.
        if (getScrModeNum(MultiScrView.mScrMode) == 1) {
            SetDZoom(true);
        } else {
            SetDZoom(false);
        }

        if (connInfo != null) {
            mP2PErrNo 					= 0;
            // checkP2P must run before connect() because it can rewrite connInfo's address and
            // port and sets connecttype.
            checkP2P(connInfo.siteIP);
            connect(savedInstanceState == null);
        }

        // Set after checkP2P so it sees connecttype: 32 for direct connections, 31 for P2P. When
        // connInfo is null, connecttype keeps its default 0, so the interval is 32.
        global_interval 			= (connecttype == 0 ? 32: 31);
        TimerMethod();
        TimerCheck_Method();

        setFullScrMode(bFullMode);

        // 현재 상태에 따라 UI 컨트롤에 반영
        checkUI();

        // Assumes mView holds at least camCount (16) entries.
        for (int i = 0; i < camCount; i++) {
            // 첫 Data 인지 여부 초기화
            MultiScrView.mView[i].setFirstData(true);
        }

        // Status
        TimeTable 						= (TextView) findViewById(R.id.Txt_GlobalTime);
        TimeTable.setTextColor(Color.rgb(230, 230, 230));
        page_display 					= (TextView) findViewById(R.id.page_display);
        mReceivedRecinfo                = false;

        // Message codes: 10000 is a capture result (obj is a path, "EMPTY_IMAGE" or empty; arg1 is
        // the channel). 60000 is a recording stop (obj is the full path). 20000 and 30000 resume
        // the decoder at index arg1. 40000 reopens channels at the last paused date and time.
        // 50000 re-applies the layout. 70000 hides the progress message.
        mMsgHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 10000) {
                    String results   		= (String) msg.obj;
                    String strMsg 			= "";
                    showProgressiveMsg("", false);
                    if (results.equals("EMPTY_IMAGE")) {
                        strMsg 				= getString(R.string.bt_live_scr_capture) + "(FAIL)";
                    } else {
                        if (results.length() > 0) {
                            strMsg 			= "[" + getString(R.string.txt_capture_ch) + msg.arg1 + "]"
                                    + getString(R.string.bt_live_scr_capture) + "(OK)\n"
                                    + results;

                            try {
                                // 사진찍었을때 갤러리에 반영
                                if (Build.VERSION.SDK_INT < 29) //Android 10: SCOPED STORAGE
                                    Act_Monitor.addVideoToGallery(Act_Monitor.this.getApplicationContext(),results , "","",0);
                            }
                            catch(Exception ignore)
                            {

                            }

                        } else {
                            strMsg 				= getString(R.string.bt_live_scr_capture) + "(FAIL)";
                        }
                    }

                    showToastMsg(strMsg, true);
                    mbCaptureSaving 			= false;
                }
                else if (msg.what == 60000)
                {
                    final String fullpath 	= (String) msg.obj;
                    // A stop the user did not request only shows a toast. A user stop offers a
                    // dialog to open the file.
                    if (mb_user_RecStop == false)
                    {
                        final String strMsg = getString(R.string.msg_stop_rec) + fullpath;
                        showToastMsg(strMsg, true);
                    }
                    else
                    {
                        try {
                            // Earlier dialog references are dropped before a new dialog is built,
                            // so the button handlers always dismiss the current one.
                            if (alertDialog != null) {
                                alertDialog = null;
                            }
                            if (alertDialogBuilder != null) {
                                alertDialogBuilder = null;
                            }
                            alertDialogBuilder = new AlertDialog.Builder(Act_Monitor.this, R.style.MyAlertDlgStyle);
                            alertDialogBuilder.setCancelable(true);
                            alertDialog = alertDialogBuilder
                                    .setMessage(
                                            getString(R.string.dlg_save_mp4_title)
                                                    + " "
                                                    + fullpath
                                                    + getString(R.string.dlg_save_mp4_open))
                                    .setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    alertDialog.dismiss();
                                                    alertDialog = null;
                                                    Intent intent = new Intent(
                                                            android.content.Intent.ACTION_VIEW);
                                                    // NEW_TASK is needed because the viewer is started
                                                    // from the application context, not from an
                                                    // activity.
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    // Lets the viewer app read the content URI.
                                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                                    File newFile = new File(fullpath);
                                                    Uri contentUri;
                                                    // The URI depends on the API level: a file URI
                                                    // before 24; a FileProvider URI for 24 to 28, whose
                                                    // authority must match the manifest provider; and on
                                                    // 29 and above mSaveVideoUri, which must already
                                                    // hold the saved video's content URI.
                                                    if (Build.VERSION.SDK_INT < 24)
                                                        contentUri = Uri.fromFile(newFile);
                                                    else if (Build.VERSION.SDK_INT >= 29)
                                                        contentUri = mSaveVideoUri;
                                                    else
                                                        contentUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", newFile);
                                                    intent.setDataAndType(contentUri, "video/*");

                                                    getApplicationContext().startActivity(intent);
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                }
                                            })
                                    .setNegativeButton("Cancel",
                                            new DialogInterface.OnClickListener() {
                                                // 레이어를 제거한다.
                                                public void onClick(DialogInterface dialog, int which) {
                                                    alertDialog.dismiss();
                                                    alertDialog = null;
                                                }
                                            }).show();

                        } catch (Exception e) {
                            return;
                        }
                    }
                }
                else if(msg.what == 20000) {
                    DecodeThread decoder = decodingTask.get(msg.arg1);
                    if (decoder.isPaused()) {
                        decoder.onResume();
                    }
                } else if(msg.what == 30000){
                    // Ignores the message when decoders are not set up or the channel index is
                    // negative.
                    if(decodingTask == null || msg.arg1 < 0){
                        return;
                    }
                    DecodeThread decoder = decodingTask.get(msg.arg1);

                    // Only a paused decoder is resumed, marked as having no data, and has its
                    // recording stopped if it was recording.
                    if(decoder.isPaused()) {
                        decoder.onResume();
                        decoder.mIsNodata = true;
                        if(decoder.IsRec())
                            onRecordingStop();
                    }
                }
                else if(msg.what == 40000){
                    mUIHandler.post(new Runnable()
                    {
                        public void run()
                        {
                            showProgressiveMsg("Wait a moment!", true);
                            m_bCheckMsg = true;
                        }
                    });
                    // clear decode buffer
                    clearBufferAll();
                    openCH(m_pbLastDate, m_pbLastTime);
                }
                else if(msg.what == 50000)
                {
                    // Relayouts only when a layout change is pending; the flag is cleared after
                    // the relayout.
                    if(!mbChangeLayout)
                        return;

                    clearBufferAll();

                    setScrMode(MultiScrView.mScrMode, true, true,
                            true);
                    mbChangeLayout 		= false;
                }
                else if(msg.what == 70000)
                {
                    showProgressiveMsg("", false);
                }
            }
        };

        mMsgHandler.sendEmptyMessageDelayed(0, 1000);

        View activityRootView = findViewById(R.id.parentView);
        try {
            activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout()  {
                    LinearLayout relayPanel = (LinearLayout) findViewById(R.id.relay_panel);
                    if (relayPanel != null && relayPanel.isShown()) {
                        Rect r = new Rect();

                        //r will be populated with the coordinates of your view that area still visible.
                        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                        Rect wBody = new Rect();
                        Display display = getDisplay();
                        display.getRectSize(wBody);
                        // The keyboard height is the display height minus the bottom of the
                        // visible frame. For example, a 1920 px display with a visible bottom of
                        // 1100 gives 820, which is over 200, so the keyboard counts as shown.
                        int keypadHeight = wBody.bottom - r.bottom;

                        if (keypadHeight > 200) {
                            // isKeyboardShow makes the footers change only on a shown/hidden
                            // transition, not on every layout pass. This happens only while
                            // relay_panel is visible.
                            if(isKeyboardShow == false) {
                                isKeyboardShow = true;
                                findViewById(R.id.layout_port_footer).setVisibility(View.GONE);
                                findViewById(R.id.layout_port_footer_sub).setVisibility(View.GONE);
                                findViewById(R.id.layout_quick_search).setVisibility(View.GONE);
                            }
                        } else {
                            if(isKeyboardShow == true) {
                                isKeyboardShow = false;
                                findViewById(R.id.layout_port_footer_sub).setVisibility(View.INVISIBLE);
                                findViewById(R.id.layout_quick_search).setVisibility(View.INVISIBLE);
                                findViewById(R.id.layout_port_footer).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });
        }catch (Exception e)
        {
        }
    }

    /**
     * Returns null when the URI has no extension or the extension has no known MIME type.
     */
    public static String getMimeType(String uri) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    public void checkP2P(String site) {
        // A site with a dot, or one whose length is neither 20 nor 22, is a direct address:
        // connecttype stays 0 and the P2P relay is not started. Only 20- or 22-character dotless
        // strings are treated as a P2P UID.
        if(site.contains(".") || (!(site.length() == 20 || site.length() == 22))){
            connecttype 		= 0;
            bP2PConnect_for_UI 	= false;
            return;
        }

        FNRelayServer.InitP2PAgent(4);
        if (mRelay == null)
            mRelay 				= new FNRelayServer();

        mRelay.setRelayCallback(this);

        connInfo.siteIP 		= "127.0.0.1";

        // A p2pType other than 1 or 2 starts no service and keeps sitePort, but the code below
        // still marks the connection as P2P.
        switch(connInfo.p2pType) {
            case 1:
                connInfo.sitePort = mRelay.startService2(mRelay.mId, site, 10000,  false, 0);
                P2PUID 			= site;
                // bTrytoP2P flips on every call: the first call sets it true, the next sets it
                // false.
                if (!bTrytoP2P) {
                    bTrytoP2P 	= true;
                } else {
                    bTrytoP2P 	= false;
                    break;
                }
                break;
            case 2:
                connInfo.sitePort = mRelay.startService(mRelay.mId, site, 10000);
                P2PUID 			= site;
                if (!bTrytoP2P) {
                    bTrytoP2P 	= true;
                } else {
                    bTrytoP2P 	= false;
                    break;
                }
                break;
        }
        connecttype 			= 1;
        bP2PConnect_for_UI 		= true;

    }

    /**
     * Sizes all per-channel arrays to nMaxCh. Any array indexed by channel must be allocated here
     * before use; mnbufChkCnt relies on Java's zero default.
     */
    public void initArray(int nMaxCh)
    {
        mScrCHMask 				= new int[nMaxCh];
        mbInternalPause 		= new boolean[nMaxCh];
        mnbufChkCnt 			= new int[nMaxCh];
        for (int i = 0; i < nMaxCh; i++)
        {
            mScrCHMask[i] 			= 0;
            mbInternalPause[i] 		= false;
        }

        MultiScrView.setMaxCh(nMaxCh);
    }
    /**
     * Shows or hides the status bar by toggling the window's fullscreen flag.
     */
    public void hideStatusBar(boolean hide)
    {
        if (hide) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
