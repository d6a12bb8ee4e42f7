/*
 * Builds a tappable time lane inside a given LinearLayout. The lane has three rows of COLS cells
 * (24 for hours, 60 for minutes) separated by one-pixel line views: a header row, a selectable
 * data row and a row of time labels. The constructor sizes the cells from the screen width, and
 * the setters store colors, drawables and text sizes. initCalendar then creates, styles and wires
 * the views in that order, so the setters must run before it. Each cell's tag holds its absolute
 * grid index, and curHH/curMM hold that same index for the current selection; taps and the
 * prev/next buttons both end in myClickEvent, which reports to Act_SearchCalendar.mSc.
 */
package kr.co.telviren.lib.Act_View;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

public class fxTimelane extends Activity{
	
	public static final String	DEBUG_TAG				= "[fxTimelane]";
	
	//24 변수
	int COLS=24;
	
	static final int MIN_ROWS = 60;	
	static final int MAX_WIDTH = 900;
	static final int ROWS =3;

	
	TextView m_yearTv, m_mothTv;
	
	 /**
	  * Cell width and height in pixels, fixed by the constructor.
	  */
	 int m_cWidth=0;
	 int m_cHeight =0;
	
	 public int getC_Width(){
		 return m_cWidth;
	 }
	
	
	
	
	int m_startPos;
	int m_lastDay;
	int m_selDay;
	
	// 날짜
	Calendar m_Calendar = Act_SearchCalendar.mSc.mCal;
	int nowY=0;
	int nowM=0;
	int nowD=0;
	/**
	 * Header cells are laid out with this height, which starts at 0; m_btHeight is the label row
	 * height and is recomputed by the constructor.
	 */
	int m_tcHeight = 0;
	int m_btHeight = 30;	
	int m_lineSize = 1;
	int buttonFlag = 0;
	
