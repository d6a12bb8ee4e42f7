/*
 * Shows the picture captured for the latest event log entry, with details for its event type:
 * thermal readings, face match data, or gate temperature and mask state. On create it reads the
 * latest log from the app database and finds the device id from the log's address. It then either
 * sends a JSON request over HTTP or opens a NetCore packet connection, routed through a local P2P
 * relay when the site id looks like a P2P uid. After login the connection callback asks for the
 * image, decodes it on the UI thread, scales it to the screen width and disconnects. Results reach
 * the UI through the static uiHandler, which initUI replaces and onDestroy clears; pausing, back,
 * home or the header finish the screen.
 */
package kr.co.telviren.lib.Act_View;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbeza.mprms.lib.FNRelayServer;
import com.github.chrisbanes.photoview.PhotoView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.telviren.lib.AppMain;
import kr.co.telviren.lib.ParentActivity;
import kr.co.telviren.lib.R;
import kr.co.telviren.lib.codec.error.mFocusError;
import kr.co.telviren.lib.lib_DeviceInfo;
import kr.co.telviren.lib.lib_EventItem_Ex;
import kr.co.telviren.lib.lib_Play_Mode;
import kr.co.telviren.lib.lib_remote_set;
import kr.co.telviren.lib.nEventType;
import kr.co.telviren.lib.network.NetCore;
import kr.co.telviren.lib.source.AudioPacket;
import kr.co.telviren.lib.source.MetaPacket;
import kr.co.telviren.lib.source.POSPacket;
import kr.co.telviren.lib.source.PacketSource;
import kr.co.telviren.lib.source.PacketSource_Listener;
import kr.co.telviren.lib.source.ThermalPacket;
import kr.co.telviren.lib.source.VideoPacket;
import kr.co.telviren.lib.util.HTTPRequest;
import kr.co.telviren.lib.util.NetworkUtil;
import kr.co.telviren.lib.xmlEventItems;

import org.json.JSONException;
import org.json.JSONObject;

public class Act_log_Image_Viewer  extends ParentActivity {


	  protected AppMain app;
	  public static final String DEBUG_TAG = "[A_Park_Dsc]";
	  private int curPos = -1;

	  private lib_DeviceInfo connInfo;
	  
	  private PacketSource source = null;
	  /**
	   * Last connection error text; recvError fills it from the error code and shows it in the
	   * dialog, and the connect-failure log line prints it.
	   */
	  private String errmsg = "";

	  
	  /**
	   * Compared to 1 in recvError to decide whether to retry through the relay; checkP2P sets it
	   * to 0 for plain IP addresses.
	   */
	  private int connecttype = 0;	  
	  /**
	   * Flipped each time checkP2P starts a relay service, so the first start sets it true and a
	   * second start sets it back to false; disconnect clears it.
	   */
	  private boolean bTrytoP2P = false;
	  private String P2PUID = "";

	  /**
	   * Filled by getCurrentDate as the yyyyMMdd number times 1,000,000,000, which leaves nine
	   * zero digits below the date; recvLogin only logs it.
	   */
	  private long mSDateTime = 0L;
	  /**
	   * Set to true only after recvLogin has sent the image request; while it is false, OnPgDlg
	   * also disconnects the source.
	   */
	  private boolean bLoginOK = false;
	  
	  /**
	   * Static, so it outlives any one instance; initUI replaces it with a handler for the HTTP
	   * result messages and onDestroy sets it to null.
	   */
	  private static Handler uiHandler = new Handler();
	  /**
	   * Shared relay that checkP2P creates on first use and disconnect stops and drops, along with
	   * the P2P agent.
	   */
	  public static FNRelayServer mRelay=null;
	  private Timer timerNet = new Timer();
	  private TimerTask mTimerNetTask;
	  
	  PhotoView logimageView;
	  boolean bClicked = false;
	   
	  
	  Bitmap recv_log_image = null;
	  
	  
	  private int total_dsc_time = 0;
	  private int retention_time = 0;
	  
	  //dialog.  
	  private AlertDialog alertDialog=null;
	  private AlertDialog.Builder alertDialogBuilder = null;
	  
	  
	//MSG 
	  public static final int MSG_HTTP_OK = 10000;
	  /**
	   * Message codes the uiHandler checks; with MSG_HTTP_OK, msg.obj must hold the decoded
	   * Bitmap.
	   */
	  public static final int MSG_HTTP_FAIL = 20000;
	  
