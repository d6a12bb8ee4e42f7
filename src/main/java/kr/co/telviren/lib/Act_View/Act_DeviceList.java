/*
 * Shows the devices saved in the app database as a list with favorites first, and lets the user
 * expand one row to edit, delete, favorite, watch live, open events or web setup, or search its
 * recordings. The row click handlers share curPos and prev_view so that only one row is expanded
 * at a time. A recording search opens a NetCore packet source, going through a local FNRelayServer
 * relay when the site address looks like a P2P ID. SourceCallback replies then gather the first
 * and latest recording date and time, open Act_SearchCalendar and drop the connection. The list is
 * reloaded from the database on every resume, after a delete or favorite toggle, and when a search
 * is cancelled.
 */
package kr.co.telviren.lib.Act_View;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbeza.mprms.lib.FNRelayServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import kr.co.telviren.lib.AppMain;
import kr.co.telviren.lib.ParentActivity;
import kr.co.telviren.lib.R;
import kr.co.telviren.lib.codec.error.mFocusError;
import kr.co.telviren.lib.custAlertDlg;
import kr.co.telviren.lib.lib_DeviceInfo;
import kr.co.telviren.lib.lib_EventItem_Ex;
import kr.co.telviren.lib.lib_Play_Mode;
import kr.co.telviren.lib.lib_remote_set;
import kr.co.telviren.lib.network.NetCore;
import kr.co.telviren.lib.source.AudioPacket;
import kr.co.telviren.lib.source.MetaPacket;
import kr.co.telviren.lib.source.POSPacket;
import kr.co.telviren.lib.source.PacketSource;
import kr.co.telviren.lib.source.PacketSource_Listener;
import kr.co.telviren.lib.source.ThermalPacket;
import kr.co.telviren.lib.source.VideoPacket;

public class Act_DeviceList extends ParentActivity {
    public final static String DEBUG_TAG = "[Act_DecvicList]";

    ListView lvDVR;
    public ArrayList<lib_DeviceInfo> DeviceList;
    public ArrayList<lib_DeviceInfo> SearchDeviceList;
    private DeviceListViewAdapter adapter;
    private boolean bPause = false;

	/**
	 * Index in DeviceList of the last tapped row, or -1 when none has been chosen; the delete and
	 * modify buttons return early on -1.
	 */
	private int curPos = -1;
	private AlertDialog dlgDateTimePicker = null;
    /**
     * Database id of the device whose recordings are searched; set by the VOD button, sent as
     * DVRID to the calendar and reset to -1 on every resume.
     */
    private int  dvr_id = -1;
	private AlertDialog alertDialog = null;
	private AlertDialog.Builder alertDialogBuilder = null;

    private lib_DeviceInfo connInfo;
    private PacketSource paketSource = null;

    /**
     * Static, so a relay started by checkP2P stays reachable until disconnect stops it and sets
     * this back to null.
     */
    public static FNRelayServer mRelay = null;
    private int connecttype = 0;
    /**
     * Flipped by checkP2P each time it starts a relay; recvError reads it to decide between one
     * retry with the other P2P type and giving up.
     */
    private boolean bTrytoP2P = false;
    /**
     * The P2P ID saved before connInfo.siteIP is replaced by the loopback address, so a retry or a
     * failure can put it back.
     */
    private String P2PUID = "";
    private String strErrmsg = "";
    private android.os.Handler mErrorHandler = new android.os.Handler();
    private android.os.Handler mUIHandler = new android.os.Handler();
    private ProgressDialog progressDialog;
    /**
     * Has 32 slots, while recvRecDate copies only the first 31 from the device, so the last slot
     * stays false.
     */
    public boolean[] mCalendarRecDate = new boolean[32];
    /**
     * Recording range kept as integers, dates as YYYYMMDD and times as HHMMSS; all four are zeroed
     * before each search and passed to the calendar.
     */
    private int m_nFirstDate = 0;
    private int m_nFirstTime = 0;
    private int m_nLatestDate = 0;
    private int m_nLatestTime = 0;                               // 전체 녹화 마지막 시간
    /**
     * Set in onDestroy so that a search reply arriving late opens nothing on a finished screen.
     */
    private boolean mbTerminate = false;
    /**
     * The row view that is expanded, or null; each expand collapses this one first, which keeps at
     * most one row open.
     */
    private View prev_view = null;
    /**
     * Set only when a search result has arrived and cleared by disconnect; the back key and onStop
     * read it to decide whether to drop the link.
     */
    private boolean mbConnected = false;
    protected AppMain app;
    private custAlertDlg dlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (AppMain)getApplication();
		// The database is opened here and closed in onDestroy; onResume opens it again before
		// reading.
		app.openDB();

