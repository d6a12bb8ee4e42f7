/*
 * Screen for choosing a date and time within a DVR's recordings and then opening Act_Monitor in
 * VOD playback mode at that point. onCreate reads the recorded range and the last playback
 * position from the intent, builds a gsCalendar plus two fxTimelane strips (hours in lane_t,
 * minutes in lane_m), and asks AppMain for the month's recorded days. Replies come in on the
 * static mHandler: message 201 carries a day bitmask that month() marks on the calendar, and it
 * then requests the per-minute timeline for mCurDate. Message 301 carries that timeline, which
 * parsIntelliData folds into arr_nRecDataInfo for hour(), minute(), getLastHour() and the
 * isAvailable checks to read. The chosen date and time live only as text in tst[0] and tst[1] and
 * are parsed back when the search starts.
 */
package kr.co.telviren.lib.Act_View;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;
import java.util.StringTokenizer;

import kr.co.telviren.lib.AppMain;
import kr.co.telviren.lib.R;
import kr.co.telviren.lib.lib_DeviceInfo;
import kr.co.telviren.lib.lib_Play_Mode;

public class Act_SearchCalendar extends Activity {

    public static final String DEBUG_TAG = "[Act_SearchCalendar]";

    private lib_DeviceInfo Dev_info;
    byte[] pRecData;
    ImageButton[] btns;
    ImageButton[] btns_hour;
    ImageButton[] btns_min;
    TextView[] tvs;
    /**
     * Static reference to the most recently created instance, assigned in onCreate before the
     * calendar is built.
     */
    static Act_SearchCalendar mSc;
    protected AppMain app;
    /**
     * fixtime and fixmask keep arg1 and arg2 of the last 201 message; bit i of fixmask set means
     * day i+1 of the shown month has recordings.
     */
    int fixtime;
    Calendar mCal = Calendar.getInstance();
    String mFormat = "%d/%02d/%02d", mTimeFormat = "%02d:%02d"; // read back split on "/" and ":"
    private AlertDialog dlgDateTimePicker = null;
    private DatePicker.OnDateChangedListener mDateListener;
    /**
     * Becomes true once a 201 reply has been handled; the search button refuses to start until
     * then, and getRecordedDate sets it back to false while a new request is pending.
     */
    boolean mbInitInfo = false;
    int maxSeek = 1000;
    /**
     * Dates are packed as year*10000+month*100+day and times as hour*10000+minute*100+second;
     * mCurHour and mCurMin use -1 for no selection.
     */
    int mSDate = 0, mSTime = 0, mEDate = 0, mETime = 0, mCurDate = 0, mCurHour = 0, mCurMin = 0,
            m_pbLastDate = 0, m_pbLastTime = 0;
    /**
     * m_prev_mode and m_prev_ch are handed back to Act_Monitor, and their sum is the last argument
     * of each getIntelliSearchInfo request; DVR_ID -1 means no device was passed.
     */
    int m_prev_mode = 4, m_prev_ch = 0, DVR_ID = -1;
    private int mSecond = 0;
    private String PREV_ACTIVITY = "";
    /**
     * Set in onCreate when not coming from "LIST", so that the first month() call commits the
     * preselected day on the calendar exactly once.
     */
    boolean bFirstReceive = false;
    TextView[] tst;
    TextView mSearchDate;
    TextView tStartTime, tEndTime;

    gsCalendar cal = null;
    fxTimelane lane_t = null;
    fxTimelane lane_m = null;
    int fixmask = 0;
    /**
     * One entry per minute of the day (24*60 = 1440): 0 means nothing recorded, any other value is
     * the recording level for that minute. Stays null until the first 301 message arrives.
     */
    int[] arr_nRecDataInfo = null;

    /**
     * Static so that code reaching getHandler1 can post replies to the live screen; onDestroy sets
     * it back to null.
     */
    public static Handler mHandler;

    public static Handler getHandler1() {
        return mHandler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.actx_search_cal);


        LinearLayout lln_calendar = (LinearLayout) findViewById(R.id.calendar_lLayout);
        LinearLayout lln_timelane_1 = (LinearLayout) findViewById(R.id.ln_t_lLayout);
        LinearLayout lln_timelane_2 = (LinearLayout) findViewById(R.id.ln_m_lLayout);

