/*
 * Shows the stored push notifications in a list and lets the user act on one item through a
 * centered popup menu. onResume reloads the push and device databases and copies the push list
 * into m_P_List, which the adapter shares, so each reload clears and refills that list before the
 * adapter redraws. A row click records its index in curPos and builds the popup. The popup's
 * buttons land in onClick, which reads the item at curPos and then either changes the push
 * database, re-reads it and refreshes the adapter, or opens the monitor or log image screen.
 * Device names come from resolving each item's address to a DVR id and looking it up in the device
 * database.
 */
package kr.co.telviren.lib.Act_View;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kr.co.telviren.lib.AppMain;
import kr.co.telviren.lib.ParentActivity;
import kr.co.telviren.lib.PushNotiItem;
import kr.co.telviren.lib.R;
import kr.co.telviren.lib.lib_DeviceInfo;
import kr.co.telviren.lib.lib_Play_Mode;
import kr.co.telviren.lib.nEventType;
import kr.co.telviren.lib.util.NetworkUtil;
import kr.co.telviren.lib.xmlEventItems;

public class Act_Push_List extends ParentActivity {
	protected AppMain app;
	public static final String DEBUG_TAG = "[PUSH_NOTI_LOG]";
	
	private boolean bPause = false;
	/**
	 * Row view of the most recent click, kept so the importance and read buttons can restyle that
	 * row at once instead of waiting for the adapter to redraw it.
	 */
	public View clickedView;

	private PushListViewAdapter adapter;
	/**
	 * Same list object the adapter receives in onCreate, so refilling it in place is enough for
	 * notifyDataSetChanged to show new data.
	 */
	public ArrayList<PushNotiItem> m_P_List;
	
	/**
	 * Index into m_P_List of the item whose popup was last opened; stays -1 until the first row
	 * click, which the delete buttons and onConfigurationChanged check.
	 */
	private int curPos = -1;
	private PopupWindow popupWindow = null;
	
