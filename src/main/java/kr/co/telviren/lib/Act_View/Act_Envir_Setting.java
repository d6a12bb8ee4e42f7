/*
 * Screen where the user picks which sensor readings to show (temperature, humidity, PM2.5, PM10,
 * TVOC, CO2), with at most two picked at once. onCreate loads the six flags from default shared
 * preferences into the toggles, then initUI counts them and locks the unchecked toggles when two
 * are on. Each click updates nSelected_cnt and calls checkUI to lock or unlock the rest. The
 * checked states are written back in onPause and onDestroy, and onResume applies the auto-sleep
 * preference to the window.
 */
package kr.co.telviren.lib.Act_View;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import kr.co.telviren.lib.AppMain;
import kr.co.telviren.lib.ParentActivity;
import kr.co.telviren.lib.R;

public class Act_Envir_Setting extends ParentActivity {

    private static Handler mHandler;

    protected AppMain app;
    private ToggleButton btTemper;
    private ToggleButton btHumidity;
    private ToggleButton btPm25;
    private ToggleButton btPm100;
    private ToggleButton btTvoc;
    private ToggleButton btCo2;
    /**
     * Hold the saved flags only until the toggles are set and initUI has counted them; later state
     * lives in the toggles themselves.
     */
    private boolean showTmper = false;
    private boolean showHumidity = false;
    private boolean showPm25 = false;
    private boolean showPm100 = false;
    private boolean showTvoc = false;
    private boolean showCo2 = false;
    // Number of selected sensors, capped at 2
    private int nSelected_cnt = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (AppMain) getApplication();
        // This must come before setContentView, since Android rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.actx_sensor_settings);

        SharedPreferences mPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Temperature and humidity default to shown, so a first run starts with two picked and the
        // other four toggles locked.
        showTmper =  mPref.getBoolean("SHOW_TMPER", true);
        showHumidity =  mPref.getBoolean("SHOW_HUM", true);
        showPm25 =  mPref.getBoolean("SHOW_PM25", false);
        showPm100 =  mPref.getBoolean("SHOW_PM100", false);
        showTvoc = mPref.getBoolean("SHOW_TVOC", false);
        showCo2 =  mPref.getBoolean("SHOW_CO2", false);


        btTemper = (ToggleButton) findViewById(R.id.toggleButton1);
        btHumidity = (ToggleButton) findViewById(R.id.toggleButton2);
        btPm25 = (ToggleButton) findViewById(R.id.toggleButton3);
        btPm100 = (ToggleButton) findViewById(R.id.toggleButton4);
        btTvoc = (ToggleButton) findViewById(R.id.toggleButton5);
        btCo2 = (ToggleButton) findViewById(R.id.toggleButton6);

        // The toggles must be checked before initUI runs, because setButtonEnable decides from
        // isChecked.
        btTemper.setChecked(showTmper);
        btHumidity.setChecked(showHumidity);
        btPm25.setChecked(showPm25);
        btPm100.setChecked(showPm100);
        btTvoc.setChecked(showTvoc);
        btCo2.setChecked(showCo2);

