/*
 * Connects to a recorder either over a TCP socket or, when the address is a 20-character string
 * with no dot, over an IOTC/RDT peer-to-peer session, and reports everything it receives through a
 * PacketSource_Listener. connect() starts a connect thread and a one-second watchdog timer; the
 * connect thread starts the send thread, resolves DDNS host names, opens the link and then starts
 * the receive thread. Every request method encodes one packet into a byte array, appends it to
 * Send_Info_List and notifies that list, and the send thread writes the queued packets in order.
 * The receive thread reads a header and payload per message, branches on the result code and
 * packet ID, updates the shared lib_DeviceInfo and capability flags, and can queue follow-up
 * requests itself, as in the login handshake bypass, then public info, then login. cleanAll()
 * clears the loop flags, cancels the timers, closes the link and joins the worker threads.
 */
package kr.co.telviren.lib.network;

import android.util.Log;

import com.lib.core.protocol.mFocusRecv_Packet;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.RDTAPIs;
import com.tutk.IOTC.St_RDT_Status;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.telviren.lib.codec.error.mFocusError;
import kr.co.telviren.lib.lib_DeviceInfo;
import kr.co.telviren.lib.nLoginStatus;
import kr.co.telviren.lib.source.AudioPacket;
import kr.co.telviren.lib.source.MetaPacket;
import kr.co.telviren.lib.source.POSPacket;
import kr.co.telviren.lib.source.PacketSource;
import kr.co.telviren.lib.source.PacketSource_Listener;
import kr.co.telviren.lib.source.VideoPacket;
import kr.co.telviren.lib.util.NetworkUtil;

public class NetCore extends PacketSource {
	public static final String DEBUG_TAG = "[FOCUS_NETCORE]";
	/**
	 * Only the sign bit is set, so an event-log response whose nFlag has its top bit set is
	 * reported with last log ID 0, and every other nFlag value passes the response's lLastLogID
	 * through.
	 */
	private static int FLAG_NOMOREDATA_RESP = Integer.MIN_VALUE;

	private lib_DeviceInfo libDeviceInfo;
	private Socket socketConn = null;
	private InputStream input = null;
	private OutputStream output = null;
	/**
	 * Outgoing request queue shared by the request methods (producers) and the send thread
	 * (consumer), and also the monitor used for wait/notify. It stays null until starSend()
	 * creates it, so request methods that check for null do nothing before the first connection.
	 * cleanAll() and starSend() each replace it with a new list.
	 */
	public ArrayList<SendDataInfo> Send_Info_List;

	private PacketSource_Listener packetlistener = null;
	private Thread dataRecvThread = null;
	private Thread dataSendThread = null;
	private Timer checkAliveTimer = null;
	private Thread connectThread = null;
	
	/**
	 * Set by disconnect() and cleared by connect(); while it is true, errors raised by the worker
	 * threads and the watchdog are not passed to the listener.
	 */
	private boolean userDisconnected = false;
	/**
	 * True from connect() until TryConnect() finishes; a second connect() call during that window
	 * returns true at once without starting another attempt.
	 */
	private boolean bTryConnect = false;
	/**
	 * Loop conditions of the receive and send threads; cleanAll() clears both so the loops exit.
	 */
	private boolean bRunDataRecvThread = false;
	private boolean bRunDataSendThread = false;
	private boolean bConnected = false;
	
	/**
	 * Connect and read timeouts, in milliseconds, for the HTTP lookup done by checkDDNS().
	 */
	private final int CHK_DDNS_TIMEOUT = 15 * 1000;
	private final int READ_DDNS_TIMEOUT = 15 * 1000;
	/**
	 * Number of one-second watchdog ticks allowed before a connection timeout is reported; the
	 * error goes out on tick 16, about 16 seconds after connect().
	 */
	public static final int WAIT_CONNETC_TIME = 15;
	

	/**
	 * Channel count used to choose between the 16- and 64-channel packet IDs and as the loop bound
	 * for the per-channel request arrays. It is overwritten by a bypass response, by
	 * requestWitnessLogin(), and is set to 16 when the device rejects the bypass request.
	 */
	private int MAX_CH = 64;
	/**
	 * Capability flags copied from the bypass response; the getters further down return them to
	 * callers.
	 */
	private boolean bDualStream = false;
	private boolean bVODDualStream = false;
	private boolean bVODSync = false;
	private boolean bVODExCtrl = false;
	private boolean bVODMultiSync = false;
	private boolean bRemoteGuardSet = false;

	/**
	 * Whether the next login is the encrypted variant. It is set to true after a public-info reply
	 * and to false when the device rejects the public-info request.
	 */
	private boolean mbEncLogin = false;
	/**
	 * Taken from the bypass response; any non-zero value makes requestLogin() send the versioned
	 * login packet ID whatever the channel count.
	 */
	private int loginVersion = 0;
	
	/**
	 * Codes used only inside checkDDNS() to pick the lookup URL for the matched host suffix.
	 */
	private final int DDNS_FOCUS	= 1;
	private final int DDNS_REALDVR	= 2;
	private final int DDNS_KCE		= 4;
	private final int DDNS_STL		= 5;

	/**
	 * Login state read through getloginstatus(); requestLogin() resets it to idle and a failed
	 * login answer sets it to failed.
	 */
	private int mloginstatus;
	/**
	 * When true, login answers skip copying the camera, record, permission and function masks into
	 * lib_DeviceInfo but recvLogin() is still called.
	 */
	public boolean mbLoginforWitness;
	public boolean readTimeout;

	// P2P
	private boolean m_bP2PConnect = false;
	/**
	 * RDT channel index returned by initIOTCRDT(), or -1 when no channel exists; ReadP2P() and
	 * doClientSend() use it and destroyRDT_ID() resets it.
	 */
	private int m_nRDTIndex = -1;
	/**
	 * IOTC session ID returned by IOTC_Connect_ByUID, or -1 once destroyRDT_ID() has closed the
	 * session.
	 */
	private int m_nSID = -1;

	/**
	 * Static, so every NetCore instance shares the UID last set by connect().
	 */
	public static String m_strUID  = "";
	/**
	 * Result of IOTC_Initialize: 0 means initialized, and only then does unInitIOTCRDT() release
	 * the libraries; connect() sets -1 and unInitIOTCRDT() sets -13 after release.
	 */
	public static int ms_nIOTCInit= -13;

	boolean m_bStopedP2PSessn = true;

	// Store data received at P2P.
	public byte[] byRecevdData = null;
	/**
	 * availableSize and readstart, with byRecevdData above, are reset to empty by initP2P() and
	 * cleanAll().
	 */
	public int availableSize = 0;  // cache data size
	public int readstart = 0; // read offset in the cache

	private boolean isheader = true;

	// Requested date
	public int mReqDate = 0;
	/**
	 * Oldest recording date from the last dynamic-info reply; requestOldestRecDate() returns it
	 * without sending anything, so it reads 0 until that reply arrives.
	 */
	public int mnOldestDate = 0;
	/**
	 * Kind of the most recent record-time request: 0 or 1 from requestRecordTime(), 2 from
	 * requestIntelliSearchInfo(). The two requests share one reply ID, so the receive thread reads
	 * this field to choose the parser, and a later request of another kind changes how an earlier
	 * pending reply is parsed.
	 */
	private int mnreqRecTimeType = 0;

	/**
	 * Watchdog started by connect(); it is cancelled when a login answer succeeds, when most
	 * errors are reported, and by cleanAll().
	 */
	private Timer checkConnectTimer = null;
	private TimerTask mTask = null;

	/**
	 * First eight decimal digits of the last extended event-log request's start value; when the
	 * device rejects the extended request, the receive thread sends a plain event-log request with
	 * this value.
	 */
	public int reqEventDate = 0; // requested event-log date

	// parser for live stream packets
	mFocusRecv_Packet mRespPacket = new mFocusRecv_Packet();

	// protocol version sent with the _Ex requests
	public int mVODSync_Vers = 5;

	/**
	 * Starts idle with no queue and no threads; nothing is opened until connect().
	 */
	public NetCore() {
		this.mloginstatus = nLoginStatus.LOGIN_IDLE;		
		this.mbLoginforWitness = false;		
		this.readTimeout = true;
	}

