package kr.co.telviren.lib.Act_View;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jalbeza.mprms.lib.FNRelayServer;
import java.io.File;
import java.util.ArrayList;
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
import kr.co.telviren.lib.lib_AudioEncoder;
import kr.co.telviren.lib.lib_Cmd;
import kr.co.telviren.lib.lib_DeviceInfo;
import kr.co.telviren.lib.lib_Play_Direction;
import kr.co.telviren.lib.lib_Scr_Mode;
import kr.co.telviren.lib.lib_Stream_Pause_Flag;
import kr.co.telviren.lib.source.AudioPacket;
import kr.co.telviren.lib.source.PacketSource;
import kr.co.telviren.lib.source.VideoPacket;

import org.json.JSONArray;

/**
 * Live and playback monitor screen. It also receives relay-server callbacks and touch events for
 * its views.
 */
public class Act_Monitor extends ParentActivity implements
        View.OnTouchListener, FNRelayServer.NxRelayCallback {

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
    MultiScrView MultiScrView = null;

    BackgroundTask Bgtask;
    private PresetListViewAdapter adapter;
    private Vector<DecodeThread> decodingTask;
    private int mMonitorMode;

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
    private PacketSource paketSource = null;
    private int prev_W = 0, prev_H = 0;

    private int[] mScrCHMask = null;

    // fps
    public int[] nFPS = new int[]{
            8, 5, 3, 2, 1
    };

    AudioTrack mAudioTrack = null;
    long mIdAudio = 0;
    int mSizeminAudioBuf = 0;

    private Vector<Vector<VideoPacket>> vFrameBuffer;
    private Vector<AudioPacket> aFrameBuffer;
    private int mCurrDate, mCurrTime;

    private boolean mbAudioTrackInit = true;

    private boolean bSkipAudio = false;
    private boolean bUseAudio = false;
    private boolean bPlayAudio = false;
    private int nPlayAudioType = 4;


    private int MAX_TOTAL_BUF_CNT = 66;
    private int MIN_TOTAL_BUF_CNT = 33;
    public static final int MAX_TOT_RECEIVED_BUFF = 2400;
    public static final int MIN_TOT_RECEIVED_BUFF = 500;
    private int camCount = 16;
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
    private int reqPTZCmd = -1;

    /**
     * Static, so every instance shares one handler, and the most recent assignment replaces it for
     * all of them.
     */
    private static Handler mMsgHandler;

    private boolean bPinchMode = false;
    private int nPinchDist = 0;
    private int nWaitPinch = 0;
    private boolean bConnected = false;
    private lib_Stream_Pause_Flag StreamPauseFlag = new lib_Stream_Pause_Flag();
    private int mnCurPSpeed = 1;
    private int mnTmpPSpeed = 1;
    private boolean bSkipVideo = true;
    private boolean bFullMode = false;
    private int m_pbLastDate = 0;
    private int m_pbLastTime = 0;
    private int m_pbUnitTime = 0;
    public boolean mbDrawable = false;
    private int vodDirection = lib_Play_Direction.FORWARD;
    private int tmpvodDirection = lib_Play_Direction.FORWARD;
    private int vodPlayMode = lib_Cmd.NORMALPLAY;
    private int dvrid = -1;
    private int nDnScrId = -1;
    private int nUpScrId = -1;
    lib_Scr_Mode prevScrMode = lib_Scr_Mode.SCR4;
    lib_Scr_Mode curScrMode = lib_Scr_Mode.SCR4;
    int prevFirstScrNo = -1;
    int prevFocusScrNo = -1;
    private boolean bUserDisconn = false;
    private AlertDialog dlgDateTimePicker = null;
    private Bitmap bmpCHLogo = null;
    private boolean bNotate = false;
    private boolean bInstStatusSaved = false;
    private int nReqCnt = 0;
    private int nReqCmd = lib_Cmd.NONE;
    private boolean bPaused = false;
    private boolean bP2PConnect_for_UI = false;
    public String[] mStrPosText = null;
    private int nPosDataCnt = 0;
    private boolean bPosChanged = false;
    private boolean bSkipPos = true;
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
    private long mInterval = 33;
    public boolean mbExternalPause = false;
    private boolean[] mbInternalPause = null;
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

    private boolean[] relay_status = null;
    private int nRelayCnt = 0;

    /**
     * Static, so one relay server is shared by every instance of this activity and outlives any
     * single one.
     */
    public static FNRelayServer mRelay = null;

    /*
     * timetable
     */
    CustomHorizontalScrollView scrollView = null;
    /**
     * Sized 32 so day numbers up to 31 can be used as indices directly.
     */
    public boolean mCalendarRecDate[] = new boolean[32];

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

    private float arrowX = 0;
    private float arrowY = 0;

    private boolean mbWaitRelaySet = false;
    private boolean mReceivedRecinfo = false;
    private boolean bIntFrmRecvCheck = true;
    private boolean mbCaptureSaving = false;

    boolean[] mbDataRecved = null;

    static int MOVE_TIMETABLE = 160;
    public static final int POS_LINE = 5;

    private TimerTask mBlinkTimerTask;

    private boolean mbTwowayAudio_On = false;
    public static final int TWOWAY_AUDIO_MODE_SIMPLEX = 0;
    public static final int TWOWAY_AUDIO_MODE_DUPLEX = 0;
    private Vector<AudioPacket> twowayABuffer;
    private AudioDecodeThread audioDecodeThread;
    private TwoWayAudioThread TwoWayAudioThread;
    lib_AudioEncoder mAudioCapture = null;

    int qs_W = 130;

    private boolean m_bQSmode = false;
    private int m_nWaitAliveCnt = 0;
    private int m_nCheckAliveStatus = 0;
    private int mTryConnTime = 0;
    private int m_nTimeout = -1;


    private ProgressDialog progressDialog;
    private PopupWindow PTZView = null;

    Handler fadeOut_PlayCtrlHandler;
    Handler fadeOut_txtSpdHandler;
    Handler fadeOut_txtRecHandler;


    boolean bClickReqPTZ = false;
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

    JSONArray jsonTitle = null;
}
