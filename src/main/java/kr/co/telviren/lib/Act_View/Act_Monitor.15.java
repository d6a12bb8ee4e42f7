package kr.co.telviren.lib.Act_View;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbeza.mprms.lib.FNRelayServer;
import com.lib.core.audio.decoder.AudioDecoder;
import com.lib.core.audio.decoder.AudioDecoderItem;
import java.util.List;
import java.util.Vector;
import kr.co.telviren.lib.ParentActivity;
import kr.co.telviren.lib.R;
import kr.co.telviren.lib.lib_DeviceInfo;
import kr.co.telviren.lib.lib_Play_Mode;
import kr.co.telviren.lib.lib_Scr_Mode;
import kr.co.telviren.lib.lib_Stream_Pause_Flag;
import kr.co.telviren.lib.source.AudioPacket;
import kr.co.telviren.lib.source.PacketSource;

public class Act_Monitor extends ParentActivity implements View.OnTouchListener, FNRelayServer.NxRelayCallback{

	MultiScrView MultiScrView;

	private PacketSource paketSource = null;
	private int[] mScrCHMask = null;

	private boolean bSkipAudio = false;

	private Handler mUIHandler = new Handler();

	private boolean bPTZMode = false;
	private int reqPTZCmd = -1;

	private lib_Stream_Pause_Flag StreamPauseFlag = new lib_Stream_Pause_Flag();
	private boolean bSkipVideo = true;

	private boolean mbShowFunctBar = true;

	private boolean m_bCheckMsg = true;

	private boolean mbTwowayAudio_On;

	private TwoWayAudioThread TwoWayAudioThread;
	private Vector<AudioPacket>	twowayABuffer;

	private int mMonitorMode;
	private boolean mbPlayLongPress = false;

	private float arrowX, arrowY;		//Arrow PTZ 제어를 위한 변수

	private lib_DeviceInfo connInfo;

	boolean mbPortFull = false;
	private boolean mbRecording;
	private boolean bUseCH_audio;

	ListView lvPreset;
	private int curPosition;
	private boolean BtnClicked_30;

	class TwoWayAudioThread extends Thread{

		// TwoWay를 사용할 채널
		int		nCh = 0;
		boolean	Thread_run = false;
		AudioPacket			aPkt 	= null;
		private AudioDecoder  twowayCodec = null;
		private Vector<AudioDecoderItem> TW_CodecList = new Vector<AudioDecoderItem>();
		long		DecoderId = 0;

		public TwoWayAudioThread() {

			//------- 쓰레드를 돌린다.
			Thread_run = true;

			//--- 패킷을 NULL로 초기화 한다.
			if(aPkt != null)
				aPkt = null;
		}

		/**
		 * The loop only checks the flag between steps, so the thread ends after its current sleep
		 * or encode.
		 */
		public void stopDecodeThread() {
			Thread_run = false;
		}

		// ch을 가지고 DecoderId를 찾는다.
		protected long getDecoderID(int ch){

			int findidx;
			for(findidx = 0; findidx < TW_CodecList.size(); findidx++) {
				if(TW_CodecList.elementAt(findidx).mCh == ch)
					return TW_CodecList.elementAt(findidx).mID;
			}

			return 0;
		}

