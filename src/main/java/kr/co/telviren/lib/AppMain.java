/*
 * Application singleton that holds the app-wide state shared by the screens: the saved device
 * list, pushed event notices, the push token and one network session to a recorder. Push data
 * flows in through setNotiInfo into the push database and out as a launcher badge count. A search
 * screen starts a record-date or smart-search query. The query's type and arguments are stored, a
 * NetCore source is connected (through a local relay when the address is a UID), and
 * SourceCallback sends the stored request once login succeeds. Results and network errors go back
 * as Messages to the calendar screen's handler. The class also holds helpers for packed yyyymmdd
 * and hhmmss integers, notice polling, and encrypted export and import of the device list.
 */
package kr.co.telviren.lib;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.jalbeza.mprms.lib.FNRelayServer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import kr.co.telviren.lib.Act_View.Act_SearchCalendar;
import kr.co.telviren.lib.Act_View.Act_Setting;
import kr.co.telviren.lib.codec.error.mFocusError;
import kr.co.telviren.lib.network.NetCore;
import kr.co.telviren.lib.source.AudioPacket;
import kr.co.telviren.lib.source.MetaPacket;
import kr.co.telviren.lib.source.POSPacket;
import kr.co.telviren.lib.source.PacketSource;
import kr.co.telviren.lib.source.PacketSource_Listener;
import kr.co.telviren.lib.source.ThermalPacket;
import kr.co.telviren.lib.source.VideoPacket;
import kr.co.telviren.lib.util.EncDecrypter;
import kr.co.telviren.lib.util.FileUtils;

public class AppMain extends Application {

	int playSoundId;
	SoundPool soundPool;
	SoundManager soundManager;


	public static final String DEBUG_TAG = "AppMain";
	/**
	 * Set in the constructor, so getInstance returns null until the platform has built the
	 * Application.
	 */
	private static AppMain myApp = null;

	//--------------------------------------------------------------------------------
	//Push Noti
	private int noticeID = 0;
	/**
	 * Title of the newest notice; checkLastNotice sets it to null before fetching, so it stays
	 * null when that fetch fails.
	 */
	private String lastNotice = "";
	private boolean noticeChecked = false;
	/**
	 * Cached push device id; an empty string means not loaded yet, and getDeviceID then fills it
	 * from the first row of the token database.
	 */
	private String m_DeviceID = "";
	private boolean m_bStartByNotification = false;
	private boolean m_bAppRunning = false;
	private int m_Noti_YY = 0;
	private int m_Noti_MM = 0;
	private int m_Noti_DD = 0;
	private int m_Noti_HH = 0;
	private int m_Noti_MN = 0;
	private int m_Noti_SS = 0;
	private int m_Noti_CH = 0;
	private int m_Noti_Event = 0;
	private String m_Noti_Addr = "";
	private String m_Noti_Msg = "";
	private int m_Noti_Port = 0;
	/**
	 * Latest event log entry; its eTimestamp is the timestamp stored with each push row.
	 */
	private xmlEventItems m_latest_log = new xmlEventItems();
//--------------------------------------------------------------------------------
	
	private PacketSource source = null;

	/**
	 * Field separator for the export format; String.split reads it as a regex, and it has no regex
	 * metacharacters, so it matches literally.
	 */
	static String SEP = "@:@";
	public DBManager db;
	public DBManager_push push_db;
	public PushTokenDBManager token_db;

	/**
	 * Shared relay for UID connections; checkP2P creates it once and disconnect stops it and sets
	 * it back to null.
	 */
	public static FNRelayServer mRelay;
	private boolean bLoginOK = false;
	private String errmsg = "";
	private lib_DeviceInfo Dev_Info;
	private String P2PUID = "";
	/**
	 * 0 for a direct IP or host connection, 1 when checkP2P routed the device through the relay.
	 */
	private int connecttype = 0;
	/**
	 * Flipped on each relay start in checkP2P; recvError retries through the relay only while it
	 * is true.
	 */
	private boolean bTrytoP2P = false;
	/**
	 * Pending query sent after login: 201 asks for record dates, 301 for smart-search info.
	 */
	private int RequestType = 0;
	private boolean bConnected = false;

	private int req_recDate = 0;
	private int req_ch = 0;
	/**
	 * Bit i set means date index i is included in the smart-search request.
	 */
	private int req_mask = 0;
	/**
	 * Checked by the delayed task in warningSound; the sound is paused only when this is true.
	 */
	boolean play = false;

	public AppMain() {
		myApp = this;
		Log.i(DEBUG_TAG, "AppMain()");

		FileUtils.makeDirectory();
	}

	public void setExternalDeivceInfo(String m_LocationName,
			String m_ServerAddress, String m_Port, String m_UserId,
			String m_UserPassword) {
		// Loads the device list on first use so db.add works on a read database.
		if (db == null) {
			openDB();
			db.readDB();
		}
		// Throws NumberFormatException for a non-numeric port, before anything is added; the last
		// two db.add arguments are the fixed values 9010 and 0.
		int port = Integer.parseInt(m_Port);
		db.add(m_LocationName, m_ServerAddress, port, m_UserId, m_UserPassword,
				9010, 0);
	}

