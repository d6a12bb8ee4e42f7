/*
 * Fetches one day of a device's event log and shows it as a list; tapping a row opens playback a
 * few seconds before that event. A search starts in one of two ways: at launch when an EVENT_DATE
 * extra is given, or from the search buttons. The device address goes through checkP2P, which may
 * swap it for a local relay port, and then connect opens a NetCore source. From there
 * SourceCallback drives the work: connecting starts a five-second keep-alive timer, login sends
 * the log request, and replies are parsed by MakeLogList or MakeLogList_Ex into mLibEventList.
 * updateUI then copies those items into m_eItem_List and rebuilds the list adapter on the UI
 * thread. The button handlers and the callbacks share the paging state (mSDateTime, mLastLogID,
 * mbMoreData, bOld_search), and bSearching blocks a new button search until a reply or error
 * callback clears it.
 */
package kr.co.telviren.lib.Act_View;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalbeza.mprms.lib.FNRelayServer;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.telviren.lib.AppMain;
import kr.co.telviren.lib.ParentActivity;
import kr.co.telviren.lib.R;
import kr.co.telviren.lib.codec.error.mFocusError;
import kr.co.telviren.lib.lib_DeviceInfo;
import kr.co.telviren.lib.lib_EventItem;
import kr.co.telviren.lib.lib_EventItem_Ex;
import kr.co.telviren.lib.lib_EventList;
import kr.co.telviren.lib.lib_Play_Mode;
import kr.co.telviren.lib.lib_Result_Code;
import kr.co.telviren.lib.lib_remote_set;
import kr.co.telviren.lib.nEType_Spinner;
import kr.co.telviren.lib.nEventType;
import kr.co.telviren.lib.network.NetCore;
import kr.co.telviren.lib.oEventType;
import kr.co.telviren.lib.source.AudioPacket;
import kr.co.telviren.lib.source.MetaPacket;
import kr.co.telviren.lib.source.POSPacket;
import kr.co.telviren.lib.source.PacketSource;
import kr.co.telviren.lib.source.PacketSource_Listener;
import kr.co.telviren.lib.source.ThermalPacket;
import kr.co.telviren.lib.source.VideoPacket;
import kr.co.telviren.lib.util.NetworkUtil;

public class Act_EventList extends ParentActivity {
    public static final String DEBUG_TAG = "[EVENT LOG]";

    /**
     * Rows the adapter shows; it is only cleared or refilled as a copy of mLibEventList.eList, so
     * parsed data lives in mLibEventList.
     */
    public ArrayList<lib_EventItem> m_eItem_List;
    public EventListViewAdapter adapter;
    /**
     * Collects parsed items across the pages of one search; ClearLogData empties it for a new
     * search and onDestroy deletes everything.
     */
    public lib_EventList mLibEventList;

    protected AppMain app;

    private boolean bPause = false;
    private int curPos = -1;

    /**
     * Device id from the DVRID extra, -1 when absent; used to look up connInfo and passed on to
     * Act_Monitor so playback opens the same device.
     */
    private int dvrId;

    private PopupWindow popupWindow = null;
    private LinearLayout llkeyword;
    private EditText mSearchDate;
    private AlertDialog dlgDateTimePicker = null;
    private Spinner spinner;
    private ArrayList<String> arrayE_Type;
    private ArrayList<nEType_Spinner> event_Type;

    private AlertDialog alertDialog = null;
    private AlertDialog.Builder alertDialogBuilder = null;
    /**
     * Live NetCore connection, or null when none is open; the two log parsers check it so they
     * drop replies that arrive after a disconnect.
     */
    private PacketSource source = null;
    /**
     * Text of the last error from recvError; codes outside 0 to 6 leave the previous text in
     * place.
     */
    private String errmsg = "";
    /**
     * Created with the activity on the main thread, so callbacks post their UI work through it;
     * onDestroy removes anything still pending.
     */
    private Handler uiHandler = new Handler();

    public boolean finUpdate_ListItem = false;

    private lib_DeviceInfo connInfo;

    /**
     * Static, so one relay is shared by every instance; disconnect stops it and sets it to null,
     * and the next checkP2P builds a new one.
     */
    public static FNRelayServer mRelay = null;
    private int connecttype = 0;
    /**
     * Flipped by each P2P checkP2P call and reset to false by disconnect; recvError reads it
     * together with connecttype to decide whether to reconnect.
     */
    private boolean bTrytoP2P = false;
    /**
     * Keeps the device UID, because checkP2P overwrites connInfo.siteIP with the loopback address;
     * the search buttons put the UID back so checkP2P can recognise it again.
     */
    private String P2PUID = "";

    /**
     * Search day scaled as yyyyMMdd times 1,000,000,000, so the date is followed by nine zero
     * digits; 0 means unset, and recvLogin then fills in today.
     */
    private long mSDateTime = 0;
    /**
     * True when the last new-style reply carried a positive last ID, meaning more pages remain; it
     * keeps the connection open and makes the adapter show the "more" button.
     */
    private boolean mbMoreData = false;
    /**
     * Paging cursor sent with every request; 0 asks for the start of the day, and each new-style
     * reply replaces it with the ID the device returned.
     */
    private long mLastLogID = 0;
    /**
     * Spinner position at search time (8 for the thermal label); only MakeLogList uses it, to
     * filter raw records.
     */
    private int req_EventType = 0;

    /**
     * Day as yyyyMMdd from the EVENT_DATE extra; when it is positive the activity connects and
     * searches that day at once.
     */
    private int EventDate = 0;
    /**
     * True for a fresh search and false for a "more" page; updateUI uses it to choose between a
     * delayed smooth scroll and a direct jump to the last row.
     */
    private boolean bFirstSearch = true;
    private int nPrevListCount = 0;
    /**
     * Set only by recvLogin; while it is false, OnClosePgDlg disconnects the source after showing
     * an error.
     */
    private boolean bLoginOK = false;
    private boolean bSearching = false;

    /**
     * Output of changeTime, read by the row click handler as the playback date and time.
     */
    private int req_date_adj = 0;
    private int req_time_adj = 0;


    /**
     * Keep-alive timer; stopTimer cancels it and sets it to null because a cancelled
     * java.util.Timer cannot schedule again, and TimerAlive_Net_Method creates a new one when it
     * finds null.
     */
    private Timer timerNet = new Timer();
    private TimerTask mTimerNetTask;

    /**
     * E_TYPE of the selected spinner entry, used for old-style requests; once bOld_search is set,
     * an entry with -1 makes both search buttons just clear the list and return.
     */
    private int nOld_etype = 0;
    /**
     * Becomes true once a new-style request is answered with a null list; from then on every
     * request uses requestEventLog_Ex with nOld_etype.
     */
    private boolean bOld_search = false;
    /**
     * Keyword sent with each request; it is taken from the keyword box only while that box is
     * visible, otherwise it is empty.
     */
    private String req_Keyword = "";