	  /**
	   * Pattern passed to Act_Monitor.getDate to format the event time shown under the title.
	   */
	  String DATE_FORMAT = "yyyy-MM-dd  HH:mm:ss";
	  
	  
	  /**
	   * Sent back to the caller as the boolean "result" extra by onPrevView; initUI sets it to
	   * false.
	   */
	  private boolean submit_success = false;
	  private xmlEventItems logitem = null;
	  
	  /**
	   * Stays -1 until onCreate resolves it from the log address; it is used for the device-list
	   * lookup and is passed to the playback screen.
	   */
	  private int DVRID= -1;
	  
	  /**
	   * Gives code outside the activity the current handler; it returns null once onDestroy has
	   * run.
	   */
	  public static Handler getHandler() {
		  return uiHandler;
	  }
	  
	  public void showPB(boolean bShow){
		  if(bShow == true) findViewById(R.id.ui_progress).setVisibility(View.VISIBLE);
		  else findViewById(R.id.ui_progress).setVisibility(View.GONE);
	  }
	 
      @Override
      protected void onCreate(Bundle savedInstanceState) {
    	  super.onCreate(savedInstanceState);
    	    	  
    	  app = (AppMain)getApplication();    	    	  
    	  getIntent();
    	  
    	  // The no-title feature is requested before setContentView, because Android rejects
    	  // window features after content is set.
    	  requestWindowFeature(Window.FEATURE_NO_TITLE);
    	  
    	  
    	  setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	  setAutoSleep();
    	  
  		  setContentView(R.layout.actx_log_img_display);  		  
  		  
  		  // The database is opened and read before the latest log and the device list are queried
  		  // below.
  		  app.openDB();
  		  app.db.readDB();
  		  
  		  logitem = app.getLatestLog();
  		  // With no latest log the screen keeps only its layout, and no request or connection is
  		  // started.
  		  if(logitem == null) return;
  		  
  		  initUI();
  		  String strAddress = null;
  		  if (logitem.pAddress.contains(":")) {
			String[] strIPPort = logitem.pAddress.split(":");
			strAddress = strIPPort[0];
			int port = Integer.parseInt(strIPPort[1]);
			DVRID = AppMain.getInstance().getDVRID_by_Addr_Port(strAddress, port);
		  } else {
			DVRID = AppMain.getInstance().getDVRID_by_Addr(logitem.pAddress);
		  }
		  		 
  		  //parse server info.
  		  try{
  			  // Any lookup exception is swallowed and connInfo stays null, so the else branch
  			  // below shows the connection-failure toast.
  			  connInfo = app.db.lib_DeviceList.getDVR(DVRID);
  		  }catch(Exception e){}
  		  
  		  if(connInfo != null){
  			  
  			  // Thermal, gate and TVT face events are fetched over the packet connection; every
  			  // other event type uses the HTTP JSON request.
  			  if(logitem.eType != nEventType.eMF_EVNT_THERMAL
  			  && logitem.eType != nEventType.eMF_EVNT_HIK_GATE
  			  && logitem.eType != nEventType.eMF_EVNT_FACE_TVT) requestHttp();
  			  else {
  				checkP2P(connInfo.siteIP);
				connect(connInfo);
  			  }
  		  } else {
  			  showPB(false);
  			  showToastMsg(getString(R.string.error_conn_fail));
  		  }
  		  
      }
	  
