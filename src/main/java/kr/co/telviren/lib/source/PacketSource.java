/*
 * Abstract contract for a device connection: a caller registers a PacketSource_Listener, connects
 * with a lib_DeviceInfo, starts reading, then issues requests for login, liveness, channel
 * streams, recorded-data search and playback, event logs, camera control, talkback, relays and
 * outbound streams. Most request methods return void, and PacketSource_Listener declares matching
 * recv callbacks, for example requestRelayInfo and recvRespRelayInfo or requestCHOpen and
 * recvRespOpenCH. Only declarations appear here, so call order and threading are set by each
 * subclass.
 */
package kr.co.telviren.lib.source;

import kr.co.telviren.lib.lib_DeviceInfo;

public abstract class PacketSource {
	/**
	 * Takes the single listener that the receive side reports to.
	 */
	public abstract void setListener(PacketSource_Listener listener);
	
	/**
	 * Boolean result for connect, disconnect, startRead and cleanAll; what false means is set by
	 * each subclass.
	 */
	public abstract boolean connect(lib_DeviceInfo infoitem);
	public abstract boolean disconnect();
	
	public abstract boolean startRead();

	/**
	 * requestCheckAlive takes no result; the listener declares recvCheckAlive, and IsAlive is a
	 * separate synchronous query.
	 */
	public abstract void requestCheckAlive();
	public abstract boolean IsAlive();

	public abstract void requestLogin(boolean isNetwork);

	public abstract void requestSearchInfo();

	/**
	 * Channel lists are int arrays, so one call can open several channels; the _Ex variant adds a
	 * bitrate to the stream, width, height and frame-rate arguments.
	 */
	public abstract void requestCHOpen(int[] chs, int stream, int w, int h, int fr);
	public abstract void requestCHOpen_Ex(int[] chs, int stream, int w, int h, int fr, int bitrate);
	
	public abstract void requestCHClose(int[] chs);
	/**
	 * The _Ex variant takes one extra channel number alongside the list.
	 */
	public abstract void requestCHClose_Ex(int[] chs, int channel);

	public abstract void requestLastRecDateTime();
	
	/**
	 * Dates and times are passed as plain ints here, while requestEventLog_Ex and
	 * requestNewEventLog_Ex take long start and end values.
	 */
	public abstract void requestRecordDate(int fromDate, int toDate);
	public abstract void requestRecordTime(int rectime, int channel, int recnum);
	public abstract void requestRandomSeek(int[] recnum, int check, int check2);
	
	public abstract void requestEventLog(int paramter);
	public abstract void requestEventLog_Ex(long start, long end, int maxcount, String evttype);
	public abstract void requestNewEventLog_Ex(long start, long end, int flag, int index, String evttype);

	public abstract void requestWitnessLogin(boolean isNetwork, int count); // for witness
	public abstract boolean IsSupportRemoteGuardSet();
	
	public abstract void requestDevice_Detach_All();
	
	public abstract void request_Hik_img(int ch, int date, int time, int width, String size);
	
	public abstract void request_Log_img(int ch, int date, int time, int flag);	
	public abstract void request_Log_img_tvt(int ch, int stime, int etime, int date, int brush, int contrast, int flag);	

	/**
	 * Unlike requestLastRecDateTime, this returns its answer as an int instead of being void.
	 */
	public abstract int requestOldestRecDate();
	public abstract boolean CanDualStream();

	/**
	 * Getter and setter pair for an int login status kept by the subclass.
	 */
	public abstract int getloginstatus();
	public abstract void setloginstatus(int loginstatus);
	
	public abstract void requestPublic();
	
	public abstract void RequestChannelAudioOpen(int ch);
	public abstract void RequestChannelAudioClose(int ch);
	
	/**
	 * Phone numbers are passed as Strings; the listener declares recvRespDeviceAttach,
	 * recvRespDeviceRegCheck and recvRespDeviceDetach.
	 */
	public abstract void Attach_MyPhone(String phonenum, String name);
	public abstract void Detach_MyPhone(String phonenum);
	public abstract void CheckReg_MyPhone(String phonenum);
	
	public abstract void sendAudio(byte[] data);

	public abstract boolean IsP2PConnect();
	
	/**
	 * Pause and continue come in list, no-argument-list (_Ex) and single-channel internal forms.
	 */
	public abstract void requestPauseContinue(int[] channellist, boolean ispause);
	public abstract void requestPauseContinue_Ex(boolean ispause);
	public abstract void requestInternalPauseContinue(int channel, boolean ispause);
	
	public abstract void requestPlayFast(int[] channellist, boolean forward, int fastspeed);
	
	public abstract void requestPlayNormal(int[] channellist, boolean forward, int normalspeed);
	public abstract void requestPlayNormal_Ex(int channel, int speed, int start);
	

	public abstract void requestVODTransControl_Ex(int channel, int type, int addsize, int stream, int start);

	public abstract void requestTwoway(boolean isopen);
	public abstract void requestTalkbackOnOff(boolean isopen);
	/**
	 * requestTalkbackTrans2 takes a samplingtype in addition to the count and buffer.
	 */
	public abstract void requestTalkbackTrans(int n, byte[] buf);
	public abstract void requestTalkbackTrans2(int n, int samplingtype, byte[] buf);

	public abstract void requestPresetSet(int ch, int index, int flag);
	public abstract void requestPresetGO(int ch, int index);
	public abstract void requestPTZ(int ch, int ptz);
	public abstract void requestPTZ_Menu_Ctrl(int ch, int param);
	
	public abstract void requestBypass();
	
	public abstract void requestPortableChMsk();
	public abstract void requestPortableRecSetup(int id, boolean isapply, String recline, String parm);
	
	/**
	 * Outbound direction, using the same packet types the listener receives.
	 */
	public abstract void requestSendVideoStream(final VideoPacket packet);
	public abstract void requestSendAudioStream(final AudioPacket packet);
	
	public abstract void requestSendMetadata(int type, String s1, String s2);
	
	public abstract void requestRemoteSet(String recline);
	
	public abstract void requestIntelliSearchInfo(int ch, int index);

	public abstract void requestRelayInfo();
	/**
	 * Relay switching takes a relay id and an open flag; the listener declares
	 * recvRespRelaySet(boolean).
	 */
	public abstract void requestRelayOnOff(int relayid, boolean isopen);
	
	public abstract boolean IsVODMultiSync();
	public abstract boolean IsTryConnecting();
	public abstract boolean cleanAll();
	
	public abstract boolean CanVODDualStream();
	
}