	public void setDeviceID(String dev_id, boolean bAutoLogin) {
		m_DeviceID = dev_id;
		Log.i(DEBUG_TAG, "Set Device ID :" + m_DeviceID);

		String app_ver_name = "";
		// If the package lookup fails, the version name stays empty and is stored as such.
		try {
			PackageInfo pi = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0);
			app_ver_name = pi.versionName;
		} catch (Exception ex) {
		}

		// Auto-login replaces the whole token table with one row (version name, device id, empty
		// string) and closes it again.
		if (bAutoLogin) {
			if(token_db == null)
				openPushTokenDB();

			token_db.DeleteAll();
			token_db.add(app_ver_name, dev_id, "");
			closePushTokenDB();
		}

	}

	public String getDeviceID() {
		// Lazy load: the first call reads token 0 from the token database and later calls return
		// the cached value.
		if (m_DeviceID.isEmpty()) {
			if (token_db == null)
				openPushTokenDB();

			token_db.readDB();
			m_DeviceID = token_db.getToken(0);
		}
		return m_DeviceID;
	}

	public void setStartByNotification(boolean bStartByNotification) {
		m_bStartByNotification = bStartByNotification;
	}

	public boolean isStartByNoti() {
		return m_bStartByNotification;
	}

	public void setAppRunning(boolean bAppRunning) {
		m_bAppRunning = bAppRunning;
	}

	public boolean isAppRunning() {
		return m_bAppRunning;
	}

	public void setNotiInfo(int yyyy, int mm, int dd, int hh, int mn, int ss,
			int ch, int event, String addr, String msg, String url) {
		m_Noti_YY = yyyy;
		m_Noti_MM = mm;
		m_Noti_DD = dd;
		m_Noti_HH = hh;
		m_Noti_MN = mn;
		m_Noti_SS = ss;
		m_Noti_CH = ch;
		m_Noti_Event = event;
		m_Noti_Addr = addr;
		m_Noti_Msg = msg;

		Log.i(DEBUG_TAG, "Noti Info1 [" + m_Noti_YY + "-" + m_Noti_MM + "-"
				+ m_Noti_DD + " " + m_Noti_HH + ":" + m_Noti_MN + ":"
				+ m_Noti_SS + "]");
		Log.i(DEBUG_TAG, "Noti Info2 [" + m_Noti_CH + "] Event[" + m_Noti_Event
				+ "] Addr[" + m_Noti_Addr + "]");

		if (push_db == null) {
			openPushDB();
			push_db.readDB();
		}
		// The timestamp comes from m_latest_log, so setXmlLatestEvent must run before this call
		// for the row to carry the matching event time; url is stored only in the database row.
		push_db.add(this.getNotiEventDate(), this.getNotiEventTime(), this.getNotiEventTimestamp(),
				this.getNotiEventCH(), this.getNotiEventType(), this.getNotiEventAddr(),
				m_Noti_Msg, url);

		// The new row is unread, so the badge is recomputed right after adding it.
		updateBadgeCount();
	}

	public xmlEventItems getLatestLog() {
		return m_latest_log;
	}

	public void setXmlLatestEvent(xmlEventItems latestLog) {
		m_latest_log = latestLog;
	}

	// broadcast the number of unread pushes as the launcher badge count
	public void updateBadgeCount() {
		// Sends whatever getNotReadPushCnt returns, including -1 when the push database was never
		// opened.
		int badgeCount = getNotReadPushCnt();
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", badgeCount);
		intent.putExtra("badge_count_package_name", getInstance().getPackageName());
		intent.putExtra("badge_count_class_name", getLauncherClassName());
		// Lets a launcher in the stopped state still receive the broadcast on API levels above 10.
		if (android.os.Build.VERSION.SDK_INT > 10)
			intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		sendBroadcast(intent);
	}

	public int getNotReadPushCnt(){
		// -1 tells the caller that no push database is loaded, as distinct from a count of 0.
		if(push_db == null)
			return -1;
		int not_read_push_cnt = 0;
		int size = push_db.mList.getCount();
		for(int i=0; i<size; i++){
			PushNotiItem tempItem = push_db.mList.getPush_By_Pos(i);
			// Counts rows whose p_read flag is 0; null rows at a position are skipped.
			if(tempItem != null && tempItem.p_read == 0){
				not_read_push_cnt++;
			}
		}
		Log.i(DEBUG_TAG, "NotReadPushCnt : " + not_read_push_cnt);
		return not_read_push_cnt;
	}

	public int getImportantPushCnt(){
		if(push_db == null)
			return -1;
		int important_push_cnt = 0;
		int size = push_db.mList.getCount();
		for(int i=0; i<size; i++){
			PushNotiItem tempItem = push_db.mList.getPush_By_Pos(i);
			// Only rows with p_important exactly 1 are counted.
			if(tempItem != null && tempItem.p_important == 1){
				important_push_cnt++;
			}
		}
		Log.i(DEBUG_TAG, "Important Push Cnt : " + important_push_cnt);
		return important_push_cnt;
	}

	private String getLauncherClassName() {
		PackageManager pm = this.getPackageManager();

		// create the intent with default category to get the activity
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setPackage(getPackageName());

		// all apps with LAUNCHER intent
		List<ResolveInfo> lst = pm.queryIntentActivities(intent, 0);

		if (lst == null || lst.size() == 0) {
			// The package does not have a main activity OR the package itself was not found.
			return "";
		} else {
			// Takes the first launcher activity found in this package; an empty string is returned
			// when there is none.
			return lst.get(0).activityInfo.name;
		}
	}

	public int getNotiEventDate() {
		// Packs the date as yyyymmdd: month 7, day 5 adds 705 to year*10000.
		return (m_Noti_YY * 10000) + (m_Noti_MM * 100) + (m_Noti_DD);
	}

	public int getNotiEventType() {
		return m_Noti_Event;
	}

	public int getNotiEventTime() {
		// Packs the time as hhmmss: 9:05:30 becomes 90530.
		return (m_Noti_HH * 10000) + (m_Noti_MN * 100) + (m_Noti_SS);
	}

	public long getNotiEventTimestamp(){
		return m_latest_log.eTimestamp;
	}

	public String getNotiEventAddr() {
		return m_Noti_Addr;
	}

	public int getNotiEventPort() {
		return m_Noti_Port;
	}

	public int getNotiEventCH() {
		return m_Noti_CH;
	}

	public static AppMain getInstance() {
		return myApp;
	}

	public void openPushDB() {
		// Builds a new manager on every call, unlike openDB, which reuses the existing one.
		push_db = new DBManager_push(getApplicationContext());
		push_db.InitDB();
	}

	// db control
	public void closePushDB() {
		push_db.DBRelease();
		if (push_db != null)
			push_db.close();
	}
	public void openDB() {
		// Reuses the existing manager but re-runs InitDB each time.
		if (db == null) {
			db = new DBManager(getApplicationContext());
		}
		db.InitDB();
	}


	public void closeDB() {
		db.DBRelease();
		if (db != null)
			db.close();
	}

	public void deleteAllDB() {
		if (db == null) {
			openDB();
		}
		// A missing device list means InitDB has not run on this manager yet.
		if(db.lib_DeviceList == null) {
			db.InitDB();
		}
		db.readDB();
		// Re-reads after each delete so the count reflects the table, which lets the loop end once
		// it is empty.
		while(db.lib_DeviceList.getCount() > 0){
			db.delLastRow();
			db.readDB();
		}

	}

	// db control end

	public int getNoticeID() {
		return noticeID;
	}

	public void setNoticeID(int noticeID) {
		this.noticeID = noticeID;
	}

	public String getLastNotice() {
		return lastNotice;
	}

	public void setLastNotice(String lastNotice) {
		this.lastNotice = lastNotice;
	}

	public boolean isNoticeChecked() {
		return noticeChecked;
	}

	public void setNoticeChecked(boolean noticeChecked) {
		this.noticeChecked = noticeChecked;
	}

	/**
	 * Makes blocking HTTP calls on the calling thread, so Android requires a background thread
	 * here. noticeID is updated only after a successful parse and otherwise keeps its previous
	 * value.
	 */
	public int checkLastNotice() {
		URL url;
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			url = new URL(
					"http://notice-server.example/m_notice_max.php");
			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			conn = urlConnection;
			Log.i(DEBUG_TAG, "length : " + urlConnection.getContentLength());
			Log.i(DEBUG_TAG, "respCode : " + urlConnection.getResponseCode());
			Log.i(DEBUG_TAG, "contentType : " + urlConnection.getContentType());
			Log.i(DEBUG_TAG, "content : " + urlConnection.getContent());

			InputStream in = urlConnection.getInputStream();
			is = in;

			// A single read of at most 10 bytes holds the id; a longer reply is cut off.
			byte[] buf = new byte[10];
			int num = in.read(buf);

			// parse the decimal notice id; any non-digit makes it 0
			int mul = 1;
			int newNoticeID = 0;
			// Walks the digits from the last one back, raising the place value each time: "123"
			// gives 3*1 + 2*10 + 1*100 = 123. Any non-digit, including a trailing newline, gives
			// 0. A read of -1 skips the loop, so the id is also 0.
			for (int i = num; i > 0; i--) {
				if (buf[i-1] >= '0' && buf[i-1] <= '9') {
					newNoticeID += ((buf[i-1] - '0') * mul);
					mul *= 10;
				}
				else {
					newNoticeID = 0;
					break;
				}
			}
			Log.i(DEBUG_TAG, "read Size : " + num + ",notice_id : "
					+ newNoticeID);
			noticeID = newNoticeID;

			in.close();
			urlConnection.disconnect();
		} catch (Exception e) {
			Log.i(DEBUG_TAG, "Error in HTTP Call : " + e);
			try {
				if (is != null)
					is.close();
			} catch (Exception ignored) {
			}
			if (conn != null)
				conn.disconnect();
		}

		// The title is fetched only for a positive id, which can be the value kept from an earlier
		// call when the first request failed.
		if (noticeID > 0) {
			lastNotice = null;
			try {
				url = new URL(
						"http://notice-server.example/m_notice_title.php?e_seq="
								+ noticeID);
				HttpURLConnection urlConnection = (HttpURLConnection) url
						.openConnection();
				conn = urlConnection;
				Log.i(DEBUG_TAG, "length : " + urlConnection.getContentLength());
				Log.i(DEBUG_TAG, "respCode : "
						+ urlConnection.getResponseCode());
				Log.i(DEBUG_TAG, "contentType : "
						+ urlConnection.getContentType());
				Log.i(DEBUG_TAG, "content : " + urlConnection.getContent());

				InputStream in = urlConnection.getInputStream();

				byte[] buf = new byte[512];
				int num = in.read(buf);

				// At most 512 bytes from one read, decoded as EUC-KR; Math.max keeps a -1 read
				// from becoming a negative length.
				lastNotice = new String(buf, 0, Math.max(num, 0), "EUC-KR");

				Log.i(DEBUG_TAG, "read Size : " + num + ",String : "
						+ lastNotice);

				in.close();
				urlConnection.disconnect();
			} catch (Exception e) {
				Log.i(DEBUG_TAG, "Error in HTTP Call : " + e);
				if (conn != null)
					conn.disconnect();
			}
		}
		return noticeID;

	}


	/**
	 * excludeID lets an edit screen check a new name against every device except the one being
	 * edited. Needs db opened and read first.
	 */
	public boolean checkExistDeviceName(String devName, int excludeID) {
		int size = db.lib_DeviceList.DeviceList.size();
		for (int i = 0; i < size; i++) {
			lib_DeviceInfo li = db.lib_DeviceList.DeviceList.get(i);
			if (li.siteName.equals(devName) && li.id != excludeID)
				return true;
		}
		return false;
	}

	public boolean checkExistDeviceIPPORT(String ip, int port) {
		int size = db.lib_DeviceList.DeviceList.size();
		for (int i = 0; i < size; i++) {
			lib_DeviceInfo li = db.lib_DeviceList.DeviceList.get(i);
			// A device is a duplicate only when both address and port match.
			if (li.siteIP.equals(ip) && li.sitePort == port)
				return true;
		}
		return false;
	}

	public int getDVRID_by_Addr(String addr) {
		int size = db.lib_DeviceList.DeviceList.size();
		for (int i = 0; i < size; i++) {
			lib_DeviceInfo li = db.lib_DeviceList.DeviceList.get(i);
			// Port is ignored, so with two devices at one address the earlier one in the list
			// wins.
			if (li.siteIP.equals(addr) ) {
				return li.id;
			}
		}
		return -1;
	}


	public int getDVRID_by_Addr_Port(String addr, int port){
		int size = db.lib_DeviceList.DeviceList.size();
		for (int i = 0; i < size; i++) {
			lib_DeviceInfo li = db.lib_DeviceList.DeviceList.get(i);
			if (li.siteIP.equals(addr) && (li.sitePort == port)) {
				return li.id;
			}
		}
		return -1;
	}

	// one encrypted line per device, fields separated by SEP
	public String sumDVRListString() throws Exception {
		int size = db.lib_DeviceList.DeviceList.size();
		if (size == 0)
			return "";

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < size; i++) {
			lib_DeviceInfo li = db.lib_DeviceList.DeviceList.get(i);
			StringBuilder line = new StringBuilder();
			line.append(EncDecrypter.getEncString(li.siteName));
			line.append(SEP);
			line.append(EncDecrypter.getEncString(li.siteIP));
			line.append(SEP);
			line.append(EncDecrypter.getEncString(String.valueOf(li.sitePort)));
			line.append(SEP);
			line.append(EncDecrypter.getEncString(li.userID));
			line.append(SEP);
			line.append(EncDecrypter.getEncString(li.userPW));
			line.append(SEP);
			line.append(EncDecrypter.getEncString(String.valueOf(li.webPort)));
			line.append(SEP);
			line.append(EncDecrypter.getEncString(String.valueOf(li.p2pType)));
			line.append(SEP);
			line.append(EncDecrypter.getEncString(String.valueOf(li.favorite)));
			line.append("\n");
			Log.i(DEBUG_TAG, "DVRINFO_DATA : " + i);
			sb.append(line.toString());
		}
		return EncDecrypter.EncryptYJL_data(sb.toString());
	}

	// 30000 tells the settings screen the import failed, 20000 that it succeeded
	public void importEncryptDVRList(String data, boolean bSilent) throws Exception {
		// split drops trailing empty strings, so a text of newlines alone yields no lines, while
		// an empty text yields one empty line that fails the 8-field check.
		String[] lines = EncDecrypter.Decrypt_EncryptedYJL_data(data).split("\n");
		if (lines.length > 0) {
			for (int i = 0; i < lines.length; i++) {
				String[] items = new String[0];
				try {
					items = lines[i].split(SEP);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A bad line stops the import, but the lines before it were already added to db.
				if (items.length != 8) {
					Message msg = Message.obtain();
					msg.what = Act_Setting.MSG_NOT_VALID_INFO;
					Act_Setting.getHandler().sendMessage(msg);
					return;
				}
				db.add2(EncDecrypter.getDecString(items[0]), EncDecrypter.getDecString(items[1]),
						EncDecrypter.getDecString(items[2]), EncDecrypter.getDecString(items[3]),
						EncDecrypter.getDecString(items[4]), EncDecrypter.getDecString(items[5]),
						EncDecrypter.getDecString(items[6]), EncDecrypter.getDecString(items[7]));
			}
			// bSilent only suppresses the success message; the invalid-data message is always
			// sent.
			if (!bSilent) {
				Message msg = Message.obtain();
				msg.what = Act_Setting.MSG_SUCCESS_IMPORT;
				Act_Setting.getHandler().sendMessage(msg);
			}
		} else {
			Message msg = Message.obtain();
			msg.what = Act_Setting.MSG_NOT_VALID_INFO;
			Act_Setting.getHandler().sendMessage(msg);
		}
	}

	/**
	 * Matches by process name and accepts only foreground importance, so a visible but background
	 * process returns false.
	 */
	public static boolean isForegroundApp(Context context, String processName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
			if (info != null && info.processName != null && info.processName.equals(processName)
					&& info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	//out   yyyy/mm/dd hh:mm:ss    yyyy/mm/dd 00:00:00
	public String getStringDateTime(int esDate, int esTime) {
		String retval = "";

		if (esDate > 0 && esTime >= 0) {
			// A zero time is printed as midnight instead of passing through getStringTime.
			if (esTime == 0) {
				retval = String.format("%s 00:00:00", getStringDate(esDate));
			} else {
				retval = String.format("%s %s", getStringDate(esDate),
						getStringTime(esTime));
			}
			Log.i(DEBUG_TAG, "getStringDateTime : " + retval);
		}
		return retval;
	}
	//out   yyyy/mm/dd
	public String getStringDate(int esDate) {
		String retval = "";
		// Zero-pads month and day: an esDate ending in 0705 gives year/07/05. A non-positive date
		// gives an empty string.
		if (esDate > 0) {
			int esYear = esDate / 10000;
			int esMonth = (esDate % 10000) / 100;
			int esDay = esDate % 100;
			retval = String.format("%s/%s/%s", String.valueOf(esYear),
					(esMonth < 10 ? String.format("0%d", esMonth) : String
							.valueOf(esMonth)),
					(esDay < 10 ? String.format("0%d", esDay) : String
							.valueOf(esDay)));
			Log.i(DEBUG_TAG, "getStringDate : " + retval);
		}
		return retval;
	}
	//out     hh:mm:ss
	public String getStringTime(int esTime) {
		String retval = "";
		if (esTime < 0)
			return retval;

		// Zero is midnight and negative is empty; otherwise each part is zero-padded, so 90530
		// gives 09:05:30.
		if (esTime == 0) {
			retval = String.format("00:00:00");
		} else {
			int esHour = esTime / 10000;
			int esMinute = (esTime % 10000) / 100;
			int esSecond = esTime % 100;
			retval = String.format("%s:%s:%s",
					(esHour < 10 ? String.format("0%d", esHour) : String
							.valueOf(esHour)),
					(esMinute < 10 ? String.format("0%d", esMinute) : String
							.valueOf(esMinute)),
					(esSecond < 10 ? String.format("0%d", esSecond) : String
							.valueOf(esSecond)));
		}
		Log.i(DEBUG_TAG, "getStringTime : " + retval);
		return retval;
	}
	// yyyy/mm/dd, hh:mm:ss -> millisecond
	public long getMilliDateTime(int esDate, int esTime) {
		Calendar cal;

		if (esDate > 0 && esTime >= 0) {
			int esYear = esDate / 10000;
			int esMonth = (esDate % 10000) / 100;
			int esDay = esDate % 100;

			int esHour = esTime / 10000;
			int esMinute = (esTime % 10000) / 100;
			int esSecond = esTime % 100;

			cal = Calendar.getInstance();
			// Calendar months start at 0, hence the -1. Milliseconds are not cleared, so the
			// result carries the current millisecond from getInstance. Invalid input returns 0.
			cal.set(esYear, esMonth-1, esDay, esHour, esMinute, esSecond);
			Log.i(DEBUG_TAG, "getMilliDateTime : " + cal.getTimeInMillis());
			return cal.getTimeInMillis();
		}
		return 0;

	}

	public int getDateTimeInt(int esDate, int esTime) {
		Calendar cal = Calendar.getInstance();

		// Clearing first drops the current time. The lenient Calendar then rolls out-of-range
		// fields over, so esTime 256100 (25:61:00) comes back as 20100, the 02:01:00 of the next
		// day, and only the time part is returned.
		cal.clear();
		int esYear = esDate / 10000;
		int esMonth = (esDate % 10000) / 100;
		int esDay = esDate % 100;

		int esHour = esTime / 10000;
		int esMinute = (esTime % 10000) / 100;
		int esSecond = esTime % 100;

		cal.set(esYear, esMonth - 1, esDay, esHour, esMinute, esSecond);

		return cal.get(Calendar.HOUR_OF_DAY) * 10000
				+ cal.get(Calendar.MINUTE) * 100 + cal.get(Calendar.SECOND);

	}

	public String getDeviceLocale(){
		Locale sysLocale;
		sysLocale = getResources().getConfiguration().locale;
		return sysLocale.getLanguage();
	}

	public String getMacAddress(){
		String macAddress = "";
		WifiManager wifiMan = (WifiManager) getSystemService(WIFI_SERVICE);
		WifiInfo wifiInf = wifiMan.getConnectionInfo();
		macAddress = wifiInf.getMacAddress();
		return macAddress;
	}

	public void getRecordDateInfo(lib_DeviceInfo info, int recDate) {
		req_recDate = recDate;
		// The request is only stored here; recvLogin sends it once the fresh connection has logged
		// in.
		RequestType = 201;

		if(source != null || bConnected) {
			disconnect();
		}
		connect(info);	
	}

	public void getIntelliSearchInfo(lib_DeviceInfo info, int ch, int sdate, int edate) {
		RequestType = 301;
		req_ch = ch;
		req_mask = 0;
		// Sets bits sdate through edate-1: sdate 3, edate 6 gives 8+16+32 = 56.
		for(int i = sdate; i < edate; i++) {
			req_mask += (1<<i);
		}

		// Reuses a logged-in session directly; otherwise the mask waits for recvLogin.
		if(source != null && bConnected) {
			source.requestIntelliSearchInfo(ch,req_mask);
		} else {
			connect(info);
		}
	}

/////////////////////////////////////////////////////////////////////////////////////////////////
	protected void connect(lib_DeviceInfo info) {
		bLoginOK = false;
		Dev_Info = info;

		// A logged-in session is fully torn down, including the relay; a half-open one only has
		// its source closed.
		if (source != null) {
			if(bConnected)
				disconnect();
			else
				source.disconnect();
			source = null;
		}
		bConnected = false;
		source = new NetCore();
		// The listener is attached before connect so that no callback is missed.
		source.setListener(new SourceCallback());
		// Must run before source.connect, because for a UID it rewrites info's address and port
		// (info is the same object as Dev_Info) to the local relay.
		checkP2P(Dev_Info.siteIP);

		Log.i(DEBUG_TAG,
				"ReqCONNECT() ");
		// A failed start clears source, so later calls treat the session as absent.
		if (!source.connect(info)) {
			source.disconnect();
			source = null;
		} 
	}

	// a P2P UID has no dots and is 20 or 22 characters long; it is reached through a local relay
	public void checkP2P(String addr) {
		// An address with a dot, or any length other than 20 or 22, is treated as a direct
		// connection.
		if (addr.contains(".")
				|| !(addr.length() == 20 || addr.length() == 22)) {
			connecttype = 0;
		} else {
			connecttype = 1;
			FNRelayServer.InitP2PAgent(4);
			if (mRelay == null) {
				mRelay = new FNRelayServer();
			}
			// The device is reached through the relay on the loopback address and the port
			// returned by the relay service.
			Dev_Info.siteIP= "127.0.0.1";

			switch (Dev_Info.p2pType) {
			case 2:
				Dev_Info.sitePort = mRelay.startService(mRelay.mId, addr, 0x2710);
				P2PUID = addr;
				if (!bTrytoP2P)
					bTrytoP2P = true;
				else
					bTrytoP2P = false;
				break;
			case 1:
				Dev_Info.sitePort = mRelay.startService2(mRelay.mId, addr, 0x2710, false, 0);
				P2PUID = addr;
				if (!bTrytoP2P)
					bTrytoP2P = true;
				else
					bTrytoP2P = false;
				break;
			default:
				break;
			}
		}
	}


	public void disconnect() {
		if (mRelay != null) {
			mRelay.stopService(mRelay.mId);
			FNRelayServer.DeinitP2PAgent();
			mRelay = null;
			Log.i(DEBUG_TAG, "FNRelayServer is deinit");
		}
		// Cleared so that a later error does not start a relay retry for a session that was closed
		// on purpose.
		bTrytoP2P = false;

		// Errors while closing the source are ignored so the state below is still reset.
		try {
			if (source != null)
				source.disconnect();
			source = null;
		} catch (Throwable tr) {
		}
		bConnected = false;
	}

	public void openPushTokenDB() {
		// Reuses the existing manager and reloads its rows on every call.
		if(token_db == null )
			token_db = new PushTokenDBManager(getApplicationContext());
		token_db.InitDB();
		token_db.readDB();
	}

	public void closePushTokenDB() {
		token_db.DBRelease();
		if (token_db != null)
			token_db.close();
	}

	public boolean checkToken(String my_token){
		// Compares with the first stored token; token_db must already be open.
		if(my_token.equals(token_db.getToken(0))){
			return true;
		}
		return false;
	}


	public String getprevAppVers(){
		String prev_ver = token_db.cur_ver;
		return prev_ver;
	}

	public String getToken(int q){
		String ret_val = "";
		if(q==0){//first
			ret_val =token_db.first_token;
		}else{
			ret_val = token_db.first_token;
		}
		return ret_val;
	}

	public static int getCharNumber(String str, char ch) {
		int num = 0;

		// Counts exact matches: "a.b.c" with '.' gives 2.
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) == ch)
				num++;
		}

		return num;

	}

	// Wi-Fi link speed, or the mobile network type on cellular
	public int getConnectingSpeed() {
		int speed = 0;
		ConnectivityManager connMgr =  (ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo =  connMgr.getActiveNetworkInfo();
		if (networkInfo == null)
			return speed;
		int networkType = networkInfo.getType();
		// For Wi-Fi the value is the link speed in Mbps. For mobile it is the TelephonyManager
		// network type code, not a speed. Other types and no active network give 0.
		if(networkType == ConnectivityManager.TYPE_WIFI) {
			WifiManager wifiMgr = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
			speed = wifiInfo.getLinkSpeed();
		} else if(networkType == ConnectivityManager.TYPE_MOBILE) {
			TelephonyManager telephonyManager = (TelephonyManager)getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
			speed = telephonyManager.getNetworkType();
		}

		return speed;
	}
	public static boolean isConnectionFast(int type, int subType){
		 return true;
	}

	//1024Kbps = 1Mbps
	public void getConnectingSpeed2() {
		ConnectivityManager connectivityManager = (ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		NetworkCapabilities capabilities
		= connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
		if (capabilities == null)
			return;

		// Integer division turns Kbps into whole Mbps, so 1500 Kbps logs as 1; the values are only
		// logged.
		int downSpeed = capabilities.getLinkDownstreamBandwidthKbps()/1024;
		int upSpeed = capabilities.getLinkUpstreamBandwidthKbps()/1024;

		android.util.Log.d("fps", " DOWN SPEED : [ "+downSpeed+" Mbps ]  - UP SPEED [ "+upSpeed+" Mbps ]");
	}

	private void warningSound() {
		// The builder is used from Lollipop on and the older constructor below it; either way the
		// pool is built once and reused.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			if (soundPool == null) {
				soundPool = new SoundPool.Builder().build();
			}
		} else if (soundPool == null) {
			soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		}
		// The warning clip is registered as sound 0 only the first time.
		if (soundManager == null) {
			soundManager = new SoundManager(this, soundPool);

			soundManager.addSound(0, R.raw.warning);
		}

		playSoundId = soundManager.playSound(0);

		Handler handler = new Handler(Looper.getMainLooper());
		// Runs on the main looper two seconds later and pauses the clip only if play was set.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (play) {
					soundManager.pauseSound(playSoundId);
					play = false;
				}
			}
		},2000);
	}

	public class SourceCallback implements PacketSource_Listener {

		@Override
		public void recvConnect(boolean success) {
			if (success) {
				Log.i(DEBUG_TAG, "recvConnect() "
						+ success);
				// The pending query is not sent here; it goes out from recvLogin after the login
				// reply.
				source.requestBypass();
			} else {
				Log.i(DEBUG_TAG, "@@@@recvConnect()_connectFail" + errmsg);
			}

		}

		

		@Override
		public void recvError(mFocusError err) {
			// Codes 0 and 1 share the same message. Unknown codes leave errmsg as it was from any
			// earlier error.
			switch (err.code) {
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
			
			Log.i("[ACT_MON]","### connecttype = "+connecttype + "  ### bTrytoP2P = "+bTrytoP2P );
			// One relay retry: checkP2P flips bTrytoP2P back to false and restarts the relay.
			// connect then sees the loopback address, which has dots, and sets connecttype to 0,
			// so the next error falls through.
			if(connecttype == 1 && bTrytoP2P) {
				checkP2P(P2PUID);
				connect(Dev_Info);
				return;
			}

			// Only network errors are reported to the calendar screen, as message 401, and only
			// when its handler exists.
			if(errmsg.equals(getString(R.string.error_network_error))) {
				Message msg = Message.obtain();
				msg.what = 401;

				if(Act_SearchCalendar.getHandler1() != null) {
					Act_SearchCalendar.getHandler1().sendMessage(msg);
				}
			} 

			Log.i(DEBUG_TAG, "@@@@Receive_ERROR_ Network ["
					+ errmsg + "]");

		}

		@Override
		public boolean recvLogin(lib_DeviceInfo info) {
			Dev_Info = info;
			Log.i(DEBUG_TAG, "recvLogin() : " + Dev_Info.siteIP);
			bLoginOK = true;
			bConnected = true;

			// send the request that was pending until login
			if (RequestType == 201) {
				source.requestRecordDate(req_recDate, 0);
			} else if (RequestType == 301) {
				source.requestIntelliSearchInfo(req_ch, req_mask);
			}
			return true;
		}

		@Override
		public void recvDeviceInfo(lib_DeviceInfo info) {
			Log.i(DEBUG_TAG, "@@@@recvDeviceInfo()");
		}

		@Override
		public void recvVPacket(VideoPacket vData) {
			Log.i(DEBUG_TAG, "recvVPacket() ");
		}

		@Override
		public void recvAPacket(AudioPacket aData) {
			Log.i(DEBUG_TAG, "recvAPacket() ");
		}

		@Override
		public void recvCHError(mFocusError err, int ch) {

		}

		@Override
		public void recvCheckAlive() {

		}

		@Override
		public void recvRespOpenCH(int ch, boolean success) {
			Log.i(DEBUG_TAG, "recvRespOpenCH()[" + ch + "]");
		}

		@Override
		public void recvRespCloseCH(int ch) {
			Log.i(DEBUG_TAG, "recvRespCloseCH() [" + ch + "]");
		}

		@Override
		public void recvRespPlayFast(int ch) {
			Log.i(DEBUG_TAG, "recvRespPlayFast()[" + ch + "]");
		}

		@Override
		public void recvRespPlayNormal(int ch) {
			Log.i(DEBUG_TAG, "recvRespPlayNormal()[" + ch + "]");
		}

		@Override
		public void recvThermalPacket(ThermalPacket TPData) {

		}

		@Override
		public void recvEndofDate(int date) {

		}

		@Override
		public void recvRespRandomSearch(int ch) {
			Log.i(DEBUG_TAG, "recvRespRandomSearch()[" + ch + "]");
		}

		@Override
		public void recvLogImage(int first, int second, byte[] image) {

		}

		@Override
		public void recvRespDeviceRegCheck(boolean registered, String message) {
			Log.i(DEBUG_TAG, "recvRespDeviceRegCheck()[" + registered + "]");
		}

		@Override
		public void recvRespDeviceAttach(boolean success) {
			Log.i(DEBUG_TAG, "recvRespDeviceAttach() " + success);
		}

		@Override
		public void recvRespDeviceDetach(boolean success) {
			Log.i(DEBUG_TAG, "recvRespDeviceDetach() " + success);
		}

		@Override
		public void recvPOSPacket(POSPacket packet) {
			Log.i(DEBUG_TAG, "recvPOSPacket() ");
		}

		@Override
		public void recvEventLog(byte[] data, int count) {
			Log.i(DEBUG_TAG, "recvEventLog() " + count);
		}

		@Override
		public void recvEventLog_Ex(ArrayList<lib_EventItem_Ex> items, long value) {
			Log.i(DEBUG_TAG, "recvEventLog_Ex() " + value);
		}

		@Override
		public void recvPortableChMsk(int value, int[] masks, int count,
				String text) {
			Log.i(DEBUG_TAG, "recvPortableChMsk() " + text);
		}

		@Override
		public void recvPortableRecSetup(byte first, byte second) {
			Log.i(DEBUG_TAG, "recvPortableRecSetup() " + second);
		}

		@Override
		public void recvRespRelaySet(boolean success) {
			Log.i(DEBUG_TAG, "recvRespRelaySet() ");
		}

		@Override
		public void recvTalkback_OnOff(boolean on, int value) {

		}

		@Override
		public void recvVODTransCtrl(int state) {
			Log.i(DEBUG_TAG, "recvVODTransCtrl() " + state);
		}

		@Override
		public void recvRemoteSet(lib_remote_set remoteSet) {

		}

		@Override
		public void recvRespRelayInfo(byte count, byte[] states, String[] names) {
			Log.i(DEBUG_TAG, "recvRespRelayInfo() " + count);
		}

		@Override
		public void recvRespDeviceDetachAll(boolean success) {

		}

		@Override
		public void recvMetaPacket(MetaPacket data) {

		}

		@Override
		public void recvRespPlayNormal_Ex(int ch, int status) {

		}

		@Override
		public void recvRespVODTransCtrl_Ex(int state, int port) {

		}

		@Override
		public void recvRecDate(boolean[] DateArray) {
			Log.i(DEBUG_TAG,"recvRecDate()");
			Message msg = Message.obtain();
			int i, value = 0;
			// Packs the first 31 days into bits 0 to 30: days 1 and 3 recorded give 1+4 = 5.
			// DateArray needs at least 31 entries.
			for (i = 0; i < 31; i++) {
				if (DateArray[i])
					value += (1 << i);
			}
			msg.what = 201;
			msg.arg1 = 0;
			msg.arg2 = value;
			if(Act_SearchCalendar.getHandler1() != null) {
				Act_SearchCalendar.getHandler1().sendMessage(msg);
			}
		}

		@Override
		public void recvRecTime(int esDate, int esTime) {
			Log.i(DEBUG_TAG,"recvRecDate()" + esDate);
		}

		@Override
		public void recvIntelliInfo(byte[] TimeLane, int sTime, int eTime) {
			Message msg = Message.obtain();
			Bundle bundle = new Bundle();
			// The time-lane bytes travel in the Bundle, and the start and end times in arg1 and
			// arg2 of message 301.
			bundle.putByteArray("TimeLane",TimeLane);
			msg.what = 301;
			msg.arg1 = sTime;
			msg.arg2 = eTime;
			msg.setData(bundle);
			if(Act_SearchCalendar.getHandler1() != null) {
				Act_SearchCalendar.getHandler1().sendMessage(msg);
			}
		}

		@Override
		public void recvLastRecDateTime(int esDate, int esTime) {
			Log.i(DEBUG_TAG,"recvRecDate() " + esDate + " //// " + esTime);
		}

	}

}
