/*
 * Callback set a PacketSource reports to: connection and login results, device and remote-setting
 * info, record and event searches, errors, and the decoded video, audio, metadata, POS and thermal
 * packets. recvLogin is the only method with a return value, a boolean; all the others return
 * void.
 */
package kr.co.telviren.lib.source;

import java.util.ArrayList;

import kr.co.telviren.lib.codec.error.mFocusError;
import kr.co.telviren.lib.lib_DeviceInfo;
import kr.co.telviren.lib.lib_EventItem_Ex;
import kr.co.telviren.lib.lib_remote_set;

public interface PacketSource_Listener {

	/**
	 * Its boolean is the only value handed back to the caller among these callbacks.
	 */
	public abstract boolean recvLogin(lib_DeviceInfo infoitem);
	public abstract void recvConnect(boolean result);

	public abstract void recvDeviceInfo(lib_DeviceInfo devinfo);

	public abstract void recvEventLog(byte[] evtlog, int evtcnt);
	public abstract void recvEventLog_Ex(ArrayList<lib_EventItem_Ex> evtlog, long evtcnt);
	public abstract void recvRemoteSet(lib_remote_set inforemote);
	
	/**
	 * Record dates come back as a boolean table rather than a list of dates.
	 */
	public abstract void recvRecDate(boolean[] datatable);
	public abstract void recvRecTime(int restime, int flag);
	
	public abstract void recvCheckAlive();

	/**
	 * recvCHError adds the channel number to the same mFocusError type that recvError carries.
	 */
	public abstract void recvCHError(mFocusError err, int ch);
	public abstract void recvError(mFocusError err);

	public abstract void recvThermalPacket(ThermalPacket data );
	/**
	 * Each packet callback receives a packet type declared in this package.
	 */
	public abstract void recvVPacket(VideoPacket data);
	public abstract void recvMetaPacket(MetaPacket data);
	public abstract void recvPOSPacket(POSPacket taggdata);
	public abstract void recvAPacket(AudioPacket data);

	public abstract void recvEndofDate(int startofDate);
	public abstract void recvLogImage(int ch, int size, byte[] data);
	public abstract void recvTalkback_OnOff(boolean isopen, int ch);
	public abstract void recvVODTransCtrl(int cmd);
	public abstract void recvIntelliInfo(byte[] data, int size, int ch);
	public abstract void recvLastRecDateTime(int date, int time);
	
	/**
	 * Relay info arrives as a byte count with per-relay status bytes and name strings.
	 */
	public abstract void recvRespRelayInfo(byte relayc, byte[] status, String[] relaynames);
	public abstract void recvRespRelaySet(boolean result);

	public abstract void recvRespPlayFast(int errcode);
	public abstract void recvRespPlayNormal(int errcode);
	public abstract void recvRespPlayNormal_Ex(int ch, int errcode);
	
	public abstract void recvRespVODTransCtrl_Ex(int ch, int errcode);
	
	public abstract void recvRespOpenCH(int ch, boolean islogin);
	public abstract void recvRespCloseCH(int ch);
	
	public abstract void recvRespDeviceAttach(boolean result);
	public abstract void recvRespDeviceRegCheck(boolean result, String phonenum);
	public abstract void recvRespDeviceDetach(boolean result);
	public abstract void recvRespDeviceDetachAll(boolean result);
	
	public abstract void recvPortableRecSetup(byte op, byte result);
	public abstract void recvPortableChMsk(int realch, int[] usbch, int hdcnt, String name);
	
	public abstract void recvRespRandomSearch(int errcode);
}