	/**
	 * Runs TryConnect() once on its own thread so connect() returns at once; cleanAll() joins this
	 * thread before it clears the connection fields.
	 */
	class connectThread implements Runnable {
		@Override
		public void run() {
			try {
				TryConnect();
				Thread.sleep(10);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Must be set before connect(), because the watchdog and both worker threads call
	 * packetlistener without checking it for null.
	 */
	@Override
	public void setListener(PacketSource_Listener packetlistener) {
		this.packetlistener = packetlistener;
	}

	/**
	 * Always returns true; connection success or failure arrives later through recvConnect() or
	 * recvError(). The order is: reset flags, pick socket or P2P mode from the address, start the
	 * connect thread, then replace the watchdog.
	 */
	@Override
	public boolean connect(lib_DeviceInfo lib_Device) {
		if(bTryConnect == true) {
			return true;
		}

		userDisconnected = false;
		bTryConnect = true;
		bConnected = false;

		libDeviceInfo = lib_Device;
		m_bP2PConnect = false;

		// A host name or dotted address always takes the socket path; only a 20-character string
		// with no dot is treated as a P2P UID and stored in the static m_strUID.
		if(libDeviceInfo.siteIP.length() == 20 && !libDeviceInfo.siteIP.contains(".")) {
			// A 20-character address without dots is a P2P UID.
			m_bP2PConnect = true;			
			m_strUID = libDeviceInfo.siteIP;
		}

		// Reset before the connect thread starts, so initIOTCRDT() and unInitIOTCRDT() never see
		// state left by an earlier session.
		ms_nIOTCInit  = -1;
		m_nRDTIndex = -1;
		connectThread = new Thread(new connectThread());
		connectThread.start();
		
		// An older watchdog is cancelled first, so only the new task counts ticks for this
		// attempt.
		if(checkConnectTimer != null) {
			checkConnectTimer.cancel();
			mTask = null;
		}		
		checkConnectTimer = null;
		// Counts ticks from zero; on the 16th tick it reports error code 0 and cancels the timer,
		// but only when the user has not disconnected. The counter then goes back to 0, so if
		// disconnect() was called the timer keeps running and re-checks every 16 ticks until
		// cleanAll() cancels it.
		mTask = new TimerTask() {
			int nWaitTime = 0;
			
			public void run() {
				nWaitTime++;
				Log.i(DEBUG_TAG, "-------WaitConnectTime ---TIME[" + nWaitTime + "]");
				if(nWaitTime > WAIT_CONNETC_TIME) {
					mFocusError ei = new mFocusError();
					ei.code = 0;
					if(userDisconnected != true) {
						packetlistener.recvError(ei);
						if(checkConnectTimer != null)
							checkConnectTimer.cancel();
					}

					nWaitTime = 0;
				}
			}
		};
		checkConnectTimer = new Timer();
		// First tick one second after scheduling, then one tick per second.
		checkConnectTimer.schedule(mTask, 1 * 1000, 1 * 1000);
		
		return true;
	}
	
	@Override
	public int getloginstatus() {
		return mloginstatus;
	}

	@Override
	public void setloginstatus(int loginstatus) {
		mloginstatus = loginstatus;
	}

	@Override
	public void CheckReg_MyPhone(String dID) {

		Log.i(DEBUG_TAG, "CheckReg_MyPhone : Device ID : " + dID.length() + " -> " + dID);

		if (Send_Info_List == null) {
			return;
		}

		synchronized(Send_Info_List) {

			SendDataInfo sInfo = null;
			NetRequest_Device_Regcheck rtPacket = new NetRequest_Device_Regcheck();

			rtPacket.deviceID = dID;
			int rtLen = rtPacket.getLength();
			byte[] rtData = new byte[rtLen];
			rtPacket.setPacket(rtData, rtLen);

			sInfo = new SendDataInfo();
			sInfo.reqBuf = rtData;
			sInfo.reqSize = rtLen;

			// The inner block takes the same monitor again, which Java allows because monitors are
			// reentrant, so the add and notify still happen under one lock.
			synchronized(Send_Info_List) {
				Send_Info_List.add(sInfo);
				Send_Info_List.notify();
			}
		}

	}

	/**
	 * Returns the address that a known DDNS service reports for the name, or an empty string when
	 * the name matches no known suffix, the HTTP reply has no positive content length, or the
	 * lookup fails. Suffixes are tried in a fixed order and the first match picks the lookup URL.
	 */
	private String checkDDNS(String compareString) {
		String addr = "";
		int ddns_type = 0;
		boolean bDDNSCheck = false;

		Log.i(DEBUG_TAG, "DDNS_CHK : " + compareString);

		CharSequence _focus_add = (CharSequence)".dna.example";
		// The test is contains(), so the suffix may appear anywhere in the name, while the query
		// string below trims exactly the last 12 or 14 characters. For example "abc.dna.example"
		// (15 characters) becomes mac_addr=abc.
		if(compareString.contains(_focus_add.subSequence(0, 12))) {
			bDDNSCheck = true;
			ddns_type = DDNS_FOCUS;
		}

		if(bDDNSCheck == false) {
			_focus_add = (CharSequence)".dnb.example";
			if(compareString.contains(_focus_add.subSequence(0, 12))) {
				bDDNSCheck = true;
				ddns_type = DDNS_REALDVR;
			}
		}
		if(bDDNSCheck == false) {
			_focus_add = (CharSequence)".dnc.example";
			if(compareString.contains(_focus_add.subSequence(0, 12))) {
				bDDNSCheck = true;
				ddns_type = DDNS_KCE;
			}
		}
		if(bDDNSCheck == false) {
			_focus_add = (CharSequence)".ddnsd.example";
			if(compareString.contains(_focus_add.subSequence(0, 14))) {
				bDDNSCheck = true;
				ddns_type = DDNS_STL;
			}
		}

		if(bDDNSCheck == false) {
			Log.i(DEBUG_TAG, "##[Check_DDNS]  [%s] is not DDNS Address" + compareString);
			return addr;
		}

		URL url_ddns = null;
		URLConnection uConn = null;
		InputStream iStr = null;

		String ddns_str = "";
		switch(ddns_type) {
		case DDNS_FOCUS:
			// Each case strips its suffix's length (12, or 14 for the last suffix) and sends the
			// remaining prefix as the mac_addr query parameter.
			ddns_str = String.format("http://dna.example:80/req_ip.asp?mac_addr=%s", compareString.substring(0, compareString.length() - 12));
			break;
		case DDNS_KCE:
			ddns_str = String.format("http://dnc.example:10000/req_ip.asp?mac_addr=%s", compareString.substring(0, compareString.length() - 12));
			break;
		case DDNS_REALDVR:
			ddns_str = String.format("http://dnb.example:8245/req_ip.asp?mac_addr=%s", compareString.substring(0, compareString.length() - 12));
			break;
		case DDNS_STL:
			ddns_str = String.format("http://ddnsd.example:8245/req_ip.asp?mac_addr=%s", compareString.substring(0, compareString.length() - 14));
			break;
		default:
			return addr;
		}

		try {
			url_ddns = new URL(ddns_str);

			uConn = url_ddns.openConnection();
			uConn.setConnectTimeout(CHK_DDNS_TIMEOUT);
			uConn.setReadTimeout(READ_DDNS_TIMEOUT);
			// A missing or zero content length skips the read, and the method returns the empty
			// string, so TryConnect() keeps the original name.
			int nDataLen = uConn.getContentLength();

			if(nDataLen > 0) {
				// One extra byte is allocated and the body is taken from a single read() call,
				// then turned into a String with the platform default charset.
				byte[] new_addr = new byte[nDataLen + 1];

				iStr = uConn.getInputStream();				
				iStr.read(new_addr);

				String ip_addr = new String (new_addr);

				int ddns_idx = 0;
				// The address is the text between the 12-character marker "[[DDNS_REQIP" and the
				// next "]]"; for a body "[[DDNS_REQIPhost]]" the result is "host". If either
				// marker is missing, the empty string is returned.
				ddns_idx = ip_addr.indexOf("[[DDNS_REQIP");
				if(ddns_idx >= 0) {
					String strIP = ip_addr.substring(ddns_idx + 12);
					int end_idx = 0;
					end_idx = strIP.indexOf("]]");
					if(end_idx >= 0) {
						strIP = strIP.substring(0, end_idx);
						addr = strIP;
					}
				}
				if(iStr != null) {
					iStr.close();
				}
			}						

		}catch(Exception e) {
			// Any failure is only logged; the stream is closed if it was opened and the method
			// returns whatever addr holds, normally the empty string.
			e.printStackTrace();
			Log.i(DEBUG_TAG, "DDNS Check : URL Error");
			try {
				if(iStr != null) iStr.close();
			} catch(Exception ce) {
			}
		}				

		return addr;
	}

	/**
	 * Queues an attach request carrying the registration name and device ID; the device answers
	 * through recvRespDeviceAttach(true or false).
	 */
	@Override
	public void Attach_MyPhone(String mName, String mId) {
		if(Send_Info_List == null) {
			return;
		}

		Log.i(DEBUG_TAG, "Attach_MyPhone : regName : " + mName + ", DeviceID : " + mId);

		NetRequest_Device_Attach nPacket = new NetRequest_Device_Attach();
		nPacket.regName = mName;
		nPacket.deviceID = mId;

		int pLen = nPacket.getLength();
		byte[] pData = new byte[pLen];
		nPacket.setPacket(pData, pLen);

		SendDataInfo sInfo = new SendDataInfo();
		sInfo.reqBuf = pData;
		sInfo.reqSize = pLen;

		synchronized (Send_Info_List) {
			Send_Info_List.add(sInfo);
			Send_Info_List.notify();
		}
	}

	/**
	 * Queues a detach for one device ID; the answer arrives through recvRespDeviceDetach().
	 */
	@Override
	public void Detach_MyPhone(String mId) {

		if(Send_Info_List == null) {
			return;
		}

		Log.i(DEBUG_TAG, "Detach_MyPhone : DeviceID : " + mId);

		NetRequest_Device_Detach nPacket = new NetRequest_Device_Detach();
		nPacket.deviceID = mId;

		int pLen = nPacket.getLength();
		byte[] pData = new byte[pLen];
		nPacket.setPacket(pData, pLen);

		SendDataInfo sInfo = new SendDataInfo();
		sInfo.reqBuf = pData;
		sInfo.reqSize = pLen;

		synchronized (Send_Info_List) {
			Send_Info_List.add(sInfo);
			Send_Info_List.notify();
		}		
	}

	/**
	 * Queues a request to detach every registered device; the answer arrives through
	 * recvRespDeviceDetachAll().
	 */
	@Override
	public void requestDevice_Detach_All() {

		if(Send_Info_List == null) {
			return;
		}

		NetRequest_Device_Detach_All nPacket = new NetRequest_Device_Detach_All();

		int pLen = nPacket.getLength();
		byte[] pData = new byte[pLen];
		nPacket.setPacket(pData, pLen);

		SendDataInfo sInfo = new SendDataInfo();
		sInfo.reqBuf = pData;
		sInfo.reqSize = pLen;

		synchronized (Send_Info_List) {
			Send_Info_List.add(sInfo);
			Send_Info_List.notify();
		}

		Log.i(DEBUG_TAG, " ===Device Detach All=== ");
	}

	/**
	 * Queues a heartbeat whose reply triggers recvCheckAlive(). Unlike the other request methods
	 * it has no null check, so it must only be called after starSend() has created the queue; with
	 * a null list the synchronized statement throws NullPointerException.
	 */
	@Override
	public void requestCheckAlive() {

		// Alive Check signal
		NetRequest_HeartBeat heartBeat = new NetRequest_HeartBeat();
		final int pLen = heartBeat.getLength();
		final byte[] pData = new byte[pLen];
		heartBeat.setPacket(pData, pLen);

		SendDataInfo sInfo = new SendDataInfo();
		sInfo.reqBuf = pData;
		sInfo.reqSize = pLen;

		synchronized (Send_Info_List) {
			Send_Info_List.add(sInfo);
			Send_Info_List.notify();
		}
	}

	/**
	 * One queued packet; the send thread writes the first reqSize bytes of reqBuf.
	 */
	class SendDataInfo {
		public byte[] reqBuf=null;
		public int reqSize = 0;
	}

	/**
	 * The flag is set before cleanup, so errors that the worker threads raise while the link is
	 * being torn down are not reported to the listener.
	 */
	@Override
	public boolean disconnect() {
		userDisconnected = true;
		return cleanAll();
	}

	/**
	 * Acts only while connected or connecting and always returns true. Clearing the flags first
	 * and then notifying the queue lets a waiting send thread wake, see its flag cleared and exit.
	 * Closing the socket makes a blocked read in the receive thread throw, which ends that loop.
	 * It joins the connect and receive threads, so it must not be called from either of them,
	 * because joining the current thread never returns.
	 */
	@Override
	public boolean cleanAll() {
		if(bConnected == true || bTryConnect == true) {			
			bRunDataRecvThread = false;
			bRunDataSendThread = false;
			bTryConnect = false;
			bConnected = false;

			try {
				// If the queue is still null, the synchronized statement throws
				// NullPointerException, which is caught here so cleanup goes on.
				synchronized(Send_Info_List) {
					Send_Info_List.notify();
				}
			}catch(Throwable e) {
				e.printStackTrace();
			}

			if(checkAliveTimer != null) {
				checkAliveTimer.cancel();				
			}
			checkAliveTimer = null;

			if(checkConnectTimer != null) 
				checkConnectTimer.cancel();

			mTask = null;
			checkConnectTimer = null;


			// The RDT channel and IOTC session are released before the libraries are
			// de-initialized, and only in P2P mode.
			if (m_bP2PConnect==true) {				
				destroyRDT_ID(m_nRDTIndex);

				unInitIOTCRDT();
				bTryConnect = false;
				m_bP2PConnect = false;						
			}

			try {
				// Closing the socket unblocks a read in recvData(); when cleanAll() runs without
				// disconnect(), that read failure is reported to the listener as error code 2.
				if(socketConn != null) {
					socketConn.close();
				}							
			}catch(Throwable e) {
			}		
			if(Send_Info_List != null) {
				synchronized(Send_Info_List) {
					Send_Info_List.clear();
				}
				// A new empty list replaces the old one, so request methods called later queue
				// into it without failing, although no thread drains it until the next starSend().
				Send_Info_List = new ArrayList<SendDataInfo>();
			}

			if(dataSendThread != null && dataSendThread.isAlive()) {
				dataSendThread.interrupt();
				dataSendThread = null;
			}		

			// Waits for TryConnect() to finish, which can take up to the DDNS timeouts plus the
			// 10-second socket connect timeout.
			if(connectThread != null) {
				try {
					connectThread.join();
				}catch(Throwable e) {
					e.printStackTrace();
				}
				connectThread = null;
			}

			if(dataRecvThread != null) {
				try {
					dataRecvThread.join();
				}catch(Throwable e) {
					e.printStackTrace();
				}
				dataRecvThread = null;
			}


			// After the joins no worker thread uses these fields, so they are cleared for the next
			// connect().
			if(socketConn != null) socketConn = null;

			if(byRecevdData != null) byRecevdData = null;

			if(input != null) input = null;
			if(output != null) output = null;		

			availableSize = 0;
			readstart = 0;

		}
		return true;
	}

	/**
	 * Receive loop; run() reads either a stream of arbitrary RDT chunks in P2P mode or exact
	 * header and payload lengths from the socket.
	 */
	class dataRecvThread implements Runnable {

		/**
		 * Timeout in milliseconds passed to every RDT_Read call.
		 */
		int RDT_WAIT_TIMEMS = 2000;

		/**
		 * Fills data with exactly dataSize bytes by repeated reads, for example a 12-byte header
		 * read as 5 and then 7 bytes. Returns -1 on end of stream or on an exception, reporting
		 * error code 2 unless the user disconnected. Returns 0 when the buffer is full and also
		 * when the stop flag ends the loop early with the buffer only partly filled. A socket read
		 * timeout surfaces here as an exception.
		 */
		protected int recvData(byte[] data,int dataSize) {
			int receivedSize=0;
			int available = dataSize;

			while(bRunDataRecvThread != false) {
				int nRead;
				try {										
					nRead = input.read(data, receivedSize, available);

				}catch(Exception e) {
					e.printStackTrace();
					if(userDisconnected != true) {
						mFocusError eb = new mFocusError();
						eb.code = 2;
						if(userDisconnected != true) {
							packetlistener.recvError(eb);
							if(checkConnectTimer != null) checkConnectTimer.cancel();
						}

					}

					return -1;
				}
				if(nRead < 0) {
					return -1;
				}
				receivedSize += nRead;
				available = available - nRead;
				if(receivedSize >= dataSize) break;
			}
			return 0;
		}

		/**
		 * Reads up to size bytes from the RDT channel and returns the number of bytes read. A
		 * negative RDT_Read result ends the loop and returns the bytes gathered so far, which can
		 * be 0. Each pass asks only for the bytes still missing, for example 300 and then 724 of
		 * 1024.
		 */
		protected int ReadP2P (byte[] data, int size) {
			// Exit if there was any problem in the previous step.
			if(m_nRDTIndex < 0) {
				// -1 means initIOTCRDT() did not create a channel, so there is nothing to read
				// from.
				return -1;
			}
			int nlen = 0;
			do {
				byte[] chunk = new byte[size - nlen];
				int nReadSize = RDTAPIs.RDT_Read(m_nRDTIndex, chunk, size - nlen, RDT_WAIT_TIMEMS);
				 if(nReadSize < 0) {
					Log.i(DEBUG_TAG, "###  Read P2p Error = " + nReadSize);
					return nlen;
				 }
				 System.arraycopy(chunk, 0, data, nlen, nReadSize);
				 nlen += nReadSize;
			} while(m_nRDTIndex > 0 && nlen < size);
			return nlen;
		}

		/**
		 * Sleeps and swallows an interrupt, so an interrupt does not stop the polling loop; only
		 * the run flag does.
		 */
		public void _sleep_(int time) {
			try {
				Thread.sleep(time);
			}catch(InterruptedException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Runs until bRunDataRecvThread is cleared, a read fails, or an oversized or refused
		 * message ends the thread. In both modes a result of 1 means success and goes to the
		 * success dispatch; any other result goes to the error handlers.
		 */
		@Override
		public void run() {

			byte[] data = new byte[1024];
			byte[] ndData;
			byte[] ndBuffer = new byte[12];
			int dataLen = 0;
			NetHdr_Packet ndPacket = new NetHdr_Packet();

			// RDT data arrives in chunks that need not line up with messages, so the bytes of an
			// unfinished message are kept in ndBuffer_p2p and placed before the next chunk.
			// headerbit says whether the next bytes are a 12-byte header (true) or the payload of
			// the header already parsed in ndPacket (false).
			if (m_bP2PConnect==true) {
				boolean headerbit = true;
				byte[] ndBuffer_p2p = null;
				int ndBufferLen = 0;

				while(bRunDataRecvThread != false) {
					// wait until data arrives at the terminal.
					St_RDT_Status status = new St_RDT_Status();
					// Polls every 10 ms until the receive queue holds data or the thread is told
					// to stop.
					while (bRunDataRecvThread != false) {
						_sleep_(10);
						int nRet = RDTAPIs.RDT_Status_Check(m_nRDTIndex, status);
						if (nRet >= 0) {
							if (status.BufSizeInRecvQueue>0)
								break;
						}
					}

					// Asks for at most 1024 bytes; fewer come back when RDT_Read fails part way.
					dataLen = ReadP2P(data, 1024);

					// leftover bytes of the previous read come first
					byte[] recvBuf;
					// Leftover bytes come first, for example 5 saved bytes plus 1024 new ones make
					// a 1029-byte buffer.
					if (ndBuffer_p2p!=null) {
						recvBuf = new byte[dataLen + ndBufferLen];
						System.arraycopy(ndBuffer_p2p, 0, recvBuf, 0, ndBufferLen);
						System.arraycopy(data, 0, recvBuf, ndBufferLen, dataLen);
						dataLen = dataLen + ndBufferLen;
						ndBuffer_p2p = null;
					} else {
						recvBuf = new byte[dataLen];
						System.arraycopy(data, 0, recvBuf, 0, dataLen);
					}

					if (bRunDataRecvThread==false)
						return;

					ndData = null;
					int cnt = 0;
					// cnt is the read offset into recvBuf and dataLen the bytes left after it. For
					// a 1029-byte buffer whose first header declares 100 payload bytes: after the
					// header cnt is 12 and dataLen 1017, after the payload cnt is 112 and dataLen
					// 917, and the loop starts again with the next header.
					while(dataLen >= 12) {
						if (headerbit==true) {
							System.arraycopy(recvBuf, cnt, ndBuffer, 0, 12);

							ndPacket.parseData(ndBuffer);

							// A declared payload above 2 MiB is reported as error code 1 and ends
							// the thread; the socket path allows up to 8 MiB.
							if(ndPacket.mAppedDataLen > 2 * 1024 * 1024) {
								mFocusError infoex = new mFocusError();
								infoex.code = 1;
								if(userDisconnected != true) {
									packetlistener.recvError(infoex);
									if(checkConnectTimer != null) checkConnectTimer.cancel();
								}
								return;
							}

							dataLen -= 12;
							cnt += 12;
							headerbit = false;
						}

						// Only part of the payload is here, so the remaining bytes are saved with
						// headerbit still false and the already-parsed header is reused when the
						// next chunk arrives.
						if (ndPacket.mAppedDataLen > dataLen) { // only part of the new data received
							ndBuffer_p2p = new byte[dataLen];
							System.arraycopy(recvBuf, cnt, ndBuffer_p2p, 0, dataLen);
							ndBufferLen = dataLen;
							break;
						}

						if(ndPacket.mAppedDataLen > 0 && headerbit == false) {
							ndData = new byte[ndPacket.mAppedDataLen];
							System.arraycopy(recvBuf, cnt, ndData, 0, ndPacket.mAppedDataLen);
							dataLen -= ndPacket.mAppedDataLen;
							cnt += ndPacket.mAppedDataLen;
						}

						// Any result other than 1 goes to the error handlers below and is not
						// dispatched as a success.
						int mResult	= ndPacket.mResult;
						if (mResult != 1) {

								if(ndPacket.mPacketID == -1432354814 && ndPacket.mResult == -267452415) { // Version is incorrect.
									mbEncLogin = false;
									requestLogin(mbEncLogin);
								}

								if(ndPacket.mPacketID == -1427111936) {
									int result = ndPacket.mResult;
								}

								// A rejected last-record request is still answered, with both
								// values 0.
								if(ndPacket.mPacketID == -1410334719 && ndPacket.mResult == -267452415) {
									int dmYear = 0;
									int dmMonth = 0;

									packetlistener.recvLastRecDateTime(dmYear, dmMonth);
								}

								// A failure of any of the three login answers sets the status to
								// failed and reports code 4 or 5 for two specific result codes,
								// otherwise code 3.
								if(ndPacket.mPacketID == -1442840575 || ndPacket.mPacketID == -1432354812 || ndPacket.mPacketID == -1398800379) {
									Log.i(DEBUG_TAG, "id_answer_login Fail");
									if(userDisconnected != true) {
										mFocusError ei = new mFocusError();
										if(ndPacket.mResult == -268369919) ei.code = 4;
										else if(ndPacket.mResult == -268369917) ei.code = 5;
										else ei.code = 3;
										mloginstatus = nLoginStatus.LOGIN_FAIL;

										if(userDisconnected != true) {
											packetlistener.recvError(ei);
											if(checkConnectTimer != null) 
												checkConnectTimer.cancel();
										}
									}									
								}

								// For these result codes the first payload byte is the channel
								// number, reported with code 100; log-image answers are left out
								// because they are answered below with a null image.
								if(ndPacket.mPacketID != -1410334708 && (ndPacket.mResult == -267780095 || ndPacket.mResult == -268238847)) {
									byte chno = ndData[0];
									mFocusError cherror = new mFocusError();
									cherror.code = 100;
									packetlistener.recvCHError(cherror, chno);
								}

								// When the device rejects an extended event-log request, the plain
								// event-log request is sent for the remembered date.
								if((ndPacket.mPacketID == -1427111934 || ndPacket.mPacketID == -1427111933) && ndPacket.mResult == -267452415) {
									requestEventLog(reqEventDate);
								}

								if(ndPacket.mPacketID == -1427111932 && ndPacket.mResult == -267452415) {
									Log.i(DEBUG_TAG, "mFocusPacketID.id_answer_log_file_Ex3 unknown==========");
								}

								// This result on live data asks for the next file on the channel
								// given in the first payload byte.
								if(ndPacket.mPacketID == -1442709247 && ndPacket.mResult == -267780090) {
									byte nCH = ndData[0];
									requestNextFile(nCH);
								}

								if(ndPacket.mPacketID == -1442447352) {
									Log.i(DEBUG_TAG, "mFocusPacketID.id_answer_next_data error ==========");
								}

								// The answers below report failure to the same callbacks the
								// success path uses, with false or an empty value, so the listener
								// gets an answer either way.
								if(ndPacket.mPacketID == -1442250752)
								{					
									NetResponse_CH_Close chClose = new NetResponse_CH_Close();
									chClose.parseData(ndData, ndPacket.mAppedDataLen);
									packetlistener.recvRespCloseCH(chClose.chNo);
								}
				    			if(ndPacket.mPacketID == -1442840574) {
				    				NetResponse_CH_Open chOpen = new NetResponse_CH_Open();
				    				chOpen.parseData(ndData, ndPacket.mAppedDataLen);
				    				
				    				packetlistener.recvRespOpenCH(chOpen.chNo, false);
				    			}

				    			if(ndPacket.mPacketID == -1442447351)
				    			{
				    				NetResponse_Randomsearch rndSearch = new NetResponse_Randomsearch();
				    				rndSearch.parseData(ndData, ndPacket.mAppedDataLen);
				    				
				    				packetlistener.recvRespRandomSearch(rndSearch.chNo);
				    			}

				    			if(ndPacket.mPacketID == -1442447355)
				    			{
				    				NetResponse_Fastplay fastplay = new NetResponse_Fastplay();
				    				fastplay.parseData(ndData, ndPacket.mAppedDataLen);
				    				
				    				packetlistener.recvRespPlayFast(fastplay.chNo);
				    			}

				    			if(ndPacket.mPacketID == -1442447353)
				    			{
				    				NetResponse_Normalplay normalplay = new NetResponse_Normalplay();
				    				normalplay.parseData(ndData, ndPacket.mAppedDataLen);
				    				
				    				packetlistener.recvRespPlayNormal(normalplay.chNo);
				    			}
				    			
								if(ndPacket.mPacketID == -1442119679){
									Log.i(DEBUG_TAG, "id_answer_attatch_device : Error");
									packetlistener.recvRespDeviceAttach(false);
								}
								if(ndPacket.mPacketID == -1442119678){
									Log.i(DEBUG_TAG, "id_answer_detach_device : Error");
									packetlistener.recvRespDeviceDetach(false);
								}
								if(ndPacket.mPacketID == -1442119423){
									Log.i(DEBUG_TAG, "id_answer_detach_device : Unknown Protocol");
									packetlistener.recvRespDeviceDetachAll(false);
								}
								if(ndPacket.mPacketID == -1442119424){
									Log.i(DEBUG_TAG, "id_answer_chk_reg_device : Error");
									packetlistener.recvRespDeviceRegCheck(false, "");
								}
								if(ndPacket.mPacketID == -1410334708 && ndPacket.mResult == -267780095 ) {
									packetlistener.recvLogImage(0, 0, null);
								}

								// After an error answer, any bytes still in the chunk are saved as
								// a new header start and parsed after the next read instead of in
								// this pass.
								if(dataLen > 0) {
									ndBuffer_p2p = new byte[dataLen];
									System.arraycopy(recvBuf, cnt, ndBuffer_p2p, 0, dataLen);
									ndBufferLen = dataLen;
									headerbit = true;
									break;
								}							
							} else {				

								// Successful answers are dispatched by packet ID; IDs not listed
								// are ignored.
								switch(ndPacket.mPacketID) {
								case -1442840575: // login
								case -1432354812: // encrypted login
								{
									Log.i(DEBUG_TAG, "id_answer_login Success");

									// A witness login leaves lib_DeviceInfo as it is and only
									// reports recvLogin().
									if(mbLoginforWitness!=true){ 
										NetResponse_Login login = new NetResponse_Login();
										login.parseData(ndData, ndPacket.mAppedDataLen);

										libDeviceInfo.SetMaxCam(login.maxCam);
										libDeviceInfo.supportTwoWayAudio = (login.twoWayAudio > 0) ? true : false;
										
										// Channel i reads bit 31 - i of each 32-bit mask, so
										// channel 0 is the most significant bit; a maskCamera of
										// 0xC0000000 marks channels 0 and 1 as present.
										for(int i = 0; i < libDeviceInfo.chMax; i++)
										{
											libDeviceInfo.cameraExist[i] = ((login.maskCamera >> (31 - i)) & 0x01) > 0 ? true : false;
											libDeviceInfo.recording[i] = ((login.maskRecord >> (31 - i)) & 0x01) > 0 ? true : false;
											libDeviceInfo.lockPermit[i] = ((login.maskPermission >> (31 - i)) & 0x01) > 0 ? true : false;
										}

										// A user ID equal to "admin", compared ignoring case, gets
										// every function and no channel locks whatever the masks
										// say.
										if(libDeviceInfo.userID.compareToIgnoreCase("admin") == 0)
										{
											for(int i = 0; i < libDeviceInfo.chMax; i++)
												libDeviceInfo.lockPermit[i] = false;
											
											libDeviceInfo.shutdown = true;
											libDeviceInfo.search = true;
											libDeviceInfo.PTZ = true;
											libDeviceInfo.backup = true;
											libDeviceInfo.playback = true;
											libDeviceInfo.menuSystem = true;
											libDeviceInfo.menuDevice = true;
											libDeviceInfo.menuRec = true;
											libDeviceInfo.menuNetwork = true;
											libDeviceInfo.menuBackup = true;
											libDeviceInfo.menuQuickSetup = true;
										}
										else
										{
											// Function rights come from bits 31 down to 21 of
											// maskFunction, one bit per flag in the order written.
											libDeviceInfo.shutdown = ((login.maskFunction >> 31) & 0x01) > 0 ? true : false;
											libDeviceInfo.search = ((login.maskFunction >> 30) & 0x01) > 0 ? true : false;
											libDeviceInfo.PTZ = ((login.maskFunction >> 29) & 0x01) > 0 ? true : false;
											libDeviceInfo.backup = ((login.maskFunction >> 28) & 0x01) > 0 ? true : false;
											libDeviceInfo.playback = ((login.maskFunction >> 27) & 0x01) > 0 ? true : false;
											libDeviceInfo.menuSystem = ((login.maskFunction >> 26) & 0x01) > 0 ? true : false;
											libDeviceInfo.menuDevice = ((login.maskFunction >> 25) & 0x01) > 0 ? true : false;
											libDeviceInfo.menuRec = ((login.maskFunction >> 24) & 0x01) > 0 ? true : false;
											libDeviceInfo.menuNetwork = ((login.maskFunction >> 23) & 0x01) > 0 ? true : false;
											libDeviceInfo.menuBackup = ((login.maskFunction >> 22) & 0x01) > 0 ? true : false;
											libDeviceInfo.menuQuickSetup = ((login.maskFunction >> 21) & 0x01) > 0 ? true : false;
										}

										libDeviceInfo.mbVODMultiSync = bVODMultiSync;
									}

									packetlistener.recvLogin(libDeviceInfo);
								}
								break;
								// In P2P mode a successful channel open also clears the P2P cache
								// fields through initP2P().
								case -1442840574: // channel open
								{
									Log.i(DEBUG_TAG, "id_answer_chopen Success");
									NetResponse_CH_Open chOpen = new NetResponse_CH_Open();
									chOpen.parseData(ndData, ndPacket.mAppedDataLen);

									packetlistener.recvRespOpenCH(chOpen.chNo, true);
									initP2P();
								}
								break;
								case -1442709247: // live stream data
								{		
									// The parser instance is reused for every message, and its
									// per-channel arrays are indexed by ch_no. A parse exception
									// is only logged, so one bad packet does not stop the loop.
									if(mRespPacket != null) {
										try {
											mRespPacket.parsePacket(ndData, ndPacket.mAppedDataLen);
											// The stream number of the channel's data unit decides
											// whether the item is video, audio or POS; the P2P
											// path always marks video with decoder type 1.
											if(mRespPacket.data_type == 1) {
												// Video
												if(mRespPacket.m_DataUnit[mRespPacket.ch_no].byStreamNum == mRespPacket.m_VSPO[mRespPacket.ch_no].byStreamNum
														&& mRespPacket.newRecvItem != null) {
													VideoPacket vData = new VideoPacket();
													vData.ch = mRespPacket.ch_no;
													vData.len = mRespPacket.newRecvItem.m_Size;
													vData.data = mRespPacket.newRecvItem.m_pBuff;
													vData.date = mRespPacket.newRecvItem.m_Date;
													vData.packetTime = mRespPacket.newRecvItem.m_UnitTime;
													vData.packetType = mRespPacket.newRecvItem.m_bIntraFrame ? 1 : 0;
													vData.time = mRespPacket.newRecvItem.m_Time;
													vData.height = mRespPacket.newRecvItem.m_ht;
													vData.width = mRespPacket.newRecvItem.m_wd;
													vData.decoderType = 1;
													vData.ch_title = mRespPacket.m_FPO[mRespPacket.ch_no].szCHTitle;

													packetlistener.recvVPacket(vData);
												}
												// Audio
												else if(mRespPacket.m_DataUnit[mRespPacket.ch_no].byStreamNum == mRespPacket.m_ASPO[mRespPacket.ch_no].byStreamNum
														&& mRespPacket.newRecvAItem != null) {
													AudioPacket aData = new AudioPacket();
													aData.ch = mRespPacket.ch_no;
													aData.len = mRespPacket.newRecvAItem.mSize;
													aData.data = mRespPacket.newRecvAItem.mData;
													aData.audioChannel = mRespPacket.newRecvAItem.mAudioChannel;
													aData.codecType = mRespPacket.newRecvAItem.mCodecType;
													aData.samplingrate = mRespPacket.newRecvAItem.mSamplingrate;
													aData.bitrate = mRespPacket.newRecvAItem.mBitrate;
													aData.subType = mRespPacket.newRecvAItem.mSubType;
													aData.size = mRespPacket.newRecvAItem.mSize;
													packetlistener.recvAPacket(aData);
												}
												// POS
												else if(mRespPacket.m_DataUnit[mRespPacket.ch_no].byStreamNum == 2
														&& mRespPacket.newRecvPOSItem != null) {
													POSPacket posData = new POSPacket();
													posData.m_ch_no = mRespPacket.ch_no;
													posData.m_POS_data = mRespPacket.newRecvPOSItem.m_POS_data;
													posData.m_DataUnitType = mRespPacket.newRecvPOSItem.m_DataUnitType;
													packetlistener.recvPOSPacket(posData);
												}
											}

										} catch(Exception e) { e.printStackTrace();	}
									}
								}
								break;
								case -1442639872: // relay info
								{
									NetResponse_Relay_Info chRelay = new NetResponse_Relay_Info();
									chRelay.parseData(ndData, ndPacket.mAppedDataLen);
									Log.i(DEBUG_TAG, "id_answer_relay_info : "+ndPacket.mAppedDataLen);
									packetlistener.recvRespRelayInfo(chRelay._RelayCnt, chRelay._RelayInfo, chRelay._RelayTitle);																				
								}
								break;
								case -1442639871: // relay set
								{
									Log.i(DEBUG_TAG, "id_answer_relay_set : "+ndPacket.mAppedDataLen);
									packetlistener.recvRespRelaySet(true);
								}
								break;
								case -1442578428: // record time
								{
									NetResponse_RecordTime record = new NetResponse_RecordTime();
									record.parseData(ndData, ndPacket.mAppedDataLen, mnreqRecTimeType);

									packetlistener.recvRecTime(Integer.valueOf(record.szRecTime), mnreqRecTimeType);
								}
								break;
								case -1442578426: // record date
								{
									NetResponse_RecordDate record = new NetResponse_RecordDate();
									record.parseData(ndData, ndPacket.mAppedDataLen, false);
									packetlistener.recvRecDate(record.bArrRecDate);
								}
								break;
								case -1442578425:
								{
									NetResponse_Portable_ChMsk chMsk = new NetResponse_Portable_ChMsk();
									Log.i(DEBUG_TAG, "id_answer_portable_chmsk" + ndPacket.mAppedDataLen);
									chMsk.parseData(ndData, ndPacket.mAppedDataLen);
									packetlistener.recvPortableChMsk(chMsk.totch, chMsk.nRecAbleCH, chMsk.ch, chMsk.key);
								}
								break;
								case -1442578424:
								{
									NetResponse_Portable_RecSetup chRecSetup = new NetResponse_Portable_RecSetup();
									chRecSetup.parseData(ndData, ndPacket.mAppedDataLen);
									Log.i(DEBUG_TAG, "id_answer_success_portable_recsetup : "+ndPacket.mAppedDataLen);
									packetlistener.recvPortableRecSetup(chRecSetup.ch, chRecSetup.on_off);
								}
								break;
								case -1442447355: // fast play
								{
									NetResponse_Fastplay fastplay = new NetResponse_Fastplay();
									fastplay.parseData(ndData, ndPacket.mAppedDataLen);

									packetlistener.recvRespPlayFast(fastplay.chNo);
								}
								break;

								case -1442447353: // normal play
								{
									NetResponse_Normalplay normalplay = new NetResponse_Normalplay();
									normalplay.parseData(ndData, ndPacket.mAppedDataLen);

									packetlistener.recvRespPlayNormal(normalplay.chNo);
								}
								break;

								case -1442447352: // next data
								{
									Log.i(DEBUG_TAG, "### id_answer_next_data : success");
								}
								break;
								case -1442447351: // random search
								{
									NetResponse_Randomsearch rndSearch = new NetResponse_Randomsearch();
									rndSearch.parseData(ndData, ndPacket.mAppedDataLen);

									packetlistener.recvRespRandomSearch(rndSearch.chNo);
								}
								break;
								case -1442381822: // device info
								{
									Log.i(DEBUG_TAG, "id_answer_device_info Success");
									NetResponse_Deviceinfo deviceinfo = new NetResponse_Deviceinfo();
									deviceinfo.parseData(ndData, ndPacket.mAppedDataLen);

									libDeviceInfo.device_model_name = deviceinfo.DeviceInfo.modelName;
									libDeviceInfo.ptzMask = deviceinfo.ptzMask;
									packetlistener.recvDeviceInfo(libDeviceInfo);
								}
								break;
								case -1442250752: // channel close
								{
									Log.i(DEBUG_TAG, "id_answer_chclose Success");
									NetResponse_CH_Close chClose = new NetResponse_CH_Close();
									chClose.parseData(ndData, ndPacket.mAppedDataLen);

									packetlistener.recvRespCloseCH(chClose.chNo);
								}
								break;
								case -1442119679:
								{
									Log.i(DEBUG_TAG, "id_answer_attatch_device : Success - " + ndPacket.mAppedDataLen);
									packetlistener.recvRespDeviceAttach(true);
								}
								break;
								case -1442119678:
								{
									Log.i(DEBUG_TAG, "id_answer_detach_device : Success - " + ndPacket.mAppedDataLen);
									packetlistener.recvRespDeviceDetach(true);
								}
								break;
								case -1442119424:
								{
									Log.i(DEBUG_TAG, "id_answer_chk_reg_device : Success!! " + ndPacket.mAppedDataLen);
									NetResponse_Device_Regcheck response = new NetResponse_Device_Regcheck();
									response.parseData(ndData,  ndPacket.mAppedDataLen);

									packetlistener.recvRespDeviceRegCheck(true, response.regName);
								}
								break;
								case -1442119168: // event log file
								{
									NetResponse_EventLog response = new NetResponse_EventLog();
									response.parseData(ndData, ndPacket.mAppedDataLen);

									packetlistener.recvEventLog(response.pData, response.dwFileSize);
								}
								break;
								case -1434517503: // alive
									packetlistener.recvCheckAlive();
									break;
								// After a public-info reply the client immediately logs in with
								// the encrypted variant.
								case -1432354814: // public info
								{
									NetResponse_PubInfo PubInfo = new NetResponse_PubInfo();
									PubInfo.parseData(ndData, ndPacket.mAppedDataLen);						
									NetRequest_Login.byteArrayToHex(PubInfo.DevicePubInfo._c6MacAddr);										
									mbEncLogin = true;
									requestLogin(mbEncLogin);
								}
								break;
								case -1432354804: // VOD transfer control
								{
									NetResponse_VODTransCtrl response = new NetResponse_VODTransCtrl();
									response.parseData(ndData, ndPacket.mAppedDataLen);

									packetlistener.recvVODTransCtrl(response.byChNo);															
								}
								break;
								case -1428160512:
									Log.i(DEBUG_TAG, "Notify system setting change and runtime event." + ndPacket.mAppedDataLen);
									break;
								// Bypass answers that carry device information set the capability
								// flags and channel count. A non-zero login version leads straight
								// to a plain login, otherwise public info is requested and that
								// reply leads to the encrypted login.
								case -1427111936: // bypass
								{
									NetResponse_Bypass Response = new NetResponse_Bypass();
									Response.parseData(ndData, ndPacket.mAppedDataLen);
									if(Response.isDeviceInfo == true) {
										
										bDualStream = Response.bDualStream;
					
										MAX_CH = Response.nMaxCh;
										
										bVODDualStream = Response.bVODDualStream;
										bVODSync = Response.bVODSync;
										bVODExCtrl = Response.bVODExCtrl;
										bVODMultiSync = Response.bVODMultiSync;
										bRemoteGuardSet = Response.bRemoteGuardSet;

										loginVersion = Response.loginVersion;
										libDeviceInfo.twowayAudioVer = Response.twowayAudioVer;
										if(loginVersion!=0){
											requestLogin(false);
										}else
											requestPublic();

									}
								}
								break;
								case -1427111935: // remote set
								{								
									NetResponse_RemoteSet response = new NetResponse_RemoteSet();
									Log.i(DEBUG_TAG, "### id_answer_rmt_set -> LEN :  " + String.format("%d", Integer.valueOf(ndPacket.mAppedDataLen)));
									response.parseData(ndData, ndPacket.mAppedDataLen);
									packetlistener.recvRemoteSet(response.remote_status);
								}	
								break;
								case -1427111934:
								case -1427111933:
								case -1427111932:
								{
									NetResponse_EventLog_Ex response = new NetResponse_EventLog_Ex();
									response.parseData(ndData, ndPacket.mAppedDataLen);

									Log.i(DEBUG_TAG, "id_answer_log_file_Ex" + ndPacket.mAppedDataLen);

									long LogID;
									// Page end: LogID 0 tells the listener no more records follow;
									// otherwise the last log ID is passed on for the next page.
									if((response.nFlag & FLAG_NOMOREDATA_RESP) != 0) {
										LogID = 0;
									} else {
										LogID = response.lLastLogID;
									}

									packetlistener.recvEventLog_Ex(response.stLog_data_list, LogID);
								}
								break;
								case -1410334719: // last record date/time
								{
									NetResponse_LastRecDateTime response = new NetResponse_LastRecDateTime();
									response.parseData(ndData, ndPacket.mAppedDataLen);

									packetlistener.recvLastRecDateTime(response.nLastDate, response.nLastTime);
								}
								break;
								case -1410334708: // log image
								{
									NetResponse_Log_img response = new NetResponse_Log_img();
									response.parseData(ndData, ndPacket.mAppedDataLen);											
									packetlistener.recvLogImage(response.nDate, response.nTime, response.imgdata);
									Log.i(DEBUG_TAG, "### id_answer_log_image : id_answer_log_image");
								}
								break;
								case -1398800379: // versioned login
								{
									if(checkConnectTimer != null) checkConnectTimer.cancel();

									// The versioned login reply carries one array entry per
									// channel and per function, so no bit shifting is needed;
									// entries 0 to 10 of arrayMaskFunction map to the same 11
									// rights in the same order.
									if(mbLoginforWitness!=true){
										NetResponse_Login_ver login_ver = new NetResponse_Login_ver();
										login_ver.parseData(ndData, ndPacket.mAppedDataLen);

										libDeviceInfo.supportTwoWayAudio = (login_ver.twoWayAudio > 0) ? true : false;
									
										for(int i = 0; i < libDeviceInfo.chMax; i++)
										{
											libDeviceInfo.cameraExist[i] = (login_ver.maskCamera[i]) > 0 ? true : false;
											libDeviceInfo.recording[i] = (login_ver.maskRecord[i]) > 0 ? true : false;
											libDeviceInfo.lockPermit[i] = (login_ver.maskPermission[i]) > 0 ? true : false;
										}

										if(libDeviceInfo.userID.compareToIgnoreCase("admin") == 0)
										{
											for(int i = 0; i < libDeviceInfo.chMax; i++)
												libDeviceInfo.lockPermit[i] = false;
											
											libDeviceInfo.shutdown = true;
											libDeviceInfo.search = true;
											libDeviceInfo.PTZ = true;
											libDeviceInfo.backup = true;
											libDeviceInfo.playback = true;
											libDeviceInfo.menuSystem = true;
											libDeviceInfo.menuDevice = true;
											libDeviceInfo.menuRec = true;
											libDeviceInfo.menuNetwork = true;
											libDeviceInfo.menuBackup = true;
											libDeviceInfo.menuQuickSetup = true;
										}
										else
										{
											libDeviceInfo.shutdown = (login_ver.arrayMaskFunction[0] > 0) ? true : false;
											libDeviceInfo.search = (login_ver.arrayMaskFunction[1] > 0) ? true : false;
											libDeviceInfo.PTZ = (login_ver.arrayMaskFunction[2] > 0) ? true : false;
											libDeviceInfo.backup = (login_ver.arrayMaskFunction[3] > 0) ? true : false;
											libDeviceInfo.playback = (login_ver.arrayMaskFunction[4] > 0) ? true : false;
											
											libDeviceInfo.menuSystem = (login_ver.arrayMaskFunction[5] > 0) ? true : false;
											libDeviceInfo.menuDevice = (login_ver.arrayMaskFunction[6] > 0) ? true : false;
											libDeviceInfo.menuRec = (login_ver.arrayMaskFunction[7] > 0) ? true : false;
											libDeviceInfo.menuNetwork = (login_ver.arrayMaskFunction[8] > 0) ? true : false;
											libDeviceInfo.menuBackup = (login_ver.arrayMaskFunction[9] > 0) ? true : false;
											libDeviceInfo.menuQuickSetup = (login_ver.arrayMaskFunction[10] > 0) ? true : false;
										}

										libDeviceInfo.mbVODMultiSync = bVODMultiSync;
									}
									
									packetlistener.recvLogin(libDeviceInfo);
								}
								break;
								default:							
									break;
								}
								
								// When fewer than 12 bytes remain, they are kept as the start of
								// the next header; with 12 or more the loop parses them now.
								if(dataLen < 12 && dataLen > 0) {
									ndBuffer_p2p = new byte[dataLen];
									System.arraycopy(recvBuf, cnt, ndBuffer_p2p, 0, dataLen);
									ndBufferLen = dataLen;
									headerbit = true;
									break;
								}
							}
							
						// A whole message has been consumed, so the next bytes are a header.
						headerbit = true;
					}
				}							
				// The P2P branch never falls through into the socket loop below.
				return;
			}

			// receiving from socket
				while(bRunDataRecvThread != false) {

					// Get Header packet data
					int iret = recvData(ndBuffer, ndPacket.getLength());
					// Over a socket, recvData() blocks until each length is complete, so no
					// leftover buffering is needed here.
					if(iret == -1) {
						return;
					} else {

						// recvData() also returns 0 when stopped mid-read, so the flag is checked
						// again before the header is parsed.
						if(bRunDataRecvThread == false) return;
					}

					ndPacket.parseData(ndBuffer);

					dataLen = ndPacket.mAppedDataLen;

					// A declared payload above 8 MiB is reported as error code 1 and ends the
					// thread.
					if(dataLen > 8 * 1024 * 1024) {
						mFocusError infoex = new mFocusError();
						infoex.code = 1;
						if(userDisconnected != true) {
							packetlistener.recvError(infoex);
							if(checkConnectTimer != null) checkConnectTimer.cancel();
						}
						return;
					}

					byte[] payload = null;
					// Get Body packet data
					if(dataLen > 0) {
						// payload stays null for a zero-length message; handlers that read
						// payload[0] rely on the device sending a payload with those answers.
						payload = new byte[dataLen];

						iret = recvData(payload, dataLen);
						if(iret == -1) {
							return;
						}						
					}					


					int mResult	= ndPacket.mResult;
					// Every error answer ends with continue, so it never reaches the success
					// switch.
					if (mResult != 1) {
						Log.i(DEBUG_TAG, "== ANSWER < " + Integer.toHexString(ndPacket.mPacketID) + "> ERROR_CODE < " + Integer.toHexString(ndPacket.mResult) + " > ==");
						if(ndPacket.mPacketID == -1432354814 && ndPacket.mResult == -267452415) { // Version is incorrect.
							mbEncLogin = false;
							requestLogin(mbEncLogin);
						}

						// A rejected bypass request falls back to the public-info step and assumes
						// a 16-channel device.
						if(ndPacket.mPacketID == -1427111936 && ndPacket.mResult == -267452415) { // Version is incorrect.
							requestPublic();
							MAX_CH = 16;
							libDeviceInfo.SetMaxCam(MAX_CH);
						}

						if(ndPacket.mPacketID == -1410334719 && ndPacket.mResult == -267452415) {
							int dmYear = 0;
							int dmMonth = 0;
							packetlistener.recvLastRecDateTime(dmYear, dmMonth);
						}

						if(ndPacket.mPacketID == -1442185216) {
							int result = ndPacket.mResult;
						}

						// Same failure mapping as in P2P mode: code 4 or 5 for two result codes,
						// otherwise 3, with the login status set to failed.
						if(ndPacket.mPacketID == -1442840575 ||
							ndPacket.mPacketID == -1432354812 || ndPacket.mPacketID == -1398800379) {

							if(userDisconnected != true) {
								mFocusError ei = new mFocusError();
								if(ndPacket.mResult == -268369919) ei.code = 4;
								else if(ndPacket.mResult == -268369917) ei.code = 5;
								else ei.code = 3;
								mloginstatus = nLoginStatus.LOGIN_FAIL;

								if(userDisconnected != true) {
									packetlistener.recvError(ei);
									if(checkConnectTimer != null) checkConnectTimer.cancel();
								}
							}							
						}
						
						// For these result codes the first payload byte is the failing channel,
						// reported with code 100; both log-image answers are excluded.
						if(ndPacket.mPacketID != -1410334708 && ndPacket.mPacketID != -1413476350 && (ndPacket.mResult == -267780095 || ndPacket.mResult == -268238847)) {
		    				byte nCH = payload[0];
		    				mFocusError ei = new mFocusError();
		    				ei.code = 100;
		    				packetlistener.recvCHError(ei, nCH);
		    			}
		    			
		    			// A rejected first extended log request falls back to the plain event log;
		    			// rejected second and third variants are answered with a null list and ID
		    			// -1.
		    			if(ndPacket.mPacketID == -1427111934 && ndPacket.mResult == -267452415) {
		    				Log.i(DEBUG_TAG, "mFocusPacketID.id_answer_log_file_Ex_ unknown==========");

		    				requestEventLog(reqEventDate);
		    			}
		    			
		    			if(ndPacket.mPacketID == -1427111933 && ndPacket.mResult == -267452415) {
		    				Log.i(DEBUG_TAG, "mFocusPacketID.id_answer_log_file_Ex2 unknown==========");

		    				packetlistener.recvEventLog_Ex(null, -1);
		    			}

		    			if(ndPacket.mPacketID == -1427111932 && ndPacket.mResult == -267452415) {
		    				Log.i(DEBUG_TAG, "mFocusPacketID.id_answer_log_file_Ex3 unknown==========");

		    				packetlistener.recvEventLog_Ex(null, -1);
		    			}
		    			
		    			// This result on live data requests the next file for the channel in the
		    			// first payload byte.
		    			if(ndPacket.mPacketID == -1442709247 && ndPacket.mResult == -267780090) {
		    				byte nCH = payload[0];
		    				requestNextFile(nCH);
		    				Log.i(DEBUG_TAG,  "mFocusPacketID.requestNextFile ch : " + nCH);
		    			}
		    			
		    			// This result ends playback data for the channel in the first payload byte
		    			// and is reported through recvEndofDate().
		    			if(ndPacket.mPacketID == -1442447352 && ndPacket.mResult == -267780095){
		    				byte ch = payload[0];
		    				packetlistener.recvEndofDate(ch);
		    			}
		    			
		    			if(ndPacket.mPacketID != -1410334708 && ndPacket.mPacketID != -1413476350 && (ndPacket.mResult == -267780095 || ndPacket.mResult == -268238847)) {
		    				byte nCH = payload[0];
		    				mFocusError ei = new mFocusError();
		    				ei.code = 100;
		    				packetlistener.recvCHError(ei, nCH);
		    			}
		    			
						if(ndPacket.mPacketID == -1442250752)
						{					
							NetResponse_CH_Close chClose = new NetResponse_CH_Close();
							chClose.parseData(payload, ndPacket.mAppedDataLen);
							packetlistener.recvRespCloseCH(chClose.chNo);
						}
		    			if(ndPacket.mPacketID == -1442840574) {
		    				NetResponse_CH_Open chOpen = new NetResponse_CH_Open();
		    				chOpen.parseData(payload, ndPacket.mAppedDataLen);
		    				
		    				packetlistener.recvRespOpenCH(chOpen.chNo, false);
		    			}

		    			if(ndPacket.mPacketID == -1442447351)
		    			{
		    				NetResponse_Randomsearch rndSearch = new NetResponse_Randomsearch();
		    				rndSearch.parseData(payload, ndPacket.mAppedDataLen);

		    				packetlistener.recvRespRandomSearch(rndSearch.chNo);
		    			}

		    			if(ndPacket.mPacketID == -1442447355)
		    			{
		    				NetResponse_Fastplay fastplay = new NetResponse_Fastplay();
		    				fastplay.parseData(payload, ndPacket.mAppedDataLen);

		    				packetlistener.recvRespPlayFast(fastplay.chNo);
		    			}

		    			if(ndPacket.mPacketID == -1442447353)
		    			{
		    				NetResponse_Normalplay normalplay = new NetResponse_Normalplay();
		    				normalplay.parseData(payload, ndPacket.mAppedDataLen);

		    				packetlistener.recvRespPlayNormal(normalplay.chNo);
		    			}
		    			
						if(ndPacket.mPacketID == -1442119679){
							packetlistener.recvRespDeviceAttach(false);
						}
						if(ndPacket.mPacketID == -1442119678){
							packetlistener.recvRespDeviceDetach(false);
						}
						if(ndPacket.mPacketID == -1442119423){
							if(ndPacket.mResult == -267452415)  
								Log.i(DEBUG_TAG, "id_answer_detach_device_all : Unknown Protocol");
							else
								Log.i(DEBUG_TAG, "id_answer_detach_device_all : detach_all Fail");
							packetlistener.recvRespDeviceDetachAll(false);
						}
						if(ndPacket.mPacketID == -1442119424){
							packetlistener.recvRespDeviceRegCheck(false, "");
						}
						// A failed portable record setup is reported as channel 0 with state 2.
						if(ndPacket.mPacketID == -1442578424 && (ndPacket.mResult == -268304381 || ndPacket.mResult == -268238847)) {
							packetlistener.recvPortableRecSetup((byte)0,(byte)2);
		    			}
						
						// Talkback failures are reported as off with a negative code: -2 and -3
						// for two specific results, -1 for any other.
						if(ndPacket.mPacketID == -1442185216)
						{
							if(ndPacket.mResult == -268304380) {
			    				packetlistener.recvTalkback_OnOff(false, -2);
			    			}
							else if(ndPacket.mResult == -267452412)
							{
								packetlistener.recvTalkback_OnOff(false, -3);
							}
							else
	    				{
								packetlistener.recvTalkback_OnOff(false, -1);
	    				}
						}

		    			if(ndPacket.mPacketID == -1410334708 && ndPacket.mResult == -267780095 ) {
		    				packetlistener.recvLogImage(0, 0, null);
		    			}
						continue;
					}


					switch(ndPacket.mPacketID) {
					case -1442840575: // login
					case -1432354812: // encrypted login
					{
						// A successful login stops the watchdog, so no timeout error follows.
						if(checkConnectTimer != null) checkConnectTimer.cancel();

						if(mbLoginforWitness!=true){				        
							NetResponse_Login login = new NetResponse_Login();
							login.parseData(payload, ndPacket.mAppedDataLen);

							libDeviceInfo.supportTwoWayAudio = (login.twoWayAudio > 0) ? true : false;
							
							for(int i = 0; i < libDeviceInfo.chMax; i++)
							{
								libDeviceInfo.cameraExist[i] = ((login.maskCamera >> (31 - i)) & 0x01) > 0 ? true : false;
								libDeviceInfo.recording[i] = ((login.maskRecord >> (31 - i)) & 0x01) > 0 ? true : false;
								libDeviceInfo.lockPermit[i] = ((login.maskPermission >> (31 - i)) & 0x01) > 0 ? true : false;
							}

							if(libDeviceInfo.userID.compareToIgnoreCase("admin") == 0)
							{
								for(int i = 0; i < libDeviceInfo.chMax; i++)
									libDeviceInfo.lockPermit[i] = false;
								
								libDeviceInfo.shutdown = true;
								libDeviceInfo.search = true;
								libDeviceInfo.PTZ = true;
								libDeviceInfo.backup = true;
								libDeviceInfo.playback = true;
								libDeviceInfo.menuSystem = true;
								libDeviceInfo.menuDevice = true;
								libDeviceInfo.menuRec = true;
								libDeviceInfo.menuNetwork = true;
								libDeviceInfo.menuBackup = true;
								libDeviceInfo.menuQuickSetup = true;
							}
							else
							{
								libDeviceInfo.shutdown = ((login.maskFunction >> 31) & 0x01) > 0 ? true : false;
								libDeviceInfo.search = ((login.maskFunction >> 30) & 0x01) > 0 ? true : false;
								libDeviceInfo.PTZ = ((login.maskFunction >> 29) & 0x01) > 0 ? true : false;
								libDeviceInfo.backup = ((login.maskFunction >> 28) & 0x01) > 0 ? true : false;
								libDeviceInfo.playback = ((login.maskFunction >> 27) & 0x01) > 0 ? true : false;
								
								libDeviceInfo.menuSystem = ((login.maskFunction >> 26) & 0x01) > 0 ? true : false;
								libDeviceInfo.menuDevice = ((login.maskFunction >> 25) & 0x01) > 0 ? true : false;
								libDeviceInfo.menuRec = ((login.maskFunction >> 24) & 0x01) > 0 ? true : false;
								libDeviceInfo.menuNetwork = ((login.maskFunction >> 23) & 0x01) > 0 ? true : false;
								libDeviceInfo.menuBackup = ((login.maskFunction >> 22) & 0x01) > 0 ? true : false;
								libDeviceInfo.menuQuickSetup = ((login.maskFunction >> 21) & 0x01) > 0 ? true : false;
							}

							libDeviceInfo.mbVODMultiSync = bVODMultiSync;
						}
						
						packetlistener.recvLogin(libDeviceInfo);
					}
					break;

					case -1442840574: // channel open
					{
						NetResponse_CH_Open chOpen = new NetResponse_CH_Open();
						chOpen.parseData(payload, ndPacket.mAppedDataLen);

						packetlistener.recvRespOpenCH(chOpen.chNo, true);
					}
					break;

					case -1442709247: // live stream data
					{		
						if(mRespPacket != null) {
							try {
								mRespPacket.parsePacket(payload, ndPacket.mAppedDataLen);

								// Channels flagged in _bExcept are skipped entirely.
								if(!mRespPacket._bExcept[mRespPacket.ch_no] && mRespPacket.data_type == 1) {
									// Video
									if(mRespPacket.m_DataUnit[mRespPacket.ch_no].byStreamNum == mRespPacket.m_VSPO[mRespPacket.ch_no].byStreamNum
											&& mRespPacket.newRecvItem != null) {
										// Video is passed on only once the parser has set
										// m_bFirstIntraCheck for the channel; frames before that
										// point are dropped.
										if(mRespPacket.m_bFirstIntraCheck[mRespPacket.ch_no]) {										
											VideoPacket vData = new VideoPacket();
											vData.ch = mRespPacket.ch_no;
											vData.len = mRespPacket.newRecvItem.m_Size;
											vData.data = mRespPacket.newRecvItem.m_pBuff;
											vData.date = mRespPacket.newRecvItem.m_Date;
											vData.packetTime = mRespPacket.newRecvItem.m_UnitTime;
											vData.packetType = mRespPacket.newRecvItem.m_bIntraFrame ? 1 : 0;
											vData.time = mRespPacket.newRecvItem.m_Time;
											vData.height = mRespPacket.newRecvItem.m_ht;
											vData.width = mRespPacket.newRecvItem.m_wd;
											vData.decoderType = mRespPacket.newRecvItem.mCodecType;
											vData.ch_title = mRespPacket.m_FPO[mRespPacket.ch_no].szCHTitle;

											packetlistener.recvVPacket(vData);
										}
									}
									// Audio
									else if(mRespPacket.m_DataUnit[mRespPacket.ch_no].byStreamNum == mRespPacket.m_ASPO[mRespPacket.ch_no].byStreamNum
											&& mRespPacket.newRecvAItem != null) {
										AudioPacket aData = new AudioPacket();
										aData.ch = mRespPacket.ch_no;
										aData.len = mRespPacket.newRecvAItem.mSize;
										aData.data = mRespPacket.newRecvAItem.mData;
										aData.audioChannel = mRespPacket.newRecvAItem.mAudioChannel;
										aData.codecType = mRespPacket.newRecvAItem.mCodecType;
										aData.samplingrate = mRespPacket.newRecvAItem.mSamplingrate;
										aData.bitrate = mRespPacket.newRecvAItem.mBitrate;
										aData.subType = mRespPacket.newRecvAItem.mSubType;
										aData.size = mRespPacket.newRecvAItem.mSize;

										packetlistener.recvAPacket(aData);
									}
									// POS
									else if(mRespPacket.m_DataUnit[mRespPacket.ch_no].byStreamNum == 2
											&& mRespPacket.newRecvPOSItem != null) {
										POSPacket posData = new POSPacket();
										posData.m_ch_no = mRespPacket.ch_no;
										posData.m_POS_data = mRespPacket.newRecvPOSItem.m_POS_data;
										posData.m_DataUnitType = mRespPacket.newRecvPOSItem.m_DataUnitType;
										packetlistener.recvPOSPacket(posData);
									}
									// Meta
									else if(mRespPacket.m_DataUnit[mRespPacket.ch_no].byStreamNum == 9
											&& mRespPacket.newRecvMetaItem != null) {
										// Stream number 9 carries metadata, parsed by MetaPacket
										// before it is handed on.
										MetaPacket mData = new MetaPacket();

										mData.ParseMetaData(mRespPacket.newRecvMetaItem.m_data);
										packetlistener.recvMetaPacket(mData);
									}
								}

							} catch(Exception e) { e.printStackTrace();	}
						}
					}
					break;										

					case -1442639872: // relay info
					{
						NetResponse_Relay_Info chRelay = new NetResponse_Relay_Info();
						chRelay.parseData(payload, ndPacket.mAppedDataLen);
						packetlistener.recvRespRelayInfo(chRelay._RelayCnt, chRelay._RelayInfo, chRelay._RelayTitle);
					}
					break;
					case -1442639871: // relay set
						packetlistener.recvRespRelaySet(true);
						break;
					case -1442578428: // record time or intelligent search info
					{
						// The same reply ID means record time for types 0 and 1 and intelligent
						// search info for type 2, as set by the last request.
						if(mnreqRecTimeType < 2) {
							NetResponse_RecordTime record = new NetResponse_RecordTime();
							record.parseData(payload, ndPacket.mAppedDataLen, mnreqRecTimeType);
							
							packetlistener.recvRecTime(Integer.valueOf(record.szRecTime), mnreqRecTimeType);
						} else {
							NetResponse_IntelliSearchInfo intellisearch_info_data = new NetResponse_IntelliSearchInfo();
							intellisearch_info_data.parseData(payload, ndPacket.mAppedDataLen, false);
							
							// This form of the search info is reported for 16 channels; a separate
							// reply ID below reports the 64-channel form.
							packetlistener.recvIntelliInfo(intellisearch_info_data.intelli_data, intellisearch_info_data.bufLen, 16);
						}
					}
					break;
					case -1442578426: // record date
					{
						NetResponse_RecordDate record = new NetResponse_RecordDate();
						record.parseData(payload, ndPacket.mAppedDataLen, false);
						packetlistener.recvRecDate(record.bArrRecDate);
					}
					break;
					case -1442578425:
					{
						NetResponse_Portable_ChMsk chMsk = new NetResponse_Portable_ChMsk();
						chMsk.parseData(payload, ndPacket.mAppedDataLen);
						packetlistener.recvPortableChMsk(chMsk.totch, chMsk.nRecAbleCH, chMsk.ch, chMsk.key);
					}
					break;
					case -1442578424:
					{
						NetResponse_Portable_RecSetup chRecSetup = new NetResponse_Portable_RecSetup();
						chRecSetup.parseData(payload, ndPacket.mAppedDataLen);
						packetlistener.recvPortableRecSetup(chRecSetup.ch, chRecSetup.on_off);
					}
					break;
					case -1442510590:
					{
						Log.i(DEBUG_TAG, "### id_env_sensor_live : success ###");
					}
					break;
					case -1442447355: // fast play
					{
						NetResponse_Fastplay fastplay = new NetResponse_Fastplay();
						fastplay.parseData(payload, ndPacket.mAppedDataLen);

						packetlistener.recvRespPlayFast(fastplay.chNo);
					}
					break;

					case -1442447353: // normal play
					{
						NetResponse_Normalplay normalplay = new NetResponse_Normalplay();
						normalplay.parseData(payload, ndPacket.mAppedDataLen);

						packetlistener.recvRespPlayNormal(normalplay.chNo);
					}
					break;
					case -1442447352: // next data
					{
						Log.i(DEBUG_TAG, "### id_answer_next_data : success");
					}
					break;
					case -1442447351: // random search
					{
						NetResponse_Randomsearch rndSearch = new NetResponse_Randomsearch();
						rndSearch.parseData(payload, ndPacket.mAppedDataLen);

						packetlistener.recvRespRandomSearch(rndSearch.chNo);
					}
					break;
					case -1442381822: // device info
					{
						NetResponse_Deviceinfo deviceinfo = new NetResponse_Deviceinfo();
						deviceinfo.parseData(payload, ndPacket.mAppedDataLen);
						
						libDeviceInfo.device_model_name = deviceinfo.DeviceInfo.modelName;
						libDeviceInfo.ptzMask = deviceinfo.ptzMask;

						packetlistener.recvDeviceInfo(libDeviceInfo);
					}
					break;

					case -1442381821: // dynamic info
					{
						NetResponse_DynamicInfo info = new NetResponse_DynamicInfo();
						info.parseData(payload, ndPacket.mAppedDataLen);
						// Dynamic info feeds recvDynamicInfo(), which requests record time for all
						// channels from the oldest date.
						recvDynamicInfo(info.nOldestRecordDate);
					}
					break;
					case -1442250752: // channel close
					{
						NetResponse_CH_Close chClose = new NetResponse_CH_Close();
						chClose.parseData(payload, ndPacket.mAppedDataLen);

						packetlistener.recvRespCloseCH(chClose.chNo);
					}
					break;
					
					case -1442185216: // two-way talk on/off
					{
						NetResponse_Talkback_OnOff talkonoff = new NetResponse_Talkback_OnOff();
						talkonoff.parseData(payload, ndPacket.mAppedDataLen);
						
						// The talkback codec is found by comparing the encoder GUID; both G.711
						// variants map to 3, and an unmatched GUID leaves 0, the same value as
						// G.723.
						int mMode = 0;
						if(Arrays.equals(mFocusRecv_Packet.gCLSID_HI_ADPCM, talkonoff._byAudioGuid_Enc)){
							Log.i(DEBUG_TAG, "### TWO-WAY FORMAT = gCLSID_HI_ADPCM");
							mMode=0x04;
						} else if(Arrays.equals(mFocusRecv_Packet.gCLSID_G723, talkonoff._byAudioGuid_Enc)){
							Log.i(DEBUG_TAG, "### TWO-WAY FORMAT = gCLSID_G723");
							mMode=0x00;
						} else if(Arrays.equals(mFocusRecv_Packet.gCLSID_TW_ADPCM, talkonoff._byAudioGuid_Enc)){
							Log.i(DEBUG_TAG, "### TWO-WAY FORMAT = gCLSID_TW_ADPCM");
							mMode=0x02;
						}
						else if(Arrays.equals(mFocusRecv_Packet.gCLSID_G711_aLAW, talkonoff._byAudioGuid_Enc)){
							Log.i(DEBUG_TAG, "### TWO-WAY FORMAT = gCLSID_G711_aLAW");
							mMode=0x03;
						}
						else if(Arrays.equals(mFocusRecv_Packet.gCLSID_G711_uLAW, talkonoff._byAudioGuid_Enc)){
							Log.i(DEBUG_TAG, "### TWO-WAY FORMAT = gCLSID_G711_uLAW");
							mMode=0x03;
						}
						
						packetlistener.recvTalkback_OnOff(true, mMode);
					}
					break;
					
					case -1442119679:
						packetlistener.recvRespDeviceAttach(true);
						break;
					case -1442119678:
						packetlistener.recvRespDeviceDetach(true);
						break;
					case -1442119424:
					{
						NetResponse_Device_Regcheck response = new NetResponse_Device_Regcheck();
						response.parseData(payload,  ndPacket.mAppedDataLen);

						packetlistener.recvRespDeviceRegCheck(true, response.regName);
					}
					break;
					case -1442119423:
						packetlistener.recvRespDeviceDetachAll(true);
						break;
					case -1442119168: // event log file
					{
						NetResponse_EventLog response = new NetResponse_EventLog();
						response.parseData(payload, ndPacket.mAppedDataLen);

						packetlistener.recvEventLog(response.pData, response.dwFileSize);
					}
					break;
					case -1434517503: // alive
						packetlistener.recvCheckAlive();
						break;
					case -1432354814: // public info
						{
							NetResponse_PubInfo PubInfo = new NetResponse_PubInfo();
							PubInfo.parseData(payload, ndPacket.mAppedDataLen);
							NetRequest_Login.byteArrayToHex(PubInfo.DevicePubInfo._c6MacAddr);

							// Models whose name contains any of the three listed prefixes are
							// refused with error code 6, and the receive thread ends while the
							// socket stays open.
							if(!PubInfo.DevicePubInfo._zDvrModel.contains("AVR-") && !PubInfo.DevicePubInfo._zDvrModel.contains("XVR-") && !PubInfo.DevicePubInfo._zDvrModel.contains("FVR-")) {
								mbEncLogin = true;
								requestLogin(mbEncLogin);								
							} else {
								mFocusError mfe = new mFocusError();
								mfe.code = 6;
								packetlistener.recvError(mfe);
								return;
							}
						}
						break;
					case -1428160512:
						Log.i(DEBUG_TAG, "Notify system setting change and runtime event." + ndPacket.mAppedDataLen);
						break;
					case -1427111936: // bypass
					{
						NetResponse_Bypass Response = new NetResponse_Bypass();
						Response.parseData(payload, ndPacket.mAppedDataLen);

						if(Response.isDeviceInfo == true) {

							bDualStream = Response.bDualStream;

							MAX_CH = Response.nMaxCh;
							
							bVODDualStream = Response.bVODDualStream;
							bVODSync = Response.bVODSync;
							bVODExCtrl = Response.bVODExCtrl;
							bVODMultiSync = Response.bVODMultiSync;
							bRemoteGuardSet = Response.bRemoteGuardSet;

							loginVersion = Response.loginVersion;
							libDeviceInfo.twowayAudioVer = Response.twowayAudioVer;
							// Same login choice as in P2P mode: a versioned plain login when
							// loginVersion is non-zero, otherwise the public-info step.
							if(loginVersion!=0){
								requestLogin(false);
							}else
								requestPublic();
						}
					}
					break;
					case -1427111935: // remote set
					{								
						NetResponse_RemoteSet response = new NetResponse_RemoteSet();
						response.parseData(payload, ndPacket.mAppedDataLen);
						packetlistener.recvRemoteSet(response.remote_status);
					}	
					break;
					case -1427111934:
					case -1427111933:
					case -1427111932:
					{
						NetResponse_EventLog_Ex response = new NetResponse_EventLog_Ex();
						response.parseData(payload, ndPacket.mAppedDataLen);

						long LogID;
						// The no-more-data bit turns the reported ID into 0; otherwise the last
						// log ID is passed on for paging.
						if((response.nFlag & FLAG_NOMOREDATA_RESP) != 0) {
							LogID = 0;
						} else {
							LogID = response.lLastLogID;
						}

						packetlistener.recvEventLog_Ex(response.stLog_data_list, LogID);
					}
					break;
					case -1413476350:
					{
						NetResponse_hik_img response = new NetResponse_hik_img();
						response.parseData(payload, ndPacket.mAppedDataLen);

						packetlistener.recvLogImage(response.nDate, response.nTime, response.imgdata);
						Log.i(DEBUG_TAG, "### id_answer_log_image : id_answer_log_image");
					}
					break;
					case -1410334719: // last record date/time
					{
						NetResponse_LastRecDateTime response = new NetResponse_LastRecDateTime();
						response.parseData(payload, ndPacket.mAppedDataLen);

						packetlistener.recvLastRecDateTime(response.nLastDate, response.nLastTime);
					}
					break;
					case -1410334708: // log image
					{
						NetResponse_Log_img response = new NetResponse_Log_img();
						response.parseData(payload, ndPacket.mAppedDataLen);

						packetlistener.recvLogImage(response.nDate, response.nTime, response.imgdata);
						Log.i(DEBUG_TAG, "### id_answer_log_image : id_answer_log_image");
					}
					break;
					case -1409286143:
					case -1398800380:
					{
						if(checkConnectTimer != null) checkConnectTimer.cancel();

						// This login form uses per-channel arrays for camera, record and
						// permission but a bit mask for functions, bits 31 down to 21.
						if(mbLoginforWitness != true) {
							NetResponse_Login_ext login = new NetResponse_Login_ext();
							login.parseData(payload, ndPacket.mAppedDataLen);

							libDeviceInfo.supportTwoWayAudio = (login.twoWayAudio > 0) ? true : false;

							for(int i = 0; i < libDeviceInfo.chMax; i++)
							{
								libDeviceInfo.cameraExist[i] = (login.maskCamera[i]) > 0 ? true : false;
								libDeviceInfo.recording[i] = (login.maskRecord[i]) > 0 ? true : false;
								libDeviceInfo.lockPermit[i] = (login.maskPermission[i]) > 0 ? true : false;
							}

							if(libDeviceInfo.userID.compareToIgnoreCase("admin") == 0)
							{
								for(int i = 0; i < libDeviceInfo.chMax; i++)
									libDeviceInfo.lockPermit[i] = false;

								libDeviceInfo.shutdown = true;
								libDeviceInfo.search = true;
								libDeviceInfo.PTZ = true;
								libDeviceInfo.backup = true;
								libDeviceInfo.playback = true;
								libDeviceInfo.menuSystem = true;
								libDeviceInfo.menuDevice = true;
								libDeviceInfo.menuRec = true;
								libDeviceInfo.menuNetwork = true;
								libDeviceInfo.menuBackup = true;
								libDeviceInfo.menuQuickSetup = true;
							}
							else
							{
								libDeviceInfo.shutdown = ((login.maskFunction >> 31) & 0x01) > 0 ? true : false;
								libDeviceInfo.search = ((login.maskFunction >> 30) & 0x01) > 0 ? true : false;
								libDeviceInfo.PTZ = ((login.maskFunction >> 29) & 0x01) > 0 ? true : false;
								libDeviceInfo.backup = ((login.maskFunction >> 28) & 0x01) > 0 ? true : false;
								libDeviceInfo.playback = ((login.maskFunction >> 27) & 0x01) > 0 ? true : false;
								libDeviceInfo.menuSystem = ((login.maskFunction >> 26) & 0x01) > 0 ? true : false;
								libDeviceInfo.menuDevice = ((login.maskFunction >> 25) & 0x01) > 0 ? true : false;
								libDeviceInfo.menuRec = ((login.maskFunction >> 24) & 0x01) > 0 ? true : false;
								libDeviceInfo.menuNetwork = ((login.maskFunction >> 23) & 0x01) > 0 ? true : false;
								libDeviceInfo.menuBackup = ((login.maskFunction >> 22) & 0x01) > 0 ? true : false;
								libDeviceInfo.menuQuickSetup = ((login.maskFunction >> 21) & 0x01) > 0 ? true : false;
							}

							libDeviceInfo.mbVODMultiSync = bVODMultiSync;
						}

						packetlistener.recvLogin(libDeviceInfo);
					}
					break;
					case -1409286142: // channel open (multi)
						{
							NetResponse_CH_Open_Ex response = new NetResponse_CH_Open_Ex();
							response.parseData(payload, ndPacket.mAppedDataLen);

							// One recvRespOpenCH() per camera in the reply, with success when that
							// camera's result is 1.
							for(int i = 0; i < response.cam_count; i++) {
								NetResponse_CH_Open_Ex.CAM_Result cam_result = new NetResponse_CH_Open_Ex.CAM_Result();
								cam_result  = response.cam_result_list.get(i);

								boolean result = (cam_result.result == 1) ? true : false;

								packetlistener.recvRespOpenCH(cam_result.camNum, result);
							}

						}
					break;
					case -1409155064: // stream pause (multi)
					{
						NetResponse_Stream_Pause_Ex pause_ex = new NetResponse_Stream_Pause_Ex();
						pause_ex.parseData(payload, ndPacket.mAppedDataLen);
						
						for(int i = 0; i < pause_ex.cam_count; i++) {
							NetResponse_Stream_Pause_Ex.CAM_Result_StreamPause cam_result_pause = new NetResponse_Stream_Pause_Ex.CAM_Result_StreamPause();
							cam_result_pause = pause_ex.cam_result_list.get(i);
							
							int result = cam_result_pause.result;	
						}
						
					}
					break;
					case -1409023996: // intelligent search info (64 ch)
					{
						NetResponse_IntelliSearchInfo intellisearch_info_data = new NetResponse_IntelliSearchInfo();
						intellisearch_info_data.parseData(payload, ndPacket.mAppedDataLen, true);
						
						packetlistener.recvIntelliInfo(intellisearch_info_data.intelli_data, intellisearch_info_data.bufLen, 64);
					}
					break;
					case -1408892921: // normal play (multi)
					{
						NetResponse_Normalplay_Ex response = new NetResponse_Normalplay_Ex();
						response.parseData(payload, ndPacket.mAppedDataLen);
						
						// Each camera in the reply triggers recvRespPlayNormal_Ex() with its
						// number and the total camera count.
						for(int i = 0; i < response.cam_count; i++) {
							NetResponse_Normalplay_Ex.CAM_Result cam_result = new NetResponse_Normalplay_Ex.CAM_Result();
							cam_result = response.cam_result_list.get(i);
							int result = cam_result.result;
							packetlistener.recvRespPlayNormal_Ex(cam_result.camNum, response.cam_count);
						}
					}
					break;
					case -1408696320: // channel close (multi)
					{
						NetResponse_CH_Close_Ex response = new NetResponse_CH_Close_Ex();
						response.parseData(payload, ndPacket.mAppedDataLen);
						
						// Each camera in the reply is reported closed through recvRespCloseCH().
						for(int i = 0; i< response.cam_count; i++) {
							NetResponse_CH_Close_Ex.CAM_CloseResult cam_result = new NetResponse_CH_Close_Ex.CAM_CloseResult();
							cam_result = response.cam_result_list.get(i);
							int result = cam_result.result;
							
							packetlistener.recvRespCloseCH(cam_result.camNum);
						}
					}
					break;
					case -1398800379: // versioned login
					{
						if(checkConnectTimer != null) checkConnectTimer.cancel();

						// Same versioned mapping as in P2P mode: per-channel arrays and eleven
						// function entries in order.
						if(mbLoginforWitness != true) {
							NetResponse_Login_ver login_ver = new NetResponse_Login_ver();
							login_ver.parseData(payload, ndPacket.mAppedDataLen);

							libDeviceInfo.supportTwoWayAudio = (login_ver.twoWayAudio > 0) ? true : false;

							for(int i = 0; i < libDeviceInfo.chMax; i++)
							{
								libDeviceInfo.cameraExist[i] = (login_ver.maskCamera[i]) > 0 ? true : false;
								libDeviceInfo.recording[i] = (login_ver.maskRecord[i]) > 0 ? true : false;
								libDeviceInfo.lockPermit[i] = (login_ver.maskPermission[i]) > 0 ? true : false;
							}

							if(libDeviceInfo.userID.compareToIgnoreCase("admin") == 0)
							{
								for(int i = 0; i < libDeviceInfo.chMax; i++)
									libDeviceInfo.lockPermit[i] = false;

								libDeviceInfo.shutdown = true;
								libDeviceInfo.search = true;
								libDeviceInfo.PTZ = true;
								libDeviceInfo.backup = true;
								libDeviceInfo.playback = true;
								libDeviceInfo.menuSystem = true;
								libDeviceInfo.menuDevice = true;
								libDeviceInfo.menuRec = true;
								libDeviceInfo.menuNetwork = true;
								libDeviceInfo.menuBackup = true;
								libDeviceInfo.menuQuickSetup = true;
							}
							else
							{
								libDeviceInfo.shutdown = (login_ver.arrayMaskFunction[0] > 0) ? true : false;
								libDeviceInfo.search = (login_ver.arrayMaskFunction[1] > 0) ? true : false;
								libDeviceInfo.PTZ = (login_ver.arrayMaskFunction[2] > 0) ? true : false;
								libDeviceInfo.backup = (login_ver.arrayMaskFunction[3] > 0) ? true : false;
								libDeviceInfo.playback = (login_ver.arrayMaskFunction[4] > 0) ? true : false;

								libDeviceInfo.menuSystem = (login_ver.arrayMaskFunction[5] > 0) ? true : false;
								libDeviceInfo.menuDevice = (login_ver.arrayMaskFunction[6] > 0) ? true : false;
								libDeviceInfo.menuRec = (login_ver.arrayMaskFunction[7] > 0) ? true : false;
								libDeviceInfo.menuNetwork = (login_ver.arrayMaskFunction[8] > 0) ? true : false;
								libDeviceInfo.menuBackup = (login_ver.arrayMaskFunction[9] > 0) ? true : false;
								libDeviceInfo.menuQuickSetup = (login_ver.arrayMaskFunction[10] > 0) ? true : false;
							}

							libDeviceInfo.mbVODMultiSync = bVODMultiSync;
						}

						packetlistener.recvLogin(libDeviceInfo);
					}
					break;
					case -1398800372: // VOD transfer control (multi)
					{
						NetResponse_VODTransCtrl_Ex response = new NetResponse_VODTransCtrl_Ex();
						response.parseData(payload, ndPacket.mAppedDataLen);
						
						// Each camera in the reply triggers recvRespVODTransCtrl_Ex() with its
						// number and the total count.
						for(int i = 0; i< response.cam_count; i++) {
							NetResponse_VODTransCtrl_Ex.VODTrans_Result cam_result = new NetResponse_VODTransCtrl_Ex.VODTrans_Result();
							cam_result = response.cam_result_list.get(i);
							
							int result = cam_result.result;
							packetlistener.recvRespVODTransCtrl_Ex(cam_result.camNum, response.cam_count);
						}
					}
					break;
					
					default:							
						break;
					}	
			}			
		}
	}

	/**
	 * Single consumer of Send_Info_List; it writes the queued packets in the order they were
	 * added.
	 */
	class dataSendThread implements Runnable {

		/**
		 * In P2P mode it writes through doClientSend(), only logs exceptions and returns 0. A
		 * socket write failure reports error code 2 unless the user disconnected and returns -1;
		 * run() does not check the result and goes on with the next item.
		 */
		protected int sendStreamData(byte[] data,int dataSize) {
			if(m_bP2PConnect)
			{
				try {
					doClientSend(data, dataSize);
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
			else
			{
				try {	
					output.write(data,0,dataSize);
				}catch(Exception e) {
					e.printStackTrace();
					mFocusError eb = new mFocusError();
					eb.code = 2;
					if(userDisconnected != true) packetlistener.recvError(eb);
					Log.i(DEBUG_TAG, e.getMessage());
					return -1;
				}
			}

			return 0;
		}

		public void _sleep_(int time) {
			try {
				Thread.sleep(time);
			}catch(InterruptedException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Waits on the queue while it is empty, then writes every queued item and clears the list,
		 * all while holding the list's lock. Request methods therefore block until the current
		 * batch is written, and a notify with the flag cleared makes the loop exit.
		 */
		@Override
		public void run() {

			while(bRunDataSendThread) {

				// The field is read again on each pass, so after cleanAll() or starSend() replace
				// the list the thread waits on the new one.
				if(Send_Info_List != null) {
					if(bRunDataSendThread == false) break;
					synchronized(Send_Info_List) {
						if(Send_Info_List.isEmpty()) {
							try {
								Send_Info_List.wait();
							}catch(InterruptedException e) {
								e.printStackTrace();
							}
						}

						if(bRunDataSendThread == false) break;

						// A wakeup with nothing queued gives size 0, so nothing is sent and the
						// clear is harmless.
						int size = Send_Info_List.size();
						if(size > 0) {
							for(int i = 0; i < size; i++) {
								if(bRunDataSendThread == false) break;

								SendDataInfo item = Send_Info_List.get(i);
								if(item != null) {
									synchronized (item) {
										sendStreamData(item.reqBuf, item.reqSize);
									}
								}
							}
						}

						if(bRunDataSendThread == false) break;

						// Clearing after the batch is what removes sent items; they are never
						// removed one by one.
						Send_Info_List.clear();
					}

					if(bRunDataSendThread == false) break;

				}

			}
		}
	}
	
	/**
	 * Empties the P2P cache fields; called when a channel is opened or closed in P2P mode.
	 */
	public void initP2P() {
		byRecevdData = null;
		availableSize = 0;
		readstart = 0;

		isheader = true;
	}

	/**
	 * Runs on the connect thread and returns whether the link is up. The send thread starts first
	 * so the queue already exists when recvConnect(true) is delivered, and the receive thread
	 * starts only after a successful connection.
	 */
	public boolean TryConnect() {
		if(bRunDataSendThread == false) {
			starSend();
		}

		System.out.println("-->m_bP2PConnect:" +m_bP2PConnect);
		boolean bconnect = false;
		// In P2P mode a channel index of 0 or more means the session is ready; otherwise the IOTC
		// libraries are released and error code 0 is reported.
		if(m_bP2PConnect==true) {
			m_nRDTIndex = initIOTCRDT();
			if (m_nRDTIndex>=0) {
				packetlistener.recvConnect(true);
				bConnected = true;
				bconnect = true;
			}
			else{
				unInitIOTCRDT();
				mFocusError ei = new mFocusError();
				ei.code = 0;
				if(userDisconnected != true) {
					packetlistener.recvError(ei);
					if(checkConnectTimer != null) checkConnectTimer.cancel();
				}

			};
		} else {

			// A matching DDNS name is replaced in lib_DeviceInfo by the looked-up address, so
			// later connects use that address directly unless it matches a DDNS suffix itself.
			String dtype = "";		
			dtype = checkDDNS(libDeviceInfo.siteIP); // address resolved through the DDNS service

			if(dtype == null || dtype.length() == 0) {
			} else {
				libDeviceInfo.siteIP = dtype;
			}

			InetSocketAddress sAddr = null;		
			try {
			    // The property applies to the whole process and is set just before the address is
			    // built, which is when host name resolution happens.
			    System.setProperty("java.net.preferIPv6Addresses", "true");				
				sAddr = new InetSocketAddress(libDeviceInfo.siteIP,libDeviceInfo.sitePort);
				socketConn = new Socket();
				bconnect = true;
			}catch(Exception e) {
				mFocusError ei = new mFocusError();
				ei.code = 0;
				if(userDisconnected != true) {
					packetlistener.recvError(ei);
				}
				if(checkConnectTimer != null) checkConnectTimer.cancel();

				bconnect = false;
			}

			int readTimeout;

			// The loopback address gets a 60-second read timeout and every other host 10 seconds;
			// a read with no data for that long fails in recvData() and is reported as error code
			// 2.
			if(libDeviceInfo.siteIP.equals("127.0.0.1"))
				readTimeout = 60 * 1000;			
			else
				readTimeout = 10 * 1000;


			if(bconnect) {
				try {
					// Connect timeout of 10 seconds; any failure from here on is reported as error
					// code 1 and the receive thread is not started.
					socketConn.connect(sAddr,10*1000); // 10 sec							
					socketConn.setSoTimeout(readTimeout);					
					input = socketConn.getInputStream();
					output = socketConn.getOutputStream();
					if(input == null || output == null) {
						throw new Exception();
					}
					packetlistener.recvConnect(true);
					bConnected = true;
					bconnect = true;
				}catch(Exception e) {
					e.printStackTrace();
					mFocusError ei = new mFocusError();
					ei.code = 1;
					if(userDisconnected != true) {
						packetlistener.recvError(ei);
						if(checkConnectTimer != null) checkConnectTimer.cancel();
					}

					bconnect = false;
				}
	
			}		
		}

		// Cleared before the receive thread starts, so IsTryConnecting() reads false once the
		// attempt has ended either way.
		bTryConnect = false;

		if(bconnect == true) {
			startRead();
		}	

		return bconnect;
	}

	/**
	 * Returns the RDT channel index, or -1 on failure. It initializes IOTC and RDT, connects to
	 * the static UID, and tries RDT_Create twice with the same arguments; if both fail it closes
	 * the session.
	 */
	public int initIOTCRDT() {		
	ms_nIOTCInit = IOTCAPIs.IOTC_Initialize(
					0, 
					"61.188.37.216",
					"50.19.254.134",
					"m2.iotcplatform.com", 
					"m4.iotcplatform.com"
				       );

	// A non-zero result leaves ms_nIOTCInit non-zero, so the unInitIOTCRDT() call that follows in
	// TryConnect() releases nothing.
	if(ms_nIOTCInit != 0) {
		Log.i(DEBUG_TAG, "### initIOTCRDT()");
		return -1;
	}
        RDTAPIs.RDT_Initialize();
        
        // The loop runs once: a negative session ID returns -1 and any other value breaks out.
        do {
            m_nSID = IOTCAPIs.IOTC_Connect_ByUID(m_strUID);
            Log.i(DEBUG_TAG, "### Step 2: call IOTC_Connect_ByUID\n");            
            if( m_nSID < 0 ) {
                Log.i(DEBUG_TAG, "### p2pAPIs_Client connect failed...!!\n");
                return -1;
            }

            if(m_nSID > -1)
                break;
        } while(true);

        int ret = RDTAPIs.RDT_Create(m_nSID, 3000, 0);
        if (ret<0) {
            Log.i(DEBUG_TAG, "### RDT_Create failed!!\n");

            ret = RDTAPIs.RDT_Create(m_nSID, 3000, 0);
            if (ret < 0) {
                IOTCAPIs.IOTC_Session_Close(m_nSID);
                return -1;
            }
        }

		return ret;
	}

	/**
	 * Repeats RDT_Write while it throws; a negative return ends the loop without retrying, and any
	 * other return ends it as written. A zero-length RDT_Read with a 1 ms timeout follows every
	 * call.
	 */
	private void doClientSend(byte[] data, int dataLen) {
		
		boolean flag = false;
		do{
			try{
				int ret = RDTAPIs.RDT_Write(m_nRDTIndex, data, dataLen);
				if(ret < 0){
					Log.i(DEBUG_TAG, "### RDT_ID="+m_nRDTIndex+" is over");
					break;
				}
				Log.i(DEBUG_TAG, "### The file is sending!");
				flag = true;
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}while(!flag);
		RDTAPIs.RDT_Read(m_nRDTIndex,data,0,1);
	}

	/**
	 * Works on the fields m_nSID and m_nRDTIndex; the session is closed first, then the channel
	 * destroyed, and both are reset to -1.
	 */
	protected void destroyRDT_ID(int RDT_INDEX)
	{

		if (m_nSID > -1)
		{
				IOTCAPIs.IOTC_Session_Close(m_nSID);
				m_nSID = -1;
		}

		if (m_nRDTIndex > -1)
		{
				RDTAPIs.RDT_Destroy(m_nRDTIndex);
				m_nRDTIndex = -1;
		}

	}

	/**
	 * Releases RDT and IOTC only after a successful initialization; setting -13 afterwards makes a
	 * repeated call do nothing.
	 */
	public void unInitIOTCRDT() {
		if(ms_nIOTCInit == 0) {
			RDTAPIs.RDT_DeInitialize();
			IOTCAPIs.IOTC_DeInitialize();		
			ms_nIOTCInit = -13;

			Log.i(DEBUG_TAG, "IOTC_DeInitialize()");
		}	
	}

	/**
	 * The run flag is set before the thread starts, so the loop's first check passes.
	 */
	@Override
	public boolean startRead() {
		bRunDataRecvThread = true; 
		dataRecvThread = new Thread(new dataRecvThread());
		dataRecvThread.start();

		return true;
	}

	/**
	 * Creates a new queue, so any request queued before the connection is dropped, then starts the
	 * send thread.
	 */
	public boolean starSend() {
		
		Log.i(DEBUG_TAG, "### startsendthread");
		Send_Info_List = new ArrayList<SendDataInfo>();
		bRunDataSendThread = true;
		dataSendThread = new Thread(new dataSendThread());
		dataSendThread.start();

		return true;
	}

	/**
	 * Non-positive dates are ignored. For a positive date it stores the date and requests type-1
	 * record time for a channel mask with one bit per channel; chMax 4 gives 0b1111 = 15.
	 */
	public void recvDynamicInfo(int oldestrecdate) {
		if(oldestrecdate > 0) {
			mnOldestDate = oldestrecdate;

			// mask of all channels
			int ch = 0;
			for(int i = 0; i < libDeviceInfo.chMax; i++) {
				ch = ch | (1<<i);
			}

			requestRecordTime(mnOldestDate, ch, 1);
		}
	}

	@Override
	public boolean IsSupportRemoteGuardSet() {
		return bRemoteGuardSet;
	}

	@Override
	public boolean IsVODMultiSync() { return bVODMultiSync;	}

	@Override
	public boolean IsP2PConnect() {
		return m_bP2PConnect;
	}	
	@Override
	public boolean IsAlive() {
		return bConnected;
	}

	@Override
	public boolean CanDualStream() {
		return bDualStream;
	}
	
	@Override
	public boolean CanVODDualStream() {
		return bVODDualStream;
	}

	@Override
	public boolean IsTryConnecting() {
		return bTryConnect;
	}	

	/**
	 * Queues the public-info request; its reply makes the receive thread send an encrypted login.
	 */
	@Override
	public void requestPublic() {
		if(Send_Info_List == null) {
			return;
		}
		SendDataInfo sInfo = null;

		NetRequest_Pubinfo pPacket = new NetRequest_Pubinfo();

		int pLen = pPacket.getLength();
		byte[] pData = new byte[pLen];
		pPacket.setPacket(pData, pLen);

		sInfo = new SendDataInfo();
		sInfo.reqBuf = pData;
		sInfo.reqSize = pLen;

		synchronized(Send_Info_List) {
			Send_Info_List.add(sInfo);
			Send_Info_List.notify();
		}

		Log.d(DEBUG_TAG, "requestPublic");
	}
	
	/**
	 * Sends only the dynamic-info request; the record-time data reaches the listener through the
	 * chain started by its reply.
	 */
	@Override
	public void requestSearchInfo() {
        requestDynamicInfo();
        Log.d(DEBUG_TAG, "requestSearchInfo");
    }
    
    /**
     * Returns the cached oldest date without contacting the device.
     */
    @Override
    public int requestOldestRecDate(){
		Log.d(DEBUG_TAG, "requestOldestRecDate");
    	return mnOldestDate;
    }
    
    /**
     * Queues the dynamic-info request whose reply holds the oldest recording date.
     */
    public void requestDynamicInfo() {
        if(Send_Info_List == null) {
            return;
        }
        SendDataInfo sInfo = null;

        NetRequest_DynamicInfo pPacket = new NetRequest_DynamicInfo();

        int pLen = pPacket.getLength();
        byte[] pData = new byte[pLen];
        pPacket.setPacket(pData, pLen);

        sInfo = new SendDataInfo();
        sInfo.reqBuf = pData;
        sInfo.reqSize = pLen;

        synchronized(Send_Info_List) {
            Send_Info_List.add(sInfo);
            Send_Info_List.notify();
        }
        Log.d(DEBUG_TAG, "requestDynamicInfo");
    }
	
	/**
	 * Queues a request for the recording dates of one year and month; the reply arrives through
	 * recvRecDate().
	 */
	@Override
	public void requestRecordDate(int req_Y, int req_M) {
		if(Send_Info_List == null) {
			return;
		}
		SendDataInfo sInfo = null;

		NetRequest_RecordDate pPacket = new NetRequest_RecordDate();

		int pLen = pPacket.getLength();
		byte[] pData = new byte[pLen];
		pPacket.setPacket(pData, pLen, req_Y, req_M);

		sInfo = new SendDataInfo();
		sInfo.reqBuf = pData;
		sInfo.reqSize = pLen;

		synchronized(Send_Info_List) {
			Send_Info_List.add(sInfo);
			Send_Info_List.notify();
		}

		Log.d(DEBUG_TAG, "requestRecordDate");
	}

	/**
	 * Queues the last-record request; the reply, or zeros on rejection, arrives through
	 * recvLastRecDateTime().
	 */
	@Override
	public void requestLastRecDateTime() {

		if(Send_Info_List == null) {
			return;
		}
		SendDataInfo sInfo = null;

		NetRequest_LastRecDateTime pPacket = new NetRequest_LastRecDateTime();
		Log.d(DEBUG_TAG, "requestLastRecDateTime");
		int pLen = pPacket.getLength();
		byte[] pData = new byte[pLen];
		pPacket.setPacket(pData, pLen);

		sInfo = new SendDataInfo();
		sInfo.reqBuf = pData;
		sInfo.reqSize = pLen;

		synchronized(Send_Info_List) {
			Send_Info_List.add(sInfo);
			Send_Info_List.notify();
		}
	}
	
	@Override
	public void requestRecordTime(int req_Date, int req_Ch, int mRecTimeType) {
		if(Send_Info_List == null) {
			return;
		}
		SendDataInfo sInfo = null;

		NetRequest_RecordTime pPacket = new NetRequest_RecordTime();

		// Both values are stored before the packet is queued, so the receive thread already knows
		// how to parse the reply when it arrives.
		mReqDate = req_Date;
		mnreqRecTimeType = mRecTimeType;

		int pLen = pPacket.getLength();
		byte[] pData = new byte[pLen];
		pPacket.setPacket(pData, pLen, req_Date, req_Ch);

		sInfo = new SendDataInfo();
		sInfo.reqBuf = pData;
		sInfo.reqSize = pLen;

		synchronized(Send_Info_List) {
			Send_Info_List.add(sInfo);
			Send_Info_List.notify();
		}

		Log.d(DEBUG_TAG, "requestRecordTime");
	}
	
	@Override
	public void requestIntelliSearchInfo(int req_Date, int req_Ch) {
		if(Send_Info_List == null) {
			return;
		}
		SendDataInfo sInfo = null;

		NetRequest_IntelliSearchInfo pPacket = new NetRequest_IntelliSearchInfo();
		
		// Kind 2 makes the shared record-time reply be parsed as search info.
		mnreqRecTimeType = 2;
		
		int pLen;
		// More than 16 channels selects the 64-channel packet ID; the reply ID differs to match.
		if(MAX_CH > 16) {
			Log.d(DEBUG_TAG, "requestIntelliSearchInfo[64]");
			pPacket.mPacketID = 201588740;
			
		} else {
			Log.d(DEBUG_TAG, "requestIntelliSearchInfo[16]");
			pPacket.mPacketID = 168034308;
		}

		pLen = pPacket.getLength();
		byte[] pData = new byte[pLen];
		pPacket.setPacket(pData, pLen, req_Date, req_Ch);

		sInfo = new SendDataInfo();
		sInfo.reqBuf = pData;
		sInfo.reqSize = pLen;

		synchronized(Send_Info_List) {
			Send_Info_List.add(sInfo);
			Send_Info_List.notify();
		}

		Log.d(DEBUG_TAG, "Request_IntelliSearchInfo");
	}
	/**
	 * First step of the login handshake: asks for device information, whose reply sets the
	 * capability flags and picks the login form.
	 */
	@Override
	public void requestBypass() {
		if(Send_Info_List == null) {
			return;
		}
		SendDataInfo sInfo = null;

		NetRequest_Bypass pPacket = new NetRequest_Bypass();
		pPacket.msg = "[DEVICE_INFO]\n";

		int pLen = pPacket.getLength();
		byte[] pData = new byte[pLen];
		pPacket.setPacket(pData, pLen);

		sInfo = new SendDataInfo();
		sInfo.reqBuf = pData;
		sInfo.reqSize = pLen;

		synchronized(Send_Info_List) {
			Send_Info_List.add(sInfo);
			Send_Info_List.notify();
		}

		Log.d(DEBUG_TAG, "requestBypass");
	}

	/**
	 * Chooses the packet ID from loginVersion first, then from the channel count and bEnc. It sets
	 * the device's camera count to MAX_CH, queues the login, and queues a device-info request
	 * right behind it, so the send thread writes them in that order.
	 */
	@Override
	public void requestLogin(boolean bEnc) {
		if(Send_Info_List == null) {
			return;
		}

		NetRequest_Login pPacket = new NetRequest_Login();
		// Request
		mloginstatus = nLoginStatus.LOGIN_IDLE;		
		mbLoginforWitness = false;
		// With a non-zero login version the versioned ID is used whatever the channel count, while
		// bEnc is still copied into the packet.
		if(loginVersion!=0){
			pPacket.mPacketID = 211812357;
			pPacket.version=1;
		}else{
			if(MAX_CH > 16) {
	   			Log.d(DEBUG_TAG, "requestLogin_[64]");
	   			if (bEnc) {
	   				pPacket.mPacketID = 211812356;
	   			} else {
	   				pPacket.mPacketID = 201326593;
	   			}
			} else {
				Log.d(DEBUG_TAG, "requestLogin_[16]");
				if (bEnc) {
					pPacket.mPacketID = 178257924;
				} else {
					pPacket.mPacketID = 167772161;

				}
			}
		}

		libDeviceInfo.SetMaxCam(MAX_CH);
		SendDataInfo sInfo = null;

		pPacket.bEnc = bEnc;
		pPacket.oemCode = 1;
		pPacket.userPW = libDeviceInfo.userPW;

		pPacket.userID = libDeviceInfo.userID;

		int pLen = pPacket.getLength();
		byte[] pData = new byte[pLen];

		pPacket.setPacket(pData, pLen);
		sInfo = new SendDataInfo();
		sInfo.reqBuf = pData;
		sInfo.reqSize = pLen;

		synchronized(Send_Info_List) {
			Send_Info_List.add(sInfo);
			Send_Info_List.notify();
		}

		requestDeviceInfo(); // request device info after login
	}


	/**
	 * Login for a caller that keeps lib_DeviceInfo as it is: the flag stops the reply from
	 * overwriting the masks, MAX_CH comes from max_cam, loginVersion is not consulted and no
	 * device-info request follows.
	 */
	@Override
	public void requestWitnessLogin(boolean bEnc, int max_cam) {
		if(Send_Info_List == null) {
			return;
		}

         mbLoginforWitness = true;
         MAX_CH = max_cam;

		NetRequest_Login pPacket = new NetRequest_Login();
		// Request			
		if(MAX_CH > 16) {
			Log.d(DEBUG_TAG, "requestLogin_[64]");
			if (bEnc) {
				pPacket.mPacketID = 211812356;
			} else {
				pPacket.mPacketID = 201326593;
			}
		} else {
			Log.d(DEBUG_TAG, "requestLogin_[16]");
			if (bEnc) {
				pPacket.mPacketID = 178257924;
			} else {
				pPacket.mPacketID = 167772161;

			}
		}

		SendDataInfo sInfo = null;

		pPacket.bEnc = bEnc;
		pPacket.oemCode = 1;
		pPacket.userPW = libDeviceInfo.userPW;

		pPacket.userID = libDeviceInfo.userID;

		int pLen = pPacket.getLength();
		byte[] pData = new byte[pLen];

		pPacket.setPacket(pData, pLen);
		sInfo = new SendDataInfo();
		sInfo.reqBuf = pData;
		sInfo.reqSize = pLen;

		synchronized(Send_Info_List) {
			Send_Info_List.add(sInfo);
			Send_Info_List.notify();
		}
	}
	
	
	/**
	 * Queues the device-info request whose reply sets the model name and PTZ mask before
	 * recvDeviceInfo().
	 */
	public void requestDeviceInfo() {
		// request deviceinfo packet
		if(Send_Info_List == null) {
			return;
		}
		SendDataInfo sInfo = null;

		NetRequest_Deviceinfo pPacket = new NetRequest_Deviceinfo();

		int pLen = pPacket.getLength();
		byte[] pData = new byte[pLen];
		pPacket.setPacket(pData, pLen);

		sInfo = new SendDataInfo();
		sInfo.reqBuf = pData;
		sInfo.reqSize = pLen;

		synchronized(Send_Info_List) {
			Send_Info_List.add(sInfo);
			Send_Info_List.notify();
		}

		Log.d(DEBUG_TAG, "requestDeviceInfo");
	}
	
	/**
	 * ch must hold at least MAX_CH entries; each entry equal to 1 gets its own open packet. The
	 * whole batch is queued under one lock with a single notify, so the send thread writes it
	 * together.
	 */
	@Override
	public void requestCHOpen(int ch[], int mode, int reqDate, int iReqBegin, int nRetryCount) {

		if(Send_Info_List == null) {
			return;
		}

		synchronized(Send_Info_List) {
			// request ch open
			for(int i = 0; i < MAX_CH ; i++)
			{
				if(ch[i] == 1) {
					SendDataInfo sInfo = null;

								NetRequest_CH_Open pPacket = new NetRequest_CH_Open();

								pPacket.accessMode = (byte)mode;
						Log.i(DEBUG_TAG, "++++++++++++++++++++++++++++++requestCHOpen [" + i + "]");
								pPacket.chNo = (byte)i;
								pPacket.reqIP = libDeviceInfo.siteName;
								pPacket.reqDate = reqDate;
								pPacket.reqTime = iReqBegin;

								int pLen = pPacket.getLength();
								byte[] pData = new byte[pLen];
								pPacket.setPacket(pData, pLen);

								sInfo = new SendDataInfo();
								sInfo.reqBuf = pData;
								sInfo.reqSize = pLen;

						Send_Info_List.add(sInfo);
								
				}
			}
			Send_Info_List.notify();
		}
	}

	/**
	 * Sends one packet that lists every channel whose entry is 1. nCamCnt must equal that number:
	 * more entries than nCamCnt throw ArrayIndexOutOfBoundsException, and fewer leave trailing
	 * zero bytes in the list.
	 */
	@Override
	public void requestCHOpen_Ex(int camData[], int nCamCnt, int streamType, int reqDate, int nReqBegin, int nRetryCount) {
		if(Send_Info_List == null) {
			return;
		}

		synchronized(Send_Info_List) {
			// request ch open

			SendDataInfo sInfo = null;

			NetRequest_CH_Open_Ex pPacket = new NetRequest_CH_Open_Ex();

			pPacket.vers = (byte)mVODSync_Vers;
			pPacket.reqIP = libDeviceInfo.siteName;
			pPacket.type = (byte)streamType;
			pPacket.reqDate = reqDate;
			pPacket.reqTime = nReqBegin;

			pPacket.cam_count = nCamCnt;
			pPacket.cam_list = new byte[nCamCnt];
			int cnt = 0;
			for(int i = 0; i < MAX_CH ; i++) {
				if(camData[i] == 1) {
					pPacket.cam_list[cnt] = (byte)i;
					cnt++;
				}
			}

			int pLen = pPacket.getLength();
			byte[] pData = new byte[pLen];
			pPacket.setPacket(pData, pLen);

			sInfo = new SendDataInfo();
			sInfo.reqBuf = pData;
			sInfo.reqSize = pLen;

			Send_Info_List.add(sInfo);
			Send_Info_List.notify();
		}
	}
	
	/**
	 * Same channel list rules as requestCHOpen_Ex: nCamCnt must equal the number of entries equal
	 * to 1 among the first MAX_CH.
	 */
	@Override
	public void requestCHClose_Ex(int camData[], int nCamCnt) {
		if(Send_Info_List == null) {
			return;
		}

		synchronized(Send_Info_List) {
			// request ch close

			SendDataInfo sInfo = null;

			NetRequest_CH_Close_Ex pPacket = new NetRequest_CH_Close_Ex();

			pPacket.vers = (byte)mVODSync_Vers;
			pPacket.cam_count = nCamCnt;
			pPacket.cam_list = new byte[nCamCnt];
			int cnt = 0;
			for(int i = 0; i < MAX_CH ; i++) {
				if(camData[i] == 1) {
					pPacket.cam_list[cnt] = (byte)i;
					cnt++;
				}
			}

			int pLen = pPacket.getLength();
			byte[] pData = new byte[pLen];
			pPacket.setPacket(pData, pLen);

			sInfo = new SendDataInfo();
			sInfo.reqBuf = pData;
			sInfo.reqSize = pLen;

			Send_Info_List.add(sInfo);
			Send_Info_List.notify();
		}
	}

	
	/**
	 * One close packet per selected channel, queued as one batch; in P2P mode the P2P cache is
	 * cleared afterwards.
	 */
	@Override
	public void requestCHClose(int ch[]) {

		if(Send_Info_List == null) {
			return;
		}

		synchronized(Send_Info_List) {
			// request ch close
			for(int i = 0; i < MAX_CH ; i++)
			{
				if(ch[i] == 1) {
					Log.i(DEBUG_TAG, "requestCHClose [" + i + "]");

					SendDataInfo sInfo = null;

					NetRequest_CH_Close pPacket = new NetRequest_CH_Close();

					pPacket.ch = (byte)i;

					int pLen = pPacket.getLength();
					byte[] pData = new byte[pLen];
					pPacket.setPacket(pData, pLen);

					sInfo = new SendDataInfo();
					sInfo.reqBuf = pData;
					sInfo.reqSize = pLen;

					Send_Info_List.add(sInfo);
				}			
			}
			Send_Info_List.notify();
		}

		if(m_bP2PConnect==true)
			initP2P();
	}
	
    /**
     * Queues one PTZ control code for one channel.
     */
    @Override
    public void requestPTZ(int ctrlCode, int ch) {
        if(Send_Info_List == null) {
            return;
        }

	   NetRequest_PTZCtrl pPacket = new NetRequest_PTZCtrl();
	   
	   pPacket.chNo = ch;
	   pPacket.ctrlCode = ctrlCode;

	   int pLen = pPacket.getLength();
	   byte[] pData = new byte[pLen];
	   pPacket.setPacket(pData, pLen);

	   SendDataInfo sInfo = new SendDataInfo();
	   sInfo.reqBuf = pData;
	   sInfo.reqSize = pLen;

	   synchronized(Send_Info_List) {
		   Send_Info_List.add(sInfo);
		   Send_Info_List.notify();
	   }

	   Log.i(DEBUG_TAG, "======> requestPTZ "
	   		+ " =====> CMD [ " + ctrlCode + " ] ");
    }
    
    /**
     * Queues a move to the given preset on one channel.
     */
    @Override
    public void requestPresetGO(int presetNo, int ch) {
        if(Send_Info_List == null) {
            return;
        }

	   NetRequest_Presetgo pPacket = new NetRequest_Presetgo();
	   
	   pPacket.chNo = ch;
	   pPacket.presetNo = presetNo;

	   int pLen = pPacket.getLength();
	   byte[] pData = new byte[pLen];
	   pPacket.setPacket(pData, pLen);

	   SendDataInfo sInfo = new SendDataInfo();
	   sInfo.reqBuf = pData;
	   sInfo.reqSize = pLen;

	   synchronized(Send_Info_List) {
		   Send_Info_List.add(sInfo);
		   Send_Info_List.notify();
	   }

	   Log.i(DEBUG_TAG, "======> requestPresetGO "
	   		+ " =====> NUM [ " + presetNo + " ] ");
    }
    
    /**
     * Queues storing a preset on one channel together with its auto time.
     */
    @Override
    public void requestPresetSet(int presetNo, int ch, int nTime) {
        if(Send_Info_List == null) {
            return;
        }

	   NetRequest_PresetSet pPacket = new NetRequest_PresetSet();
	   
	   pPacket.chNo = ch;
	   pPacket.presetNo = presetNo;
	   pPacket.nAutoTime = nTime;

	   int pLen = pPacket.getLength();
	   byte[] pData = new byte[pLen];
	   pPacket.setPacket(pData, pLen);

	   SendDataInfo sInfo = new SendDataInfo();
	   sInfo.reqBuf = pData;
	   sInfo.reqSize = pLen;

	   synchronized(Send_Info_List) {
		   Send_Info_List.add(sInfo);
		   Send_Info_List.notify();
	   }

	   Log.i(DEBUG_TAG, "======> requestPresetSet "
	   		+ " =====> NUM [ " + presetNo + " ] ");
    }
    
    /**
     * Queues a PTZ menu control code for one channel.
     */
    @Override
    public void requestPTZ_Menu_Ctrl(int ctrlCode, int ch) {
        if(Send_Info_List == null) {
            return;
        }

	   NetRequest_PTZ_Menu_Ctrl pPacket = new NetRequest_PTZ_Menu_Ctrl();
	   
	   pPacket.chNo = ch;
	   pPacket.ctrlCode = ctrlCode;

	   int pLen = pPacket.getLength();
	   byte[] pData = new byte[pLen];
	   pPacket.setPacket(pData, pLen);

	   SendDataInfo sInfo = new SendDataInfo();
	   sInfo.reqBuf = pData;
	   sInfo.reqSize = pLen;

	   synchronized(Send_Info_List) {
		   Send_Info_List.add(sInfo);
		   Send_Info_List.notify();
	   }

	   Log.i(DEBUG_TAG, "======> requestPTZ_Menu_Ctrl "
	   		+ " =====> CMD [ " + ctrlCode + " ] ");
    }
    
	/**
	 * One pause (mode 1) or continue (mode 0) packet per selected channel among the first MAX_CH,
	 * queued as one batch.
	 */
	@Override
	public void requestPauseContinue(int ch[], boolean bPause ) {
		if(Send_Info_List == null) {
			return;
		}

		synchronized(Send_Info_List) {

			for(int i = 0; i < MAX_CH ; i++)
			{
				if(ch[i] == 1) {
					SendDataInfo sInfo = null;

					NetRequest_Stream_Pause pPacket = new NetRequest_Stream_Pause();

					pPacket.chNo = (byte)i;
					pPacket.mode = bPause == false ? 0 : 1;

					int pLen = pPacket.getLength();
					byte[] pData = new byte[pLen];
					pPacket.setPacket(pData, pLen);

					sInfo = new SendDataInfo();
					sInfo.reqBuf = pData;
					sInfo.reqSize = pLen;					

					Send_Info_List.add(sInfo);
				}			
			}
			Send_Info_List.notify();
		}
	}
	
	/**
	 * Single-channel form of the pause or continue request.
	 */
	@Override
	public void requestInternalPauseContinue(int ch, boolean bPause ) {
		if(Send_Info_List == null) {
			return;
		}

		SendDataInfo sInfo = null;

		NetRequest_Stream_Pause pPacket = new NetRequest_Stream_Pause();

		pPacket.chNo = (byte)ch;
		pPacket.mode = bPause == false ? 0 : 1;

		int pLen = pPacket.getLength();
		byte[] pData = new byte[pLen];
		pPacket.setPacket(pData, pLen);

		sInfo = new SendDataInfo();
		sInfo.reqBuf = pData;
		sInfo.reqSize = pLen;					

		synchronized(Send_Info_List) {
			Send_Info_List.add(sInfo);
			Send_Info_List.notify();
		}
	}

	/**
	 * One pause or continue packet carrying the protocol version and no channel list.
	 */
	@Override
	public void requestPauseContinue_Ex(boolean bPause ) {
		if(Send_Info_List == null) {
			return;
		}

		synchronized(Send_Info_List) {

			SendDataInfo sInfo = null;

			NetRequest_Stream_Pause_Ex pPacket = new NetRequest_Stream_Pause_Ex();

			pPacket.vers = (byte)mVODSync_Vers;
			pPacket.mode = bPause == false ? 0 : 1;

			int pLen = pPacket.getLength();
			byte[] pData = new byte[pLen];
			pPacket.setPacket(pData, pLen);

			sInfo = new SendDataInfo();
			sInfo.reqBuf = pData;
			sInfo.reqSize = pLen;					

			Send_Info_List.add(sInfo);
			Send_Info_List.notify();
		}
	}
	
  	/**
  	 * One fast-play packet per selected channel; direction 1 means reverse.
  	 */
  	@Override
  	public void requestPlayFast(int ch[], boolean bRev, int reqTime) {

        if(Send_Info_List == null) {
            return;
        }

        synchronized(Send_Info_List) {
            for(int i = 0; i < MAX_CH ; i++)
            {
                if(ch[i] == 1) {

                    SendDataInfo sInfo = null;

                    NetRequest_Fastplay pPacket = new NetRequest_Fastplay();

                    pPacket.chNo = (byte)i;
                    pPacket.direction = bRev == false ? 0 : 1;
                    pPacket.reqTime = reqTime;

                    int pLen = pPacket.getLength();
                    byte[] pData = new byte[pLen];
                    pPacket.setPacket(pData, pLen);

                    sInfo = new SendDataInfo();
                    sInfo.reqBuf = pData;
                    sInfo.reqSize = pLen;

                    Send_Info_List.add(sInfo);
                }
            }
            Send_Info_List.notify();
        }
	}

	/**
	 * ch is a bit mask, not an array: bit i selects channel i, for example 5 (0b101) selects
	 * channels 0 and 2. At most 32 bits are tested even when MAX_CH is larger, and each matching
	 * channel gets its own packet.
	 */
	public void requestVODTransControl(int ch, int nFrameType, int nReqDate, int nReqTime, int nDirection, int nKeyFrame, int nIFrameInterval) {

		if(Send_Info_List == null) {
			return;
		}

		for(int i = 0; i < MAX_CH && i < Integer.SIZE; i++)
		{
			// For i = 31 this gives Integer.MIN_VALUE, and the equality test still selects that
			// bit correctly.
			int nCh = (int)(1 << i);
			if((ch & nCh) == nCh) {
				Log.i(DEBUG_TAG, "### NetRequest_VODTransCtrl" + "  CH[" + i + "]");
				NetRequest_VODTransCtrl pPacket = new NetRequest_VODTransCtrl();
				pPacket.byChNo = (byte)i;
				pPacket.byFrameType = (byte)nFrameType;
				pPacket.nReqDate = nReqDate;
				pPacket.nReqTime = nReqTime;
				pPacket.byDirection = (byte)nDirection;
				pPacket.byKeyFrame = (byte)nKeyFrame;
				pPacket.nIFrameInterval = nIFrameInterval;

				int pLen = pPacket.getLength();
				byte[] pData = new byte[pLen];

				pPacket.setPacket(pData, pLen);

				SendDataInfo sInfo = new SendDataInfo();
				sInfo.reqBuf = pData;
				sInfo.reqSize = pLen;

				synchronized(Send_Info_List) {
					Send_Info_List.add(sInfo);
					Send_Info_List.notify();
				}
			}

			synchronized(Send_Info_List) {
				Send_Info_List.notify();
			}
		}
	}



	/**
	 * One VOD transfer control packet for all opened channels, sent with scheme 0 and the protocol
	 * version.
	 */
	@Override
	public void requestVODTransControl_Ex(int nReqDate, int nReqTime, int nDirection, int nKeyFrame, int nIFrameInterval) {
		if(Send_Info_List == null) {
			return;
		}

		SendDataInfo sInfo = null;

		NetRequest_VODTransCtrl_Ex pPacket = new NetRequest_VODTransCtrl_Ex();

		pPacket.ver = mVODSync_Vers;
		pPacket.nReqDate = nReqDate;
		pPacket.nReqTime = nReqTime;
		pPacket.byScheme = 0;
		pPacket.byDirection = (byte)nDirection;
		pPacket.byKeyFrame = (byte)nKeyFrame;
		pPacket.nIFrameInterval = nIFrameInterval;

		int pLen = pPacket.getLength();
		byte[] pData = new byte[pLen];
		pPacket.setPacket(pData, pLen);

		sInfo = new SendDataInfo();
		sInfo.reqBuf = pData;
		sInfo.reqSize = pLen;

		synchronized(Send_Info_List) {
			Send_Info_List.add(sInfo);
			Send_Info_List.notify();
		}
	}
	
	/**
	 * One normal-play packet with date, time and direction, carrying the protocol version.
	 */
	@Override
	public void requestPlayNormal_Ex(int nReqDate, int nReqTime, int nDirection) {
		if(Send_Info_List == null) {
			return;
		}
		SendDataInfo sInfo = null;

		NetRequest_Normalplay_Ex pPacket = new NetRequest_Normalplay_Ex();

		pPacket.ver = mVODSync_Vers;
		pPacket.nReqDate = nReqDate;
		pPacket.nReqTime = nReqTime;
		pPacket.byDirection = (byte)nDirection;

		int pLen = pPacket.getLength();
		byte[] pData = new byte[pLen];
		pPacket.setPacket(pData, pLen);

		sInfo = new SendDataInfo();
		sInfo.reqBuf = pData;
		sInfo.reqSize = pLen;

		synchronized(Send_Info_List) {
			Send_Info_List.add(sInfo);
			Send_Info_List.notify();
		}
	}
	
	/**
	 * One seek packet per selected channel to the given date and time.
	 */
	@Override
	public void requestRandomSeek(int ch[], int reqDate, int reqTime) {

        if(Send_Info_List == null) {
            return;
        }

        synchronized(Send_Info_List) {
            for(int i = 0; i < MAX_CH ; i++)
            {
                if(ch[i] == 1) {

                    SendDataInfo sInfo = null;

                    NetRequest_Randomsearch pPacket = new NetRequest_Randomsearch();

                    pPacket.chNo = (byte)i;
                    pPacket.reqDate = reqDate;
                    pPacket.reqTime = reqTime;

                    int pLen = pPacket.getLength();
                    byte[] pData = new byte[pLen];
                    pPacket.setPacket(pData, pLen);

                    sInfo = new SendDataInfo();
                    sInfo.reqBuf = pData;
                    sInfo.reqSize = pLen;                   

                    Send_Info_List.add(sInfo);
                }            
            }
            Send_Info_List.notify();
        }
	}
	
	/**
	 * One normal-play packet per selected channel; iPlayCount is written into the packet's reqTime
	 * field and direction 1 means reverse.
	 */
	@Override
	public void requestPlayNormal(int ch[], boolean bRev, int iPlayCount) {

        if(Send_Info_List == null) {
            return;
        }

        synchronized(Send_Info_List) {
            for(int i = 0; i < MAX_CH ; i++)
            {
                if(ch[i] == 1) {

                    SendDataInfo sInfo = null;

                    NetRequest_Normalplay pPacket = new NetRequest_Normalplay();

                    pPacket.chNo = (byte)i;
                    pPacket.direction = bRev == false ? 0 : 1;
                    pPacket.reqTime = iPlayCount;

                    int pLen = pPacket.getLength();
                    byte[] pData = new byte[pLen];
                    pPacket.setPacket(pData, pLen);

                    sInfo = new SendDataInfo();
                    sInfo.reqBuf = pData;
                    sInfo.reqSize = pLen;

                    Send_Info_List.add(sInfo);
                }            
            }
            Send_Info_List.notify();
        }
	}
	
    /**
     * Asks for the next file on one channel; the receive thread also calls it when live data ends
     * with the matching result code.
     */
    public void requestNextFile(byte chno) {

        if(Send_Info_List == null) {
            return;
        }

        SendDataInfo sInfo = null;

        NetRequest_Nextdata pPacket = new NetRequest_Nextdata();

        pPacket.chNo = chno;

        int pLen = pPacket.getLength();
        byte[] pData = new byte[pLen];
        pPacket.setPacket(pData, pLen);

        sInfo = new SendDataInfo();
        sInfo.reqBuf = pData;
        sInfo.reqSize = pLen;

        synchronized(Send_Info_List) {
            Send_Info_List.add(sInfo);
            Send_Info_List.notify();
        }
    }

	
	/**
	 * Queues the relay-info request; the reply gives the relay count, states and titles.
	 */
	@Override
	public void requestRelayInfo() {
		if(Send_Info_List == null) {
			return;
		}
		SendDataInfo sInfo = null;

		NetRequest_Relay_Info pPacket = new NetRequest_Relay_Info();

		int pLen = pPacket.getLength();
		byte[] pData = new byte[pLen];
		pPacket.setPacket(pData, pLen);

		sInfo = new SendDataInfo();
		sInfo.reqBuf = pData;
		sInfo.reqSize = pLen;

		synchronized(Send_Info_List) {
			Send_Info_List.add(sInfo);
			Send_Info_List.notify();
		}
	}
	
    /**
     * Queues switching one relay, with action 1 for on and 0 for off.
     */
    @Override
    public void requestRelayOnOff(int relaynum, boolean OnOff) {
        if(Send_Info_List == null) {
            return;
        }
        SendDataInfo sInfo = null;

	    NetRequest_Relay_OnOff pPacket = new NetRequest_Relay_OnOff();

	    pPacket.relayNum = (byte)relaynum;
	    pPacket.byAction = OnOff == true ? 1 : 0;	    
	    Log.i(DEBUG_TAG, "### requestSetRelay " + " relayNum[" + relaynum + "]On/Off[" + OnOff + "]");

	    int pLen = pPacket.getLength();
	    byte[] pData = new byte[pLen];
	    pPacket.setPacket(pData, pLen);

	    sInfo = new SendDataInfo();
	    sInfo.reqBuf = pData;
	    sInfo.reqSize = pLen;

	    synchronized(Send_Info_List) {
		    Send_Info_List.add(sInfo);
		    Send_Info_List.notify();
	    }
    }


	/**
	 * These audio overrides have empty bodies, so calls to them send nothing; the talkback methods
	 * below are the ones that queue audio packets.
	 */
	@Override
	public void requestTwoway(boolean b) {
	}
	@Override
	public void RequestChannelAudioClose(int a) {
	}
	@Override
	public void RequestChannelAudioOpen(int a) {
	}
	@Override
	public void sendAudio(byte[] audioData) {
	}
    
    /**
     * Queues the plain event-log request for a date; the reply arrives through recvEventLog().
     */
    @Override
    public void requestEventLog(int reqDate) {
        if(Send_Info_List == null) {
            return;
        }
        SendDataInfo sInfo = null;

        NetRequest_EventLog pPacket = new NetRequest_EventLog();

		pPacket.reqDate = reqDate;
        
        int pLen = pPacket.getLength();
        byte[] pData = new byte[pLen];
        pPacket.setPacket(pData, pLen);

        sInfo = new SendDataInfo();
        sInfo.reqBuf = pData;
        sInfo.reqSize = pLen;

        synchronized(Send_Info_List) {
            Send_Info_List.add(sInfo);
            Send_Info_List.notify();
        }

	}

	/**
	 * The type argument is written into the packet's ch field and nIndex into its type field, with
	 * version 1.
	 */
	@Override
	public void request_Log_img(int type, int nReqDate, int nReqTime, int nIndex) {
		if(Send_Info_List == null) {
			return;
		}
		SendDataInfo sInfo = null;

		NetRequest_Log_img pPacket = new NetRequest_Log_img();

		pPacket.ch = type;

		pPacket.ver = 1;

		pPacket.nReqDate = nReqDate;
		pPacket.nReqTime = nReqTime;

		pPacket.type = (byte)nIndex;

		int pLen = pPacket.getLength();
		byte[] pData = new byte[pLen];
		pPacket.setPacket(pData, pLen);

		sInfo = new SendDataInfo();
		sInfo.reqBuf = pData;
		sInfo.reqSize = pLen;

		synchronized(Send_Info_List) {
			Send_Info_List.add(sInfo);
			Send_Info_List.notify();
		}

	}
	
	/**
	 * An image type of "2" selects image index 0 and any other string index 1; a null string
	 * throws.
	 */
	@Override
	public void request_Hik_img(int nChannelIdx, int nDate, int nTime, int nOSDTime, String strImageType) {
		if(Send_Info_List == null) {
			return;
		}
		
		SendDataInfo sInfo = null;

		NetRequest_hik_img pPacket = new NetRequest_hik_img();

		int image_idx = 0;
		
		if (strImageType.equals("2")) {
			image_idx = 0;
		} else {
			image_idx = 1;
		}
		pPacket.image_idx = image_idx;
		pPacket.ch = nChannelIdx;
		pPacket.ver = 1;
		pPacket.nReqDate = nDate;
		pPacket.nReqTime = nTime;
		pPacket.msec = nOSDTime;
		pPacket.dst = 0;
		
		int pLen = pPacket.getLength();
		byte[] pData = new byte[pLen];
		pPacket.setPacket(pData, pLen);

		sInfo = new SendDataInfo();
		sInfo.reqBuf = pData;
		sInfo.reqSize = pLen;

		synchronized(Send_Info_List) {
			Send_Info_List.add(sInfo);
			Send_Info_List.notify();
		}
	}

	/**
	 * Version-2 image request; the millisecond value is cut to a short and the last two ext
	 * entries are always 0.
	 */
	@Override
	public void request_Log_img_tvt(int ch, int nReqDate, int nReqTime, int nMsec, int nType, int nExt0, int nExt1) {
		if(Send_Info_List == null) {
			return;
		}
		SendDataInfo sInfo = null;

		NetRequest_Log_img_tvt pPacket = new NetRequest_Log_img_tvt();

		pPacket.ch = ch;
		pPacket.ver = 2;
		pPacket.nReqDate = nReqDate;
		pPacket.nReqTime = nReqTime;
		pPacket.dst = 0;
		pPacket.type = (byte)nType;
		pPacket.msc = (short)nMsec;
		pPacket.ext[0] = nExt0;
		pPacket.ext[1] = nExt1;
		pPacket.ext[2] = 0;
		pPacket.ext[3] = 0;

		int pLen = pPacket.getLength();
		byte[] pData = new byte[pLen];
		pPacket.setPacket(pData, pLen);

		sInfo = new SendDataInfo();
		sInfo.reqBuf = pData;
		sInfo.reqSize = pLen;

		synchronized(Send_Info_List) {
			Send_Info_List.add(sInfo);
			Send_Info_List.notify();
		}
	}

	/**
	 * The first eight decimal digits of sFrom become reqEventDate, so a start value of
	 * 12345678000000000 gives 12345678, and a value with fewer than eight digits throws. tTo is
	 * sFrom plus 235959000. mMin above 0 filters on that one minor type; otherwise two majors with
	 * minor 0 are asked for.
	 */
	@Override
	public void requestEventLog_Ex(long sFrom, long sSerial, int mMin, String sKeyword) {
		if(Send_Info_List == null) {
			return;
		}
		SendDataInfo sInfo = null;

		NetRequest_EventLog_Ex pPacket = new NetRequest_EventLog_Ex(sKeyword);

		pPacket.tFrom = sFrom;
		pPacket.tTo = 235959000 + sFrom;

		reqEventDate = 0;
		reqEventDate = Integer.parseInt(Long.toString(sFrom).substring(0, 8));

		pPacket.dSerial = sSerial;
		pPacket.szKeyword = sKeyword;

		if(mMin > 0) {
			pPacket.nMinorCnt = 1;
			pPacket.aMinorArray = new byte[1];
			pPacket.aMinorArray[0] = (byte)mMin;
		} else {
			pPacket.nMajorCnt = 2;
			pPacket.nMinorCnt = 1;
			pPacket.aMinorArray = new byte[1];
			pPacket.aMinorArray[0] = (byte)0x00;
		}

		// Bits 5, 6, 8, 9 and 10 are always set, giving 1888; bit 0 is added only when sSerial is
		// positive, giving 1889.
		int flag = 0;
		for(int i = 0; i < 12; i++) {
			if(sSerial > 0) {
				if(i == 0) flag |= (1 << i);
			}
			if((i == 5 ) || (i == 6) || (i == 8 ) || (i == 9) || (i == 10)) flag |= (1 << i);
		}
		pPacket.nFlag = flag;

		int pLen = pPacket.getLength();
		byte[] pData = new byte[pLen];
		pPacket.setPacket(pData, pLen);

		sInfo = new SendDataInfo();
		sInfo.reqBuf = pData;
		sInfo.reqSize = pLen;

		synchronized(Send_Info_List) {
			Send_Info_List.add(sInfo);
			Send_Info_List.notify();
		}
		
	}

	/**
	 * Same date and flag handling as requestEventLog_Ex; maj_Type and min_Type choose the major
	 * and minor counts as set out below.
	 */
	@Override
	public void requestNewEventLog_Ex(long sFrom, long sSerial, int maj_Type, int min_Type, String sKeyword){
		if(Send_Info_List == null) {
			return;
		}

		SendDataInfo sInfo = null;

		NetRequest_EventLogNew_Ex pPacket = new NetRequest_EventLogNew_Ex(sKeyword);

		pPacket.tFrom = sFrom;
		pPacket.tTo = 235959000 + sFrom;

		reqEventDate = 0;
		reqEventDate = Integer.parseInt(Long.toString(sFrom).substring(0, 8));

		pPacket.dSerial = sSerial;
		pPacket.szKeyword = sKeyword;
		pPacket.maj_Type = maj_Type;
		pPacket.min_Type = min_Type;

		// 0x68 asks for one major with 12 minors; 2 with minor 0x08, and 0x73 with minor 0x03, ask
		// for two and three majors of one minor each; any other positive major asks for one minor
		// of min_Type.
		if(maj_Type > 0) {
			if (maj_Type == 0x68)	{
				pPacket.nMajorCnt = 1;
				pPacket.nMinorCnt = 12;	
				pPacket.aMinorArray = new byte[12];
				pPacket.aMinorCntArray = new int[pPacket.nMajorCnt];
				pPacket.aMinorCntArray[0] = 12;
			}else if(maj_Type == 2 && min_Type == 0x08){
				pPacket.nMajorCnt = 2;	
				pPacket.nMinorCnt = 2;
				pPacket.aMinorCntArray = new int[pPacket.nMajorCnt];
				pPacket.aMinorCntArray[0] = 1;
				pPacket.aMinorCntArray[1] = 1;
			}
			else if(maj_Type == 0x73 && min_Type == 0x03){
				pPacket.nMajorCnt = 3;
				pPacket.nMinorCnt = 3;
				pPacket.aMinorCntArray = new int[pPacket.nMajorCnt];
				pPacket.aMinorCntArray[0] = 1;
				pPacket.aMinorCntArray[1] = 1;
				pPacket.aMinorCntArray[2] = 1;
			}
			else {
				pPacket.nMinorCnt = 1;
				pPacket.aMinorArray = new byte[1];
				pPacket.aMinorArray[0] = (byte)min_Type;
				pPacket.aMinorCntArray = new int[pPacket.nMajorCnt];
				pPacket.aMinorCntArray[0] = 1;
			}
		} else {

				// A non-positive major asks for five majors with minor counts 5, 1, 12, 1 and 1.
				pPacket.nMajorCnt = 5;
				pPacket.aMinorCntArray = new int[pPacket.nMajorCnt];
				pPacket.aMinorCntArray[0] = 5;
				pPacket.aMinorCntArray[1] = 1;
				pPacket.aMinorCntArray[2] = 12;
				pPacket.aMinorCntArray[3] = 1;
				pPacket.aMinorCntArray[4] = 1;
		}


		// Same flag as requestEventLog_Ex: 1888, or 1889 when sSerial is positive.
		int flag = 0;
		for(int i = 0; i < 12; i++) {
			if(sSerial > 0) {
				if(i == 0) flag |= (1 << i);
			}
			if((i == 5 ) || (i == 6) || (i == 8 ) || (i == 9) || (i == 10)) flag |= (1 << i);
		}
		pPacket.nFlag = flag;

		int pLen = pPacket.getLength();
		byte[] pData = new byte[pLen];
		pPacket.setPacket(pData, pLen);

		sInfo = new SendDataInfo();
		sInfo.reqBuf = pData;
		sInfo.reqSize = pLen;

		synchronized(Send_Info_List) {
			Send_Info_List.add(sInfo);
			Send_Info_List.notify();
		}


	}

	/**
	 * Queues the portable channel-mask request; the reply arrives through recvPortableChMsk().
	 */
	@Override
	public void requestPortableChMsk() {
            if(Send_Info_List == null) {
                return;
            }
            SendDataInfo sInfo = null;

            NetRequest_Portable_ChMsk pPacket = new NetRequest_Portable_ChMsk();
            int pLen = pPacket.getLength();
            byte[] pData = new byte[pLen];
            pPacket.setPacket(pData, pLen);

            sInfo = new SendDataInfo();
            sInfo.reqBuf = pData;
            sInfo.reqSize = pLen;

            synchronized(Send_Info_List) {
                Send_Info_List.add(sInfo);
                Send_Info_List.notify();
            }

    }
    
    /**
     * Queues turning recording on (1) or off (0) on one portable channel together with both key
     * strings.
     */
    @Override
    public void requestPortableRecSetup(int ch, boolean OnOff, String strKey, String strDeviceKey) {
        if(Send_Info_List == null) {
            return;
        }
        SendDataInfo sInfo = null;

        NetRequest_PortableRecSetup pPacket = new NetRequest_PortableRecSetup();

        pPacket.channel = (byte)ch;
        pPacket.on_off = OnOff == true ? (byte)1 : 0;
        pPacket.key = strKey;
        pPacket.deviceKey = strDeviceKey;

        int pLen = pPacket.getLength();
        byte[] pData = new byte[pLen];
        pPacket.setPacket(pData, pLen);

        sInfo = new SendDataInfo();
        sInfo.reqBuf = pData;
        sInfo.reqSize = pLen;

        synchronized(Send_Info_List) {
            Send_Info_List.add(sInfo);
            Send_Info_List.notify();
        }
    }
    
    /**
     * Queues one outgoing video frame; frame type 1 is encoded as 16 and any other value as 0.
     */
    @Override
    public void requestSendVideoStream(VideoPacket vData) {
        if(Send_Info_List == null) {
            return;
        }

        
        SendDataInfo sInfo = null;

        NetRequest_Send_Video_Stream pPacket = new NetRequest_Send_Video_Stream();
        
        pPacket.sqNum = vData.sqNum;
        pPacket.channel = (byte)vData.ch;
        pPacket.frame_rate = (byte)vData.frameRate;
        pPacket.frame_type = vData.frameType == 1 ? (short)16 : (short)0;
        pPacket.width = vData.width;
        pPacket.height = vData.height;
        
        pPacket.time = vData.time;
        pPacket.msec = vData.msec;
        
        pPacket.framesize = vData.len;

        pPacket.pData = new byte[pPacket.framesize];
        pPacket.pData = vData.data;
              

        int pLen = pPacket.getLength();        
        byte[] pData = new byte[pLen];
        
        pPacket.setPacket(pData, pLen);

        sInfo = new SendDataInfo();
        sInfo.reqBuf = pData;
        sInfo.reqSize = pLen;

        synchronized(Send_Info_List) {
            Send_Info_List.add(sInfo);
            Send_Info_List.notify();
        }
    }
    
    /**
     * Queues one outgoing audio frame with its format fields copied from the packet.
     */
    @Override
    public void requestSendAudioStream(AudioPacket aData) {
        if(Send_Info_List == null) {
            return;
        }
       
        SendDataInfo sInfo = null;

        NetRequest_Send_Audio_Stream pPacket = new NetRequest_Send_Audio_Stream();
                
        pPacket.sqNum = aData.sqNum;
        pPacket.channel = (byte)aData.ch;

        pPacket.channelPerFrame = (byte)aData.audioChannel;
        pPacket.frameType = (short)aData.codecType;
        pPacket.sampleRate = aData.samplingrate;
        pPacket.bitsPerChannel = aData.bitsPerChannel;
        pPacket.time = aData.time;
        pPacket.msec = aData.msec;
        pPacket.frameSize = aData.size;

        pPacket.pData = new byte[pPacket.frameSize];
        pPacket.pData = aData.data;
        
        int pLen = pPacket.getLength();      
        byte[] pData = new byte[pLen];
        
        pPacket.setPacket(pData, pLen);      

        sInfo = new SendDataInfo();
        sInfo.reqBuf = pData;
        sInfo.reqSize = pLen;

        synchronized(Send_Info_List) {
            Send_Info_List.add(sInfo);
            Send_Info_List.notify();
        }
    }
    
    /**
     * Queues metadata for one channel made of a key and a location string.
     */
    @Override
    public void requestSendMetadata(int channel, String key, String location) {
        if(Send_Info_List == null) {
            return;
        }
        SendDataInfo sInfo = null;

        NetRequest_Send_Metadata pPacket = new NetRequest_Send_Metadata();

        pPacket.channel = (byte)channel;
        pPacket.key = key;
        pPacket.location = location;
        
        int pLen = pPacket.getLength();
        byte[] pData = new byte[pLen];
        pPacket.setPacket(pData, pLen);

        sInfo = new SendDataInfo();
        sInfo.reqBuf = pData;
        sInfo.reqSize = pLen;

        synchronized(Send_Info_List) {
            Send_Info_List.add(sInfo);
            Send_Info_List.notify();
        }
    } 
    
    /**
     * Queues talkback on (1) or off (0) with mode 0; the reply reports the codec mode or a
     * negative failure code through recvTalkback_OnOff().
     */
    @Override
    public void requestTalkbackOnOff(boolean OnOff) {
        if(Send_Info_List == null) {
            return;
        }
        SendDataInfo sInfo = null;

	    NetRequest_Talkback_OnOff pPacket = new NetRequest_Talkback_OnOff();

	    pPacket.onoff = OnOff == true ? 1 : 0;
	    pPacket.mode = 0;

	    Log.i(DEBUG_TAG, "### requestTalkbackOnOff" + "[" + pPacket.onoff + "]");
        
        int pLen = pPacket.getLength();
        byte[] pData = new byte[pLen];
        pPacket.setPacket(pData, pLen);
        
        sInfo = new SendDataInfo();
        sInfo.reqBuf = pData;
        sInfo.reqSize = pLen;

        synchronized(Send_Info_List) {
            Send_Info_List.add(sInfo);
            Send_Info_List.notify();
        }
    }
    
    /**
     * Queues one talkback audio frame of len bytes.
     */
    @Override
    public void requestTalkbackTrans(int len, byte[] data) {
        if(Send_Info_List == null) {
            return;
        }
        SendDataInfo sInfo = null;

        NetRequest_Talkback_trans pPacket = new NetRequest_Talkback_trans();

        pPacket.frameSize = len;
        pPacket.pData = new byte[len];
        pPacket.pData = data;
        
        int pLen = pPacket.getLength();
        byte[] pData = new byte[pLen];
        pPacket.setPacket(pData, pLen);
        
        sInfo = new SendDataInfo();
        sInfo.reqBuf = pData;
        sInfo.reqSize = pLen;

        synchronized(Send_Info_List) {
            Send_Info_List.add(sInfo);
            Send_Info_List.notify();
        }
    }   
    
    /**
     * Queues one talkback audio frame addressed to a target channel.
     */
    @Override
    public void requestTalkbackTrans2(int CH, int len, byte[] data) {
        if(Send_Info_List == null) {
            return;
        }
        SendDataInfo sInfo = null;

        NetRequest_Talkback_trans2 pPacket = new NetRequest_Talkback_trans2();

        pPacket.targetChannel = CH;
        pPacket.frameSize = len;
        pPacket.pData = new byte[len];
        pPacket.pData = data;
        
        int pLen = pPacket.getLength();
        byte[] pData = new byte[pLen];
        pPacket.setPacket(pData, pLen);
        
        sInfo = new SendDataInfo();
        sInfo.reqBuf = pData;
        sInfo.reqSize = pLen;

        synchronized(Send_Info_List) {
            Send_Info_List.add(sInfo);
            Send_Info_List.notify();
        }
    }  

	/**
	 * Queues a remote-setting message; the reply's status arrives through recvRemoteSet().
	 */
	@Override
	public void requestRemoteSet(String msg) {
        if(Send_Info_List == null) {
            return;
        }

	   NetRequest_RemoteSet pPacket = new NetRequest_RemoteSet();
	   pPacket.msg = msg;
	   
	   int pLen = pPacket.getLength();
	   byte[] pData = new byte[pLen];
	   pPacket.setPacket(pData, pLen);

	   SendDataInfo sInfo = new SendDataInfo();
	   sInfo.reqBuf = pData;
	   sInfo.reqSize = pLen;

	   synchronized(Send_Info_List) {
		   Send_Info_List.add(sInfo);
		   Send_Info_List.notify();
	   }

	   Log.i(DEBUG_TAG, "### requestRemoteSet " + " msg[" + msg + "]");		
	}
}