    private ProgressDialog progressDialog;

    // Shifts the given yyyyMMdd / HHmmss by offsetSec seconds and stores the result in req_date_adj / req_time_adj
    public void changeTime(int date, int time, int offsetSec) {
        // Splits the packed numbers by division, e.g. time 100002 gives hour 10, minute 0, second
        // 2, and the date is split into year, month and day the same way.
        Calendar cal = Calendar.getInstance();
        // clear zeroes every field, including milliseconds, so only the values set below shape the
        // result.
        cal.clear();
        int nY = date / 10000;
        int tmp = date % 10000;
        int nM = tmp / 100;
        int nD = tmp % 100;
        int nH = time / 10000;
        tmp = time % 10000;
        // nM - 1 because Calendar months count from 0.
        cal.set(nY, nM - 1, nD, nH, tmp / 100, tmp % 100);
        // add carries across minute, hour, day, month and year boundaries: time 100002 with -3
        // becomes 095959 on the same date, while 000001 becomes 235958 on the previous day.
        cal.add(Calendar.SECOND, offsetSec);
        req_date_adj = 0;
        req_time_adj = 0;
        // The month is back to 1-based here, so both results are repacked as yyyyMMdd and HHmmss.
        req_date_adj = cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) + 1) * 100 + cal.get(Calendar.DAY_OF_MONTH);
        req_time_adj = cal.get(Calendar.HOUR_OF_DAY) * 10000 + cal.get(Calendar.MINUTE) * 100 + cal.get(Calendar.SECOND);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (AppMain) getApplication();
        Intent i = getIntent();
        // The database is opened and read before the device lookup below, which depends on
        // lib_DeviceList being loaded.
        app.openDB();

        mLibEventList = new lib_EventList();

        m_eItem_List = new ArrayList<lib_EventItem>();
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setAutoSleep();
        dvrId = i.getIntExtra("DVRID", -1);
        EventDate=i.getIntExtra("EVENT_DATE",0);
        app.db.readDB();

        try {
            // Any exception from the lookup is ignored, which leaves connInfo as it was.
            connInfo = app.db.lib_DeviceList.getDVR(i.getIntExtra("DVRID", dvrId));
        } catch ( Exception ex) {}

        setContentView(R.layout.actx_eventlist);
        final ListView lvEvent = (ListView) findViewById(R.id.event_list);
        adapter = new EventListViewAdapter(this, R.layout.eventlistitem, m_eItem_List);
        lvEvent.setAdapter(adapter);

        // Each entry holds a label and three numbers that are read later as MAJ_TYPE, MIN_TYPE and
        // E_TYPE. Position matters: positions 0 to 4 match the req_EventType filters in
        // MakeLogList, and position 5 is the one that shows the keyword box.
        event_Type = new ArrayList<nEType_Spinner>();
        event_Type.add(new nEType_Spinner(getString(R.string.act_eventlist_txt_all),0,0,0));
        event_Type.add(new nEType_Spinner(getString(R.string.act_eventlist_txt_sensor),2,1,1));
        event_Type.add(new nEType_Spinner(getString(R.string.act_eventlist_txt_mot),2,2,2));
        event_Type.add(new nEType_Spinner(getString(R.string.act_eventlist_txt_vidloss),2,3,3));
        event_Type.add(new nEType_Spinner(getString(R.string.act_eventlist_txt_diskfull),2,4,4));
        event_Type.add(new nEType_Spinner(getString(R.string.act_eventlist_txt_lpr_detected),101,3,5));
        event_Type.add(new nEType_Spinner(getString(R.string.eMF_MIN_HIK_EVNT_FACEDETECTION),115,3,-1));
        event_Type.add(new nEType_Spinner(getString(R.string.eMF_MIN_HIK_EVNT_THERMAL),2,8,8));
        event_Type.add(new nEType_Spinner(getString(R.string.eMF_MIN_HIK_EVNT_ALL),104,0,-1));

        adapter1 = new spinnerAdapter(this, event_Type);
        spinner = (Spinner) findViewById(R.id.sp_e_type);
        adapter1.setDropDownViewResource(R.drawable.spin_dropdown_checked_style);
        spinner.setAdapter(adapter1);
        spinner.setSelection(0);
        adapter1.notifyDataSetChanged();

        // With an event date the search starts right away; otherwise nothing connects until a
        // search button is pressed.
        if (EventDate>0) {
            checkP2P(connInfo.siteIP);
            connect(connInfo);
        }
        bFirstSearch = true;
        initUI();
    }

    private void initUI() {
        mSearchDate = (EditText)findViewById(R.id.edit_search_date);
        String title_msg = "";
        if (EventDate>0) {
            // Uses the same scale as the date picker, yyyyMMdd times 10^9, so a day chosen either
            // way yields an equal value and paging is not reset by mistake.
            mSDateTime = EventDate * 1000000000L;
            int sDate = EventDate;
            int nY = sDate / 10000;
            int tmp = (sDate % 10000);
            int nM = tmp / 100;
            int nD = tmp % 100;
            // Month and day are printed without zero padding here, unlike the getCurrentDate path.
            String strDate = String.format("%d/%s/%s",nY,nM,nD);
            title_msg = String.format("%s : %s",getString(R.string.act_eventlist_txt_searchdate),strDate);
        } else {
            // getCurrentDate also sets mSDateTime to today as a side effect, so the default search
            // day is set here.
            title_msg = String.format("%s : %s",getString(R.string.act_eventlist_txt_searchdate),getCurrentDate());
        }
        mSearchDate.setText(title_msg);

        llkeyword = (LinearLayout)findViewById(R.id.ll_Keyword);
        llkeyword.setVisibility(View.GONE);
        // Selecting an entry only records its types and toggles the keyword box; no request is
        // sent until a search button is pressed.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                maj_Type = event_Type.get(i).MAJ_TYPE;
                min_Type = event_Type.get(i).MIN_TYPE;

                nOld_etype = event_Type.get(i).E_TYPE;
                if(i==5){
                    llkeyword.setVisibility(View.VISIBLE);
                }else{
                    llkeyword.setVisibility(View.GONE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
    ArrayAdapter<nEType_Spinner> adapter1;
    /**
     * Returns today as yyyy/MM/dd with two-digit month and day, and as a side effect stores today
     * in mSDateTime at the 10^9 scale; recvLogin calls it only for that side effect.
     */
    private String getCurrentDate() {

        String si_y = "";
        String si_m = "";
        String si_d = "";

        long now = System.currentTimeMillis();
        Date date = new Date(now);
        SimpleDateFormat yy = new SimpleDateFormat("yyyy");
        SimpleDateFormat MM = new SimpleDateFormat("MM");
        SimpleDateFormat dd = new SimpleDateFormat("dd");
        String strNow = new SimpleDateFormat("yyyyMMdd").format(date);
        mSDateTime = Long.parseLong(strNow) * 1000000000L;

        si_y = yy.format(date);
        si_m = iTO_2s(Integer.parseInt(MM.format(date)));
        si_d = iTO_2s(Integer.parseInt(dd.format(date)));

        return String.format("%s/%s/%s",si_y,si_m,si_d);
    }
    /**
     * Pads values below 10 with a leading zero for display, e.g. 7 becomes "07" and 12 stays "12".
     */
    private String iTO_2s(int t){
        String dst = "";
        if(t < 10 ){
            dst = String.format("0%d",t);
        }else{
            dst = String.format("%d",t);
        }
        return dst;
    }
    // A 20 or 22 character name without dots is a P2P UID; connect through the local relay instead
    public void checkP2P(String dvrName) {
        // A name with any dot, such as an IP address or host name, goes direct; only a dotless
        // name of length 20 or 22 is routed through the relay.
        if (!dvrName.contains(".")
                && (dvrName.length() == 20 || dvrName.length() == 22)) {
            // The P2P agent is initialised on every P2P call, while the relay object is reused as
            // long as mRelay is not null.
            FNRelayServer.InitP2PAgent(4);
            if (mRelay == null) {
                mRelay = new FNRelayServer();
            }
            // The connection is pointed at the loopback address and the port returned by the
            // relay; p2pType 0 leaves sitePort unchanged.
            connInfo.siteIP = "127.0.0.1";
            switch (connInfo.p2pType) {
                case 0:
                    break;
                case 1:
                    connInfo.sitePort = mRelay.startService2(mRelay.mId, dvrName, 10000, false, 0);
                    P2PUID = dvrName;
                    // Each P2P call flips the flag, so a first call sets it and a second call
                    // without a disconnect in between clears it.
                    if (!bTrytoP2P) {
                        bTrytoP2P = true;
                    } else {
                        bTrytoP2P = false;
                    }
                    break;
                case 2:
                    connInfo.sitePort = mRelay.startService(mRelay.mId, dvrName, 10000);
                    P2PUID = dvrName;
                    if (!bTrytoP2P) {
                        bTrytoP2P = true;
                    } else {
                        bTrytoP2P = false;
                    }
                    break;
            }
        } else {
            // Names that are not P2P leave connInfo untouched and set connecttype to 0.
            connecttype = 0;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPause() {
        bPause = true;
        super.onPause();
    }

    @Override
    protected void onStop() {
        bPause = true;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The connection is closed first, then pending UI posts are dropped.
        disconnect();
        uiHandler.removeCallbacksAndMessages(null);

        // Parsed items, the progress dialog and the adapter are released before super.onDestroy;
        // disconnect has already stopped the relay and the timer.
        if (mLibEventList != null) {
            mLibEventList.DeleteAll();
            mLibEventList = null;
        }
        if (m_eItem_List != null) {
            m_eItem_List.clear();
            m_eItem_List = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (source != null) {
            source = null;
        }

        if (adapter != null) {
            adapter = null;
        }
        super.onDestroy();
    }

    public void setAutoSleep() {
        SharedPreferences unsleep_sp = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        // A true USE_AUTO_SLEEP value lets the screen turn off; a missing or false value keeps it
        // on. Because onResume calls this too, a change made on another screen applies on return.
        boolean isUnsleep = unsleep_sp.getBoolean("USE_AUTO_SLEEP", false);
        if (isUnsleep) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        bPause = false;
        // Clearing bClicked lets row taps work again after returning from Act_Monitor, since each
        // tap sets it to stop double launches.
        if (bClicked) {
            bClicked = false;
        }
        setAutoSleep();
    }

    @Override
    public void onBackPressed() {

        // The caller receives Act_User_Fin both as the result code and as the "value" extra.
        Intent intent = new Intent();
        intent.putExtra("value", lib_Result_Code.Act_User_Fin);
        setResult(lib_Result_Code.Act_User_Fin, intent);

        // disconnect runs before finish so the relay, keep-alive timer and socket are stopped
        // while the activity is still alive.
        disconnect();
        finish();
        super.onBackPressed();
    }

    public void onClickHeaderList(View view) {


        // Same exit as the back button, but without calling super.onBackPressed.
        Intent intent = new Intent();
        intent.putExtra("value", lib_Result_Code.Act_User_Fin);
        setResult(lib_Result_Code.Act_User_Fin, intent);

        disconnect();
        finish();
    }


    protected void connect(lib_DeviceInfo mLibDeviceInfo) {
        // Login must be seen again for this connection before OnClosePgDlg stops disconnecting on
        // error.
        bLoginOK = false;
        source = new NetCore();
        // The listener is attached before connect so no callback from the new connection is
        // missed.
        source.setListener(new SourceCallback());

        // The spinner stays up until a log reply or recvError hides it.
        showProgressiveMsg("Searching...", true);

        Log.i(DEBUG_TAG, "ReqCONNECT() ");
        // A synchronous connect failure drops the source so later null checks treat the screen as
        // disconnected.
        if (!source.connect(mLibDeviceInfo)) {
            source.disconnect();
            source = null;
        }
    }

    protected void disconnect() {
        // The relay is static, so stopping it here also ends P2P for any other instance; the agent
        // is deinitialised so the next checkP2P starts fresh.
        if (mRelay != null) {
            mRelay.stopService(mRelay.mId);
            FNRelayServer.DeinitP2PAgent();
            mRelay = null;
            Log.i(DEBUG_TAG, "FNRelayServer is deinit");
        }
        stopTimer();
        bTrytoP2P = false;
        // Errors from closing the source are swallowed so the source is still set to null.
        try {
           if(source!=null) source.disconnect();
            source = null;
        } catch (Throwable e) {}
    }
    public void refreshEList(int index) {
        try {

            // The visible list is refreshed only when the caller's index equals the total parsed
            // count; any exception is printed and ignored.
            if (index == mLibEventList.m_Cnt_Total) {
                m_eItem_List.clear();
                m_eItem_List.addAll(mLibEventList.eList);

                adapter.notifyDataSetChanged();

                Log.i(DEBUG_TAG, "@@@@refreshEList");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_start) {

            // Ignores presses while a request is in flight; the reply and error callbacks reset
            // bSearching.
            if (bSearching) return;

            if (bOld_search && nOld_etype == -1) {
                ClearLogData();
                return;
            }

            bSearching = true;
            bFirstSearch = true;
            mLastLogID = 0;
            // The spinner position is what MakeLogList filters on; the thermal label overrides it
            // with 8.
            req_EventType = spinner.getSelectedItemPosition();
            if(spinner.getSelectedItem().toString().equals(getString(R.string.act_eventlist_txt_thermal))){
                req_EventType = 8;
            }

            // The keyword is read only while the keyword box is shown (position 5), and the soft
            // keyboard is hidden so the results are visible.
            if(llkeyword.getVisibility()==View.VISIBLE){
                EditText edit = (EditText)findViewById(R.id.editKeyword);
                req_Keyword = edit.getText().toString();

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
            }else{
                req_Keyword = "";
            }

            // Every new search tears down the old connection and starts over; recvLogin then sends
            // the request with mLastLogID reset to 0.
            disconnect();
            // checkP2P replaced siteIP with the loopback address last time, so the saved UID is
            // restored before checking again.
            if (P2PUID != "") {
                connInfo.siteIP = P2PUID;
            }
            checkP2P(connInfo.siteIP);
            connect(connInfo);

            // Empties both lists and refreshes the view, so this search's rows start from an empty
            // list.
            ClearLogData();

        } else if (id == R.id.btn_search_more) {

            if (bSearching) return;

            if (bOld_search && nOld_etype == -1) {
                ClearLogData();
                return;
            }

            bSearching = true;
            bFirstSearch = false;

            // A non-null source means the last reply left the connection open because more data
            // remained, so the next page is requested on it using mLastLogID.
            if (source != null ) {
                if(llkeyword.getVisibility()==View.VISIBLE){
                    String key = ((EditText)findViewById(R.id.editKeyword)).getText().toString();
                    // A changed keyword turns this "more" press into a fresh search: the cursor
                    // goes back to 0 and the list is cleared.
                    if( !key.equals(req_Keyword) ){
                        bFirstSearch = true;
                        mLastLogID = 0;
                        req_Keyword = key;
                        ClearLogData();
                    }
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                }else{
                    req_Keyword = "";
                }

                if(bOld_search){
                    source.requestEventLog_Ex(mSDateTime, mLastLogID,nOld_etype,req_Keyword);
                }else{
                    source.requestNewEventLog_Ex(mSDateTime,mLastLogID,maj_Type,min_Type,req_Keyword);
                }

                showProgressiveMsg("Searching...", true);
            } else {

                if(llkeyword.getVisibility()==View.VISIBLE){
                    String key = ((EditText)findViewById(R.id.editKeyword)).getText().toString();
                    if( !key.equals(req_Keyword) ){
                        bFirstSearch = true;
                        mLastLogID = 0;
                        req_Keyword = key;
                        ClearLogData();
                    }
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                }else{
                    req_Keyword = "";
                }

                // With no open connection, the handler reconnects and recvLogin requests from the
                // current mLastLogID, so paging continues on the new connection.
                if (P2PUID != "") {
                    connInfo.siteIP = P2PUID;
                }

                checkP2P(connInfo.siteIP);
                connect(connInfo);

            }

        } else if (id == R.id.edit_search_date) {
            LinearLayout linear= (LinearLayout) View.inflate(this, R.layout.datepicker,null);
            dlgDateTimePicker = new AlertDialog.Builder(this, R.style.MyAlertDlgStyle)
                    .setView(linear)
                    .setCancelable(true)
                    .setPositiveButton(getString(R.string.act_search_time_ok),new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {

                            arg0.dismiss();
                            Handler handler = new Handler();
                            // The picker values are read in a posted runnable, after the dialog
                            // has been dismissed.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    DatePicker dp= (DatePicker)linear.findViewById(R.id.datePicker);

                                    // getMonth is 0-based, hence the +1 for display and for the
                                    // stored value.
                                    String title_msg = String.format("%s : %s/%s/%s",getString(R.string.act_eventlist_txt_searchdate),iTO_2s(dp.getYear()),iTO_2s(dp.getMonth()+1),iTO_2s(dp.getDayOfMonth()));
                                    mSearchDate.setText(title_msg);


                                    // Builds yyyyMMdd0000 (year × 10^8 + month × 10^6 + day ×
                                    // 10^4); multiplying by 100000 then gives yyyyMMdd × 10^9, the
                                    // same scale initUI and getCurrentDate use.
                                    long tmpsdate= dp.getYear()*100000000L + (dp.getMonth()+1)*1000000 + dp.getDayOfMonth()*10000;
                                    long old = mSDateTime;
                                    mSDateTime=tmpsdate * 100000L;
                                    // Only a different day resets paging and hides the "more"
                                    // button; choosing the same day keeps the current cursor.
                                    if (old!=mSDateTime) {
                                        mLastLogID=0;
                                        bFirstSearch=true;
                                        if (findViewById(R.id.search_more).getVisibility() == View.VISIBLE) {
                                            findViewById(R.id.search_more).setVisibility(View.GONE);
                                        }
                                    }
                                }
                            });
                        }

                    }).setNegativeButton(getString(R.string.act_search_time_cancel), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    }).show();
        }
    }

    public void ClearLogData() {
        try {
            m_eItem_List.clear();
            mLibEventList.eList.clear();
            // Runs updateUI through runOnUiThread, so callers on any thread can use it.
            runOnUiThread(updateUI);
            Log.i(DEBUG_TAG, "@@@@Clear_Log_Data@@@@");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected void OnClosePgDlg(boolean bWithRv, String chErrmsg) {
        try {
            // Only one alert is shown at a time; a closed one no longer holds back the next.
            if (alertDialog != null && alertDialog.isShowing()) {
                if (bLoginOK == false) source.disconnect();
                return;
            }

            alertDialogBuilder = new AlertDialog.Builder(this, R.style.MyAlertDlgStyle);
            alertDialogBuilder.setCancelable(true);

            alertDialog = alertDialogBuilder.setMessage(chErrmsg)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {

                            // Clearing the field lets the next error build a new dialog.
                            alertDialog.dismiss();
                            alertDialog = null;
                        }
                    }).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Without a completed login the connection is closed after the error is shown; after login
        // it stays open.
        if (bLoginOK == false) {
            source.disconnect();
        }
    }

    private Runnable updateUI = new Runnable() {
        @Override
        public void run() {
            try {
                // Runs on the UI thread, copying the parsed items into the list the adapter reads.
                m_eItem_List.clear();
                m_eItem_List.addAll(mLibEventList.eList);

                // The adapter's getCount returns the size captured at construction, so a fresh
                // adapter is built each time to show the new row count.
                if (adapter != null) {
                    adapter = null;
                }

                adapter = new EventListViewAdapter(Act_EventList.this,
                        R.layout.eventlistitem, m_eItem_List);
                final ListView lvEvent = (ListView) findViewById(R.id.event_list);
                lvEvent.setAdapter(adapter);
                lvEvent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int arg2, long arg3) {
                        // bClicked stops a second tap from launching another player before
                        // onResume clears it.
                        if (bClicked)
                            return;
                        bClicked = true;
                        curPos = arg2;
                        lib_EventItem item = m_eItem_List.get(curPos);
                        // Packs the row's time fields back into yyyyMMdd and HHmmss, the format
                        // changeTime expects.
                        int date = (item.m_yy * 10000)
                                + (item.m_mm * 100) + (item.m_dd);
                        int time = (item.m_hh * 10000)
                                + (item.m_mn * 100) + (item.m_ss);
                        // start playback 3 seconds before the event
                        changeTime(date,time,-3);
                        Intent intent = new Intent(getApplicationContext(),
                                Act_Monitor.class);

                        // Act_Monitor receives VOD mode, the device id, the adjusted start date
                        // and time, an EVENTCONNECT flag and the event's channel.
                        intent.putExtra("PLAYMODE", lib_Play_Mode.VODMODE);
                        intent.putExtra("DVRID", dvrId);
                        intent.putExtra("PBDATE", req_date_adj);
                        intent.putExtra("PBTIME", req_time_adj);

                        intent.putExtra("EVENTCONNECT", 1);
                        intent.putExtra("PREV_CH", item.m_ch);

                        // This connection is closed before the player starts, so the player can
                        // open its own.
                        disconnect();
                        startActivityForResult(intent, 0);
                    }

                });
                // A "more" page jumps straight to the last row; a fresh search waits 200 ms and
                // then scrolls smoothly.
                if (!bFirstSearch) {
                    lvEvent.setSelection(adapter.getCount() - 1);
                } else {
                    Handler h = new Handler();
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lvEvent.smoothScrollToPosition(adapter.getCount() - 1);
                        }
                    }, 200);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            ((TextView) findViewById(R.id.header_title_elist))
                    .setText(getString(R.string.act_eventlist_title) +
                            "("+adapter.getCount()+")");
        }
    };
    boolean bClicked = false;
    /**
     * Converts one page of already-structured items into lib_EventItem; unlike MakeLogList it
     * keeps every item without filtering by type.
     */
    public void MakeLogList_Ex(ArrayList<lib_EventItem_Ex> list, long mLastID) {
        // Replies arriving after disconnect are dropped.
        if (source == null) return;

        int iSize = list.size();
        int iCnt = 0;
        int idx = 0;
        boolean isFirst = true;

        // The shown list is refilled by updateUI on the UI thread. mLibEventList keeps earlier
        // pages, so each page is appended to them, and ClearLogData empties both on a new search.

        while (iCnt < iSize) {
            finUpdate_ListItem = false;

            lib_EventItem_Ex ex = list.get(iCnt++);
            lib_EventItem item = new lib_EventItem();
            // IDs restart at 0 for every page, so they count positions within a page only.
            item.m_ID = idx++;
            // The byte casts keep the low eight bits of the major and minor types, so a value like
            // 101 passes through unchanged.
            item.m_LogClass = (byte)ex.nMajor;
            item.m_LogType = (byte)ex.nMinor;
            item.m_ch = ex.nChannel;
            item.m_Info2 =ex.zInfo2;

            byte logType = item.m_LogType;
            item.m_Data[0] = ex.nData0;
            item.m_Data[1] = ex.nData1;
            item.m_Data[2] = ex.nData2;
            item.m_Data[3] = ex.nData3;
            item.m_User = ex.szManager;

            // nDate is yyyyMMdd, nTime is HHmmss
            int nDate = ex.nDate;
            int nTime = ex.nTime;
            int nY = nDate / 10000;
            int tmp = (nDate % 10000);
            int nM = tmp / 100;
            int nD = tmp % 100;
            int nH = nTime / 10000;
            // The %= changes only the local copy.
            tmp = (nTime %= 10000);
            int nI = tmp / 100;
            int nS = tmp % 100;

            item.m_yy = nY;
            item.m_mm = nM;
            item.m_dd = nD;

            item.m_hh = nH;
            item.m_mn = nI;
            item.m_ss = nS;

            // The list header time is taken from the first item of the page.
            if (isFirst) {
                isFirst = false;
                mLibEventList.m_yy = item.m_yy;
                mLibEventList.m_mm = item.m_mm;
                mLibEventList.m_dd = item.m_dd;
                mLibEventList.m_hh = item.m_hh;
                mLibEventList.m_mn = item.m_mn;
                mLibEventList.m_ss = item.m_ss;
            }

            mLibEventList.Add(item);
        }

        // The total becomes the number of items held across all pages so far.
        mLibEventList.m_Cnt_Total = mLibEventList.getCount();

        runOnUiThread(updateUI);
    }
    // Parses the raw event log records received from the device
    public void MakeLogList(byte[] recv, int iLen) {
        if (source == null) return;

        int iCnt = 0;
        int i = 0;
        int idx = 0;
        boolean isFirst = true;
        int temp = 0;

        // each record: class, type, info(4), info2(32), data(4x4), user(32), time(6x4), 12 + 8 reserved
        final int recSize = 2 + 4 + 32 + 16 + 32 + 24 + 12 + 8;
        // Parsing is bounded by both the reported length and the real array size.
        int iEnd = Math.min(iLen, recv.length);

        // Only whole records are read; a trailing partial record is ignored.
        while (iCnt + recSize <= iEnd) {
            finUpdate_ListItem = false;
            lib_EventItem item = new lib_EventItem();
            item.m_ID = idx++;
            item.m_LogClass = recv[iCnt++];
            item.m_LogType = recv[iCnt++];
            // Only the first byte of the 4-byte info field is kept, but the cursor skips all four.
            item.m_Info = recv[iCnt];
            iCnt += 4;

            try {
                item.m_Info2 = new String(recv, iCnt, 32, "EUC-KR");
                iCnt += 32;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // A record is kept only if its type matches one of the branches below and the current
            // filter allows it; POS records pass any filter, and every other type is dropped.
            boolean bFind = false;

            if (item.m_LogType ==
                    oEventType.eOMF_SYS_DISKFAIL ||
                    item.m_LogType ==
                            nEventType.eMF_EVNT_DISKFULL) {
                // Disk events carry no channel, so channel 0 is stored.
                item.m_ch = 0;
                if (req_EventType == 0 || req_EventType == 4) {
                    bFind = true;
                } else {
                    bFind = false;
                }

            } else if (item.m_LogType ==
                    oEventType.eOMF_EVNT_VIDLOSS ||
                    item.m_LogType ==
                            nEventType.eMF_EVNT_VLOSS) {
                // m_Info is a channel bitmask; the highest set bit gives the channel
                for (i = 0; i < connInfo.chMax; i++) {
                    // Example: with m_Info 0b0101 and chMax 4, bits 0 and 2 are set, so the loop
                    // ends with channel 2.
                    if ((int) (item.m_Info & 1 << i) > 0) {
                        item.m_ch = i;
                    }
                }

                if (req_EventType == 0 || req_EventType == 3) {
                    bFind = true;
                } else {
                    bFind = false;
                }

            } else if (item.m_LogType ==
                    oEventType.eOMF_EVNT_MOT ||
                    item.m_LogType ==
                            nEventType.eMF_EVNT_MOTION) {
                item.m_ch = (int) item.m_Info;

                if (req_EventType == 0 || req_EventType == 2) {
                    bFind = true;
                } else {
                    bFind = false;
                }

            } else if (item.m_LogType ==
                    oEventType.eOMF_EVNT_SENSOR ||
                    item.m_LogType ==
                            nEventType.eMF_EVNT_SENSOR) {
                item.m_ch = (int) item.m_Info;

                if (req_EventType == 0 || req_EventType == 1) {
                    bFind = true;
                } else {
                    bFind = false;
                }
            } else if (item.m_LogType ==
                    oEventType.eOMF_EVNT_POS ||
                    item.m_LogType ==
                            nEventType.eMF_EVNT_POS) {
                item.m_ch = (int) item.m_Info;
                bFind = true;
            }

            // The four data words are read as 4-byte ints in whatever byte order NetworkUtil uses.
            temp = NetworkUtil.byteArrayToInt(recv, iCnt);
            item.m_Data[0] = temp;
            iCnt += 4;


            temp = NetworkUtil.byteArrayToInt(recv, iCnt);
            item.m_Data[1] = temp;
            iCnt += 4;

            temp = NetworkUtil.byteArrayToInt(recv, iCnt);
            item.m_Data[2] = temp;
            iCnt += 4;

            temp = NetworkUtil.byteArrayToInt(recv, iCnt);
            item.m_Data[3] = temp;
            iCnt += 4;

            try {
                item.m_User = new String(recv, iCnt, 32, "EUC-KR");
                iCnt += 32;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // time fields are 4-byte struct tm members (month 0-based, year since 1900)
            item.m_ss = recv[iCnt];
            iCnt += 4;
            item.m_mn = recv[iCnt];
            iCnt += 4;
            item.m_hh = recv[iCnt];
            iCnt += 4;
            item.m_dd = recv[iCnt];
            iCnt += 4;
            item.m_mm = recv[iCnt];
            iCnt += 4;
            item.m_yy = recv[iCnt];
            iCnt += 4;

            // Converts to a 1-based month and a full year, e.g. a month byte of 0 becomes 1.
            item.m_mm += 1;
            item.m_yy += 1900;
            // Skips the trailing 12-byte and 8-byte blocks without reading them.
            iCnt += 12;

            iCnt += 8;

            // The skip comes after the full record has been consumed, so the next record starts at
            // the right offset.
            if (!bFind) {
                continue;
            }
            if (isFirst) {
                isFirst = false;
                mLibEventList.m_yy = item.m_yy;
                mLibEventList.m_mm = item.m_mm;
                mLibEventList.m_dd = item.m_dd;
                mLibEventList.m_hh = item.m_hh;
                mLibEventList.m_mn = item.m_mn;
                mLibEventList.m_ss = item.m_ss;
            }
            mLibEventList.Add(item);
        }

        mLibEventList.m_Cnt_Total = mLibEventList.getCount();
        runOnUiThread(updateUI);
    }

    /**
     * Major and minor types of the selected spinner entry, sent with new-style requests.
     */
    int maj_Type = 0;
    int min_Type = 0;
    /**
     * Maps an old or a new type constant to the same text. Sensor, motion, video loss and POS
     * events get the channel appended; LPR and thermal also include anprCountry; any other code
     * returns an empty string.
     */
    public String FindLogString(int LOGCASE, int GetCH, String anprCountry) {

        if (LOGCASE == oEventType.eOMF_SYS_START
                || LOGCASE == nEventType.eMF_SYS_START) {
            return getString(R.string.sys_start);
        } else if (LOGCASE == oEventType.eOMF_SYS_END
                || LOGCASE == nEventType.eMF_SYS_END) {
            return getString(R.string.sys_end);
        } else if (LOGCASE == oEventType.eOMF_SYS_RESTART
                || LOGCASE == nEventType.eMF_SYS_RESTART) {
            return getString(R.string.sys_restart);
        } else if (LOGCASE == oEventType.eOMF_SYS_PANICBG
                || LOGCASE == nEventType.eMF_SYS_EREC_START) {
            return getString(R.string.sys_erec_start);
        } else if (LOGCASE == oEventType.eOMF_SYS_PANICEND
                || LOGCASE == nEventType.eMF_SYS_EREC_END) {
            return getString(R.string.sys_erec_end);
        } else if (LOGCASE == oEventType.eOMF_SYS_START_WATCHDOG_REBOOT
                || LOGCASE == nEventType.eMF_SYS_START_WATCHDOG_REBOOT) {
            return getString(R.string.sys_start_watchdog_reboot);
        } else if (LOGCASE == oEventType.eOMF_SYS_START_WATCHDOG_RESET
                || LOGCASE == nEventType.eMF_SYS_START_WATCHDOG_RESET) {
            return getString(R.string.sys_start_watchdog_reset);
        } else if (LOGCASE == nEventType.eMF_SYS_FACTORY_DEFAULT) {
            return getString(R.string.sys_factory_default);
        } else if (LOGCASE == oEventType.eOMF_SYS_DISKFAIL
                || LOGCASE == nEventType.eMF_SYS_HDD_RECFAIL) {
            return getString(R.string.sys_hdd_recfail);
        } else if (LOGCASE == oEventType.eOMF_SYS_DISKFMAT
                || LOGCASE == nEventType.eMF_SYS_HDD_FORMAT) {
            return getString(R.string.sys_hdd_format);
        } else if (LOGCASE == nEventType.eMF_SYS_HDD_SMART_WARN) {
            return getString(R.string.sys_hdd_smart_warn);
        } else if (LOGCASE == oEventType.eOMF_EVNT_SENSOR
                || LOGCASE == nEventType.eMF_EVNT_SENSOR) {
            return getString(R.string.evt_sensor) + " (ch:" + GetCH + ")";

        } else if (LOGCASE == oEventType.eOMF_EVNT_MOT
                || LOGCASE == nEventType.eMF_EVNT_MOTION) {
            return getString(R.string.evt_mot) + " (ch:" + GetCH + ")";

        } else if (LOGCASE == oEventType.eOMF_EVNT_VIDLOSS
                || LOGCASE == nEventType.eMF_EVNT_VLOSS) {
            return getString(R.string.evt_vidloss) + " (ch:" + GetCH + ")";

        } else if (LOGCASE == nEventType.eMF_EVNT_DISKFULL) {
            return getString(R.string.evt_diskfull);
        } else if (LOGCASE == oEventType.eOMF_EVNT_RECFAIL) {
            return getString(R.string.evt_recfail);
        } else if (LOGCASE == oEventType.eOMF_EVNT_POS
                || LOGCASE == nEventType.eMF_EVNT_POS) {
            return getString(R.string.evt_pos) + " (ch:" + GetCH + ")";
        } else if (LOGCASE == nEventType.eMF_EVNT_LPR) {
            return getString(R.string.evt_lpr)
                    + " ("+getString(R.string.lpr_plate)+": " + anprCountry
                    + "  ch:" + GetCH + ")";
        } else if (LOGCASE == nEventType.HIK_EVNT_THERMAL) {
            return getString(R.string.evt_lpr)
                    + " ("+getString(R.string.evt_thermal)+": " + anprCountry
                    + "  ch:" + GetCH + ")";
        }


        return "";
    }

    public void showProgressiveMsg(final String strMsg, final boolean bShow) {
        try {
            if (bShow) {

                // Any existing dialog is dismissed first, so only one spinner is on screen.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                if (progressDialog == null) {

                    progressDialog = new ProgressDialog(this);

                }
                progressDialog
                        .setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(strMsg);
                // The user can cancel the spinner with back, but that does not stop the request in
                // progress.
                progressDialog.setCancelable(true);
                progressDialog.show();
            } else {
                // Hides and forgets the dialog; exceptions here are printed and ignored.
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void OnCheckAlive() {
        // Runs on the timer thread and sends nothing when there is no live source.
        if (source == null || !source.IsAlive()) return;
        source.requestCheckAlive();
        Log.i(DEBUG_TAG, "@@@@requestCheckAlive");
    }

    private void TimerAlive_Net_Method() {
        if (timerNet == null) timerNet = new Timer();

        // A new task is built each time because a cancelled TimerTask cannot be scheduled again.
        mTimerNetTask = new TimerTask() {
            @Override
            public void run() {
                // Exceptions are caught because an uncaught one would end the Timer thread and
                // stop later checks.
                try {
                    OnCheckAlive();
                } catch (Exception ex) {

                }
            }
        };
        // The first check runs at once, then every 5000 ms until stopTimer.
        timerNet.schedule(mTimerNetTask, 0, 1000 * 5);
    }

    private void stopTimer() {
        Log.i(DEBUG_TAG, "Stop Timer");
        if (timerNet != null) timerNet.cancel();
        if (mTimerNetTask != null) mTimerNetTask.cancel();
        timerNet = null;
        mTimerNetTask = null;
    }

    /**
     * Receives connection events for this screen; only the connect, error, login and event log
     * callbacks do work, and the rest are empty or only log.
     */
    public class SourceCallback implements PacketSource_Listener {
        @Override
        public void recvRecTime(int sTime, int eTime) {
        }

        @Override
        public void recvRecDate(boolean[] date) {
        }

        @Override
        public void recvLastRecDateTime(int lastDate, int lastTime) {
        }

        @Override
        public void recvConnect(boolean connected) {
            // After connecting, the bypass request is sent and the keep-alive timer starts; the
            // log request waits for login.
            if (connected) {
                source.requestBypass();
                TimerAlive_Net_Method();
            } else {
                Log.i(DEBUG_TAG,
                        "@@@@connectFail"
                                + errmsg);
            }
        };

        @Override
        public void recvCheckAlive() {
        };

        @Override
        public void recvError(mFocusError e) {

            // Codes 0 and 1 share the connection-failure text; other codes fall to default and
            // keep the old errmsg.
            switch (e.code) {
                case 0:
                    errmsg = getString(R.string.error_conn_fail);
                    break;
                case 1:
                    errmsg = getString(R.string.error_conn_fail);
                    break;
                case 2:
                    errmsg = getString(R.string.error_network_error);
                    break;
                case 3:
                    errmsg = getString(R.string.error_conn_refuse);
                    break;
                case 4:
                    errmsg = getString(R.string.error_login_user_id);
                    break;
                case 5:
                    errmsg = getString(R.string.error_login_user_pwd);
                    break;
                case 6:
                    errmsg = getString(R.string.error_no_permission);
                    break;
                default:
                    break;
            }
            // The UI part runs on the main thread through uiHandler.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.i("[ACT_MON]",
                            "### connecttype = "
                                    + connecttype
                                    + "  ### bTrytoP2P = "
                                    + bTrytoP2P);

                    // When both conditions hold, the handler checks P2P again with the saved UID
                    // and reconnects instead of showing an error.
                    if (connecttype == 1 && bTrytoP2P) {
                        checkP2P(P2PUID);
                        connect(connInfo);
                    } else {
                        // Otherwise the spinner is hidden, the error is shown, and bSearching is
                        // cleared so the buttons work again.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        OnClosePgDlg(false, errmsg);
                        bSearching = false;
                    }
                }
            });
            Log.i(DEBUG_TAG, "@@@@error_ network" + errmsg);

        }


        @Override
        public void recvLogImage(int CH, int size, byte[] fo) {

        }

        @Override
        public void recvRespDeviceRegCheck(boolean result,String DID) {
            Log.i(DEBUG_TAG, "recvRespDeviceRegCheck() " + result);
        }

        @Override
        public void recvRespDeviceAttach(boolean result) {
            Log.i(DEBUG_TAG, "recvRespDeviceAttach() " + result);
        }

        @Override
        public void recvRespDeviceDetach(boolean result) {
            Log.i(DEBUG_TAG, "recvRespDeviceDetach() " + result);

        }

        @Override
        public void recvRespDeviceDetachAll(boolean result) {

        }

        @Override
        public void recvPOSPacket(final POSPacket packet) {
            Log.i(DEBUG_TAG, "recvPOSPacket() ");

        }

        @Override
        public void recvIntelliInfo(byte[] data, int length, final int ch) {

        }

        @Override
        public boolean recvLogin(final lib_DeviceInfo mLibDeviceinfo) {
            // Device info reported at login replaces connInfo for later use.
            connInfo = mLibDeviceinfo;
            // If no day was set, today is used so the request has a valid date.
            if (mSDateTime <= 0) getCurrentDate();
            // Old-style devices get the E_TYPE filter; new-style ones get the major and minor
            // types; both send the keyword and the paging cursor.
            if (bOld_search) {
                source.requestEventLog_Ex(mSDateTime,mLastLogID,nOld_etype,req_Keyword);
            } else {
                source.requestNewEventLog_Ex(mSDateTime,mLastLogID,maj_Type,min_Type,req_Keyword);
            }
            bLoginOK = true;
            return true;
        }

        @Override
        public void recvAPacket(AudioPacket packet) {
        }

        @Override
        public void recvVODTransCtrl(final int ctrl) {
        }

        @Override
        public void recvRespVODTransCtrl_Ex(final int ctrl, int nData) {
        }

        @Override
        public void recvPortableChMsk(int ch, int[] arrChMsk, int chmsk, String strDID) {

        }

        @Override
        public void recvMetaPacket(MetaPacket packet) {

        }

        @Override
        public void recvVPacket(VideoPacket packet) {

        }

        @Override
        public void recvCHError(mFocusError error, int ch) {

        }

        @Override
        public void recvRespOpenCH(int ch, boolean success) {

        }

        @Override
        public void recvRespCloseCH(int ch) {

        }

        @Override
        public void recvRespPlayNormal(final int ch) {
        }

        @Override
        public void recvRespPlayNormal_Ex(int channel, int huReStream) {
        }

        @Override
        public void recvRespPlayFast(final int ch) {
        }

        @Override
        public void recvRespRandomSearch(final int index) {
        }

        @Override
        public void recvRespRelaySet(boolean success) {
            Log.i("[EVENT LOG]", "recvRespRelaySet() ");
        }

        @Override
        public void recvEventLog(byte[] recv, int iLen) {
            Log.i("[EVENT LOG]", "##########==recvEventLog" + errmsg);
            // The old raw reply is handled as the whole result: it is parsed, then the connection
            // is closed and the cursor reset on the UI thread.
            MakeLogList(recv, iLen);

            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    disconnect();

                    showProgressiveMsg("", false);
                    mLastLogID = 0;
                    bSearching = false;
                }
            });

        }

        @Override
        public void recvEventLog_Ex(ArrayList<lib_EventItem_Ex> list, long mLastID) {
            if (list != null) {

                // A positive last ID means more pages exist; it becomes the cursor for the next
                // "more" request.
                mbMoreData = mLastID > 0;
                mLastLogID = mLastID;

                // Parsing runs on the calling thread before the UI post; the parser posts updateUI
                // itself.
                MakeLogList_Ex(list,mLastID);

                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With more data the connection is kept open for the next page; otherwise
                        // the "more" button is hidden, the connection closed and the cursor reset.
                        if (mbMoreData) {
                            Log.i(DEBUG_TAG, "##############################################################################################################");
                            showProgressiveMsg("", false);
                        } else {
                            if (findViewById(R.id.search_more).getVisibility() == View.VISIBLE) {
                                findViewById(R.id.search_more).setVisibility(View.GONE);
                            }

                            disconnect();
                            showProgressiveMsg("", false);
                            mLastLogID = 0;
                        }
                        bSearching = false;
                    }
                });

            } else {
                // the device does not support the new log request; fall back to the old one
                bOld_search = true;
                // An entry with E_TYPE -1 has no old-style request, so the search ends here with
                // whatever is already listed.
                if (nOld_etype == -1) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mbMoreData) {
                                Log.i(DEBUG_TAG, "##############################################################################################################");
                                showProgressiveMsg("", false);
                            } else {
                                if (findViewById(R.id.search_more).getVisibility() == View.VISIBLE) {
                                    findViewById(R.id.search_more).setVisibility(View.GONE);
                                }

                                disconnect();
                                showProgressiveMsg("", false);
                                mLastLogID = 0;
                            }
                            bSearching = false;
                        }
                    });
                    return;
                }
                // The same search is sent again on the same connection in the old format; its
                // reply comes back through this callback.
                source.requestEventLog_Ex(mSDateTime,mLastLogID,nOld_etype,req_Keyword);
            }
        }

        @Override
        public void recvEndofDate(int count) {

        }

        @Override
        public void recvTalkback_OnOff(boolean bON, int onoff) {

        }

        @Override
        public void recvRemoteSet(lib_remote_set mLibRemoteSet) {

        }


        @Override
        public void recvPortableRecSetup(byte doDivision, byte uartCh) {
        }

        @Override
        public void recvDeviceInfo(lib_DeviceInfo mLibDeviceinfo) {
        }

        @Override
        public void recvRespRelayInfo(byte count, byte[] state, String[] nickname) {
        }

        @Override
        public void recvThermalPacket(ThermalPacket packet) {

        }
    }

    /**
     * Formats each event as "[yyyy-MM-dd HH:mm:ss] text", getting the text from nEventType.
     */
    public class EventListViewAdapter extends ArrayAdapter<lib_EventItem> {

        private List<lib_EventItem> eList;
        private int rId;
        /**
         * Row count fixed at construction; getCount returns it, and notifyDataSetChanged does not
         * update it.
         */
        private int nSize;

        nEventType eventType;

        public EventListViewAdapter(Context context, int rId,
                                    List<lib_EventItem> eList) {

            super(context, rId, eList);

            this.eList = eList;
            this.rId = rId;
            nSize = eList.size();
            eventType = new nEventType(context);
        }

        @Override
        public int getCount() {
            return this.nSize;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;
            // Recycled row views are reused, and a new one is inflated only when none is given.
            if (view == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = vi.inflate(rId, null);
            }
            lib_EventItem temp = eList.get(position);

            if (temp != null) {
                // Channels are 0-based in the data and shown 1-based.
                int dstCh = eList.get(position).m_ch + 1;

                String tempstr = "[" + eList.get(position).m_yy + "-"
                        + iTO_2s(eList.get(position).m_mm) + "-"
                        + iTO_2s(eList.get(position).m_dd) + " "
                        + iTO_2s(eList.get(position).m_hh) + ":"
                        + iTO_2s(eList.get(position).m_mn) + ":"
                        + iTO_2s(eList.get(position).m_ss) + "] ";

                int m_LogClass = eList.get(position).m_LogClass;
                // Items whose log class is 101 put the event text on its own line under the
                // timestamp.
                if(m_LogClass==101){
                    tempstr = tempstr+"\n";
                }
                String eventlog = eventType.getEventString(eList.get(position).m_LogClass,eList.get(position).m_LogType, eList.get(position).m_Data[0], dstCh, eList.get(position).m_Info2);
                TextView tv = (TextView) view.findViewById(R.id.txtEventMsg);
                tv.setText(tempstr + eventlog);
            }
            // Each row bind posts a check that shows the "more" button while mbMoreData is true;
            // hiding it is left to the reply and date-change handlers.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {

                    if (mbMoreData) {
                        if (findViewById(R.id.search_more).getVisibility() == View.GONE) {
                            findViewById(R.id.search_more).setVisibility(View.VISIBLE);
                        }
                    }

                }
            });

            return view;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        public void update() {
            this.notifyDataSetChanged();
        }
    }

}