	  /**
	   * Allows zoom up to 10x and starts the progress spinner, which stays up until an image or a
	   * failure arrives. For event types other than thermal, face or gate, the title is left as
	   * the layout sets it.
	   */
	  private void initUI(){
		  logimageView = (PhotoView)findViewById(R.id.log_image);
		  logimageView.setMaximumScale(10);
		  
		  showPB(true);

		  TextView tView =(TextView)findViewById(R.id.header_title); 
		
		  if(logitem.eType == nEventType.eMF_EVNT_THERMAL){
			  tView.setText(getString(R.string.header_title_thermal));
		  }
		  else if(logitem.eType == nEventType.eMF_EVNT_FACE ||
			  logitem.eType == nEventType.eMF_EVNT_FACE_TVT ){
			  tView.setText(getString(R.string.header_title_face));			  
		  }
		  else if(logitem.eType == nEventType.eMF_EVNT_HIK_GATE ){
			  tView.setText(getString(R.string.header_title_hik_gate));			  
		  }
		  long time_triger = NetworkUtil.getTimeMilli(logitem.eDate, logitem.eTime);
		  String log_time = Act_Monitor.getDate(time_triger,DATE_FORMAT);
		  
		  tView =(TextView)findViewById(R.id.log_dt);
		  tView.setText(getString(R.string.txt_event_time)+log_time );
		  
		  setEventUI(logitem.eType);
		  
		  submit_success = false;
		  
		  // Replaces the static handler; MSG_HTTP_OK shows the Bitmap in msg.obj, MSG_HTTP_FAIL
		  // hides the spinner and shows a not-found toast, and any other code is ignored.
		  uiHandler = new Handler() {
				public void handleMessage(Message msg) {
					if (msg.what == MSG_HTTP_OK) {  						
						recv_log_image = (Bitmap)msg.obj;
						setlogImage(recv_log_image);
						showPB(false);
					  
					} else if (msg.what == MSG_HTTP_FAIL) { 
						showPB(false);						
						showToastMsg(getString(R.string.txt_req_log_img_not_found));
					} 
				}
			};
	  }
	  /**
	   * Shows exactly one of the three info panels for thermal, face or gate events and fills its
	   * text; for any other type no panel visibility is changed.
	   */
	  private void setEventUI(int eType){
		  if(eType == nEventType.eMF_EVNT_THERMAL){
			  findViewById(R.id.hik_gate_info).setVisibility(View.GONE);
			  findViewById(R.id.log_face_info).setVisibility(View.GONE);
			  findViewById(R.id.log_thermal_info).setVisibility(View.VISIBLE);
			  
			  TextView tView = (TextView)findViewById(R.id.log_thermal_ch);
			  tView.setText(getString(R.string.txt_capture_ch)+" "+logitem.eCh);
			  
			  tView = (TextView)findViewById(R.id.log_thermal_cur_temper);
			  tView.setText(getString(R.string.txt_thermal_cur_temper)+" "+logitem.thermalCurrent +"\u2103");
			  
			  tView = (TextView)findViewById(R.id.log_thermal_set_temper);
			  tView.setText(getString(R.string.txt_thermal_set_temper)+" "+logitem.thermalSetting +"\u2103");
			  
		  } else if(eType == nEventType.eMF_EVNT_FACE ||
			  eType == nEventType.eMF_EVNT_FACE_TVT ){
			  findViewById(R.id.hik_gate_info).setVisibility(View.GONE);
			  findViewById(R.id.log_thermal_info).setVisibility(View.GONE);
			  findViewById(R.id.log_face_info).setVisibility(View.VISIBLE);
			  
			  TextView tView = (TextView)findViewById(R.id.log_face_ch);
			  tView.setText( getString(R.string.txt_capture_ch)+" "+logitem.eCh);
			  
			  tView = (TextView)findViewById(R.id.log_face_group);
			  tView.setText( getString(R.string.txt_face_group)+" "+logitem.matched_group);
			  
			  tView = (TextView)findViewById(R.id.log_face_name);
			  tView.setText("- "+ getString(R.string.txt_face_name)+" "+logitem.matched_name);
			  
			  tView = (TextView)findViewById(R.id.log_face_matched_rate);
			  // TVT face events show the similarity field as the match rate; other face events
			  // show matched_rate.
			  if(eType == nEventType.eMF_EVNT_FACE_TVT)
				  tView.setText( getString(R.string.txt_face_matched_rate)+" "+logitem.similarity+"%");
			  else
				  tView.setText( getString(R.string.txt_face_matched_rate)+" "+logitem.matched_rate+"%");
			  
			  String face_info;//ext1~5.
			  tView = (TextView)findViewById(R.id.log_face_etc);
			  // ext1 decides whether the block is shown at all: with ext1 "A", ext2 "" and ext3
			  // "B" the text is the label, "A", then "B" on a new line. If ext1 is empty the view
			  // is hidden even when later fields have text.
			  if(logitem.ext1.length() > 0){
				  face_info=  getString(R.string.txt_face_etc) + " " + logitem.ext1 ;
				  if(logitem.ext2.length() > 0) face_info+= "\n "+logitem.ext2;
				  if(logitem.ext3.length() > 0) face_info+= "\n "+logitem.ext3;
				  if(logitem.ext4.length() > 0) face_info+= "\n "+logitem.ext4;
				  if(logitem.ext5.length() > 0) face_info+= "\n "+logitem.ext5;
				  tView.setText(face_info);
				  
			  }else{
				  tView.setVisibility(View.INVISIBLE);
			  }
		  }
		  else if(eType == nEventType.eMF_EVNT_HIK_GATE){
			  findViewById(R.id.log_face_info).setVisibility(View.GONE);
			  findViewById(R.id.log_thermal_info).setVisibility(View.GONE);
			  findViewById(R.id.hik_gate_info).setVisibility(View.VISIBLE);
				  
			  TextView tView = (TextView)findViewById(R.id.gate_ch);
			  tView.setText( getString(R.string.txt_capture_ch)+" "+logitem.eCh);
			  
			  // The name line is hidden when the name is empty or equals the localized no-name
			  // string.
			  if(logitem.matched_name.equals("") || logitem.matched_name.equals(getString(R.string.txt_no_name)) || logitem.matched_name.length() < 1){
				  findViewById(R.id.hik_face_name).setVisibility(View.GONE);	
			  }else{
				  tView = (TextView)findViewById(R.id.hik_face_name);
				  tView.setText("- "+ getString(R.string.txt_face_name)+" "+logitem.matched_name);
			  }
			  
			  String unit="\u2103";
			  // A unit value of "0" means Celsius; any other value shows Fahrenheit.
			  if(!logitem.temperature_unit.equals("0")) unit="\u2109";
			  tView = (TextView)findViewById(R.id.hik_temper);
			  tView.setText(getString(R.string.txt_temper)+ " " +logitem.temperature + unit);
			  
			  tView = (TextView)findViewById(R.id.hik_setmask);
			  String mask = getString(R.string.txt_mask_not_worn);
			  if(logitem.bsetmask) mask = getString(R.string.txt_mask_worn);
			  tView.setText(getString(R.string.txt_mask)+" "+mask);
			  
		  }
		  
	  }
	  
