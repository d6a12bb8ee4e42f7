/*
 * Shows the web page served by a stored device inside a full-screen WebView. On a fresh start it
 * reads a device id from the intent, builds an http address from that device's stored IP and web
 * port in an AsyncTask, and loads the address once the task finishes. The WebView runs JavaScript,
 * keeps every link inside itself, and exposes a bridge named "android" whose calls are passed to
 * the main thread. Header buttons lock the orientation or close the screen with a result code, and
 * onDestroy clears the cache, the history and all cookies, then cancels the task.
 */
package kr.co.telviren.lib.Act_View;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import kr.co.telviren.lib.AppMain;
import kr.co.telviren.lib.R;
import kr.co.telviren.lib.lib_Result_Code;

public class Act_WebSetup extends Activity {
    /**
     * Stays -1 when the intent carries no "DVRID" extra, and connect looks up the device by this
     * id.
     */
    private int dvrId = -1;
    protected AppMain app;
    Handler mHandler;

    private WebView wvNetSetup;
    private RequestDDNSTask reqTask = null;

    protected String url = "";
    private boolean screenLock = false;

    private ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            app = (AppMain) this.getApplication();
            dvrId = getIntent().getIntExtra("DVRID", -1);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.actx_websetup);

            progress = findViewById(R.id.web_progress);
            initWebView();

            // The address is built and loaded only on a fresh start; after recreation the WebView
            // is restored from the bundle instead, so the page is not requested again.
            if (savedInstanceState == null) {
                reqTask = new RequestDDNSTask();
                reqTask.execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initWebView(){
        wvNetSetup = findViewById(R.id.wvNetSetup);

        wvNetSetup.getSettings().setJavaScriptEnabled(true);
        wvNetSetup.setWebChromeClient(new HelloWebChromeViewClient());
        wvNetSetup.setWebViewClient(new HelloWebViewClient(this));
        wvNetSetup.getSettings().setBuiltInZoomControls(true);
        wvNetSetup.getSettings().setSupportZoom(true);
        wvNetSetup.getSettings().setUseWideViewPort(true);
        wvNetSetup.getSettings().setLoadWithOverviewMode(true);

        // Page scripts reach the methods of AndroidBridge that are marked with JavascriptInterface
        // through the global object named android.
        wvNetSetup.addJavascriptInterface(new AndroidBridge(), "android");
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the WebView's back and forward state in the same bundle whose presence makes
        // onCreate skip the reload.
        wvNetSetup.saveState(outState);
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        url = savedInstanceState.getString("url");
        wvNetSetup.restoreState(savedInstanceState);
    }



    private class HelloWebViewClient extends WebViewClient {
        public Act_WebSetup webview;

        public HelloWebViewClient(Act_WebSetup webview) {
            this.webview = webview;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            // On a load error the view steps back one page if it has history, then shows an empty
            // HTML document in place of the WebView's built-in error page.
            if (view.canGoBack()) {
                view.goBack();
            }

            // 기본 에러메시지가 나타나는 것을 막습니다
            view.loadData("", "text/html", "UTF-8");
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // The default implementation cancels the load on certificate errors
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the url here and returning true keeps each navigation inside this WebView
            // instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        // 페이지가 완전히 로딩된 이후에 호출된다.
        @Override
        public void onPageFinished(WebView view, String url) {
        }
    }

    /**
     * Returns true only when a connected network exists and the site answers HTTP 200 within the
     * 10000 ms connect timeout; a malformed url or any I/O failure gives false, and the connection
     * is always released in finally. It does blocking network I/O, so Android rejects a call on
     * the main thread.
     */
    public boolean isOnline(String siteUrl) {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if ((ni == null) || (!ni.isConnected())) {
            return false;
        }
        HttpURLConnection urlc = null;
        try
        {
            urlc = (HttpURLConnection)new URL(siteUrl).openConnection();
            urlc.setConnectTimeout(10000);
            urlc.connect();
            if (urlc.getResponseCode() == 200) {
                return true;
            }
        }
        catch (MalformedURLException e1)
        {
            e1.printStackTrace();
        }
        catch (IOException e2)
        {
            e2.printStackTrace();
        }
        finally
        {
            if (urlc != null) {
                urlc.disconnect();
            }
        }
        return false;
    }

    private class HelloWebChromeViewClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        wvNetSetup.clearCache(true);          // 캐쉬 제거
        wvNetSetup.clearHistory();            // 히스토리 제거
        clearCookies(getApplicationContext());


        // reqTask stays null when the activity was recreated from saved state, and the catch
        // absorbs the exception that stop then raises.
        try {
            reqTask.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    public static void clearCookies(Context context) {
        // From API 22 the cookies are removed asynchronously with no callback and flush writes the
        // change to storage; older versions need a CookieSyncManager created first, and sync
        // pushes the removal to storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }


    /**
     * Closes without calling setResult, so the caller receives RESULT_CANCELED.
     */
    public void onClickLeftButton(View v) {
        finish();
    }

    public void onClickHeaderLock(View v) {
        final Configuration configuration = getResources().getConfiguration();
        // The first press pins the current orientation, for example a device held sideways locks
        // to landscape; the next press returns to unspecified so the screen rotates again.
        // setSelected mirrors the lock state on the button.
        if (!screenLock) {
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            screenLock = true;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            screenLock = false;
        }

        v.setSelected(screenLock);
    }

    private String connect() {
        try {
            url = String.format("http://%s:%d/index.html", app.db.lib_DeviceList.getDVR(dvrId).siteIP, app.db.lib_DeviceList.getDVR(dvrId).webPort);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    // 네트워크 에러 처리
    public void FuncNetError() {
    }

    private final Handler handler1 = new Handler();
    private class AndroidBridge
    {
        @JavascriptInterface
        public void viewSource(final String source) { // must be final
            // JavaScript interface calls arrive on a WebView background thread, so the check is
            // posted to handler1, which is created on the main thread along with the activity.
            handler1.post(new Runnable() {
                @Override
                public void run() {
                    Log.d("소스..>> ",source);

                    // Any page source that contains the text "Not Found" is handled as a network
                    // error.
                    if( source.indexOf("Not Found") > -1 ) {
                        FuncNetError();
                    }
                }
            });
        }
    }

    /**
     * doInBackground only formats the address from stored data; loadUrl has to run on the UI
     * thread, so it waits for onPostExecute. If stop cancels the task first, AsyncTask skips
     * onPostExecute and nothing is loaded.
     */
    private class RequestDDNSTask extends AsyncTask<Void, Void, Void> {
        String uri;
        @Override
        protected Void doInBackground(Void... params) {
            uri = connect();
            return null;
        }

        // 백그라운드 작업이 끝난 후 UI 작업을 진행
        @Override
        protected void onPostExecute(Void result) {
            wvNetSetup.loadUrl(uri);
        }

        public void stop() {
            cancel(true);
        }
    }

    @Override
    public void onBackPressed() {

        // Act_User_Fin goes back to the caller both as the result code and as the "value" extra,
        // and it is set before finish so the caller receives it.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("value", lib_Result_Code.Act_User_Fin);
        setResult(lib_Result_Code.Act_User_Fin, returnIntent);
        finish();

        super.onBackPressed();
    }

    public void onClickHeaderList(View v) {

        // Returns the same result as the back key, but closes through finish alone.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("value", lib_Result_Code.Act_User_Fin);
        setResult(lib_Result_Code.Act_User_Fin, returnIntent);
        finish();
    }
}
