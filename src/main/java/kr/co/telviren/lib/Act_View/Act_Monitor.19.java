package kr.co.telviren.lib.Act_View;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbeza.mprms.lib.FNRelayServer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;
import kr.co.telviren.lib.ParentActivity;
import kr.co.telviren.lib.R;
import kr.co.telviren.lib.lib_DeviceInfo;
import kr.co.telviren.lib.lib_Play_Mode;
import kr.co.telviren.lib.lib_Scr_Mode;
import kr.co.telviren.lib.source.AudioPacket;
import kr.co.telviren.lib.source.MetaPacket;
import kr.co.telviren.lib.source.PacketSource;
import kr.co.telviren.lib.source.PacketSource_Listener;
import kr.co.telviren.lib.source.ThermalPacket;
import kr.co.telviren.lib.source.VideoPacket;

public class Act_Monitor extends ParentActivity implements View.OnTouchListener, FNRelayServer.NxRelayCallback{
	private PacketSource paketSource = null;
	private int camCount = 16;
	private Handler mErrorHandler = new Handler();
	private Handler mUIHandler = new Handler();

	private boolean bConnected = false;
	private int mMonitorMode;
	private lib_DeviceInfo connInfo;
	private boolean bSkipVideo = true;
	
	lib_Scr_Mode prevScrMode = lib_Scr_Mode.SCR4, curScrMode = lib_Scr_Mode.SCR4;
    int prevFirstScrNo = -1, prevFocusScrNo = -1;
    private boolean bInstStatusSaved = false;
    private int mnEventConn = 0;
    private Vector<Vector<VideoPacket>> vFrameBuffer;
    private Vector<AudioPacket> aFrameBuffer;
    private Vector<DecodeThread> decodingTask;
    MultiScrView MultiScrView;
    private AudioDecodeThread audioDecodeThread;
    boolean mbDataRecved[];

    private Vector<AudioPacket> twowayABuffer;

    private TwoWayAudioThread TwoWayAudioThread;

    private boolean  twowayAudioCh;

    private boolean bDashBoardopened = false;
    public String SYMBOL_TEMPER;
    public String SYMBOL_HUMIDITY;
    public String SYMBOL_PM;
    public String SYMBOL_PPM;
    public String SYMBOL_PPB;

    private ArrayList<Integer> arr_SensType;