	  /**
	   * Builds "yyyy/MM/dd" for today and stores the numeric date in mSDateTime as a side effect;
	   * month 3 and day 5 come out as "03" and "05".
	   */
	  private String getCurrentDate(){
	    	
			long currentTimeMILLI=System.currentTimeMillis();
	    	Date date_milisecond=new Date(currentTimeMILLI);
	        
	    	SimpleDateFormat mSimpleDateFormat_year= new SimpleDateFormat("yyyy");
	    	SimpleDateFormat mSimpleDateFormat_month= new SimpleDateFormat("MM");
	    	SimpleDateFormat mSimpleDateFormat_day= new SimpleDateFormat("dd");    	
	    	SimpleDateFormat mSimpleDateFormat_fullday= new SimpleDateFormat("yyyyMMdd");
	    	
	    	long mNumDate = Long.parseLong(mSimpleDateFormat_fullday.format(date_milisecond));
	    	mSDateTime = mNumDate*1000000000L;   
	    	
	    	int mMonth = Integer.parseInt(mSimpleDateFormat_month.format(date_milisecond));
	    	int mDay = Integer.parseInt(mSimpleDateFormat_day.format(date_milisecond));
	    	
	    	String strDate = String.format("%s/%s/%s", 
	    			mSimpleDateFormat_year.format(date_milisecond),
	    			iTO_2s(mMonth), 
	    			iTO_2s(mDay));   
	    	
	    	return strDate;
		}
	  /**
	   * Pads single digits with a leading zero, so 7 gives "07" and 12 stays "12".
	   */
	  private String  iTO_2s(int nNumber){
			if(nNumber < 10) return String.format("0%d",nNumber);
			else return String.format("%d", nNumber);
		}
	  public void checkP2P(String p2puid) {

			if ((p2puid.contains(".") == true) || (p2puid.length() != 20 && p2puid.length() != 22)) {
				connecttype = 0;
				return;
			}
				
			FNRelayServer.InitP2PAgent(4);
			if(mRelay == null ) mRelay = new FNRelayServer();
			
			connInfo.siteIP = "127.0.0.1";
			
			switch (connInfo.p2pType) {
			case 1:					
				connInfo.sitePort = mRelay.startService2(mRelay.mId, p2puid, 10000, false, 0);
				
				P2PUID = p2puid;					
				if (bTrytoP2P == false) bTrytoP2P = true;
				else {
					bTrytoP2P = false;
				}					
				break;
			case 2:					
				connInfo.sitePort = mRelay.startService(mRelay.mId, p2puid, 10000);
				
				P2PUID = p2puid;
				if (bTrytoP2P == false) bTrytoP2P = true;
				else {
					bTrytoP2P = false;
				}
				break;
			}

		}

