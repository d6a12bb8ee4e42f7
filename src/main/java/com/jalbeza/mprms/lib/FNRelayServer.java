/*
 * Loads two native libraries once, when the class is first initialized, and exposes a JNI relay,
 * tunnel and P2P service. Each instance calls init() while it is being constructed and keeps the
 * returned native handle in mId, which the handle-taking methods expect. binit records whether
 * both libraries loaded. If loading failed, init() cannot link, so constructing an instance would
 * throw UnsatisfiedLinkError. Relay events reach onRelayEvent, which passes them to the callback
 * set with setRelayCallback.
 */
package com.jalbeza.mprms.lib;

import android.util.Log;

public class FNRelayServer {
	static boolean binit=false;

	static
	{
		try {
			System.loadLibrary("P2PTunnelAPIs");
			// The libraries load in this order; a failure in either one skips binit=true and is
			// only logged.
			System.loadLibrary("FNRelayServer");			
			binit=true;
			Log.d("FNRelayServer", "FNRelayServer : SUCCESS");
		} catch (Throwable e) {
			Log.d("FNRelayServer", "FNRelayServer : "+e.getMessage() );
		}
	}
	public native long init();
	public native void term(long h);
	public native void opentest();
	public native void opentest2();
	public native int startService(long h, String dst, int dstport);
	public native int startService2(long h, String dst, int dstport, boolean p2p, int logport);
	public native void stopService(long h);
	public native boolean isRunning(long h);
	public native void setWebPort(long h, int req, int res);
	public native int getWebPort(long h);
	public native int startTunnel(long h, String serv, int servport, int localport);
	public native void stopTunnel(long h);
	public native int getTunnelLocalPort();
	public static native int InitIOTC(int logport);
	public static native int DeinitIOTC();
	public static native int InitP2PAgent(int wanport);
	public static native int DeinitP2PAgent();
	public int mNatType=0;
	public NxRelayCallback mNxRelayCallback=null;
	public NxNetCallback mNxCallback=null;
	private int mHandle=0;
	// native handle, created after the other fields are initialized
	public long mId = init();
	
	public void setCallback(NxNetCallback cb)
	{
		mNxCallback = cb;
	}		
	public interface NxRelayCallback {
		public abstract void onRelayEvent(int evt, int nat, int code);
	}
	public void setRelayCallback(NxRelayCallback cb)
	{
		mNxRelayCallback = cb;
	}	
	/**
	 * Forwards the event to the relay callback first, so with no callback set only the logging
	 * runs. Event 3 logs the connect mode for nat values 0 to 2, event 2 logs speed-test stages
	 * for nat values 1 to 4, and every event gets the generic line.
	 */
	public void onRelayEvent(int evt, int nat, int code)
	{
		if(mNxRelayCallback!=null)
			mNxRelayCallback.onRelayEvent(evt, nat, code);

		if(evt==3)
		{
			switch(nat) {
				case 0:
					Log.d("FNRelayServer", "P2P MODE : "+"P2P_MODE"+" CONNECT");
					break;
				case 1:
					Log.d("FNRelayServer", "P2P MODE : "+"RELAY_MODE"+"  CONNECT");
					break;
				case 2:
					Log.d("FNRelayServer", "P2P MODE : "+"LAN_MODE"+" CONNECT");
					break;
			}
		}

		Log.d("FNRelayServer",  String.format("onRelayEvent [cmd:%d,  param:%d, param2:%d]", evt, nat, code));

		if(evt==2)
		{
		    switch(nat)
			{
			case 1:
				Log.d("FNRelayServer","SPEED TEST 2 - P2P Agent connect");		
				break;
			case 2:
				Log.d("FNRelayServer","SPEED TEST 3 - RDT Create");
				break;
			case 3:
				Log.d("FNRelayServer","SPEED TEST 13 - RDT Destroy");		
				break;
			case 4:
				Log.d("FNRelayServer","SPEED TEST 14 - P2P Agent Disconnect");		
				break;
			}				
		}
	}
}
