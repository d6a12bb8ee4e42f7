/*
 * Runs one POST on a background thread and reports the decoded image to Act_log_Image_Viewer's
 * handler. init stores the URL, JSON body and credentials. doInBackground first probes the URL
 * and, on a 401, answers an HTTP digest challenge on a fresh connection before sending the JSON. A
 * 200 response is decoded into a Bitmap kept in bmpEvent and sent as MSG_HTTP_OK; most other
 * outcomes send MSG_HTTP_FAIL.
 */
package kr.co.telviren.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import com.albroco.barebonesdigest.DigestAuthentication;

import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import kr.co.telviren.lib.Act_View.Act_log_Image_Viewer;

import org.json.JSONObject;

public class HTTPRequest extends AsyncTask<Integer, Integer, Integer>{
	private String userid = "", userpw = "";
	private String strUrl;
	private String strjason;
	private Context context = null;
	private JSONObject jason = null;
	private Bitmap bmpEvent = null;
	private Bitmap image = null;

	private int nPostMessage;

	/**
	 * Captured when the class is initialized, before any doInBackground replaces the process
	 * default, so the nested verifier can still delegate to the platform check.
	 */
	private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

	private int inSampleSize = 0;
	private int desiredWidth;
	private int desiredHeight;

	/**
	 * Matching hostnames must still pass the platform verifier; any other hostname fails without
	 * reaching it.
	 */
	public class NullHostNameVerifier implements HostnameVerifier {
		@Override
		public boolean verify(String hostname, SSLSession session) {
			// accept only the service domain itself or its subdomains
			if(hostname.equals("camera-service.example") || hostname.endsWith(".camera-service.example"))
				return PLATFORM_VERIFIER.verify(hostname, session);
			return false;
		}
	}

	String parse_ipaddr(String strUrl) {
		try {
			int nPos1;
			int nPos2;

			nPos1 = strUrl.indexOf("://") + 3;
			nPos2 = strUrl.indexOf("/", nPos1 + 1);

			String strAddr = strUrl.substring(nPos1, nPos2);
			InetAddress address = InetAddress.getByName(strAddr);
			strAddr = address.getHostAddress();
			if (strAddr != null) {
				strUrl = strUrl.replace(strUrl.substring(nPos1, nPos2), strAddr);
			}
		} catch (UnknownHostException e) {

		}

		return strUrl;
	}

	public Bitmap getEventBmp() {
		return bmpEvent;
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected Integer doInBackground(Integer... params) {
		// Without init there is no URL, so 0 is returned and no handler message is sent.
		if (strUrl == null)
			return 0;
		
		// Sets the default for every HttpsURLConnection created afterwards in the process, not
		// just for this request.
		HttpsURLConnection.setDefaultHostnameVerifier( new NullHostNameVerifier( ) );

		BitmapFactory.Options OriginalOption = new BitmapFactory.Options();

		OriginalOption.inJustDecodeBounds = true;
		OriginalOption.inSampleSize = inSampleSize;

		HttpURLConnection urlConnection = null;

		try {
			URL url = new URL(strUrl);

			urlConnection = (HttpURLConnection) url.openConnection();

			// getResponseCode sends a first request with the default method and no Authorization
			// header; a 401 response carries the digest challenge.
			if (urlConnection.getResponseCode() == 401) {
				DigestAuthentication auth = DigestAuthentication.fromResponse(urlConnection);

				auth.username(userid).password(userpw);

				if (auth.canRespond()) {
					urlConnection.disconnect();
					// A fresh connection is needed because the first one has already sent its
					// request; the digest answer is computed for POST and the URL path, matching
					// the request sent below.
					urlConnection = (HttpURLConnection) url.openConnection();

					urlConnection.setRequestProperty("Authorization", auth.getAuthorizationForRequest("POST", urlConnection.getURL().getPath()));
				}
				else {
					// Credentials that cannot answer the challenge end the task here with a
					// failure message and result 0.
					Message msgFail = Message.obtain();
					msgFail.what = Act_log_Image_Viewer.MSG_HTTP_FAIL;
					Act_log_Image_Viewer.getHandler().sendMessage(msgFail);
					return 0;
				}
			}

			urlConnection.setDoOutput(true);
			urlConnection.setRequestMethod("POST");
			urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			OutputStreamWriter requ = new OutputStreamWriter(urlConnection.getOutputStream());

			// jason must be set by init; a null body throws and is reported through the catch as a
			// failure.
			requ.write(jason.toString());
			requ.flush();
			requ.close();

			Log.d("ContentValues", "Request JSON :  " + jason.toString());

			// A non-200 response (a refused digest, no image) ends in the failure message below.
			if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.d("ContentValues", "http response err_code :  " + urlConnection.getResponseCode());

				throw new java.io.IOException("http response " + urlConnection.getResponseCode());
			}

			// decodeStream returns null when the body is not a decodable image, which leads to
			// MSG_HTTP_FAIL.
			bmpEvent = BitmapFactory.decodeStream(urlConnection.getInputStream());

			Message msgHandle = Message.obtain();

			if (bmpEvent != null) {
				msgHandle.what = Act_log_Image_Viewer.MSG_HTTP_OK;
				msgHandle.obj = bmpEvent;
			}
			else
				msgHandle.what = Act_log_Image_Viewer.MSG_HTTP_FAIL;

			Act_log_Image_Viewer.getHandler().sendMessage(msgHandle);

			Log.d("ContentValues", "==finish request http protocol==");

			urlConnection.disconnect();
		} catch (Exception e) {
			e.printStackTrace();

			// Any exception, including the non-200 case, sends MSG_HTTP_FAIL, and the task still
			// returns 1.
			Message msgHandle = Message.obtain();
			msgHandle.what = Act_log_Image_Viewer.MSG_HTTP_FAIL;
			Act_log_Image_Viewer.getHandler().sendMessage(msgHandle);
		} finally {
			if (urlConnection != null)
				urlConnection.disconnect();
		}

		return 1;
	}

	/**
	 * Must run before execute, because doInBackground reads the URL, body and credentials stored
	 * here.
	 */
	public void init(Context context, String strUrl, JSONObject jason, String userid,
			String userpw, int nPostMessage) {
		this.strUrl = strUrl;
		this.jason = jason;
		this.nPostMessage = nPostMessage;
		this.userid = userid;
		this.userpw = userpw;

		this.context = context;

	}

	@Override
	protected void onPostExecute(Integer result) {

	}

	@Override
	protected void onCancelled() {

	}

}
