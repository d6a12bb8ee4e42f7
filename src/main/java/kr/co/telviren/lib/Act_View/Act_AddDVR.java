/*
 * Form screen for adding or editing a device connection entry (name, address, port, web port, user
 * ID, password), which validates the fields and saves them through app.db's add or modify. In
 * modify mode onCreate loads the entry named by the DVRID extra and fills the fields. The P2P
 * checkbox shows a scan button that starts an external QR scanner, and onActivityResult copies the
 * uid from the result into the IP field. The nested SourceCallback receives packet-source events
 * and posts the device registration, attach and detach replies through uiHandler. On the UI thread
 * those replies update curPushStatus, the push panel and the reminder dialogs. connect and
 * disconnect are empty in this class, so connect_for_Push on its own only shows the spinner.
 */
package kr.co.telviren.lib.Act_View;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import kr.co.telviren.lib.AppMain;
import kr.co.telviren.lib.ParentActivity;
import kr.co.telviren.lib.R;
import kr.co.telviren.lib.codec.error.mFocusError;
import kr.co.telviren.lib.lib_DeviceInfo;
import kr.co.telviren.lib.lib_EventItem_Ex;
import kr.co.telviren.lib.lib_remote_set;
import kr.co.telviren.lib.source.AudioPacket;
import kr.co.telviren.lib.source.MetaPacket;
import kr.co.telviren.lib.source.POSPacket;
import kr.co.telviren.lib.source.PacketSource_Listener;
import kr.co.telviren.lib.source.ThermalPacket;
import kr.co.telviren.lib.source.VideoPacket;

public class Act_AddDVR extends ParentActivity
{
	public static final String DEBUG_TAG = "[ADDDVR]";
	private boolean isPaused = false;
	/**
	 * Mirrors the attach checkbox; only its change listener writes it and onSetAttachDetach logs
	 * it.
	 */
	protected boolean m_bAttach = false;
	/**
	 * Push state: -1 means no registration reply yet, 1 attached, 0 not attached. The checkbox is
	 * checked only when the value is above 0, so -1 shows unchecked.
	 */
	protected int curPushStatus = -1;
	private boolean mbReadyPushSet = false;
	private boolean isStartOtherActivity = false;

	// INSTANCE
	protected AppMain app;
	private ProgressDialog progressDialog;
	/**
	 * Holds the record being edited. In modify mode it is replaced by the stored entry, and
	 * recvLogin replaces it with the logged-in device. On save its p2pType is recomputed and its
	 * favorite value is passed unchanged to modify.
	 */
	private lib_DeviceInfo connInfo = new lib_DeviceInfo();
	/**
	 * Message buffer shared by recvError and the attach and detach runnables; each one overwrites
	 * it before showing it.
	 */
	private String errmsg = "";
	/**
	 * Created while the activity is constructed on the main thread, so the runnables that
	 * callbacks post here run on that thread.
	 */
	private Handler uiHandler = new Handler();
	/**
	 * The one reminder dialog that executeReminder allows at a time.
	 */
	private AlertDialog alertDialog = null;
	private AlertDialog.Builder alertDialogBuilder = null;
	private boolean barcodeScanned = true;

	// UI COMPONENT
	protected EditText	editName, editIP, editPort, editUserID, editPW, editWebPort;
	protected CheckBox chkUseP2P;
	protected CheckBox checkAttach;

	// VAR
	protected int dvrId;
	protected boolean bModify;
	protected boolean useP2P;

