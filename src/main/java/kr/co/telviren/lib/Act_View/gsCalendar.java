package kr.co.telviren.lib.Act_View;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Month calendar of COLS columns by ROWS rows for the month of Act_SearchCalendar.mSc.mCal. Row 0
 * holds the weekday names and rows 1..6 the days; a cell's index is row*COLS+column, and day d
 * sits at m_startPos+d-1. Days with recordings (myMaskDay) take m_dataCellColor and the selected
 * day m_selectCellColor. Act_SearchCalendar.mSc must already be set when an instance is created,
 * because the calendar field is read from it during construction.
 */
public class gsCalendar {

	public static final String	DEBUG_TAG				= "[gsCalendar]";

	static final int COLS = 7;
	static final int ROWS = 7;

	TextView m_yearTv, m_mothTv;

	int m_cWidth = 0;
	int m_cHeight = 65;
	int m_tcHeight = 45;

	int m_startPos;
	int m_lastDay;
	// selected date, month 1-based; 0 means none
	int m_selYear = 0, m_selMonth = 0, m_selDay = 0;
	boolean m_maskDay[] = new boolean[32];

	// 날짜
	Calendar m_Calendar = Act_SearchCalendar.mSc.mCal;
	int nowY = 0;
	int nowM = 0;
	int nowD = 0;
	int m_lineSize = 1;