        initUI();
        // All six listeners apply the same rule. When a click turns a toggle on, the count rises
        // but never past 2, and when it turns one off, the count falls but not below 0. Example:
        // temperature and humidity are on, so the count is 2. Unchecking humidity makes it 1, and
        // checkUI unlocks all six. Checking PM2.5 makes it 2 again, which locks humidity, PM10,
        // TVOC and CO2.
        btTemper.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // By the time the click listener runs, ToggleButton has already flipped its state,
                // so isChecked gives the new state.
                if ( ((ToggleButton)v).isChecked() ) {
                    if( nSelected_cnt < 2 ) {
                        nSelected_cnt++;
                    }
                }
                else {
                    if ( nSelected_cnt > 0 ) {
                        nSelected_cnt--;
                    }
                }
                checkUI();
            }
        });
        btHumidity.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                if ( ((ToggleButton)v).isChecked() ) {
                    if( nSelected_cnt < 2 ) {
                        nSelected_cnt++;
                    }
                }
                else {
                    if ( nSelected_cnt > 0 ) {
                        nSelected_cnt--;
                    }
                }
                checkUI();
            }
        });
        btPm25.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                if ( ((ToggleButton)v).isChecked() ) {
                    if( nSelected_cnt < 2 ) {
                        nSelected_cnt++;
                    }
                }
                else {
                    if ( nSelected_cnt > 0 ) {
                        nSelected_cnt--;
                    }
                }
                checkUI();
            }
        });
        btPm100.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                if ( ((ToggleButton)v).isChecked() ) {
                    if( nSelected_cnt < 2 ) {
                        nSelected_cnt++;
                    }
                }
                else {
                    if ( nSelected_cnt > 0 ) {
                        nSelected_cnt--;
                    }
                }
                checkUI();
            }
        });
        btTvoc.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                if ( ((ToggleButton)v).isChecked() ) {
                    if( nSelected_cnt < 2 ) {
                        nSelected_cnt++;
                    }
                }
                else {
                    if ( nSelected_cnt > 0 ) {
                        nSelected_cnt--;
                    }
                }
                checkUI();
            }
        });
        btCo2.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                if ( ((ToggleButton)v).isChecked() ) {
                    if( nSelected_cnt < 2 ) {
                        nSelected_cnt++;
                    }
                }
                else {
                    if ( nSelected_cnt > 0 ) {
                        nSelected_cnt--;
                    }
                }
                checkUI();
            }
        });
    }

    /**
     * The count is built from the loaded flags, one per flag that is on, stopping at 2. Example:
     * if TVOC and CO2 are saved on and the rest off, the count is 2, and the four other toggles
     * are dimmed and disabled. If the count is below 2, nothing changes, since every toggle starts
     * enabled from the layout.
     */
    public void initUI() {
        if ( showTmper ) if( nSelected_cnt < 2 ) nSelected_cnt++;
        if ( showHumidity ) if( nSelected_cnt < 2 ) nSelected_cnt++;
        if ( showPm25 ) if( nSelected_cnt < 2 ) nSelected_cnt++;
        if ( showPm100 ) if( nSelected_cnt < 2 ) nSelected_cnt++;
        if ( showTvoc ) if( nSelected_cnt < 2 ) nSelected_cnt++;
        if ( showCo2 ) if( nSelected_cnt < 2 ) nSelected_cnt++;

        if ( nSelected_cnt >= 2 ) {
            setButtonEnable(btTemper);
            setButtonEnable(btHumidity);
            setButtonEnable(btPm25);
            setButtonEnable(btPm100);
            setButtonEnable(btTvoc);
            setButtonEnable(btCo2);
        }
    }

    /**
     * Both directions are handled so that a toggle locked earlier becomes usable again once the
     * count drops under 2.
     */
    public void checkUI() {
        if( nSelected_cnt >= 2 ) {
            setButtonEnable(btTemper);
            setButtonEnable(btHumidity);
            setButtonEnable(btPm25);
            setButtonEnable(btPm100);
            setButtonEnable(btTvoc);
            setButtonEnable(btCo2);
        }
        else {
            btTemper.setAlpha(1.0f);
            btTemper.setEnabled(true);
            btHumidity.setAlpha(1.0f);
            btHumidity.setEnabled(true);
            btPm25.setAlpha(1.0f);
            btPm25.setEnabled(true);
            btPm100.setAlpha(1.0f);
            btPm100.setEnabled(true);
            btTvoc.setAlpha(1.0f);
            btTvoc.setEnabled(true);
            btCo2.setAlpha(1.0f);
            btCo2.setEnabled(true);
        }
    }

    // Dims and disables unchecked buttons; checked ones stay active
    public void setButtonEnable(ToggleButton bt) {
        // Dimming to half alpha marks a toggle as locked. A checked toggle stays enabled so the
        // user can still turn it off to free a slot.
        if( !bt.isChecked() ) {
            bt.setAlpha(0.5f);
            bt.setEnabled(false);
        }
        else {
            bt.setAlpha(1.0f);
            bt.setEnabled(true);
        }
    }

    public static Handler getHandler() {
        return mHandler;
    }

    /**
     * Finishing the activity leads to onPause and onDestroy, and both store the selection.
     */
    public void onClickHeaderList(View v) {
        finish();
    }

    @Override
    protected void onPause() {
        // Saving here keeps the choices even when the activity is paused and never reaches
        // onDestroy.
        super.onPause();
        onSave();
    }

    /**
     * The screen is kept on unless USE_AUTO_SLEEP is true, and the default is false. Because
     * onResume calls this, a change made on another screen takes effect on return.
     */
    public void setAutoSleep() {
        SharedPreferences mPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        if (mPref.getBoolean("USE_AUTO_SLEEP", false)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        setAutoSleep();
    }

    /**
     * Every value comes from a toggle's current checked state, so all six toggles must already be
     * bound from onCreate when this runs.
     */
    private void onSave() {
        SharedPreferences.Editor sedit;
        sedit = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        sedit.putBoolean("SHOW_TMPER", btTemper.isChecked());
        sedit.putBoolean("SHOW_HUM", btHumidity.isChecked());
        sedit.putBoolean("SHOW_PM25", btPm25.isChecked());
        sedit.putBoolean("SHOW_PM100", btPm100.isChecked());
        sedit.putBoolean("SHOW_TVOC", btTvoc.isChecked());
        sedit.putBoolean("SHOW_CO2", btCo2.isChecked());
        sedit.commit();
    }

    @Override
    protected void onDestroy() {
        // Selections are stored here and in onPause, taken from the buttons' checked states rather than the
        // show fields. commit writes synchronously, so the values are stored before the activity
        // goes away. The keys must match those read in onCreate.
        onSave();
        super.onDestroy();
    }

    protected void showToastMsg(String msg) {
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.toast_style, null);
        // Only the first message field is used, so the second one is removed from the layout.
        layout.findViewById(R.id.msg2).setVisibility(View.GONE);
        TextView tv = (TextView) layout.findViewById(R.id.msg);

        final Toast mToast = new Toast(getApplicationContext());

        tv.setText(msg);

        // The toast is centred vertically and shifted 50 pixels along the y axis.
        mToast.setGravity(Gravity.CENTER_VERTICAL, 0, 50);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.setView(layout);
        mToast.show();

        // LENGTH_LONG is asked for, but the toast is cancelled after 1000 ms, so it shows for
        // about one second. The Handler is created on the calling thread's looper, so this method
        // must run on a thread that has one, such as the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mToast.cancel();
            }
        }, 1000);
    }
}
