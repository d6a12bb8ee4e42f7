package kr.co.telviren.lib.Act_View;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.ToggleButton;

import com.jalbeza.mprms.lib.FNRelayServer;
import java.util.Arrays;
import java.util.Vector;

import kr.co.telviren.lib.AppMain;
import kr.co.telviren.lib.ParentActivity;
import kr.co.telviren.lib.R;
import kr.co.telviren.lib.lib_Cmd;
import kr.co.telviren.lib.lib_DeviceInfo;
import kr.co.telviren.lib.lib_Play_Direction;
import kr.co.telviren.lib.lib_Play_Mode;
import kr.co.telviren.lib.lib_Scr_Mode;
import kr.co.telviren.lib.lib_Stream_Pause_Flag;
import kr.co.telviren.lib.source.PacketSource;
import kr.co.telviren.lib.source.PacketSource_Listener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Act_Monitor extends ParentActivity implements View.OnTouchListener, FNRelayServer.NxRelayCallback {

    public class SourceCallback implements PacketSource_Listener {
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
                                if (null != alertDialog) //twice dialog protection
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
    }

    /**
     * This is cleared whenever a pending request completes.
     */
    public boolean mbExternalPause = false;

    MultiScrView MultiScrView;

    private PacketSource paketSource = null;
    private lib_DeviceInfo connInfo;

    // Private Member
    private AlertDialog alertDialog = null;
    private AlertDialog.Builder alertDialogBuilder = null;

    private Handler mUIHandler = new Handler();

    private int mMonitorMode;
    private int mnCurPSpeed = 1; // 현재 재생 중인 속도
    private int mnTmpPSpeed = 1; // 요청 중인 재생 속도

    /**
     * Callbacks set isContinue and notify on this object's monitor when a request completes.
     */
    private lib_Stream_Pause_Flag StreamPauseFlag = new lib_Stream_Pause_Flag();
    private boolean bSkipAudio = false;
    /**
     * Video stays skipped until a channel-open, search or extended-play reply completes.
     */
    private boolean bSkipVideo = true;
    private boolean bSkipPos = true;
    private int vodDirection = lib_Play_Direction.FORWARD;
    private int tmpvodDirection = lib_Play_Direction.FORWARD;
    private int vodPlayMode = lib_Cmd.NORMALPLAY;
    /**
     * This is the number of replies still awaited for nReqCmd. NONE in nReqCmd means no request is
     * pending.
     */
    private int nReqCnt = 0;
    private int nReqCmd = lib_Cmd.NONE;

    private boolean m_bCheckMsg = true;

    private int curPushStatus = 0;

    // RELAY----------------------
    private boolean[] relay_status;
    private int nRelayCnt;
    // ----------------------

    // CALENDAR----------------------
    public boolean[] mCalendarRecDate;
    // ----------------------

    private AppMain app;
    private boolean mbWaitRelaySet;

    boolean mbPortFull;

    boolean mbAutoDetach;

    boolean mbOldPushFW;
}
