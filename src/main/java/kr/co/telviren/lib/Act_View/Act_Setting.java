/*
 * Shows and saves the app's settings (audio, POS display, auto sleep and preroll minutes), and
 * exports or imports the device list as devlist.fm. The toggles and the spinner are filled from
 * the default SharedPreferences in onCreate. They are written back by onClickHeaderSaveSettings
 * and again by onDestroy. Export and import run off the UI thread from a Timer started in onClick,
 * and each result comes back as a Message code to a static Handler on the main thread, which hides
 * the progress dialog and shows a toast. On API 29+ a persisted checkFile flag decides whether to
 * write or read straight through FileUtils, or to first ask the user to pick the old file through
 * SAFalert and the document picker; onActivityResult then hands the pick to WriteThread or
 * ReadThread.
 */
package kr.co.telviren.lib.Act_View;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.provider.DocumentFile;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.telviren.lib.AppMain;
import kr.co.telviren.lib.ParentActivity;
import kr.co.telviren.lib.R;
import kr.co.telviren.lib.util.FileUtils;

public class Act_Setting extends ParentActivity {

	private boolean bPause = false;
	protected AppMain app;
	
	private ToggleButton btAudio;
	private ToggleButton btPOSDisplay;

	private Spinner spinner;
	
	/**
	 * Spinner labels in the order 5, 10, 15, 30, 60, each followed by the localized minute word.
	 * The number before the first space is parsed back into PREROLL_TIME, so every label must keep
	 * that shape.
	 */
	private ArrayList<String> arraylist = new ArrayList();

	
	private ToggleButton btAutoSleep;
	private boolean useAudio = false;
	private boolean usePOSDisplay = false;
	private boolean usePush = false;
	private boolean useHiQ = false;
	private boolean useWideScr = false;
	private boolean useAutoSleep = false;
	
	/**
	 * Preroll minutes. The default of 5 matches the first spinner entry, which is also the
	 * fallback selection when the stored value matches no label.
	 */
	private int prerollTime = 5;
	private boolean isStartOtherActivity = false;
	/**
	 * Static, so that worker threads and other code can reach it through getHandler(). Each
	 * onCreate replaces it with a new handler on the main thread's looper, so messages sent from
	 * the Timer and worker threads are handled on the UI thread.
	 */
	private static Handler mHandler;

	private String savePath = FileUtils.STRSAVEPATH + "devlist.fm";
	private String savePathQ = FileUtils.STRSAVEPATHQ + "devlist.fm";

	/**
	 * Persisted under "checkFile". Once it is true, API 29+ export and import skip the check for
	 * an existing file and go straight to FileUtils. Every branch that goes ahead sets it true,
	 * and nothing here sets it back to false.
	 */
	private boolean checkFile = false;
	
	protected Context context;

	/**
	 * Message.what codes handled by mHandler. Each one hides the progress dialog and shows its own
	 * toast, and codes outside this set are ignored.
	 */
	public static final int MSG_SUCCESS_EXPORT = 10000;
	public static final int MSG_SUCCESS_IMPORT = 20000;
	public static final int MSG_NOT_VALID_INFO = 30000;
	public static final int MSG_EMPTY_INFO = 40000;
	public static final int MSG_FILE_NOT_FOUND = 50000;
	
	
	private ProgressDialog progressDialog;
	
	private AlertDialog alertDialog = null;
	private AlertDialog.Builder alertDialogBuilder = null;
	/**
	 * Request codes passed to the document picker through SAFalert and matched in onActivityResult
	 * to tell a write pick (42) from a read pick (43).
	 */
	private int WRITE_REQUEST_CODE = 42;
	private int READ_REQUEST_CODE = 43;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = (AppMain) getApplication();

		context = this;