	/*
	 * 
	 * To handle Screen rotation events
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);			
		
	}

	@Override
	protected void onPause() {
		
		// The viewer is finished whenever it loses the foreground, so onDestroy follows and tears
		// down the connection.
		finish();
		
		super.onPause();
	}

	@Override
	protected void onStop() {
		
		super.onStop();
	}

	@Override
	protected void onDestroy() {		
		
		// Disconnects first, then drops the static handler; getHandler returns null from here on.
		disconnect();	
		uiHandler = null;
		
		if (source != null)
            source = null;
		
		super.onDestroy();
	}

	public void setAutoSleep(){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		// The default, auto sleep off, keeps the screen on while the image is viewed.
		if(pref.getBoolean("USE_AUTO_SLEEP", false)==false)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
    protected void onResume() {
        super.onResume();
        if(bClicked == true) bClicked = false;       
        
        setAutoSleep();    
       
        
    }

    
  //back-press 
	@Override
	public void onBackPressed() {	
		// onPrevView sets the result and finishes; the super call then runs the normal back
		// handling.
		onPrevView(submit_success);
		super.onBackPressed();
		
	}	
	public void onClickHeaderList(View v){			
		onPrevView(submit_success);
	}
	
	/**
	 * Tears down the connection and returns result code 1000 with the submit flag under "result"
	 * before finishing.
	 */
	private void  onPrevView(boolean bsubmit){
		
		disconnect();
		
		Intent intent = new Intent();
		intent.putExtra("result",bsubmit);
		setResult(1000,intent);
		
		finish();
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		switch(keyCode){
			case KeyEvent.KEYCODE_HOME:
				onPrevView(submit_success);
				break;
			case KeyEvent.KEYCODE_BACK:				
				onPrevView(submit_success);
				break;
		}
		
		// Returns false for every key, including home and back, after acting on them.
		return false;
	}

	// -----------------------------------------------------------------------------
	// Method for connect/disconnect event
	//
	// -----------------------------------------------------------------------------
	protected void connect(lib_DeviceInfo info) {
		
		// Starts each attempt with login cleared and a fresh NetCore whose callbacks go to
		// SourceCallback. If connect fails at once the source is closed and set to null; later
		// results arrive through the callbacks.
		bLoginOK = false;

		source = new NetCore();
		source.setListener(new SourceCallback());
		
		showPB(true);

		Log.i(DEBUG_TAG, "ReqCONNECT() ");
		boolean ret = source.connect(info);
		if (!ret)
			{
				source.disconnect();
				source = null;
			}
		

	}

	/**
	 * Stops the relay and the P2P agent, the keep-alive timer and the source. Each part checks for
	 * null first, so calls from recvLogImage, onPrevView, onClick and onDestroy after the first do
	 * nothing more. Errors from the source disconnect are swallowed.
	 */
	protected void disconnect() {

		if(mRelay != null) {
			mRelay.stopService(mRelay.mId);
			FNRelayServer.DeinitP2PAgent();
			mRelay = null;
			Log.i(DEBUG_TAG, "FNRelayServer is deinit");
		}

		stopTimer();
		bTrytoP2P = false;

		try {
			if (source != null)
				source.disconnect();
			source = null;
		} catch (Throwable ex) {
		}

	}
	

