package kr.co.telviren.lib.Act_View;
import android.content.res.Resources;
import android.media.AudioTrack;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalbeza.mprms.lib.FNRelayServer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import kr.co.telviren.lib.ParentActivity;
import kr.co.telviren.lib.R;
import kr.co.telviren.lib.lib_DeviceInfo;
import kr.co.telviren.lib.lib_Play_Direction;
import kr.co.telviren.lib.lib_Play_Mode;
import kr.co.telviren.lib.lib_Scr_Mode;
import kr.co.telviren.lib.source.PacketSource;

public class Act_Monitor extends ParentActivity implements View.OnTouchListener, FNRelayServer.NxRelayCallback {
	public int global_interval;

	private PacketSource paketSource = null;

	private TimerTask mTTaskCheck;
	private TimerTask mTimer;
	private lib_DeviceInfo connInfo;
	private int mMonitorMode;

	/* 열려있는 화면에 대한 표시 (1 = 열림) */
	private int[] mScrCHMask = null;

	/* 사운드 재생 */
	AudioTrack mAudioTrack = null;
	long mIdAudio = 0;

	/* 오디오 재생 상태 */
	private boolean mbAudioTrackInit = true;
	private boolean bSkipAudio = false;
	private boolean bPlayAudio = false;
	
	private int camCount = 16;
	MultiScrView MultiScrView;
	private boolean bPTZMode = false;
    private GestureDetector gestureDetector = null;
    /* PTZ(요청) */
    private int reqPTZCmd = -1;
    /* PTZ(핀치줌) */
    private boolean bPinchMode = false; 
    private int nPinchDist = 0;
    private int nWaitPinch = 0;
    
    /* VOD(재생) */
    private int mnCurPSpeed = 1;
    private int vodDirection = lib_Play_Direction.FORWARD;

    /* 터치 시작/종료 화면번호 */
 	private int nDnScrId = -1;
 	private int nUpScrId = -1;
	
	public long tempPrevGTime = 0;
	private long globalTime = 0;
	private long mInterval = 33;
	private Timer timer = new Timer();
	byte[] mAudioData = null;

    private int connecttype;
    private boolean mbPlayLongPress;
    private float arrowX;
    private float arrowY;
    boolean mbPortFull;