        app = (AppMain) getApplication();

        Intent intent = getIntent();


        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        boolean bFull = sPref.getBoolean("PORT_FULL_MODE", false);
        int nFirstDay = intent.getIntExtra("FIRSTDAY", 0);
        int nFirstTime = intent.getIntExtra("FIRSTTIME", 0);
        int nLatestDay = intent.getIntExtra("LATESTDAY", 0);
        int nLatestTime = intent.getIntExtra("LATESTTIME", 0);
        // Without an extra, the previous screen mode defaults to 2 when the full-portrait
        // preference is on and 4 otherwise.
        m_prev_mode = intent.getIntExtra("PREV_SCR_MODE", bFull ? 2 : 4);
        m_prev_ch = intent.getIntExtra("PREV_CH", 0);

        // The first and latest recorded date and time are the bounds later enforced by
        // checkAvailableTime.
        mSDate = nFirstDay;
        mSTime = nFirstTime;
        mCurDate = nLatestDay;
        mEDate = nLatestDay;
        mETime = nLatestTime;

        DVR_ID = intent.getIntExtra("DVRID", -1);
        PREV_ACTIVITY = intent.getStringExtra("PREV_ACTIVITY");

        // The database is read so the device entry for DVR_ID can be looked up; Dev_info is passed
        // to every record request below.
        app.openDB();
        app.db.readDB();
        Dev_info = app.db.lib_DeviceList.getDVR(DVR_ID);

        m_pbLastDate = intent.getIntExtra("LATEST_P_DATE", 0);
        m_pbLastTime = intent.getIntExtra("LATEST_P_TIME", 0);

        tvs = new TextView[2];
        tvs[0] = (TextView) findViewById(R.id.tv1);
        tvs[1] = (TextView) findViewById(R.id.tv2);

        btns = new ImageButton[2];
        btns[0] = (ImageButton) findViewById(R.id.Button01);
        btns[1] = (ImageButton) findViewById(R.id.Button04);

        tStartTime = (TextView) findViewById(R.id.v_starttime);
        tEndTime = (TextView) findViewById(R.id.v_endtime);
        tStartTime.setText(AppMain.getInstance().getStringDateTime(nFirstDay, nFirstTime));
        tEndTime.setText(AppMain.getInstance().getStringDateTime(nLatestDay, nLatestTime));

        tst = new TextView[2];
        tst[0] = (TextView) findViewById(R.id.v_s_date);
        tst[1] = (TextView) findViewById(R.id.v_s_time);

        int nSearchDate = nLatestDay;
        int nSearchTime = nLatestTime;

        // A positive last playback position overrides the latest recorded date and time as the
        // initial selection, and also becomes mCurDate.
        if (m_pbLastDate > 0) {
            mCurDate = m_pbLastDate;
            nSearchDate = m_pbLastDate;
        }
        if (m_pbLastTime > 0) {
            nSearchTime = m_pbLastTime;
        }

        tst[0].setText(AppMain.getInstance().getStringDate(nSearchDate));
        // Only the first five characters are kept, so the field holds hours and minutes as
        // setCurrentTime and the search click expect when they split on ":".
        String startTime = AppMain.getInstance().getStringTime(nSearchTime).substring(0, 5);
        tst[1].setText(startTime);

        mSc = this;
        cal = new gsCalendar(this, lln_calendar);

        // Today is taken from mCal before mCal is moved to mCurDate just below.
        cal.setToDay(mCal.get(Calendar.YEAR), mCal.get(Calendar.MONTH), mCal.get(Calendar.DATE));

        // Unpacks the date: for Y*10000+M*100+D, dividing by 10000 gives Y, the remainder divided
        // by 100 gives M, and the last remainder by 100 gives D.
        int getYear = (mCurDate / 10000);
        int getMonth = ((mCurDate % 10000) / 100);
        int getDay = ((mCurDate % 10000) % 100);
        // Calendar months are zero based, hence the minus one; month() later reads year and month
        // from mCal to decide which month the day mask belongs to.
        mCal.set(getYear, getMonth - 1, getDay);

        cal.setControl(btns);
        cal.setViewTarget(tvs);
        cal.initCalendar();

