package kr.co.telviren.lib.Act_View;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.jalbeza.mprms.lib.FNRelayServer.NxRelayCallback;
import kr.co.telviren.lib.ParentActivity;
import kr.co.telviren.lib.R;
import kr.co.telviren.lib.source.PacketSource;

/**
 * Activity whose PTZ pad turns touches into numbered PTZ and menu commands for the screen that has
 * focus.
 */
public class Act_Monitor extends ParentActivity implements
		OnTouchListener, NxRelayCallback {
	/**
	 * Direction, zoom, focus and iris handlers call this without a null check, so it must be set
	 * before those buttons get a press.
	 */
	private PacketSource paketSource = null;

	/**
	 * The field has the same name as its type, so MultiScrView.mFocusScrNo below reads this
	 * instance's member and the null checks apply to it.
	 */
	MultiScrView MultiScrView;

	/**
	 * Holds the command of the last press by any button and is never cleared. A release before any
	 * press sends -1 + 100 = 99.
	 */
	private int reqPTZCmd = -1;

	/**
	 * Per-event flag, cleared at the start of every touch event. It chooses between the start code
	 * and the stop code.
	 */
	boolean bTouchup = false;
	/**
	 * Per-event flag, cleared at the start of every touch event, so only DOWN and UP send
	 * anything. MOVE and CANCEL send nothing.
	 */
	boolean bClickReqPTZ = false;

	/*
	 * Binds the PTZ buttons. A press sends the button's command for the focused
	 * screen and a release sends the same command plus 100 to stop it; the menu
	 * buttons send a single menu control command.
	 */
	public void setPTZBtnEventListener() {

		// Handlers repeat one pattern. A press sets the command, shows the matching arrow and
		// sends the command. A release resets the arrow and sends the command plus 100. Codes: 101
		// left, 102 right, 103 up, 104 up-left, 105 up-right, 106 down, 107 down-left, 108
		// down-right, 109 zoom in, 110 zoom out, 111 focus in, 112 focus out, 113 iris open, 114
		// iris close.
		findViewById(R.id.p_l_d).setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Reset first so a previous event's flags can't make this event send a command.
				bClickReqPTZ = false;
				bTouchup = false;

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Log.d("devuser", "DOWN");
					// Releasing this button sends 107 + 100 = 207.
					reqPTZCmd = 107;
					bClickReqPTZ = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_ptz_dl);
					move_View(findViewById(R.id.ptz_arrow), false, -60, 60,
							300, 150);
				}
				// The release branch doesn't set reqPTZCmd. It reuses whatever the last press
				// stored, so press and release must pair on the same button.
				if (MotionEvent.ACTION_UP == event.getAction()) {
					Log.d("devuser", "UP");
					bClickReqPTZ = true;
					bTouchup = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_ptz_none);
					// Every release passes 0, 0 where each press passes its direction's pair, such
					// as -60, 60 here.
					move_View(findViewById(R.id.ptz_arrow), false, 0, 0, 300,
							150);
				}

				// True only for DOWN or UP, so exactly one request per press and one per release.
				if (bClickReqPTZ) {
					// Falls back to screen 0 when there is no multi-screen view.
					int iLocalScrNo = 0;
					if (null != MultiScrView)
						iLocalScrNo = MultiScrView.mFocusScrNo;

					// Stop code is start code plus 100, for example 107 -> 207.
					if (bTouchup)
						paketSource.requestPTZ(reqPTZCmd + 100, iLocalScrNo);
					else
						paketSource.requestPTZ(reqPTZCmd, iLocalScrNo);
				}

				// Returning true consumes DOWN, so Android keeps sending this gesture's UP here
				// and the stop command goes out.
				return true;
			}
		});

		findViewById(R.id.p_m_d).setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				bClickReqPTZ = false;
				bTouchup = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Log.d("devuser", "DOWN");
					reqPTZCmd = 106;
					bClickReqPTZ = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_ptz_d);
					move_View(findViewById(R.id.ptz_arrow), false, 0, 60, 300,
							150);
				}
				if (MotionEvent.ACTION_UP == event.getAction()) {
					Log.d("devuser", "UP");
					bClickReqPTZ = true;
					bTouchup = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_ptz_none);
					move_View(findViewById(R.id.ptz_arrow), false, 0, 0, 300,
							150);
				}

				if (bClickReqPTZ) {
					int iLocalScrNo = 0;
					if (null != MultiScrView)
						iLocalScrNo = MultiScrView.mFocusScrNo;

					if (bTouchup)
						paketSource.requestPTZ(reqPTZCmd + 100, iLocalScrNo);
					else
						paketSource.requestPTZ(reqPTZCmd, iLocalScrNo);
				}
				return true;
			}
		});

		findViewById(R.id.p_r_d).setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				bClickReqPTZ = false;
				bTouchup = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Log.d("devuser", "DOWN");
					reqPTZCmd = 108;
					bClickReqPTZ = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_ptz_dr);
					move_View(findViewById(R.id.ptz_arrow), false, 60, 60, 300,
							150);
				}
				if (MotionEvent.ACTION_UP == event.getAction()) {
					Log.d("devuser", "UP");
					bClickReqPTZ = true;
					bTouchup = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_ptz_none);
					move_View(findViewById(R.id.ptz_arrow), false, 0, 0, 300,
							150);
				}

				if (bClickReqPTZ) {
					int iLocalScrNo = 0;
					if (null != MultiScrView)
						iLocalScrNo = MultiScrView.mFocusScrNo;

					if (bTouchup)
						paketSource.requestPTZ(reqPTZCmd + 100, iLocalScrNo);
					else
						paketSource.requestPTZ(reqPTZCmd, iLocalScrNo);
				}
				return true;
			}
		});

		findViewById(R.id.p_l_m).setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				bClickReqPTZ = false;
				bTouchup = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Log.d("devuser", "DOWN");
					reqPTZCmd = 101;
					bClickReqPTZ = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_ptz_l);
					move_View(findViewById(R.id.ptz_arrow), false, -180, 0,
							300, 150);
				}
				if (MotionEvent.ACTION_UP == event.getAction()) {
					Log.d("devuser", "UP");
					bClickReqPTZ = true;
					bTouchup = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_ptz_none);
					move_View(findViewById(R.id.ptz_arrow), false, 0, 0, 300,
							150);
				}

				if (bClickReqPTZ) {
					int iLocalScrNo = 0;
					if (null != MultiScrView)
						iLocalScrNo = MultiScrView.mFocusScrNo;

					if (bTouchup)
						paketSource.requestPTZ(reqPTZCmd + 100, iLocalScrNo);
					else
						paketSource.requestPTZ(reqPTZCmd, iLocalScrNo);
				}
				return true;
			}
		});

		// The centre button differs from the rest. A press sends menu control 51 through the menu
		// request, and a release sends nothing.
		findViewById(R.id.p_m_m).setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				bClickReqPTZ = false;
				bTouchup = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Log.d("devuser", "DOWN");
					if (paketSource != null) {
						// Overwrites the shared command. A later release on a direction button
						// without its own press would send 51 + 100 = 151.
						reqPTZCmd = 51;
						int iLocalScrNo = 0;
						if (null != MultiScrView)
							iLocalScrNo = MultiScrView.mFocusScrNo;

						paketSource.requestPTZ_Menu_Ctrl(reqPTZCmd, iLocalScrNo);
					}
				}
				if (MotionEvent.ACTION_UP == event.getAction()) {
					Log.d("devuser", "UP");
				}

				return true;
			}
		});

		findViewById(R.id.p_r_m).setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				bClickReqPTZ = false;
				bTouchup = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Log.d("devuser", "DOWN");
					reqPTZCmd = 102;
					bClickReqPTZ = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_ptz_r);
					move_View(findViewById(R.id.ptz_arrow), false, 180, 0, 300,
							150);
				}
				if (MotionEvent.ACTION_UP == event.getAction()) {
					Log.d("devuser", "UP");
					bClickReqPTZ = true;
					bTouchup = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_ptz_none);
					move_View(findViewById(R.id.ptz_arrow), false, 0, 0, 300,
							150);
				}

				if (bClickReqPTZ) {
					int iLocalScrNo = 0;
					if (null != MultiScrView)
						iLocalScrNo = MultiScrView.mFocusScrNo;

					if (bTouchup)
						paketSource.requestPTZ(reqPTZCmd + 100, iLocalScrNo);
					else
						paketSource.requestPTZ(reqPTZCmd, iLocalScrNo);
				}

				return true;
			}
		});

		findViewById(R.id.p_l_u).setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				bClickReqPTZ = false;
				bTouchup = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Log.d("devuser", "DOWN");
					reqPTZCmd = 104;
					bClickReqPTZ = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_ptz_ul);
					move_View(findViewById(R.id.ptz_arrow), false, -60, -60,
							300, 150);
				}

				if (MotionEvent.ACTION_UP == event.getAction()) {
					Log.d("devuser", "UP");
					bClickReqPTZ = true;
					bTouchup = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_ptz_none);
					move_View(findViewById(R.id.ptz_arrow), false, 0, 0, 300,
							150);
				}

				if (bClickReqPTZ) {
					int iLocalScrNo = 0;
					if (null != MultiScrView)
						iLocalScrNo = MultiScrView.mFocusScrNo;

					if (bTouchup)
						paketSource.requestPTZ(reqPTZCmd + 100, iLocalScrNo);
					else
						paketSource.requestPTZ(reqPTZCmd, iLocalScrNo);
				}
				return true;
			}
		});

		findViewById(R.id.p_m_u).setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				bClickReqPTZ = false;
				bTouchup = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Log.d("devuser", "DOWN");
					reqPTZCmd = 103;
					bClickReqPTZ = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_ptz_u);
					move_View(findViewById(R.id.ptz_arrow), false, 0, -60, 300,
							150);
				}
				if (MotionEvent.ACTION_UP == event.getAction()) {
					Log.d("devuser", "UP");
					bClickReqPTZ = true;
					bTouchup = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_ptz_none);
					move_View(findViewById(R.id.ptz_arrow), false, 0, 0, 300,
							150);
				}

				if (bClickReqPTZ) {
					int iLocalScrNo = 0;
					if (null != MultiScrView)
						iLocalScrNo = MultiScrView.mFocusScrNo;

					if (bTouchup)
						paketSource.requestPTZ(reqPTZCmd + 100, iLocalScrNo);
					else
						paketSource.requestPTZ(reqPTZCmd, iLocalScrNo);
				}

				return true;
			}
		});

		findViewById(R.id.p_r_u).setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				bClickReqPTZ = false;
				bTouchup = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Log.d("devuser", "DOWN");
					reqPTZCmd = 105;
					bClickReqPTZ = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_ptz_ur);
					move_View(findViewById(R.id.ptz_arrow), false, 60, -60,
							300, 150);
				}
				if (MotionEvent.ACTION_UP == event.getAction()) {
					Log.d("devuser", "UP");
					bClickReqPTZ = true;
					bTouchup = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_ptz_none);
					move_View(findViewById(R.id.ptz_arrow), false, 0, 0, 300,
							150);
				}

				if (bClickReqPTZ) {
					int iLocalScrNo = 0;
					if (null != MultiScrView)
						iLocalScrNo = MultiScrView.mFocusScrNo;

					if (bTouchup)
						paketSource.requestPTZ(reqPTZCmd + 100, iLocalScrNo);
					else
						paketSource.requestPTZ(reqPTZCmd, iLocalScrNo);
				}

				return true;
			}
		});

		// Zoom, focus and iris buttons only swap the arrow image. They don't move it, unlike the
		// direction buttons.
		findViewById(R.id.p_z_out).setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				bClickReqPTZ = false;
				bTouchup = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Log.d("devuser", "DOWN");
					reqPTZCmd = 110;
					bClickReqPTZ = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_zoom_out);
				}
				if (MotionEvent.ACTION_UP == event.getAction()) {
					Log.d("devuser", "UP");
					bClickReqPTZ = true;
					bTouchup = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_ptz_none);
				}

				if (bClickReqPTZ) {
					int iLocalScrNo = 0;
					if (null != MultiScrView)
						iLocalScrNo = MultiScrView.mFocusScrNo;

					if (bTouchup)
						paketSource.requestPTZ(reqPTZCmd + 100, iLocalScrNo);
					else
						paketSource.requestPTZ(reqPTZCmd, iLocalScrNo);
				}

				return true;
			}
		});

		findViewById(R.id.p_z_in).setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				bClickReqPTZ = false;
				bTouchup = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Log.d("devuser", "DOWN");
					reqPTZCmd = 109;
					bClickReqPTZ = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_zoom_in);
				}
				if (MotionEvent.ACTION_UP == event.getAction()) {
					Log.d("devuser", "UP");
					bClickReqPTZ = true;
					bTouchup = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_ptz_none);
				}

				if (bClickReqPTZ) {
					int iLocalScrNo = 0;
					if (null != MultiScrView)
						iLocalScrNo = MultiScrView.mFocusScrNo;

					if (bTouchup)
						paketSource.requestPTZ(reqPTZCmd + 100, iLocalScrNo);
					else
						paketSource.requestPTZ(reqPTZCmd, iLocalScrNo);
				}

				return true;
			}
		});

		findViewById(R.id.p_f_out).setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				bClickReqPTZ = false;
				bTouchup = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Log.d("devuser", "DOWN");
					reqPTZCmd = 112;
					bClickReqPTZ = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_focus_out);
				}
				if (MotionEvent.ACTION_UP == event.getAction()) {
					Log.d("devuser", "UP");
					bClickReqPTZ = true;
					bTouchup = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_ptz_none);
				}

				if (bClickReqPTZ) {
					int iLocalScrNo = 0;
					if (null != MultiScrView)
						iLocalScrNo = MultiScrView.mFocusScrNo;

					if (bTouchup)
						paketSource.requestPTZ(reqPTZCmd + 100, iLocalScrNo);
					else
						paketSource.requestPTZ(reqPTZCmd, iLocalScrNo);
				}

				return true;
			}
		});

		findViewById(R.id.p_f_in).setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				bClickReqPTZ = false;
				bTouchup = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Log.d("devuser", "DOWN");
					reqPTZCmd = 111;
					bClickReqPTZ = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_focus_in);
				}
				if (MotionEvent.ACTION_UP == event.getAction()) {
					Log.d("devuser", "UP");
					bClickReqPTZ = true;
					bTouchup = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_ptz_none);
				}

				if (bClickReqPTZ) {
					int iLocalScrNo = 0;
					if (null != MultiScrView)
						iLocalScrNo = MultiScrView.mFocusScrNo;

					if (bTouchup)
						paketSource.requestPTZ(reqPTZCmd + 100, iLocalScrNo);
					else
						paketSource.requestPTZ(reqPTZCmd, iLocalScrNo);
				}

				return true;
			}
		});

		findViewById(R.id.p_i_out).setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				bClickReqPTZ = false;
				bTouchup = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Log.d("devuser", "DOWN");
					reqPTZCmd = 114;
					bClickReqPTZ = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_iris_close);
				}
				if (MotionEvent.ACTION_UP == event.getAction()) {
					Log.d("devuser", "UP");
					bClickReqPTZ = true;
					bTouchup = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_ptz_none);
				}

				if (bClickReqPTZ) {
					int iLocalScrNo = 0;
					if (null != MultiScrView)
						iLocalScrNo = MultiScrView.mFocusScrNo;

					if (bTouchup)
						paketSource.requestPTZ(reqPTZCmd + 100, iLocalScrNo);
					else
						paketSource.requestPTZ(reqPTZCmd, iLocalScrNo);
				}

				return true;
			}
		});

		findViewById(R.id.p_i_in).setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				bClickReqPTZ = false;
				bTouchup = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Log.d("devuser", "DOWN");
					reqPTZCmd = 113;
					bClickReqPTZ = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_iris_open);
				}
				if (MotionEvent.ACTION_UP == event.getAction()) {
					Log.d("devuser", "UP");
					bClickReqPTZ = true;
					bTouchup = true;
					findViewById(R.id.ptz_arrow).setBackgroundResource(
							R.drawable.arrow_ptz_none);
				}

				if (bClickReqPTZ) {
					int iLocalScrNo = 0;
					if (null != MultiScrView)
						iLocalScrNo = MultiScrView.mFocusScrNo;

					if (bTouchup)
						paketSource.requestPTZ(reqPTZCmd + 100, iLocalScrNo);
					else
						paketSource.requestPTZ(reqPTZCmd, iLocalScrNo);
				}

				return true;
			}
		});

		// Click, not touch: one menu control 51 per tap and no stop code. It is the same command
		// the centre button sends on press.
		findViewById(R.id.p_menu_on).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The menu paths skip the request when there is no packet source. The
						// direction paths do not check for one.
						if (paketSource != null) {
							reqPTZCmd = 51;
							int iLocalScrNo = 0;
							if (null != MultiScrView)
								iLocalScrNo = MultiScrView.mFocusScrNo;
							paketSource.requestPTZ_Menu_Ctrl(reqPTZCmd, iLocalScrNo);
						}
					}
				});

		// Sends menu control 52 once per tap. This also overwrites the shared command for any
		// later release.
		findViewById(R.id.p_menu_ent).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (paketSource != null) {
							reqPTZCmd = 52;
							int iLocalScrNo = 0;
							if (null != MultiScrView)
								iLocalScrNo = MultiScrView.mFocusScrNo;
							paketSource.requestPTZ_Menu_Ctrl(reqPTZCmd, iLocalScrNo);
						}
					}
				});
	}
}