	public boolean onTouch(View v, MotionEvent event) {
		try{
			if(bPTZMode == true) {
				final int nPointCnt = event.getPointerCount();
				if(nPointCnt == 1) {
					if(event.getAction() == MotionEvent.ACTION_DOWN) {
						Vibrator Vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
						Vibrator.vibrate(50);
					} else if(event.getAction() == MotionEvent.ACTION_UP) {
						if(bPinchMode == true)
							bPinchMode = false;

						int nScrId = MultiScrView.mView[MultiScrView.mFocusScrNo].getID();
						// On release, the last requested command offset by 100 is sent for the
						// focused screen.
						paketSource.requestPTZ(reqPTZCmd + 100, nScrId);
						
						View vIcon = (View)findViewById(R.id.ptz_arrow);
				    	vIcon.setBackgroundResource(R.drawable.arrow_ptz_none);
				    	move_View(findViewById(R.id.ptz_arrow), false,
		       				 	  (int)arrowX, (int)arrowY, 300, 150);
					}
				} else if(nPointCnt == 2) {
					// The action is masked because multi-touch events carry the pointer index in
					// the upper bits.
					if((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
						if(bPinchMode == false) {
							nPinchDist = getDistance(event);
							nWaitPinch = 0;
							bPinchMode = true;
							Vibrator Vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
							Vibrator.vibrate(50);							
						}
					} else {
						if(bPinchMode == true) {
							nWaitPinch++;
							// While pinching, only every sixth move sends a zoom request, and each
							// one compares against the distance taken at the second finger's
							// press.
							if(nWaitPinch > 5) {
								nWaitPinch = 0;
								// Pinch Zoom 요청
								if(getDistance(event) > nPinchDist) {
									reqPTZCmd = 109; // Zoom In
									int nScrId = MultiScrView.mFocusScrNo;
									paketSource.requestPTZ(reqPTZCmd, nScrId);
								} else {								
									reqPTZCmd = 110; // Zoom Out
									int nScrId = MultiScrView.mFocusScrNo;
									paketSource.requestPTZ(reqPTZCmd, nScrId);
								}
							}
						}
					}
				}
			} else {				
			    switch (event.getAction() & MotionEvent.ACTION_MASK) {
			    case MotionEvent.ACTION_DOWN:
					int x = (int)event.getX();
					float y = event.getY();
	
				    try {
				    	nDnScrId = MultiScrView.hitTestView(x, (int)y);
						
					    if(mMonitorMode == lib_Play_Mode.VODMODE)
					    {
					    	if(mbPortFull)
					    	{
						    	if(findViewById(R.id.v_vod_playcontrol).isShown() != true)
							    {
							    	findViewById(R.id.v_vod_playcontrol).setVisibility(View.VISIBLE);
							    	view_hide_PlayCtrl(findViewById(R.id.v_vod_playcontrol), 5000);
							    }
						    	else{
						    		view_hide_PlayCtrl(findViewById(R.id.v_vod_playcontrol), 5000);
						    	}
					    	}
					    
						    if(findViewById(R.id.txt_CurPlaySpeed).isShown() != true)
						    {
						    	TextView tv = (TextView)findViewById(R.id.txt_CurPlaySpeed);
						    	tv.setVisibility(View.VISIBLE);
								String strCurPSpeed = "";
						    	// A speed step n shows 2^(n-1): 1 shows 1, 3 shows 4, -2 shows -2,
						    	// and 0 shows the pause text.
						    	if(mnCurPSpeed >= 1)
									strCurPSpeed = String.format("%d%s", (int)(Math.pow(2, (mnCurPSpeed - 1))), getString(R.string.txt_speed));									
								else if(mnCurPSpeed <= -1)
									strCurPSpeed = String.format("%d%s", (int)(Math.pow(2, ((mnCurPSpeed * -1) - 1)) * -1), getString(R.string.txt_speed));
								else if(mnCurPSpeed == 0)
									strCurPSpeed = String.format("%s", getString(R.string.txt_speed_pause)); 								
									
								tv.setText(strCurPSpeed);
								view_hide_TxtSpd(findViewById(R.id.txt_CurPlaySpeed), 1000);
						    }
						    else{
						    	view_hide_TxtSpd(findViewById(R.id.txt_CurPlaySpeed), 1000);
						    }
					    }
				    } catch (Throwable e) {
				    	
				    }
				    break;
			    case MotionEvent.ACTION_POINTER_UP:
			    case MotionEvent.ACTION_UP:
			    	x = (int)event.getX();
					y = event.getY();
	
				    try {
				    	nUpScrId = MultiScrView.hitTestView(x, (int)y);
				    	// In the grid, focus changes only when the finger is pressed and lifted on
				    	// the same screen; in portrait full screen any release changes it.
				    	if(mbPortFull == false) // 누른 화면과 뗀 화면이 같을 때만 포커스 변경
				    	{   
				    		if(nDnScrId == nUpScrId)
				    		{
				    			// This break leaves the switch, so the long-press release below is
				    			// skipped as well.
				    			if(nUpScrId >= connInfo.chMax) break;
				    			else MultiScrView.changeFocus(x, (int)y);
				    		}
				    	}
				    	else
				    	{
				    		if(nUpScrId >= connInfo.chMax) break;
				    		else MultiScrView.changeFocus(x, (int)y);
				    	}
				    } catch (Throwable e) {
				    	
				    }
				    
				    if(MultiScrView != null)
					    if(MultiScrView.mScrMode == lib_Scr_Mode.SCR1) {
					    	if(mbPlayLongPress == true) {
					    		LongPressPlayCtrl(false, true);
					    		mbPlayLongPress = false;
					    	}
					    }
				    
			    	break;
			    }
			}
			
			gestureDetector.onTouchEvent(event);
			
		} catch (Resources.NotFoundException e1) {
			e1.printStackTrace();
		}
		// Returning false lets the view's own touch handling run too.
		return false;
	}
	
	private int getDistance(MotionEvent event) {
		// The deltas are truncated to int before squaring, e.g. dx 30, dy 40 gives 50.
		final int nX = (int)(event.getX(0) - event.getX(1));
		final int nY = (int)(event.getY(0) - event.getY(1));
		return (int)Math.sqrt(nX * nX + nY * nY);
	}

	private int getOpenCHMask()
	{
		int camMask = 0;
		try {
			if(MultiScrView == null) return camMask;
			
			int startNo = MultiScrView.mFirstScrNo; 
			int endNo = startNo + getScrModeNum(MultiScrView.mScrMode);
			
			if(endNo > this.camCount)
			{
				endNo = this.camCount;
			}
			// When camCount exceeds chMax the end becomes chMax, whatever the screen count allows.
			if(this.camCount > connInfo.chMax) {
				endNo = connInfo.chMax;
			}
				
			// i walks channels for the permission checks while j walks screen slots, wrapping to 0
			// at camCount; a skipped channel still uses up a slot.
			for(int i=startNo, j=startNo; i<endNo; i++)
			{
				if(mMonitorMode == lib_Play_Mode.LIVEMODE)
				{	
					if(connInfo.cameraExist[i] == false 
						|| connInfo.recording[i] == false
						|| connInfo.lockPermit[i] == true)
					{
						j++;
						if(j >= this.camCount) {
							j = 0;
						}
						
						continue;
					}
				}
				else
				{
					if(connInfo.lockPermit[i] == true)
					{
						j++;
						if(j >= this.camCount) {
							j = 0;
						}
						
						continue;
					}
				}
					
				int nScrId = MultiScrView.mView[j].getID();
				if(MultiScrView.mView[nScrId].IsShowView() == true)
				{
					mScrCHMask[nScrId] = 1;
					// One bit per screen id, so ids must stay below 32; entries of mScrCHMask are
					// only ever set here, never cleared.
					camMask |= (1<<nScrId);	
				}
				
				j++;
				if(j >= this.camCount) {
					j = 0;
				}
			}	
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
			
		return camMask;
	}

	private int getOpenCHMask_Vert()
	{
		int camMask = 0;
		try {
			if(MultiScrView == null) return camMask;
			// With a single screen only the focused screen counts as open.
			if(MultiScrView.mScrMode == lib_Scr_Mode.SCR1) {
				mScrCHMask[MultiScrView.mFocusScrNo] = 1;
				return camMask | (1<<MultiScrView.mFocusScrNo);
			}
			
			MultiScrView.checkViewArea();
			int connCH = this.camCount;
			if(connCH > connInfo.chMax) {
				connCH = connInfo.chMax;
			}
			
			boolean bForcusChange = true;
			int nCount = 0;
			for(int i=0; i<connCH; i++)
			{
				// 라이브 모드일때.
				if(mMonitorMode == lib_Play_Mode.LIVEMODE)
				{
					if(connInfo.cameraExist[i] == false || connInfo.recording[i] == false || connInfo.lockPermit[i] == true)
						continue;
				} else	{
					if(connInfo.lockPermit[i] == true)
						continue;
				}
	
				if(MultiScrView.mView[i].IsVerticalShowView() == true) 	{
					nCount++;	
					// Focus moves to the second visible channel, and only once per call.
					if(nCount > 1 && bForcusChange)
					{
						MultiScrView.mFocusScrNo = i;
						bForcusChange = false;
					}
					mScrCHMask[i] = 1;
					camMask |= (1 << i);					
				}
			}
		} catch(Exception e)	{
			e.printStackTrace();
		}
			
		return camMask;
	}

	public void sleep(int time)
	{
		try 
		{
			// An interruption is swallowed and the thread's interrupt flag is not restored.
			Thread.sleep(time);
		}
		catch(InterruptedException ie) 
		{}
	}

	private void Audio_Pause()
	{
		try 
		{
			if(mAudioTrack != null) 
			{
				// Flushing before pausing discards queued audio so it does not play on resume;
				// bSkipAudio also ends the playAudio2 loop.
				mAudioTrack.flush();
				mAudioTrack.pause();								
			}
			bSkipAudio = true;				
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
	
	private void onStopAudio() {
		// Does nothing unless playback was started.
		if(bPlayAudio == false)
			return;
		
		try 
		{
			if(mAudioTrack != null) 
			{
				mAudioTrack.stop();
				mAudioTrack.flush();
				mAudioTrack.release();	
				mAudioTrack = null;
			}

			mIdAudio = 0;
			mbAudioTrackInit = true;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		
		bPlayAudio = false;
		mAudioData = null;
	}
	
	private void playAudio2(byte[] buf, int save)
	{	
		try
		{
			while(true) 
			{
				// Fewer than 256 bytes left ends this call after a 30 ms wait; the remaining bytes
				// are not written.
				if(save < 256)
				{
					_sleep_(30);
					break;
				}
	
				if(bSkipAudio) break;
				
				int cnt = 0;	
				cnt = playAudio(buf, 256);
				if(bSkipAudio) break;
				
				save -= cnt;
				// 남은 데이터를 버퍼 앞으로 이동
				if(save > 0)
					System.arraycopy(buf,cnt, buf,0, save);
				else
					save = 0;
				
				if(bSkipAudio) break;
			}		
		} catch(Exception e) {}
	}
	
	private int playAudio(byte[] buf, int save)
	{
		if(mAudioTrack == null)
			return 0;
		
		int setVolum = 0;

		try 
		{			
			setVolum = mAudioTrack.write(buf, 0, save);
			if(AudioTrack.ERROR_INVALID_OPERATION == setVolum)
			{
				// AudioTrack.SUCCESS(0), AudioTrack.ERROR_INVALID_OPERATION(-3), AudioTrack.ERROR_BAD_VALUE(-2)
				return setVolum;
			}
			else if(AudioTrack.ERROR_BAD_VALUE == setVolum)
			{
				return setVolum;
			}
			
			try 
			{
				// Whenever the track is not playing it is stopped, flushed and started again.
				if ((mAudioTrack != null) && (mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING)) 
				{
					mAudioTrack.stop();
					mAudioTrack.flush();
					mAudioTrack.play();
				}
			} catch(IllegalStateException e) 
			{
				e.printStackTrace();
			} 
		} catch(IllegalStateException e) 
		{
			e.printStackTrace();
		} 

		return setVolum;
	}

	private void TimerMethod()
	{ 
		mTimer = new TimerTask()
		{
				int nTry = 0;
				int nbufChkCnt = 0;
				@Override
				public void run()
				{
					try
					{
						long temp = 0;
						int ready = 0;
	
	                    // 준비된 디코더의 재생 시각 중 기준 시각 선택
						if(decodingTask != null)
						{
							for(int i=0; i < decodingTask.size(); i++)
							{
								DecodeThread decTh = decodingTask.get(i);
		                      	if(decTh != null)
			                    {
			                        if(decTh.m_bReadyData)
			                        {
			    						// Forward playback and live mode take the earliest decoder
			    						// time as the reference, reverse playback the latest, so
			    						// no screen is asked for frames it has not decoded yet.
			    						if (mMonitorMode == lib_Play_Mode.VODMODE || (connecttype > 0 && mMonitorMode == lib_Play_Mode.LIVEMODE)) {
			    							if (vodDirection == lib_Play_Direction.FORWARD) {
												if(temp == 0 || decTh.m_nCurrentTime < temp)
		                                        {
													temp = decTh.m_nCurrentTime;
		                                        }
			    							} else {
												if(temp == 0 || decTh.m_nCurrentTime > temp)
		                                        {
													temp = decTh.m_nCurrentTime;
		                                        }
			    							}

			    						} else {
			    							if(temp == 0 || decTh.m_nCurrentTime < temp)
	                                        {
												temp = decTh.m_nCurrentTime;
	                                        }
			    						}

			                            ready = 1;
			                        }
			                        else
			                        {
			                            try
			                            {
			                                Thread.sleep(0);
			                            }
			                            catch(InterruptedException e)
			                            {
			                                e.printStackTrace();
			                            }
			                        }
			                    }
			                }
						}

	                    // With no decoder holding data the clock does not move at all.
	                    if(0 == ready)
	                    {
	                        return;
	                    }

                        // The previous clock value is saved before any of the adjustments below,
                        // including the early returns.
                        tempPrevGTime = globalTime;

    					if (mMonitorMode == lib_Play_Mode.VODMODE || (connecttype > 0 && mMonitorMode == lib_Play_Mode.LIVEMODE))
    					{
    						if (vodDirection == lib_Play_Direction.FORWARD || mMonitorMode == lib_Play_Mode.LIVEMODE)
    						{
								// Relayed live video lets the clock jump straight to the reference
								// once it trails by 2 s or more.
								if(connecttype > 0 && mMonitorMode == lib_Play_Mode.LIVEMODE){
									if(globalTime - temp <= -2000)
			                        {
			                            globalTime = temp;
			                        }
								}

    							// If the clock trails the reference by 10 s or more it holds
    							// still, and only after 34 straight ticks (nTry > 33) does it jump
    							// to the reference, 300 ms short of it when connecttype is 0.
    							if(globalTime - temp <= -10000)
			                    {
    								if(nTry > 33){
    									globalTime = temp - (connecttype>0?0:300);
    									nTry = 0;
    								}
    								else{
    									nTry++;
    								}

			                        return;
			                    }

                                // Step the clock only while it is no more than (mInterval/33)*1000
                                // ms past the reference. With mInterval 33 that is 1000 ms;
                                // integer division makes the margin 0 for any mInterval under 33.
                                if((globalTime - temp) <= ((connecttype > 0?0: 0) + (mInterval/33)*1000))
                                {
                                    globalTime += mInterval;
                                }
                                else
								{
									if (globalTime > temp) {
										// The clock ran past the margin, so pull it back to just
										// ahead of the reference (temp + 66) rather than stepping
										// further.
										globalTime = temp + 66;
									}
                                }
								nTry = 0;
    						}
    						else
    						{
								// Reverse play mirrors the forward rules: the clock counts down
								// and holds when it is 10 s or more ahead of the reference.
								if((globalTime - temp) >= 10000)
			                    {
    								if(nTry > 33){
    									globalTime = temp +  (connecttype>0?2000:500);
    									nTry = 0;
    								}
    								else{
    									nTry++;
    								}

			                    }
    							else
    							{
    								nTry = 0;
	                                if(((temp - globalTime) <=  ((connecttype > 0 ? 1000 : 0) + (mInterval/33)*1000) ))
	                                {
	                                    globalTime -= mInterval;
	                                }
	                                else
	                                {
	                                    if(globalTime < temp)
	                                    {
	                                        globalTime = temp + (connecttype>0?1000:500);
	                                    }
	                                }
    							}
    						}

    					}
    					else
                        {
                            // Local live mode keeps the clock within 1 s of the reference before
                            // advancing it.
                            if(connecttype == 0 && mMonitorMode == lib_Play_Mode.LIVEMODE)
                            {
                                // 기준 시각보다 1초 이상 늦으면 기준 시각으로 맞춤
                                if(globalTime < temp - 1000)
                                {
                                    globalTime = temp;
                                }
                                globalTime += mInterval;
                            }
                        }
					}
					catch(Exception e)
					{
					}
				}
			};
			
			// Each run advances the clock by mInterval, whatever global_interval the task is
			// scheduled at.
			timer.schedule (mTimer, 0, this.global_interval);		
	}
	
	/**
	 * A cancelled TimerTask cannot be scheduled again, so TimerMethod builds a fresh task each
	 * time.
	 */
	private void stopTimer() {
		if(mTimer != null) {
			mTimer.cancel();		
		}
		
		if(mTTaskCheck != null) {
			mTTaskCheck.cancel();
		}		
	}
	
    private Vector<DecodeThread> decodingTask;

}