	/**
	 * Non-null while a confirmation dialog is open; each dialog path returns early when it is set,
	 * so only one dialog can be open at a time.
	 */
	private AlertDialog alertDialog = null;
	private AlertDialog.Builder alertDialogBuilder = null;
	/**
	 * Clears alertDialog when a dialog is cancelled by back or by touching outside; without it the
	 * guard would block every later dialog.
	 */
	private final DialogInterface.OnCancelListener resetDialogOnCancel = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
			alertDialog = null;
		}
	};
	
	/**
	 * Set after the first onResume so the overflow toast appears once per activity instance, not
	 * on every return to this screen.
	 */
	private boolean bOpenedPage = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		app = (AppMain) getApplication();
		// The push database is opened before anything reads it; onResume relies on app.push_db
		// being ready.
		app.openPushDB();
		
		m_P_List = new ArrayList<PushNotiItem>();
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setContentView(R.layout.actx_push_list);
    	// Preference 다루기 위한 준비.
    	PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
    	// Applied here and again in onResume, so a changed preference takes effect when the user
    	// comes back to this screen.
    	setAutoSleep();
    	
    	Intent intent = getIntent();
		int eventConnect = intent.getIntExtra("EVENTCONNECT", 0);
		// EVENTCONNECT 2 means the screen was started from a push; the header's back button then
		// reads as a return to the list if the app is running, or as quit if it is not.
		if(eventConnect == 2){ // push에서 띄웠을경우...
			boolean bRunning = app.isAppRunning();
			if(bRunning){
				Button btnPrev = (Button)findViewById(R.id.header_prev);
				btnPrev.setBackgroundResource(R.drawable.header_left_list);
				btnPrev.setText(R.string.header_left_list);
			}
			else{
				Button btnPrev = (Button)findViewById(R.id.header_prev);
				btnPrev.setBackgroundResource(R.drawable.header_left_logout);
				btnPrev.setText(R.string.header_left_quit);
			}
		}
		
		// The adapter inflates rows from pushlistitem and holds m_P_List by reference.
		adapter = new PushListViewAdapter(this, R.layout.pushlistitem, m_P_List);
		
		ListView listView = (ListView) this.findViewById(R.id.push_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> adapterView, View view,
	                int position, long id) {
	            
	        	// 팝업이 이미 떠 있으면 닫고 return.
	        	if(popupWindow != null && popupWindow.isShowing()){
	        		popupWindow.dismiss();
	        		popupWindow = null;
	        		return;
	        	}
	        	
	        	curPos = position;
	        	
	        	PushNotiItem item = m_P_List.get(curPos);
	        	
	        	LayoutInflater inflater = (LayoutInflater) getBaseContext()
                        .getSystemService(LAYOUT_INFLATER_SERVICE);
	        	
	        	View layout = inflater.inflate(R.layout.push_menu, null);
	        	
	        	String devAddr = item.p_address;
	        	int sDVRID =0;
	        	// An address with a colon is split into host and port, and the DVR id is looked up
	        	// by both; Integer.parseInt throws if the text after the colon is not a number. An
	        	// address without a colon is looked up by host alone.
	        	if(devAddr.contains(":")){
					String[] parsAddr = devAddr.split(":");
					String ipAddr = parsAddr[0];
					int dvrPort   = Integer.parseInt(parsAddr[1]);
					sDVRID = AppMain.getInstance().getDVRID_by_Addr_Port(ipAddr, dvrPort);
				}
				else{
					sDVRID = AppMain.getInstance().getDVRID_by_Addr(devAddr);
				}
	        	lib_DeviceInfo p = new lib_DeviceInfo();
				// A failed lookup is swallowed and leaves the empty lib_DeviceInfo in place; only
				// a null result shows "Unknown Device".
				try {
					p = app.db.lib_DeviceList.getDVR(sDVRID);
				} catch (Exception e) {
				}
	        	TextView txtIP = (TextView) layout.findViewById(R.id.txtIP);
	        	if(p == null){
	        		txtIP.setText("Unknown Device");
	        	}
	        	else{
	        		txtIP.setText(p.siteName);
	        	}
	        	
	        	TextView txtMsg = (TextView) layout.findViewById(R.id.txtMsg);
	        	txtMsg.setText(item.p_msg);
	        	// The importance button's label follows the current flag, so the same button
	        	// either turns importance on or off.
	        	if(item.p_important == 1){
	        		((Button) layout.findViewById(R.id.bt_set_imp)).setText(getString(R.string.bt_pushmenu_turnoff_important));
	        	}
	        	else{
	        		((Button) layout.findViewById(R.id.bt_set_imp)).setText(getString(R.string.bt_pushmenu_set_important));	
	        	}
	        	
	        	// Video search is offered only for the event types listed here; for other types
	        	// the button is hidden.
	        	if( item.e_type == nEventType.eMF_EVNT_MOTION  || item.e_type == nEventType.eMF_EVNT_SENSOR  || item.e_type == nEventType.eMF_EVNT_FACE ||  item.e_type == nEventType.eMF_EVNT_FACE_TVT || item.e_type == nEventType.eMF_EVNT_THERMAL || item.e_type == nEventType.eMF_EVNT_LPR  || item.e_type == nEventType.eMF_EVNT_ENVIR_SENSOR  || item.e_type == nEventType.eMF_EVNT_EXTENSION ){
					((Button) layout.findViewById(R.id.bt_vodsearch)).setVisibility(View.VISIBLE);
				}
				else{
					((Button) layout.findViewById(R.id.bt_vodsearch)).setVisibility(View.GONE);
				}
	        	
	        	// Face and thermal events get the log image button only when p_ext_msg holds more
	        	// than one character, HIK gate events always get it, and every other type never
	        	// does.
	        	if( item.e_type == nEventType.eMF_EVNT_FACE  || item.e_type == nEventType.eMF_EVNT_FACE_TVT || item.e_type == nEventType.eMF_EVNT_THERMAL  ){
	        		if( item.p_ext_msg != null && item.p_ext_msg.length() > 1 ){
	        			((Button) layout.findViewById(R.id.bt_log_image)).setVisibility(View.VISIBLE);
	        		}
	        		else{
	        			((Button) layout.findViewById(R.id.bt_log_image)).setVisibility(View.GONE); 
	        		}
	        		
	        	}
	        	else if( item.e_type == nEventType.eMF_EVNT_HIK_GATE ){
					((Button) layout.findViewById(R.id.bt_log_image)).setVisibility(View.VISIBLE);
				}
	        	else{
	        		((Button) layout.findViewById(R.id.bt_log_image)).setVisibility(View.GONE); 
	        	}
	        	
	        	// The mark-read button is shown only for unread items.
	        	if(item.p_read == 0){
	        		((Button) layout.findViewById(R.id.bt_set_read)).setVisibility(View.VISIBLE);	
	        	}
	        	else{
	        		((Button) layout.findViewById(R.id.bt_set_read)).setVisibility(View.GONE);
	        	}
	        	
	        	// The popup has no focus and does not close on outside touches, so it stays up
	        	// until a button, a row tap, back or a configuration change dismisses it.
	        	popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				
				popupWindow.setTouchable(true);
				popupWindow.setFocusable(false);
				popupWindow.setOutsideTouchable(false);
				
				popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
				popupWindow.update();
				// Stored for the importance and read buttons in onClick, which change this row's
				// colors and bold flags directly.
				clickedView = view;
	        }
	    });
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		
		// Nothing to close before any row has been picked; afterwards the popup is dropped because
		// its layout was built for the old configuration.
		if(curPos == -1) return;
		if(popupWindow != null)	popupWindow.dismiss();	
		popupWindow =null;	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// With the popup showing, back only closes it and consumes the key; a second back
			// finishes the activity.
			if(popupWindow != null && popupWindow.isShowing()){
				try{
					popupWindow.dismiss();
					return true;
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
			finish();
			break;
		// Home closes any popup and finishes the activity; like the back path after finish, it
		// returns false so the key still goes on to the system.
		case KeyEvent.KEYCODE_HOME:
			if(popupWindow != null && popupWindow.isShowing()){
				try{
					popupWindow.dismiss();
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
			finish();
			break;
		default:
			break;
		}
		return false;
	}
	protected void onPause(){
		bPause = true;
		super.onPause();
		
	}
	protected void onStop(){
		bPause = true;
		super.onStop();
	}
	protected void onDestroy(){
		super.onDestroy();
	}
	
	/**
	 * USE_AUTO_SLEEP true lets the screen turn off normally; when the preference is false or
	 * missing, the window keeps the screen on.
	 */
	public void setAutoSleep(){
    	// Preference 다루기 위한 준비.
    	boolean currSleep = false;
    	SharedPreferences pref;
    	pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    	
    	// 기존의 자동 꺼짐 설정을 가져온다.
    	currSleep = pref.getBoolean("USE_AUTO_SLEEP", false);
    	
    	if(currSleep == true){
    		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	} else
    	{
    		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		bPause = false;
		
		// Both databases are re-read so items and device names added while the screen was away
		// show up.
		app.openDB();
		app.push_db.readDB();
		app.db.readDB();
		
		// The list is refilled in place rather than replaced because the adapter holds this same
		// object.
		m_P_List.clear();
		m_P_List.addAll(app.push_db.mList.m_PushNotiList);
        adapter.notifyDataSetChanged();
        
        setAutoSleep();
		
        int pushCount = app.push_db.mList.m_PushNotiList.size();
        
        if(bOpenedPage == false){
        	// At 1000 or more stored items, a toast warns once and includes the count, for example
        	// the message followed by "(1200)".
        	if( pushCount >= 1000){
        		String msg = getString(R.string.msg_warning_push_overflow) + "(" + pushCount + ")";
	        	showToastMsg(msg);
	        }
        	bOpenedPage = true;
        }
        
        TextView oTV = (TextView) findViewById(R.id.header_name_push);
        // The header shows the title with the item count in parentheses; updateItemList refreshes
        // the same text after changes.
        String result = getString(R.string.act_push_list_title) + "(" + pushCount + ")";
        oTV.setText(result);
	}
	// ------------------------------------
	// BUTTON EVENT
	// ------------------------------------
	public void onClickHeaderList(View v){
		// Header buttons do nothing while the popup is open, so the popup must be closed first.
		if(popupWindow != null && popupWindow.isShowing()) return;
		finish();
	}
	public void onClickHeaderRefresh(View v){
		if(popupWindow != null && popupWindow.isShowing()) return;
		// Re-reads only the push database; device names come from whatever the device database
		// last loaded.
		app.push_db.readDB();
		m_P_List.clear();
		m_P_List.addAll(app.push_db.mList.m_PushNotiList);
		adapter.updateItemList(m_P_List);
	}
	/**
	 * Handles every popup menu button by view id. Each branch works on the item at curPos, set by
	 * the last row click.
	 */
	public void onClick(View v){
		int bt_id = v.getId();
		
		if(bt_id == R.id.bt_cancel){
			popupWindow.dismiss();
		}else if(bt_id == R.id.bt_del){
			if(curPos == -1){
				return;
			}
			popupWindow.dismiss();
			
			// For an important item, a warning dialog opens first; alertDialog is then non-null,
			// so the delete confirmation below returns early and no deletion happens on this tap.
			if(m_P_List.get(curPos).p_important == 1){
				try{
					if(alertDialog != null){
						return;
					}
					this.alertDialogBuilder = new AlertDialog.Builder(Act_Push_List.this, R.style.MyAlertDlgStyle);
					this.alertDialogBuilder.setCancelable(true).setOnCancelListener(resetDialogOnCancel);
					this.alertDialog = this.alertDialogBuilder.setMessage(getString(R.string.msg_check_imp)).setPositiveButton("OK", new DialogInterface.OnClickListener() {
								@Override
									public void onClick(DialogInterface dialog, int which) {
										alertDialog.dismiss();
										alertDialog = null;
									}
								}).show();	
				}
				catch(Exception e){
					
				}
			}
			try{
				if(alertDialog != null){
					return;
				}
				this.alertDialogBuilder = new AlertDialog.Builder(Act_Push_List.this, R.style.MyAlertDlgStyle);
				this.alertDialogBuilder.setCancelable(true).setOnCancelListener(resetDialogOnCancel);
				this.alertDialog = this.alertDialogBuilder.setMessage(getString(R.string.msg_confirm_del_item)).setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
								public void onClick(DialogInterface dialog, int which) {
									// Deletes by the item's database id, re-reads the store and
									// refills m_P_List so indexes match the database again.
									app.push_db.delete(m_P_List.get(curPos).m_id);
									app.push_db.readDB();
									m_P_List.clear();
									m_P_List.addAll(app.push_db.mList.m_PushNotiList);									
									alertDialog.dismiss();
									alertDialog = null;
									adapter.updateItemList(m_P_List);
								}
							}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
								@Override
									public void onClick(DialogInterface dialog, int which) {
										alertDialog.dismiss();
										alertDialog = null;
									}
								}).show();	
			}
			catch(Exception e){
				
			}
		}
		else if(bt_id == R.id.bt_del_all){
			if(curPos == -1){
				return;
			}
			popupWindow.dismiss();
			try{
				if(alertDialog != null){
					return;
				}
				String msg = getString(R.string.msg_confirm_del_all);
				// When any important item exists, the delete-all confirmation uses the message
				// that mentions important items; otherwise the plain confirmation is shown.
				if( app.getImportantPushCnt() > 0 ){
					msg = getString(R.string.msg_chk_imp_del_all);
				}
				this.alertDialogBuilder = new AlertDialog.Builder(Act_Push_List.this, R.style.MyAlertDlgStyle);
				this.alertDialogBuilder.setCancelable(true).setOnCancelListener(resetDialogOnCancel);
				this.alertDialog = this.alertDialogBuilder.setMessage(msg).setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
								public void onClick(DialogInterface dialog, int which) {
									// All stored pushes are removed, then the empty or remaining
									// list is re-read so the adapter and header count reflect the
									// store.
									app.push_db.DeleteAll();	
									app.push_db.readDB();
									m_P_List.clear();
									m_P_List.addAll(app.push_db.mList.m_PushNotiList);

									alertDialog.dismiss();
									alertDialog = null;
									adapter.updateItemList(m_P_List);
								}
							}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
								@Override
									public void onClick(DialogInterface dialog, int which) {
										alertDialog.dismiss();
										alertDialog = null;
									}
								}).show();	
			}
			catch(Exception e){
				
			}

		}
		else if(bt_id == R.id.bt_live){
			popupWindow.dismiss();
			// The device database is opened and re-read before resolving the DVR id, so the
			// monitor gets an id from current data.
			AppMain.getInstance().openDB();
			AppMain.getInstance().db.readDB();
			
			String devAddr = m_P_List.get(curPos).p_address;
			int sDVRID =0;
			if(devAddr.contains(":")){
				String[] parsAddr = devAddr.split(":");
				String ipAddr = parsAddr[0];
				int dvrPort   = Integer.parseInt(parsAddr[1]);
				sDVRID = AppMain.getInstance().getDVRID_by_Addr_Port(ipAddr, dvrPort);
			}
			else{
				sDVRID = AppMain.getInstance().getDVRID_by_Addr(devAddr);
			}
			Intent intent = new Intent(getApplicationContext(), Act_Monitor.class);
			intent.putExtra("PLAYMODE", lib_Play_Mode.LIVEMODE);
			intent.putExtra("DVRID", sDVRID);
			intent.putExtra("EVENTCONNECT", 2);
			// The monitor receives the item's channel minus one as PREV_CH, along with
			// EVENTCONNECT 2 as used when opening from a push.
			intent.putExtra("PREV_CH", m_P_List.get(curPos).m_ch -1);
			startActivityForResult(intent, 0);
			// The item is marked read in the database and the badge recount runs after the monitor
			// is started.
			app.push_db.setReadFlag(m_P_List.get(curPos).m_id, true);
			app.updateBadgeCount();
		}
		else if(bt_id == R.id.bt_vodsearch){
			try{
				if(popupWindow != null){
					popupWindow.dismiss();
				}
			}
			catch(Exception e){
				e.printStackTrace();
			}
			AppMain.getInstance().openDB();
			AppMain.getInstance().db.readDB();
			
			String devAddr = m_P_List.get(curPos).p_address;
			int sDVRID =0;
			if(devAddr.contains(":")){
				String[] parsAddr = devAddr.split(":");
				String ipAddr = parsAddr[0];
				int dvrPort   = Integer.parseInt(parsAddr[1]);
				sDVRID = AppMain.getInstance().getDVRID_by_Addr_Port(ipAddr, dvrPort);
			}
			else{
				sDVRID = AppMain.getInstance().getDVRID_by_Addr(devAddr);
			}
			
			
			// Date, Time 설정.
			int nDate = m_P_List.get(curPos).m_date;
			int nTime = m_P_List.get(curPos).m_time;
					  
			// For thermal, LPR and face events, playback starts from a time shifted by -3 through
			// NetworkUtil.changeTime instead of the stored event time.
			if( m_P_List.get(curPos).e_type == nEventType.eMF_EVNT_THERMAL 
					|| m_P_List.get(curPos).e_type == nEventType.eMF_EVNT_LPR
					|| m_P_List.get(curPos).e_type == nEventType.eMF_EVNT_FACE 
					|| m_P_List.get(curPos).e_type == nEventType.eMF_EVNT_FACE_TVT){
				// 이벤트 시각에서 조금 앞당겨 재생한다.
				Calendar captureTime = NetworkUtil.changeTime(m_P_List.get(curPos).m_date, m_P_List.get(curPos).m_time, -3);
				// Rebuilds the packed integer forms: year*10000 + (month+1)*100 + day, where the
				// +1 is needed because Calendar.MONTH counts from zero; the time works the same
				// way, so 14:05:09 becomes 140509.
				nDate = captureTime.get(Calendar.YEAR) * 10000 + (captureTime.get(Calendar.MONTH) + 1) *100 + captureTime.get(Calendar.DAY_OF_MONTH);
				nTime = captureTime.get(Calendar.HOUR_OF_DAY) * 10000 + captureTime.get(Calendar.MINUTE) * 100 + captureTime.get(Calendar.SECOND);
			}
					
			Intent intent = new Intent(getApplicationContext(), Act_Monitor.class);
			intent.putExtra("PLAYMODE", lib_Play_Mode.VODMODE);
			intent.putExtra("DVRID", sDVRID);
			intent.putExtra("PBDATE", nDate);
			intent.putExtra("PBTIME", nTime);
			intent.putExtra("EVENTCONNECT", 2);
			intent.putExtra("PREV_CH", m_P_List.get(curPos).m_ch -1);
			
			// CLEAR_TOP and SINGLE_TOP reuse an existing monitor activity in the task rather than
			// stacking another one.
			intent = intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivityForResult(intent, 0);
			
			app.push_db.setReadFlag(m_P_List.get(curPos).m_id, true);
			app.updateBadgeCount();
		}
		else if(bt_id == R.id.bt_log_image){
			try{
				if(popupWindow != null){
					popupWindow.dismiss();	
				}
			}
			catch(Exception e){
				e.printStackTrace();
			}
			// Stops without opening the viewer when the item carries no extended message, because
			// setLatestLogInfo has then stored nothing.
			if(setLatestLogInfo( m_P_List.get(curPos) ) == false){
				return;
			}
			Intent intent = new Intent(getApplicationContext(), Act_log_Image_Viewer.class);
			intent = intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivityForResult(intent, 0);
			app.push_db.setReadFlag(m_P_List.get(curPos).m_id, true);
			app.updateBadgeCount();
		}
		else if(bt_id == R.id.bt_set_imp){
			
			// chk_i holds the importance flag before the change; the database call receives this
			// old value, and the row colors below are chosen from it: 0 means the item becomes
			// important and turns red.
			int chk_i = m_P_List.get(curPos).p_important;
			app.push_db.setImportantItem( m_P_List.get(curPos).m_id, chk_i);
			
			app.push_db.readDB();
			m_P_List.clear();
			m_P_List.addAll(app.push_db.mList.m_PushNotiList);
			popupWindow.dismiss();
			
			
			// The clicked row is recolored immediately; updateItemList then redraws every visible
			// row from the re-read data.
			TextView txtView = (TextView)clickedView.findViewById(R.id.txt_push_device_name);	
			TextView dateView = (TextView)clickedView.findViewById(R.id.txtDateTime);
			
			if(chk_i == 0){
				dateView.setTextColor(Color.RED);
				txtView.setTextColor(Color.RED);
			}
			else{
				dateView.setTextColor(Color.BLACK);
				txtView.setTextColor(Color.BLACK);
			}
			
			adapter.updateItemList(m_P_List);
		}
		else if(bt_id == R.id.bt_set_read){
			
			app.push_db.setReadFlag( m_P_List.get(curPos).m_id, true);
			app.push_db.readDB();
			m_P_List.clear();
			m_P_List.addAll(app.push_db.mList.m_PushNotiList);
			popupWindow.dismiss();
			
			TextView txtView = (TextView)clickedView.findViewById(R.id.txt_push_device_name);	
			TextView dateView = (TextView)clickedView.findViewById(R.id.txtDateTime);
			// Clears the fake bold flag on the clicked row, since getView draws only unread items
			// in fake bold.
			dateView.setPaintFlags(dateView.getPaintFlags() & (~Paint.FAKE_BOLD_TEXT_FLAG));
			txtView.setPaintFlags(txtView.getPaintFlags() & (~Paint.FAKE_BOLD_TEXT_FLAG));
			
			adapter.updateItemList(m_P_List);
		}
		else if(bt_id == R.id.bt_set_read_all){
			// Passes a fixed id with the read flag instead of the current item's id, then reloads
			// the whole list.
			app.push_db.setReadFlag( 999999999L, true);
			app.push_db.readDB();
			m_P_List.clear();
			m_P_List.addAll(app.push_db.mList.m_PushNotiList);
			popupWindow.dismiss();
			adapter.updateItemList(m_P_List);
		}
	}
	/**
	 * Uses the custom toast layout, hiding its second message view and showing the text near the
	 * bottom, 50 pixels up.
	 */
	protected void showToastMsg(String msg){
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);  
	    View layout = inflater.inflate(  R.layout.toast_style, null  );
	    View msg2 = layout.findViewById(R.id.msg2);
	    msg2.setVisibility(View.GONE);
	    TextView text = (TextView) layout.findViewById(R.id.msg);
	    Toast toast = new Toast(getApplicationContext());
		text.setText(msg);
		toast.setGravity(Gravity.BOTTOM, 0, 50);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}
	/**
	 * Adapter whose count and rows come from Push_list, which updateItemList may point at a new
	 * list.
	 */
	public class PushListViewAdapter extends ArrayAdapter<PushNotiItem> {

		private List<PushNotiItem> Push_list;
		private int rId;

		public PushListViewAdapter(Context context, int textViewResourceId, List<PushNotiItem> items) {
			super(context, textViewResourceId, items);

			this.Push_list = items;
			this.rId = textViewResourceId;
		}

		@Override
		public int getCount() {
			return Push_list.size();
		}
		
		/**
		 * Rows are recycled, so each call sets both bold and color in both directions; a reused
		 * view would otherwise keep the styling of an earlier item.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(rId, null);
			}
			// The DVR id is resolved per row exactly as in the popup, so a port that is not a
			// number throws here too.
			String devAddr = Push_list.get(position).p_address;
			int sDVRID =0;
			if(devAddr.contains(":")){
				String[] parsAddr = devAddr.split(":");
				String ipAddr = parsAddr[0];
				int dvrPort   = Integer.parseInt(parsAddr[1]);
				sDVRID = AppMain.getInstance().getDVRID_by_Addr_Port(ipAddr, dvrPort);
			}
			else{
				sDVRID = AppMain.getInstance().getDVRID_by_Addr(devAddr);
			}
			
			TextView txtView = (TextView)view.findViewById(R.id.txt_push_device_name);
			lib_DeviceInfo p = new lib_DeviceInfo();
			try {
				p = app.db.lib_DeviceList.getDVR(sDVRID);
			} catch (Exception e) {
			}
			if(p == null){
				txtView.setText("Unknown Device");
			}
			else{
				txtView.setText(p.siteName);
			}

			TextView dateView = (TextView)view.findViewById(R.id.txtDateTime);
			dateView.setText(Push_list.get(position).p_msg);
			
			// Unread items (p_read 0) get fake bold text on both the message and the device name.
			if(Push_list.get(position).p_read == 0){
				dateView.setPaintFlags(dateView.getPaintFlags() | (Paint.FAKE_BOLD_TEXT_FLAG));
				txtView.setPaintFlags(txtView.getPaintFlags() | (Paint.FAKE_BOLD_TEXT_FLAG));	
			}
			else{
				dateView.setPaintFlags(dateView.getPaintFlags() & (~Paint.FAKE_BOLD_TEXT_FLAG));
				txtView.setPaintFlags(txtView.getPaintFlags() & (~Paint.FAKE_BOLD_TEXT_FLAG));	
			}
			// Important items are drawn in red and the rest in dark gray.
			if(Push_list.get(position).p_important == 0){
				dateView.setTextColor(Color.DKGRAY);
				txtView.setTextColor(Color.DKGRAY);
				}
			else{
				dateView.setTextColor(Color.RED);
				txtView.setTextColor(Color.RED);
			}
			return view;
		}
		/**
		 * Replaces the list reference, redraws, recounts the badge and rewrites the header count,
		 * so callers need only this one call after changing the data.
		 */
		public void updateItemList(List<PushNotiItem> List){
			Push_list = List;
			notifyDataSetChanged();
			app.updateBadgeCount();
			
			int pushCount = Push_list.size();
			TextView oTV = (TextView) findViewById(R.id.header_name_push);
	        String result = getString(R.string.act_push_list_title) + "(" + pushCount + ")";
	        oTV.setText(result);
		}
	}
	/**
	 * Copies the push item into a new event record, parses any extended fields, and stores it as
	 * the app's latest event for the log image viewer to read. Returns false only when p_ext_msg
	 * is null.
	 */
	private boolean setLatestLogInfo( PushNotiItem item ){
		xmlEventItems eItem = new xmlEventItems();
		eItem.eType      = item.e_type;
		eItem.eDate      = item.m_date;
		eItem.eTime      = item.m_time;
		eItem.eCh        = item.m_ch;
		eItem.pAddress   = item.p_address;
		eItem.eTimestamp = item.p_timestamp;
		// Maps the event type to a request type: thermal gives 2, face gives 3, HIK gate gives 4,
		// FACE_TVT gives 10, and any other type gives 0.
		eItem.reqType    = (eItem.eType == nEventType.eMF_EVNT_THERMAL ) ? 2:
						   (eItem.eType == nEventType.eMF_EVNT_FACE )    ? 3:
						    (eItem.eType == nEventType.eMF_EVNT_HIK_GATE )    ? 4:
						    	(eItem.eType == nEventType.eMF_EVNT_FACE_TVT)? 10: 0;
		if( item.p_ext_msg == null ){
			return false;
		}
		// A message of zero or one character is still stored, just without any parsed fields.
		if( item.p_ext_msg.length() > 1){
			parsExtMsg(item.p_ext_msg, eItem);
		}
		AppMain.getInstance().setXmlLatestEvent(eItem);
		return true;
	}
	/**
	 * Reads newline-separated key=value lines. Each line is tested against every key with
	 * contains, so a key can sit anywhere in the line, and the value is the text between the first
	 * and second '='. Number fields throw NumberFormatException on text that is not a number.
	 */
	private void parsExtMsg( String msg, xmlEventItems eItem ){
		String lines[] = msg.split("\n");
		for( int i = 0; i < lines.length; i++ ){
			if( lines[i].contains("CUR_TEMP") ){
				String tempStr[] = lines[i].split("=");
				// split drops trailing empty strings, so a line such as "CUR_TEMP=" yields one
				// part and leaves the field untouched.
				if(tempStr.length > 1 ) eItem.thermalCurrent = tempStr[1];
			}
			if( lines[i].contains("SET_TEMP") ){
				String tempStr[] = lines[i].split("=");
				if(tempStr.length > 1 ) eItem.thermalSetting = tempStr[1];
			}
			if( lines[i].contains("MATCHED_NAME") ){
				String tempStr[] = lines[i].split("=");
				if(tempStr.length > 1 ) eItem.matched_name = tempStr[1];
				else eItem.matched_name = getString(R.string.txt_no_name);
			}
			if( lines[i].contains("MATCHED_RATE") ){
				String tempStr[] = lines[i].split("=");
				if(tempStr.length > 1 ) eItem.matched_rate = Double.parseDouble(tempStr[1]);
			}
			if( lines[i].contains("MATCHED_GROUP") ){
				String tempStr[] = lines[i].split("=");
				if(tempStr.length > 1 ) eItem.matched_group = tempStr[1];
				else eItem.matched_group = getString(R.string.txt_no_group);
			}
			if( lines[i].contains("TEMPERATURE") ){
				String tempStr[] = lines[i].split("=");
				if(tempStr.length > 1 ){ 
					eItem.temperature = Double.parseDouble(tempStr[1]);
				}
				else eItem.temperature = 0.0;
			}
			if( lines[i].contains("TEMPER_UNIT") ){
				String tempStr[] = lines[i].split("=");
				if(tempStr.length > 1 ){
					eItem.temperature_unit = tempStr[1];
				}
				else eItem.temperature_unit = "0";
			}
			if( lines[i].contains("MASK") ){
				String tempStr[] = lines[i].split("=");
				if(tempStr.length > 1 ){ 
					// Any value other than the exact text "false" turns the mask flag on.
					eItem.bsetmask = (tempStr[1].equals("false")) ? false: true; 
				}
				else eItem.bsetmask = false;
			}
			// Both MSEC and MILSEC lines write eMilsec, so whichever appears later in the message
			// wins.
			if( lines[i].contains("MSEC") ){
				String tempStr[] = lines[i].split("=");
				if(tempStr.length > 1 ){
					eItem.eMilsec = Integer.parseInt(tempStr[1]);
				}
				else eItem.eMilsec = 0;
			}
			if( lines[i].contains("PIC_NUM") ){
				String tempStr[] = lines[i].split("=");
				if(tempStr.length > 1 ){
					eItem.picturesNumber = tempStr[1];
				}
				else eItem.picturesNumber = "1";
			}
			if( lines[i].contains("NMATCHED") ){
				String tempStr[] = lines[i].split("=");
				if(tempStr.length > 1 ) eItem.nMatched = Integer.parseInt(tempStr[1]);
				else eItem.nMatched = 0;
			}
			if( lines[i].contains("PEOPLE") ){
				String tempStr[] = lines[i].split("=");
				if(tempStr.length > 1 ) eItem.people = Integer.parseInt(tempStr[1]);
				else eItem.people = 0;
			}
			if( lines[i].contains("MILSEC") ){
				String tempStr[] = lines[i].split("=");
				if(tempStr.length > 1 ) eItem.eMilsec = Integer.parseInt(tempStr[1]);
				else eItem.eMilsec = 0;
			}
			if( lines[i].contains("SIMILARITY") ){
				String tempStr[] = lines[i].split("=");
				if(tempStr.length > 1 ) eItem.similarity = Integer.parseInt(tempStr[1]);
				else eItem.similarity = 0;
			}
		}
	}
}