		arraylist.add(String.format("5 %s", getString(R.string.act_setup_preroll_min) ));
		arraylist.add(String.format("10 %s", getString(R.string.act_setup_preroll_min) ));
		arraylist.add(String.format("15 %s", getString(R.string.act_setup_preroll_min) ));
		arraylist.add(String.format("30 %s", getString(R.string.act_setup_preroll_min) ));
		arraylist.add(String.format("60 %s", getString(R.string.act_setup_preroll_min) ));
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.actx_settings);
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		String versionName = "";
		// If the lookup fails, the empty string stays and the label reads just "v.".
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {

		}
		((TextView)findViewById(R.id.Version)).setText(String.format("v.%s", versionName));

		checkFile = settings.getBoolean("checkFile", false);
		useAudio = settings.getBoolean("USE_AUDIO", false);
		usePOSDisplay = settings.getBoolean("USE_POS_DISPLAY", false);
		prerollTime = settings.getInt("PREROLL_TIME", 5);
		usePush = settings.getBoolean("USE_PUSH", false);
		useHiQ = settings.getBoolean("USE_HIQ", false);
		useWideScr = settings.getBoolean("USE_WIDESCR", false);
		useAutoSleep = settings.getBoolean("USE_AUTO_SLEEP", false);
		
		btAutoSleep = (ToggleButton) findViewById(R.id.toggleButton5);
		btPOSDisplay = (ToggleButton) findViewById(R.id.toggleButton3);
		btAudio = (ToggleButton) findViewById(R.id.toggleButton2);
		
		btAudio.setChecked(useAudio);
		btPOSDisplay.setChecked(usePOSDisplay);
		btAutoSleep.setChecked(useAutoSleep);
		
		// Applies keep-screen-on from the stored USE_AUTO_SLEEP value, not from the toggle just
		// set.
		setAutoSleep();

		final ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, arraylist);

		spinner = (Spinner) findViewById(R.id.spinner1);

		int selectedIndex = 0;
		adapter.setDropDownViewResource(R.drawable.spin_dropdown_checked_style);
		spinner.setAdapter(adapter);
		// Picks the label whose leading number equals the stored preroll. For example,
		// PREROLL_TIME 15 matches "15 ..." at index 2. If nothing matches, index 0 (5 minutes)
		// stays selected.
		for (int i = 0; i < arraylist.size(); i++) {
			String[] items = arraylist.get(i).split(" ");
			if (Integer.valueOf(items[0]) == prerollTime)
				selectedIndex = i;
		}
		spinner.setSelection(selectedIndex);
		adapter.notifyDataSetChanged();


		// The import/export row is visible on API 23+ only, and the path text differs for API 29+.
		// Below 23 the row is hidden.
		if (Build.VERSION.SDK_INT >= 29) {
			//안드로이드 10 이상
			findViewById(R.id.ll_importexport).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.txt_savepath)).setText(getString(R.string.act_setup_txt_path) + " Download/MV3000/devlist.fm");
		}
		else if (Build.VERSION.SDK_INT >= 23) {
			//안드로이드 6~9
			findViewById(R.id.ll_importexport).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.txt_savepath)).setText(getString(R.string.act_setup_txt_path) + " MV3000/devlist.fm");
		}
		else {
			//안드로이드 6 미만
			findViewById(R.id.ll_importexport).setVisibility(View.GONE);
		}

		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == MSG_SUCCESS_EXPORT) {
					showProgressiveMsg(false);
					showToastMsg(getString(R.string.msg_setup_success_expt));
				} else if (msg.what == MSG_SUCCESS_IMPORT) {
					showProgressiveMsg(false);
					showToastMsg(getString(R.string.msg_setup_success_impt));
				} else if (msg.what == MSG_NOT_VALID_INFO) {
					showProgressiveMsg(false);
					showToastMsg(getString(R.string.msg_setup_fail_info_not_valid));
				} else if (msg.what == MSG_EMPTY_INFO) {
					showProgressiveMsg(false);
					showToastMsg(getString(R.string.msg_setup_fail_info_empty));
				} else if (msg.what == MSG_FILE_NOT_FOUND) {
					showProgressiveMsg(false);
					showToastMsg(getString(R.string.msg_setup_fail_file_not_found));
				}

			}
		};

		// Opens Act_Envir_Setting on top of this screen.
		findViewById(R.id.ll_envi_set).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), Act_Envir_Setting.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * Returns the handler from the most recent onCreate, and null before any instance has been
	 * created.
	 */
	public static Handler getHandler() { return mHandler; }

	public void onClickHeaderList(View v){
		finish();
	}

	@Override
	protected void onPause() {
		bPause = true;
		super.onPause();
	}
	
	/**
	 * Writes app.sumDVRListString() to devlist.fm and reports the result through the handler. It
	 * is called from the Timer thread in onClick and from ReadThread; isImport is true only from
	 * ReadThread, so the success toast names import instead of export. An empty list sends
	 * MSG_EMPTY_INFO and writes nothing.
	 */
	public void onExportDevistList(boolean isImport) throws Exception {

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = settings.edit();

		OutputStream saveListQ = null;
		File saveList = null;
		
		String result = app.sumDVRListString();
		if(result.length() <= 0) {
			Message msg = Message.obtain();
			msg.what = MSG_EMPTY_INFO;
			getHandler().sendMessage(msg);
			return;
		}
		// When checkFile is still false and devlist.fm already exists in the STRSAVEPATHQ folder,
		// the write is abandoned and the user is asked to pick that file; the write then continues
		// from onActivityResult. The other false cases and the true case all set the flag and open
		// a stream through makeFileQ.
		if (Build.VERSION.SDK_INT >= 29) { //안드로이드 10 이상
			File file = new File(FileUtils.STRSAVEPATHQ);

			if (!checkFile) {
				if (file.exists()) {
					if (new File(FileUtils.STRSAVEPATHQ + "devlist.fm").exists()) {
						// Posted to mHandler because this runs on a background thread and dialogs
						// must be shown from the UI thread. This path sends no result message, so
						// the progress dialog is hidden here directly.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								showProgressiveMsg(false);
								SAFalert("이전 파일이 있습니다.\n좌측 상단 메뉴를 클릭하시고\n다운로드/MV3000/devlist.fm 파일을 선택해 주세요.", WRITE_REQUEST_CODE);
							}
						});
						return;
					} else {
						checkFile = true;
						editor.putBoolean("checkFile", true);
						editor.commit();

						saveListQ = FileUtils.makeFileQ(context, null);
					}
				} else {
					checkFile = true;
					editor.putBoolean("checkFile", true);
					editor.commit();

					saveListQ = FileUtils.makeFileQ(context, null);
				}
			} else {
				checkFile = true;
				editor.putBoolean("checkFile", true);
				editor.commit();

				saveListQ = FileUtils.makeFileQ(context, null);
			}
		} else {
			saveList = FileUtils.makeFile();
		}

		// getBytes() encodes with the platform default charset.
		if (Build.VERSION.SDK_INT >= 29) { //안드로이드 10 이상
			FileUtils.writeFileQ(saveListQ, result.getBytes(), context);
		} else {
			FileUtils.writeFile(saveList, result.getBytes());
		}


		if (isImport) {
			Message msg = Message.obtain();
			msg.what = MSG_SUCCESS_IMPORT;
			getHandler().sendMessage(msg);
		} else {
			Message msg = Message.obtain();
			msg.what = MSG_SUCCESS_EXPORT;
			getHandler().sendMessage(msg);
		}
	}

	/**
	 * Reads the saved list text and hands it to app.importEncryptDVRList; missing or empty text
	 * ends in MSG_FILE_NOT_FOUND. Below API 29 it reads savePath directly, and a read exception is
	 * printed and leaves the text null.
	 */
	public void onImportDeviceList() throws Exception {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = settings.edit();
		File saveList = new File(savePath);
		String result = null;
		if (Build.VERSION.SDK_INT >= 29) { //안드로이드 10 이상

				File file = new File(FileUtils.STRSAVEPATHQ);

				// Uses the same gate as export. With checkFile false and the old file present, the
				// user is asked to pick it (request 43) and the read continues in
				// onActivityResult. If the folder exists but the file does not, the flag is set
				// and not-found is reported at once.
				if (!checkFile) {
					if (file.exists()) {
						if (new File(FileUtils.STRSAVEPATHQ + "devlist.fm").exists()) {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									showProgressiveMsg(false);
									SAFalert("이전 파일이 있습니다.\n좌측 상단 메뉴를 클릭하시고\n다운로드/MV3000/devlist.fm 파일을 선택해 주세요.", READ_REQUEST_CODE);
								}
							});
							return;
						} else {
							checkFile = true;
							editor.putBoolean("checkFile", checkFile);
							editor.commit();

							Message msg = Message.obtain();
							msg.what = MSG_FILE_NOT_FOUND;
							getHandler().sendMessage(msg);
							return;
						}
					} else {
						checkFile = true;
						editor.putBoolean("checkFile", checkFile);
						editor.commit();

						// prev_uri is assigned only in onActivityResult, so in an instance where
						// nothing has been picked yet it is still null when passed here.
						result = FileUtils.readFileQ(context, prev_uri);
						}
				} else {
					checkFile = true;
					editor.putBoolean("checkFile", checkFile);
					editor.commit();

					result = FileUtils.readFileQ(context, prev_uri);
				}
		} else {
			FileUtils.isExternalStorageWritable(saveList);
			try {
				result = FileUtils.readFile(saveList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if(result == null || result.length() <= 0) {
			Message msg = Message.obtain();
			msg.what = MSG_FILE_NOT_FOUND;
			getHandler().sendMessage(msg);
			return;
		}
		// Reached only with non-empty text.
		app.importEncryptDVRList(result, false);
	}

	/**
	 * The last document URI returned by the picker for either request. It lives only as long as
	 * this activity instance and is reused by later API 29+ imports.
	 */
	Uri prev_uri = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
		super.onActivityResult(requestCode, resultCode, resultData);

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = settings.edit();

		// For a write pick, the picked old document is deleted first and the flag is persisted so
		// later exports skip the prompt. A fresh stream from makeFileQ is then filled by
		// WriteThread off the UI thread.
		if (requestCode == WRITE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			// The URI of the document selected by the user is contained in the
			// returned intent; pull it using resultData.getData().
			Uri uri = null;
			uri = resultData.getData();
			prev_uri = uri;
			checkFile = true;
			DocumentFile.fromSingleUri(this, resultData.getData()).delete();
			editor.putBoolean("checkFile", checkFile);
			editor.commit();

			OutputStream saveListQ = FileUtils.makeFileQ(context,null);

			try {
				new WriteThread(saveListQ).start();
			} catch (Exception e) {
				e.printStackTrace();

				Message msg = Message.obtain();
				msg.what = MSG_EMPTY_INFO;
				getHandler().sendMessage(msg);
			}
		} else if (requestCode == READ_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			// The URI of the document selected by the user is contained in the
			// returned intent; pull it using resultData.getData().
			Uri uri = null;
			uri = resultData.getData();
			prev_uri = uri;
			checkFile = true;
			editor.putBoolean("checkFile", checkFile);
			editor.commit();

			// The text is read on the UI thread before the picked document is deleted, so
			// ReadThread receives the contents and never needs the removed URI.
			String ReadList = FileUtils.readFileQ(context, prev_uri);

			DocumentFile.fromSingleUri(this, resultData.getData()).delete();
			try {
				new ReadThread(ReadList).start();
			} catch (Exception e) {
				e.printStackTrace();

				Message msg = Message.obtain();
				msg.what = MSG_FILE_NOT_FOUND;
				getHandler().sendMessage(msg);
			}
		}
		// Cancelling the picker still sends a code so that the handler hides the progress dialog:
		// a write cancel reports empty info and a read cancel reports file not found. Result codes
		// other than OK and CANCELED send nothing.
		if (requestCode == WRITE_REQUEST_CODE && resultCode == Activity.RESULT_CANCELED) {
			Message msg = Message.obtain();
			msg.what = MSG_EMPTY_INFO;
			getHandler().sendMessage(msg);
		} else if (requestCode == READ_REQUEST_CODE && resultCode == Activity.RESULT_CANCELED) {
			Message msg = Message.obtain();
			msg.what = MSG_FILE_NOT_FOUND;
			getHandler().sendMessage(msg);
		}

	}


	/**
	 * This writes the list taken at run time, not at construction time, so a list that changed in
	 * between is the one exported. Any exception is printed and reported as empty-info.
	 */
	class WriteThread extends Thread {
		OutputStream saveListQ =null;
		WriteThread(OutputStream save) {
			saveListQ = save;
		}
		public void run() {

			try {
				// The dialog was hidden before the picker prompt, so it is shown again through the
				// UI thread while this write runs.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						showProgressiveMsg(true);
					}
				});
				String result = app.sumDVRListString();
				FileUtils.writeFileQ(saveListQ, result.getBytes(), context);

				Message msg = Message.obtain();
				msg.what = MSG_SUCCESS_EXPORT;
				getHandler().sendMessage(msg);

			} catch (Exception e) {
				e.printStackTrace();

				Message msg = Message.obtain();
				msg.what = MSG_EMPTY_INFO;
				getHandler().sendMessage(msg);
			}
		}
	}

	/**
	 * Passing true to onExportDevistList makes a successful run end with MSG_SUCCESS_IMPORT rather
	 * than the export message.
	 */
	class ReadThread extends Thread {
		String ReadList = null;
		ReadThread(String read) {
			ReadList = read;
		}
			public void run() {

				try {

					mHandler.post(new Runnable() {
						@Override
						public void run() {
							showProgressiveMsg(true);
						}
					});
					app.importEncryptDVRList(ReadList, true);
					// The import is followed by a re-export through the stream path. Any exception
					// from either step is printed and reported as not-valid-info.
					onExportDevistList(true);

				} catch (Exception e) {
					e.printStackTrace();

					Message msg = Message.obtain();
					msg.what = MSG_NOT_VALID_INFO;
					getHandler().sendMessage(msg);
				}
			}
		}

	/**
	 * Reads the stored preference rather than the toggle, so an unsaved toggle change has no
	 * effect until it is saved. Auto sleep on clears FLAG_KEEP_SCREEN_ON, and off sets it.
	 */
	public void setAutoSleep() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		if (settings.getBoolean("USE_AUTO_SLEEP", false)) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reapplies the stored keep-screen-on choice each time the screen returns to the
		// foreground.
		bPause = false;
		isStartOtherActivity = false;

		setAutoSleep();
	}
	
	/**
	 * Bound to the export and import buttons. It shows the progress dialog on the UI thread, then
	 * runs the file work on the Timer's own thread. Because the task cancels the timer at the
	 * start of its first run, the body runs once and the 1000 ms period never repeats it.
	 */
	public void onClick(View v) throws Exception {

		showProgressiveMsg(true);

		final int viewId = v.getId();

		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				// On exception, export reports empty info and import reports not-valid info, and
				// each of these also hides the dialog through the handler.
				if (viewId == R.id.btn_export) {
					try {
						onExportDevistList(false);
					} catch (Exception e) {
						e.printStackTrace();

						Message msg = Message.obtain();
						msg.what = MSG_EMPTY_INFO;
						getHandler().sendMessage(msg);
					}
				} else if (viewId == R.id.btn_import) {
					try {
						onImportDeviceList();
					} catch (Exception e) {
						e.printStackTrace();

						Message msg = Message.obtain();
						msg.what = MSG_NOT_VALID_INFO;
						getHandler().sendMessage(msg);
					}
				}
			}
		}, 0, 1000);
	}

	/**
	 * Persists the current toggles and spinner choice, and always writes USE_WIDESCR as true.
	 * Keep-screen-on is set first and cleared only when auto sleep is checked, so the window
	 * matches the toggle at once.
	 */
	public void onClickHeaderSaveSettings(View v){
		
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = settings.edit();

		// 오디오 On/Off
		editor.putBoolean("USE_AUDIO", btAudio.isChecked());

		// POS 표시 On/Off
		editor.putBoolean("USE_POS_DISPLAY", btPOSDisplay.isChecked());


		editor.putBoolean("USE_WIDESCR", true);

		editor.putBoolean("USE_AUTO_SLEEP", btAutoSleep.isChecked());
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (btAutoSleep.isChecked()) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		// If reading the spinner fails, for example with no selection (position -1), PREROLL_TIME
		// is skipped and keeps its stored value, while the other keys are still committed.
		int prerollTimeIdx = 0;
		try {
			prerollTimeIdx = spinner.getSelectedItemPosition();
			String selectedPrerolLTime = arraylist.get(prerollTimeIdx);
			String[] items = selectedPrerolLTime.split(" ");
			prerollTime = Integer.valueOf(items[0]);
			editor.putInt("PREROLL_TIME", prerollTime);
		}catch(Exception e) {}


		editor.commit();
	}

	/**
	 * Makes the same writes as onClickHeaderSaveSettings. It runs from onDestroy, so leaving the
	 * screen saves the toggles even if save was never tapped.
	 */
	private void onSave() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("USE_AUDIO", btAudio.isChecked());
		editor.putBoolean("USE_POS_DISPLAY", btPOSDisplay.isChecked());
		editor.putBoolean("USE_WIDESCR", true);
		editor.putBoolean("USE_AUTO_SLEEP", btAutoSleep.isChecked());
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (btAutoSleep.isChecked()) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		int prerollTimeIdx = 0;
		try {
			prerollTimeIdx = spinner.getSelectedItemPosition();
			String selectedPrerolLTime = arraylist.get(prerollTimeIdx);
			String[] items = selectedPrerolLTime.split(" ");
			prerollTime = Integer.valueOf(items[0]);
			editor.putInt("PREROLL_TIME", prerollTime);
		}catch(Exception e) {}
		
		editor.commit();
		
	}	

	@Override
	protected void onDestroy() {
		onSave();
		super.onDestroy();
	}

	/**
	 * Shows a custom-layout toast with the second text line hidden. Although the duration is
	 * LENGTH_LONG, a Handler on the calling thread cancels it after 1000 ms, so the caller needs a
	 * Looper, as the main-thread handler has.
	 */
	protected void showToastMsg(String msg) {
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View wrapper = inflater.inflate(R.layout.toast_style, null);
		wrapper.findViewById(R.id.msg2).setVisibility(View.GONE);
		final TextView textMsg = (TextView) wrapper.findViewById(R.id.msg);

		final Toast mToast = new Toast(getApplicationContext());
		textMsg.setText(msg);
		mToast.setGravity(Gravity.CENTER_VERTICAL, 0, 50);
		mToast.setDuration(Toast.LENGTH_LONG);
		mToast.setView(wrapper);
		mToast.show();
		new Handler().postDelayed(new Runnable() {
			public void run() {
				mToast.cancel();
			}
		}, 1000);
	}

	/**
	 * true reuses or creates a single non-cancelable spinner dialog. false dismisses it and drops
	 * the reference, so the next true builds a new one. Exceptions are printed and swallowed.
	 */
	public void showProgressiveMsg(boolean isProgress) {
		try {
			if(isProgress) {
				if(progressDialog == null){
					progressDialog = new ProgressDialog(this);
				}
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("Wait...");
				progressDialog.setCancelable(false);

				progressDialog.show();
			} else {
				if(progressDialog != null) {
					progressDialog.hide();
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows at most one prompt at a time: a non-null alertDialog means one is already open, and
	 * the call returns. Confirming opens the system document picker for any type with reqCODE, so
	 * onActivityResult routes the pick to export (42) or import (43). Both buttons clear
	 * alertDialog so the next prompt can open, and any exception while building is swallowed.
	 */
	void SAFalert(String text, int reqCODE) {
		try {
			if (alertDialog != null)
				return;

			alertDialogBuilder = new AlertDialog.Builder(this, R.style.MyAlertDlgStyle);

			alertDialogBuilder.setCancelable(false);
			alertDialogBuilder.setMessage(text);

			alertDialogBuilder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					alertDialog.dismiss();
					alertDialog = null;

					Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					intent.setType("*/*");

					intent.putExtra(Intent.EXTRA_TITLE, "devlist.fm");

					startActivityForResult(intent, reqCODE);
				}
			});
			alertDialogBuilder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					alertDialog.dismiss();
					alertDialog = null;
				}
			});

			alertDialog = alertDialogBuilder.show();
		} catch (Exception e) {

		}
	}



}