	// QR Code
	public Camera mCamera;
	/**
	 * Gates the autofocus loop. releaseCamera clears it before nulling mCamera, so a doAutoFocus
	 * already queued does nothing instead of using a released camera.
	 */
	private boolean previewing = true;
	/**
	 * When true, saving or tapping the header list shows the success message and finishes instead
	 * of writing the entry. The flag is reset to false right after.
	 */
	private boolean mbPushConnect = false;
	public Handler autoFocusHandler;
	/**
	 * Together with autoFocusCB this forms a loop: request a focus, then when it completes wait
	 * 1000 ms and request again, for as long as previewing stays true.
	 */
	private Runnable doAutoFocus = new Runnable() {
		public void run() {
			if (previewing)
				mCamera.autoFocus(autoFocusCB);
		}
	};
	
	Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
		public void onAutoFocus(boolean success, Camera camera) {
			// The result flag is ignored, so a failed focus is retried the same way as a
			// successful one. autoFocusHandler is only created in onScanQRCodce.
			autoFocusHandler.postDelayed(doAutoFocus, 1000);
		}
	};
	
	//----------------------------------------------------------------------
	//  EDITTEXT ACTION LISTENER
	//----------------------------------------------------------------------
	public class EditActionListener implements TextView.OnEditorActionListener 
	{
		/**
		 * The Done action moves focus around a ring: name to IP to port to user ID to password and
		 * back to name. The web port field is not in the ring, so Done there does nothing here.
		 * Returning false lets the framework's default handling of the action run as well.
		 */
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
		{
			if(actionId == EditorInfo.IME_ACTION_DONE)
			{
				if(v==editName)
				{
					editIP.requestFocus();
				}
				else if(v==editIP)
				{
					editPort.requestFocus();
				}
				else if(v==editPort)
				{
					editUserID.requestFocus();
				}
				else if(v==editUserID)
				{
					editPW.requestFocus();
				}
				else if(v==editPW)
				{
					editName.requestFocus();
				}
			}
			return false;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		app = (AppMain)this.getApplication();
		Intent intent = getIntent();
	
		// Window features must be requested before setContentView adds content, so this call has
		// to stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.actx_add_site);
		
		// The database is opened and read before modify mode looks up the entry by dvrId below.
		app.openDB();
		app.db.readDB();

		// Instance Init.
		editName	= (EditText) findViewById(R.id.editSiteName);
		editName.requestFocus();
		editIP		= (EditText) findViewById(R.id.editIP);
		editPort	= (EditText) findViewById(R.id.editPort);
		editUserID	= (EditText) findViewById(R.id.editUserID);
		editPW		= (EditText) findViewById(R.id.editPW);
		editWebPort	= (EditText) findViewById(R.id.editWebPort);

		// Private IME options are only read by input methods that recognise these keys; other
		// keyboards ignore them.
		editIP.setPrivateImeOptions("defaultInputmode=english;");
		editPort.setPrivateImeOptions("defaultInputmode=number;");
		editUserID.setPrivateImeOptions("defaultInputmode=english;");
		editPW.setPrivateImeOptions("defaultInputmode=english;");

		setAutoSleep();

		// actx_add site init.
		bModify = intent.getBooleanExtra("MODIFYMODE", false);
		dvrId = intent.getIntExtra("DVRID", -1);

		TextView title = (TextView) findViewById(R.id.header_title);

		curPushStatus = -1;
		useP2P = false;

		if (bModify) {
			connInfo = app.db.lib_DeviceList.getDVR(dvrId);
			title.setText(connInfo.siteName);
			editName.setText(connInfo.siteName);
			editIP.setText(connInfo.siteIP);
			if(connInfo.siteIP.length() ==20 && !connInfo.siteIP.contains("."))
				useP2P = true;
			editPort.setText(Integer.toString(connInfo.sitePort));
			
			// A stored web port of 0 is shown as 80, so the field passes the nonzero check when
			// the entry is saved again.
			if(connInfo.webPort == 0)
				connInfo.webPort = 80;
			editWebPort.setText(Integer.toString(connInfo.webPort));
			editUserID.setText(connInfo.userID);
			editPW.setText(connInfo.userPW);
		} else {
			// New entries start with port 9010, web port 80 and p2pType 0.
			editPort.setText("9010");
			editWebPort.setText("80");
			connInfo.p2pType = 0;
			title.setText(R.string.act_addsite_new);
		}
		
		chkUseP2P = (CheckBox) findViewById(R.id.check_use_p2p);
		chkUseP2P.setChecked(useP2P);

		// In P2P mode the port fields are disabled but keep their text. Save still reads and
		// validates them, so they must hold valid numbers.
		if(useP2P){
			findViewById(R.id.scan_qr_code).setVisibility(View.VISIBLE);
			findViewById(R.id.scan_qr_code).setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent("com.google.zxing.client.android.SCAN");
					intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
					// Request code 0 is the code onActivityResult matches.
					startActivityForResult(intent, 0);
				}
			});
			editPort.setEnabled(false);
			editWebPort.setEnabled(false);
		}
		else{
			findViewById(R.id.scan_qr_code).setVisibility(View.INVISIBLE);
			editPort.setEnabled(true);
			editWebPort.setEnabled(true);
		}
		// Repeats the initial P2P setup on every toggle. setOnClickListener replaces the earlier
		// listener, so repeated toggles never leave more than one scan handler.
		chkUseP2P.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Log.i(DEBUG_TAG, "check_use_p2p Changed : " + isChecked);
				if(isChecked){
					findViewById(R.id.scan_qr_code).setVisibility(View.VISIBLE);
					findViewById(R.id.scan_qr_code).setOnClickListener(new View.OnClickListener() {
		
						public void onClick(View v) {
							Intent intent = new Intent("com.google.zxing.client.android.SCAN");
							intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
							startActivityForResult(intent, 0);
						}
					});
					editPort.setEnabled(false);
					editWebPort.setEnabled(false);
				}
				else{
					findViewById(R.id.scan_qr_code).setVisibility(View.INVISIBLE);
					editPort.setEnabled(true);
					editWebPort.setEnabled(true);
				}
				Log.i(DEBUG_TAG, "regID : " + AppMain.getInstance().getDeviceID());
			}
		});
	}

	/**
	 * With USE_AUTO_SLEEP unset or false the screen is kept on; with true it may sleep. onResume
	 * calls this again, so a preference changed elsewhere takes effect when the user returns.
	 */
	public void setAutoSleep(){
		if(!PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("USE_AUTO_SLEEP", false))
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		else{
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
		}
	}

	/**
	 * The scan result must contain the expected URL prefix. The text after the first "uid=" is
	 * taken, then cut at the first "&", or else at the first "/". Example: "...?uid=AB12&x=1"
	 * gives "AB12". Because "&" is checked first, "uid=AB/C&d" gives "AB/C". If "uid=" is absent,
	 * indexOf returns -1 and the cut starts at index 3.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				String contents = intent.getStringExtra("SCAN_RESULT");
				if(contents.contains("http://www.ezp2p.com")){
					String id = contents.substring(contents.indexOf("uid=")+4, contents.length());
					if(id.contains("&")){
						id = id.substring(0, id.indexOf("&"));
						editIP.setText(id);
					}
					else if(id.contains("/")){
						id = id.substring(0, id.indexOf("/"));
						editIP.setText(id);
					}
					else{
						editIP.setText(id);
					}
				}
				else{
					Toast.makeText(getApplicationContext(), getString(R.string.msg_addsite_cant_found_qrcode), Toast.LENGTH_LONG).show();
				}
			} else if (resultCode == RESULT_CANCELED) {
				Log.e("www", "resultCode == RESULT_ERROR");
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.add_dvr, menu);
		return true;
	}
	
	/**
	 * With true, shows the push panel, binds checkAttach and sets it from curPushStatus. On the
	 * first call the change listener is attached after setChecked, so that initial setting does
	 * not update m_bAttach. checkAttach is assigned only here, so OnClosePgDlg(true, ...) needs
	 * this to have run first.
	 */
	protected void setUI_PushNoti(boolean islegal) {
		if (islegal) {
			findViewById(R.id.layout_push).setVisibility(View.VISIBLE);
			checkAttach = (CheckBox) findViewById(R.id.checkAttach);
			checkAttach.setChecked(curPushStatus > 0);
			checkAttach.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					Log.i(DEBUG_TAG, "Attach_Checkbox Changed : " + isChecked);
					m_bAttach = isChecked;
					Log.i(DEBUG_TAG, "regID : " + AppMain.getInstance().getDeviceID());
				}
			});
		} else {
			// 禁用
			findViewById(R.id.layout_push).setVisibility(View.GONE);
		}
	}

	/**
	 * Empty in this class; connect_for_Push calls it before showing the spinner.
	 */
	protected void connect(lib_DeviceInfo device) 
	{
	}

	protected void disconnect()
	{

	}
	
	/**
	 * The spinner shown here stays until OnClosePgDlg runs, which happens on the
	 * registration-check reply or on recvError.
	 */
	public void connect_for_Push(lib_DeviceInfo device) {
		connect(device);
		showProgressiveMsg(true);
	}

	/**
	 * The flag is cleared as soon as the dialog appears, so a second tap simply finishes. The
	 * activity closes only when OK is pressed.
	 */
	public void onClickHeaderList(View v) {
		if (mbPushConnect) {
			new AlertDialog.Builder(this, R.style.MyAlertDlgStyle)
			.setMessage(
					getResources().getString(
							bModify ? R.string.msg_addsite_success_modify
									: R.string.msg_addsite_success_save))
			.setPositiveButton(
					getResources().getString(R.string.act_search_time_ok),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							Act_AddDVR.this.finish();
						}
					}).show();
			mbPushConnect = false;
		} else {
			finish();
		}
	}
	
	/**
	 * Always hides the spinner first. On success the checkbox is synced to curPushStatus; on
	 * failure the message is shown and the push panel is hidden. If checkAttach was never bound,
	 * the resulting exception is caught and printed.
	 */
	protected void OnClosePgDlg(boolean ret, final String msg) {
		try {
			showProgressiveMsg(false);
			if (ret) {
				checkAttach.setChecked (curPushStatus > 0);
			} else {
				executeReminder(msg);
				setUI_PushNoti(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The builder is cancelable, so back or an outside touch closes the dialog without nulling
	 * alertDialog; isShowing then returns false and the next call proceeds. Any exception while
	 * building or showing is swallowed, and no reminder appears.
	 */
	public void executeReminder(final String msg) {
		try {
			// Only one reminder dialog is shown at a time; while one is open, further messages are
			// dropped. Once it is closed, by OK, back or a touch outside, the next one can be shown.
			if (alertDialog != null && alertDialog.isShowing())
				return;
			alertDialogBuilder = new AlertDialog.Builder(this,
					R.style.MyAlertDlgStyle);
			alertDialogBuilder.setCancelable(true);
			alertDialog = alertDialogBuilder
					.setMessage(msg)
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									alertDialog.dismiss();
									alertDialog = null;
								}
							}).show();

		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy()
	{
        // Releasing the camera here as well as in onPause is harmless, because releaseCamera does
        // nothing once mCamera is null.
        releaseCamera();
        
        uiHandler = null;
        mbPushConnect = false;
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		// Frees the camera whenever the screen leaves the foreground, and stops the autofocus loop
		// through the previewing flag.
		releaseCamera();
		
		isPaused = true;

		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		isPaused = false;
		isStartOtherActivity = false;

		// toggleSoftInput(0, 0) flips the keyboard's current visibility. The keyboard is then
		// requested for whichever of the five ringed fields has focus; the web port field is not
		// checked.
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0 ,0);
		if(editName.isFocused()){
			imm.showSoftInput(editName, InputMethodManager.SHOW_IMPLICIT);
		}
		else if(editIP.isFocused()){
			imm.showSoftInput(editIP, InputMethodManager.SHOW_IMPLICIT);
		}
		else if(editPort.isFocused()){
			imm.showSoftInput(editPort, InputMethodManager.SHOW_IMPLICIT);
		}
		else if(editUserID.isFocused()){
			imm.showSoftInput(editUserID, InputMethodManager.SHOW_IMPLICIT);
		}
		else if(editPW.isFocused()){
			imm.showSoftInput(editPW, InputMethodManager.SHOW_IMPLICIT);
		}

		setAutoSleep();
	}

	/**
	 * Toggles the keyboard, then hides it from the focused field's window. HIDE_NOT_ALWAYS leaves
	 * it up if it was shown with SHOW_FORCED.
	 */
	protected void hideKeyboard() 
	{
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0 ,0);
		if(editName.isFocused()){
			imm.hideSoftInputFromWindow(editName.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		else if(editIP.isFocused()){
			imm.hideSoftInputFromWindow(editIP.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		else if(editPort.isFocused()){
			imm.hideSoftInputFromWindow(editPort.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		else if(editUserID.isFocused()){
			imm.hideSoftInputFromWindow(editUserID.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		else if(editPW.isFocused()){
			imm.hideSoftInputFromWindow(editPW.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * Only logs the current m_bAttach; no attach or detach request is sent from here.
	 */
	public void onSetAttachDetach(View v) {
		Log.i(DEBUG_TAG, "onSetAttachDetach : " + m_bAttach);
	}

	/**
	 * Listener for packet-source events; most methods are empty. recvError and the registration,
	 * attach and detach replies post their UI work through uiHandler, so views are touched only on
	 * the main thread.
	 */
	public class SourceCallback implements PacketSource_Listener
	{
		@Override
		public boolean recvLogin(lib_DeviceInfo device)
		{
			connInfo = device;
			Log.i(DEBUG_TAG, "AnsCONNECT() ");
			return true;
		}

		public void recvDeviceInfo(lib_DeviceInfo device){
			
		}
		
		public void recvRespCloseCH(int sessID){
			
		}
		
		/*
		 * function: recvRespOpenCH
		 */
		public void recvRespOpenCH(final int sessID, boolean isMain){
			
		}

		public void recvThermalPacket(ThermalPacket temperature) {
		}		
		
		public void recvPOSPacket(POSPacket pos) {
		}
		
		public void recvVODTransCtrl(int type)
		{
		}
		
		public void recvAPacket(AudioPacket audio) 
		{
		}

		public void recvVPacket(VideoPacket video) 
		{
		}

		@Override
		public void recvError(mFocusError err)
		{
			// Codes 0 to 6 choose a message; any other code leaves errmsg unchanged. The posted
			// runnable replaces it with the generic push-connection failure text before showing
			// it. The mapped text is what the log line prints, unless the runnable has already run
			// by then.
			switch(err.code){
			case 0:
			{
				errmsg = getString(R.string.error_conn_fail);
			} break;

			case 1:
			{
				errmsg = getString(R.string.error_conn_fail);
			} break;

			case 2: // connection failed.  
			{
				errmsg = getString(R.string.error_network_error);
			} break;

			case 3: // connection refuesd.  
			{
				errmsg = getString(R.string.error_conn_refuse);
			} break;

			case 4: // user id is invalid
			{
				errmsg = getString(R.string.error_login_user_id);
			} break;

			case 5: // user password is invalid
			{
				errmsg = getString(R.string.error_login_user_pwd);
			} break;

			case 6: // user has no permission to access the device
			{
				errmsg = getString(R.string.error_no_permission);
			} break;
			}			
			uiHandler.post(new Runnable() 
			{
				@Override
				public void run() {
					errmsg = getString(R.string.alert_conn_fail_for_push);
					// Hides the push panel; OnClosePgDlg(false, ...) then hides it again and shows
					// the reminder.
					setUI_PushNoti(false);
					OnClosePgDlg(false, errmsg);
				}
			});
			Log.i(DEBUG_TAG, "@@@@error_ network" + errmsg);
		}

		@Override
		public void recvConnect(boolean ret) {
			
		}

		@Override
		public void recvIntelliInfo(byte[] info, int channel, int status) {
			
		}

		@Override
		public void recvEventLog(byte[] event, int channel) {
			
		}

		@Override
		public void recvRemoteSet(lib_remote_set res) {
			
		}

		@Override
		public void recvRespRelaySet(boolean result) {
			Log.i(DEBUG_TAG, "recvRespRelaySet() ");			
		}

		@Override
		public void recvRespRelayInfo(byte cnt, byte[] mask, String[] names) {
			
		}

		/*
		 * function : recvRespRandomSearch
		 */
		public void recvRespRandomSearch(int session){
			
		}

		/*
		 * function : recvRespPlayNoraml
		 */
		public void recvRespPlayNormal(int session) {
		}//recvRespPlayNormal

		/*
		 * function : recvRespPlayFast
		 */
		public void recvRespPlayFast(int session) {
		}// recvRespPlayFast

		public void recvRespVODTransCtrl_Ex(int mediaType, int session) {
		}
		
		/*
		 * function : recvRespPlayNoraml
		 */
		public void recvRespPlayNormal_Ex(int mediaType, int session) {
		}//recvRespPlayNormal_Ex

		@Override
		public void recvEventLog_Ex(ArrayList<lib_EventItem_Ex> eventList, long endItem) {
			
		}

		public void recvTalkback_OnOff(boolean bSucc, int session)
		{
		}

		@SuppressWarnings("deprecation")
		@Override
		public void recvRespDeviceRegCheck(boolean isAttached, String version) {
			Log.i(DEBUG_TAG, "recvRespDeviceRegCheck() " + isAttached);
			// The status is written before the post, so setUI_PushNoti reads the new value on the
			// UI thread. Here true gives 1 and false gives 0.
			curPushStatus = isAttached ? 1 : 0;
			uiHandler.post(new Runnable() 
			{
				@Override
				public void run() 
				{
					setUI_PushNoti(true);
					OnClosePgDlg(true, "");
				}
			});
		}

		@Override
		public void recvRespDeviceAttach(boolean ret) {
			uiHandler.post(new Runnable() 
			{
				@Override
				public void run() 
				{
					// A successful attach sets the status to 1; a failed one leaves it unchanged.
					// The reminder is dropped if another reminder is already open.
					if (ret) {
						errmsg = getString(R.string.alert_success_push_attach);
						curPushStatus = 1;
					} else {
						errmsg = getString(R.string.alert_fail_push_attach);
					}
					executeReminder(errmsg);
				}
			});
		}

		@Override
		public void recvRespDeviceDetach(boolean ret) {
			uiHandler.post(new Runnable() 
			{
				@Override
				public void run() 
				{
					// A successful detach sets the status to 0; a failed one leaves it unchanged.
					if (ret) {
						errmsg = getString(R.string.alert_success_push_detach);
						curPushStatus = 0;
					} else {
						errmsg = getString(R.string.alert_fail_push_detach);
					}
					executeReminder(errmsg);
				}
			});
		}

		@Override
		public void recvLastRecDateTime(int rec, int male) {
			
		}

		@Override
		public void recvEndofDate(int ret) {
			
		}

		@Override
		public void recvRecDate(boolean[] maskDate) {
			
		}

		@Override
		public void recvRecTime(int startTime, int endTime) {
			
		}

		@Override
		public void recvCheckAlive() {
			
		}

		@Override
		public void recvLogImage(int cnt, int length, byte[] image) {
			
		}

		@Override
		public void recvCHError(mFocusError err, int channel) {
			
		}

		@Override
		public void recvMetaPacket(MetaPacket meta) {
			
		}

		@Override
		public void recvPortableChMsk(int command, int[] param, int param_len, String host) {
			
		}

		@Override
		public void recvPortableRecSetup(byte onoff, byte times) {
			
		}

		@Override
		public void recvRespDeviceDetachAll(boolean success) {
			
		}
	}	

	/**
	 * With true, the existing dialog is reused or a new one is created, then shown as a spinner
	 * that cannot be cancelled. With false, it is dismissed and nulled so the next show builds a
	 * new one. Exceptions are printed, not thrown.
	 */
	public void showProgressiveMsg( final boolean flag ) {
		try {
			if( flag ) {
				if( progressDialog == null ) progressDialog = new ProgressDialog(this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("Wait...");
				progressDialog.setCancelable(false);
				progressDialog.show();
			} else {
				if( progressDialog != null ) {
					progressDialog.hide();
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onHeaderLeftClick(View v)
	{
		// Closes without saving anything.
		finish();
	}
	
	/**
	 * Checks run in a fixed order, and the first one that fails shows its dialog and returns
	 * without saving. The order is: empty name or IP, lengths, port, web port, user ID, the
	 * push-connect shortcut, then duplicate name. Only after all of them is the entry added or
	 * modified.
	 */
	public void onClickHeaderSaveSite(View v)
	{
		String nameStr		= editName.getText().toString().trim();
		String ipStr		= editIP.getText().toString().trim();
		String portStr		= editPort.getText().toString().trim();
		String webPortStr	= editWebPort.getText().toString().trim();
		
		String[] ips = ipStr.split("\\.");
		if( ips.length == 4 ) {
			int l[] = new int[4];
			try {
				l[0] = Integer.parseInt( ips[0] );
				l[1] = Integer.parseInt( ips[1] );
				l[2] = Integer.parseInt( ips[2] );
				l[3] = Integer.parseInt( ips[3] );
				ipStr = String.valueOf( l[0] ) + "." + String.valueOf( l[1] ) + "." + String.valueOf( l[2] ) + "." + String.valueOf( l[3] );
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		int port = 0;
		if( portStr.length() != 0 ) {
			try {
				// The untrimmed field text is parsed, so " 9010" passes the emptiness check but
				// throws here and ends up as 0, which the range check then rejects.
				port = Integer.valueOf(editPort.getText().toString());
			} catch (Exception e) {
				port = 0;
			}
		}
		int webPort = 0;
		if( webPortStr.length() != 0 ) {
			try {
				webPort = Integer.valueOf(editWebPort.getText().toString());
			} catch (Exception e) {
				webPort = 0;
			}
		}
		String idStr = editUserID.getText().toString();
		String pwStr = editPW.getText().toString();
		
		if (nameStr.length() == 0 || ipStr.length() == 0) 
		{
			new AlertDialog.Builder(this, R.style.MyAlertDlgStyle)
			.setMessage(getResources().getString(R.string.msg_addsite_empty_prop)) 
			.setPositiveButton(getResources().getString(R.string.act_search_time_ok), new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which){
					dialog.dismiss();
				}
			}).show();
			return;
		}
		
		// Names longer than 32 characters or addresses longer than 128 characters are rejected.
		if( nameStr.length() > 32 || ipStr.length() > 128 ) 
		{
			new AlertDialog.Builder(this, R.style.MyAlertDlgStyle)
			.setMessage(getResources().getString(R.string.msg_addsite_valid_name)) 
			.setPositiveButton(getResources().getString(R.string.act_search_time_ok), new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which){
					dialog.dismiss();
				}
			}).show();
			return;
		}
		
		// Both 0 (including text that failed to parse) and values above 65535 are rejected.
		if( port == 0 || port > 65535 ) 
		{
			new AlertDialog.Builder(this, R.style.MyAlertDlgStyle)
			.setMessage(getResources().getString(R.string.msg_addsite_valid_port)) 
			.setPositiveButton(getResources().getString(R.string.act_search_time_ok), new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which){
					dialog.dismiss();
				}
			}).show();
			return;
		}

		if( webPort == 0 || webPort > 65535 ) 
		{
			new AlertDialog.Builder(this, R.style.MyAlertDlgStyle)
			.setMessage(getResources().getString(R.string.msg_addsite_valid_port)) 
			.setPositiveButton(getResources().getString(R.string.act_search_time_ok), new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which){
					dialog.dismiss();
				}
			}).show();
			return;
		}
		
		// An empty user ID is rejected, while an empty password is allowed.
		if( idStr.length() == 0 ) 
		{
			new AlertDialog.Builder(this, R.style.MyAlertDlgStyle)
			.setMessage(getResources().getString(R.string.msg_addsite_valid_id)) 
			.setPositiveButton(getResources().getString(R.string.act_search_time_ok), new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which){
					dialog.dismiss();
				}
			}).show();
			return;
		}
		
		// This path shows the success message and finishes without writing anything to app.db.
		if( mbPushConnect) 
		{
			new AlertDialog.Builder(this, R.style.MyAlertDlgStyle)
			.setMessage(getResources().getString(bModify ? R.string.msg_addsite_success_modify : R.string.msg_addsite_success_save)) 
			.setPositiveButton(getResources().getString(R.string.act_search_time_ok), new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which){
					dialog.dismiss();
					Act_AddDVR.this.finish();
				}
			}).show();
			mbPushConnect = false;
			return;
		}
		// dvrId (-1 for a new entry) is passed along with the name for the duplicate check.
		if( app.checkExistDeviceName( nameStr, dvrId )) 
		{
			new AlertDialog.Builder(this, R.style.MyAlertDlgStyle)
			.setMessage(getResources().getString(R.string.msg_addsite_same_name)) 
			.setPositiveButton(getResources().getString(R.string.act_search_time_ok), new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which){
					dialog.dismiss();
				}
			}).show();
			return;
		}

		if(!ipStr.contains(".") && (ipStr.length() == 20 || ipStr.length() == 22))
			connInfo.p2pType = 1;
		else
			connInfo.p2pType = 0;
		if( !bModify )
		{
			// In this branch bModify is false, so the dialog below always shows the save message.
			app.db.add(nameStr, ipStr, port, idStr, pwStr, webPort, connInfo.p2pType);

			new AlertDialog.Builder(this, R.style.MyAlertDlgStyle)
			.setMessage(getResources().getString(bModify ? R.string.msg_addsite_success_modify : R.string.msg_addsite_success_save)) 
			.setPositiveButton(getResources().getString(R.string.act_search_time_ok), new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which){
					dialog.dismiss();
					Act_AddDVR.this.finish();
				}
			}).show();						

		} else {
			// Rewrites the entry with id dvrId and keeps the favorite value loaded in onCreate.
			app.db.modify(dvrId, nameStr, ipStr, port, idStr, pwStr, webPort, connInfo.p2pType, connInfo.favorite);
			
			new AlertDialog.Builder(this, R.style.MyAlertDlgStyle)
			.setMessage(getResources().getString(bModify ? R.string.msg_addsite_success_modify : R.string.msg_addsite_success_save)) 
			.setPositiveButton(getResources().getString(R.string.act_search_time_ok), new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which){
					dialog.dismiss();
					Act_AddDVR.this.finish();
				}
			}).show();						
		}
	}
	
	/**
	 * Creates the handler the autofocus loop posts to, opens the camera, and swaps the form for
	 * the preview view. mCamera is null if the open failed.
	 */
	public void onScanQRCodce(View view){
			autoFocusHandler = new Handler();
			mCamera = getCameraInstance();
            findViewById(R.id.addsite_scrollView).setVisibility(View.GONE);
            findViewById(R.id.cameraPreview).setVisibility(View.VISIBLE);
	}
	
    public static Camera getCameraInstance() {
        Camera c = null;
        try {
            // Camera.open() with no argument opens the first back-facing camera.
            c = Camera.open(); // attempt to get a Camera instance
        } catch (Exception e) {// Camera is not available (in use or does not exist)
        }
        return c; // returns null if camera is unavailable
    }

	private void releaseCamera() {
        if (mCamera != null) {
            // Cleared before the release so a queued doAutoFocus run skips the camera; nulling
            // mCamera afterwards makes later calls no-ops.
            previewing = false;
            mCamera.setPreviewCallback(null);
            mCamera.release();        // release the camera for other applications
            mCamera = null;
        }
    }
}