        btns_hour = new ImageButton[2];
        btns_hour[0] = (ImageButton) findViewById(R.id.btn_prev_time);
        btns_hour[1] = (ImageButton) findViewById(R.id.btn_next_time);

        btns_min = new ImageButton[2];
        btns_min[0] = (ImageButton) findViewById(R.id.btn_prev_minute);
        btns_min[1] = (ImageButton) findViewById(R.id.btn_next_minute);

        // lane_t receives hourly data from hour() and is stepped by btns_hour; lane_m receives
        // minute data from minute() and is stepped by btns_min.
        lane_t = new fxTimelane(this, lln_timelane_1, 0);
        lane_t.initCalendar();
        lane_t.setControl(btns_hour);

        lane_m = new fxTimelane(this, lln_timelane_2, 1);
        lane_m.initCalendar();
        lane_m.setControl(btns_min);

        // Requests the recorded days around nSearchDate; the 201 branch of mHandler consumes the
        // day bitmask.
        app.getRecordDateInfo(Dev_info, nSearchDate);
        // Seeds mCurHour and mCurMin so the later hour(true) call can highlight the starting hour
        // and minute.
        setCurrentTime(startTime);

        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                // Day mask received: mark days, allow searching, then ask for the minute timeline
                // of mCurDate, which returns as message 301.
                if (msg.what == 201) {
                    fixtime = msg.arg1;
                    fixmask = msg.arg2;
                    month(fixtime, fixmask);
                    mbInitInfo = true;

                    app.getIntelliSearchInfo(Dev_info, mCurDate, m_prev_ch, (m_prev_ch + m_prev_mode));
                }