		/**
		 * 쓰레드 sleep
		 */
		public void  _sleep_(int _tick_)
		{
			try {
				Thread.sleep(_tick_);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		public void setTwowayCh(int ch) {
			nCh = ch;
		}

		/**
		 * 오디오 패킷을 인코딩하여 토크백으로 전송한다. 코덱 타입 4만 처리한다.
		 */
		public void	encodeAudio(AudioPacket aPkt, long DecoderId){

			int AudioSize = aPkt.size;

			// Room for ten seconds of 16-bit PCM per channel, e.g. 1 channel at 8000 Hz gives 1 *
			// 8000 * 10 * 2 = 160000 bytes.
			int PCMBufferSize		= aPkt.audioChannel * aPkt.samplingrate * 10 * 2;
			byte PCMBuffer[]	= new byte[PCMBufferSize];
			byte[] playedLen = null;

			if(aPkt.codecType == 4) {

				playedLen = twowayCodec.encodeAudio(DecoderId, aPkt.data, 320, PCMBufferSize);
				int size = playedLen.length;
				Log.d("[ACT_MONITOR]", "================================== send 1 readlen [320]playedlen ["+size+"]");

				if(!bUseCH_audio) {
					paketSource.requestTalkbackTrans(size, playedLen);
				}else if(bUseCH_audio){
					paketSource.requestTalkbackTrans2(nCh, size, playedLen);
				}

			}
		}

		public void run() {
			int i;

			synchronized (Act_Monitor.this) {
				if(twowayCodec == null){
					twowayCodec = new AudioDecoder();
				}
			}

			while(Thread_run){

				//--- Audio Start
				if(mbTwowayAudio_On){

					if(!Thread_run){
						_sleep_(60);
						break;
					}

					if(twowayABuffer == null)	continue;

					//--- 버퍼가 없으면 그냥 넘긴다
					if(twowayABuffer.isEmpty()){
						Log.d("DEBUG_TAG","######[FrameBuffer.isEmpty()]##### ch [ "+nCh+" ]");
						_sleep_(30);
						continue;
					}else{
						//--- 디코딩을 위하여 임시 변수에 담아 놓는다.
						aPkt = twowayABuffer.get(0);
						// The codec type is forced to 4 before encoding, so the type 4 branch in
						// encodeAudio is always taken for packets from this loop.
						aPkt.codecType = 4;
						DecoderId = getDecoderID(aPkt.ch);

						// getDecoderID returns 0 when the channel has no entry yet, so a decoder
						// is created once per channel and reused for later packets.
						if(DecoderId == 0){
							AudioDecoderItem noteMP = new AudioDecoderItem();
							twowayCodec = new AudioDecoder();
							noteMP.mID = twowayCodec.createAudioDecoder(aPkt.codecType, aPkt.subType);
							noteMP.mCh = aPkt.ch;
							TW_CodecList.add(noteMP);
							DecoderId = noteMP.mID;
						}

						// The packet is taken from the head first and only removed once its
						// decoder is known; removal locks the shared buffer.
						synchronized(twowayABuffer) { twowayABuffer.remove(0); }
					}

					if(!Thread_run){
						_sleep_(60);
						break;
					}

					encodeAudio(aPkt, DecoderId);
					_sleep_(33);

					if(!Thread_run){
						_sleep_(60);
						break;
					}
				}//-- Audio End
				else{
					// While two-way audio is off, queued packets are dropped and any thread
					// waiting on the buffer is woken.
					if(twowayABuffer != null && !twowayABuffer.isEmpty()){
						synchronized (twowayABuffer) {
							twowayABuffer.notifyAll();
							twowayABuffer.removeAllElements();
						}
					}
				}
			}

			// Every decoder in the list is destroyed through the codec instance held at loop exit
			// before the references are cleared.
			if( TW_CodecList != null ){
				for( i = 0; i < TW_CodecList.size(); i++){
					AudioDecoderItem itemData = TW_CodecList.get(i);
					twowayCodec.destroyAudioDecoder(itemData.mID);
				}
				TW_CodecList.removeAllElements();
			}

			if(TW_CodecList != null)
				TW_CodecList = null;

			if(twowayCodec != null)
				twowayCodec = null;
		}
	}

	final class SimpleGestureListener extends GestureDetector.SimpleOnGestureListener {

		int MOVE_X = 180;
		int MOVE_Y = 60;

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		//--- 사용자가 화면을 꾹 눌렀을때 처리. 현재 ch만 처리한다.
		@Override
		public void onLongPress(MotionEvent e){

			//--- LIVE PLAY
			if(mMonitorMode == lib_Play_Mode.LIVEMODE){
				if(bPTZMode && !MultiScrView.isZooming()){

					//--- 마우스 좌표에 따른 분할처리 ---
					try {
						// The view is split into a 3x3 grid; e.g. a 900 px wide view gives 300 px
						// columns. Each outer cell picks one PTZ command. Touches exactly on a
						// boundary, or in the centre cell, leave reqPTZCmd as it was.
						float MovePTZ_X = (int)(MultiScrView.getWidth()/3);
						float MovePTZ_Y = (int)(MultiScrView.getHeight()/3);

						float px  = e.getX();
						float py = e.getY();

						float vx = findViewById( R.id.ptz_arrow).getX();
						float vy = findViewById( R.id.ptz_arrow).getY();

						if( px > 0 && px < MovePTZ_X ){

							if( py > 0 && py < MovePTZ_Y ){
								reqPTZCmd = 104;

								findViewById(R.id.ptz_arrow).setBackgroundResource(R.drawable.arrow_ptz_ul);

								// Diagonal, up and down moves shift the arrow by MOVE_Y on each
								// axis; left and right shift it by MOVE_X.
								vx = arrowX-MOVE_Y;
								vy = arrowY-MOVE_Y;
							}
							else if( py > MovePTZ_Y && py < MovePTZ_Y*2 ){
								reqPTZCmd = 101;

								findViewById(R.id.ptz_arrow).setBackgroundResource(R.drawable.arrow_ptz_l);

								vx = arrowX-MOVE_X;
								vy = arrowY-0;
							}
							else if( py > MovePTZ_Y*2 && py < MovePTZ_Y*3 ){
								reqPTZCmd = 107;

								findViewById(R.id.ptz_arrow).setBackgroundResource(R.drawable.arrow_ptz_dl);

								vx = arrowX-MOVE_Y;
								vy = arrowY+MOVE_Y;
							}
							else{
								vx = arrowX-0;
								vy = arrowY-0;
							}
						}

						else if( px > MovePTZ_X && px < MovePTZ_X*2 ){


							if( py > 0 && py < MovePTZ_Y ){
								reqPTZCmd = 103;

								findViewById(R.id.ptz_arrow).setBackgroundResource(R.drawable.arrow_ptz_u);

								vx = arrowX-0;
								vy = arrowY-MOVE_Y;
							}
							else if( py > MovePTZ_Y*2 && py < MovePTZ_Y*3 ){
								reqPTZCmd = 106;

								findViewById(R.id.ptz_arrow).setBackgroundResource(R.drawable.arrow_ptz_d);

								vx = arrowX-0;
								vy = arrowY+MOVE_Y;
							}
							else{
								vx = arrowX;
								vy = arrowY;
							}
						}

						else if( px > MovePTZ_X*2 && px < MovePTZ_X*3 ){

							if( py > 0 && py < MovePTZ_Y ){
								reqPTZCmd = 105;

								findViewById(R.id.ptz_arrow).setBackgroundResource(R.drawable.arrow_ptz_ur);

								vx = arrowX+MOVE_Y;
								vy = arrowY-MOVE_Y;
							}
							else if( py > MovePTZ_Y && py < MovePTZ_Y*2 ){
								reqPTZCmd = 102;

								findViewById(R.id.ptz_arrow).setBackgroundResource(R.drawable.arrow_ptz_r);

								vx = arrowX+MOVE_X;
								vy = arrowY-0;
							}
							else if( py > MovePTZ_Y*2 && py < MovePTZ_Y*3 ){
								reqPTZCmd = 108;

								findViewById(R.id.ptz_arrow).setBackgroundResource(R.drawable.arrow_ptz_dr);

								vx = arrowX+MOVE_Y;
								vy = arrowY+MOVE_Y;
							}
							else{
								vx = arrowX;
								vy = arrowY;
							}

						}

						move_View(findViewById(R.id.ptz_arrow), false, (int)vx, (int)vy, 300, 150);
						mUIHandler.post(new Runnable() {
							@Override
							public void run() {
								// Nothing is sent until some outer cell has set a command. The
								// command goes to the view that has focus when the runnable runs.
								if(reqPTZCmd != -1) {
									int vResId = MultiScrView.mView[MultiScrView.mFocusScrNo].getID();

									paketSource.requestPTZ(reqPTZCmd, vResId);
								}
							}
						});

					} catch (Resources.NotFoundException e1) {
						e1.printStackTrace();
					}
				}

			}

			//--- PLAYBACK MODE
			else{

				//--- 1분할 모드일 때
				if(MultiScrView.mScrMode == lib_Scr_Mode.SCR1){
					mbPlayLongPress = true;
					float vScrCenter_X = (int)(MultiScrView.getWidth()/2);

					// The 1-split playback mode uses the left half of the screen for one direction
					// and the right half for the other.
					boolean px  = (e.getX() < vScrCenter_X);
					LongPressPlayCtrl(true, !px);
				}

			}

		}

		@Override
		public boolean onSingleTapUp(MotionEvent arg) {

			// Tapping only shows or hides the footer in landscape; in portrait it does nothing.
			if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ){
				if(mMonitorMode == lib_Play_Mode.LIVEMODE){
					if(!mbShowFunctBar) 	Layout_Land_Sliding(findViewById(R.id.layout_land_footer_live), true);
					else 					Layout_Land_Sliding(findViewById(R.id.layout_land_footer_live), false);
				}
				else{
					if(!mbShowFunctBar) 	Layout_Land_Sliding(findViewById(R.id.layout_land_footer_vod), true);
					else 					Layout_Land_Sliding(findViewById(R.id.layout_land_footer_vod), false);
				}
			}


			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent arg0) {

			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if (MultiScrView == null) return false;

			if(mbRecording ){
				showToastMsg(getString(R.string.msg_inuse_rec), true);
				return false;
			}

			//--- PTZ 모드나 줌 중이 아닐 때만 더블 터치로 화면 모드를 전환한다
			if(!bPTZMode && !MultiScrView.isZooming()){

				int ch = -1;
				try{

					//--- mScrMode가 SCR1 아닌 경우...
					if(MultiScrView.mScrMode != lib_Scr_Mode.SCR1){
						float x  = e.getX(), y = e.getY();
						ch = MultiScrView.hitTestView((int)x, (int)y);
						// A hit outside 0 to chMax-1 ends the double tap before any buffer or
						// stream state is touched.
						if(ch >= connInfo.chMax || ch < 0) return false;
					}

					// 버퍼를 비우고 스트림을 재개한다
					bSkipVideo = true;
					// Buffers are cleared and the paused stream is resumed before the mode change,
					// so the new layout starts from fresh frames.
					clearBufferAll();
					synchronized (StreamPauseFlag) {
						StreamPauseFlag.isContinue = true;
						StreamPauseFlag.notifyAll();
					}
					if(mbPortFull)
						getOpenCHMask_Vert();
					else
						getOpenCHMask();
					paketSource.requestPauseContinue(mScrCHMask, true);

					//--- mScrMode가 SCR1 아닌 경우...
					if(MultiScrView.mScrMode != lib_Scr_Mode.SCR1){
						//--------------------------------------------------------
						// 더블터치 했을 경우 해당되는 ch을 set 해준다.
						//-------------------------------------------------------
						MultiScrView.mFocusScrNo = ch;
						mUIHandler.post(new Runnable() {
							@Override
							public void run() {
								showProgressiveMsg("Wait a moment!", true);
								m_bCheckMsg = true;
							}
						});

						setScrMode(lib_Scr_Mode.SCR1, true, false, true);
					}
					//----------------------------------------------------------
					// 1분할 모드였을 경우에는 이전 멀티모드로 이동한다.
					//----------------------------------------------------------
					else{
						mUIHandler.post(new Runnable() {
							@Override
							public void run() {
								showProgressiveMsg("Wait a moment!", true);
								m_bCheckMsg = true;
								bUseCH_audio = false;
							}
						});
						setScrMode(MultiScrView.mPrevScrMode, true, false, true);

					}

				}catch(Exception e1){
					e1.printStackTrace();
				}

			}

			// Changing the layout ends per-channel two-way audio.
			if(bUseCH_audio){
				mbTwowayAudio_On = false;
				bUseCH_audio = false;
				onTWOWAY_OnOff(false);
				showToastMsg(getString(R.string.txt_twoway_disconn), true);
			}

			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		//--- onScroll
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return true;
		}

		@Override
		public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
			try {

				if (mbPortFull) return false;

				if( !bPTZMode && !MultiScrView.isZooming() ){

					if(mbRecording ){
						showToastMsg(getString(R.string.msg_inuse_rec), true);
						return false;
					}

					int detectCount = 300;

					// A positive distance means the finger moved right to left; only moves longer
					// than 300 px switch the page, forward or back.
					int DISTANCE = (int)(event1.getX()-event2.getX());

					if(DISTANCE > detectCount) 	{
						bSkipAudio = true;
						setScrMode(MultiScrView.mScrMode, true, false, true);

					}else if(DISTANCE < -detectCount) {

						bSkipAudio = true;
						setScrMode(MultiScrView.mScrMode, false, false, true);
					}
				}

				// Fling을 할때 발생하는 Audio에 대한 처리
				if(bUseCH_audio){
					mbTwowayAudio_On = false;
					bUseCH_audio = false;
					onTWOWAY_OnOff(false);
					findViewById(R.id.live_func_talkback).setSelected(false);
					showToastMsg(getString(R.string.txt_twoway_disconn), true);
				}

			}catch(Exception e){}

			// Always returns false, including after a page switch.
			return false;
		}
	}

	public class PresetListViewAdapter extends ArrayAdapter<String> {

		private int rId;
		private List<String> list;

		public PresetListViewAdapter( Context context, int resourceId, List<String> objects) {
			super(context, resourceId, objects);
			list = objects;
			rId = resourceId;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup group) {

			View row = null;

			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(rId, null);
			} else {
				row = convertView;
			}

			TextView txt = (TextView) row.findViewById( R.id.txt_preset );

			txt.setText(list.get(position));

			// When the row at curPosition is not selected and BtnClicked_30 is off, drawing it
			// triggers a click on that item.
			if(curPosition != position){
				row.setBackgroundColor(Color.TRANSPARENT);
			}
			else{
				if(!row.isSelected() && !BtnClicked_30){
					lvPreset.performItemClick(row, curPosition, lvPreset.getAdapter().getItemId(curPosition));
				}
			}

			return row;
		}

	}
}