    public class SourceCallback implements PacketSource_Listener {
        // Shows the environment sensor values on the dashboard panels
        @Override
		public void recvMetaPacket(final MetaPacket p) {
			
			if (bSkipVideo)
				return;

			mUIHandler.post(new Runnable() {
				@Override
				public void run() {
				    try {
                        final int sensCount = arr_SensType.size();
                        synchronized (p) {
							if(p.etype.equals("env_sensor_live")) {

								if(!findViewById(R.id.dashboard_onoff).isShown()) {
									if(bDashBoardopened == false) {
										findViewById(R.id.dashboard_onoff).setVisibility(View.VISIBLE);
										findViewById(R.id.dashboard_onoff).postInvalidate();
									}
								}
                                if(p.sensor_id == 0) {

                                    for(int n=0; n<sensCount; n++)
                                    {
                                        int type = arr_SensType.get(n);

                                        if(n == 0) {
                                            ImageView img = (ImageView) findViewById(R.id.sens_1_img1);
                                            TextView txt = (TextView) findViewById(R.id.sens_1_txt1);

                                            switch(type) {
                                                case 0: img.setImageResource(R.drawable.thrmr);
                                                    txt.setText(p.temper + SYMBOL_TEMPER);
                                                    break;
                                                case 1: img.setImageResource(R.drawable.humidity_60_6);
                                                    txt.setText(p.humidity + SYMBOL_HUMIDITY);
                                                    break;
                                                case 2: img.setImageResource(R.drawable.pm25_60_5);
                                                    txt.setText(p.pm25 + SYMBOL_PM);
                                                    break;
                                                case 3: img.setImageResource(R.drawable.pm100_60_6);
                                                    txt.setText(p.pm100 + SYMBOL_PM);
                                                    break;
                                                case 4: img.setImageResource(R.drawable.tvoc_60_3);
                                                    txt.setText(p.tvoc  + SYMBOL_PPB);
                                                    break;
                                                case 5: img.setImageResource(R.drawable.co2_60_4);
                                                    txt.setText(p.co2  + SYMBOL_PPM);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        } else if(n == 1) {
                                            ImageView img = (ImageView) findViewById(R.id.sens_1_img2);
                                            TextView txt = (TextView) findViewById(R.id.sens_1_txt2);

                                            switch(type) {
                                                case 0: img.setImageResource(R.drawable.thrmr);
                                                    txt.setText(p.temper + SYMBOL_TEMPER);
                                                    break;
                                                case 1: img.setImageResource(R.drawable.humidity_60_6);
                                                    txt.setText(p.humidity + SYMBOL_HUMIDITY);
                                                    break;
                                                case 2: img.setImageResource(R.drawable.pm25_60_5);
                                                    txt.setText(p.pm25 + SYMBOL_PM);
                                                    break;
                                                case 3: img.setImageResource(R.drawable.pm100_60_6);
                                                    txt.setText(p.pm100 + SYMBOL_PM);
                                                    break;
                                                case 4: img.setImageResource(R.drawable.tvoc_60_3);
                                                    txt.setText(p.tvoc + SYMBOL_PPB);
                                                    break;
                                                case 5: img.setImageResource(R.drawable.co2_60_4);
                                                    txt.setText(p.co2 + SYMBOL_PPM);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    }

								} else if(p.sensor_id == 1) {

                                    for(int n=0; n<sensCount; n++)
                                    {
                                        int type = arr_SensType.get(n);

                                        if(n == 0) {
                                            ImageView img = (ImageView) findViewById(R.id.sens_2_img1);
                                            TextView txt = (TextView) findViewById(R.id.sens_2_txt1);

                                            switch(type) {
                                                case 0: img.setImageResource(R.drawable.thrmr);
                                                    txt.setText(p.temper + SYMBOL_TEMPER);
                                                    break;
                                                case 1: img.setImageResource(R.drawable.humidity_60_6);
                                                    txt.setText(p.humidity + SYMBOL_HUMIDITY);
                                                    break;
                                                case 2: img.setImageResource(R.drawable.pm25_60_5);
                                                    txt.setText(p.pm25 + SYMBOL_PM);
                                                    break;
                                                case 3: img.setImageResource(R.drawable.pm100_60_6);
                                                    txt.setText(p.pm100 + SYMBOL_PM);
                                                    break;
                                                case 4: img.setImageResource(R.drawable.tvoc_60_3);
                                                    txt.setText(p.tvoc  + SYMBOL_PPB);
                                                    break;
                                                case 5: img.setImageResource(R.drawable.co2_60_4);
                                                    txt.setText(p.co2  + SYMBOL_PPM);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        } else if(n == 1) {
                                            ImageView img = (ImageView) findViewById(R.id.sens_2_img2);
                                            TextView txt = (TextView) findViewById(R.id.sens_2_txt2);

                                            switch(type) {
                                                case 0: img.setImageResource(R.drawable.thrmr);
                                                    txt.setText(p.temper + SYMBOL_TEMPER);
                                                    break;
                                                case 1: img.setImageResource(R.drawable.humidity_60_6);
                                                    txt.setText(p.humidity + SYMBOL_HUMIDITY);
                                                    break;
                                                case 2: img.setImageResource(R.drawable.pm25_60_5);
                                                    txt.setText(p.pm25 + SYMBOL_PM);
                                                    break;
                                                case 3: img.setImageResource(R.drawable.pm100_60_6);
                                                    txt.setText(p.pm100 + SYMBOL_PM);
                                                    break;
                                                case 4: img.setImageResource(R.drawable.tvoc_60_3);
                                                    txt.setText(p.tvoc + SYMBOL_PPB);
                                                    break;
                                                case 5: img.setImageResource(R.drawable.co2_60_4);
                                                    txt.setText(p.co2 + SYMBOL_PPM);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    }
								} else if(p.sensor_id == 2) {

                                    for(int n=0; n<sensCount; n++)
                                    {
                                        int type = arr_SensType.get(n);

                                        if(n == 0) {
                                            ImageView img = (ImageView) findViewById(R.id.sens_3_img1);
                                            TextView txt = (TextView) findViewById(R.id.sens_3_txt1);

                                            switch(type) {
                                                case 0: img.setImageResource(R.drawable.thrmr);
                                                    txt.setText(p.temper + SYMBOL_TEMPER);
                                                    break;
                                                case 1: img.setImageResource(R.drawable.humidity_60_6);
                                                    txt.setText(p.humidity + SYMBOL_HUMIDITY);
                                                    break;
                                                case 2: img.setImageResource(R.drawable.pm25_60_5);
                                                    txt.setText(p.pm25 + SYMBOL_PM);
                                                    break;
                                                case 3: img.setImageResource(R.drawable.pm100_60_6);
                                                    txt.setText(p.pm100 + SYMBOL_PM);
                                                    break;
                                                case 4: img.setImageResource(R.drawable.tvoc_60_3);
                                                    txt.setText(p.tvoc  + SYMBOL_PPB);
                                                    break;
                                                case 5: img.setImageResource(R.drawable.co2_60_4);
                                                    txt.setText(p.co2  + SYMBOL_PPM);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        } else if(n == 1) {
                                            ImageView img = (ImageView) findViewById(R.id.sens_3_img2);
                                            TextView txt = (TextView) findViewById(R.id.sens_3_txt2);

                                            switch(type) {
                                                case 0: img.setImageResource(R.drawable.thrmr);
                                                    txt.setText(p.temper + SYMBOL_TEMPER);
                                                    break;
                                                case 1: img.setImageResource(R.drawable.humidity_60_6);
                                                    txt.setText(p.humidity + SYMBOL_HUMIDITY);
                                                    break;
                                                case 2: img.setImageResource(R.drawable.pm25_60_5);
                                                    txt.setText(p.pm25 + SYMBOL_PM);
                                                    break;
                                                case 3: img.setImageResource(R.drawable.pm100_60_6);
                                                    txt.setText(p.pm100 + SYMBOL_PM);
                                                    break;
                                                case 4: img.setImageResource(R.drawable.tvoc_60_3);
                                                    txt.setText(p.tvoc + SYMBOL_PPB);
                                                    break;
                                                case 5: img.setImageResource(R.drawable.co2_60_4);
                                                    txt.setText(p.co2 + SYMBOL_PPM);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    }
								} else if(p.sensor_id == 3) {

                                    for(int n=0; n<sensCount; n++)
                                    {
                                        int type = arr_SensType.get(n);

                                        if(n == 0) {
                                            ImageView img = (ImageView) findViewById(R.id.sens_4_img1);
                                            TextView txt = (TextView) findViewById(R.id.sens_4_txt1);

                                            switch(type) {
                                                case 0: img.setImageResource(R.drawable.thrmr);
                                                    txt.setText(p.temper + SYMBOL_TEMPER);
                                                    break;
                                                case 1: img.setImageResource(R.drawable.humidity_60_6);
                                                    txt.setText(p.humidity + SYMBOL_HUMIDITY);
                                                    break;
                                                case 2: img.setImageResource(R.drawable.pm25_60_5);
                                                    txt.setText(p.pm25 + SYMBOL_PM);
                                                    break;
                                                case 3: img.setImageResource(R.drawable.pm100_60_6);
                                                    txt.setText(p.pm100 + SYMBOL_PM);
                                                    break;
                                                case 4: img.setImageResource(R.drawable.tvoc_60_3);
                                                    txt.setText(p.tvoc  + SYMBOL_PPB);
                                                    break;
                                                case 5: img.setImageResource(R.drawable.co2_60_4);
                                                    txt.setText(p.co2    + SYMBOL_PPM);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        } else if(n == 1) {
                                            ImageView img = (ImageView) findViewById(R.id.sens_4_img2);
                                            TextView txt = (TextView) findViewById(R.id.sens_4_txt2);

                                            switch(type) {
                                                case 0: img.setImageResource(R.drawable.thrmr);
                                                    txt.setText(p.temper + SYMBOL_TEMPER);
                                                    break;
                                                case 1: img.setImageResource(R.drawable.humidity_60_6);
                                                    txt.setText(p.humidity + SYMBOL_HUMIDITY);
                                                    break;
                                                case 2: img.setImageResource(R.drawable.pm25_60_5);
                                                    txt.setText(p.pm25 + SYMBOL_PM);
                                                    break;
                                                case 3: img.setImageResource(R.drawable.pm100_60_6);
                                                    txt.setText(p.pm100 + SYMBOL_PM);
                                                    break;
                                                case 4: img.setImageResource(R.drawable.tvoc_60_3);
                                                    txt.setText(p.tvoc + SYMBOL_PPB);
                                                    break;
                                                case 5: img.setImageResource(R.drawable.co2_60_4);
                                                    txt.setText(p.co2 + SYMBOL_PPM);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    }
								}
                            } else if(p.etype.equals("gps_live")) {
                                System.out.println("[GPS]--------------meta--------------");
                            }
						}
					} catch (Exception e) {
				        Log.i("[ACT_MONITOR]", "== META DATA RECEIVE ERROR [ " + e + " ]");

                    }
				}
			});
		}

		@Override
		public void recvThermalPacket(ThermalPacket p) {

			if (bSkipVideo)
				return;
		}

		@Override
		public boolean recvLogin(final lib_DeviceInfo _di) {
            connInfo = _di;
			camCount = connInfo.chMax;	// channel count reported by the device, at least 4
			if(connInfo.chMax < 4)
				camCount = 4;
            paketSource.requestRelayInfo();
			if (mMonitorMode == lib_Play_Mode.VODMODE && !connInfo.playback) {
				mErrorHandler.post(new Runnable() {
					@Override
					public void run() {
						executeReminder(getString(R.string.error_no_permission), true);
					}
				});
				return false;
			}

				vFrameBuffer = new Vector<Vector<VideoPacket>>();
				for (int i = 0; i < camCount; i++) {
					Vector<VideoPacket> vp = new Vector<VideoPacket>();
					vFrameBuffer.add(vp);
				}
				
				aFrameBuffer = new Vector<AudioPacket>();
				if(_di.supportTwoWayAudio  == true)
				{
					twowayABuffer = new Vector<AudioPacket>();
				}

				initArray(camCount);

				// DecodeThread 생성
				decodingTask = new Vector<DecodeThread>();
				for (int i = 0; i < camCount; i++) {
					DecodeThread tempTask = new DecodeThread(i);
					tempTask.start(); // 스레드 생성 및 시작
					tempTask.onPause(); // 스레드 일시 정지
					tempTask.mIsNodata = false;
					decodingTask.add(tempTask);
				}

				mbDataRecved = new boolean[camCount];
				Arrays.fill(mbDataRecved, false);
				if (audioDecodeThread == null)
					audioDecodeThread = new AudioDecodeThread();
				audioDecodeThread.start();

				if(TwoWayAudioThread == null)
					TwoWayAudioThread = new TwoWayAudioThread();
				TwoWayAudioThread.start();

            boolean supportTwoWayAudio = _di.supportTwoWayAudio;
            if (_di.twowayAudioVer > 0)
            {
                twowayAudioCh = true;
            }

			mUIHandler.post(new Runnable() {
				@Override
				public void run() {

                    int chCount = connInfo.chMax;

					// start on the screen page holding the first existing camera
					if(!bInstStatusSaved && prevFirstScrNo == -1) 
					{
						int liveNo = 0;
						for(int i=0; i<connInfo.cameraExist.length; i++) 
						{
							if(connInfo.cameraExist[i] == true) 
							{
								liveNo = i;
								break;
							}
						}
						int startScrNo = liveNo/getScrModeNum(prevScrMode);
						prevFirstScrNo = startScrNo * getScrModeNum(prevScrMode);
						prevFocusScrNo = prevFirstScrNo;
					}
					
					try
					{
						if(mnEventConn == 1 || mnEventConn == 2) {
							// keep the screen numbers already set on the view
						} else {
							if(MultiScrView != null) {
								MultiScrView.mFirstScrNo = prevFirstScrNo;
								MultiScrView.mFocusScrNo = prevFocusScrNo;
							}
						}
						
						setScrMode(curScrMode, true, true, true);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
			
					bConnected = true;
					checkUI();
				}
			});

			return true;
		}

	}

}
