package kr.co.telviren.lib.Act_View;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.jalbeza.mprms.lib.FNRelayServer;
import java.util.Vector;

import kr.co.telviren.lib.AppMain;
import kr.co.telviren.lib.ParentActivity;
import kr.co.telviren.lib.R;
import kr.co.telviren.lib.codec.error.mFocusError;
import kr.co.telviren.lib.lib_DeviceInfo;
import kr.co.telviren.lib.lib_Frame_Type;
import kr.co.telviren.lib.lib_Play_Direction;
import kr.co.telviren.lib.lib_Play_Mode;
import kr.co.telviren.lib.nLoginStatus;
import kr.co.telviren.lib.source.AudioPacket;
import kr.co.telviren.lib.source.POSPacket;
import kr.co.telviren.lib.source.PacketSource;
import kr.co.telviren.lib.source.PacketSource_Listener;
import kr.co.telviren.lib.source.VideoPacket;

public class Act_Monitor extends ParentActivity implements
		View.OnTouchListener, FNRelayServer.NxRelayCallback {

	MultiScrView MultiScrView;

	private Vector<AudioPacket> aFrameBuffer;

	private lib_DeviceInfo connInfo;

	private int mMonitorMode;

	/**
	 * One frame buffer per channel, indexed by the packet's ch.
	 */
	private Vector<Vector<VideoPacket>> vFrameBuffer;

	private PacketSource paketSource = null;



	AudioTrack mAudioTrack = null;
	int mSizeminAudioBuf = 0;


	private boolean mbAudioTrackInit = true;

	private boolean bSkipAudio = false;

	private boolean bUseAudio = false;
	private boolean bPlayAudio = false;

	private int nPlayAudioType = 4;


	private boolean bSkipVideo = true;


	private int m_pbLastDate = 0;
	private int m_pbUnitTime = 0;
	private int vodDirection = lib_Play_Direction.FORWARD;
	private int m_nFirstDate;
	private int m_nLatestDate;




	public String[]mStrPosText = null;
	private int nPosDataCnt = 0;
	private boolean bPosChanged = false;



	private boolean bSkipPos = true;
	private boolean bUsePosDisp = false;

	private boolean m_bCheckMsg = true;

	private int connecttype = 0;

	private boolean bTrytoP2P = false;

	private String P2PUID;

	private int mP2PErrNo = 0;

	private boolean bIntFrmRecvCheck;

	boolean mbDataRecved[];

	public boolean mbNextDataSearching;



	class DecodeThread extends Thread {
	}



	private Handler mErrorHandler = new Handler();
	private Handler mUIHandler = new Handler();

	private boolean mReceivedRecinfo;


	private String strErrmsg = "";




	public class SourceCallback implements PacketSource_Listener {

		long fpsStartTime = 0;
		int frameCnt = 0;
		double timeElapsed = 0;


		int checkcount = 0;
		int TotFPS = 0;
		int frameSumCnt = 0;

		int DataSum = 0;
		int M_BYTE = 1048576;
		int K_BYTE = 1024;

		int delCount = 0;

		private void checkRecvfps(int ch, int len, int packetType) {

			long elapsedTime = System.currentTimeMillis() - fpsStartTime;
			frameCnt++;
			DataSum = DataSum + len;
			timeElapsed = timeElapsed + elapsedTime * 0.001f;

			if (timeElapsed >= 1) {
				// Average rate per screen over the window. For example, 20 frames in 1.0 s with
				// getScrModeNum returning 4 gives 5 fps.
				float check1sFps = (float) (frameCnt / timeElapsed / getScrModeNum(MultiScrView.mScrMode));
				frameCnt = 0;
				timeElapsed = 0;

				DataSum = 0;

				frameSumCnt++;
				// A window under 0.5 fps per screen counts as poor. Fifteen poor windows show the
				// toast. After 60 windows without a toast, both counters start over.
				if (check1sFps < 0.50) {
					checkcount++;
				}
				if (checkcount >= 15) {
					if(mUIHandler != null){
						mUIHandler.post(new Runnable() {
							@Override
							public void run() {
								showToastMsg(getString(R.string.msg_poor_live_network), true);
							}
						});}
					checkcount = 0;
					frameSumCnt = 0;
				}
				if (frameSumCnt > 60) {
					checkcount = 0;
					frameSumCnt = 0;
				}
			}
			fpsStartTime = System.currentTimeMillis();
		}

		@Override
		public void recvConnect(boolean isConnected) {
			if (isConnected) {
				// Each new connection requests bypass and expects the record info again.
				paketSource.requestBypass();
				mReceivedRecinfo = false;
			}
		}

		@Override
		public void recvError(mFocusError error) {

			boolean bLoginError = false;
			if (paketSource.getloginstatus() == nLoginStatus.LOGIN_FAIL) {
				bLoginError = true;
			}

			switch (error.code) {
                // On a login failure, codes 0, 1, 2 and 6 keep the earlier message. Codes 3, 4 and
                // 5 always replace it.
                case 0:

                    if (!bLoginError)
                        strErrmsg = getString(R.string.error_conn_fail);
                    break;
                case 1:

                    if (!bLoginError)
                        strErrmsg = getString(R.string.error_conn_fail);
                    break;
                case 2:

                    if (!bLoginError)
                        strErrmsg = getString(R.string.error_network_error);
                    break;
                case 3:

                    strErrmsg = getString(R.string.error_conn_refuse);
                    break;
                case 4:

                    strErrmsg = getString(R.string.error_login_user_id);
                    break;
                case 5:

                    strErrmsg = getString(R.string.error_login_user_pwd);
                    break;
                case 6:

                    if (!bLoginError)
                        strErrmsg = getString(R.string.error_no_permission);
                    break;
            }

			mErrorHandler.post(new Runnable() {
				@Override
				public void run() {
					Log.d("[ACT_MON]", "### connecttype = " + connecttype
							+ "  ### bTrytoP2P = " + bTrytoP2P);
					if (!bTrytoP2P) {
						m_bCheckMsg = false;
						if (connecttype > 0)
							strErrmsg += " (" + mP2PErrNo + ") \n"
									+ getString(R.string.msg_clean_p2pserver);
							// Only the string append above depends on connecttype; the reminder is
							// posted in either case.
							if ( mUIHandler != null )
								mUIHandler.post(new Runnable() {

									@Override
									public void run() {
										showProgressiveMsg("", false);
										executeReminder(strErrmsg, true);
									}
								});
						return;
					}

					// switch between the two P2P connection types and retry
					if (connInfo.p2pType == 1) {
						connInfo.p2pType = 2;
					} else if (connInfo.p2pType == 2) {
						connInfo.p2pType = 1;
					}

					connInfo.siteIP = P2PUID;
					mP2PErrNo = 0;

					checkP2P(P2PUID);
					connect(true);
					return;
				}
			});
		}

		@Override
		public void recvEndofDate(int _ch) {
			Log.d("[ACT_MON]", "### [ACT_MON]recvEndofDate [ ch : " + _ch + " ]");


            mUIHandler.post(new Runnable() {
                @Override
                public void run() {

                    if (mMonitorMode == lib_Play_Mode.VODMODE) {
                        if (vodDirection == lib_Play_Direction.FORWARD) {
							if ( getTimeMillibyDateTime ( m_nLatestDate , 0 ) > getTimeMillibyDateTime ( m_pbLastDate , 0 ) )
							{
								Log.d("[ACT_MON]", "### [ACT_MON_recvEndofDate]다음 날 데이터 있어........... [ ch : " + _ch +" ]  m_pbLastDate : " + m_pbLastDate + "        m_nLatestDate : " + m_nLatestDate );

								// Clears every pending callback on mUIHandler, not only the
								// earlier polls, so at most one buffer-empty poll stays queued.
								mUIHandler.removeCallbacksAndMessages( null );
								if ( mbNextDataSearching )
									return;
								if (isEmptyBuffer() ) {
									onNextTimeSearch2( 1440 );
									mUIHandler.removeCallbacksAndMessages( null );
								} else {
									Log.d("[ACT_MON]", "### [ACT_MON_recvEndofDate]아직 버퍼에 데이터가 있어(2초 후 다시 체크)........... 1" );
									// Polls every 2 s and reposts itself until the buffer drains,
									// then searches with a positive offset for the next day.
									mUIHandler.postDelayed(new Runnable() {
										@Override
										public void run() {
											if (isEmptyBuffer()) {
												onNextTimeSearch2( 1440 );
												mUIHandler.removeCallbacksAndMessages(null);
											} else {
												mUIHandler.removeCallbacksAndMessages(null);
												Log.d("[ACT_MON]", "### [ACT_MON_recvEndofDate]아직 버퍼에 데이터가 있어(2초 후 다시 체크)........... 2" );
												mUIHandler.postDelayed(this, 2 * 1000);
											}
										}
									}, 2 * 1000);
								}
							}
                        } else {
							// Backward playback compares at time 235959, the end of each day, and
							// searches with a negative offset.
							if ( getTimeMillibyDateTime ( m_nFirstDate , 235959 ) < getTimeMillibyDateTime ( m_pbLastDate , 235959 ) )
							{
								Log.d("[ACT_MON]", "### [ACT_MON_recvEndofDate] 전날 데이터 있어........... [ ch : " + _ch +" ]  m_pbLastDate : " + m_pbLastDate + "       m_nFirstDate : " + m_nFirstDate );

								mUIHandler.removeCallbacksAndMessages( null );
								if ( mbNextDataSearching )
									return;
                            	if ( isEmptyBuffer() )
                            	{
                            		onNextTimeSearch2( -1440 );
                            		mUIHandler.removeCallbacksAndMessages( null );
								} else {
									Log.d("[ACT_MON]", "### [ACT_MON_recvEndofDate]아직 버퍼에 데이터가 있어(2초 후 다시 체크)........... 3" );
									mUIHandler.postDelayed(new Runnable() {
										@Override
										public void run() {
											if (isEmptyBuffer()) {
												onNextTimeSearch2( -1440 );
												mUIHandler.removeCallbacksAndMessages(null);
											} else {
												mUIHandler.removeCallbacksAndMessages(null);
												Log.d("[ACT_MON]", "### [ACT_MON_recvEndofDate]아직 버퍼에 데이터가 있어(2초 후 다시 체크)........... 4" );
												mUIHandler.postDelayed(this, 2 * 1000);
											}
										}
									}, 2 * 1000);
								}
							}
                        }
                    }
                }
            });
		}

		@Override
		public void recvCHError(mFocusError error, int ch) {
			// channel error: notify the screen handler
			if (error.code == 100) {
				Message msg = Message.obtain();
				msg.what = 30000;
				msg.arg1 = ch;
				getHandler().sendMessage(msg);

				if (m_bCheckMsg) {
					mUIHandler.post(new Runnable() {
						@Override
						public void run() {
							showProgressiveMsg("", false);
						}
					});
					m_bCheckMsg = false;
				}
			}

			mErrorHandler.post(new Runnable() {
				@Override
				public void run() {
					Log.d("[ACT_MON]", "### connecttype = " + connecttype
							+ "  ### bTrytoP2P = " + bTrytoP2P);
				}
			});
		}


		@Override
		public void recvDeviceInfo(lib_DeviceInfo _info) {

			connInfo = _info;

			for (int ch = 0; ch < connInfo.chMax; ch++) {

				// Bit ch of ptzMask marks a PTZ channel. For example, a mask of 0b101 sets
				// channels 0 and 2. ptzExist must hold at least chMax entries. An int shift uses
				// ch modulo 32, so channel 32 would test bit 0 again.
				if ((_info.ptzMask & (1 << ch)) == (1 << ch))
					connInfo.ptzExist[ch] = true;
				else
					connInfo.ptzExist[ch] = false;
			}

			mUIHandler.post(new Runnable() {

				@Override
				public void run() {
					if (paketSource != null) {
						paketSource.CheckReg_MyPhone(AppMain.getInstance()
								.getDeviceID());
					}
				}
			});
		}


		@Override
		public void recvVPacket(VideoPacket vPacket) {

			Log.d( "[ACT_MONITOR]" , "### RECV_VIDEO CH[" + vPacket.ch + "]" );
			// Skipped packets release their data at once, so they are never buffered.
			if ( bSkipVideo )
			{
				vPacket.data = null;
				return;
			}

			checkRecvfps(vPacket.ch, vPacket.len, vPacket.packetType);


			// Until the first I-frame arrives, every other frame is dropped, so the buffer always
			// starts at an I-frame.
			if ( !bIntFrmRecvCheck ) {

				if ( vPacket.packetType != lib_Frame_Type.IFRAME ) {
					vPacket.data = null;
					return;
				} else {
					bIntFrmRecvCheck = true;
				}
			}

			int ch = vPacket.ch;

			Vector<VideoPacket> frameBuffer;


			Message msg = null;
			frameBuffer = vFrameBuffer.get( ch );

			try {


				if ( mMonitorMode == lib_Play_Mode.LIVEMODE ) {
					if ( vPacket.packetType == lib_Frame_Type.IFRAME )	// trim the buffer only on an I-frame
					{
						// The buffer is trimmed only when a new I-frame arrives and the buffer
						// holds at least 30 frames (connecttype 0) or 150 frames (connecttype
						// above 0).
						if ( ((connecttype == 0) && (frameBuffer.size() >= 30))
								|| ((connecttype > 0) && (frameBuffer.size() >= 150)) )
						{
							synchronized ( frameBuffer )
							{
								int nCount = 0;
								// Walks from the newest frame backwards and drops same-channel
								// frames until an I-frame is reached. Index 0 is never removed.
								// With connecttype 0 that I-frame is kept; otherwise the first
								// three I-frames met are also dropped and the fourth stops the
								// walk.
								for( int i=frameBuffer.size() -1 ; i>0 ; i-- )
								{
									VideoPacket vFrameTemp = frameBuffer.get( i );
									if ( vFrameTemp.ch != vPacket.ch )
										continue;

									if ( vFrameTemp.packetType == lib_Frame_Type.IFRAME )
									{
										if ( (connecttype > 0) && (nCount++ < 3) )
										{
										}
										else
											break;
									}
									try
									{
										frameBuffer.removeElementAt( i );
									}
									catch ( Exception e )
									{
										e.printStackTrace();
									}
								}
							}
						}
					}
					synchronized ( frameBuffer )
					{
						frameBuffer.add( vPacket );
					}

					// Message 20000 is sent once per channel, on its first buffered frame.
					// mbDataRecved must have an entry for every channel.
					if ( !mbDataRecved[ch] ) {

						msg = Message.obtain();
						msg.what = 20000;
						msg.arg1 = ch;
						getHandler().sendMessage(msg);

						mbDataRecved[ch] = true;
					}
				} else {

					synchronized ( frameBuffer )
					{
						frameBuffer.add( vPacket );

						// Only the first playback frame sets the unit time; later frames leave it
						// unchanged.
						if ( m_pbUnitTime == 0 )
							m_pbUnitTime = vPacket.packetTime;
					}

					if ( !mbDataRecved[ch] )
					{

						msg = Message.obtain();
						msg.what = 20000;
						msg.arg1 = ch;
						getHandler().sendMessage(msg);

						mbDataRecved[ch] = true;
					}

					int frameTime = vPacket.packetTime;
					int nSec_temp = vPacket.getTimeInt();
					int min = frameTime / 1000 / 60;
					int sec = (frameTime / 1000) % 60;
				}
			} catch ( Exception e ) {
			}

		}

		@Override
		public void recvAPacket(AudioPacket aPacket) {


			// Audio is dropped together with video while bSkipVideo is set.
			if ( bSkipVideo )
			{
				aPacket.data = null;
				return;
			}

			try {
				if ( !bUseAudio || bSkipAudio )
					return;


				if (mbAudioTrackInit)	// Create Audio Track
				{
					// For example, a samplingrate of 800 gives 8000 Hz. Arguments 3, 4, 2 and 1
					// are STREAM_MUSIC, CHANNEL_OUT_MONO, ENCODING_PCM_16BIT and MODE_STREAM.
					int freq = (aPacket.samplingrate * 10);

					mSizeminAudioBuf = AudioTrack.getMinBufferSize( freq , 4 , 2 );



					// An existing track is reused, so a later rate change does not rebuild it.
					if (mAudioTrack == null)
						mAudioTrack = new AudioTrack(3, freq, 4, 2,
								mSizeminAudioBuf, 1);

					mbAudioTrackInit = false;
					bPlayAudio	= true;
				}


				nPlayAudioType = aPacket.codecType;

				synchronized (aFrameBuffer) {
					try
					{
						aFrameBuffer.add(aPacket);
					}
					catch ( Exception e )
					{
					}
				}

			} catch (Exception e) {
			}
		}

		@Override
		public void recvPOSPacket(POSPacket posPacket) {
			if ( bSkipVideo )
				return;

			try {
				if ( MultiScrView.mView[posPacket.m_ch_no] != null )
					MultiScrView.mView[posPacket.m_ch_no].setPosText( bUsePosDisp );

				if ( !bUsePosDisp || bSkipPos )
					return;

				// Keeps the last five POS lines: empty slots fill first, then older lines shift up
				// and the newest goes into slot 4. mStrPosText needs five entries.
				if ( nPosDataCnt < 5 ) {
					for ( int i = 0; i < 5; i++ ) {
						if ( mStrPosText[i] == "" ) {
							mStrPosText[i] = posPacket.m_POS_data;
							nPosDataCnt++;
							break;
						}
					}
				} else {

					for ( int i = 1; i < 5; i++ ) {
						if ( mStrPosText[i] != "" )
							mStrPosText[i - 1] = mStrPosText[i];
						else
							break;
					}

					mStrPosText[4] = posPacket.m_POS_data;

					if ( nPosDataCnt >= 10 )
						nPosDataCnt = 5;
				}

				bPosChanged = true;

			} catch (Exception e) {
			}
		}

	}
}
