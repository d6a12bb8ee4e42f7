package kr.co.telviren.lib.Act_View;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioTrack;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.jalbeza.mprms.lib.FNRelayServer;
import com.lib.core.audio.decoder.AudioDecoder;
import com.lib.core.audio.decoder.AudioDecoderItem;
import com.lib.core.video.decoder.VideoDecoder;
import com.lib.core.video.decoder.VideoDecoderItem;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

import kr.co.telviren.lib.AppMain;
import kr.co.telviren.lib.CustomHorizontalScrollView;
import kr.co.telviren.lib.Encoder_Listener;
import kr.co.telviren.lib.ParentActivity;
import kr.co.telviren.lib.R;
import kr.co.telviren.lib.audioAlertDlg;
import kr.co.telviren.lib.codec.error.mFocusError;
import kr.co.telviren.lib.lib_AudioEncoder;
import kr.co.telviren.lib.lib_Cmd;
import kr.co.telviren.lib.lib_DeviceInfo;
import kr.co.telviren.lib.lib_EventItem_Ex;
import kr.co.telviren.lib.lib_Frame_Type;
import kr.co.telviren.lib.lib_Play_Direction;
import kr.co.telviren.lib.lib_Play_Mode;
import kr.co.telviren.lib.lib_Result_Code;
import kr.co.telviren.lib.lib_Scr_Mode;
import kr.co.telviren.lib.lib_Stream_Pause_Flag;
import kr.co.telviren.lib.lib_remote_set;
import kr.co.telviren.lib.nLoginStatus;
import kr.co.telviren.lib.network.NetCore;
import kr.co.telviren.lib.source.AudioPacket;
import kr.co.telviren.lib.source.MetaPacket;
import kr.co.telviren.lib.source.POSPacket;
import kr.co.telviren.lib.source.PacketSource;
import kr.co.telviren.lib.source.PacketSource_Listener;
import kr.co.telviren.lib.source.ThermalPacket;
import kr.co.telviren.lib.source.VideoPacket;
import kr.co.telviren.lib.util.AvcEncoder;
import kr.co.telviren.lib.util.H264ToAvi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Live and playback monitor screen. It also receives relay-server callbacks and touch events for
 * its views.
 * <p>
 * Live and playback monitoring screen that receives touch input and P2P relay callbacks.
 * <p>
 * Full-screen monitor for live and playback streams. It owns the decode threads, the frame queues
 * and the two-way audio path, and tears all of them down in term().
 * <p>
 * Monitor screen that switches the split-screen layout, toggles two-way audio, shows the relay
 * panel and runs PTZ mode. It also receives the relay server callbacks and touch events on the
 * video view.
 * <p>
 * Activity whose PTZ pad turns touches into numbered PTZ and menu commands for the screen that has
 * focus.
 * <p>
 * Activity that checks decode buffers and connection liveness on a 33 ms timer and builds up to 16
 * relay controls.
 * <p>
 * Screen that keeps up to 16 relay titles per site and saves them in a JSON file shared by all
 * sites, keyed by connInfo.siteName.
 */