	// setting values
	Drawable m_bgImgId = null;
	Drawable m_cellBgImgId = null;
	Drawable m_topCellBgImgId = null;
	Drawable m_dataCellColorId = null;
	Drawable m_todayCellBgImgId = null;
	String m_dayText_k[] = {"일", "월", "화", "수", "목", "금","토"};
	String m_dayText_e[] = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};
	
	// context
	Context m_context = null;
	
	// widget
	LinearLayout m_targetLayout;
	LinearLayout m_lineLy[];
	/**
	 * Cells are stored row by row at index COLS*row+col, so the data row spans COLS..2*COLS-1;
	 * with COLS 24, hour 5 is cell 29.
	 */
	LinearLayout m_cellLy[];
	TextView m_cellTextBtn[];		
	TextView m_viewTv[];
	/**
	 * Two horizontal separators between the three rows; COLS-1 vertical separators per row.
	 */
	LinearLayout m_horizontalLine[];
	LinearLayout m_verticalLine[];	
	ImageButton m_prevBtn, m_nextBtn;	
	Button m_controlBtn[];
	
	float m_displayScale;
	float m_topTextSize;
	float m_textSize;
	fxTimelaneColorParam m_colorParam;	
	
	// color codes
	public static class fxTimelaneColorParam{		
		/**
		 * Default ARGB colors, read when the views are styled and when cells are repainted.
		 */
		int m_lineColor        = 0xFF373737;
		int m_timecellColor     = 0xFF373737;
		int m_cellColor        = 0xFFffFFff;
		int m_topCellColor     = 0xFFBBBBBB;
		int m_dataCellColor    = 0xFF1570D7;
		int m_seltextColor     = 0xFFffFFff;
		int m_selectCellColor  = 0xFFF96022;
		int m_normalColor      = 0xFFffFFff;
		int m_continueColor    = 0xFFFAC800;
		int m_motionColor      = 0xFF008000;
		int m_sensorColor      = 0xFFC85A00;
		int m_erecColor        = 0xFFff0000;
	}
	
	/**
	 * Selected cell as an absolute index (COLS plus the hour or minute), or -1 when nothing is
	 * selected.
	 */
	int curHH = -1;
	int curMM = -1;
	// holiDay..
	ArrayList<Integer> m_holiDay = new ArrayList<Integer>();
	
	public fxTimelane(Context context, LinearLayout targetLayout, int type){
		m_context = context;
		COLS = (type == 0) ? 24 : 60 ;
		
		// Width example at 1080 px: 1000 usable, 1000 % 120 = 40, so 960 remains; COLS 24 gives
		// (960+36)/24 = 41, and COLS 60 gives 960/60 = 16.
		int colWidth = (context.getResources().getDisplayMetrics().widthPixels-80);
				
		int md = colWidth % 120;				
		m_cWidth =((m_context.getResources().getDisplayMetrics().widthPixels-80)-md + (60-COLS))/COLS;
		m_cHeight = 65;
		
		m_targetLayout = targetLayout;
		m_lineLy = new LinearLayout[COLS];
		m_cellLy = new LinearLayout[COLS * ROWS];
		m_cellTextBtn = new TextView[COLS* ROWS];
		m_horizontalLine = new LinearLayout[COLS -1];
		m_verticalLine = new LinearLayout[(COLS -1)*ROWS];		
		
		m_displayScale = context.getResources().getDisplayMetrics().density;
		m_topTextSize = 3*m_displayScale;
		// Uses the first top text size (3*density), so the label row is 18*density pixels tall, 54
		// at density 3.
		m_btHeight = (int) (3*2*m_topTextSize);
		m_textSize = 4.5f * m_displayScale;
		// Top text size is then reset to 3*density, or 2.5*density from density 4 up, and capped
		// at 12 below.
		m_topTextSize = m_displayScale * ((m_displayScale>=4)? 2.5f : 3);
		
		if (m_topTextSize>12)
			m_topTextSize=12;
		
		m_colorParam = new fxTimelaneColorParam();	
	}
	
	public void initCalendar(){
		createViewItem();
		setLayoutParams();
		setLineParam();
		setOnEvent();	
		printView();			
		buttonFlag = 0;
	}	
	
	public void setColorParam(fxTimelaneColorParam colorParam){
		m_colorParam = colorParam;
	}
	
	public void setBackground(Drawable colorId_bg){
		m_bgImgId = colorId_bg;
	}
	
	public void setCellBackground(Drawable colorId_cellBg){
		m_cellBgImgId = colorId_cellBg;
	}
	
	public void setTopCellBackground(Drawable colorId_topCellBg){
		m_topCellBgImgId = colorId_topCellBg;
	}
	
	
	public void setDataCellBackground(Drawable cellBg){
		m_dataCellColorId = cellBg;
	}
		
	public void setToDay(int year, int month, int day){
		nowY = year;
		nowM = month;
		nowD = day;
		Log.d(DEBUG_TAG, "=========[Y : " + nowY + "  M : " + (nowM+1) + "  D : " + nowD + "]==========");
	}

	public void setCurHH(int hour){		
		// Stored with the COLS offset so it matches cell tags; hour 5 in a 24 lane gives 29.
		curHH = COLS + hour;
		Log.d(DEBUG_TAG, "=========[HH : " + curHH + "  MM : " + curMM +" ]==========");
		setPoint(hour);
	}
	
	public void setCurMM(int minute){
		curMM = COLS + minute;
		setPoint(minute);
		Log.d(DEBUG_TAG, "=========[HH : " + curHH + "  MM : " + curMM +" ]==========");
	}

	public void setTextSize(float size){
		m_topTextSize = m_displayScale * size;
		m_textSize = m_displayScale * size;
	}
	
	public void setSelectedDayCellColor(int day, int color){
		// Day cells are addressed from m_startPos, so day 1 is cell m_startPos.
		m_cellTextBtn[m_startPos+day-1].setBackgroundColor(color);
	}
	
	public void setSelectedDayTextColor(int color){
		m_colorParam.m_normalColor = color;
		m_cellTextBtn[m_startPos+m_Calendar.get(Calendar.DAY_OF_MONTH)-1].setTextColor(color);
	}
	
	public void addHoliday(int holiday){
		m_holiDay.add(holiday);
	}
	
	public void applyHoliday(){
		// Calendar.MONTH is zero-based, hence the +1.
		Integer month = m_Calendar.get(Calendar.MONTH)+1;
		for(int i=0; i<m_holiDay.size(); i++){
			int holiday = m_holiDay.get(i);
			// Holidays are encoded as month*100+day: 1225 matches month 12 and colors the cell at
			// m_startPos+24.
			if(holiday/100 == month){
				m_cellTextBtn[m_startPos+holiday%100-1].setTextColor(m_colorParam.m_normalColor);
			}
		}
	}
	
	public void createViewItem(){
		// Even passes create the three cell rows and odd passes create the two horizontal
		// separators, giving the order row, line, row, line, row.
		for(int i=0; i<5; i++){
			Log.d("i", " = "+i);
			if(i%2 == 0){
				m_lineLy[i/2] = new LinearLayout(m_context);
				m_targetLayout.addView(m_lineLy[i/2]);
				// Even j makes cell j/2 and odd j makes vertical line (j-1)/2, so the COLS cells
				// and COLS-1 separators alternate in the row.
				for(int j=0; j<COLS*2-1; j++){
					if(j%2 == 0){
						m_cellLy[COLS*(i/2)+j/2] = new LinearLayout(m_context);	
						m_cellTextBtn[COLS*(i/2)+j/2] = new TextView(m_context);
						// The tag holds the absolute index, which myClickEvent reads back to know
						// which cell was hit.
						m_cellTextBtn[COLS*(i/2)+j/2].setTag(Integer.valueOf(COLS*(i/2)+j/2));
						m_lineLy[i/2].addView(m_cellLy[COLS*(i/2)+j/2]);			
						m_cellLy[COLS*(i/2)+j/2].addView(m_cellTextBtn[COLS*(i/2)+j/2]);						
					}
					else{
						m_verticalLine[(COLS-1)*(i/2)+(j-1)/2] = new LinearLayout(m_context);
						m_lineLy[i/2].addView(m_verticalLine[(COLS-1)*(i/2)+(j-1)/2]);
					}
				}				
			}
			else{
				m_horizontalLine[(i-1)/2] = new LinearLayout(m_context);
				m_targetLayout.addView(m_horizontalLine[(i-1)/2]);
			}
		}
	}
	
	/**
	 * Applies sizes, colors and text per row; it depends on createViewItem having filled the
	 * arrays and on the setters having run.
	 */
	public void setLayoutParams(){
		// 타임 레인	
		m_targetLayout.setOrientation(LinearLayout.VERTICAL);
		if(m_bgImgId!=null){
			m_targetLayout.setBackgroundDrawable(m_bgImgId);
		}
		int timeText = 0;
		
		for(int i=0; i<5; i++){
			if(i%2 == 0){				
				m_lineLy[i/2].setOrientation(LinearLayout.HORIZONTAL);			
				m_lineLy[i/2].setLayoutParams(new LinearLayout.LayoutParams (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				for(int j=0; j<COLS; j++){
					LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					m_cellLy[COLS*(i/2)+j].setLayoutParams(lParams);
					m_cellTextBtn[COLS*(i/2)+j].setGravity(Gravity.CENTER);
					
					if(i == 0){
						// Header row: a stored drawable wins over the plain header color.
						m_cellTextBtn[COLS*(i/2)+j].setLayoutParams(new LinearLayout.LayoutParams(m_cWidth,	m_tcHeight));
						if(m_topCellBgImgId!=null){
							m_cellLy[COLS*(i/2)+j].setBackgroundDrawable(m_topCellBgImgId);	
						}		
						else{
							m_cellLy[COLS*(i/2)+j].setBackgroundColor(m_colorParam.m_topCellColor);
						}
						m_cellTextBtn[COLS*(i/2)+j].setTextSize(m_topTextSize);
					}
					else if(i == 4){	// TIME Cell	
						if(m_cellBgImgId!=null){
							m_cellLy[COLS*(i/2)+j].setBackgroundDrawable(m_cellBgImgId);	
						}		
						else{
							m_cellLy[COLS*(i/2)+j].setBackgroundColor(m_colorParam.m_timecellColor);
						}
						
						// In the hour lane every label cell shows its own number, 0 to 23.
						if (COLS==24) {
							m_cellTextBtn[COLS*(i/2)+j].setGravity(Gravity.CENTER|Gravity.TOP);
							m_cellTextBtn[COLS*(i/2)+j].setLayoutParams(new LinearLayout.LayoutParams(m_cWidth,	m_btHeight));
							m_cellTextBtn[COLS*(i/2)+j].setTextColor(m_colorParam.m_seltextColor);		
							m_cellTextBtn[COLS*(i/2)+j].setText(Integer.toString(timeText));						
						} else {
							m_cellTextBtn[COLS*(i/2)+j].setGravity(Gravity.LEFT|Gravity.TOP);
							// In the minute lane only every fifth cell gets a label, made five
							// cells wide so the number has room; the cells in between keep an
							// empty, unsized text view.
							if( ((timeText % 5)) == 0){     //시간을 5분 간격으로 출력 일단 ...
								int width = m_cWidth * 5;
								if (timeText==55)   // 시간 표시 공간을 확보하기 위해 여기서는 간격을 여유롭게 표시
									width = m_cWidth * 3;    
								
								// The label at 55 gets only three cells of width, leaving space
								// for the final label.
								m_cellTextBtn[COLS*(i/2)+j].setLayoutParams(new LinearLayout.LayoutParams(width,	m_btHeight));
								m_cellTextBtn[COLS*(i/2)+j].setTextColor(m_colorParam.m_seltextColor);		
								m_cellTextBtn[COLS*(i/2)+j].setText(Integer.toString(timeText));						
								Log.d(DEBUG_TAG, "=========[  SET TIME TEXT : " + timeText + "  ]==========");
							}
							else if(timeText==59){  								
								m_cellTextBtn[COLS*(i/2)+j].setGravity(Gravity.RIGHT|Gravity.TOP);
								m_cellTextBtn[COLS*(i/2)+j].setLayoutParams(new LinearLayout.LayoutParams(m_cWidth * 3,	m_btHeight));
								m_cellTextBtn[COLS*(i/2)+j].setTextColor(m_colorParam.m_seltextColor);		
								// Cell 59 shows "60" right-aligned, marking the end of the hour.
								m_cellTextBtn[COLS*(i/2)+j].setText(Integer.toString(++timeText));						
								Log.d(DEBUG_TAG, "=========[  SET TIME TEXT : " + timeText + "  ]==========");
							}
						}
						// timeText counts columns, so it equals j in each pass.
						timeText++;						
						m_cellTextBtn[COLS*(i/2)+j].setTextSize(m_topTextSize);
					}
					else{
						
						Log.d(DEBUG_TAG, "=========[  setLayoutParams : " + i + "  ]==========");
						// Data row cells use the full cell size and the plain cell color unless a
						// cell drawable was set.
						m_cellTextBtn[COLS*(i/2)+j].setLayoutParams(new LinearLayout.LayoutParams(m_cWidth,	m_cHeight));
						if(m_cellBgImgId!=null){
							m_cellLy[COLS*(i/2)+j].setBackgroundDrawable(m_cellBgImgId);	
						}		
						else{
							m_cellLy[COLS*(i/2)+j].setBackgroundColor(m_colorParam.m_cellColor);
						}
						if(j == 0)
							m_cellTextBtn[COLS*(i/2)+j].setTextColor(m_colorParam.m_normalColor);
						else if(j == 6)
							m_cellTextBtn[COLS*(i/2)+j].setTextColor(m_colorParam.m_normalColor);
						else
							m_cellTextBtn[COLS*(i/2)+j].setTextColor(m_colorParam.m_normalColor);
						m_cellTextBtn[COLS*(i/2)+j].setTextSize(m_textSize);
					}
				}				
			}
		}
	}
	
	
	public void setLineParam(){
		// 가로라인
		for(int i=0; i<2; i++){
			m_horizontalLine[i].setBackgroundColor(m_colorParam.m_lineColor);
			// Separator thickness is m_lineSize pixels; the loop counts match two horizontal lines
			// and three rows of vertical lines.
			m_horizontalLine[i].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, m_lineSize));			
		}
		// 세로라인
		for(int i=0; i<3; i++){
			for(int j=0; j<COLS-1; j++){
				m_verticalLine[(COLS-1)*i+j].setBackgroundColor(m_colorParam.m_lineColor);
				m_verticalLine[(COLS-1)*i+j].setLayoutParams(new LinearLayout.LayoutParams(m_lineSize, LinearLayout.LayoutParams.FILL_PARENT));
			}
		}
	}
	
	// 클릭 리스너
	public void setOnEvent(){	
		// Listeners go on the data and label rows; myClickEvent's range check ignores taps on the
		// label row.
		for(int i=COLS; i<COLS*3; i++){
			m_cellTextBtn[i].setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					Drawable colorId_bg = m_cellTextBtn[m_Calendar.get(Calendar.DAY_OF_MONTH)+m_startPos-1].getBackground();
					int pressedColorId = 0;
					
				    if (colorId_bg instanceof ColorDrawable) {
				        // On SDK 10 and below, the color is read by drawing the drawable instead of
				        // calling getColor.
				        if (Build.VERSION.SDK_INT > 10) {
					    	pressedColorId = ((ColorDrawable)colorId_bg).getColor();					    	
					    } else {
					    	ColorDrawable c = (ColorDrawable)colorId_bg;						    	
					    	pressedColorId = getColor(c);
					    }
				    }
					 myClickEvent(v);	
					}
			});
		}
	}
	
	/**
	 * Reads a ColorDrawable's color by drawing it onto a 1x1 ARGB bitmap and taking that pixel;
	 * the bitmap is recycled after the read.
	 */
	int getColor(ColorDrawable colorDrawable) {

	    Bitmap colorBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(colorBitmap);

	    colorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
	    colorDrawable.draw(canvas);

	    int colorInt = colorBitmap.getPixel(0, 0);
	    colorBitmap.recycle();

	    return colorInt;

	}
	
	public void printView(){
		// Does nothing unless both the year and month views have been assigned.
		if (m_yearTv == null || m_mothTv == null ) {
			return;
		}
		m_yearTv.setText(m_Calendar.get(Calendar.YEAR)+"년 ");
		m_mothTv.setText((m_Calendar.get(Calendar.MONTH)+1)+"월");					
	}
	
	
	public void setPoint(int hhmm){
		// Converts a value to its data row cell; minute 15 in a 60 lane colors cell 75.
		m_cellTextBtn[hhmm + COLS].setBackgroundColor(m_colorParam.m_selectCellColor);
	}
		
	public void prevHour(){
		int hh = curHH -1;
		// Wraps from the first data cell to the last: index 24 (hour 0) becomes 47 (hour 23); with
		// no selection, -1 also goes to 47.
		if (hh<COLS) 
			hh = 2*COLS-1;
		myClickEvent((m_cellTextBtn[hh]));
	}
	
	public void nextHour(){
		int hh = curHH+1;
		
		// Wraps past the end to the first data cell: 47 becomes 24, and with no selection (-1) it
		// also starts at 24.
		if (hh<COLS || hh>(2*COLS-1)) 
			hh = COLS;
		myClickEvent((m_cellTextBtn[hh]));
	}
	
	public void prevMinute(){
		int mm = curMM -1;
		if (mm<COLS) 
			mm = 2*COLS-1;
		myClickEvent((m_cellTextBtn[mm]));
	}
	
	public void nextMinute(){
		int mm = curMM+1;
		if (mm<COLS || mm>(2*COLS-1)) 
			mm = COLS;
		myClickEvent((m_cellTextBtn[mm]));
	}
	
	/**
	 * Expects an array of at least two buttons, previous first and next second; either may be
	 * null.
	 */
	public void setControl(ImageButton[] controlBtn){
		m_prevBtn = controlBtn[0];
		m_nextBtn = controlBtn[1];
		
		if(m_prevBtn != null){
			m_prevBtn.setOnClickListener(new View.OnClickListener(){		
				public void onClick(View v){

					// The buttons act only while mSc.isWaitforRecvData() returns true.
					if (!Act_SearchCalendar.mSc.isWaitforRecvData())
						return;

					// Marks the move as button-driven; initCalendar resets it to 0.
					buttonFlag =1;
					if (COLS == 24) {
						prevHour();
					} else {
						prevMinute();
					}
				}
			});
		}
		
		if(m_nextBtn != null){
			m_nextBtn.setOnClickListener(new View.OnClickListener(){		
				public void onClick(View v){

					if (!Act_SearchCalendar.mSc.isWaitforRecvData())
						return;
					buttonFlag =1;
					if (COLS == 24) {
						nextHour();
					} else {
						nextMinute();
					}
				}
			});
		}	
	}
	
	/**
	 * Maps a record type to its color: 1 continuous, 2 motion, 3 sensor, 4 the fourth type; any
	 * other value, such as 0, gives the plain cell color.
	 */
	public int selectColor(int data){		
		if(data == 1)
			return m_colorParam.m_continueColor;
		else if(data == 2)
			return m_colorParam.m_motionColor;		
		else if(data == 3)
			return m_colorParam.m_sensorColor;
		else if(data == 4)
			return m_colorParam.m_erecColor; 
		else 
			return m_colorParam.m_cellColor;
	}

	
	/**
	 * Delegates repainting of the lane to the shared search calendar.
	 */
	public void redraw(int diff) {
		Act_SearchCalendar.mSc.redrawTimeMinute(diff); 
	}
	
	// 각 유닛(시간, 분) 클릭시..	 
	public void myClickEvent(View view){    		
		
		// Tag is the absolute cell index set in createViewItem.
		int pos   = ((Integer)view.getTag()).intValue();  // 선택한 아이템...
		int base  = (COLS==24)?curHH:curMM;    // COLS로 시간/분 구분
		
		// Only data row cells, COLS..2*COLS-1, are accepted.
		if ((pos - COLS) < 0 || (pos-COLS) > (COLS-1))  // 클릭 범위 체크
			return;
		
		// The minute lane refuses a pick until the shared calendar has a current hour.
		if ( COLS != 24 && Act_SearchCalendar.mSc.getCurHour() < 0)       // 처음에는 HOUR 선택 하고.. 분을 선택 할 수 있다. 현재 HOUR 가 -1이면...  
			return;
		
		// With a prior selection, the old mark is cleared before the new cell is colored.
		if (base>-1){
			redraw(COLS);    // 기존 선택 포인트 해제 
		}
		view.setBackgroundColor(m_colorParam.m_selectCellColor);	// 새로운 포인터 Set
		
		// Keeps the absolute index but reports the plain value: tag 75 in a 60 lane sends minute
		// 15.
		if (COLS==24) {   // 시
			curHH = pos;
		Act_SearchCalendar.mSc.updateHour(pos-COLS);
		} else {  // 분
			curMM = pos;
			Act_SearchCalendar.mSc.updateMinute(pos-COLS);
		}	
		
	}  
		
	// 분, 시 점....
	public void myHourMinute(int hour, int minute, int dataColor){    		
		// Colors the data cell for the given minute with the color selectColor chooses for
		// dataColor.
		m_cellTextBtn[ minute + COLS].setBackgroundColor(selectColor(dataColor));	
	}
		
	public boolean isAvailableHour(int hour){
		
		return Act_SearchCalendar.mSc.isAvailableHour(hour);
	}
	
	public boolean isAvailableMinute(int minute){
		return Act_SearchCalendar.mSc.isAvailableMinute(minute);
	}
	
	public void initTime(){
		curHH = -1;
		curMM = -1;		
	}
	
	public void clearData(){
		// Clears the selection first, then repaints every data row cell in the plain cell color.
		initTime();		
		int i;
		for(i = 0; i<COLS; i++){
			m_cellTextBtn[i + COLS].setBackgroundColor(m_colorParam.m_cellColor);				
		}
	}
	
	
	
	public int pixelToDip(int pixel){
		// Refreshes the stored density and multiplies by it: 10 at density 3 returns 30.
		m_displayScale = m_context.getResources().getDisplayMetrics().density;
		int dip = (int)(pixel * m_displayScale);
		return dip;
	}
	
	/**
	 * Returns a new object with the default colors on each call.
	 */
	public fxTimelaneColorParam getBasicColorParam(){
		return (new fxTimelaneColorParam());
	}
}