        // The adapter is built on this very list object, so every reload clears and refills it in
        // place instead of assigning a new list.
        DeviceList = new ArrayList<lib_DeviceInfo>();
		
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.actx_list_port);
		setAutoSleep();
		
		adapter = new DeviceListViewAdapter(this, R.layout.newdevicelistitem, DeviceList);
		lvDVR = (ListView)findViewById(R.id.device_list);
		lvDVR.setAdapter(adapter);
		
		// A tap on a row collapses the previously expanded one before expanding the new one and
		// remembering it in curPos and prev_view.
		lvDVR.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
				if (prev_view != null) {
					listFuncShowHide(prev_view, false);
				}
				curPos = pos;
				listFuncShowHide(view, true);
				prev_view = view; 
			}
		});

		Log.d(DEBUG_TAG,
					"[MAC_ADDRESS] = [ "+ AppMain.getInstance().getMacAddress() +" ]" );
        app.setAppRunning(true);
	}

	/**
	 * Keeps the screen on unless the USE_AUTO_SLEEP preference is true; it runs at creation and on
	 * each resume, so a change made in Act_Setting takes effect on return.
	 */
	public void setAutoSleep()
	{
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		boolean autosleep = pref.getBoolean("USE_AUTO_SLEEP", false);
        
        if(!autosleep) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);        
        }
		else {
        	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);        
        }
	}
	
	/**
	 * Draws a row expanded (mode true) or collapsed (false) and replaces the row's own click
	 * listener so that the next tap on it does the opposite. The row background must be a
	 * GradientDrawable, because it is cast without a check.
	 */
	public void listFuncShowHide(View view, boolean mode) {
		GradientDrawable drawable = (GradientDrawable)view.getBackground();
		ImageView iconView = (ImageView)view.findViewById(R.id.list_icon);
		TextView nameView = (TextView)view.findViewById(R.id.tvName);
		
		LinearLayout dividers = (LinearLayout)view.findViewById(R.id.layout_dividers);
		LinearLayout footer = (LinearLayout)view.findViewById(R.id.layout_footer);

		if (mode) {
			drawable.setColor(Color.parseColor("#454545"));
			drawable.setStroke(3, Color.parseColor("#555555"));
			nameView.setTextColor(Color.parseColor("#db3f01"));
			iconView.setImageResource(R.drawable.list_icon_sel);
			dividers.setVisibility(View.VISIBLE);
			footer.setVisibility(View.VISIBLE);		
			// A tap on an expanded row collapses it and keeps it as prev_view.
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listFuncShowHide(view, false);
					prev_view = view;
				}
			});
		}
		else {
			drawable.setColor(Color.parseColor("#555555"));
			nameView.setTextColor(Color.parseColor("#ffffff"));
			drawable.setStroke(0, Color.parseColor("#555555"));
			iconView.setImageResource(R.drawable.list_icon);
			dividers.setVisibility(View.GONE);
			footer.setVisibility(View.GONE);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listFuncShowHide(view, true);
					// The position is read from the tag that getView sets, since a recycled row
					// view may now show a different device than when this listener was created.
					curPos = (Integer)view.getTag();
					
					Handler tmp = new Handler();
					// The scroll to the chosen row runs 100 ms after the row has been expanded.
					tmp.postDelayed(new Runnable() {
						public void run() {
							lvDVR.smoothScrollToPosition(curPos);
						}
					}, 100);
					// The previously expanded row is collapsed, unless it is the same view that
					// was just expanded.
					if (prev_view != null && prev_view != view) {
						listFuncShowHide(prev_view, false);
					}
					prev_view = view;					
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Home and Back close the screen only when no date picker is set and no search link is
	    // open; otherwise they drop the link or dismiss and clear the picker. The method returns
	    // false in every case.
	    switch(keyCode)
	    {
	    case KeyEvent.KEYCODE_HOME:
	    case KeyEvent.KEYCODE_BACK:
	    	if(dlgDateTimePicker==null && !mbConnected) {
	    		finish();
	    	}
	    	if(mbConnected) {
                disconnect();
            }
	        if(dlgDateTimePicker!=null)
	        	try{
	        		if(dlgDateTimePicker.isShowing())
	        			dlgDateTimePicker.dismiss();
	        	}
	        	catch(Exception e){e.printStackTrace();}
	        	dlgDateTimePicker=null;
	            break;
	    }
	    return false;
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
	    
    // Leaving the screen drops any open search link and dismisses the date picker.
    if(mbConnected) {
        disconnect();
    }

    if(dlgDateTimePicker!=null)
    	try{
    		if(dlgDateTimePicker.isShowing())
    			dlgDateTimePicker.dismiss();
    	}
    	catch(Exception e){e.printStackTrace();}
    	dlgDateTimePicker=null;
		super.onStop();
	}

	@Override
	protected void onDestroy() {
        // Checked by showSearchCalendar, which returns at once after this point.
        mbTerminate = true;
		app.closeDB();
        app.setAppRunning(false);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		bPause = false;
		
		app.openDB();
		// Reloads from the database on each resume, so devices added or edited in Act_AddDVR show
		// on return; the list is sorted before notifying so favorites come first.
		DeviceList.clear();
		app.db.readDB();
		DeviceList.addAll(app.db.lib_DeviceList.DeviceList);
		adapter.setListSorting(DeviceList);
		adapter.notifyDataSetChanged();
		setAutoSleep();
		// Clears the device id of any earlier search.
		dvr_id = -1;
	}
	
	public void onClickHeaderSearchDVR(View view){
        // Dialog id 2 makes custalertMessage build the two-button search dialog.
        custalertMessage(getString(R.string.header_right_search), "", 2, 0);
	}

	private ArrayList<lib_DeviceInfo> searchDVRList(String keyword){
		// The database search does the matching; the caller handles a null or empty result.
		return app.db.lib_DeviceList.searchDVR_ByName(keyword);
	}
	
	public void onClickFooterAddSite(View view) {
		if (prev_view != null) {
			listFuncShowHide(prev_view, false);
		}
        	
		Intent Intent = new Intent(getApplicationContext(), Act_AddDVR.class);
		startActivity(Intent);
	}
	
	public void onClickFooterPushPage(View view) {
		if (prev_view != null) {
			listFuncShowHide(prev_view, false);
		}
		Intent Intent = new Intent(getApplicationContext(), Act_Push_List.class);
		startActivity(Intent);
	}
	
	public void onClickFooterSetting(View view) {
		if (prev_view != null) {
			listFuncShowHide(prev_view, false);
		}
		Intent Intent = new Intent(getApplicationContext(), Act_Setting.class);
		startActivity(Intent);
	}

    /**
     * Handles the buttons inside an expanded row and the cancel button. Modify, event and live set
     * bCancel so that the row collapses at the end. Cancel sets it as well but is excluded there
     * and only resets the name color. Delete and web setup leave the row expanded, and VOD
     * collapses it itself before returning.
     */
    public void onClick(View v) {
        boolean bCancel = false;
        int id = v.getId();
        if(id==R.id.bt_cancel) {
            bCancel = true;
            if (prev_view != null) {
				TextView nameView = (TextView)prev_view.findViewById(R.id.tvName);
				nameView.setTextColor(Color.parseColor("#ffffff"));
			}
        }
        else if(id==R.id.list_delete)
        {
            if(curPos==-1) return;
            try{  
            	// While a confirmation is showing, a second one is not stacked.
            	if(alertDialog != null && alertDialog.isShowing()) return;
                alertDialogBuilder = new AlertDialog.Builder(this, R.style.MyAlertDlgStyle);
                alertDialogBuilder.setCancelable(true);
			 
                alertDialog = alertDialogBuilder.setMessage(getString(R.string.msg_confirm_del_site))
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                        	// Deletes by the database id of the row at curPos, then reloads and
                        	// re-sorts the whole list, because positions shift after a removal.
                        	app.db.delete(DeviceList.get(curPos).id);
                        	app.db.readDB();
                            DeviceList.clear();
                            DeviceList.addAll(app.db.lib_DeviceList.DeviceList);
                            adapter.setListSorting(DeviceList);
                            adapter.notifyDataSetChanged();
                            alertDialog.dismiss();                            
                            alertDialog = null;
                            if (prev_view != null) {
                            	listFuncShowHide(prev_view, false);
                            }
                            prev_view = null;
                        }
                    }).setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                    	@Override
                    	public void onClick(DialogInterface dialog, int which) {
                    		alertDialog.dismiss();                            
                    		alertDialog = null;
                    	}
                    })
                    .show();
            }
            catch(Exception e){}
        }
        else if(id==R.id.list_modify)
        {
            if(curPos==-1) return;
            Intent Intent = new Intent(getApplicationContext(), Act_AddDVR.class);
            // MODIFYMODE with DVRID opens Act_AddDVR on the existing record instead of an empty
            // form.
            Intent.putExtra("MODIFYMODE", true);
            Intent.putExtra("DVRID", DeviceList.get(curPos).id);
            startActivity(Intent);
            bCancel = true;
        }
        else if(id==R.id.list_event)
        {
            Intent Intent = new Intent(getApplicationContext(), Act_EventList.class);
            Intent.putExtra("DVRID", DeviceList.get(curPos).id);
            startActivity(Intent);
            bCancel = true;
        }
        else if(id==R.id.list_live)
        {
            Intent Intent = new Intent(getApplicationContext(), Act_Monitor.class);
            Intent.putExtra("PLAYMODE", lib_Play_Mode.LIVEMODE);
            Intent.putExtra("DVRID", DeviceList.get(curPos).id);
            startActivityForResult(Intent,0);
            bCancel = true;
        }
        else if(id ==R.id.list_websetup){
        	 Intent Intent = new Intent(getApplicationContext(), Act_WebSetup.class);
             Intent.putExtra("DVRID", DeviceList.get(curPos).id);
             startActivity(Intent);
        }
        else if(id==R.id.list_vod)
        {
        	// A recording search reads the record fresh from the database into connInfo, resets
        	// the P2P retry flag, zeroes the recording range and connects with a spinner shown; a
        	// callback later ends the search.
        	dvr_id = DeviceList.get(curPos).id;
			connInfo = app.db.lib_DeviceList.getDVR(dvr_id);
			bTrytoP2P = false;
			System.out.println("-->siteIP 1:"+connInfo.siteIP);
			checkP2P(connInfo.siteIP);
			
			m_nFirstDate = 0;
			m_nFirstTime = 0;
			m_nLatestDate = 0;
			m_nLatestTime = 0;
			connect(true);
			if (prev_view != null) {
				listFuncShowHide(prev_view, false);
			}
			return;
        }
        if (id != R.id.bt_cancel && bCancel && prev_view != null) {
          	listFuncShowHide(prev_view, false);
        }
    }

    /**
     * Replaces any earlier packet source, registers a new callback and connects with connInfo.
     * With fSearchCalendar the spinner is shown first. If connect returns false at once, the
     * spinner is hidden and the source is dropped; failures reported later go through recvError
     * instead.
     */
    protected void connect(boolean fSearchCalendar) {
        if (paketSource != null) {
            paketSource.disconnect();
            paketSource = null;
        }
        paketSource = new NetCore();
        paketSource.setListener(new SourceCallback());
        if (fSearchCalendar) {
            showProgressiveMsg(getString(R.string.req_rec_data), true);
        }
        if (paketSource.connect(connInfo) == false) {
            showProgressiveMsg("", false);
            paketSource.disconnect();
            paketSource = null;
        }
    }

    /**
     * Receives NetCore events. Only the connect, error, device info, login, recording date,
     * recording time and last-recording handlers do anything, and the ones that touch the screen
     * post to the handlers created with the activity. As replies come in, each step asks for the
     * next.
     */
    public class SourceCallback
            implements PacketSource_Listener {
        public SourceCallback() {
        }

        public void recvConnect(boolean bConnect) {
            if (bConnect) {
                // A successful connect asks the device for bypass mode.
                paketSource.requestBypass();
            }
        }

        public void recvError(mFocusError mfError) {
            // Codes 0 to 6 pick a message, and codes 0 and 1 share the connection-failure text;
            // any other code leaves strErrmsg as it was.
            switch (mfError.code) {
                case 0:
                    strErrmsg = getString(R.string.error_conn_fail);
                    break;
                case 1:
                    strErrmsg = getString(R.string.error_conn_fail);
                    break;
                case 2:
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
                	strErrmsg = getString(R.string.error_no_permission);
                	break;
                default:
                    break;
            }
            mErrorHandler.post(new Runnable() {
                public void run() {
                    Log.d("[ACT_MON]", "### connecttype = " + connecttype + "  ### bTrytoP2P = " + bTrytoP2P);
                    // After a P2P start bTrytoP2P is true. The first failure swaps p2pType 1 and
                    // 2, restores the saved ID and calls checkP2P, which starts the relay again
                    // and flips the flag to false before reconnecting. A second failure finds it
                    // false, so it disconnects, restores the ID if the loopback address is still
                    // set and shows the failure toast.
                    if (bTrytoP2P) {
                        if (connInfo.p2pType == 1) {
                            connInfo.p2pType = 2;
                        } else if (connInfo.p2pType == 2) {
                            connInfo.p2pType = 1;
                        }
                        connInfo.siteIP = P2PUID;
                        checkP2P(P2PUID);
                        connect(true);
                    } else {
                        disconnect();
                        if (connInfo.siteIP.equals("127.0.0.1")) {
                            connInfo.siteIP = P2PUID;
                        }
                        showSearchCalendar(false);
                    }
                }
            });
        }
        
        @Override
		public void recvTalkback_OnOff(boolean cfg, int padding){}

        @Override
        public void recvRespRelaySet(boolean isSucceed) {
        	Log.i(DEBUG_TAG, "recvRespRelaySet() ");
        }
		
        @Override
        public void recvDeviceInfo(lib_DeviceInfo Info) {
            mUIHandler.post(new Runnable() {
                public void run() {
                    // Device info arriving leads to a search-info request, made from the handler.
                    paketSource.requestSearchInfo();
                }
            });
        }

        @Override
        public boolean recvLogin(lib_DeviceInfo DeviceInfo) {
            // Login replaces connInfo with the device's details and always accepts.
            connInfo = DeviceInfo;
            return true;
        }

        @Override
        public void recvRecDate(boolean[] recDate) {
            // Clears every slot, then copies 31 day flags, so recDate must hold at least 31
            // entries.
            Arrays.fill(mCalendarRecDate, false);
            for (int i = 0; i < 31; i++) {
                mCalendarRecDate[i] = recDate[i];
            }
            Vector<Object> ret = new Vector<Object>();
            ret.add((Object)mCalendarRecDate);
        }

        @Override
        public void recvRecTime(int time, int mode) {
            // Mode 1 stores the given time multiplied by 100, so 1205 becomes 120500. It then asks
            // for the oldest date and sets the latest date to today as YYYYMMDD until the
            // last-recording reply replaces it. Any other mode stores the time unchanged as the
            // latest time.
            if (mode == 1) {
                m_nFirstTime = time * 100;
                m_nFirstDate = paketSource.requestOldestRecDate();

                Calendar cal = Calendar.getInstance();
                String strToday = String.format("%04d%02d%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, cal.get(Calendar.DAY_OF_MONTH));
                m_nLatestDate = Integer.valueOf(strToday);
                if (paketSource != null) {
                    paketSource.requestLastRecDateTime();
                }
            } else {
                m_nLatestTime = time;
            }
        }

        @Override
        public void recvLastRecDateTime(int nYYYYMMDD, int nHHMMSS) {
            m_nLatestDate = nYYYYMMDD;
            m_nLatestTime = nHHMMSS;
            // When the device reports 0 for both, the current date and time are used, for example
            // 14:05:09 gives 140509.
            if (m_nLatestDate == 0 && m_nLatestTime == 0) {
                Calendar cal = Calendar.getInstance();
                int nToday = (cal.get(Calendar.YEAR) * 10000) + ((cal.get(Calendar.MONTH)+1) * 100) + cal.get(Calendar.DAY_OF_MONTH);
                int nCurrTime = (cal.get(Calendar.HOUR_OF_DAY) * 10000) + (cal.get(Calendar.MINUTE) * 100) + cal.get(Calendar.SECOND);
                m_nLatestDate = nToday;
                m_nLatestTime = nCurrTime;
            }
            Log.i(DEBUG_TAG, "### recvRespLastRecDateTime #### ST[" + m_nFirstDate + "/" + m_nFirstTime + "] / ET[" + m_nLatestDate + "/" + m_nLatestTime + "]");
            // The calendar opens first and then the link is torn down; disconnect sets mbConnected
            // back to false straight after it was set.
            mUIHandler.post(new Runnable() {
                public void run() {
                    showSearchCalendar(true);
                    mbConnected = true;
                    disconnect();
                }
            });
        }

        public void recvVPacket(VideoPacket vPk) {
        }

        public void recvAPacket(AudioPacket aPk) {
        }

        public void recvMetaPacket(MetaPacket mPk) {
        }

        public void recvPOSPacket(POSPacket posPk) {
        }

        public void recvEventLog(byte btCount[], int btIdx) {
        }

        public void recvRespRelayInfo(byte mfStatus, byte[] pos, String[] ids) {

        }

        public void recvRespDeviceRegCheck(boolean bAlready, String strDeviceID) {
        }

        public void recvRespDeviceAttach(boolean bResult) {
        }

        public void recvRespDeviceDetach(boolean bResult) {
        }

        public void recvRespDeviceDetachAll(boolean bResult) {
        }

        public void recvRespOpenCH(int opened_index, boolean bResult) {
        }

        public void recvRespCloseCH(int closed_index) {
        }

        public void recvRespPlayNormal(int nResult) {
        }

        public void recvRespPlayFast(int nResult) {
        }

        public void recvVODTransCtrl(int nResult) {

        }

        public void recvCheckAlive() {
        }

        public void recvRespRandomSearch(int ack) {
        }

        public void recvEventLog_Ex(final ArrayList<lib_EventItem_Ex> eventlist, final long mTotalSize) {
        }

        public void recvCHError(mFocusError mfError, int nCH) {
        }

        public void recvLogImage(int nCh, int nEventType, byte[] bJpeg) {
        }

        public void recvEndofDate(int nEndDate) {
        }

        public void recvRespVODTransCtrl_Ex(int nResult, int nMsg) {
        }

        public void recvRespPlayNormal_Ex(int nResult, int nMsg) {
        }

        public void recvRemoteSet(lib_remote_set mRemoteData) {
        }

        public void recvPortableChMsk(int in_timezone, int in_avail_ch[], int in_ch_cnt, String intro_msg) {
        }

        public void recvPortableRecSetup(byte mChTimeSplit, byte mVOD_TransCh) {
        }

        public void recvThermalPacket(ThermalPacket mThermalPk) {
        }
 
		@Override
		public void recvIntelliInfo(byte[] mIntelliData, int mCh, int mCHTotal) {
		} 
    }
    /**
     * Stops and deinitializes the relay if one was started, then disconnects the packet source and
     * ignores anything it throws. connecttype and mbConnected are reset afterwards.
     */
    protected void disconnect() {
        if (mRelay != null) {
            mRelay.stopService(mRelay.mId);
            FNRelayServer.DeinitP2PAgent();
            mRelay = null;
            Log.d(DEBUG_TAG, "FNRelayServer is deinit");
        }
        try{
            if (paketSource != null) {
                paketSource.disconnect();
            }
        }catch(Throwable ex) {

        }
        connecttype = 0;
        mbConnected = false;
    }

    /**
     * Shows a new non-cancelable spinner with strMsg, dismissing any earlier one first, or hides
     * the current one. Exceptions are printed, not passed on.
     */
    public void showProgressiveMsg(String strMsg, boolean bShow) {
        try {
            if (bShow) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(this);
                }
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(strMsg);
                progressDialog.setCancelable(false);
                progressDialog.show();
            } else {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	private boolean isP2PSite(String siteIP) {
        if (siteIP.contains(".") == false && (siteIP.length() == 20 || siteIP.length() == 22)) {
            return true;
        }
        return false;
    }

    /**
     * For a P2P ID, starts the P2P agent and points connInfo at the loopback address. p2pType 1
     * starts the relay with startService2 and type 2 with startService, and each uses the returned
     * port as sitePort and flips bTrytoP2P. Any other type starts no service and leaves sitePort
     * and bTrytoP2P as they were.
     */
    public void checkP2P(String siteIP) {
        if (isP2PSite(siteIP)) {
            FNRelayServer.InitP2PAgent(4);
            if (mRelay == null) {
                mRelay = new FNRelayServer();
            }
            connInfo.siteIP = "127.0.0.1";
            System.out.println("--->connInfo:"+connInfo.p2pType);
            switch (connInfo.p2pType) {
                case 1:
                    connInfo.sitePort = mRelay.startService2(mRelay.mId, siteIP, 10000, false, 0);
                    P2PUID = siteIP;
                    if (bTrytoP2P == false) {
                        bTrytoP2P = true;
                    } else {
                        bTrytoP2P = false;
                    }
                    break;

                case 2:
                    connInfo.sitePort = mRelay.startService(mRelay.mId, siteIP, 10000);
                    P2PUID = siteIP;
                    if (bTrytoP2P == false) {
                        bTrytoP2P = true;
                    } else {
                        bTrytoP2P = false;
                    }
                    break;
                default:
                    break;
            }
        } else {
        	// A direct address only resets connecttype and leaves connInfo unchanged.
        	connecttype = 0;
        }
    }

    /**
     * Does nothing once the screen is destroyed. Otherwise it hides the spinner, then either shows
     * the failure toast or opens the calendar with the device id and the gathered recording range.
     */
    public void showSearchCalendar(boolean bFound) {
        if (mbTerminate) {
            return;
        
        }
        showProgressiveMsg("", false);
        if (!bFound) {
            showToastMsg(getString(R.string.fail_recv_rec_data));
            return;
        }
        Intent moveIntent = new Intent(getApplicationContext(), Act_SearchCalendar.class);
        moveIntent.putExtra("DVRID", dvr_id);
        moveIntent.putExtra("FIRSTDAY", m_nFirstDate);
        moveIntent.putExtra("FIRSTTIME", m_nFirstTime);
        moveIntent.putExtra("LATESTDAY", m_nLatestDate);
        moveIntent.putExtra("LATESTTIME", m_nLatestTime);
        // Tells the calendar it came from the list, with no last play position (both 0).
        moveIntent.putExtra("PREV_ACTIVITY", "LIST");
        moveIntent.putExtra("LATEST_P_DATE", 0);
        moveIntent.putExtra("LATEST_P_TIME", 0);
        startActivityForResult(moveIntent, 0);
    }
    
    /**
     * Builds the toast from a custom layout with the second text line hidden, and cancels it after
     * 1000 ms.
     */
    protected void showToastMsg(String strMessage) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
      	View layout = inflater.inflate(R.layout.toast_style, null);

      	layout.findViewById(R.id.msg2).setVisibility(View.GONE);
      	TextView text = (TextView) layout.findViewById(R.id.msg);

      	final Toast mToast = new Toast(getApplicationContext());

      	text.setText(strMessage);

      	mToast.setGravity(Gravity.CENTER_VERTICAL, 0, 50);
      	mToast.setDuration(Toast.LENGTH_SHORT);
      	mToast.setView(layout);
      	mToast.show();

      	Handler delayHandler = new Handler();
      	delayHandler.postDelayed(new Runnable() {
      		@Override
      		public void run() {
      			mToast.cancel();
      		}
      	}, 1000);
	}

    private boolean checkSearchDT(int dt, int tt) {
        // Checks the date and the time separately against their own bounds, so a time outside the
        // first to latest times fails even on a date inside the range.
        return dt>=m_nFirstDate && dt<=m_nLatestDate && tt>=m_nFirstTime && tt<=m_nLatestTime;
    }
    
    /**
     * Search confirm: an empty keyword shows a toast and keeps the dialog open. When there are
     * matches they replace the list, sorted; no matches leave the list as it was. In both cases
     * the dialog then closes.
     */
    private View.OnClickListener custAlertpositListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(dlg != null) {
				if(dlg.mKeyword.getText().toString().length() > 0) {
					SearchDeviceList = searchDVRList(dlg.mKeyword.getText().toString());
					if(SearchDeviceList != null && SearchDeviceList.size() > 0) {
						DeviceList.clear();
						DeviceList.addAll(SearchDeviceList);
						adapter.setListSorting(DeviceList);
						adapter.notifyDataSetChanged();
					}
				} else {
					showToastMsg(getString(R.string.msg_empty_keyword));
					return;
				}
			}
			dlg.dismiss();
		}
	};
	
	/**
	 * Search cancel reloads the full device list from the database before closing the dialog.
	 */
	private View.OnClickListener custAlertnegatListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(dlg != null) {
				app.openDB();
				DeviceList.clear();
				app.db.readDB();
				DeviceList.addAll(app.db.lib_DeviceList.DeviceList);
				adapter.setListSorting(DeviceList);
				adapter.notifyDataSetChanged();
			}
			dlg.dismiss();
		}
	};

	private void custalertMessage(String title, String msg, int dlgId, int resId)
	{		
		// Id 2 passes both listeners for a two-button dialog; any other id passes only the confirm
		// listener.
		if (dlgId == 2) {
			dlg = new custAlertDlg(Act_DeviceList.this,custAlertpositListener, custAlertnegatListener, title, msg, resId);
		} else {
			dlg = new custAlertDlg(Act_DeviceList.this,custAlertpositListener, title, msg, resId);
		}
		dlg.show();
	}
    
    /**
     * Binds DeviceList rows. The list it holds is the activity's DeviceList, so reloads done by
     * the activity show up after notifyDataSetChanged.
     */
    public class DeviceListViewAdapter extends ArrayAdapter<lib_DeviceInfo> {
		private List<lib_DeviceInfo> list;
		private int resId;
		private int list_dvr_id = -1;
		
		public DeviceListViewAdapter(Context context, int resource, List<lib_DeviceInfo> objects) {
			super(context, resource, objects);
			list = objects;
			resId = resource;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			
			if (v == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(resId, null);
			}

			TextView textView = (TextView) v.findViewById(R.id.tvName);
			textView.setText(list.get(position).siteName);
			// The row tag holds the position; the collapsed row's click listener reads it back
			// into curPos.
			v.setTag(position);
			
			// Every bound row starts collapsed, including recycled views that were expanded
			// before.
			listFuncShowHide(v, false);

			ImageView btnFavorite = (ImageView)v.findViewById(R.id.list_favorite);
			// The database record is looked up by the row's id for each bind, so the web setup and
			// favorite state follow the database.
			list_dvr_id = DeviceList.get(position).id;
			// This reads the row's record into a local, leaving the activity-wide connInfo that
			// connect() and the source callbacks read untouched.
			lib_DeviceInfo rowInfo = app.db.lib_DeviceList.getDVR(list_dvr_id);

			// Web setup is offered only for direct addresses whose user is admin or ADMIN.
			if (isP2PSite(rowInfo.siteIP) || !(rowInfo.userID.equals("admin") || rowInfo.userID.equals("ADMIN"))) {
				v.findViewById(R.id.list_websetup).setVisibility(View.GONE);
				v.findViewById(R.id.v_websetup).setVisibility(View.GONE);
			} else {
				v.findViewById(R.id.list_websetup).setVisibility(View.VISIBLE);
				v.findViewById(R.id.v_websetup).setVisibility(View.VISIBLE);
			}
			
			if(rowInfo.favorite == 1) {
			    btnFavorite.setImageResource(R.drawable.img_list_favorite_sel);
			} else {
			    btnFavorite.setImageResource(R.drawable.img_list_favorite);
			}
			btnFavorite.setTag(position);
			// Toggles the favorite. The record is read into the shared connInfo, favorite is
			// flipped between 0 and 1, every field is written back, and the list is reloaded and
			// re-sorted so the row moves into its group.
			btnFavorite.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = (Integer)v.getTag();
					ImageView imageView = (ImageView)v;
					list_dvr_id = DeviceList.get(pos).id;
					connInfo = app.db.lib_DeviceList.getDVR(list_dvr_id);

					if(connInfo.favorite == 1) {
					    imageView.setImageResource(R.drawable.img_list_favorite);
						connInfo.favorite = 0;
					} else {
						imageView.setImageResource(R.drawable.img_list_favorite_sel);
						connInfo.favorite = 1;
					}
					app.db.modify(list_dvr_id, connInfo.siteName, connInfo.siteIP,
						connInfo.sitePort, connInfo.userID, connInfo.userPW, connInfo.webPort, connInfo.p2pType, connInfo.favorite);
					
					DeviceList.clear();
					app.db.readDB();
					DeviceList.addAll(app.db.lib_DeviceList.DeviceList);
					
					setListSorting(DeviceList);
					adapter.notifyDataSetChanged();
				}
			});
			return v;
		}
		
		/**
		 * Sorts by favorite, highest first. Collections.sort keeps equal elements in order, so
		 * favorites 0,1,0,1 become 1,1,0,0 with each group in database order. Exceptions from
		 * sorting are printed and leave the list as it was.
		 */
		private void setListSorting(List<lib_DeviceInfo> list) {
			Comparator<lib_DeviceInfo> cpr = new Comparator<lib_DeviceInfo>() {
				@Override
				public int compare(lib_DeviceInfo lhs,
						lib_DeviceInfo rhs) {
					if (lhs.favorite > rhs.favorite) {
						return -1;
					} else if (lhs.favorite == rhs.favorite) {
						return 0;
					} else if (lhs.favorite < rhs.favorite) {
						return 1;
					} else {
						return -1;
					}
				}
			};
			try {
				Collections.sort(list, cpr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
