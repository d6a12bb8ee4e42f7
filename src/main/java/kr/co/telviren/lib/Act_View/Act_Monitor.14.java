package kr.co.telviren.lib.Act_View;
import android.view.View;
import android.widget.TextView;

import com.jalbeza.mprms.lib.FNRelayServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import kr.co.telviren.lib.ParentActivity;
import kr.co.telviren.lib.lib_DeviceInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that keeps up to 16 relay titles per site and saves them in a JSON file shared by all
 * sites, keyed by connInfo.siteName.
 */
public class Act_Monitor extends ParentActivity implements View.OnTouchListener, FNRelayServer.NxRelayCallback {
    private lib_DeviceInfo connInfo;

    /**
     * file is the directory that saveRelayTitle creates before writing savefile, so savefile is
     * expected to sit inside it.
     */
    File file, savefile;
    TextView mRelayTitle1, mRelayTitle2, mRelayTitle3, mRelayTitle4;
    TextView mRelayTitle5, mRelayTitle6, mRelayTitle7, mRelayTitle8;
    TextView mRelayTitle9, mRelayTitle10, mRelayTitle11, mRelayTitle12;
    TextView mRelayTitle13, mRelayTitle14, mRelayTitle15, mRelayTitle16;

    /**
     * Rebuilt from scratch on every getRelayTitle_Custom call, so it only holds the titles from
     * the latest call.
     */
    JSONArray jsonTitle;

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
}