	/**
	 * Receives the packet connection's events; only connect, error, login and log image act, and
	 * the other callbacks are empty.
	 */
	public class SourceCallback implements PacketSource_Listener {
		@Override
		public void recvConnect(boolean bSuccess) {

			if (bSuccess) {
				// A successful connect is followed by requestBypass; on failure only a log line is
				// written.
				source.requestBypass();
			} else {		
				Log.i(DEBUG_TAG, "@@@@connectFail"+errmsg);
			}
		}
		public void recvCheckAlive() {
	    		    	
	    }
		public void recvAPacket(AudioPacket pkt){ 
		}
	    public void recvVPacket(VideoPacket pkt){ 
		}
	    public void recvCHError(mFocusError error,int channel) {
	    	
	    }
	    public void recvError(mFocusError error) {
	    		    	
	    	// Codes 0 to 6 map to user messages; any other code keeps the previous errmsg text.
	    	switch (error.code) {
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

	    	uiHandler.post(new Runnable() {
				@Override
				public void run() {
					Log.i("[ACT_MON]","### connecttype = "+connecttype+"  ### bTrytoP2P = "+bTrytoP2P);
					// A retry restarts the relay with the saved uid and reconnects; otherwise the
					// spinner stops and the error dialog opens, and OnPgDlg disconnects if login
					// never completed.
					if (connecttype == 1 && bTrytoP2P == true) {
						
						checkP2P(P2PUID);
						connect(connInfo);
						
					} else {
						showPB(false);
						OnPgDlg(true,errmsg);
					}
				}
			});
	    	
	    	Log.i(DEBUG_TAG,"@@@@"+"error_ network"+errmsg);
		}

		@Override
		public void recvEndofDate(int nLastItemIdx) {
			
		}

		@Override
		public void recvRecDate(boolean[] dates) {
			
		}

		@Override
		public void recvRecTime(int startTime, int endTime) {
		
		}

		@Override
		public void recvEventLog(byte[] pkt, int count) {

		}

		@Override
		public boolean recvLogin(lib_DeviceInfo pktDevice) {
			// 로그인 결과		수신	
			
			connInfo = pktDevice;
			
			Log.i(DEBUG_TAG,"Request Date : "+mSDateTime);
			
			if(logitem.eType == nEventType.eMF_EVNT_FACE_TVT)
				source.request_Log_img_tvt(logitem.eCh -1, logitem.eDate, logitem.eTime, logitem.eMilsec, logitem.reqType,logitem.people,logitem.nMatched);
			else if(logitem.eType == nEventType.eMF_EVNT_HIK_GATE)
				source.request_Hik_img(logitem.eCh -1, logitem.eDate, logitem.eTime, logitem.eMilsec, logitem.picturesNumber);
			else 
				source.request_Log_img(logitem.eCh - 1, logitem.eDate, logitem.eTime, logitem.reqType);
			
			bLoginOK = true;
			
			return true;
		}

		@Override
		public void recvDeviceInfo(lib_DeviceInfo pktDevice) {
		}

		@Override
		public void recvRemoteSet(lib_remote_set pktRemote) {

		}
		@Override
		public void recvLogImage(int nChannel, int nSize, final byte[] img) {
			// Device Log Image 정보 수신
			
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					
					showPB(false);
					if(img != null){
						 recv_log_image = BitmapFactory.decodeByteArray(img, 
								 	0, img.length);
						 setlogImage(recv_log_image);
					} else {
						
						showToastMsg(getString(R.string.txt_req_log_img_not_found));
					}
					
					disconnect(); //Log 수신 후 disconnect한다.
				}
				
			});	
		}
		@Override
		public void recvPortableChMsk(int nMaxCh, int[] nPortableMsk,
				int nRecentCh, String dateTime) {
			
		}

		@Override
		public void recvPortableRecSetup(byte nContinueSpan,
				byte nContinueTime) {
			
		}

		@Override
		public void recvLastRecDateTime(int date, int time) {
			
		}

		@Override
		public void recvRespOpenCH(int ch, boolean bSuccess) {
			
		}
		
		@Override
		public void recvRespCloseCH(int ch) {
			
		}

		@Override
		public void recvRespDeviceAttach(boolean bSuccess) {
			
		}

		@Override
		public void recvRespDeviceDetach(boolean bSuccess) {
			
		}

		@Override
		public void recvRespDeviceDetachAll(boolean bSuccess) {
			
		}

		@Override
		public void recvRespDeviceRegCheck(boolean bSuccess, String errorMsg) {
			
		}

		@Override
		public void recvRespPlayNormal(int chres) {
			
		}

		@Override
		public void recvRespPlayFast(int chres) {
			
		}

		@Override
		public void recvRespRandomSearch(int chres) {
			
		}
		@Override
		public void recvThermalPacket (ThermalPacket thepkt){
		}
		@Override
		public void recvMetaPacket (MetaPacket mepkt){
		}

		
		@Override
		public void recvTalkback_OnOff(boolean talkBackStarted, int count) {
			
		}
		
		@Override
		public void recvPOSPacket(POSPacket pospkt) { 
			
		}

		@Override
		public void recvRespRelaySet(boolean isSuccess) {
			
		}

		@Override
		public void recvRespRelayInfo(byte relayIndex, byte[] relayState,
				String relayName[]) {
			
		}
		
		@Override
		public void recvIntelliInfo(byte[] pkt, int length, int framecount) {
			
		}

		@Override
		public void recvRespPlayNormal_Ex(int status, int cttaddr) {
			
		}

		@Override
		public void recvRespVODTransCtrl_Ex(int status, int cttaddr) {
			
		}

		public void recvDeviceInfo(int Num) {
			
		}
		@Override
		public void recvVODTransCtrl(int nSpeed) {

		}

		@Override
		public void recvEventLog_Ex(ArrayList<lib_EventItem_Ex> pktEvents, long otherRecCount) {


		}
	}
	private void setlogImage(Bitmap img){
		
		// The window width is set to the full screen width, and a 16:9 box is derived from it: a
		// width of 1080 gives a height of 1080*9/16 = 607 after integer division. A null image
		// only sizes the view to that box.
		WindowManager.LayoutParams params =getWindow().getAttributes();		
		int width = params.width = (int)((float)getResources().getDisplayMetrics().widthPixels * 1);
		getWindow().setAttributes(params);
		int height = width*9/16;
		

		if(img == null){									
			logimageView.getLayoutParams().width = width;
			logimageView.getLayoutParams().height = height;
			
		}else{
			Bitmap resizedbitmap  = getResizedBitmap(img,width,height);

			logimageView.getLayoutParams().width = resizedbitmap.getWidth();
			logimageView.getLayoutParams().height = resizedbitmap.getHeight();
			
			if(img!= null) logimageView.setImageBitmap(resizedbitmap);
		}
	}
	/**
	 * Scales the bitmap into the given box and recycles the source, returning null if it was
	 * already recycled. With a 1080x607 box, a 640x480 source (ratio 1.33, at most 1.7) gets both
	 * scales of 607/480, about 1.26, so it becomes about 809x607 with its aspect kept. A 1920x1080
	 * source (ratio 1.78) keeps separate scales of 0.5625 and about 0.562 and fills about
	 * 1080x607.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight){

		int width = bm.getWidth();
		int height = bm.getHeight();

		float scaleWidth = ((float)newWidth/width);
		float scaleHeight = ((float)newHeight/height);

		//가로/세로의 기존 사이즈와 신규 사이즈의 비율이 1.7배 이하면
		//세로사이즈 기준으로 가로만 변경
		if(((float)width / (float)height) <= 1.7 ){
			scaleWidth = (((float)newHeight*width/height)/(float)width);
		}

		Matrix matrix = new Matrix();    
		matrix.postScale(scaleWidth,scaleHeight);

		Bitmap resizedbitmap = null;
		if(!bm.isRecycled() && bm != null) {
			resizedbitmap = Bitmap.createBitmap(bm,0,0,width,height,matrix,false);
			bm.recycle();
		}


		return resizedbitmap;
	}
	protected void showToastMsg(String msg) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout =  inflater.inflate(R.layout.toast_style, null);

		TextView toast_txt = (TextView) layout.findViewById(R.id.msg);
		layout.findViewById(R.id.msg2).setVisibility(View.GONE);
		// set a message
		final Toast mToast = new Toast(getApplicationContext());

		// set the text in the view
		toast_txt.setText(msg);
		
		mToast.setGravity(Gravity.CENTER_VERTICAL,0,50);
		mToast.setDuration(Toast.LENGTH_SHORT);
		mToast.setView(layout);
		mToast.show();
	    
	    Handler mHandler = new Handler();
	    Runnable toastOff = new Runnable(){
	         public void run() {
	    		mToast.cancel();    		
	         }
	    };
	    mHandler.postDelayed(toastOff, 1000);	    
	}
	
	protected void OnPgDlg(final boolean bfinish,String msg){
		
		try{
			// Only one dialog is shown at a time; a request made while one is open is dropped
			// before building a new one.
			if(alertDialog != null && alertDialog.isShowing()) return;
			alertDialogBuilder = new AlertDialog.Builder(this,R.style.MyAlertDlgStyle);
		        
			alertDialogBuilder.setCancelable(true);
		         
			alertDialog = alertDialogBuilder.setMessage(msg)
		                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int which) {
		                     
		                	 alertDialog.dismiss();
		                	 alertDialog = null;
		                     
		                	 // With bfinish set, pressing OK leaves the screen through
		                	 // onBackPressed, which returns the result to the caller.
		                	 if(bfinish) onBackPressed();
		                	 
		                   }
		                }).show();		        
		
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		if(!bLoginOK) source.disconnect();
		
	}
	 /**
	  * Runs on the timer thread and sends a keep-alive request only while the source reports
	  * itself alive.
	  */
	 private void OnCheckAlive() {
	    	if(source != null) {
	    		if(source.IsAlive()){
	    			this.source.requestCheckAlive();
	    			Log.i(DEBUG_TAG,"@@@@requestCheckAlive");
			}
				
	    	}
	 }

	 private void TimerAlive_Net_Method()
	{	
		// stopTimer sets the timer to null, and a cancelled java.util.Timer cannot schedule again,
		// so a new one is made here when needed.
		if(timerNet == null) timerNet = new Timer();
		
		mTimerNetTask = new TimerTask() {
			@Override
			public void run() {
				try {

					OnCheckAlive();

				} catch (Exception e) {
					
				}
			}
		};

		// Runs the check at once and then every 5000 ms until stopTimer cancels it.
		timerNet.schedule(mTimerNetTask, 0, 5000);
	}
	 private void stopTimer() {
		Log.i(DEBUG_TAG,"Stop Timer");
			if(timerNet!= null) timerNet.cancel();
			if(mTimerNetTask != null) mTimerNetTask.cancel();
			timerNet = null;
			mTimerNetTask = null;
	}
	 
	 HTTPRequest reqHttp = null;
	 /**
	  * Sends the face_getLogImage command to the device's /api/authCmd URL, using the device
	  * credentials. The event timestamp goes as timeStampUsec, and the channel is sent 0-based, so
	  * eCh 2 is sent as 1. Nothing here reads the reply.
	  */
	 private void requestHttp(){
		 reqHttp = new HTTPRequest();
		 
		 String strUrl = "http://"+logitem.pAddress+"/api/authCmd";
		 
		 String strJson = "{\n"+"\"command\":\"face_getLogImage\",\n"+
		 	       			"\"data\":{"+"\n"+
		 	       				"\"timeStampUsec\":"+logitem.eTimestamp+",\n"+
		 	       				"\"channel\":"+(logitem.eCh - 1)+"\n"+
		 	       			"}"+"\n"+
		 	       		"}";
		 
		 JSONObject jsonParam;
		try {
			jsonParam = new JSONObject(strJson);
			
			reqHttp.init(getApplicationContext(), strUrl, jsonParam, connInfo.userID, connInfo.userPW, 0);
			reqHttp.execute(100);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	 }
	 
	  public void onClick(View view) {
		  
		  if(view.getId() == R.id.btn_start_search){
	
				// The playback start is the event date and time shifted by -3 through
				// NetworkUtil.changeTime, then packed as numbers. Date is year*10000 + month*100 +
				// day, with Calendar's 0-based month raised by one; time is hour*10000 +
				// minute*100 + second, so 14:05:09 becomes 140509.
				Calendar cal = NetworkUtil.changeTime(logitem.eDate, logitem.eTime, -3);
				int nDate = (cal.get(Calendar.YEAR) * 10000) +((cal.get(Calendar.MONTH) + 1)* 100 )+ cal.get(Calendar.DAY_OF_MONTH);
				int nTime = (cal.get(Calendar.HOUR_OF_DAY) * 10000) +(cal.get(Calendar.MINUTE) * 100 )+ cal.get(Calendar.SECOND);
				
	         	Intent dvrmainintent = new Intent(getApplicationContext(), Act_Monitor.class);
	         	dvrmainintent.putExtra("PLAYMODE", lib_Play_Mode.VODMODE);
	         	dvrmainintent.putExtra("DVRID", DVRID);
	         	dvrmainintent.putExtra("PBDATE", nDate);
	         	dvrmainintent.putExtra("PBTIME", nTime);	    	
	         	dvrmainintent.putExtra("EVENTCONNECT", 1);
	         	int nCh = logitem.eCh - 1;
	         	dvrmainintent.putExtra("PREV_CH", nCh);
	         	
	         	// The connection is closed before playback opens in VOD mode on the event's
	         	// 0-based channel, and this viewer then finishes.
	         	disconnect();
	         	startActivity(dvrmainintent);
				finish();
			}
	  }
}