public class Act_Monitor extends ParentActivity implements
        View.OnTouchListener,			// 일반 click event
        FNRelayServer.NxRelayCallback {

    /**
     * Handler message codes. Each must stay distinct so the handler can tell them apart.
     */
    public static final int MSG_RECV_FRAME = 20000;
    public static final int MSG_CAPTURE_RESULT = 10000;
    public static final int MSG_RECV_NOT_FOUND = 30000;
    public static final int MSG_RECV_SCROLL_FINSH = 40000;
    public static final int MSG_CALL_SURFACECHANGED = 50000;
    public static final int MSG_REC_RESULT = 60000;
    public static final int MSG_PROGRESS_UPDATE = 70000;
    public static final String DEBUG_TAG="[ACT_MONITOR]";
    private AppMain app;

    // MultiScreen Viewer.
	/**
	 * The field has the same name as its type, so MultiScrView.mFocusScrNo below reads this
	 * instance's member and the null checks apply to it.
	 */
    MultiScrView MultiScrView = null;

    BackgroundTask Bgtask;
    private PresetListViewAdapter adapter;
    private Vector<DecodeThread> decodingTask;
    // Monitoring Mode
    private int mMonitorMode;

    /**
     * file is the directory that saveRelayTitle creates before writing savefile, so savefile is
     * expected to sit inside it.
     */
    File file;
    File savefile;
    String path;
    ListView lvPreset;

    /**
     * There are sixteen relay toggles, each paired with the title view of the same number below.
     */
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
    TextView mRelayTitle1;
    TextView mRelayTitle2;
    TextView mRelayTitle3;
    TextView mRelayTitle4;
    TextView mRelayTitle5;
    TextView mRelayTitle6;
    TextView mRelayTitle7;
    TextView mRelayTitle8;
    TextView mRelayTitle9;
    TextView mRelayTitle10;
    TextView mRelayTitle11;
    TextView mRelayTitle12;
    TextView mRelayTitle13;
    TextView mRelayTitle14;
    TextView mRelayTitle15;
    TextView mRelayTitle16;

    /**
     * Stays null until a source is assigned, and the talkback send uses it without a check.
     */
// Instance variables
	/**
	 * Direction, zoom, focus and iris handlers call this without a null check, so it must be set
	 * before those buttons get a press.
	 */
    private PacketSource paketSource = null;
    private int prev_W = 0, prev_H = 0;

    // 각각의 화면에 할당되어 있는 CH No.
    /**
     * Null until a getOpenCHMask call fills it.
     */
	/* 열려있는 화면에 대한 표시 (1 = 열림) */
    private int[] mScrCHMask = null;

    // fps
    public int[] nFPS = new int[]{
            8, 5, 3, 2, 1
    };

	/* 사운드 재생 */
    AudioTrack mAudioTrack = null;
    long mIdAudio = 0;
    int mSizeminAudioBuf = 0;

	/**
	 * One frame buffer per channel, indexed by the packet's ch.
	 */
    private Vector<Vector<VideoPacket>> vFrameBuffer;
    // audio
    private Vector<AudioPacket> aFrameBuffer;
    private int mCurrDate, mCurrTime;

	/* 오디오 재생 상태 */
    private boolean mbAudioTrackInit = true;

    private boolean bSkipAudio = false;
    // 환경 설정값: Audio 사용 여부
    private boolean bUseAudio = false;
    private boolean bPlayAudio = false;
    private int nPlayAudioType = 4;


    private int MAX_TOTAL_BUF_CNT = 66;
    private int MIN_TOTAL_BUF_CNT = 33;
    public static final int MAX_TOT_RECEIVED_BUFF = 2400;
    public static final int MIN_TOT_RECEIVED_BUFF = 500;
    // DVR channel count
    private int camCount = 16;
    // Private Member
    private AlertDialog alertDialog = null;
    private AlertDialog.Builder alertDialogBuilder = null;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, which is
     * normally the main thread. Posted work therefore runs on the UI thread.
     */
    private Handler mErrorHandler = new Handler();
    private Handler mUIHandler = new Handler();
    private String strErrmsg = "";
    private boolean bPTZMode = false;
    private boolean bDZoomMode = false;
    private boolean bRelayMode = false;
    private boolean bScrMode = false;
    private GestureDetector gestureDetector = null;
	/**
	 * Holds the command of the last press by any button and is never cleared. A release before any
	 * press sends -1 + 100 = 99.
	 */
    /* PTZ(요청) */
    private int reqPTZCmd = -1;

    /**
     * Static, so every instance shares one handler, and the most recent assignment replaces it for
     * all of them.
     */
    // Web/P2P 접속 사항 및 Agent의 명령 처리를 위해 Handler 추가
    private static Handler mMsgHandler;

    /* PTZ(핀치줌) */
    private boolean bPinchMode = false;
    private int nPinchDist = 0;
    private int nWaitPinch = 0;
    private boolean bConnected = false;
    /**
     * Used as the lock and wait/notify monitor for pausing and resuming the stream.
     */
    /**
     * Callbacks set isContinue and notify on this object's monitor when a request completes.
     */
    private lib_Stream_Pause_Flag StreamPauseFlag = new lib_Stream_Pause_Flag();
    /**
     * Speed step: 1 is normal, 0 is pause, negatives are reverse; bounded by ±4, or ±9 for
     * multi-sync sources.
     */
    //현재 재생 속도 정보 - 초기 1배속
	/**
	 * Playback speed as a signed power of two, where 0 means paused.
	 */
    /* VOD(재생) */
    // 현재 재생 중인 속도
    private int mnCurPSpeed = 1;
    /**
     * Target step while a change is pending; onReqFastPlay reads it.
     */
    //재생속도 변경 때문에 임시 저장하는 변수
    // 요청 중인 재생 속도
    private int mnTmpPSpeed = 1;
    /**
     * Video stays skipped until a channel-open, search or extended-play reply completes.
     */
    private boolean bSkipVideo = true;
    // 초기진입시
    private boolean bFullMode = false;
    // 실질적으로 PAUSE될 때 까지의 날짜값
    //서버로 부터 받은 가장 Late 시간정보(재생타임테이블용)
    private int m_pbLastDate = 0;
    // 실질적으로 PAUSE될 때 까지의 시간값
    //서버로 부터 받은 가장 Late 시간정보
    private int m_pbLastTime = 0;
    private int m_pbUnitTime = 0;
    public boolean mbDrawable = false;
    private int vodDirection = lib_Play_Direction.FORWARD;
    private int tmpvodDirection = lib_Play_Direction.FORWARD;
    private int vodPlayMode = lib_Cmd.NORMALPLAY;
    // DVR ID
    private int dvrid = -1;
    /* 터치 시작/종료 화면번호 */
    private int nDnScrId = -1;
    private int nUpScrId = -1;
    lib_Scr_Mode prevScrMode = lib_Scr_Mode.SCR4;
    lib_Scr_Mode curScrMode = lib_Scr_Mode.SCR4;
    // 확대 전 보던 첫 index
    int prevFirstScrNo = -1;
    // 확대 전 보던 포커스 index
    int prevFocusScrNo = -1;
    private boolean bUserDisconn = false;
    private AlertDialog dlgDateTimePicker = null;
    private Bitmap bmpCHLogo = null;
    private boolean bNotate = false;
    // 화면 회전회 회전 전 상태가 저장되는지를 나타냄
    private boolean bInstStatusSaved = false;
    /**
     * This is the number of replies still awaited for nReqCmd. NONE in nReqCmd means no request is
     * pending.
     */
    private int nReqCnt = 0;
    private int nReqCmd = lib_Cmd.NONE;
    private boolean bPaused = false;
    private boolean bP2PConnect_for_UI = false;
    // POS 입력값
    //POS Text List
    public String[] mStrPosText = null;
    private int nPosDataCnt = 0;
    private boolean bPosChanged = false;
    private boolean bSkipPos = true;
    // 환경 설정값
    private boolean bUsePosDisp = false;
    private boolean bUseOriginalRatio = true;
    private boolean bUseAutoSleep = false;
    private boolean mbShowFunctBar = true;
    private boolean mbShowQSBar = false;
    private int mnEventConn = 0;
    public long tempPrevGTime = 0;
    private long globalTime = 0;
    private long prevGlobalTime = 0;
    private boolean m_bCheckDirection = false;
    /**
     * At 33 ms per tick this is about 30 ticks per second.
     */
    /**
     * 33 ms matches the interval for speed 1.
     */
    private long mInterval = 33;
    /**
     * This is cleared whenever a pending request completes.
     */
    public boolean mbExternalPause = false;
    private boolean[] mbInternalPause = null;
	/**
	 * Per channel, the number of consecutive ticks with an empty frame buffer.
	 */
    private int[] mnbufChkCnt = null;
    private TimerTask mTimer;
    private TimerTask mTTaskCheck;
    /**
     * Each java.util.Timer starts its own non-daemon thread when it is built. This class holds
     * four, and each thread runs until cancel() is called on it.
     */
    private Timer timer = new Timer();
    private Timer timerCheck = new Timer();
    private boolean m_bUIDrawing = false;
    private boolean m_bReAssignCodec = false;
    private boolean m_bCheckMsg = true;
    private boolean m_bFastPlay = false;
    byte[] mAudioData = null;

    private int curPushStatus = 0;
    /**
     * Public so code outside this class can take the same lock around codec work.
     */
    public ReentrantLock codecLock = new ReentrantLock();

    final int LOCAL_DEFAULT_PORT = 10000;

    private int connecttype = 0;

    private boolean bTrytoP2P = false;
    private String P2PUID = "";

    // RELAY----------------------
    private boolean[] relay_status = null;
    private int nRelayCnt = 0;
    // ----------------------

    /**
     * Static, so one relay server is shared by every instance of this activity and outlives any
     * single one.
     */
    /**
     * Static, so one relay instance is shared and reused across activity instances once created.
     */
    // P2P 모듈을 쉽게 사용하기 위해 만들어진 class
    public static FNRelayServer mRelay = null;

    /*
     * timetable
     */
    CustomHorizontalScrollView scrollView = null;
    /**
     * Sized 32 so day numbers up to 31 can be used as indices directly.
     */
    // CALENDAR----------------------
    public boolean mCalendarRecDate[] = new boolean[32];
    // ----------------------

    private int m_nFirstDate = 0;
    private int m_nFirstTime = 0;
    private int m_nLatestDate = 0;
    private int m_nLatestTime = 0;

    TextView TimeTable = null;
    TextView page_display = null;

    private boolean mbOSD_On = true;
    private boolean mbHD_On = false;
    private boolean mbUseIFrameView = false;

    private boolean mbPlayLongPress = false;
    private Timer LPTimer = new Timer();
    private TimerTask LPTimerTask;

    //Arrow PTZ 제어를 위한 변수
    private float arrowX = 0;
    private float arrowY = 0;

    private boolean mbWaitRelaySet = false;
    private boolean mReceivedRecinfo = false;
    private boolean bIntFrmRecvCheck = true;
    private boolean mbCaptureSaving = false;

    boolean[] mbDataRecved = null;

	/**
	 * Timetable shift in pixels used until a landscape function bar has been measured.
	 */
    static int MOVE_TIMETABLE = 160;
    public static final int POS_LINE = 5;

    private TimerTask mBlinkTimerTask;

    private boolean mbTwowayAudio_On = false;
    public static final int TWOWAY_AUDIO_MODE_SIMPLEX = 0;
    public static final int TWOWAY_AUDIO_MODE_DUPLEX = 0;
    // audio
    private Vector<AudioPacket> twowayABuffer;
    private AudioDecodeThread audioDecodeThread;
    private TwoWayAudioThread TwoWayAudioThread;
    lib_AudioEncoder mAudioCapture = null;

    int qs_W = 130;

    private boolean m_bQSmode = false;
    private int m_nWaitAliveCnt = 0;
    // 2: checked
    private int m_nCheckAliveStatus = 0;
    private int mTryConnTime = 0;
    private int m_nTimeout = -1;


    private ProgressDialog progressDialog;
    private PopupWindow PTZView = null;

    Handler fadeOut_PlayCtrlHandler;
    Handler fadeOut_txtSpdHandler;
    Handler fadeOut_txtRecHandler;


	/**
	 * Per-event flag, cleared at the start of every touch event, so only DOWN and UP send
	 * anything. MOVE and CANCEL send nothing.
	 */
    boolean bClickReqPTZ = false;
	/**
	 * Per-event flag, cleared at the start of every touch event. It chooses between the start code
	 * and the stop code.
	 */
    boolean bTouchup = false;

    private int curPosition = -1;
    private int curMovePos = 0;
    private int DURATION = 30;
    private boolean BtnClicked_30 = false;
    private boolean BtnClicked_PN = false;
    boolean bRunFade_PlayCtrl = false;
    boolean bRunFade_txtSpdCtrl = false;
    boolean bRunFade_txtRecCtrl = false;

    public boolean mbstepforward = false;
    //stepplay
    public boolean mbstepbackward = false;

    private boolean isOpen = false;

    private final Encoder_Listener mEncoderListener = new Encoder_Listener() {

        @Override
        public void onAFrame(AudioPacket aPacket) {
            // Drop captured audio while two-way audio is off.
            if (!mbTwowayAudio_On) {
                // Clearing data under the packet's own lock lets the capture buffer be released
                // without being queued. Any code that reads aPacket.data should take the same
                // lock.
                synchronized (aPacket) {
                    if (aPacket.data != null)
                        aPacket.data = null;
                }
                return;
            }

            // The Vector object itself is the lock, so any reader draining twowayABuffer must
            // synchronize on this same instance.
            synchronized (twowayABuffer) {
                try {
                    twowayABuffer.add(aPacket);
                } catch (Exception e) {
                }
            }
        }

        // Splits aPacket.size bytes into fixed 168-byte chunks and sends each one through
        // paketSource. One 168-byte array is reused, so each send gets the same array, refilled on
        // the next pass. For example, size 336 gives two sends, from offsets 0 and 168.
        private void devideData(AudioPacket aPacket) {
            int orign_pos = 0;
            int audiolength = 168;
            int lastlength = aPacket.size;
            byte[] data = new byte[audiolength];


            try {
                while (lastlength > orign_pos) {
                    System.arraycopy(aPacket.data, orign_pos, data, 0, audiolength);
                    orign_pos += audiolength;
                    paketSource.requestTalkbackTrans(audiolength, data);

                }

            } catch (Exception e) {
                Log.e(DEBUG_TAG, e.getMessage());
            }

        }
    };

    private lib_DeviceInfo connInfo;

    final int WAIT_CHK_TIME = 34;
    private final int WAIT_ALIVE_TIME = 90;

    File mFile;

    private int m_hh, m_mm, m_ss, m_yy, m_dd, m_mn;

    boolean mbPortFull = false;
    public boolean isFullScreen = false;
    boolean mbChangeLayout = false;
    boolean mbAutoDetach = false;
    boolean mbOldPushFW = false;
	/**
	 * Last value passed to requestPauseContinue_Ex. It starts true, as a stream runs once it is
	 * opened, so the first tick above max sends false.
	 */
    private boolean mbPuaseContinue_Ex = true;
    private boolean mbRecording = false;
    private boolean mb_user_RecStop = true;
    public int global_interval = 33;
    private boolean bDashBoardopened = false;

    private boolean remoteSet_response_wait = false;
    private boolean twowayAudioCh = false;

    /**
     * Each symbol starts with a space so it can be appended straight after a number.
     */
    public String SYMBOL_TEMPER = " ℃";
    public String SYMBOL_HUMIDITY = " %";
    public String SYMBOL_PM = " ㎍/㎥";
    public String SYMBOL_PPM = " ppm";
    public String SYMBOL_PPB = " ppb";


    private ArrayList<Integer> arr_SensType = new ArrayList<Integer>();
    Uri mSaveVideoUri = null;

    private int mP2PErrNo = 0;

    private boolean bUseCH_audio = false;
    private audioAlertDlg audioAlertDlg = null;
    private boolean bUseTwowayAudio = false;

    boolean isKeyboardShow = false;
    int keypadBaseHeight = 0;

    /**
     * Ends with a newline so status lines can follow the header directly.
     */
    public String HEAD_SET_STATUS = "[SETTING SET]\n";

    ArrayList<String> PresetList = null;


	/***
	 * 	NVR 오디오 버튼 리스너
	 */
    private View.OnClickListener btn_NVR_AudioListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (audioAlertDlg != null) {
                // The channel-audio choice is set before the toggle so that onTWOWAY_OnOff can
                // read it. Here it selects the recorder source (false).
                bUseCH_audio = false;
                onTWOWAY_OnOff(mbTwowayAudio_On);
                // This reads mbTwowayAudio_On after onTWOWAY_OnOff returns, so the button shows
                // any state that call changed.
                findViewById(R.id.live_func_talkback).setSelected(mbTwowayAudio_On);
                btnDelay(view, 1500);

            }

            audioAlertDlg.dismiss();
        }
    };
	/***
	 * 	CAMERA 오디오 버튼 리스너
	 */
    private View.OnClickListener btn_CAMERA_AudioListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (audioAlertDlg != null) {
                // Same as the recorder listener, but selects camera audio (true) before toggling.
                bUseCH_audio = true;
                onTWOWAY_OnOff(mbTwowayAudio_On);
                findViewById(R.id.live_func_talkback).setSelected(mbTwowayAudio_On);
                btnDelay(view, 1500);

            }
            audioAlertDlg.dismiss();
        }
    };

    View prev_view = null;

    TextView tRecOSD = null;
    private Timer blinkTimer = new Timer();

    public boolean mbNextDataSearching = false;
    float mAveragefps = 0.0f;

    final int btnDelayTime = 2500;

    /**
     * Rebuilt from scratch on every getRelayTitle_Custom call, so it only holds the titles from
     * the latest call.
     */
    JSONArray jsonTitle = null;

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
                if (msg.what == MSG_CAPTURE_RESULT) {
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
                else if (msg.what == MSG_REC_RESULT)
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
                else if(msg.what == MSG_RECV_FRAME) {
                    DecodeThread decoder = decodingTask.get(msg.arg1);
                    if (decoder.isPaused()) {
                        decoder.onResume();
                    }
                } else if(msg.what == MSG_RECV_NOT_FOUND){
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
                else if(msg.what == MSG_RECV_SCROLL_FINSH){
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
                else if(msg.what == MSG_CALL_SURFACECHANGED)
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
                else if(msg.what == MSG_PROGRESS_UPDATE)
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
            if (alertDialog != null && alertDialog.isShowing()) return;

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
		
		if(MultiScrView.mScrMode != lib_Scr_Mode.SCR1) {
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

	/*
	 * Binds the PTZ buttons. A press sends the button's command for the focused
	 * screen and a release sends the same command plus 100 to stop it; the menu
	 * buttons send a single menu control command.
	 */
	public void setPTZBtnEventListener() {

		// Handlers repeat one pattern. A press sets the command, shows the matching arrow and
		// sends the command. A release resets the arrow and sends the command plus 100. Codes: 101
		// left, 102 right, 103 up, 104 up-left, 105 up-right, 106 down, 107 down-left, 108
		// down-right, 109 zoom in, 110 zoom out, 111 focus in, 112 focus out, 113 iris open, 114
		// iris close.
		findViewById(R.id.p_l_d).setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Reset first so a previous event's flags can't make this event send a command.
				bClickReqPTZ = false;
				bTouchup = false;

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Log.d("devuser", "DOWN");
					// Releasing this button sends 107 + 100 = 207.
					reqPTZCmd = 107;
					bClickReqPTZ = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_ptz_dl);
					move_View(findViewById(R.id.ptz_arrow), false, -60, 60,
							300, 150);
				}
				// The release branch doesn't set reqPTZCmd. It reuses whatever the last press
				// stored, so press and release must pair on the same button.
				if (MotionEvent.ACTION_UP == event.getAction()) {
					Log.d("devuser", "UP");
					bClickReqPTZ = true;
					bTouchup = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_ptz_none);
					// Every release passes 0, 0 where each press passes its direction's pair, such
					// as -60, 60 here.
					move_View(findViewById(R.id.ptz_arrow), false, 0, 0, 300,
							150);
				}

				// True only for DOWN or UP, so exactly one request per press and one per release.
				if (bClickReqPTZ) {
					// Falls back to screen 0 when there is no multi-screen view.
					int iLocalScrNo = 0;
					if (null != MultiScrView)
						iLocalScrNo = MultiScrView.mFocusScrNo;

					// Stop code is start code plus 100, for example 107 -> 207.
					if (bTouchup)
						paketSource.requestPTZ(reqPTZCmd + 100, iLocalScrNo);
					else
						paketSource.requestPTZ(reqPTZCmd, iLocalScrNo);
				}

				// Returning true consumes DOWN, so Android keeps sending this gesture's UP here
				// and the stop command goes out.
				return true;
			}
		});

		findViewById(R.id.p_m_d).setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				bClickReqPTZ = false;
				bTouchup = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Log.d("devuser", "DOWN");
					reqPTZCmd = 106;
					bClickReqPTZ = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_ptz_d);
					move_View(findViewById(R.id.ptz_arrow), false, 0, 60, 300,
							150);
				}
				if (MotionEvent.ACTION_UP == event.getAction()) {
					Log.d("devuser", "UP");
					bClickReqPTZ = true;
					bTouchup = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_ptz_none);
					move_View(findViewById(R.id.ptz_arrow), false, 0, 0, 300,
							150);
				}

				if (bClickReqPTZ) {
					int iLocalScrNo = 0;
					if (null != MultiScrView)
						iLocalScrNo = MultiScrView.mFocusScrNo;

					if (bTouchup)
						paketSource.requestPTZ(reqPTZCmd + 100, iLocalScrNo);
					else
						paketSource.requestPTZ(reqPTZCmd, iLocalScrNo);
				}
				return true;
			}
		});

		findViewById(R.id.p_r_d).setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				bClickReqPTZ = false;
				bTouchup = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Log.d("devuser", "DOWN");
					reqPTZCmd = 108;
					bClickReqPTZ = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_ptz_dr);
					move_View(findViewById(R.id.ptz_arrow), false, 60, 60, 300,
							150);
				}
				if (MotionEvent.ACTION_UP == event.getAction()) {
					Log.d("devuser", "UP");
					bClickReqPTZ = true;
					bTouchup = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_ptz_none);
					move_View(findViewById(R.id.ptz_arrow), false, 0, 0, 300,
							150);
				}

				if (bClickReqPTZ) {
					int iLocalScrNo = 0;
					if (null != MultiScrView)
						iLocalScrNo = MultiScrView.mFocusScrNo;

					if (bTouchup)
						paketSource.requestPTZ(reqPTZCmd + 100, iLocalScrNo);
					else
						paketSource.requestPTZ(reqPTZCmd, iLocalScrNo);
				}
				return true;
			}
		});

		findViewById(R.id.p_l_m).setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				bClickReqPTZ = false;
				bTouchup = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Log.d("devuser", "DOWN");
					reqPTZCmd = 101;
					bClickReqPTZ = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_ptz_l);
					move_View(findViewById(R.id.ptz_arrow), false, -180, 0,
							300, 150);
				}
				if (MotionEvent.ACTION_UP == event.getAction()) {
					Log.d("devuser", "UP");
					bClickReqPTZ = true;
					bTouchup = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_ptz_none);
					move_View(findViewById(R.id.ptz_arrow), false, 0, 0, 300,
							150);
				}

				if (bClickReqPTZ) {
					int iLocalScrNo = 0;
					if (null != MultiScrView)
						iLocalScrNo = MultiScrView.mFocusScrNo;

					if (bTouchup)
						paketSource.requestPTZ(reqPTZCmd + 100, iLocalScrNo);
					else
						paketSource.requestPTZ(reqPTZCmd, iLocalScrNo);
				}
				return true;
			}
		});

		// The centre button differs from the rest. A press sends menu control 51 through the menu
		// request, and a release sends nothing.
		findViewById(R.id.p_m_m).setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				bClickReqPTZ = false;
				bTouchup = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Log.d("devuser", "DOWN");
					if (paketSource != null) {
						// Overwrites the shared command. A later release on a direction button
						// without its own press would send 51 + 100 = 151.
						reqPTZCmd = 51;
						int iLocalScrNo = 0;
						if (null != MultiScrView)
							iLocalScrNo = MultiScrView.mFocusScrNo;

						paketSource.requestPTZ_Menu_Ctrl(reqPTZCmd, iLocalScrNo);
					}
				}
				if (MotionEvent.ACTION_UP == event.getAction()) {
					Log.d("devuser", "UP");
				}

				return true;
			}
		});

		findViewById(R.id.p_r_m).setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				bClickReqPTZ = false;
				bTouchup = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Log.d("devuser", "DOWN");
					reqPTZCmd = 102;
					bClickReqPTZ = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_ptz_r);
					move_View(findViewById(R.id.ptz_arrow), false, 180, 0, 300,
							150);
				}
				if (MotionEvent.ACTION_UP == event.getAction()) {
					Log.d("devuser", "UP");
					bClickReqPTZ = true;
					bTouchup = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_ptz_none);
					move_View(findViewById(R.id.ptz_arrow), false, 0, 0, 300,
							150);
				}

				if (bClickReqPTZ) {
					int iLocalScrNo = 0;
					if (null != MultiScrView)
						iLocalScrNo = MultiScrView.mFocusScrNo;

					if (bTouchup)
						paketSource.requestPTZ(reqPTZCmd + 100, iLocalScrNo);
					else
						paketSource.requestPTZ(reqPTZCmd, iLocalScrNo);
				}

				return true;
			}
		});

		findViewById(R.id.p_l_u).setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				bClickReqPTZ = false;
				bTouchup = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Log.d("devuser", "DOWN");
					reqPTZCmd = 104;
					bClickReqPTZ = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_ptz_ul);
					move_View(findViewById(R.id.ptz_arrow), false, -60, -60,
							300, 150);
				}

				if (MotionEvent.ACTION_UP == event.getAction()) {
					Log.d("devuser", "UP");
					bClickReqPTZ = true;
					bTouchup = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_ptz_none);
					move_View(findViewById(R.id.ptz_arrow), false, 0, 0, 300,
							150);
				}

				if (bClickReqPTZ) {
					int iLocalScrNo = 0;
					if (null != MultiScrView)
						iLocalScrNo = MultiScrView.mFocusScrNo;

					if (bTouchup)
						paketSource.requestPTZ(reqPTZCmd + 100, iLocalScrNo);
					else
						paketSource.requestPTZ(reqPTZCmd, iLocalScrNo);
				}
				return true;
			}
		});

		findViewById(R.id.p_m_u).setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				bClickReqPTZ = false;
				bTouchup = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Log.d("devuser", "DOWN");
					reqPTZCmd = 103;
					bClickReqPTZ = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_ptz_u);
					move_View(findViewById(R.id.ptz_arrow), false, 0, -60, 300,
							150);
				}
				if (MotionEvent.ACTION_UP == event.getAction()) {
					Log.d("devuser", "UP");
					bClickReqPTZ = true;
					bTouchup = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_ptz_none);
					move_View(findViewById(R.id.ptz_arrow), false, 0, 0, 300,
							150);
				}

				if (bClickReqPTZ) {
					int iLocalScrNo = 0;
					if (null != MultiScrView)
						iLocalScrNo = MultiScrView.mFocusScrNo;

					if (bTouchup)
						paketSource.requestPTZ(reqPTZCmd + 100, iLocalScrNo);
					else
						paketSource.requestPTZ(reqPTZCmd, iLocalScrNo);
				}

				return true;
			}
		});

		findViewById(R.id.p_r_u).setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				bClickReqPTZ = false;
				bTouchup = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Log.d("devuser", "DOWN");
					reqPTZCmd = 105;
					bClickReqPTZ = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_ptz_ur);
					move_View(findViewById(R.id.ptz_arrow), false, 60, -60,
							300, 150);
				}
				if (MotionEvent.ACTION_UP == event.getAction()) {
					Log.d("devuser", "UP");
					bClickReqPTZ = true;
					bTouchup = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_ptz_none);
					move_View(findViewById(R.id.ptz_arrow), false, 0, 0, 300,
							150);
				}

				if (bClickReqPTZ) {
					int iLocalScrNo = 0;
					if (null != MultiScrView)
						iLocalScrNo = MultiScrView.mFocusScrNo;

					if (bTouchup)
						paketSource.requestPTZ(reqPTZCmd + 100, iLocalScrNo);
					else
						paketSource.requestPTZ(reqPTZCmd, iLocalScrNo);
				}

				return true;
			}
		});

		// Zoom, focus and iris buttons only swap the arrow image. They don't move it, unlike the
		// direction buttons.
		findViewById(R.id.p_z_out).setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				bClickReqPTZ = false;
				bTouchup = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Log.d("devuser", "DOWN");
					reqPTZCmd = 110;
					bClickReqPTZ = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_zoom_out);
				}
				if (MotionEvent.ACTION_UP == event.getAction()) {
					Log.d("devuser", "UP");
					bClickReqPTZ = true;
					bTouchup = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_ptz_none);
				}

				if (bClickReqPTZ) {
					int iLocalScrNo = 0;
					if (null != MultiScrView)
						iLocalScrNo = MultiScrView.mFocusScrNo;

					if (bTouchup)
						paketSource.requestPTZ(reqPTZCmd + 100, iLocalScrNo);
					else
						paketSource.requestPTZ(reqPTZCmd, iLocalScrNo);
				}

				return true;
			}
		});

		findViewById(R.id.p_z_in).setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				bClickReqPTZ = false;
				bTouchup = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Log.d("devuser", "DOWN");
					reqPTZCmd = 109;
					bClickReqPTZ = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_zoom_in);
				}
				if (MotionEvent.ACTION_UP == event.getAction()) {
					Log.d("devuser", "UP");
					bClickReqPTZ = true;
					bTouchup = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_ptz_none);
				}

				if (bClickReqPTZ) {
					int iLocalScrNo = 0;
					if (null != MultiScrView)
						iLocalScrNo = MultiScrView.mFocusScrNo;

					if (bTouchup)
						paketSource.requestPTZ(reqPTZCmd + 100, iLocalScrNo);
					else
						paketSource.requestPTZ(reqPTZCmd, iLocalScrNo);
				}

				return true;
			}
		});

		findViewById(R.id.p_f_out).setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				bClickReqPTZ = false;
				bTouchup = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Log.d("devuser", "DOWN");
					reqPTZCmd = 112;
					bClickReqPTZ = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_focus_out);
				}
				if (MotionEvent.ACTION_UP == event.getAction()) {
					Log.d("devuser", "UP");
					bClickReqPTZ = true;
					bTouchup = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_ptz_none);
				}

				if (bClickReqPTZ) {
					int iLocalScrNo = 0;
					if (null != MultiScrView)
						iLocalScrNo = MultiScrView.mFocusScrNo;

					if (bTouchup)
						paketSource.requestPTZ(reqPTZCmd + 100, iLocalScrNo);
					else
						paketSource.requestPTZ(reqPTZCmd, iLocalScrNo);
				}

				return true;
			}
		});

		findViewById(R.id.p_f_in).setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				bClickReqPTZ = false;
				bTouchup = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Log.d("devuser", "DOWN");
					reqPTZCmd = 111;
					bClickReqPTZ = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_focus_in);
				}
				if (MotionEvent.ACTION_UP == event.getAction()) {
					Log.d("devuser", "UP");
					bClickReqPTZ = true;
					bTouchup = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_ptz_none);
				}

				if (bClickReqPTZ) {
					int iLocalScrNo = 0;
					if (null != MultiScrView)
						iLocalScrNo = MultiScrView.mFocusScrNo;

					if (bTouchup)
						paketSource.requestPTZ(reqPTZCmd + 100, iLocalScrNo);
					else
						paketSource.requestPTZ(reqPTZCmd, iLocalScrNo);
				}

				return true;
			}
		});

		findViewById(R.id.p_i_out).setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				bClickReqPTZ = false;
				bTouchup = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Log.d("devuser", "DOWN");
					reqPTZCmd = 114;
					bClickReqPTZ = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_iris_close);
				}
				if (MotionEvent.ACTION_UP == event.getAction()) {
					Log.d("devuser", "UP");
					bClickReqPTZ = true;
					bTouchup = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_ptz_none);
				}

				if (bClickReqPTZ) {
					int iLocalScrNo = 0;
					if (null != MultiScrView)
						iLocalScrNo = MultiScrView.mFocusScrNo;

					if (bTouchup)
						paketSource.requestPTZ(reqPTZCmd + 100, iLocalScrNo);
					else
						paketSource.requestPTZ(reqPTZCmd, iLocalScrNo);
				}

				return true;
			}
		});

		findViewById(R.id.p_i_in).setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				bClickReqPTZ = false;
				bTouchup = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Log.d("devuser", "DOWN");
					reqPTZCmd = 113;
					bClickReqPTZ = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_iris_open);
				}
				if (MotionEvent.ACTION_UP == event.getAction()) {
					Log.d("devuser", "UP");
					bClickReqPTZ = true;
					bTouchup = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_ptz_none);
				}

				if (bClickReqPTZ) {
					int iLocalScrNo = 0;
					if (null != MultiScrView)
						iLocalScrNo = MultiScrView.mFocusScrNo;

					if (bTouchup)
						paketSource.requestPTZ(reqPTZCmd + 100, iLocalScrNo);
					else
						paketSource.requestPTZ(reqPTZCmd, iLocalScrNo);
				}

				return true;
			}
		});

		// Click, not touch: one menu control 51 per tap and no stop code. It is the same command
		// the centre button sends on press.
		findViewById(R.id.p_menu_on).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The menu paths skip the request when there is no packet source. The
						// direction paths do not check for one.
						if (paketSource != null) {
							reqPTZCmd = 51;
							int iLocalScrNo = 0;
							if (null != MultiScrView)
								iLocalScrNo = MultiScrView.mFocusScrNo;
							paketSource.requestPTZ_Menu_Ctrl(reqPTZCmd, iLocalScrNo);
						}
					}
				});

		// Sends menu control 52 once per tap. This also overwrites the shared command for any
		// later release.
		findViewById(R.id.p_menu_ent).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (paketSource != null) {
							reqPTZCmd = 52;
							int iLocalScrNo = 0;
							if (null != MultiScrView)
								iLocalScrNo = MultiScrView.mFocusScrNo;
							paketSource.requestPTZ_Menu_Ctrl(reqPTZCmd, iLocalScrNo);
						}
					}
				});
	}

    private void initPresetListview(){

        PresetList = new ArrayList<>();

        // The list always holds exactly 256 presets, so 255 is the last valid position used by the
        // scroll and move buttons.
        for (int i = 0; i < 256; i++) {
            String tmpPresetNo = "PRESET                  ";
            String tmpPresetList;
            if(i < 99) {
                // Labels are zero-padded to three digits and are 1-based. i=0 gives "001", i=9
                // gives "010", i=99 gives "100" and i=255 gives "256".
                if(i < 9) tmpPresetList = "00" + Integer.toString(i+1);
                else tmpPresetList = "0" + Integer.toString(i+1);
            }else tmpPresetList = Integer.toString(i+1);
            tmpPresetList = tmpPresetNo + tmpPresetList;
            PresetList.add(tmpPresetList);
        }

        adapter = new PresetListViewAdapter(this, R.layout.presetlistitem, PresetList);
        lvPreset = findViewById(R.id.preset_list);
        lvPreset.setAdapter(adapter);
        lvPreset.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        lvPreset.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if(prev_view != null) {
                    prev_view.setBackgroundColor(Color.TRANSPARENT);
                    prev_view.setSelected(false);
                }
                // While BtnClicked_30 is set, the clicked row is not highlighted, and its checked
                // state is cleared below.
                if((view != null) && (!BtnClicked_30)) {
                    view.setSelected(true);
                    view.setBackgroundColor(Color.parseColor("#db3f01"));
                }

                prev_view = view;
                curPosition = position;

                if(BtnClicked_30) {
                    lvPreset.setItemChecked(curPosition, false);
                    BtnClicked_30 = false;
                }

                // The up and down buttons set BtnClicked_PN before calling performItemClick, so
                // only those programmatic clicks send a preset move request. The flag is cleared
                // afterwards, so the next plain tap only selects the row.
                if(BtnClicked_PN){
                    if(curPosition >= 0) { if(paketSource != null) {
                            int nChNum = MultiScrView != null ? MultiScrView.mFocusScrNo : 0; //멀티 화면에서 선택된 채널 번호 구하기 - PRESET은 한개의 채널에 대해서만 선택할 수 있음
                            // curPosition is the 0-based list index, one less than the number
                            // shown in the label. Row "PRESET 001" sends position 0.
                            paketSource.requestPresetGO(curPosition,nChNum); //preset 위치이동 요청.  
                        }
                    }
                    BtnClicked_PN = false;
                }
            }
        });

        lvPreset.addOnLayoutChangeListener(
                new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // The listener removes itself, so rows are resized only once, on the first
                        // layout. Rows created later by scrolling keep their own height.
                        lvPreset.removeOnLayoutChangeListener(this);

                        for (int index = 0; index < lvPreset.getChildCount(); index++) {
                            View itemView = (View) lvPreset.getChildAt(index);
                            if (itemView != null) {
                                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                                if (params != null) {
                                    final int nDpTotalMargin = 120;
                                    // Each row is 120dp / 5 = 24dp tall, so five rows fill 120dp.
                                    // At 320 dpi that is 240 px / 5 = 48 px per row.
                                    params.height = (int) (convertDpToPixel((float) nDpTotalMargin, view.getContext()) / 5);
                                    itemView.setLayoutParams(params);
                                }
                            }
                        }
                    }
                });
    }

    public static float convertDpToPixel(float dp, Context context) {
        DisplayMetrics displayDm  = context.getResources().getDisplayMetrics();

        // Pixels = dp * densityDpi / 160. At 480 dpi, 10dp becomes 30 px.
        float px = dp * (displayDm.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);

        return px;
    }
    //pre-next 버튼 클릭 이벤트 정지 함수
    private void btnDelay(final View view, int i){
        // Disables the view for i ms to block repeated clicks. The Handler posts to the looper of
        // the calling thread, so this must be called from the UI thread.
        view.setEnabled(false);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, i);
    }

    /**
     * Fades the view out i ms after the last call. Repeated calls restart the timer instead of
     * stacking fades.
     */
    private void view_hide_PlayCtrl(final View view, int i){
            if(!bRunFade_PlayCtrl) {
                fadeOut_PlayCtrlHandler = new Handler();
                bRunFade_PlayCtrl = true;
                fadeOut_PlayCtrlHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fadeout(view, 500);
                        bRunFade_PlayCtrl = false;
                    }
                }, i);
            }else{
                // If a hide is already pending, its callbacks are cancelled and the flag is
                // cleared. The recursive call then schedules a fresh one, so each call pushes the
                // hide back by a full i ms. The recursion is only one level deep because the flag
                // is now false.
                fadeOut_PlayCtrlHandler.removeCallbacksAndMessages(null);
                bRunFade_PlayCtrl = false;
                view_hide_PlayCtrl(view, i);
            }
    }

    private void view_hide_TxtSpd(final View view, int i){
            if(!bRunFade_txtSpdCtrl) {
                fadeOut_txtSpdHandler = new Handler();
                bRunFade_txtSpdCtrl = true;
                fadeOut_txtSpdHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fadeout(view, 500);
                        bRunFade_txtSpdCtrl = false;
                    }
                }, i);
            }else{
                fadeOut_txtSpdHandler.removeCallbacksAndMessages(null);
                bRunFade_txtSpdCtrl = false;
                view_hide_TxtSpd(view, i);
            }
    }

    private void view_hide_TxtRec(final View view, int i){
            if(!bRunFade_txtRecCtrl) {
                fadeOut_txtRecHandler = new Handler();
                bRunFade_txtRecCtrl = true;
                fadeOut_txtRecHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fadeoutRec(view, 500);
                        bRunFade_txtRecCtrl = false;
                    }
                }, i);
            }else{
                fadeOut_txtRecHandler.removeCallbacksAndMessages(null);
                bRunFade_txtRecCtrl = false;
                view_hide_TxtRec(view, i);
            }
    }

    public void setPresetBtnEventListener(){

        initPresetListview();
        final View pre_30 = findViewById(R.id.pre_30);
        final View next_30 = findViewById(R.id.next_30);
        final View preset_move = findViewById(R.id.preset_move);
        View preset_num_up = findViewById(R.id.preset_num_up);
        View preset_num_dn = findViewById(R.id.preset_num_dn);
        final View set_presetNum = findViewById(R.id.set_presetNum);

        pre_30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 중복 선택 없애기
                for(int i = 0; i < lvPreset.getChildCount(); i++)
                {
                    // Retrieve your view
                    View v = lvPreset.getChildAt(i);

                    // Null-check all the way
                    if(v != null)
                    {
                        // Is it selected
                        if(v.isSelected())
                        {
                            v.setSelected(false);
                        }
                    }
                }

                //preset list view scroll
                int pre_pos = lvPreset.getFirstVisiblePosition() - DURATION;
                int pos = lvPreset.getFirstVisiblePosition();
                // The scroll moves back DURATION rows, clamped at the top of the list.
                pos = (pre_pos >= 0) ? pre_pos : 0;
                lvPreset.setSelection(pos);

                //btn 중복클릭 방지 - 이벤트 지연 함수 (1000 == 1sec)
                btnDelay(pre_30, 500);
            }
        });

        next_30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 중복 선택 없애기
                for(int i = 0; i < lvPreset.getChildCount(); i++)
                {
                    // Retrieve your view
                    View v = lvPreset.getChildAt(i);

                    // Null-check all the way
                    if(v != null)
                    {
                        // Is it selected
                        if(v.isSelected())
                        {
                            v.setSelected(false);
                        }
                    }
                }

                //preset list view scroll
                int next_pos = lvPreset.getFirstVisiblePosition() + DURATION;
                int last_pos = lvPreset.getLastVisiblePosition();
                // The scroll moves forward DURATION rows, clamped to the last of the 256
                // positions.
                next_pos = (next_pos > 255) ? 255 : next_pos;
                lvPreset.setSelection(next_pos);

                //btn 중복클릭 방지 - 이벤트 지연 함수 (1000 == 1sec)
                btnDelay(next_30, 500);

            }
        });

        preset_move.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(curPosition >= 0) {
                    if(paketSource != null) {
                        int nChNum = MultiScrView != null ? MultiScrView.mFocusScrNo : 0; //멀티 화면에서 선택된 채널 번호 구하기 - PRESET은 한개의 채널에 대해서만 선택할 수 있음
                        paketSource.requestPresetGO(curPosition,nChNum); //preset 위치이동 요청.
                    }
                }
                //btn 중복클릭 방지 - 이벤트 지연 함수 (1000 == 1sec)
                btnDelay(preset_move, 1000);
            }
        });

        set_presetNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(curPosition >= 0) {
                    if(paketSource != null) {
                        int nChNum = MultiScrView != null ? MultiScrView.mFocusScrNo : 0; //멀티 화면에서 선택된 채널 번호 구하기 - PRESET은 한개의 채널에 대해서만 선택할 수 있음
                        paketSource.requestPresetSet(curPosition, nChNum, -1); //preset 등록 요청 - curPosition값에 해당하는 preset 등록 요청
                    }
                }
                //btn 중복클릭 방지 - 이벤트 지연 함수 (1000 == 1sec)
                btnDelay(set_presetNum, 1000);
            }
        });

        preset_num_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 0 is the first preset, so there is nothing above it.
                if(curPosition <= 0) return;
                int nFocus_child_pos = -1;
                //move_up을 처음 눌렀을 때 선택된 Item을 기준으로 UP 설정.
                for(int i = 0; i < lvPreset.getChildCount(); i++)
                {
                    // Retrieve your view
                    View child = lvPreset.getChildAt(i);

                    // Null-check all the way
                    if(child != null)
                    {
                        child.setBackgroundColor(Color.TRANSPARENT);
                        // Is it selected
                        if(child.isSelected()) {
                            nFocus_child_pos = i;
                        }
                    }
                }

                int selected_position = lvPreset.getCheckedItemPosition();
                int first_pos = lvPreset.getFirstVisiblePosition();
                int last_pos = lvPreset.getLastVisiblePosition();

                // If the checked item has scrolled off screen, stepping restarts from the last
                // visible row.
                if( (selected_position > -1 && first_pos > selected_position) ||
                        (selected_position > -1 && last_pos < selected_position) ) {
                    selected_position = lvPreset.getLastVisiblePosition();
                    curPosition = lvPreset.getChildCount();
                }else
                    selected_position -= 1;

                if (selected_position < 0)
                    return;

                // The new position is above the visible rows, so the list scrolls up one page of
                // five instead of clicking. BtnClicked_PN stays set, so the next item click sends
                // the move request.
                if(selected_position < first_pos && first_pos > 0){
                    int pos = first_pos - 5;
                    pos = (pos >= 0) ? pos : 0;
                    lvPreset.setSelection(pos);
                    curPosition = selected_position;
                    BtnClicked_PN = true;
                    btnDelay(view, 1500);
                    return;
                }

                //nFocus_child_pos는 화면에만 출력되고 있는 리스트(5개 Item을 가진다)
                if (nFocus_child_pos <= 0)
                    nFocus_child_pos = lvPreset.getChildCount() - 1;
                View nextChild = lvPreset.getChildAt(nFocus_child_pos - 1);
                BtnClicked_PN = true;
                lvPreset.performItemClick(nextChild, selected_position, lvPreset.getAdapter().getItemId(selected_position));
                btnDelay(view, 1500);
            }
        });

        preset_num_dn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 255 is the last preset index, so there is nothing below it.
                if(curPosition >= 255) return;
                int nFocus_child_pos = -1;

                //move_down을 처음 눌렀을 때 선택된 Item을 기준으로 DWON 설정.
                for(int i = 0; i < lvPreset.getChildCount(); i++)
                {
                    // Retrieve your view
                    View child = lvPreset.getChildAt(i);

                    // Null-check all the way
                    if(child != null)
                    {
                        child.setBackgroundColor(Color.TRANSPARENT);
                        // Is it selected
                        if(child.isSelected()) {
                            nFocus_child_pos = i;
                        }
                    }
                }

                int selected_position = lvPreset.getCheckedItemPosition();
                int first_pos = lvPreset.getFirstVisiblePosition();
                int last_pos = lvPreset.getLastVisiblePosition();

                // If no visible row is flagged as selected, the child index is taken from the
                // checked position's offset in the visible range. With first_pos 10 and a checked
                // position of 12, the index is 2.
                if(nFocus_child_pos == -1){                         //nFocus_child_pos는 화면에만 출력되고 있는 리스트()
                    int nChildIdx = -1;
                    for(int i = first_pos; i < first_pos + lvPreset.getChildCount(); i++) {
                        nChildIdx++;
                        if(i == selected_position)
                            nFocus_child_pos = nChildIdx;
                    }
                }

                if( (selected_position > -1 && first_pos > selected_position) ||
                        (selected_position > -1 && last_pos < selected_position) ) {
                    selected_position = lvPreset.getFirstVisiblePosition();
                    curPosition = -1;
                }else
                    selected_position += 1;

                if(selected_position > 255) return;

                // The next position is below the visible rows, so the list scrolls to put it at
                // the top instead of clicking it.
                if(selected_position > last_pos && last_pos < 255){
                    int pos = selected_position;
                    lvPreset.setSelection(pos);
                    curPosition = selected_position;
                    BtnClicked_PN = true;
                    btnDelay(view, 1500);
                    return;
                }

                //nFocus_child_pos는 화면에만 출력되고 있는 리스트(5개 Item을 가진다)
                if (nFocus_child_pos > 4) nFocus_child_pos = -1;
                View nextChild = lvPreset.getChildAt(nFocus_child_pos + 1);
                BtnClicked_PN = true;
                lvPreset.performItemClick(nextChild, selected_position, lvPreset.getAdapter().getItemId(selected_position));
                btnDelay(view, 1500);
            }
        });

    }

    /****************************************************************************************
     * Full Screen 화면에 따라 버튼 레이 아웃 변경.
     * @param view
     ***************************************************************************************/
    public void onClickFullScr(View view)
    {
        try
        {
            // Toggles between full screen and normal mode and applies the new layout.
            if(this.bFullMode == true) this.bFullMode = false;
            else this.bFullMode = true;

            setFullScrMode(this.bFullMode);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public  void SetDZoom(boolean mode)
    {
        this.bDZoomMode = mode;
        try
        {
            // If MultiScrView is null, the exception is caught and printed, and only bDZoomMode
            // changes.
            MultiScrView.setDZoomMode(this.bDZoomMode);
            // The touch listener is reattached only when leaving zoom mode.
            if (this.bDZoomMode == false)
            {
                MultiScrView.setOnTouchListener(this);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void onClickGotoTime(View view)
    {
        try
        {
            // The search screen needs the recorded range, so it waits until recording info has
            // arrived.
            if(!mReceivedRecinfo) {
                showToastMsg(getString(R.string.msg_search_notready),true);
                return;
            }
            Intent intent = new Intent(getApplicationContext(), Act_SearchCalendar.class);
            intent.putExtra("DVRID", this.dvrid);
            intent.putExtra("FIRSTDAY", this.m_nFirstDate);
            intent.putExtra("FIRSTTIME", this.m_nFirstTime);
            intent.putExtra("LATESTDAY", this.m_nLatestDate);
            intent.putExtra("LATESTTIME", this.m_nLatestTime);
            intent.putExtra("PREV_ACTIVITY", "MONITOR");
            intent.putExtra("LATEST_P_DATE", this.m_pbLastDate);
            intent.putExtra("LATEST_P_TIME", this.m_pbLastTime);

            // The current screen mode and first channel are passed along so the search screen can
            // return to this layout.
            intent.putExtra("PREV_SCR_MODE", getScrModeNum(this.MultiScrView.mScrMode));
            intent.putExtra("PREV_CH", prevFirstScrNo);

            startActivityForResult(intent, 0);

        } catch (Exception e){
            e.printStackTrace();
        }
    }


    public int openCHNum(int[] mMaskCH)
    {
        int chCount = 0;
        // mMaskCH must hold at least connInfo.chMax entries. Only entries equal to 1 are counted
        // as open.
        for(int ch=0; ch < connInfo.chMax; ch++) {
            if (mMaskCH[ch] == 1) {
                chCount++;
            }
        }
        return chCount;
    }

    private boolean checkSearchDT(int nDate, int nTime)
    {
        boolean res = false;
        // Checks that the date and time fall in the recorded range, with both ends inclusive.
        // Dates and times are compared as plain ints, so their encoding must make larger values
        // later.
        if( (nDate > this.m_nFirstDate && nDate < this.m_nLatestDate) ||
                (nDate == this.m_nFirstDate && nTime >= this.m_nFirstTime) ||
                (nDate == this.m_nLatestDate && nTime <= this.m_nLatestTime) )
            res = true;

        return res;
    }


    private void SetPlayInterval(int playSpeed)
    {
        switch (playSpeed){
            // Maps a play speed to the frame interval in ms. The sign (direction) is ignored.
            // Speed 1 gives 33 ms, about 30 frames per second. Any value outside ±1..9, including
            // 0, leaves mInterval unchanged.
            case 1: case -1: mInterval = 33; break;
            case 2: case -2: mInterval = 66; break;
            case 3: case -3: mInterval = 132; break;
            case 4: case -4: mInterval = 330; break;
            case 5: case -5: mInterval = 480; break;
            case 6: case -6: mInterval = 960; break;
            case 7: case -7: mInterval = 1920; break;
            case 8: case -8: mInterval = 2840; break;
            case 9: case -9: mInterval = 5680; break;
            default: break;
        }
    }

    public void onReqPause()
    {
        // isContinue is changed under the flag's own lock so that other threads reading it see a
        // consistent value.
        synchronized (StreamPauseFlag){
            StreamPauseFlag.isContinue = false;
        }
        // paketSource is used without a null check, so a pause request needs an open source.
        if(paketSource.IsVODMultiSync()) {
            if(mbPuaseContinue_Ex) {
                paketSource.requestPauseContinue_Ex(false);
                mbPuaseContinue_Ex = true;
            }
        }else{
            // Each screen is paused locally before the pause request for the masked channels is
            // sent.
            for(int nScrNo = 0; nScrNo < vFrameBuffer.size(); nScrNo++){
                setInternalPauseContinue(nScrNo, false);
            }
            paketSource.requestPauseContinue(mScrCHMask, false);
        }
        // After a pause, play resumes forward by default.
        vodDirection = lib_Play_Direction.FORWARD;

        Audio_Pause();
    }

    /**
     * Only one step direction is pending at a time. Setting one flag clears the other.
     */
    public void stepplay(boolean mode) {
        if (mode) {
            mbstepforward = true;//step forward
            if (mbstepbackward){
                mbstepbackward = false;
            }
        }else {
            mbstepbackward = true;//step backward
            if (mbstepforward) {
                mbstepforward = false;
            }
            int direction = lib_Play_Direction.FORWARD;
        }
    }

    public void onClickPCtrl_FP(View view){

        // Play control is blocked while recording.
        if(mbRecording){
            showToastMsg(getString(R.string.msg_inuse_rec),true);
            return;
        }

        tmpvodDirection = lib_Play_Direction.FORWARD;

        // Pauses only during normal play that is not already paused. A speed of 0 marks the paused
        // state. Any other state resumes normal play at speed 1 and clears the fast play state.
        if((mbExternalPause != true) && (vodPlayMode == lib_Cmd.NORMALPLAY)){
            mnCurPSpeed = 0;
            mbExternalPause = true;

            onReqPause();
            setPlayCtrlBtn();
        } else {
            mnTmpPSpeed = 1;

            onReqNorPlay();

            m_bFastPlay = false;
            m_pbUnitTime = 0;
        }
    }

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

	public boolean onTouch(View v, MotionEvent event) {
		try{
			if(bPTZMode == true) {
				final int nPointCnt = event.getPointerCount();
				if(nPointCnt == 1) {
					if(event.getAction() == MotionEvent.ACTION_DOWN) {
						Vibrator Vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
						Vibrator.vibrate(50);
					} else if(event.getAction() == MotionEvent.ACTION_UP) {
						if(bPinchMode == true)
							bPinchMode = false;

						int nScrId = MultiScrView.mView[MultiScrView.mFocusScrNo].getID();
						// On release, the last requested command offset by 100 is sent for the
						// focused screen.
						paketSource.requestPTZ(reqPTZCmd + 100, nScrId);
						
						View vIcon = (View)findViewById(R.id.ptz_arrow);
				    	vIcon.setBackgroundResource(R.drawable.arrow_ptz_none);
				    	move_View(findViewById(R.id.ptz_arrow), false,
		       				 	  (int)arrowX, (int)arrowY, 300, 150);
					}
				} else if(nPointCnt == 2) {
					// The action is masked because multi-touch events carry the pointer index in
					// the upper bits.
					if((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
						if(bPinchMode == false) {
							nPinchDist = getDistance(event);
							nWaitPinch = 0;
							bPinchMode = true;
							Vibrator Vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
							Vibrator.vibrate(50);							
						}
					} else {
						if(bPinchMode == true) {
							nWaitPinch++;
							// While pinching, only every sixth move sends a zoom request, and each
							// one compares against the distance taken at the second finger's
							// press.
							if(nWaitPinch > 5) {
								nWaitPinch = 0;
								// Pinch Zoom 요청
								if(getDistance(event) > nPinchDist) {
									reqPTZCmd = 109; // Zoom In
									int nScrId = MultiScrView.mFocusScrNo;
									paketSource.requestPTZ(reqPTZCmd, nScrId);
								} else {								
									reqPTZCmd = 110; // Zoom Out
									int nScrId = MultiScrView.mFocusScrNo;
									paketSource.requestPTZ(reqPTZCmd, nScrId);
								}
							}
						}
					}
				}
			} else {				
			    switch (event.getAction() & MotionEvent.ACTION_MASK) {
			    case MotionEvent.ACTION_DOWN:
					int x = (int)event.getX();
					float y = event.getY();
	
				    try {
				    	nDnScrId = MultiScrView.hitTestView(x, (int)y);
						
					    if(mMonitorMode == lib_Play_Mode.VODMODE)
					    {
					    	if(mbPortFull)
					    	{
						    	if(findViewById(R.id.v_vod_playcontrol).isShown() != true)
							    {
							    	findViewById(R.id.v_vod_playcontrol).setVisibility(View.VISIBLE);
							    	view_hide_PlayCtrl(findViewById(R.id.v_vod_playcontrol), 5000);
							    }
						    	else{
						    		view_hide_PlayCtrl(findViewById(R.id.v_vod_playcontrol), 5000);
						    	}
					    	}
					    
						    if(findViewById(R.id.txt_CurPlaySpeed).isShown() != true)
						    {
						    	TextView tv = (TextView)findViewById(R.id.txt_CurPlaySpeed);
						    	tv.setVisibility(View.VISIBLE);
								String strCurPSpeed = "";
						    	// A speed step n shows 2^(n-1): 1 shows 1, 3 shows 4, -2 shows -2,
						    	// and 0 shows the pause text.
						    	if(mnCurPSpeed >= 1)
									strCurPSpeed = String.format("%d%s", (int)(Math.pow(2, (mnCurPSpeed - 1))), getString(R.string.txt_speed));									
								else if(mnCurPSpeed <= -1)
									strCurPSpeed = String.format("%d%s", (int)(Math.pow(2, ((mnCurPSpeed * -1) - 1)) * -1), getString(R.string.txt_speed));
								else if(mnCurPSpeed == 0)
									strCurPSpeed = String.format("%s", getString(R.string.txt_speed_pause)); 								
									
								tv.setText(strCurPSpeed);
								view_hide_TxtSpd(findViewById(R.id.txt_CurPlaySpeed), 1000);
						    }
						    else{
						    	view_hide_TxtSpd(findViewById(R.id.txt_CurPlaySpeed), 1000);
						    }
					    }
				    } catch (Throwable e) {
				    	
				    }
				    break;
			    case MotionEvent.ACTION_POINTER_UP:
			    case MotionEvent.ACTION_UP:
			    	x = (int)event.getX();
					y = event.getY();
	
				    try {
				    	nUpScrId = MultiScrView.hitTestView(x, (int)y);
				    	// In the grid, focus changes only when the finger is pressed and lifted on
				    	// the same screen; in portrait full screen any release changes it.
				    	if(mbPortFull == false) // 누른 화면과 뗀 화면이 같을 때만 포커스 변경
				    	{   
				    		if(nDnScrId == nUpScrId)
				    		{
				    			// This break leaves the switch, so the long-press release below is
				    			// skipped as well.
				    			if(nUpScrId >= connInfo.chMax) break;
				    			else MultiScrView.changeFocus(x, (int)y);
				    		}
				    	}
				    	else
				    	{
				    		if(nUpScrId >= connInfo.chMax) break;
				    		else MultiScrView.changeFocus(x, (int)y);
				    	}
				    } catch (Throwable e) {
				    	
				    }
				    
				    if(MultiScrView != null)
					    if(MultiScrView.mScrMode == lib_Scr_Mode.SCR1) {
					    	if(mbPlayLongPress == true) {
					    		LongPressPlayCtrl(false, true);
					    		mbPlayLongPress = false;
					    	}
					    }
				    
			    	break;
			    }
			}
			
			gestureDetector.onTouchEvent(event);
			
		} catch (Resources.NotFoundException e1) {
			e1.printStackTrace();
		}
		// Returning false lets the view's own touch handling run too.
		return false;
	}
	
	private int getDistance(MotionEvent event) {
		// The deltas are truncated to int before squaring, e.g. dx 30, dy 40 gives 50.
		final int nX = (int)(event.getX(0) - event.getX(1));
		final int nY = (int)(event.getY(0) - event.getY(1));
		return (int)Math.sqrt(nX * nX + nY * nY);
	}

	private int getOpenCHMask()
	{
		int camMask = 0;
		try {
			if(MultiScrView == null) return camMask;
			
			int startNo = MultiScrView.mFirstScrNo; 
			int endNo = startNo + getScrModeNum(MultiScrView.mScrMode);
			
			if(endNo > this.camCount)
			{
				endNo = this.camCount;
			}
			// When camCount exceeds chMax the end becomes chMax, whatever the screen count allows.
			if(this.camCount > connInfo.chMax) {
				endNo = connInfo.chMax;
			}
				
			// i walks channels for the permission checks while j walks screen slots, wrapping to 0
			// at camCount; a skipped channel still uses up a slot.
			for(int i=startNo, j=startNo; i<endNo; i++)
			{
				if(mMonitorMode == lib_Play_Mode.LIVEMODE)
				{	
					if(connInfo.cameraExist[i] == false 
						|| connInfo.recording[i] == false
						|| connInfo.lockPermit[i] == true)
					{
						j++;
						if(j >= this.camCount) {
							j = 0;
						}
						
						continue;
					}
				}
				else
				{
					if(connInfo.lockPermit[i] == true)
					{
						j++;
						if(j >= this.camCount) {
							j = 0;
						}
						
						continue;
					}
				}
					
				int nScrId = MultiScrView.mView[j].getID();
				if(MultiScrView.mView[nScrId].IsShowView() == true)
				{
					mScrCHMask[nScrId] = 1;
					// One bit per screen id, so ids must stay below 32; entries of mScrCHMask are
					// only ever set here, never cleared.
					camMask |= (1<<nScrId);	
				}
				
				j++;
				if(j >= this.camCount) {
					j = 0;
				}
			}	
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
			
		return camMask;
	}

	private int getOpenCHMask_Vert()
	{
		int camMask = 0;
		try {
			if(MultiScrView == null) return camMask;
			// With a single screen only the focused screen counts as open.
			if(MultiScrView.mScrMode == lib_Scr_Mode.SCR1) {
				mScrCHMask[MultiScrView.mFocusScrNo] = 1;
				return camMask | (1<<MultiScrView.mFocusScrNo);
			}
			
			MultiScrView.checkViewArea();
			int connCH = this.camCount;
			if(connCH > connInfo.chMax) {
				connCH = connInfo.chMax;
			}
			
			boolean bForcusChange = true;
			int nCount = 0;
			for(int i=0; i<connCH; i++)
			{
				// 라이브 모드일때.
				if(mMonitorMode == lib_Play_Mode.LIVEMODE)
				{
					if(connInfo.cameraExist[i] == false || connInfo.recording[i] == false || connInfo.lockPermit[i] == true)
						continue;
				} else	{
					if(connInfo.lockPermit[i] == true)
						continue;
				}
	
				if(MultiScrView.mView[i].IsVerticalShowView() == true) 	{
					nCount++;	
					// Focus moves to the second visible channel, and only once per call.
					if(nCount > 1 && bForcusChange)
					{
						MultiScrView.mFocusScrNo = i;
						bForcusChange = false;
					}
					mScrCHMask[i] = 1;
					camMask |= (1 << i);					
				}
			}
		} catch(Exception e)	{
			e.printStackTrace();
		}
			
		return camMask;
	}

	public void sleep(int time)
	{
		try 
		{
			// An interruption is swallowed and the thread's interrupt flag is not restored.
			Thread.sleep(time);
		}
		catch(InterruptedException ie) 
		{}
	}

	private void Audio_Pause()
	{
		try 
		{
			if(mAudioTrack != null) 
			{
				// Flushing before pausing discards queued audio so it does not play on resume;
				// bSkipAudio also ends the playAudio2 loop.
				mAudioTrack.flush();
				mAudioTrack.pause();								
			}
			bSkipAudio = true;				
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
	
	private void onStopAudio() {
		// Does nothing unless playback was started.
		if(bPlayAudio == false)
			return;
		
		try 
		{
			if(mAudioTrack != null) 
			{
				mAudioTrack.stop();
				mAudioTrack.flush();
				mAudioTrack.release();	
				mAudioTrack = null;
			}

			mIdAudio = 0;
			mbAudioTrackInit = true;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		
		bPlayAudio = false;
		mAudioData = null;
	}
	
	private void playAudio2(byte[] buf, int save)
	{	
		try
		{
			while(true) 
			{
				// Fewer than 256 bytes left ends this call after a 30 ms wait; the remaining bytes
				// are not written.
				if(save < 256)
				{
					_sleep_(30);
					break;
				}
	
				if(bSkipAudio) break;
				
				int cnt = 0;	
				cnt = playAudio(buf, 256);
				if(bSkipAudio) break;
				
				save -= cnt;
				// 남은 데이터를 버퍼 앞으로 이동
				if(save > 0)
					System.arraycopy(buf,cnt, buf,0, save);
				else
					save = 0;
				
				if(bSkipAudio) break;
			}		
		} catch(Exception e) {}
	}
	
	private int playAudio(byte[] buf, int save)
	{
		if(mAudioTrack == null)
			return 0;
		
		int setVolum = 0;

		try 
		{			
			setVolum = mAudioTrack.write(buf, 0, save);
			if(AudioTrack.ERROR_INVALID_OPERATION == setVolum)
			{
				// AudioTrack.SUCCESS(0), AudioTrack.ERROR_INVALID_OPERATION(-3), AudioTrack.ERROR_BAD_VALUE(-2)
				return setVolum;
			}
			else if(AudioTrack.ERROR_BAD_VALUE == setVolum)
			{
				return setVolum;
			}
			
			try 
			{
				// Whenever the track is not playing it is stopped, flushed and started again.
				if ((mAudioTrack != null) && (mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING)) 
				{
					mAudioTrack.stop();
					mAudioTrack.flush();
					mAudioTrack.play();
				}
			} catch(IllegalStateException e) 
			{
				e.printStackTrace();
			} 
		} catch(IllegalStateException e) 
		{
			e.printStackTrace();
		} 

		return setVolum;
	}

	private void TimerMethod()
	{ 
		mTimer = new TimerTask()
		{
				int nTry = 0;
				int nbufChkCnt = 0;
				@Override
				public void run()
				{
					try
					{
						long temp = 0;
						int ready = 0;
	
	                    // 준비된 디코더의 재생 시각 중 기준 시각 선택
						if(decodingTask != null)
						{
							for(int i=0; i < decodingTask.size(); i++)
							{
								DecodeThread decTh = decodingTask.get(i);
		                      	if(decTh != null)
			                    {
			                        if(decTh.m_bReadyData)
			                        {
			    						// Forward playback and live mode take the earliest decoder
			    						// time as the reference, reverse playback the latest, so
			    						// no screen is asked for frames it has not decoded yet.
			    						if (mMonitorMode == lib_Play_Mode.VODMODE || (connecttype > 0 && mMonitorMode == lib_Play_Mode.LIVEMODE)) {
			    							if (vodDirection == lib_Play_Direction.FORWARD) {
												if(temp == 0 || decTh.m_nCurrentTime < temp)
		                                        {
													temp = decTh.m_nCurrentTime;
		                                        }
			    							} else {
												if(temp == 0 || decTh.m_nCurrentTime > temp)
		                                        {
													temp = decTh.m_nCurrentTime;
		                                        }
			    							}

			    						} else {
			    							if(temp == 0 || decTh.m_nCurrentTime < temp)
	                                        {
												temp = decTh.m_nCurrentTime;
	                                        }
			    						}

			                            ready = 1;
			                        }
			                        else
			                        {
			                            try
			                            {
			                                Thread.sleep(0);
			                            }
			                            catch(InterruptedException e)
			                            {
			                                e.printStackTrace();
			                            }
			                        }
			                    }
			                }
						}

	                    // With no decoder holding data the clock does not move at all.
	                    if(0 == ready)
	                    {
	                        return;
	                    }

                        // The previous clock value is saved before any of the adjustments below,
                        // including the early returns.
                        tempPrevGTime = globalTime;

    					if (mMonitorMode == lib_Play_Mode.VODMODE || (connecttype > 0 && mMonitorMode == lib_Play_Mode.LIVEMODE))
    					{
    						if (vodDirection == lib_Play_Direction.FORWARD || mMonitorMode == lib_Play_Mode.LIVEMODE)
    						{
								// Relayed live video lets the clock jump straight to the reference
								// once it trails by 2 s or more.
								if(connecttype > 0 && mMonitorMode == lib_Play_Mode.LIVEMODE){
									if(globalTime - temp <= -2000)
			                        {
			                            globalTime = temp;
			                        }
								}

    							// If the clock trails the reference by 10 s or more it holds
    							// still, and only after 34 straight ticks (nTry > 33) does it jump
    							// to the reference, 300 ms short of it when connecttype is 0.
    							if(globalTime - temp <= -10000)
			                    {
    								if(nTry > 33){
    									globalTime = temp - (connecttype>0?0:300);
    									nTry = 0;
    								}
    								else{
    									nTry++;
    								}

			                        return;
			                    }

                                // Step the clock only while it is no more than (mInterval/33)*1000
                                // ms past the reference. With mInterval 33 that is 1000 ms;
                                // integer division makes the margin 0 for any mInterval under 33.
                                if((globalTime - temp) <= ((connecttype > 0?0: 0) + (mInterval/33)*1000))
                                {
                                    globalTime += mInterval;
                                }
                                else
								{
									if (globalTime > temp) {
										// The clock ran past the margin, so pull it back to just
										// ahead of the reference (temp + 66) rather than stepping
										// further.
										globalTime = temp + 66;
									}
                                }
								nTry = 0;
    						}
    						else
    						{
								// Reverse play mirrors the forward rules: the clock counts down
								// and holds when it is 10 s or more ahead of the reference.
								if((globalTime - temp) >= 10000)
			                    {
    								if(nTry > 33){
    									globalTime = temp +  (connecttype>0?2000:500);
    									nTry = 0;
    								}
    								else{
    									nTry++;
    								}

			                    }
    							else
    							{
    								nTry = 0;
	                                if(((temp - globalTime) <=  ((connecttype > 0 ? 1000 : 0) + (mInterval/33)*1000) ))
	                                {
	                                    globalTime -= mInterval;
	                                }
	                                else
	                                {
	                                    if(globalTime < temp)
	                                    {
	                                        globalTime = temp + (connecttype>0?1000:500);
	                                    }
	                                }
    							}
    						}

    					}
    					else
                        {
                            // Local live mode keeps the clock within 1 s of the reference before
                            // advancing it.
                            if(connecttype == 0 && mMonitorMode == lib_Play_Mode.LIVEMODE)
                            {
                                // 기준 시각보다 1초 이상 늦으면 기준 시각으로 맞춤
                                if(globalTime < temp - 1000)
                                {
                                    globalTime = temp;
                                }
                                globalTime += mInterval;
                            }
                        }
					}
					catch(Exception e)
					{
					}
				}
			};
			
			// Each run advances the clock by mInterval, whatever global_interval the task is
			// scheduled at.
			timer.schedule (mTimer, 0, this.global_interval);		
	}
	
	/**
	 * A cancelled TimerTask cannot be scheduled again, so TimerMethod builds a fresh task each
	 * time.
	 */
	private void stopTimer() {
		if(mTimer != null) {
			mTimer.cancel();		
		}
		
		if(mTTaskCheck != null) {
			mTTaskCheck.cancel();
		}		
	}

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

    /**
     * Collects the first chan_cnt relay titles in order, so chan_cnt 3 gives [title1, title2,
     * title3]. Any value outside 1..16 (0, negative, 17) matches no case, and an empty array is
     * still passed on.
     */
    public void getRelayTitle_Custom(int chan_cnt) {
        jsonTitle = new JSONArray();
        switch (chan_cnt) {
            case 1:
                jsonTitle.put(mRelayTitle1.getText().toString());
                break;
            case 2:
                jsonTitle.put(mRelayTitle1.getText().toString());
                jsonTitle.put(mRelayTitle2.getText().toString());
                break;
            case 3:
                jsonTitle.put(mRelayTitle1.getText().toString());
                jsonTitle.put(mRelayTitle2.getText().toString());
                jsonTitle.put(mRelayTitle3.getText().toString());
                break;
            case 4:
                jsonTitle.put(mRelayTitle1.getText().toString());
                jsonTitle.put(mRelayTitle2.getText().toString());
                jsonTitle.put(mRelayTitle3.getText().toString());
                jsonTitle.put(mRelayTitle4.getText().toString());
                break;
            case 5:
                jsonTitle.put(mRelayTitle1.getText().toString());
                jsonTitle.put(mRelayTitle2.getText().toString());
                jsonTitle.put(mRelayTitle3.getText().toString());
                jsonTitle.put(mRelayTitle4.getText().toString());
                jsonTitle.put(mRelayTitle5.getText().toString());
                break;
            case 6:
                jsonTitle.put(mRelayTitle1.getText().toString());
                jsonTitle.put(mRelayTitle2.getText().toString());
                jsonTitle.put(mRelayTitle3.getText().toString());
                jsonTitle.put(mRelayTitle4.getText().toString());
                jsonTitle.put(mRelayTitle5.getText().toString());
                jsonTitle.put(mRelayTitle6.getText().toString());
                break;
            case 7:
                jsonTitle.put(mRelayTitle1.getText().toString());
                jsonTitle.put(mRelayTitle2.getText().toString());
                jsonTitle.put(mRelayTitle3.getText().toString());
                jsonTitle.put(mRelayTitle4.getText().toString());
                jsonTitle.put(mRelayTitle5.getText().toString());
                jsonTitle.put(mRelayTitle6.getText().toString());
                jsonTitle.put(mRelayTitle7.getText().toString());
                break;
            case 8:
                jsonTitle.put(mRelayTitle1.getText().toString());
                jsonTitle.put(mRelayTitle2.getText().toString());
                jsonTitle.put(mRelayTitle3.getText().toString());
                jsonTitle.put(mRelayTitle4.getText().toString());
                jsonTitle.put(mRelayTitle5.getText().toString());
                jsonTitle.put(mRelayTitle6.getText().toString());
                jsonTitle.put(mRelayTitle7.getText().toString());
                jsonTitle.put(mRelayTitle8.getText().toString());
                break;
            case 9:
                jsonTitle.put(mRelayTitle1.getText().toString());
                jsonTitle.put(mRelayTitle2.getText().toString());
                jsonTitle.put(mRelayTitle3.getText().toString());
                jsonTitle.put(mRelayTitle4.getText().toString());
                jsonTitle.put(mRelayTitle5.getText().toString());
                jsonTitle.put(mRelayTitle6.getText().toString());
                jsonTitle.put(mRelayTitle7.getText().toString());
                jsonTitle.put(mRelayTitle8.getText().toString());
                jsonTitle.put(mRelayTitle9.getText().toString());
                break;
            case 10:
                jsonTitle.put(mRelayTitle1.getText().toString());
                jsonTitle.put(mRelayTitle2.getText().toString());
                jsonTitle.put(mRelayTitle3.getText().toString());
                jsonTitle.put(mRelayTitle4.getText().toString());
                jsonTitle.put(mRelayTitle5.getText().toString());
                jsonTitle.put(mRelayTitle6.getText().toString());
                jsonTitle.put(mRelayTitle7.getText().toString());
                jsonTitle.put(mRelayTitle8.getText().toString());
                jsonTitle.put(mRelayTitle9.getText().toString());
                jsonTitle.put(mRelayTitle10.getText().toString());
                break;
            case 11:
                jsonTitle.put(mRelayTitle1.getText().toString());
                jsonTitle.put(mRelayTitle2.getText().toString());
                jsonTitle.put(mRelayTitle3.getText().toString());
                jsonTitle.put(mRelayTitle4.getText().toString());
                jsonTitle.put(mRelayTitle5.getText().toString());
                jsonTitle.put(mRelayTitle6.getText().toString());
                jsonTitle.put(mRelayTitle7.getText().toString());
                jsonTitle.put(mRelayTitle8.getText().toString());
                jsonTitle.put(mRelayTitle9.getText().toString());
                jsonTitle.put(mRelayTitle10.getText().toString());
                jsonTitle.put(mRelayTitle11.getText().toString());
                break;
            case 12:
                jsonTitle.put(mRelayTitle1.getText().toString());
                jsonTitle.put(mRelayTitle2.getText().toString());
                jsonTitle.put(mRelayTitle3.getText().toString());
                jsonTitle.put(mRelayTitle4.getText().toString());
                jsonTitle.put(mRelayTitle5.getText().toString());
                jsonTitle.put(mRelayTitle6.getText().toString());
                jsonTitle.put(mRelayTitle7.getText().toString());
                jsonTitle.put(mRelayTitle8.getText().toString());
                jsonTitle.put(mRelayTitle9.getText().toString());
                jsonTitle.put(mRelayTitle10.getText().toString());
                jsonTitle.put(mRelayTitle11.getText().toString());
                jsonTitle.put(mRelayTitle12.getText().toString());
                break;
            case 13:
                jsonTitle.put(mRelayTitle1.getText().toString());
                jsonTitle.put(mRelayTitle2.getText().toString());
                jsonTitle.put(mRelayTitle3.getText().toString());
                jsonTitle.put(mRelayTitle4.getText().toString());
                jsonTitle.put(mRelayTitle5.getText().toString());
                jsonTitle.put(mRelayTitle6.getText().toString());
                jsonTitle.put(mRelayTitle7.getText().toString());
                jsonTitle.put(mRelayTitle8.getText().toString());
                jsonTitle.put(mRelayTitle9.getText().toString());
                jsonTitle.put(mRelayTitle10.getText().toString());
                jsonTitle.put(mRelayTitle11.getText().toString());
                jsonTitle.put(mRelayTitle12.getText().toString());
                jsonTitle.put(mRelayTitle13.getText().toString());
                break;
            case 14:
                jsonTitle.put(mRelayTitle1.getText().toString());
                jsonTitle.put(mRelayTitle2.getText().toString());
                jsonTitle.put(mRelayTitle3.getText().toString());
                jsonTitle.put(mRelayTitle4.getText().toString());
                jsonTitle.put(mRelayTitle5.getText().toString());
                jsonTitle.put(mRelayTitle6.getText().toString());
                jsonTitle.put(mRelayTitle7.getText().toString());
                jsonTitle.put(mRelayTitle8.getText().toString());
                jsonTitle.put(mRelayTitle9.getText().toString());
                jsonTitle.put(mRelayTitle10.getText().toString());
                jsonTitle.put(mRelayTitle11.getText().toString());
                jsonTitle.put(mRelayTitle12.getText().toString());
                jsonTitle.put(mRelayTitle13.getText().toString());
                jsonTitle.put(mRelayTitle14.getText().toString());
                break;
            case 15:
                jsonTitle.put(mRelayTitle1.getText().toString());
                jsonTitle.put(mRelayTitle2.getText().toString());
                jsonTitle.put(mRelayTitle3.getText().toString());
                jsonTitle.put(mRelayTitle4.getText().toString());
                jsonTitle.put(mRelayTitle5.getText().toString());
                jsonTitle.put(mRelayTitle6.getText().toString());
                jsonTitle.put(mRelayTitle7.getText().toString());
                jsonTitle.put(mRelayTitle8.getText().toString());
                jsonTitle.put(mRelayTitle9.getText().toString());
                jsonTitle.put(mRelayTitle10.getText().toString());
                jsonTitle.put(mRelayTitle11.getText().toString());
                jsonTitle.put(mRelayTitle12.getText().toString());
                jsonTitle.put(mRelayTitle13.getText().toString());
                jsonTitle.put(mRelayTitle14.getText().toString());
                jsonTitle.put(mRelayTitle15.getText().toString());
                break;
            case 16:
                jsonTitle.put(mRelayTitle1.getText().toString());
                jsonTitle.put(mRelayTitle2.getText().toString());
                jsonTitle.put(mRelayTitle3.getText().toString());
                jsonTitle.put(mRelayTitle4.getText().toString());
                jsonTitle.put(mRelayTitle5.getText().toString());
                jsonTitle.put(mRelayTitle6.getText().toString());
                jsonTitle.put(mRelayTitle7.getText().toString());
                jsonTitle.put(mRelayTitle8.getText().toString());
                jsonTitle.put(mRelayTitle9.getText().toString());
                jsonTitle.put(mRelayTitle10.getText().toString());
                jsonTitle.put(mRelayTitle11.getText().toString());
                jsonTitle.put(mRelayTitle12.getText().toString());
                jsonTitle.put(mRelayTitle13.getText().toString());
                jsonTitle.put(mRelayTitle14.getText().toString());
                jsonTitle.put(mRelayTitle15.getText().toString());
                jsonTitle.put(mRelayTitle16.getText().toString());
                break;
        }
        // Always runs, even with an empty array, so an out-of-range chan_cnt saves an empty title
        // list for the current site.
        makeJson_RelayTitle(jsonTitle);
    }

    /**
     * The file holds a JSON array of {"SiteName", "title"} objects, at most one per site as long
     * as only this method writes it. A site's entry is replaced in place, or appended at the end
     * if the site is new. Each call rewrites the whole file once.
     */
    private void makeJson_RelayTitle(JSONArray title) {
        String strGetSlt = readRelayTitle();
        JSONObject jsonSbj = new JSONObject();
        try {
            // A missing or unreadable file comes back from readRelayTitle as "", which is treated
            // as no saved entries.
            JSONArray jsonGotAry;
            //저장된 값이 없는 경우에 대한 처리
            if (strGetSlt == null || strGetSlt.equals(""))
                jsonGotAry = new JSONArray();
            else
                jsonGotAry = new JSONArray(strGetSlt);

            // An empty array cannot enter the loop below, so the first entry is added in the else
            // branch instead.
            if (jsonGotAry.length() != 0) {
                for (int i = 0; i < jsonGotAry.length(); i++) {
                    JSONObject getsubj = jsonGotAry.getJSONObject(i);
                    // getString throws if an entry has no "SiteName". The catch below then skips
                    // the save, and no toast is shown.
                    if (getsubj.getString("SiteName").equals(connInfo.siteName)) {
                        // SiteName이 동일한 경우 한번만 수행하고 종료
                        getsubj.put("title", title);
                        saveRelayTitle(jsonGotAry.toString());
                        break;
                    }

                    // This test comes after the match test, so the last entry is compared before a
                    // new one is appended. For 3 entries with no match, the append happens at i ==
                    // 2.
                    if (i == jsonGotAry.length() - 1) {
                        // for문이 끝까지 돌았음에도 일치하는 SiteName이 없으면 추가
                        JSONObject newSubj = new JSONObject();
                        newSubj.put("SiteName", connInfo.siteName);
                        newSubj.put("title", title);
                        jsonGotAry.put(newSubj);
                        saveRelayTitle(jsonGotAry.toString());
                        break;
                    }
                }
            } else {
                // 저장된 항목이 없을 때 새로 추가
                jsonSbj.put("SiteName", connInfo.siteName);
                jsonSbj.put("title", title);
                jsonGotAry.put(jsonSbj);
                saveRelayTitle(jsonGotAry.toString());
            }
        } catch (JSONException e) {
            // Invalid JSON in the file also lands here. Nothing is saved and the old file is left
            // as it was.
            e.printStackTrace();
        }
    }

    /**
     * Replaces the whole file, because FileOutputStream is opened without append. The toast tells
     * the user whether the write worked.
     */
    private void saveRelayTitle(String _strJson) {
        // Creates the parent directory tree, so writing savefile does not fail on a fresh install.
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            FileOutputStream fos = new FileOutputStream(savefile);
            // Uses the platform default charset, which is UTF-8 on Android, so readRelayTitle must
            // decode with the same default.
            fos.write(_strJson.getBytes());
            fos.close();
            showToastMsg("저장이 완료되었습니다.", true);
        } catch (Exception e) {
            showToastMsg("저장에 실패하였습니다./n다시 시도해주세요.", true);
        }
    }

    /**
     * Returns "" when the file is missing or cannot be read, because the exception is swallowed.
     */
    private String readRelayTitle() {
        String sBuffer = "";
        try {
            FileInputStream fis = new FileInputStream(savefile);
            BufferedReader bfReader = new BufferedReader(new InputStreamReader(fis));
            String line;
            while ((line = bfReader.readLine()) != null) {
                // Lines are joined without separators. That is harmless for JSON, because raw line
                // breaks can only appear between tokens, never inside strings.
                sBuffer += line;
            }
        } catch (Exception e) {
        }
        return sBuffer;
    }

    /**
     * Reads the int's bits as an unsigned value in a long. For example, -1 gives 4294967295 and
     * Integer.MIN_VALUE gives 2147483648, while non-negative values stay the same.
     */
    public static long unsigned32(int signed32) {
        return 0xFFFFFFFFL & signed32;
    }

    public void hideAll() {
    }

    public void onClickPCtrl_BP(View v) {
    }

    public void onClickPCtrl_Pause(View v) {
    }

    public void LPChangeSpeed(boolean _b) {
    }

	class TwoWayAudioThread extends Thread{

		// TwoWay를 사용할 채널
		int		nCh = 0;
		// volatile: with two-way audio off the loop spins without a sleep, so a plain field read
		// can be hoisted out of it and stopDecodeThread would never end the join in term().
		volatile boolean	Thread_run = false;
		AudioPacket			aPkt 	= null;
		private AudioDecoder  twowayCodec = null;
		private Vector<AudioDecoderItem> TW_CodecList = new Vector<AudioDecoderItem>();
		long		DecoderId = 0;

		public TwoWayAudioThread() {

			//------- 쓰레드를 돌린다.
			Thread_run = true;

			//--- 패킷을 NULL로 초기화 한다.
			if(aPkt != null)
				aPkt = null;
		}

		/**
		 * The loop only checks the flag between steps, so the thread ends after its current sleep
		 * or encode.
		 */
		public void stopDecodeThread() {
			Thread_run = false;
		}

		// ch을 가지고 DecoderId를 찾는다.
		protected long getDecoderID(int ch){

			int findidx;
			for(findidx = 0; findidx < TW_CodecList.size(); findidx++) {
				if(TW_CodecList.elementAt(findidx).mCh == ch)
					return TW_CodecList.elementAt(findidx).mID;
			}

			return 0;
		}

		/**
		 * 쓰레드 sleep
		 */
		public void  _sleep_(int _tick_)
		{
			try {
				Thread.sleep(_tick_);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		public void setTwowayCh(int ch) {
			nCh = ch;
		}

		/**
		 * 오디오 패킷을 인코딩하여 토크백으로 전송한다. 코덱 타입 4만 처리한다.
		 */
		public void	encodeAudio(AudioPacket aPkt, long DecoderId){

			int AudioSize = aPkt.size;

			// Room for ten seconds of 16-bit PCM per channel, e.g. 1 channel at 8000 Hz gives 1 *
			// 8000 * 10 * 2 = 160000 bytes.
			int PCMBufferSize		= aPkt.audioChannel * aPkt.samplingrate * 10 * 2;
			byte PCMBuffer[]	= new byte[PCMBufferSize];
			byte[] playedLen = null;

			if(aPkt.codecType == 4) {

				playedLen = twowayCodec.encodeAudio(DecoderId, aPkt.data, 320, PCMBufferSize);
				int size = playedLen.length;
				Log.d("[ACT_MONITOR]", "================================== send 1 readlen [320]playedlen ["+size+"]");

				if(!bUseCH_audio) {
					paketSource.requestTalkbackTrans(size, playedLen);
				}else if(bUseCH_audio){
					paketSource.requestTalkbackTrans2(nCh, size, playedLen);
				}

			}
		}

		public void run() {
			int i;

			synchronized (Act_Monitor.this) {
				if(twowayCodec == null){
					twowayCodec = new AudioDecoder();
				}
			}

			while(Thread_run){

				//--- Audio Start
				if(mbTwowayAudio_On){

					if(!Thread_run){
						_sleep_(60);
						break;
					}

					if(twowayABuffer == null)	continue;

					//--- 버퍼가 없으면 그냥 넘긴다
					if(twowayABuffer.isEmpty()){
						Log.d("DEBUG_TAG","######[FrameBuffer.isEmpty()]##### ch [ "+nCh+" ]");
						_sleep_(30);
						continue;
					}else{
						//--- 디코딩을 위하여 임시 변수에 담아 놓는다.
						aPkt = twowayABuffer.get(0);
						// The codec type is forced to 4 before encoding, so the type 4 branch in
						// encodeAudio is always taken for packets from this loop.
						aPkt.codecType = 4;
						DecoderId = getDecoderID(aPkt.ch);

						// getDecoderID returns 0 when the channel has no entry yet, so a decoder
						// is created once per channel and reused for later packets.
						if(DecoderId == 0){
							AudioDecoderItem noteMP = new AudioDecoderItem();
							twowayCodec = new AudioDecoder();
							noteMP.mID = twowayCodec.createAudioDecoder(aPkt.codecType, aPkt.subType);
							noteMP.mCh = aPkt.ch;
							TW_CodecList.add(noteMP);
							DecoderId = noteMP.mID;
						}

						// The packet is taken from the head first and only removed once its
						// decoder is known; removal locks the shared buffer.
						synchronized(twowayABuffer) { twowayABuffer.remove(0); }
					}

					if(!Thread_run){
						_sleep_(60);
						break;
					}

					encodeAudio(aPkt, DecoderId);
					_sleep_(33);

					if(!Thread_run){
						_sleep_(60);
						break;
					}
				}//-- Audio End
				else{
					// While two-way audio is off, queued packets are dropped and any thread
					// waiting on the buffer is woken.
					if(twowayABuffer != null && !twowayABuffer.isEmpty()){
						synchronized (twowayABuffer) {
							twowayABuffer.notifyAll();
							twowayABuffer.removeAllElements();
						}
					}
				}
			}

			// Every decoder in the list is destroyed through the codec instance held at loop exit
			// before the references are cleared.
			if( TW_CodecList != null ){
				for( i = 0; i < TW_CodecList.size(); i++){
					AudioDecoderItem itemData = TW_CodecList.get(i);
					twowayCodec.destroyAudioDecoder(itemData.mID);
				}
				TW_CodecList.removeAllElements();
			}

			if(TW_CodecList != null)
				TW_CodecList = null;

			if(twowayCodec != null)
				twowayCodec = null;
		}
	}

	final class SimpleGestureListener extends GestureDetector.SimpleOnGestureListener {

		int MOVE_X = 180;
		int MOVE_Y = 60;

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		//--- 사용자가 화면을 꾹 눌렀을때 처리. 현재 ch만 처리한다.
		@Override
		public void onLongPress(MotionEvent e){

			//--- LIVE PLAY
			if(mMonitorMode == lib_Play_Mode.LIVEMODE){
				if(bPTZMode && !MultiScrView.isZooming()){

					//--- 마우스 좌표에 따른 분할처리 ---
					try {
						// The view is split into a 3x3 grid; e.g. a 900 px wide view gives 300 px
						// columns. Each outer cell picks one PTZ command. Touches exactly on a
						// boundary, or in the centre cell, leave reqPTZCmd as it was.
						float MovePTZ_X = (int)(MultiScrView.getWidth()/3);
						float MovePTZ_Y = (int)(MultiScrView.getHeight()/3);

						float px  = e.getX();
						float py = e.getY();

						float vx = findViewById( R.id.ptz_arrow).getX();
						float vy = findViewById( R.id.ptz_arrow).getY();

						if( px > 0 && px < MovePTZ_X ){

							if( py > 0 && py < MovePTZ_Y ){
								reqPTZCmd = 104;

								findViewById(R.id.ptz_arrow).setBackgroundResource(R.drawable.arrow_ptz_ul);

								// Diagonal, up and down moves shift the arrow by MOVE_Y on each
								// axis; left and right shift it by MOVE_X.
								vx = arrowX-MOVE_Y;
								vy = arrowY-MOVE_Y;
							}
							else if( py > MovePTZ_Y && py < MovePTZ_Y*2 ){
								reqPTZCmd = 101;

								findViewById(R.id.ptz_arrow).setBackgroundResource(R.drawable.arrow_ptz_l);

								vx = arrowX-MOVE_X;
								vy = arrowY-0;
							}
							else if( py > MovePTZ_Y*2 && py < MovePTZ_Y*3 ){
								reqPTZCmd = 107;

								findViewById(R.id.ptz_arrow).setBackgroundResource(R.drawable.arrow_ptz_dl);

								vx = arrowX-MOVE_Y;
								vy = arrowY+MOVE_Y;
							}
							else{
								vx = arrowX-0;
								vy = arrowY-0;
							}
						}

						else if( px > MovePTZ_X && px < MovePTZ_X*2 ){


							if( py > 0 && py < MovePTZ_Y ){
								reqPTZCmd = 103;

								findViewById(R.id.ptz_arrow).setBackgroundResource(R.drawable.arrow_ptz_u);

								vx = arrowX-0;
								vy = arrowY-MOVE_Y;
							}
							else if( py > MovePTZ_Y*2 && py < MovePTZ_Y*3 ){
								reqPTZCmd = 106;

								findViewById(R.id.ptz_arrow).setBackgroundResource(R.drawable.arrow_ptz_d);

								vx = arrowX-0;
								vy = arrowY+MOVE_Y;
							}
							else{
								vx = arrowX;
								vy = arrowY;
							}
						}

						else if( px > MovePTZ_X*2 && px < MovePTZ_X*3 ){

							if( py > 0 && py < MovePTZ_Y ){
								reqPTZCmd = 105;

								findViewById(R.id.ptz_arrow).setBackgroundResource(R.drawable.arrow_ptz_ur);

								vx = arrowX+MOVE_Y;
								vy = arrowY-MOVE_Y;
							}
							else if( py > MovePTZ_Y && py < MovePTZ_Y*2 ){
								reqPTZCmd = 102;

								findViewById(R.id.ptz_arrow).setBackgroundResource(R.drawable.arrow_ptz_r);

								vx = arrowX+MOVE_X;
								vy = arrowY-0;
							}
							else if( py > MovePTZ_Y*2 && py < MovePTZ_Y*3 ){
								reqPTZCmd = 108;

								findViewById(R.id.ptz_arrow).setBackgroundResource(R.drawable.arrow_ptz_dr);

								vx = arrowX+MOVE_Y;
								vy = arrowY+MOVE_Y;
							}
							else{
								vx = arrowX;
								vy = arrowY;
							}

						}

						move_View(findViewById(R.id.ptz_arrow), false, (int)vx, (int)vy, 300, 150);
						mUIHandler.post(new Runnable() {
							@Override
							public void run() {
								// Nothing is sent until some outer cell has set a command. The
								// command goes to the view that has focus when the runnable runs.
								if(reqPTZCmd != -1) {
									int vResId = MultiScrView.mView[MultiScrView.mFocusScrNo].getID();

									paketSource.requestPTZ(reqPTZCmd, vResId);
								}
							}
						});

					} catch (Resources.NotFoundException e1) {
						e1.printStackTrace();
					}
				}

			}

			//--- PLAYBACK MODE
			else{

				//--- 1분할 모드일 때
				if(MultiScrView.mScrMode == lib_Scr_Mode.SCR1){
					mbPlayLongPress = true;
					float vScrCenter_X = (int)(MultiScrView.getWidth()/2);

					// The 1-split playback mode uses the left half of the screen for one direction
					// and the right half for the other.
					boolean px  = (e.getX() < vScrCenter_X);
					LongPressPlayCtrl(true, !px);
				}

			}

		}

		@Override
		public boolean onSingleTapUp(MotionEvent arg) {

			// Tapping only shows or hides the footer in landscape; in portrait it does nothing.
			if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ){
				if(mMonitorMode == lib_Play_Mode.LIVEMODE){
					if(!mbShowFunctBar) 	Layout_Land_Sliding(findViewById(R.id.layout_land_footer_live), true);
					else 					Layout_Land_Sliding(findViewById(R.id.layout_land_footer_live), false);
				}
				else{
					if(!mbShowFunctBar) 	Layout_Land_Sliding(findViewById(R.id.layout_land_footer_vod), true);
					else 					Layout_Land_Sliding(findViewById(R.id.layout_land_footer_vod), false);
				}
			}


			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent arg0) {

			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if (MultiScrView == null) return false;

			if(mbRecording ){
				showToastMsg(getString(R.string.msg_inuse_rec), true);
				return false;
			}

			//--- PTZ 모드나 줌 중이 아닐 때만 더블 터치로 화면 모드를 전환한다
			if(!bPTZMode && !MultiScrView.isZooming()){

				int ch = -1;
				try{

					//--- mScrMode가 SCR1 아닌 경우...
					if(MultiScrView.mScrMode != lib_Scr_Mode.SCR1){
						float x  = e.getX(), y = e.getY();
						ch = MultiScrView.hitTestView((int)x, (int)y);
						// A hit outside 0 to chMax-1 ends the double tap before any buffer or
						// stream state is touched.
						if(ch >= connInfo.chMax || ch < 0) return false;
					}

					// 버퍼를 비우고 스트림을 재개한다
					bSkipVideo = true;
					// Buffers are cleared and the paused stream is resumed before the mode change,
					// so the new layout starts from fresh frames.
					clearBufferAll();
					synchronized (StreamPauseFlag) {
						StreamPauseFlag.isContinue = true;
						StreamPauseFlag.notifyAll();
					}
					if(mbPortFull)
						getOpenCHMask_Vert();
					else
						getOpenCHMask();
					paketSource.requestPauseContinue(mScrCHMask, true);

					//--- mScrMode가 SCR1 아닌 경우...
					if(MultiScrView.mScrMode != lib_Scr_Mode.SCR1){
						//--------------------------------------------------------
						// 더블터치 했을 경우 해당되는 ch을 set 해준다.
						//-------------------------------------------------------
						MultiScrView.mFocusScrNo = ch;
						mUIHandler.post(new Runnable() {
							@Override
							public void run() {
								showProgressiveMsg("Wait a moment!", true);
								m_bCheckMsg = true;
							}
						});

						setScrMode(lib_Scr_Mode.SCR1, true, false, true);
					}
					//----------------------------------------------------------
					// 1분할 모드였을 경우에는 이전 멀티모드로 이동한다.
					//----------------------------------------------------------
					else{
						mUIHandler.post(new Runnable() {
							@Override
							public void run() {
								showProgressiveMsg("Wait a moment!", true);
								m_bCheckMsg = true;
								bUseCH_audio = false;
							}
						});
						setScrMode(MultiScrView.mPrevScrMode, true, false, true);

					}

				}catch(Exception e1){
					e1.printStackTrace();
				}

			}

			// Changing the layout ends per-channel two-way audio.
			if(bUseCH_audio){
				mbTwowayAudio_On = false;
				bUseCH_audio = false;
				onTWOWAY_OnOff(false);
				showToastMsg(getString(R.string.txt_twoway_disconn), true);
			}

			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		//--- onScroll
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return true;
		}

		@Override
		public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
			try {

				if (mbPortFull) return false;

				if( !bPTZMode && !MultiScrView.isZooming() ){

					if(mbRecording ){
						showToastMsg(getString(R.string.msg_inuse_rec), true);
						return false;
					}

					int detectCount = 300;

					// A positive distance means the finger moved right to left; only moves longer
					// than 300 px switch the page, forward or back.
					int DISTANCE = (int)(event1.getX()-event2.getX());

					if(DISTANCE > detectCount) 	{
						bSkipAudio = true;
						setScrMode(MultiScrView.mScrMode, true, false, true);

					}else if(DISTANCE < -detectCount) {

						bSkipAudio = true;
						setScrMode(MultiScrView.mScrMode, false, false, true);
					}
				}

				// Fling을 할때 발생하는 Audio에 대한 처리
				if(bUseCH_audio){
					mbTwowayAudio_On = false;
					bUseCH_audio = false;
					onTWOWAY_OnOff(false);
					findViewById(R.id.live_func_talkback).setSelected(false);
					showToastMsg(getString(R.string.txt_twoway_disconn), true);
				}

			}catch(Exception e){}

			// Always returns false, including after a page switch.
			return false;
		}
	}

	public class PresetListViewAdapter extends ArrayAdapter<String> {

		private int rId;
		private List<String> list;

		public PresetListViewAdapter( Context context, int resourceId, List<String> objects) {
			super(context, resourceId, objects);
			list = objects;
			rId = resourceId;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup group) {

			View row = null;

			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(rId, null);
			} else {
				row = convertView;
			}

			TextView txt = (TextView) row.findViewById( R.id.txt_preset );

			txt.setText(list.get(position));

			// When the row at curPosition is not selected and BtnClicked_30 is off, drawing it
			// triggers a click on that item.
			if(curPosition != position){
				row.setBackgroundColor(Color.TRANSPARENT);
			}
			else{
				if(!row.isSelected() && !BtnClicked_30){
					lvPreset.performItemClick(row, curPosition, lvPreset.getAdapter().getItemId(curPosition));
				}
			}

			return row;
		}

	}

    class AudioDecodeThread extends Thread {
        int m_nCh = 0;

        boolean Thread_run = false;

        AudioPacket aPkt = null;

        private AudioDecoder audioCodec = null;

        private Vector<AudioDecoderItem> aCodecList = new Vector<AudioDecoderItem>();

        long DecoderId = 0;

        public AudioDecodeThread() {
            super();

            Thread_run = true;
            if (aPkt != null) aPkt = null;
        }

        public void stopDecodeThread() {
            Thread_run = false;
        }

        protected long getDecoderID(int n_ch) {
            for (int i = 0; i < aCodecList.size(); i++) {
                if (aCodecList.elementAt(i).mCh == n_ch) {
                    return aCodecList.elementAt(i).mID;
                }
            }
            // 0 means no decoder for this channel yet. run() creates one when it sees it.
            return 0;
        }

        public void _sleep_(int millis) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        public void decodeAudio(AudioPacket pkt, long decoderID_) {
            // 1초의 버퍼를 할당
            byte[] decodedAudio = null;

            int size = pkt.size;
            // Output buffer size in bytes. For example, 1 channel at 8000 Hz gives 1 * 8000 * 10 *
            // 2 = 160000.
            int nFrameSamples = pkt.audioChannel * pkt.samplingrate * 10 * 2;

            if (pkt.codecType == 4) {
                // AAC coded buffer size는 대략으로 할당 함.
                nFrameSamples = pkt.audioChannel * pkt.samplingrate * 10 * 2; // multi channel size
            } else if (pkt.codecType == 3)
                nFrameSamples = size * 2;

            byte[] aac_dec_buf = new byte[nFrameSamples];

            if (pkt.codecType == 4) // AAC_HW.25 decode
            {
                byte[] m_aacData = new byte[168];

                // Reads fixed 168-byte chunks, so pkt.data must hold size rounded up to a multiple
                // of 168, or arraycopy throws IndexOutOfBoundsException. Each chunk is decoded and
                // played on its own.
                for (int n = 0, iTotalFrame = size; iTotalFrame > n; n = n + 168) {

                    System.arraycopy(pkt.data, n, m_aacData, 0, 168);

                    decodedAudio = audioCodec.decodeAudio(decoderID_, m_aacData, 168, nFrameSamples);
                    int rSize = decodedAudio.length;
                    playAudio(decodedAudio, decodedAudio.length);
                }
            } else {
                decodedAudio = audioCodec
                        .decodeAudio(decoderID_, pkt.data, pkt.size, nFrameSamples);

                int rSize = decodedAudio.length;
                if (pkt.codecType == 3) // G7.11 decode
                    playAudio(decodedAudio, decodedAudio.length);
                else // AAC_LC decode
                    playAudio2(decodedAudio, decodedAudio.length);
            }
            decodedAudio = null;
        }

        @Override
        public void run() {
            synchronized (Act_Monitor.this) {
                if (audioCodec == null)
                    audioCodec = new AudioDecoder();
            }

            while (Thread_run) {
                // Packets stay queued while paused, while video is skipped or while audio is off.
                // The thread polls every 70 ms.
                if (mbExternalPause || bSkipVideo || !bPlayAudio) {
                    _sleep_(70);
                    continue;
                }

                // The stop flag is checked again between steps so stopDecodeThread takes effect
                // without decoding another packet.
                if (!Thread_run) {
                    _sleep_(60);
                    break;
                }

                if (aFrameBuffer.isEmpty()) {
                    _sleep_(30);
                    continue;
                }

                // The head packet is read before removal and removed only after its decoder is
                // ready.
                aPkt = aFrameBuffer.get(0);

                DecoderId = getDecoderID(aPkt.ch);

                // Decoders are keyed by channel only, so a channel keeps its first decoder
                // whatever codec its later packets carry. audioCodec is replaced each time, and
                // the cleanup below destroys every ID through whichever instance is current.
                if (DecoderId == 0) {
                    AudioDecoderItem aDecoderItem = new AudioDecoderItem();
                    audioCodec = new AudioDecoder();
                    DecoderId = audioCodec.createAudioDecoder(aPkt.codecType, aPkt.subType);
                    aDecoderItem.mID = DecoderId;
                    aDecoderItem.mCh = aPkt.ch;
                    aCodecList.add(aDecoderItem);
                }

                synchronized (aFrameBuffer) {
                    aFrameBuffer.remove(0);
                }

                if (!Thread_run) {
                    _sleep_(60);
                    break;
                }

                decodeAudio(aPkt, DecoderId);

                if (!Thread_run) {
                    _sleep_(60);
                    break;
                }
            }

            // Native decoders are released only after the loop exits, on this thread.
            if (aCodecList != null) {
                for (int i = 0; i < aCodecList.size(); i++) {
                    AudioDecoderItem item = aCodecList.get(i);
                    audioCodec.destroyAudioDecoder(item.mID);
                }
                aCodecList.removeAllElements();
            }

            if (aCodecList != null) aCodecList = null;

            if (audioCodec != null) audioCodec = null;
        }
    }

    // Per-channel thread: takes video packets from the channel's frame buffer,
    // paces playback, decodes frames and pushes the overlay text to the screen.
    class DecodeThread extends Thread {
        int m_nCh = 0;
        boolean DThread_run = true;
        long m_nCurrentTime = 0;
        boolean m_bReadyData = false;
        int waitDataCnt = 0;
        private Vector<VideoDecoderItem> vCodecList = new Vector<VideoDecoderItem>();
        long startTime = 0;
        int abNormalTimeCnt = 0;
        String[] mMonTh = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

        String language = "en";

        String[] mScrCorner = null;

        public static final int SCT_MAX = 7;

        int nskipskip = 0;
        private Object mPauseLock = new Object();

        private VideoDecoder videoCodec = null;

        boolean mPaused = true;
        boolean mIsNodata = false;

        private AvcEncoder mAvcEncoder = null;
        private byte[] mYUV420 = null;
        boolean mbRec = false;
        boolean mbRecoding = false;

        private boolean export_blan;
        private String export_path = "";
        private boolean export_iframe_blan;
        private boolean export_cal_blan;


        private H264ToAvi mAVI_Encoder = null;

        private int decoderFlag = 1;

        public DecodeThread(int ch) {
            super();
            m_nCh = ch;

            mScrCorner = new String[SCT_MAX];
            for (int i = 0; i < SCT_MAX; i++)
                mScrCorner[i] = "";

            // API 26 이상이면 디코더 플래그 4, 아니면 1.
            if (Build.VERSION.SDK_INT >= 26){
                decoderFlag = 4;
            }
            else{
                decoderFlag = 1;
            }
        }

        long fpsStartTime = 0;
        int frameCnt = 0;
        double timeElapsed = 0;
        int decodedfps = 0;
        String strD = "";
        String strT = "";

        private void checkdecodefps(int size) {
            // On the first call fpsStartTime is 0, so dt covers the whole epoch and the first
            // result is 0.
            long dt = System.currentTimeMillis() - fpsStartTime;

            float fps = (dt) * 0.001f;
            frameCnt++;
            timeElapsed = timeElapsed + fps;

            // Once at least a second has built up, fps = frames / seconds. For example, 30 calls
            // 34 ms apart give 1.02 s and 29 fps.
            if (timeElapsed >= 1.0) {
                decodedfps = (int) (float) (frameCnt / timeElapsed);
                frameCnt = 0;
                timeElapsed = 0;
            }
            fpsStartTime = System.currentTimeMillis();
        }

        public void stopDecodeThread() {
            mScrCorner = null;
            DThread_run = false;
        }

        public void _sleep_(int millis) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        /**
         * A change in channel, size or decoder type finds no match and returns 0.
         */
        protected long getDecoderID(int n_ch, int width, int height, int type) {
            for (int i = 0; i < vCodecList.size(); i++) {
                if (vCodecList.elementAt(i).mCh == n_ch && vCodecList.elementAt(i).mWidth == width
                        && vCodecList.elementAt(i).mHeight == height && vCodecList.elementAt(i).mDecoderType == type) {
                    return vCodecList.elementAt(i).mID;
                }
            }
            return 0;
        }

        /**
         * Holds mPauseLock so pause and resume do not interleave. The dialog is dismissed and
         * dropped.
         */
        public void onPause() {
            synchronized (mPauseLock) {
                m_bReadyData = false;
                mPaused = true;

                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                progressDialog = null;
            }
        }

        public void onResume() {
            synchronized (mPauseLock) {
                mPaused = false;
                // Wakes any thread waiting on mPauseLock.
                mPauseLock.notifyAll();
                mIsNodata = false;
                // Cleared before refilling so repeated resumes add no duplicate sensor IDs.
                arr_SensType.clear();
                // This touches views, so it must run on the UI thread.
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && !mbPortFull) {
                    if(findViewById(R.id.dashboard_onoff).isShown()) {
                        findViewById(R.id.dashboard_onoff).setVisibility(View.GONE);
                    }
                    getSensorType();
                }
            }
        }

        /**
         * Sensor IDs 0 to 5 are added in a fixed order. Temperature and humidity default to shown,
         * the rest to hidden.
         */
        private void getSensorType() {
            //센서값 가져오기.
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

            if (sharedPref.getBoolean("SHOW_TMPER", true)) {
                arr_SensType.add(0);
            }
            if (sharedPref.getBoolean("SHOW_HUM", true)) {
                arr_SensType.add(1);
            }
            if (sharedPref.getBoolean("SHOW_PM25", false)) {
                arr_SensType.add(2);
            }
            if (sharedPref.getBoolean("SHOW_PM100", false)) {
                arr_SensType.add(3);
            }
            if (sharedPref.getBoolean("SHOW_TVOC", false)) {
                arr_SensType.add(4);
            }
            if (sharedPref.getBoolean("SHOW_CO2", false)) {
                arr_SensType.add(5);
            }
        }

        public boolean isPaused() {
            return mPaused;
        }

        long prevCurTimestamp = 0;


        /**
         * mbRecoding stays true until the encoding path starts closing the file.
         */
        public void StartRec() {
            mbRec = true;
            mbRecoding = true;
        }

        public boolean IsRec() {
            return mbRec;
        }

        public void StopRec() {
            mbRec = false;
        }

        /**
         * mbRec true with no encoder opens a file, mbRec true with an open encoder appends a
         * frame, and mbRec false with an encoder closes it.
         */
        private void Encoding_mp4(long decoderID, int width, int height, String ch, long timestamp, int color) {


            // A snapshot is taken because the UI-thread close below sets mAvcEncoder to null.
            AvcEncoder tmpEncoder = this.mAvcEncoder;

            if (mbRec) {
                if (mYUV420 == null) {
                    // Holds one YUV 4:2:0 frame of width * height * 3 / 2 bytes, so 1280x720 needs
                    // 1382400. It is allocated on first use and reused.
                    mYUV420 = new byte[width * height * 3 / 2];
                }

                int bytesConverted = videoCodec.getdecodedYUV420(decoderID, mYUV420, width, height);

                if (tmpEncoder == null) {

                    FileDescriptor fd = null;
                    Uri uri = null;

                    //android q 이상의 경우 해당 하위폴더 경로를 따로 둬서 읽기/쓰기 가능.
                    if (Build.VERSION.SDK_INT >= 29) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DISPLAY_NAME, ch + "_"+ color + ".mp4");
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
                        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/MV3000");

                        ContentResolver resolver = getContentResolver();

                        try {
                            // On API 29+ the file is a MediaStore row under DCIM/MV3000, not a raw
                            // path.
                            uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

                            if (uri == null)
                                throw new IOException("Failed to create new MediaStore record.");

                            // The stream only proves the row is writable and is closed on exit.
                            // The encoder writes through its own descriptor.
                            try (
                                    OutputStream stream = resolver.openOutputStream(uri))
                            {
                                if (stream != null)
                                {
                                    this.mAvcEncoder = new AvcEncoder();
                                    fd = resolver.openFileDescriptor(uri, "w").getFileDescriptor();

                                    if (mAvcEncoder.open(width, height, fd, decodedfps)) {
                                        mAvcEncoder.mFilePath = "/" + Environment.DIRECTORY_DCIM + "/MV3000/" + ch + "_"+ color + ".mp4";
                                        mAvcEncoder.mFileUri = uri;
                                        // The first frame is written only when YUV conversion
                                        // returned 1.
                                        if (bytesConverted == 1)
                                            mAvcEncoder.putEncoder(mYUV420, timestamp);
                                        Log.i("REC_MP4", "put_Encode_data!!!");
                                    } else {
                                        // With the encoder left null, the next frame retries
                                        // opening.
                                        mAvcEncoder = null;
                                    }
                                    return;
                                }

                                throw new IOException("Failed to open output stream.");
                            }
                        } catch (IOException e) {
                            // Deletes the half-made row so a failed open leaves no empty gallery
                            // entry.
                            if (uri != null) {
                                resolver.delete(uri, null, null);
                            }
                        }

                    }else{
                        mAvcEncoder = new AvcEncoder();

                        String filename = ch + "_" + color;
                        if(mAvcEncoder.open(width, height, filename , decodedfps)) {
                            if (bytesConverted == 1){
                                mAvcEncoder.putEncoder(mYUV420, timestamp);
                            }
                            Log.i("REC_MP4", "put_Encode_data!!!");
                        } else {
                            mAvcEncoder = null;
                        }
                    }
                } else if (tmpEncoder.isOpen() && bytesConverted == 1) {
                        mAvcEncoder.putEncoder(mYUV420, timestamp);
                        Log.i("REC_MP4", "put_Encode_data!!! Time : " + m_pbLastTime);
                    }
                }
                else if (tmpEncoder != null) {

                    mbRecoding = false;
                    // Closing runs on the UI thread, and mbRecoding is cleared before it is
                    // posted.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String fileName = mAvcEncoder.close();

                            if (Build.VERSION.SDK_INT >= 29) {
                                 // On API 29+ the row already sits in the gallery, so only its URI
                                 // is kept.
                                 mSaveVideoUri = mAvcEncoder.mFileUri;
                            }else
                                addVideoToGallery(getApplicationContext(), fileName, String.valueOf(width), String.valueOf(height), 1);

                            {
                                Log.i("REC_MP4", fileName);
                            }
                            mAvcEncoder.term();
                            mAvcEncoder = null;
                            mYUV420 = null;

                            Message msg = Message.obtain();
                            // Message 60000 carries the saved file name to the activity handler.
                            msg.what = MSG_REC_RESULT;
                            msg.obj = fileName;

                            getHandler().sendMessage(msg);
                        }
                    });
                }
            }

        private void Encoding_AVI(long decoderID, int width, int height, String ch , long timestamp, int color, boolean bIFrame) {
            if (mbRec) {

                if (mYUV420 == null) {
                    mYUV420 = new byte[width * height * 3 / 2];
                }

                int bytesConverted = videoCodec.getdecodedYUV420(decoderID, mYUV420, width,
                        height);

                if (mAVI_Encoder == null) {
                    // beginEncoder sets mAVI_Encoder, so the first frame can be written right
                    // away.
                    beginEncoder(width, height, ch + "_" + color + ".avi");

                    mAVI_Encoder.writeH264(mYUV420, bIFrame, false);
                    Log.i("REC_AVI", " START___W : " + width + "H : " + height + "bIFrame : " + bIFrame);
                }
                else{
                    mAVI_Encoder.writeH264(mYUV420, bIFrame, false);
                    Log.i("REC_AVI", " ___W : " + width + "H : " + height + "bIFrame : " + bIFrame);
                }
            }
            else{
                // Export ends only once, because the encoder is set to null afterwards.
                if (mAVI_Encoder != null) {
                    mbRecoding = false;
                    endExport(true);
                    Log.i("REC_AVI", "END ___W : " + width + "H : " + height + "bIFrame : " + bIFrame);
                    mYUV420 = null;
                    mAVI_Encoder = null;
                }
            }
        }

        /**
         * The AVI header is written before any frame. The file goes under external storage in
         * MV3000, and the folder is made if absent.
         */
        public void beginEncoder(int w, int h, String ch) {
            String file_path = Environment.getExternalStorageDirectory().toString();

            File file = new File(file_path + "/MV3000");
            if (!file.exists()) {
                file.mkdirs();
            }
            String filename = file_path + "/MV3000/" + ch;

            export_blan = true;
            export_path = filename;
            export_iframe_blan = true;
            export_cal_blan = false;
            mAVI_Encoder = new H264ToAvi(filename, true, w, h);

            mAVI_Encoder.setSize(w, h);
            mAVI_Encoder.writeHeader();

            // This only applies while export_blan is true, which was set just above.
            setFrameCount(30);
        }

        /**
         * Returns true only if the encoder finished and a path was set. The encoder is cleared
         * either way.
         */
        public boolean endExport(boolean bclose_skip) {

            boolean result = false;

            export_blan = false;

            if (mAVI_Encoder != null && mAVI_Encoder.endExport()) {
                if (!"".equals(export_path)) {
                    result = true;
                }
            }

            mAVI_Encoder = null;
            return result;
        }

        public void setFrameCount(int fps) {
            // This has no effect unless an export has begun.
            if (export_blan) {

                if (mAVI_Encoder != null) {
                    mAVI_Encoder.setFps(fps);
                }
            }
        }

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

	public class SourceCallback implements PacketSource_Listener {

		long fpsStartTime = 0;
		int frameCnt = 0;
		double timeElapsed = 0;


		int checkcount = 0;
		int TotFPS = 0;
		int frameSumCnt = 0;

		int DataSum = 0;
		int M_BYTE = 1048576;
		int K_BYTE = 1024;

		int delCount = 0;

		private void checkRecvfps(int ch, int len, int packetType) {

			long elapsedTime = System.currentTimeMillis() - fpsStartTime;
			frameCnt++;
			DataSum = DataSum + len;
			timeElapsed = timeElapsed + elapsedTime * 0.001f;

			if (timeElapsed >= 1) {
				// Average rate per screen over the window. For example, 20 frames in 1.0 s with
				// getScrModeNum returning 4 gives 5 fps.
				float check1sFps = (float) (frameCnt / timeElapsed / getScrModeNum(MultiScrView.mScrMode));
				frameCnt = 0;
				timeElapsed = 0;

				DataSum = 0;

				frameSumCnt++;
				// A window under 0.5 fps per screen counts as poor. Fifteen poor windows show the
				// toast. After 60 windows without a toast, both counters start over.
				if (check1sFps < 0.50) {
					checkcount++;
				}
				if (checkcount >= 15) {
					if(mUIHandler != null){
						mUIHandler.post(new Runnable() {
							@Override
							public void run() {
								showToastMsg(getString(R.string.msg_poor_live_network), true);
							}
						});}
					checkcount = 0;
					frameSumCnt = 0;
				}
				if (frameSumCnt > 60) {
					checkcount = 0;
					frameSumCnt = 0;
				}
			}
			fpsStartTime = System.currentTimeMillis();
		}

		@Override
		public void recvConnect(boolean isConnected) {
			if (isConnected) {
				// Each new connection requests bypass and expects the record info again.
				paketSource.requestBypass();
				mReceivedRecinfo = false;
			}
		}

		@Override
		public void recvError(mFocusError error) {

			boolean bLoginError = false;
			if (paketSource.getloginstatus() == nLoginStatus.LOGIN_FAIL) {
				bLoginError = true;
			}

			switch (error.code) {
                // On a login failure, codes 0, 1, 2 and 6 keep the earlier message. Codes 3, 4 and
                // 5 always replace it.
                case 0:

                    if (!bLoginError)
                        strErrmsg = getString(R.string.error_conn_fail);
                    break;
                case 1:

                    if (!bLoginError)
                        strErrmsg = getString(R.string.error_conn_fail);
                    break;
                case 2:

                    if (!bLoginError)
                        strErrmsg = getString(R.string.error_network_error);
                    break;
                case 3:

                    strErrmsg = getString(R.string.error_conn_refuse);
                    break;
                case 4:

                    strErrmsg = getString(R.string.error_login_user_id);
                    break;
                case 5:

                    strErrmsg = getString(R.string.error_login_user_pwd);
                    break;
                case 6:

                    if (!bLoginError)
                        strErrmsg = getString(R.string.error_no_permission);
                    break;
            }

			mErrorHandler.post(new Runnable() {
				@Override
				public void run() {
					Log.d("[ACT_MON]", "### connecttype = " + connecttype
							+ "  ### bTrytoP2P = " + bTrytoP2P);
					if (!bTrytoP2P) {
						m_bCheckMsg = false;
						if (connecttype > 0)
							strErrmsg += " (" + mP2PErrNo + ") \n"
									+ getString(R.string.msg_clean_p2pserver);
							// Only the string append above depends on connecttype; the reminder is
							// posted in either case.
							if ( mUIHandler != null )
								mUIHandler.post(new Runnable() {

									@Override
									public void run() {
										showProgressiveMsg("", false);
										executeReminder(strErrmsg, true);
									}
								});
						return;
					}

					// switch between the two P2P connection types and retry
					if (connInfo.p2pType == 1) {
						connInfo.p2pType = 2;
					} else if (connInfo.p2pType == 2) {
						connInfo.p2pType = 1;
					}

					connInfo.siteIP = P2PUID;
					mP2PErrNo = 0;

					checkP2P(P2PUID);
					connect(true);
					return;
				}
			});
		}

		@Override
		public void recvEndofDate(int _ch) {
			Log.d("[ACT_MON]", "### [ACT_MON]recvEndofDate [ ch : " + _ch + " ]");


            mUIHandler.post(new Runnable() {
                @Override
                public void run() {

                    if (mMonitorMode == lib_Play_Mode.VODMODE) {
                        if (vodDirection == lib_Play_Direction.FORWARD) {
							if ( getTimeMillibyDateTime ( m_nLatestDate , 0 ) > getTimeMillibyDateTime ( m_pbLastDate , 0 ) )
							{
								Log.d("[ACT_MON]", "### [ACT_MON_recvEndofDate]다음 날 데이터 있어........... [ ch : " + _ch +" ]  m_pbLastDate : " + m_pbLastDate + "        m_nLatestDate : " + m_nLatestDate );

								// Clears every pending callback on mUIHandler, not only the
								// earlier polls, so at most one buffer-empty poll stays queued.
								mUIHandler.removeCallbacksAndMessages( null );
								if ( mbNextDataSearching )
									return;
								if (isEmptyBuffer() ) {
									onNextTimeSearch2( 1440 );
									mUIHandler.removeCallbacksAndMessages( null );
								} else {
									Log.d("[ACT_MON]", "### [ACT_MON_recvEndofDate]아직 버퍼에 데이터가 있어(2초 후 다시 체크)........... 1" );
									// Polls every 2 s and reposts itself until the buffer drains,
									// then searches with a positive offset for the next day.
									mUIHandler.postDelayed(new Runnable() {
										@Override
										public void run() {
											if (isEmptyBuffer()) {
												onNextTimeSearch2( 1440 );
												mUIHandler.removeCallbacksAndMessages(null);
											} else {
												mUIHandler.removeCallbacksAndMessages(null);
												Log.d("[ACT_MON]", "### [ACT_MON_recvEndofDate]아직 버퍼에 데이터가 있어(2초 후 다시 체크)........... 2" );
												mUIHandler.postDelayed(this, 2 * 1000);
											}
										}
									}, 2 * 1000);
								}
							}
                        } else {
							// Backward playback compares at time 235959, the end of each day, and
							// searches with a negative offset.
							if ( getTimeMillibyDateTime ( m_nFirstDate , 235959 ) < getTimeMillibyDateTime ( m_pbLastDate , 235959 ) )
							{
								Log.d("[ACT_MON]", "### [ACT_MON_recvEndofDate] 전날 데이터 있어........... [ ch : " + _ch +" ]  m_pbLastDate : " + m_pbLastDate + "       m_nFirstDate : " + m_nFirstDate );

								mUIHandler.removeCallbacksAndMessages( null );
								if ( mbNextDataSearching )
									return;
                            	if ( isEmptyBuffer() )
                            	{
                            		onNextTimeSearch2( -1440 );
                            		mUIHandler.removeCallbacksAndMessages( null );
								} else {
									Log.d("[ACT_MON]", "### [ACT_MON_recvEndofDate]아직 버퍼에 데이터가 있어(2초 후 다시 체크)........... 3" );
									mUIHandler.postDelayed(new Runnable() {
										@Override
										public void run() {
											if (isEmptyBuffer()) {
												onNextTimeSearch2( -1440 );
												mUIHandler.removeCallbacksAndMessages(null);
											} else {
												mUIHandler.removeCallbacksAndMessages(null);
												Log.d("[ACT_MON]", "### [ACT_MON_recvEndofDate]아직 버퍼에 데이터가 있어(2초 후 다시 체크)........... 4" );
												mUIHandler.postDelayed(this, 2 * 1000);
											}
										}
									}, 2 * 1000);
								}
							}
                        }
                    }
                }
            });
		}

		@Override
		public void recvCHError(mFocusError error, int ch) {
			// channel error: notify the screen handler
			if (error.code == 100) {
				Message msg = Message.obtain();
				msg.what = MSG_RECV_NOT_FOUND;
				msg.arg1 = ch;
				getHandler().sendMessage(msg);

				if (m_bCheckMsg) {
					mUIHandler.post(new Runnable() {
						@Override
						public void run() {
							showProgressiveMsg("", false);
						}
					});
					m_bCheckMsg = false;
				}
			}

			mErrorHandler.post(new Runnable() {
				@Override
				public void run() {
					Log.d("[ACT_MON]", "### connecttype = " + connecttype
							+ "  ### bTrytoP2P = " + bTrytoP2P);
				}
			});
		}


		@Override
		public void recvDeviceInfo(lib_DeviceInfo _info) {

			connInfo = _info;

			for (int ch = 0; ch < connInfo.chMax; ch++) {

				// Bit ch of ptzMask marks a PTZ channel. For example, a mask of 0b101 sets
				// channels 0 and 2. ptzExist must hold at least chMax entries. An int shift uses
				// ch modulo 32, so channel 32 would test bit 0 again.
				if ((_info.ptzMask & (1 << ch)) == (1 << ch))
					connInfo.ptzExist[ch] = true;
				else
					connInfo.ptzExist[ch] = false;
			}

			mUIHandler.post(new Runnable() {

				@Override
				public void run() {
					if (paketSource != null) {
						paketSource.CheckReg_MyPhone(AppMain.getInstance()
								.getDeviceID());
					}
				}
			});
		}


		@Override
		public void recvVPacket(VideoPacket vPacket) {

			Log.d( "[ACT_MONITOR]" , "### RECV_VIDEO CH[" + vPacket.ch + "]" );
			// Skipped packets release their data at once, so they are never buffered.
			if ( bSkipVideo )
			{
				vPacket.data = null;
				return;
			}

			checkRecvfps(vPacket.ch, vPacket.len, vPacket.packetType);


			// Until the first I-frame arrives, every other frame is dropped, so the buffer always
			// starts at an I-frame.
			if ( !bIntFrmRecvCheck ) {

				if ( vPacket.packetType != lib_Frame_Type.IFRAME ) {
					vPacket.data = null;
					return;
				} else {
					bIntFrmRecvCheck = true;
				}
			}

			int ch = vPacket.ch;

			Vector<VideoPacket> frameBuffer;


			Message msg = null;
			frameBuffer = vFrameBuffer.get( ch );

			try {


				if ( mMonitorMode == lib_Play_Mode.LIVEMODE ) {
					if ( vPacket.packetType == lib_Frame_Type.IFRAME )	// trim the buffer only on an I-frame
					{
						// The buffer is trimmed only when a new I-frame arrives and the buffer
						// holds at least 30 frames (connecttype 0) or 150 frames (connecttype
						// above 0).
						if ( ((connecttype == 0) && (frameBuffer.size() >= 30))
								|| ((connecttype > 0) && (frameBuffer.size() >= 150)) )
						{
							synchronized ( frameBuffer )
							{
								int nCount = 0;
								// Walks from the newest frame backwards and drops same-channel
								// frames until an I-frame is reached. Index 0 is never removed.
								// With connecttype 0 that I-frame is kept; otherwise the first
								// three I-frames met are also dropped and the fourth stops the
								// walk.
								for( int i=frameBuffer.size() -1 ; i>0 ; i-- )
								{
									VideoPacket vFrameTemp = frameBuffer.get( i );
									if ( vFrameTemp.ch != vPacket.ch )
										continue;

									if ( vFrameTemp.packetType == lib_Frame_Type.IFRAME )
									{
										if ( (connecttype > 0) && (nCount++ < 3) )
										{
										}
										else
											break;
									}
									try
									{
										frameBuffer.removeElementAt( i );
									}
									catch ( Exception e )
									{
										e.printStackTrace();
									}
								}
							}
						}
					}
					synchronized ( frameBuffer )
					{
						frameBuffer.add( vPacket );
					}

					// Message 20000 is sent once per channel, on its first buffered frame.
					// mbDataRecved must have an entry for every channel.
					if ( !mbDataRecved[ch] ) {

						msg = Message.obtain();
						msg.what = MSG_RECV_FRAME;
						msg.arg1 = ch;
						getHandler().sendMessage(msg);

						mbDataRecved[ch] = true;
					}
				} else {

					synchronized ( frameBuffer )
					{
						frameBuffer.add( vPacket );

						// Only the first playback frame sets the unit time; later frames leave it
						// unchanged.
						if ( m_pbUnitTime == 0 )
							m_pbUnitTime = vPacket.packetTime;
					}

					if ( !mbDataRecved[ch] )
					{

						msg = Message.obtain();
						msg.what = MSG_RECV_FRAME;
						msg.arg1 = ch;
						getHandler().sendMessage(msg);

						mbDataRecved[ch] = true;
					}

					int frameTime = vPacket.packetTime;
					int nSec_temp = vPacket.getTimeInt();
					int min = frameTime / 1000 / 60;
					int sec = (frameTime / 1000) % 60;
				}
			} catch ( Exception e ) {
			}

		}

		@Override
		public void recvAPacket(AudioPacket aPacket) {


			// Audio is dropped together with video while bSkipVideo is set.
			if ( bSkipVideo )
			{
				aPacket.data = null;
				return;
			}

			try {
				if ( !bUseAudio || bSkipAudio )
					return;


				if (mbAudioTrackInit)	// Create Audio Track
				{
					// For example, a samplingrate of 800 gives 8000 Hz. Arguments 3, 4, 2 and 1
					// are STREAM_MUSIC, CHANNEL_OUT_MONO, ENCODING_PCM_16BIT and MODE_STREAM.
					int freq = (aPacket.samplingrate * 10);

					mSizeminAudioBuf = AudioTrack.getMinBufferSize( freq , 4 , 2 );



					// An existing track is reused, so a later rate change does not rebuild it.
					if (mAudioTrack == null)
						mAudioTrack = new AudioTrack(3, freq, 4, 2,
								mSizeminAudioBuf, 1);

					mbAudioTrackInit = false;
					bPlayAudio	= true;
				}


				nPlayAudioType = aPacket.codecType;

				synchronized (aFrameBuffer) {
					try
					{
						aFrameBuffer.add(aPacket);
					}
					catch ( Exception e )
					{
					}
				}

			} catch (Exception e) {
			}
		}

		@Override
		public void recvPOSPacket(POSPacket posPacket) {
			if ( bSkipVideo )
				return;

			try {
				if ( MultiScrView.mView[posPacket.m_ch_no] != null )
					MultiScrView.mView[posPacket.m_ch_no].setPosText( bUsePosDisp );

				if ( !bUsePosDisp || bSkipPos )
					return;

				// Keeps the last five POS lines: empty slots fill first, then older lines shift up
				// and the newest goes into slot 4. mStrPosText needs five entries.
				if ( nPosDataCnt < 5 ) {
					for ( int i = 0; i < 5; i++ ) {
						if ( mStrPosText[i] == "" ) {
							mStrPosText[i] = posPacket.m_POS_data;
							nPosDataCnt++;
							break;
						}
					}
				} else {

					for ( int i = 1; i < 5; i++ ) {
						if ( mStrPosText[i] != "" )
							mStrPosText[i - 1] = mStrPosText[i];
						else
							break;
					}

					mStrPosText[4] = posPacket.m_POS_data;

					if ( nPosDataCnt >= 10 )
						nPosDataCnt = 5;
				}

				bPosChanged = true;

			} catch (Exception e) {
			}
		}

        // Shows the environment sensor values on the dashboard panels
        @Override
		public void recvMetaPacket(final MetaPacket p) {
			
			if (bSkipVideo)
				return;

			mUIHandler.post(new Runnable() {
				@Override
				public void run() {
				    try {
                        final int sensCount = arr_SensType.size();
                        synchronized (p) {
							if(p.etype.equals("env_sensor_live")) {

								if(!findViewById(R.id.dashboard_onoff).isShown()) {
									if(bDashBoardopened == false) {
										findViewById(R.id.dashboard_onoff).setVisibility(View.VISIBLE);
										findViewById(R.id.dashboard_onoff).postInvalidate();
									}
								}
                                if(p.sensor_id == 0) {

                                    for(int n=0; n<sensCount; n++)
                                    {
                                        int type = arr_SensType.get(n);

                                        if(n == 0) {
                                            ImageView img = (ImageView) findViewById(R.id.sens_1_img1);
                                            TextView txt = (TextView) findViewById(R.id.sens_1_txt1);

                                            switch(type) {
                                                case 0: img.setImageResource(R.drawable.thrmr);
                                                    txt.setText(p.temper + SYMBOL_TEMPER);
                                                    break;
                                                case 1: img.setImageResource(R.drawable.humidity_60_6);
                                                    txt.setText(p.humidity + SYMBOL_HUMIDITY);
                                                    break;
                                                case 2: img.setImageResource(R.drawable.pm25_60_5);
                                                    txt.setText(p.pm25 + SYMBOL_PM);
                                                    break;
                                                case 3: img.setImageResource(R.drawable.pm100_60_6);
                                                    txt.setText(p.pm100 + SYMBOL_PM);
                                                    break;
                                                case 4: img.setImageResource(R.drawable.tvoc_60_3);
                                                    txt.setText(p.tvoc  + SYMBOL_PPB);
                                                    break;
                                                case 5: img.setImageResource(R.drawable.co2_60_4);
                                                    txt.setText(p.co2  + SYMBOL_PPM);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        } else if(n == 1) {
                                            ImageView img = (ImageView) findViewById(R.id.sens_1_img2);
                                            TextView txt = (TextView) findViewById(R.id.sens_1_txt2);

                                            switch(type) {
                                                case 0: img.setImageResource(R.drawable.thrmr);
                                                    txt.setText(p.temper + SYMBOL_TEMPER);
                                                    break;
                                                case 1: img.setImageResource(R.drawable.humidity_60_6);
                                                    txt.setText(p.humidity + SYMBOL_HUMIDITY);
                                                    break;
                                                case 2: img.setImageResource(R.drawable.pm25_60_5);
                                                    txt.setText(p.pm25 + SYMBOL_PM);
                                                    break;
                                                case 3: img.setImageResource(R.drawable.pm100_60_6);
                                                    txt.setText(p.pm100 + SYMBOL_PM);
                                                    break;
                                                case 4: img.setImageResource(R.drawable.tvoc_60_3);
                                                    txt.setText(p.tvoc + SYMBOL_PPB);
                                                    break;
                                                case 5: img.setImageResource(R.drawable.co2_60_4);
                                                    txt.setText(p.co2 + SYMBOL_PPM);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    }

								} else if(p.sensor_id == 1) {

                                    for(int n=0; n<sensCount; n++)
                                    {
                                        int type = arr_SensType.get(n);

                                        if(n == 0) {
                                            ImageView img = (ImageView) findViewById(R.id.sens_2_img1);
                                            TextView txt = (TextView) findViewById(R.id.sens_2_txt1);

                                            switch(type) {
                                                case 0: img.setImageResource(R.drawable.thrmr);
                                                    txt.setText(p.temper + SYMBOL_TEMPER);
                                                    break;
                                                case 1: img.setImageResource(R.drawable.humidity_60_6);
                                                    txt.setText(p.humidity + SYMBOL_HUMIDITY);
                                                    break;
                                                case 2: img.setImageResource(R.drawable.pm25_60_5);
                                                    txt.setText(p.pm25 + SYMBOL_PM);
                                                    break;
                                                case 3: img.setImageResource(R.drawable.pm100_60_6);
                                                    txt.setText(p.pm100 + SYMBOL_PM);
                                                    break;
                                                case 4: img.setImageResource(R.drawable.tvoc_60_3);
                                                    txt.setText(p.tvoc  + SYMBOL_PPB);
                                                    break;
                                                case 5: img.setImageResource(R.drawable.co2_60_4);
                                                    txt.setText(p.co2  + SYMBOL_PPM);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        } else if(n == 1) {
                                            ImageView img = (ImageView) findViewById(R.id.sens_2_img2);
                                            TextView txt = (TextView) findViewById(R.id.sens_2_txt2);

                                            switch(type) {
                                                case 0: img.setImageResource(R.drawable.thrmr);
                                                    txt.setText(p.temper + SYMBOL_TEMPER);
                                                    break;
                                                case 1: img.setImageResource(R.drawable.humidity_60_6);
                                                    txt.setText(p.humidity + SYMBOL_HUMIDITY);
                                                    break;
                                                case 2: img.setImageResource(R.drawable.pm25_60_5);
                                                    txt.setText(p.pm25 + SYMBOL_PM);
                                                    break;
                                                case 3: img.setImageResource(R.drawable.pm100_60_6);
                                                    txt.setText(p.pm100 + SYMBOL_PM);
                                                    break;
                                                case 4: img.setImageResource(R.drawable.tvoc_60_3);
                                                    txt.setText(p.tvoc + SYMBOL_PPB);
                                                    break;
                                                case 5: img.setImageResource(R.drawable.co2_60_4);
                                                    txt.setText(p.co2 + SYMBOL_PPM);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    }
								} else if(p.sensor_id == 2) {

                                    for(int n=0; n<sensCount; n++)
                                    {
                                        int type = arr_SensType.get(n);

                                        if(n == 0) {
                                            ImageView img = (ImageView) findViewById(R.id.sens_3_img1);
                                            TextView txt = (TextView) findViewById(R.id.sens_3_txt1);

                                            switch(type) {
                                                case 0: img.setImageResource(R.drawable.thrmr);
                                                    txt.setText(p.temper + SYMBOL_TEMPER);
                                                    break;
                                                case 1: img.setImageResource(R.drawable.humidity_60_6);
                                                    txt.setText(p.humidity + SYMBOL_HUMIDITY);
                                                    break;
                                                case 2: img.setImageResource(R.drawable.pm25_60_5);
                                                    txt.setText(p.pm25 + SYMBOL_PM);
                                                    break;
                                                case 3: img.setImageResource(R.drawable.pm100_60_6);
                                                    txt.setText(p.pm100 + SYMBOL_PM);
                                                    break;
                                                case 4: img.setImageResource(R.drawable.tvoc_60_3);
                                                    txt.setText(p.tvoc  + SYMBOL_PPB);
                                                    break;
                                                case 5: img.setImageResource(R.drawable.co2_60_4);
                                                    txt.setText(p.co2  + SYMBOL_PPM);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        } else if(n == 1) {
                                            ImageView img = (ImageView) findViewById(R.id.sens_3_img2);
                                            TextView txt = (TextView) findViewById(R.id.sens_3_txt2);

                                            switch(type) {
                                                case 0: img.setImageResource(R.drawable.thrmr);
                                                    txt.setText(p.temper + SYMBOL_TEMPER);
                                                    break;
                                                case 1: img.setImageResource(R.drawable.humidity_60_6);
                                                    txt.setText(p.humidity + SYMBOL_HUMIDITY);
                                                    break;
                                                case 2: img.setImageResource(R.drawable.pm25_60_5);
                                                    txt.setText(p.pm25 + SYMBOL_PM);
                                                    break;
                                                case 3: img.setImageResource(R.drawable.pm100_60_6);
                                                    txt.setText(p.pm100 + SYMBOL_PM);
                                                    break;
                                                case 4: img.setImageResource(R.drawable.tvoc_60_3);
                                                    txt.setText(p.tvoc + SYMBOL_PPB);
                                                    break;
                                                case 5: img.setImageResource(R.drawable.co2_60_4);
                                                    txt.setText(p.co2 + SYMBOL_PPM);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    }
								} else if(p.sensor_id == 3) {

                                    for(int n=0; n<sensCount; n++)
                                    {
                                        int type = arr_SensType.get(n);

                                        if(n == 0) {
                                            ImageView img = (ImageView) findViewById(R.id.sens_4_img1);
                                            TextView txt = (TextView) findViewById(R.id.sens_4_txt1);

                                            switch(type) {
                                                case 0: img.setImageResource(R.drawable.thrmr);
                                                    txt.setText(p.temper + SYMBOL_TEMPER);
                                                    break;
                                                case 1: img.setImageResource(R.drawable.humidity_60_6);
                                                    txt.setText(p.humidity + SYMBOL_HUMIDITY);
                                                    break;
                                                case 2: img.setImageResource(R.drawable.pm25_60_5);
                                                    txt.setText(p.pm25 + SYMBOL_PM);
                                                    break;
                                                case 3: img.setImageResource(R.drawable.pm100_60_6);
                                                    txt.setText(p.pm100 + SYMBOL_PM);
                                                    break;
                                                case 4: img.setImageResource(R.drawable.tvoc_60_3);
                                                    txt.setText(p.tvoc  + SYMBOL_PPB);
                                                    break;
                                                case 5: img.setImageResource(R.drawable.co2_60_4);
                                                    txt.setText(p.co2    + SYMBOL_PPM);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        } else if(n == 1) {
                                            ImageView img = (ImageView) findViewById(R.id.sens_4_img2);
                                            TextView txt = (TextView) findViewById(R.id.sens_4_txt2);

                                            switch(type) {
                                                case 0: img.setImageResource(R.drawable.thrmr);
                                                    txt.setText(p.temper + SYMBOL_TEMPER);
                                                    break;
                                                case 1: img.setImageResource(R.drawable.humidity_60_6);
                                                    txt.setText(p.humidity + SYMBOL_HUMIDITY);
                                                    break;
                                                case 2: img.setImageResource(R.drawable.pm25_60_5);
                                                    txt.setText(p.pm25 + SYMBOL_PM);
                                                    break;
                                                case 3: img.setImageResource(R.drawable.pm100_60_6);
                                                    txt.setText(p.pm100 + SYMBOL_PM);
                                                    break;
                                                case 4: img.setImageResource(R.drawable.tvoc_60_3);
                                                    txt.setText(p.tvoc + SYMBOL_PPB);
                                                    break;
                                                case 5: img.setImageResource(R.drawable.co2_60_4);
                                                    txt.setText(p.co2 + SYMBOL_PPM);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    }
								}
                            } else if(p.etype.equals("gps_live")) {
                                System.out.println("[GPS]--------------meta--------------");
                            }
						}
					} catch (Exception e) {
				        Log.i("[ACT_MONITOR]", "== META DATA RECEIVE ERROR [ " + e + " ]");

                    }
				}
			});
		}

		@Override
		public void recvThermalPacket(ThermalPacket p) {

			if (bSkipVideo)
				return;
		}

		@Override
		public boolean recvLogin(final lib_DeviceInfo _di) {
            connInfo = _di;
			camCount = connInfo.chMax;	// channel count reported by the device, at least 4
			if(connInfo.chMax < 4)
				camCount = 4;
            paketSource.requestRelayInfo();
			if (mMonitorMode == lib_Play_Mode.VODMODE && !connInfo.playback) {
				mErrorHandler.post(new Runnable() {
					@Override
					public void run() {
						executeReminder(getString(R.string.error_no_permission), true);
					}
				});
				return false;
			}

				vFrameBuffer = new Vector<Vector<VideoPacket>>();
				for (int i = 0; i < camCount; i++) {
					Vector<VideoPacket> vp = new Vector<VideoPacket>();
					vFrameBuffer.add(vp);
				}
				
				aFrameBuffer = new Vector<AudioPacket>();
				if(_di.supportTwoWayAudio  == true)
				{
					twowayABuffer = new Vector<AudioPacket>();
				}

				initArray(camCount);

				// DecodeThread 생성
				decodingTask = new Vector<DecodeThread>();
				for (int i = 0; i < camCount; i++) {
					DecodeThread tempTask = new DecodeThread(i);
					tempTask.start(); // 스레드 생성 및 시작
					tempTask.onPause(); // 스레드 일시 정지
					tempTask.mIsNodata = false;
					decodingTask.add(tempTask);
				}

				mbDataRecved = new boolean[camCount];
				Arrays.fill(mbDataRecved, false);
				if (audioDecodeThread == null)
					audioDecodeThread = new AudioDecodeThread();
				audioDecodeThread.start();

				if(TwoWayAudioThread == null)
					TwoWayAudioThread = new TwoWayAudioThread();
				TwoWayAudioThread.start();

            boolean supportTwoWayAudio = _di.supportTwoWayAudio;
            if (_di.twowayAudioVer > 0)
            {
                twowayAudioCh = true;
            }

			mUIHandler.post(new Runnable() {
				@Override
				public void run() {

                    int chCount = connInfo.chMax;

					// start on the screen page holding the first existing camera
					if(!bInstStatusSaved && prevFirstScrNo == -1) 
					{
						int liveNo = 0;
						for(int i=0; i<connInfo.cameraExist.length; i++) 
						{
							if(connInfo.cameraExist[i] == true) 
							{
								liveNo = i;
								break;
							}
						}
						int startScrNo = liveNo/getScrModeNum(prevScrMode);
						prevFirstScrNo = startScrNo * getScrModeNum(prevScrMode);
						prevFocusScrNo = prevFirstScrNo;
					}
					
					try
					{
						if(mnEventConn == 1 || mnEventConn == 2) {
							// keep the screen numbers already set on the view
						} else {
							if(MultiScrView != null) {
								MultiScrView.mFirstScrNo = prevFirstScrNo;
								MultiScrView.mFocusScrNo = prevFocusScrNo;
							}
						}
						
						setScrMode(curScrMode, true, true, true);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
			
					bConnected = true;
					checkUI();
				}
			});

			return true;
		}

        // STREAM----------------------
        @Override
        public void recvRespPlayFast(int nCh) {
            // The requested speed and direction take effect only when the device answers. Until
            // then mnTmpPSpeed and tmpvodDirection hold the pending request.
            vodDirection = tmpvodDirection;
            mnCurPSpeed = mnTmpPSpeed;
            SetPlayInterval(mnCurPSpeed);

            // nReqCnt counts the replies still awaited for nReqCmd. A reply to any other command
            // leaves the count untouched.
            if (nReqCmd == lib_Cmd.FASTPLAY)
                nReqCnt--;
            clearBuffer(nCh);
            // Completion runs once the last matching reply arrives, or on every reply when nothing
            // is pending (nReqCmd is NONE).
            if ((nReqCmd == lib_Cmd.NONE) || ((nReqCnt == 0) && (nReqCmd == lib_Cmd.FASTPLAY))) {
                nReqCmd = lib_Cmd.NONE;
                clearPos();

                // Fast play drops audio and position updates, and onStopAudio follows so no
                // buffered sound keeps playing.
                bSkipAudio = bSkipPos = true;

                onStopAudio();

                // notifyAll must be called while holding the flag's monitor, or Java throws
                // IllegalMonitorStateException. This wakes every thread waiting on
                // StreamPauseFlag.
                synchronized (StreamPauseFlag) {
                    StreamPauseFlag.isContinue = true;
                    StreamPauseFlag.notifyAll();
                }
                if (mbExternalPause) {
                    mbExternalPause = false;
                }

                // View work is posted to mUIHandler, which is bound to the looper of the thread
                // that built the activity.
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        setPlayCtrlBtn();
                    }
                });
            }

            vodPlayMode = lib_Cmd.FASTPLAY;
            System.out.printf("=====CH[%d] recvRespPlayFast\n", nCh);
        }

        @Override
        public void recvRespPlayNormal(int nCh) {
            vodDirection = tmpvodDirection;
            mnCurPSpeed = mnTmpPSpeed;
            SetPlayInterval(mnCurPSpeed);

            if (nReqCmd == lib_Cmd.NORMALPLAY)
                nReqCnt--;
            clearBuffer(nCh);
            if ((nReqCmd == lib_Cmd.NONE) || ((nReqCnt == 0) && (nReqCmd == lib_Cmd.NORMALPLAY))) {
                nReqCmd = lib_Cmd.NONE;

                synchronized (StreamPauseFlag) {
                    StreamPauseFlag.isContinue = true;
                    StreamPauseFlag.notifyAll();
                }
                if (mbExternalPause) {
                    mbExternalPause = false;
                }

                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        setPlayCtrlBtn();
                    }
                });
            }

            vodPlayMode = lib_Cmd.NORMALPLAY;
            System.out.printf("=====CH[%d] recvRespPlayNormal\n", nCh);
        }

        @Override
        public void recvRespPlayNormal_Ex(int nCh, int nRemainCnt) {
            vodDirection = tmpvodDirection;
            mnCurPSpeed = mnTmpPSpeed;
            SetPlayInterval(mnCurPSpeed);

            // The device reports how many replies remain, so the local count is clamped to that
            // before it is decremented. For example, nReqCnt 4 with nRemainCnt 1 gives 1, then 0,
            // and playback resumes on this reply. nReqCmd is not checked here.
            if (nReqCnt > nRemainCnt)
                nReqCnt = nRemainCnt;
            nReqCnt--;
            clearBuffer(nCh);
            if (nReqCnt == 0)
            {
                nReqCmd = lib_Cmd.NONE;

                bSkipVideo = false;
                // Audio plays only in single-screen mode (SCR1). In multi-screen layouts it stays
                // skipped.
                bSkipAudio = (MultiScrView.mScrMode != lib_Scr_Mode.SCR1);

                clearPos();
                bSkipPos = false;

                synchronized (StreamPauseFlag) {
                    StreamPauseFlag.isContinue = true;
                    StreamPauseFlag.notifyAll();
                }
                if (mbExternalPause) {
                    mbExternalPause = false;
                }

                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        setPlayCtrlBtn();
                    }
                });

            }

            vodPlayMode = lib_Cmd.NORMALPLAY;
            System.out.printf("=====CH[%d] recvRespPlayNormal\n", nCh);
        }

        @Override
        public void recvRespVODTransCtrl_Ex(int nCh, int nRemainCnt) {
            vodDirection = tmpvodDirection;
            mnCurPSpeed = mnTmpPSpeed;
            SetPlayInterval(mnCurPSpeed);

            if (nReqCnt > nRemainCnt)
                nReqCnt = nRemainCnt;
            nReqCnt--;
            clearBuffer(nCh);
            if (nReqCnt == 0)
            {
                nReqCmd = lib_Cmd.NONE;

                clearPos();
                // m_bCheckMsg is set by recvRespOpenCH. The progress message is hidden once, then
                // the flag is cleared.
                if (m_bCheckMsg) {
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgressiveMsg("", false);
                        }
                    });
                    m_bCheckMsg = false;
                }

                bSkipAudio = bSkipPos = true;
                bSkipVideo = false;

                onStopAudio();

                synchronized (StreamPauseFlag) {
                    StreamPauseFlag.isContinue = true;
                    StreamPauseFlag.notifyAll();
                }
                if (mbExternalPause) {
                    mbExternalPause = false;
                }

                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        setPlayCtrlBtn();
                    }
                });

            }

            // Speed 0x01 is normal rate, and any other speed counts as fast play.
            if (mnCurPSpeed != 0x01)
                vodPlayMode = lib_Cmd.FASTPLAY;
            else
                vodPlayMode = lib_Cmd.NORMALPLAY;

            System.out.printf("=====CH[%d] recvRespVODTransCtrl_Ex\n", nCh);
        }
        // ----------------------

        // SEARCH----------------------
        @Override
        public void recvRespRandomSearch(int nCh) {
            if (nReqCmd == lib_Cmd.RANDOMSEARCH)
                nReqCnt--;
            clearBuffer(nCh);
            if ((nReqCmd == lib_Cmd.NONE) || ((nReqCnt == 0) && (nReqCmd == lib_Cmd.RANDOMSEARCH))) {
                nReqCmd = lib_Cmd.NONE;

                bSkipVideo = false;
                bSkipAudio = (MultiScrView.mScrMode != lib_Scr_Mode.SCR1);

                clearPos();
                bSkipPos = false;
                synchronized (StreamPauseFlag) {
                    StreamPauseFlag.isContinue = true;
                    StreamPauseFlag.notifyAll();
                }
                if (mbExternalPause) {
                    mbExternalPause = false;
                }

            }

            System.out.printf("=====CH[%d] recvRespRandomSearch\n", nCh);
        }

        @Override
        public void recvRespOpenCH(int nCh, final boolean bOpenCH) {
            if (nReqCmd == lib_Cmd.CHOPEN)
                nReqCnt--;
            clearBuffer(nCh);
            // A channel that failed to open has its panel cleared.
            if (!bOpenCH) { //Panel recovery
                MultiScrView.clearScr(nCh);
            }

            if ((nReqCmd == lib_Cmd.NONE) || ((nReqCnt == 0) && (nReqCmd == lib_Cmd.CHOPEN))) {
                nReqCmd = lib_Cmd.NONE;

                bSkipVideo = false;
                clearPos();
                bSkipAudio = bSkipPos = (MultiScrView.mScrMode != lib_Scr_Mode.SCR1);
                synchronized (StreamPauseFlag) {
                    StreamPauseFlag.isContinue = true;
                    StreamPauseFlag.notifyAll();
                }
                if (mbExternalPause) {
                    mbExternalPause = false;
                }

                // Opening channels always resets speed to 1 and direction to forward.
                mnCurPSpeed = 0x01;
                SetPlayInterval(mnCurPSpeed);

            }

            vodPlayMode = lib_Cmd.NORMALPLAY;
            vodDirection = lib_Play_Direction.FORWARD;

            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    // nReqCnt is read when this runnable runs, not when it was posted, so a later
                    // reply may already have changed it.
                    if (nReqCnt == 0) {

                        m_bCheckMsg = true;

                        checkUI();
                    }

                    if (mMonitorMode == lib_Play_Mode.VODMODE)
                        setPlayCtrlBtn();
                }
            });
        }
        // ----------------------

        // 외부알람푸시 수신------------
        @Override
        public void recvRespDeviceRegCheck(boolean status, String addePushInfo) {
            curPushStatus = (status) ? 1 : 0;
            // tokenCnt comes from AppMain.getCharNumber on '|'. token[1] is compared with the user
            // ID of this connection.
            int nTokenCnt = AppMain.getCharNumber(addePushInfo, '|');

            final String regName = addePushInfo;

            final int tokenCnt = nTokenCnt;

            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    boolean bCheck = false;
                    if (0 < tokenCnt) {
                        // String.split drops trailing empty strings, so "a|" yields one element.
                        // Then token[1] throws, strToken is left empty and bCheck stays true.
                        String[] token = regName.split("\\|");
                        if (1 < tokenCnt) {
                            if (!token[1].equals(connInfo.userID))
                                bCheck = true; //다른 플랫폼으로 부터 알림 등록 탐지
                        } else if (1 == tokenCnt) {
                            bCheck = true;
                            String strToken;
                            try {
                                strToken = token[1];
                                // A filled second field with a single separator marks old firmware
                                // and suppresses the warning dialog.
                                bCheck = false;
                            } catch (Exception e) {
                                strToken = "";
                            }
                            if (!strToken.isEmpty())
                                mbOldPushFW = true; //구버전 펌웨어
                        }

                        if (bCheck) {
                            try {
                                // Returning here also skips the push UI update and
                                // requestSearchInfo below.
                                if (null != alertDialog && alertDialog.isShowing()) //twice dialog protection
                                    return;
                                alertDialogBuilder = new AlertDialog.Builder(Act_Monitor.this, R.style.MyAlertDlgStyle);
                                alertDialogBuilder.setCancelable(true);
                                alertDialog = alertDialogBuilder.setMessage(getString(R.string.txt_unsuitable_pushinfo)).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // OK detaches this phone from push. mbAutoDetach marks the
                                        // detach as self-triggered until recvRespDeviceDetach
                                        // clears it.
                                        paketSource.Detach_MyPhone(app.getDeviceID());
                                        alertDialog.dismiss();
                                        alertDialog = null;

                                        mbAutoDetach = true;
                                    }

                                }).show();
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        // A string with no separator at all is treated as old firmware.
                        mbOldPushFW = true;
                    }

                    // While mbPortFull is set, the push controls are left alone.
                    if (!mbPortFull) {
                        setUI_PushNoti(true);

                        ToggleButton buttonBlackColor = (ToggleButton) findViewById(R.id.togg_setpush);
                        if (null != buttonBlackColor)
                            buttonBlackColor.setChecked((0 < curPushStatus) ? true : false);
                    }

                    paketSource.requestSearchInfo();
                }
            });
        }

        @Override
        public void recvRespDeviceAttach(final boolean status) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {

                    String strMsg;
                    if (status) {
                        strMsg = getString(R.string.alert_success_push_attach);
                        curPushStatus = 1;
                    } else {
                        strMsg = getString(R.string.alert_fail_push_attach);
                    }

                    ToggleButton buttonBlackColor = (ToggleButton) findViewById(R.id.togg_setpush);
                    buttonBlackColor.setChecked((0 < curPushStatus) ? true : false);

                    showToastMsg(strMsg, true);
                }
            });
        }

        @Override
        public void recvRespDeviceDetach(final boolean status) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {

                    String strMsg;
                    if (status) {
                        strMsg = getString(R.string.alert_success_push_detach);
                        curPushStatus = 0;
                    } else
                        strMsg = getString(R.string.alert_fail_push_detach);
                    showToastMsg(strMsg, true);

                    if (mbAutoDetach) {
                        mbAutoDetach = false;
                    }

                    ToggleButton buttonBlackColor = (ToggleButton) findViewById(R.id.togg_setpush);
                    buttonBlackColor.setChecked((0 < curPushStatus) ? true : false);
                }
            });
        }

        @Override
        public void recvRespDeviceDetachAll(final boolean status) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {

                    String strMsg;
                    if (status) {
                        strMsg = getString(R.string.alert_success_push_detach_all);
                        curPushStatus = 0;

                        // The toggle is updated only while it is visible.
                        if (View.VISIBLE == findViewById(R.id.togg_setpush).getVisibility()) {
                            ToggleButton buttonBlackColor = (ToggleButton) findViewById(R.id.togg_setpush);
                            buttonBlackColor.setChecked((0 < curPushStatus) ? true : false);
                        }
                    } else
                        strMsg = getString(R.string.alert_fail_push_detach_all);
                    showToastMsg(strMsg, true);
                }
            });
        }

        // RELAY----------------------
        @Override
        public void recvRespRelayInfo(byte cntRelay, byte[] relayStatus, String[] relay_title) {
            nRelayCnt = cntRelay;
            // A cntRelay of 0 disables the relay button and returns before relay_status is
            // rebuilt, so relay_status keeps any earlier array.
            if (nRelayCnt == 0) { //릴레이 설정이 없는 장비: 버튼 색변화
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != findViewById(R.id.live_func_relay))
                            findViewById(R.id.live_func_relay).setEnabled(false);
                    }
                });

                return;
            }

            relay_status = new boolean[cntRelay];
            for (int nR = 0; nR < cntRelay; nR++) {
                // Only the byte 0x01 means on; any other value is off.
                relay_status[nR] = (relayStatus[nR] == 0x01) ? true : false;
                System.out.printf("RELAY ON/OFF=====CH[%d]\n", relayStatus[nR]);
            }

            String relayName = readRelayTitle();
            if (relayName != "") {
                try {
                    // Stored titles are a JSON array of objects with SiteName and a title array.
                    // Entries matching connInfo.siteName overwrite relay_title in place, index by
                    // index, before it goes to initRelayViews.
                    JSONArray jsonArray = new JSONArray(relayName);
                    for(int i = 0; i < jsonArray.length(); i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject.getString("SiteName").equals(connInfo.siteName)) {
                            JSONArray name = jsonObject.getJSONArray("title");
                            for(int j = 0; j < name.length(); j++){
                                relay_title[j] = String.valueOf(name.get(j));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Relay views are built only if the panel exists in the current layout.
                    if (null != findViewById(R.id.relay_panel)) {
                        initRelayViews(nRelayCnt, relay_status, relay_title);
                    }
                }
            });
        }

        @Override
        public void recvRespRelaySet(boolean result) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The wait flag is cleared on every reply.
                    mbWaitRelaySet = false;

                    String strMsg = getString(R.string.txt_success_set);
                    showToastMsg(strMsg, false);
                }
            });
        }
        // ----------------------

        // CALENDAR----------------------
        @Override
        public void recvRecDate(boolean[] recDate) {
            // Exactly 31 entries are copied, so both arrays must hold at least 31 or the loop
            // throws ArrayIndexOutOfBoundsException.
            Arrays.fill(mCalendarRecDate ,false);

            for (int ii = 0; ii < 31; ii++)
            {
                mCalendarRecDate[ii] = recDate[ii];
            }

            Vector<Object> result = new Vector<>();
            result.add(mCalendarRecDate);

        }
        // ----------------------

		@Override
		public void recvLastRecDateTime(int nDate, int nTime) {
			
			m_nLatestDate  	= nDate;
			m_nLatestTime 	= nTime;
			
			
			if ((m_nLatestDate == 0) && (m_nLatestTime == 0)) {
				
				Calendar tmpCal = Calendar.getInstance();
				int tmpDate 	= 0;
				int tmpTime 	= 0;

				// Replace a 0/0 reply with the current device time, packed as yyyymmdd and hhmmss
				// integers. Calendar.MONTH is zero-based, hence the +1.
				tmpDate = (tmpCal.get(Calendar.YEAR) * 10000)
						+ ((tmpCal.get(Calendar.MONTH) + 1) * 100)
						+ tmpCal.get(Calendar.DAY_OF_MONTH);
				// Example: 14:05:09 becomes 14*10000 + 5*100 + 9 = 140509.
				tmpTime = (tmpCal.get(Calendar.HOUR_OF_DAY) * 10000)
						+ (tmpCal.get(Calendar.MINUTE) * 100)
						+ tmpCal.get(Calendar.SECOND);

				m_nLatestDate = tmpDate;
				m_nLatestTime = tmpTime;
				
			}
			
			mReceivedRecinfo = true;
			
			
			Log.i("[ACT_MONITOR]", "### recvRespLastRecDateTime #### ST["+ m_nFirstDate +"/"+ m_nFirstTime +"] / ET["+ m_nLatestDate +"/"+ m_nLatestTime +"]");
			
		}

		@Override
		public void recvRespCloseCH(int CHNo_and_status) {
			
		}

		@Override
		public void recvVODTransCtrl(int TransCommand) {
			
		}
		
		
		
		@Override
		public void recvRecTime(int recStartTime, int state) {
			
			if (state == 1) {
				// 레코딩 정보를 요청한다...
				// recStartTime		: 레코딩 시작 시분초
				m_nFirstTime 		= recStartTime * 100;
				m_nFirstDate 		= paketSource.requestOldestRecDate();		// 레코딩 시작 날짜  			
				

				// Latest 날짜 / 시간 정보를 얻어내자...
				Calendar tmpCal = Calendar.getInstance();
				// Latest date starts as today's yyyymmdd. The last-recording reply may later
				// overwrite it.
				String 	 tmpStr = String.format("%04d%02d%02d", 
											tmpCal.get(Calendar.YEAR), 
											tmpCal.get(Calendar.MONTH)+1, 
											tmpCal.get(Calendar.DAY_OF_MONTH));
				m_nLatestDate	= Integer.valueOf(tmpStr);
				
				if(paketSource != null) {
					paketSource.requestLastRecDateTime();					// 레코딩 종료 날짜
				}
				
			} else {
				// 레코딩 정보 요청 결과 리턴된 값...
				// recStartTime		: 레코딩 종료 시간
				m_nLatestTime 		= recStartTime; 
				mReceivedRecinfo = true;
			}
		}
		
		
		@Override
		public void recvLogImage(int width, int height, byte[] pData) {
			
		}
		
		@Override
		public void recvIntelliInfo(byte[] pData, int nLen, int nHeader) {
			
		}
		@Override
		public void recvEventLog(byte[] pData, int nLen) {
			
		}
		
				
		@Override
		public void recvRemoteSet(lib_remote_set data) {
			
			// Callbacks may arrive off the UI thread, so all view work is posted to mUIHandler.
			// The progress message is cleared for every reply, including a null one.
			mUIHandler.post(new Runnable() {
				@Override
				public void run() {
					showProgressiveMsg("", false);
				}
				
			});
			
			// 설정 GET / SET 된 결과값을 리턴한다. 
			if (data != null) {
				// Mode 0 is a GET reply and updates the guard buttons. Any other mode is a SET
				// acknowledgement and triggers a follow-up GET.
				if (data._response_mode == 0) {
					
					mUIHandler.post(new Runnable() {
						@Override
						public void run() {
							
							Log.d("[ACT_MONITOR]", "### recvRemoteSet[GET]");
							
							Button btn_guard_on 	= (Button)findViewById(R.id.btn_guard_on);
							Button btn_guard_off 	= (Button)findViewById(R.id.btn_guard_off);
							
							
							// Values other than ON or OFF leave both buttons unchanged and keep
							// the wait flag set.
							if (data._guard_sensor_mode.equalsIgnoreCase("ON")) {
								btn_guard_on.setSelected(true);
								btn_guard_off.setSelected(false);
								
								if (remoteSet_response_wait ) {
									showToastMsg(getString(R.string.txt_success_guard_set_on), true);
									remoteSet_response_wait = false;
								}
								
							} else if (data._guard_sensor_mode.equalsIgnoreCase("OFF")) {
								btn_guard_on.setSelected(false);
								btn_guard_off.setSelected(true);
								
								if (remoteSet_response_wait ) {
									showToastMsg(getString(R.string.txt_success_guard_set_off), true);
									remoteSet_response_wait = false;
								}
							}
							
						}
					});
					
				} else {
					
					
					mUIHandler.post(new Runnable() {
						public void run() {
							Log.d("[ACT_MONITOR]", "### recvRemoteSet[SET]");
							
							if (paketSource != null ) {
								paketSource.requestRemoteSet("[SETTING GET]\nGUARD_SENS=?\n");
								
								// Makes the next GET reply show a success toast once, after which
								// the flag is cleared.
								remoteSet_response_wait = true;
							}
						}
					});
					
					
				}
			}
		}
		
		@Override
		public void recvPortableRecSetup(byte nRecordStatus, byte cDc) {
		}
				
		@Override
		public void recvPortableChMsk(int nRecodingMode,
				int[] pAnalogChMask, int nAnalogChCount,
				String szNetworkChMask) {
		}
		
		@Override
		public void recvEventLog_Ex(ArrayList <lib_EventItem_Ex> arrLog, long eventMask) {
			
		}
		
		
		@Override
		public void recvCheckAlive() {
			m_nCheckAliveStatus = 2; 	// checked
		}
		
		
		
		@Override
		public void recvTalkback_OnOff(final boolean bRes, final int codecType) {
			mUIHandler.post(new Runnable() {
				@Override
				public void run() {
					// On refusal, capture is always stopped and discarded. Codes -2 and -3 select
					// specific messages; any other code shows the not-supported text.
					if (bRes == false) {
						mbTwowayAudio_On = false;
						bUseTwowayAudio = false;
						if (mAudioCapture != null) {mAudioCapture.stopCapture();}
						mAudioCapture = null;
						
						String szMessage = getString(R.string.txt_not_supported);
						if (codecType == -2) {
							szMessage = getString(R.string.txt_twoway_already_used);
						} else if (codecType == -3) {
							szMessage = getString(R.string.txt_twoway_check_setting);
						}
						
						showToastMsg(szMessage, true);
						findViewById(R.id.live_func_talkback).setSelected(false);
						
						return;
					}
					
					// only codec type 4 is supported
					if (codecType != 4) {
						String szMessage = getString(R.string.txt_not_supported);
						showToastMsg(szMessage, true);
						findViewById(R.id.live_func_talkback).setSelected(false);
						// 지원하지 않으니 메시지 표시하자
						return;
					}
					
					
					// The reply may arrive after the user has switched talkback off, so
					// mbTwowayAudio_On decides between starting and stopping capture.
					if (mbTwowayAudio_On == false) {
						if (mAudioCapture != null) {mAudioCapture.stopCapture();} 
						mAudioCapture = null;
						bUseTwowayAudio = false;
					} else {
						String szMessage = getString(R.string.txt_twoway_conn_success);
						showToastMsg(szMessage, true);
						
						
						// An existing encoder is reused rather than recreated.
						if(mAudioCapture == null) {
							mAudioCapture = new lib_AudioEncoder(mEncoderListener);
						}
						mAudioCapture.startCapture();
						
						bUseTwowayAudio = true;
					}
				}
				
				
			});
		
		}

	}

	class BackgroundTask extends AsyncTask <Integer, Integer, Integer> {
	    
		int value = 0;
	    
		@Override
	    protected void onPreExecute() {
			
			if (bP2PConnect_for_UI) {
				value = 60;
			} else {
				value = 10;
			}
	    }
	    @Override
	    protected Integer doInBackground(Integer... data) {
	        // Counts down once per second. An interrupted sleep is ignored, so only cancel() or
	        // reaching zero ends the loop. Starting at 60, progress 59..1 is published and 0 is
	        // returned.
	        while (!isCancelled()) {
				value--;
				if (value <= 0) {
					break;
				}
				publishProgress(value); 
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					
				}
	        }
	        return value;
	    }
	    //Update the progress
	    @Override
	    protected void onProgressUpdate(Integer... values) {
			if (progressDialog != null && progressDialog.isShowing() ) {
				if (bP2PConnect_for_UI){
					progressDialog.setMessage("Wait... ("+ 60 + "/" + values[0] + ")");
				} else {
					progressDialog.setMessage("Wait...");
				}
			}
	    }
	    //after executing the code in the thread
	    @Override
	    protected void onPostExecute(Integer result) {
	    	
	    	String szCountInfo = "Wait...";
	    	if (bP2PConnect_for_UI) { szCountInfo = "Wait... (30/0)"; }  
			// The countdown-end message 70000 is sent only while the dialog is still showing.
			// onCancelled sends it unconditionally.
			if (progressDialog != null && progressDialog.isShowing() ) {
				progressDialog.setMessage(szCountInfo);				
				
				// notify the activity handler that the countdown has ended
				mUIHandler.post( new Runnable() {
					public void run() {
						Message m = Message.obtain();
						m.what = MSG_PROGRESS_UPDATE;
						getHandler().sendMessage(m);
					}					
				});			
			}
			
			
	    }
	    
	    
	    @Override
	    protected void onCancelled() {
	    	
	    	 Message m = Message.obtain();
			 m.what = MSG_PROGRESS_UPDATE;
			 getHandler().sendMessage(m);
	    }
	    
	    
	}	
}