	String m_dayText_k[] = {"일", "월", "화", "수", "목", "금", "토"};
	String m_dayText_e[] = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};
	boolean m_korean;

	Context m_context = null;

	// widget
	LinearLayout m_targetLayout;
	LinearLayout m_lineLy[];
	LinearLayout m_cellLy[];
	TextView m_cellTextBtn[];
	LinearLayout m_horizontalLine[];
	LinearLayout m_verticalLine[];
	ImageButton m_prevBtn, m_nextBtn;

	float m_displayScale;
	float m_topTextSize;
	float m_textSize;
	gsCalendarColorParam m_colorParam = new gsCalendarColorParam();

	// color codes
	public static class gsCalendarColorParam {
		int m_lineColor        = 0xFF373737;
		int m_cellColor        = 0xFFffFFff;
		int m_topCellColor     = 0xFFBBBBBB;
		int m_dataCellColor    = 0xFF1570D7;
		int m_selectCellColor  = 0xFFF96022;
		int m_seltextColor     = 0xFFffFFff;
		int m_textColor        = 0xFF373737;
		int m_sundayColor      = 0xFFff0000;
		int m_saturdayColor    = 0xFF1570D7;
	}

	public gsCalendar(Context context, LinearLayout targetLayout) {
		m_context = context;
		m_targetLayout = targetLayout;
		// Same width rule as fxTimelane: the screen less 80 px, shared by the columns.
		m_cWidth = (context.getResources().getDisplayMetrics().widthPixels - 80 - (COLS - 1) * m_lineSize) / COLS;

		m_lineLy = new LinearLayout[ROWS];
		m_cellLy = new LinearLayout[COLS * ROWS];
		m_cellTextBtn = new TextView[COLS * ROWS];
		m_horizontalLine = new LinearLayout[ROWS - 1];
		m_verticalLine = new LinearLayout[(COLS - 1) * ROWS];

		m_displayScale = context.getResources().getDisplayMetrics().density;
		m_textSize = 4.5f * m_displayScale;
		m_topTextSize = m_displayScale * ((m_displayScale >= 4) ? 2.5f : 3);
		if (m_topTextSize > 12)
			m_topTextSize = 12;
		m_korean = "ko".equals(context.getResources().getConfiguration().locale.getLanguage());
	}

	public void setToDay(int year, int month, int day) {
		nowY = year;
		nowM = month;
		nowD = day;
	}

	/**
	 * Expects two entries: previous month, then next month. Either may be null.
	 */
	public void setControl(ImageButton[] controlBtn) {
		m_prevBtn = controlBtn[0];
		m_nextBtn = controlBtn[1];

		if (m_prevBtn != null) {
			m_prevBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					moveMonth(-1);
				}
			});
		}
		if (m_nextBtn != null) {
			m_nextBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					moveMonth(1);
				}
			});
		}
	}

	/** Year, then month label. */
	public void setViewTarget(TextView[] viewTv) {
		m_yearTv = viewTv[0];
		m_mothTv = viewTv[1];
	}

	public void initCalendar() {
		createViewItem();
		setLayoutParams();
		setOnEvent();
		printView();
	}

	/**
	 * Even passes build cell row i/2, odd passes a horizontal line; within a row COLS cells
	 * alternate with COLS-1 vertical lines.
	 */
	public void createViewItem() {
		m_targetLayout.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < ROWS * 2 - 1; i++) {
			if (i % 2 == 0) {
				m_lineLy[i / 2] = new LinearLayout(m_context);
				m_targetLayout.addView(m_lineLy[i / 2]);
				for (int j = 0; j < COLS * 2 - 1; j++) {
					if (j % 2 == 0) {
						int n = COLS * (i / 2) + j / 2;
						m_cellLy[n] = new LinearLayout(m_context);
						m_cellTextBtn[n] = new TextView(m_context);
						m_cellTextBtn[n].setTag(Integer.valueOf(n));
						m_lineLy[i / 2].addView(m_cellLy[n]);
						m_cellLy[n].addView(m_cellTextBtn[n]);
					} else {
						m_verticalLine[(COLS - 1) * (i / 2) + (j - 1) / 2] = new LinearLayout(m_context);
						m_lineLy[i / 2].addView(m_verticalLine[(COLS - 1) * (i / 2) + (j - 1) / 2]);
					}
				}
			} else {
				m_horizontalLine[(i - 1) / 2] = new LinearLayout(m_context);
				m_targetLayout.addView(m_horizontalLine[(i - 1) / 2]);
			}
		}
	}

	public void setLayoutParams() {
		for (int n = 0; n < COLS * ROWS; n++) {
			m_cellTextBtn[n].setGravity(Gravity.CENTER);
			m_cellTextBtn[n].setLayoutParams(new LinearLayout.LayoutParams(m_cWidth, n < COLS ? m_tcHeight : m_cHeight));
			m_cellTextBtn[n].setTextSize(n < COLS ? m_topTextSize : m_textSize);
			m_cellTextBtn[n].setTextColor(dayColor(n % COLS));
			if (n < COLS) {
				m_cellLy[n].setBackgroundColor(m_colorParam.m_topCellColor);
				m_cellTextBtn[n].setText(m_korean ? m_dayText_k[n] : m_dayText_e[n]);
			}
		}
		for (int i = 0; i < ROWS - 1; i++) {
			m_horizontalLine[i].setBackgroundColor(m_colorParam.m_lineColor);
			m_horizontalLine[i].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, m_lineSize));
		}
		for (int i = 0; i < (COLS - 1) * ROWS; i++) {
			m_verticalLine[i].setBackgroundColor(m_colorParam.m_lineColor);
			m_verticalLine[i].setLayoutParams(new LinearLayout.LayoutParams(m_lineSize, LinearLayout.LayoutParams.MATCH_PARENT));
		}
	}

	int dayColor(int col) {
		if (col == 0)
			return m_colorParam.m_sundayColor;
		else if (col == 6)
			return m_colorParam.m_saturdayColor;
		return m_colorParam.m_textColor;
	}

	public void setOnEvent() {
		for (int i = COLS; i < COLS * ROWS; i++) {
			m_cellTextBtn[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					myClickEvent(v);
				}
			});
		}
	}

	/**
	 * Lays out the month of m_Calendar: labels, day numbers, today in bold. Marks of the
	 * previous month are dropped; the recorder's answer to getRecordedDate brings the new ones.
	 */
	public void printView() {
		int year = m_Calendar.get(Calendar.YEAR);
		int month = m_Calendar.get(Calendar.MONTH);
		if (m_yearTv != null && m_mothTv != null) {
			m_yearTv.setText(m_korean ? year + "년 " : String.valueOf(year));
			m_mothTv.setText(m_korean ? (month + 1) + "월" : String.format("%02d", month + 1));
		}
		Calendar first = (Calendar) m_Calendar.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		m_startPos = COLS + first.get(Calendar.DAY_OF_WEEK) - 1;
		m_lastDay = first.getActualMaximum(Calendar.DAY_OF_MONTH);
		m_maskDay = new boolean[32];

		for (int n = COLS; n < COLS * ROWS; n++) {
			int day = n - m_startPos + 1;
			boolean isDay = day >= 1 && day <= m_lastDay;
			m_cellTextBtn[n].setText(isDay ? Integer.toString(day) : "");
			m_cellTextBtn[n].setTypeface(null, (isDay && year == nowY && month == nowM && day == nowD) ? Typeface.BOLD : Typeface.NORMAL);
			if (isDay)
				paintDay(day);
			else
				m_cellTextBtn[n].setBackgroundColor(m_colorParam.m_cellColor);
		}
	}

	void paintDay(int day) {
		int n = m_startPos + day - 1;
		boolean selected = m_selYear == m_Calendar.get(Calendar.YEAR) && m_selMonth == m_Calendar.get(Calendar.MONTH) + 1 && m_selDay == day;
		if (selected || m_maskDay[day]) {
			m_cellTextBtn[n].setBackgroundColor(selected ? m_colorParam.m_selectCellColor : m_colorParam.m_dataCellColor);
			m_cellTextBtn[n].setTextColor(m_colorParam.m_seltextColor);
		} else {
			m_cellTextBtn[n].setBackgroundColor(m_colorParam.m_cellColor);
			m_cellTextBtn[n].setTextColor(dayColor(n % COLS));
		}
	}

	/**
	 * Shows the previous or next month and asks the recorder which of its days hold recordings.
	 * Presses are dropped while an answer is awaited.
	 */
	void moveMonth(int diff) {
		if (!Act_SearchCalendar.mSc.isWaitforRecvData())
			return;
		m_Calendar.add(Calendar.MONTH, diff);
		printView();
		Act_SearchCalendar.mSc.getRecordedDate(m_Calendar.get(Calendar.YEAR), m_Calendar.get(Calendar.MONTH) + 1, m_Calendar.get(Calendar.DAY_OF_MONTH));
	}

	// 날짜 클릭시..
	public void myClickEvent(View view) {
		int day = ((Integer) view.getTag()).intValue() - m_startPos + 1;
		if (day < 1 || day > m_lastDay)
			return;
		// A request in flight would be replaced by the day's search.
		if (!Act_SearchCalendar.mSc.isWaitforRecvData())
			return;

		m_Calendar.set(Calendar.DAY_OF_MONTH, day);
		int year = m_Calendar.get(Calendar.YEAR);
		int month = m_Calendar.get(Calendar.MONTH) + 1;
		setSelectedDate(year, month, day);
		setSelectedDay();
		Act_SearchCalendar.mSc.updateDateTimeCal(year, month, day, true);
	}

	/** month is 1-based. Painted by setSelectedDay. */
	public void setSelectedDate(int year, int month, int day) {
		m_selYear = year;
		m_selMonth = month;
		m_selDay = day;
	}

	public void setSelectedDay() {
		for (int day = 1; day <= m_lastDay; day++)
			paintDay(day);
	}

	/** Marks a day of the shown month (month 1-based) as holding recordings. */
	public void myMaskDay(int year, int month, int day) {
		if (year != m_Calendar.get(Calendar.YEAR) || month != m_Calendar.get(Calendar.MONTH) + 1 || day > m_lastDay)
			return;
		m_maskDay[day] = true;
		paintDay(day);
	}
}
