package kr.co.telviren.lib.Act_View;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalbeza.mprms.lib.FNRelayServer;
import java.util.ArrayList;
import java.util.Vector;
import kr.co.telviren.lib.ParentActivity;
import kr.co.telviren.lib.R;
import kr.co.telviren.lib.lib_Cmd;
import kr.co.telviren.lib.lib_DeviceInfo;
import kr.co.telviren.lib.lib_Play_Direction;
import kr.co.telviren.lib.lib_Stream_Pause_Flag;
import kr.co.telviren.lib.source.PacketSource;
import kr.co.telviren.lib.source.VideoPacket;

public class Act_Monitor extends ParentActivity implements View.OnTouchListener, FNRelayServer.NxRelayCallback {

    public boolean mbExternalPause = false;
    public boolean mbstepforward = false;
    public boolean mbstepbackward = false;//stepplay

    private int vodPlayMode = lib_Cmd.NORMALPLAY;
    private int vodDirection = lib_Play_Direction.FORWARD;
    private int tmpvodDirection = lib_Play_Direction.FORWARD;

    MultiScrView MultiScrView;
    private lib_DeviceInfo connInfo;
    private Vector<Vector<VideoPacket>> vFrameBuffer;
    private PacketSource paketSource = null;
    private int[] mScrCHMask = null;
    private boolean bDZoomMode = false;
    private lib_Stream_Pause_Flag StreamPauseFlag = new lib_Stream_Pause_Flag();
    private int mnCurPSpeed = 1;
    private int mnTmpPSpeed = 1;
    private boolean bFullMode = false;
    private boolean mbPuaseContinue_Ex;
    private boolean mbRecording;

    ListView lvPreset;
    private int DURATION;
    private int curPosition;

    int prevFirstScrNo = -1;

    boolean bRunFade_PlayCtrl = false;
    boolean bRunFade_txtSpdCtrl = false;
    boolean bRunFade_txtRecCtrl = false;

    Handler fadeOut_PlayCtrlHandler;
    Handler fadeOut_txtSpdHandler;
    Handler fadeOut_txtRecHandler;

    ArrayList<String> PresetList;
    private PresetListViewAdapter adapter;
    View prev_view;

    private boolean BtnClicked_30 = false;
    private boolean BtnClicked_PN = false;

    /**
     * 33 ms matches the interval for speed 1.
     */
    private long mInterval = 33;
    private int dvrid = -1;

    private boolean mReceivedRecinfo;
    private int m_nFirstDate;
    private int m_nFirstTime;
    private int m_nLatestDate;
    private int m_nLatestTime;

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

    private boolean m_bFastPlay = false;
    private int m_pbLastDate = 0;
    private int m_pbLastTime = 0;
    private int m_pbUnitTime = 0;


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

}