                // Timeline received: arg1 is passed on as the cycle flag and arg2 as the data
                // version, which decides the byte layout; the bytes sit under the key "TimeLane".
                if (msg.what == 301) {
                    int isEnd = msg.arg1;
                    int infoVer = msg.arg2;

                    pRecData = msg.getData().getByteArray("TimeLane");
                    parsIntelliData(pRecData, isEnd, infoVer);
                }
            }
        };

        // Unless opened from "LIST", the calendar preselects the date shown in tst[0]; the month
        // is passed as displayed, one based.
        if (!PREV_ACTIVITY.equals("LIST")) {
            StringTokenizer st = new StringTokenizer(tst[0].getText().toString(), "/");

            final String year = st.nextToken();
            final String smonth = st.nextToken();
            final String sday = st.nextToken();

            cal.setSelectedDate(Integer.parseInt(year), Integer.parseInt(smonth), Integer.parseInt(sday));

            bFirstReceive = true;
        }

        findViewById(R.id.v_startsearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the day mask the selection cannot be trusted, so only a toast is shown.
                if (!mbInitInfo) {
                    Toast.makeText(Act_SearchCalendar.this, getString(R.string.msg_search_notready), Toast.LENGTH_SHORT).show();
                    return;
                }
                app.disconnect();

                String tmpDate = tst[0].getText().toString();
                String tmpTime = tst[1].getText().toString();

                String year = null, smonth = null, sday = null, smin = null, shour = null;

                if (tmpDate != null) {
                    StringTokenizer st = new StringTokenizer(tmpDate, "/");
                    year = st.nextToken();
                    smonth = st.nextToken();
                    sday = st.nextToken();

                    StringTokenizer st1 = new StringTokenizer(tmpTime, ":");
                    shour = st1.nextToken();
                    smin = st1.nextToken();
                    Log.d(DEBUG_TAG, "year: " + year + "/  smonth: " + smonth + "/  sday: " + sday + shour + "/  min: " + smin);
                }
                // Packs the text back into the intent format, seconds always 0; for example
                // "13:45" gives PBTIME 13*10000 + 45*100 = 134500.
                int PBDATE = Integer.parseInt(year) * 10000 + Integer.parseInt(smonth) * 100 + Integer.parseInt(sday);
                int PBTIME = Integer.parseInt(shour) * 10000 + Integer.parseInt(smin) * 100;

                Intent intent = new Intent(getApplicationContext(), Act_Monitor.class);
                intent.putExtra("PLAYMODE", lib_Play_Mode.VODMODE);
                intent.putExtra("DVRID", DVR_ID);
                intent.putExtra("PBDATE", PBDATE);
                intent.putExtra("PBTIME", PBTIME);
                intent.putExtra("PREV_SCR_MODE", m_prev_mode);
                intent.putExtra("PREV_CH", m_prev_ch);
                // The screen finishes right after launching playback, so Back from the monitor
                // does not return here.
                startActivityForResult(intent, 0);
                finish();
            }
        });

        findViewById(R.id.v_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.disconnect();
                Log.d(DEBUG_TAG, "CLICK_CANCEL [" + PREV_ACTIVITY + "]");

                // Cancel returns to the monitor at the last playback position only when not opened
                // from "LIST"; in both cases the screen closes.
                if (!PREV_ACTIVITY.equals("LIST")) {
                    Intent intent = new Intent(getApplicationContext(), Act_Monitor.class);
                    intent.putExtra("PLAYMODE", lib_Play_Mode.VODMODE);
                    intent.putExtra("DVRID", DVR_ID);
                    intent.putExtra("PBDATE", m_pbLastDate);
                    intent.putExtra("PBTIME", m_pbLastTime);
                    intent.putExtra("PREV_SCR_MODE", m_prev_mode);
                    intent.putExtra("PREV_CH", m_prev_ch);
                    startActivityForResult(intent, 0);
                }
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing the static handler means code fetching getHandler1 afterwards gets null rather
        // than the handler of a destroyed screen.
        mHandler = null;
    }

    @Override
    protected void onUserLeaveHint() {
        Log.d(DEBUG_TAG, "NxASearch onUserLeaveHint");
        super.onUserLeaveHint();
    }

    /**
     * Expects at least "H:M"; fewer than two tokens makes nextToken throw, and non-numeric tokens
     * make parseInt throw.
     */
    public void setCurrentTime(String tmpTime) {
        StringTokenizer st1 = new StringTokenizer(tmpTime, ":");
        String shour = st1.nextToken();
        String smin = st1.nextToken();

        mCurHour = Integer.parseInt(shour);
        mCurMin = Integer.parseInt(smin);
    }

    /**
     * Month lengths come from the table, with February set to 29 when the year is divisible by 4.
     * Bit i marks day i+1, so a mask of 5 (bits 0 and 2) marks days 1 and 3 of the month held in
     * mCal.
     */
    public void month(int fixtime1, int fixmask1) {
        int mon[] = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int mDay = mCal.get(Calendar.MONTH) + 1;
        int mYear = mCal.get(Calendar.YEAR);
        int lastDay[] = mon;

        if (mDay == 2) {
            if ((mYear % 4) == 0) {
                lastDay[1] = 29;
            } else {
                lastDay[1] = 28;
            }
        }
        Log.d(DEBUG_TAG, "month : " + mDay + "/year : " + mYear);


        for (int i = 0; i < lastDay[mDay - 1]; i++) {
            if ((fixmask1 & (1 << i)) != 0) {
                Log.d(DEBUG_TAG, "day recorded : " + i);
                cal.myMaskDay(mYear, mDay, i + 1);
            }

        }
        // Only the first reply after onCreate commits the preselected day; later month changes
        // leave the selection to the user.
        if (!PREV_ACTIVITY.equals("LIST") && bFirstReceive == true) {
            cal.setSelectedDay();
            bFirstReceive = false;
        }
    }

    /**
     * Layout: a 3-byte header when the version is above 16, one screen-count byte, then per screen
     * one sensor byte (version 16 and below only) followed by 1440 minute bytes. Parsing stops at
     * the first screen with fewer than 1440 bytes left, keeping the screens already merged, and
     * finally redraws the hour lane.
     */
    public void parsIntelliData(byte[] inData, int dwCycle, int dwVersion) {
        byte bScreenCount;
        int nOffset = 0;

        // newer servers put a 3-byte header before the screen count
        if (dwVersion > 16) {
            nOffset = 3;
        }

        if (inData == null || inData.length <= nOffset) {
            return;
        }

        bScreenCount = inData[nOffset++];

        // The buffer is allocated once and zeroed on every call, so levels from a previously
        // viewed date never carry over.
        if (arr_nRecDataInfo == null) {
            arr_nRecDataInfo = new int[1440];
        }

        for (int i = 0; i < 1440; i++)
            arr_nRecDataInfo[i] = 0;

        for (int nIdx = 0; nIdx < bScreenCount; nIdx++) {
            if (dwVersion <= 16) {
                if (nOffset >= inData.length) {
                    break;
                }
                byte nSensor = inData[nOffset++];
            }

            if (inData.length - nOffset < 1440) {
                break;
            }

            // In screen mode 1 a later screen's nonzero minute overwrites the earlier value; in
            // other modes each minute keeps the highest level across screens.
            if (m_prev_mode == 1) {
                for (int i = 0; i < 1440; i++) {
                    if (inData[nOffset + i] != 0) {
                        arr_nRecDataInfo[i] = inData[nOffset + i];
                    }
                }
            } else {
                for (int i = 0; i < 1440; i++) {
                    if (inData[nOffset + i] != 0) {
                        if (arr_nRecDataInfo[i] < inData[nOffset + i]) {
                            arr_nRecDataInfo[i] = inData[nOffset + i];
                        }
                    }
                }
            }

            nOffset += 1440;
        }

        hour(true);
    }

    /**
     * Clears the hour lane, then walks all 1440 minutes: nHour advances at every multiple of 60
     * (starting from -1, so minute 0 is hour 0), nHH tracks the largest level in the current hour
     * and resets at the boundary, and each recorded minute is drawn in its hour.
     */
    public void hour(boolean bInSetCur) {
        int nfirstRecHour = getLastHour();
        int nHour = -1;
        int nlevel = 0;
        int nHH = 0;

        lane_t.clearData();

        for (int i = 0; i < 1440; i++) {
            if (arr_nRecDataInfo[i] != 0) {
                nlevel = 1;
                if (nHH < arr_nRecDataInfo[i])
                    nHH = arr_nRecDataInfo[i];
            } else {
                nlevel = 0;
            }

            if (i % 60 == 0) {
                nHour++;
                nHH = 0;
            }

            if (nlevel == 1)
                lane_t.myHourMinute(nfirstRecHour, nHour, nHH);
        }

        // When asked, and an hour is selected, the hour is highlighted and the minute lane is
        // redrawn with the current minute selected.
        if (bInSetCur && mCurHour > -1) {
            lane_t.setCurHH(mCurHour);
            minute(mCurHour, true);
        }
    }

    public void redrawTimeMinute(int nMode) { // hour:24, min:60
        if (nMode == 24)
            hour(false);
        else {
            minute(mCurHour, false);
        }
    }

    /**
     * Because of the jump below, only the first minute of each hour (0, 60, 120, ...) is tested.
     * The result is the number of hours recorded at that minute, minus one: data at minutes 0 and
     * 120 gives 1, and no hits gives -1. It is passed to both lanes as the first argument of
     * myHourMinute.
     */
    public int getLastHour() {
        int nAvailable_minute = 0;
        int nAvailable_hour = -1;
        for (int j = 0; j < 1440; j++) {
            if (arr_nRecDataInfo[j] != 0)
                nAvailable_minute = 1;
            else
                nAvailable_minute = 0;


            if (nAvailable_minute == 1) {
                nAvailable_hour++;
            }

            // skip to the last minute of this hour
            j = j + (60 - (j % 60) - 1);
        }

        return nAvailable_hour;
    }

    /**
     * Does nothing when isDate is false. For a picked date it resets the time text to 00:00,
     * requests the timeline for the new date, clears the hour and minute selection to -1 and
     * resets both lanes until message 301 redraws them.
     */
    public void updateDateTimeCal(int Year, int Month, int Day, boolean isDate) {
        String calDate, calTime;

        if (isDate) {
            calDate = String.format(mFormat, Year, Month, Day);
            tst[0].setText(calDate);

            // The time format has only two fields, so the third argument is ignored.
            calTime = String.format(mTimeFormat, 0, 0, 0);
            tst[1].setText(calTime);

            mCurDate = Year * 10000 + Month * 100 + Day;
            app.getIntelliSearchInfo(Dev_info, mCurDate, m_prev_ch, (m_prev_mode + m_prev_ch));

            mCurHour = -1;
            mCurMin = -1;
            lane_t.initTime();
            lane_m.clearData();
        }
    }

    public int getCurHour() {
        return mCurHour;
    }

    public int getCurMinute() {
        return mCurMin;
    }

    /**
     * Picking an hour redraws its minutes with no minute selected, clears mCurMin, and rewrites
     * the time text as that hour with minute 00.
     */
    public void updateHour(int hour) {
        mCurHour = hour;

        minute(mCurHour, false);
        String time = tst[1].getText().toString();

        StringTokenizer st1 = new StringTokenizer(time, ":");
        String h1 = st1.nextToken();
        String m1 = st1.nextToken();

        mCurMin = -1; // init minute.

        String calTime = String.format(mTimeFormat, mCurHour, 0, 0);
        tst[1].setText(calTime);
    }

    /**
     * Keeps the hour already in the time text and replaces only the minute.
     */
    public void updateMinute(int minute) {
        mCurMin = minute;

        String time = tst[1].getText().toString();
        StringTokenizer st1 = new StringTokenizer(time, ":");
        String h1 = st1.nextToken();

        String calTime = String.format(mTimeFormat, Integer.parseInt(h1), mCurMin, 0);
        tst[1].setText(calTime);
    }

    /**
     * Draws hour nIdx's 60 minutes into the minute lane, passing each offset 0..59 and its level.
     * nIdx must be 0..23, otherwise the index leaves the 1440-entry array.
     */
    public void minute(int nIdx, boolean bInSetCur) {
        int nfirstRecHour = getLastHour();
        int nMin = -1;
        int nHH;

        lane_m.clearData();

        for (int i = (nIdx * 60); i < (nIdx * 60) + 60; i++) {
            nMin++;

            if (arr_nRecDataInfo[i] != 0) {
                nHH = arr_nRecDataInfo[i];
                lane_m.myHourMinute(nfirstRecHour, nMin, nHH);
            }
        }

        if (bInSetCur)
            lane_m.setCurMM(mCurMin);
    }

    /**
     * 1380 is 23*60, the first minute of the last hour, so only hours 0..23 pass. True if any
     * minute of that hour has a nonzero level.
     */
    public boolean isAvailableHour(int nIdx) {
        int mHour = nIdx * 60;
        if (mHour < 0) {
            return false;
        }

        if (mHour > 1380) {
            return false;
        }
        for (int j = mHour; j < mHour + 60; j++) {
            if (arr_nRecDataInfo[j] != 0)
                return true;
        }

        return false;
    }

    /**
     * Uses the selected hour rather than a parameter, so with no hour selected (-1) it returns
     * false; nIdx is the minute within that hour and should be 0..59.
     */
    public boolean isAvailableMinute(int nIdx) {
        int nAvailable_minute;

        int mHour = mCurHour * 60;

        if (mHour < 0) {
            return false;
        }

        if (mHour > 1380) {
            return false;
        }

        nAvailable_minute = arr_nRecDataInfo[mHour + nIdx];

        if (nAvailable_minute == 0)
            return false;
        else
            return true;
    }

    /**
     * Rereads the database so Dev_info reflects the stored entry for DVR_ID, asks for the recorded
     * days around the given date, and blocks searching until the next 201 reply.
     */
    public void getRecordedDate(final int year, final int month, final int day) {
        int nDate = year * 10000 + month * 100 + day;

        if (DVR_ID > -1) {
            app.db.readDB();
            Dev_info = app.db.lib_DeviceList.getDVR(DVR_ID);
        }
        app.getRecordDateInfo(Dev_info, nDate);

        mbInitInfo = false;
    }

    /**
     * Returns true once the day mask has been received, false while a request is pending.
     */
    public boolean isWaitforRecvData() {
        return mbInitInfo;
    }

    @Override
    public void onConfigurationChanged(Configuration inConfig) {

        super.onConfigurationChanged(inConfig);

    }

    /**
     * Like Cancel, returns to the monitor unless opened from "LIST", but passes only the play
     * mode, device and last playback position.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        app.disconnect();

        if (!PREV_ACTIVITY.equals("LIST")) {
            Intent intent = new Intent(getApplicationContext(), Act_Monitor.class);
            intent.putExtra("PLAYMODE", lib_Play_Mode.VODMODE);
            intent.putExtra("DVRID", DVR_ID);
            intent.putExtra("PBDATE", m_pbLastDate);
            intent.putExtra("PBTIME", m_pbLastTime);
            startActivityForResult(intent, 0);
        }

        finish();
    }

    /**
     * Only type 1 shows a dialog; its OK button closes this screen. Other types do nothing.
     */
    public void searchFailAlert(int nType) {
        if (nType == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(Act_SearchCalendar.this, R.style.MyAlertDlgStyle);

            builder.setTitle("Warning");
            builder.setMessage("");
            builder.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    return;
                }
            });

            builder.show();
        }
    }

    /**
     * Any exception while building or filling the picker is printed and otherwise ignored.
     */
    public void onChangeTime(View view) {
        try {
            LinearLayout ll = (LinearLayout) View.inflate(this, R.layout.timepicker, null);
            final TimePicker timePicker = (TimePicker) ll.findViewById(R.id.timePicker);

            // A second tap while the picker is open does nothing, so only one dialog exists at a
            // time.
            if (dlgDateTimePicker != null && dlgDateTimePicker.isShowing())
                return;

            dlgDateTimePicker = new AlertDialog.Builder(Act_SearchCalendar.this, R.style.MyAlertDlgStyle)
                    .setView(ll)
                    .setCancelable(true)
                    .setPositiveButton(getString(R.string.act_search_time_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String strTime = "";
                                    int selectTime = 0;
                                    short nHour, nMinute;

                                    nHour = timePicker.getCurrentHour().shortValue();
                                    nMinute = timePicker.getCurrentMinute().shortValue();

                                    // Packs the pick like the stored times, e.g. 13:45 becomes
                                    // 134500, so it can be compared with mSTime and mETime.
                                    selectTime = nHour * 10000 + nMinute * 100;
                                    // An out-of-range pick shows a toast and closes the dialog
                                    // without touching the time text.
                                    if (checkAvailableTime(mCurDate, selectTime) == false) {
                                        showToastMsg(getString(R.string.fail_out_of_range));

                                        dlgDateTimePicker.dismiss();
                                        dlgDateTimePicker = null;
                                        return;
                                    }

                                    strTime = String.format(mTimeFormat, nHour, nMinute);
                                    tst[1].setText(strTime);

                                    dlgDateTimePicker.dismiss();
                                    dlgDateTimePicker = null;
                                }
                            })
                    .setNegativeButton(getString(R.string.act_search_time_cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    dlgDateTimePicker = null;
                                }
                            }).show();

            // The picker is set to the current text after the dialog is shown; this needs the
            // "HH:mm" form written elsewhere in this screen.
            String time = tst[1].getText().toString();

            StringTokenizer st1 = new StringTokenizer(time, ":");
            String h1 = st1.nextToken();
            String m1 = st1.nextToken();

            timePicker.setCurrentHour(Integer.parseInt(h1));
            timePicker.setCurrentMinute(Integer.parseInt(m1));

            timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                }
            });
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Accepts the time only within the recorded range: if mSDate is D and mSTime is 90000, then
     * 83000 on D is rejected, while any time on a later date up to mEDate passes until mETime
     * applies on mEDate itself.
     */
    public boolean checkAvailableTime(int nDate, int nTime) {
        if (nDate < this.mSDate)
            return false;

        if (nDate > this.mEDate)
            return false;

        if (nDate == this.mSDate && nTime < this.mSTime)
            return false;

        if (nDate == this.mEDate && nTime > this.mETime)
            return false;

        return true;
    }

    /**
     * Shows a short toast using the custom toast_style layout, centered vertically and shifted 80
     * pixels down.
     */
    protected void showToastMsg(String msg) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.toast_style, null);
        TextView text = (TextView) view.findViewById(R.id.msg);

        Toast t = new Toast(getApplicationContext());

        text.setText(msg);
        t.setGravity(Gravity.CENTER_VERTICAL, 0, 80);
        t.setDuration(Toast.LENGTH_SHORT);
        t.setView(view);
        t.show();
    }
}
