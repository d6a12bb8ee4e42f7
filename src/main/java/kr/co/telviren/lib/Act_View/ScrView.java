/*
 * Holds the state of one video tile on a multi-channel screen: its position and size, the source
 * resolution, the corner and POS overlay text, and the latest decoded frame. doDraw pulls a frame
 * from the VideoDecoder into an RGB_565 bitmap when a codec id is set and mbDataReady is true,
 * then clears that flag so no further decode happens until SetDataReady(true). Overlay strings
 * arrive through putImageTimestamp and are rendered on request by getBitmap and getPOSBitmap
 * through createTextBitmap, which share one Paint and the last screen mode. A capture requested by
 * shot_scrImage is carried out by the next doDraw, which saves the current frame as a PNG and
 * posts the outcome to Act_Monitor's handler.
 */
package kr.co.telviren.lib.Act_View;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import com.lib.core.video.decoder.VideoDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import kr.co.telviren.lib.lib_Scr_Mode;

public class ScrView {
	private final static String DEBUG_TAG = "[SCR_VIEW]";
	/**
	 * Indexes into mScrCorner and mCornerTextInfo; SCT_MAX is the length of both arrays.
	 */
	public static final int SCT_TOP_LEFT = 0;
	public static final int SCT_TOP_RIGHT = 1;
	public static final int SCT_BOTTOM_LEFT = 2;
	public static final int SCT_BOTTOM_LEFT2 = 3;
	public static final int SCT_BOTTOM_RIGHT = 4;
	public static final int SCT_BOTTOM_RIGHT2 = 5;
	public static final int SCT_POS = 6;
	public static final int SCT_MAX = 7;

	/**
	 * Number of POS text lines; getPOSBitmap draws them 48 px apart in a 250 px tall bitmap.
	 */
	public static final int POS_MAX = 5;

	/**
	 * Per-corner strings copied in by putImageTimestamp and reset to empty by putImage and
	 * initTitle; entries stay null until one of those runs.
	 */
	protected String[] mScrCorner;
	private String[] mPOSText;

	protected String rightTop;
	protected String rightBottom;
	protected String leftBottom;
	protected String leftTop;
	protected String centerData;

	public boolean printOutRight = true;
    public boolean printOutNoData = false;

    public int mWidth, mHeight;
	public int mX, mY;

	protected Bitmap mImage;
	/**
	 * When both are non-zero, doDraw decodes at this size instead of the tile size.
	 */
	public int mSrcWidth = 0, mSrcHeight = 0;
	protected Bitmap mLogoBitmap;
	public float mSrcRatio = 0;

	public boolean mIsHidden = false;
	public boolean mIsViewing = true;
	public boolean mIsSelected = false;
	public String mCAMName = new String();
	protected String mPrintOutTitle = new String();

	protected Boolean mEnableOSD = true;
	protected Boolean mEnableOrg_Ratio = true;
	protected int mID = -1;
	protected long m_curVideoTime;
	protected int mDrawX, mDrawY, mDrawWidth, mDrawHeight;
	protected int displayW = 0, displayH = 0;
	protected Boolean mStartMove = false;
	protected Boolean mShowBlank = false;
	protected long mCodec_id = 0;
	protected VideoDecoder mVDecoder = null;
	/**
	 * Gate for one decode in doDraw; doDraw sets it back to false after every attempt, whether or
	 * not it succeeds.
	 */
	protected boolean mbDataReady = true;
	private int mPrevW = 0, mPrevH = 0;
	private boolean m_bFirstData = true;
	protected Context context;
	public boolean mbSkipImage = false;
	public int fontSize = 25;

	public boolean mbScreenShot = false;
	public String mbCaptureDate = "";

	public boolean mbPOSDisplsy = false;

	public boolean bNoData = false;

	Paint mPnt = new Paint();

	long fpsStartTime = 0;
	int frameCnt = 0;
	double timeElapsed = 0;

	/* 이미지확대 */
	int nStretchType = 0;
	int m_nStretchType = 0;
	int m_nStretchTimes = 1;

	boolean mbRec = false;
	/**
	 * Per-corner overlay: a non-empty text overrides the strings in mScrCorner, and bitmap is
	 * reused by createTextBitmap while its size still fits.
	 */
	class CornerTextInfo {
		int textColor = Color.argb(255, 220, 220, 220);
		Bitmap bitmap;
		String text;
	}
	CornerTextInfo[] mCornerTextInfo = null;
	lib_Scr_Mode curScrMode = lib_Scr_Mode.SCR4;

	boolean mbZooming = false;


	/**
	 * Adds the seconds since the previous call to a running total and logs frames per second once
	 * that total reaches one second. For example, with a call every 40 ms, the 25th call brings
	 * the total to 1.0 and logs 25.
	 */
	private void checkrenderfps()
	{
		long time = System.currentTimeMillis();
		long timeDiff = time - fpsStartTime;
		float seconds = timeDiff * 0.001f;
		frameCnt++;
		timeElapsed += seconds;
		if (timeElapsed >= 1.0f)
		{
			float ffps = (float) (frameCnt / timeElapsed);
			Log.d("fps", "ch : " + mID + "   RENDER-F/S : " + ffps);
			frameCnt = 0;
			timeElapsed = 0;
		}
		fpsStartTime = System.currentTimeMillis();
	}

	public Bitmap getBitmap(int nCorner, lib_Scr_Mode curScrMode) {

		if(!mEnableOSD || mCornerTextInfo == null || mCornerTextInfo[nCorner] == null)
			return null;

		CornerTextInfo cornerTextInfo = mCornerTextInfo[nCorner];

		mPnt.setTextSize(fontSize);
		mPnt.setFlags(Paint.ANTI_ALIAS_FLAG);
		mPnt.setShadowLayer(1f,1f,1f, Color.BLACK);
		mPnt.setColor( cornerTextInfo.textColor );

		// Must be stored before createTextBitmap runs, because that method reads curScrMode to
		// decide on width and truncation.
		this.curScrMode = curScrMode;

		// Top-left with no override text shows the corner string, falling back to the camera name.
		// The top-right string is passed as textOption, which only changes layout when it equals
		// "PTZ".
		if(nCorner == SCT_TOP_LEFT && (cornerTextInfo.text == null || cornerTextInfo.text.length() == 0) && mCAMName != null && mCAMName.length() > 0) {
			String ptzText1 = mScrCorner[SCT_TOP_LEFT] != null && mScrCorner[SCT_TOP_LEFT].length() != 0 ? mScrCorner[SCT_TOP_LEFT] : mCAMName;
			String ptzText2 = mScrCorner[SCT_TOP_RIGHT] != null ? mScrCorner[SCT_TOP_RIGHT] : "";
			cornerTextInfo.bitmap = createTextBitmap(cornerTextInfo.bitmap, ptzText1, ptzText2, mPnt);
		} else if(nCorner == SCT_TOP_RIGHT && (cornerTextInfo.text == null || cornerTextInfo.text.length() == 0)) {
			String ptzText = mScrCorner[SCT_TOP_RIGHT] != null && mScrCorner[SCT_TOP_RIGHT].length() != 0 ? mScrCorner[SCT_TOP_RIGHT] : "";
			// The top-right string is rendered into the SCT_BOTTOM_RIGHT entry's bitmap, and that
			// bitmap is the one returned.
			cornerTextInfo = mCornerTextInfo[SCT_BOTTOM_RIGHT];
			cornerTextInfo.bitmap = createTextBitmap(cornerTextInfo.bitmap, ptzText, "", mPnt);
		} else if(nCorner == SCT_BOTTOM_RIGHT2 && (cornerTextInfo.text == null || cornerTextInfo.text.length() == 0)) {
			String text = mScrCorner[SCT_BOTTOM_RIGHT2] != null && mScrCorner[SCT_BOTTOM_RIGHT2].length() != 0 ? mScrCorner[SCT_BOTTOM_RIGHT2] : "";
			cornerTextInfo.bitmap = createTextBitmap(cornerTextInfo.bitmap, text, "", mPnt);
		} else if(cornerTextInfo.text != null && cornerTextInfo.text.length() != 0)
			cornerTextInfo.bitmap = createTextBitmap(cornerTextInfo.bitmap, cornerTextInfo.text, "", mPnt);
		else
			return null;

		return cornerTextInfo.bitmap;
	}

	/**
	 * Returns null unless POS display is on and all five POS lines are set.
	 */
	public Bitmap getPOSBitmap(int nCorner)
	{
		if(!mbPOSDisplsy || mCornerTextInfo == null || mCornerTextInfo[nCorner] == null)
			return null;

		for (int i = 0; i < POS_MAX; i++)
		{
			if(mPOSText[i] == null)
				return null;
		}

		mPnt.setTextSize(fontSize);
		mPnt.setFlags(Paint.ANTI_ALIAS_FLAG);
		mPnt.setShadowLayer(1f,1f,1f, Color.BLACK);
		mPnt.setColor( mCornerTextInfo[nCorner].textColor );

		Rect bounds = new Rect();
		double POsWidth = 0;
		double maxPOsWidth = 0;
		for (int i = 0; i < POS_MAX; i++){
			mPnt.getTextBounds(mPOSText[i], 0, mPOSText[i].length(), bounds);
			// Width estimate per line is 1.2 times bounds.right plus the character count. For
			// example, bounds.right 100 with 10 characters gives 130, and the widest line sets the
			// bitmap width.
			POsWidth = ((bounds.right  * 1.2) + mPOSText[i].length());
			if( maxPOsWidth <= POsWidth )
			{
				maxPOsWidth = POsWidth;
			}
		}
		// A new bitmap is allocated on every call. The x offset used below is bounds.left of the
		// last measured line, because bounds is reused across the loop.
		mCornerTextInfo[SCT_POS].bitmap = Bitmap.createBitmap((int)maxPOsWidth + 1, 250, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas();
		canvas.setBitmap(mCornerTextInfo[SCT_POS].bitmap);

		int gap = 48;
		for (int i = 0; i < POS_MAX; i++)
		{
			switch(i)
			{
				case 0:
					canvas.drawText(mPOSText[i], bounds.left, gap, mPnt);
					break;
				case 1:
					canvas.drawText(mPOSText[i], bounds.left, gap*2, mPnt);
					break;
				case 2:
					canvas.drawText(mPOSText[i], bounds.left, gap*3, mPnt);
					break;
				case 3:
					canvas.drawText(mPOSText[i], bounds.left, gap*4, mPnt);
					break;
				case 4:
					canvas.drawText(mPOSText[i], bounds.left, gap*5, mPnt);
					break;
			}
		}

		return mCornerTextInfo[SCT_POS].bitmap;
	}

	public Bitmap createTextBitmap(Bitmap targetBitmap, String text, String textOption, Paint paint) {

		Rect bounds = new Rect();
		// The reuse test compares the existing bitmap against the text width plus its length plus
		// 1, and the text height plus 4. For example, text 50 px wide, 18 px tall and 4 characters
		// long needs a 55x22 bitmap.
		paint.getTextBounds(text, 0, text.length(), bounds);
		paint.measureText(text);
		Bitmap bitmap;
		/* if has exist bitmap but not fit size then re-create bitmap */
		int width = bounds.width();
		int height = bounds.height() + 4;
		if(targetBitmap == null || (bounds.width() + text.length() + 1 != targetBitmap.getWidth()) || (bounds.height() + 4) != targetBitmap.getHeight()) {
			// In the listed multi-tile modes a "PTZ" option sizes the bitmap to the tile width
			// minus the width of the word "PTZ" itself.
			if(textOption.equals("PTZ") && (curScrMode == lib_Scr_Mode.SCR6 || curScrMode == lib_Scr_Mode.SCR9 || curScrMode == lib_Scr_Mode.SCR10 || curScrMode == lib_Scr_Mode.SCR13 || curScrMode == lib_Scr_Mode.SCR16)) {
				Rect bounds2 = new Rect();
				paint.getTextBounds(textOption, 0, textOption.length(), bounds2);
				width = (getWidth() - bounds2.width());
			}
			bitmap = Bitmap.createBitmap(width + text.length() + 1, height, Bitmap.Config.ARGB_8888);
		} else
			bitmap = targetBitmap;

		// Clears to fully transparent so a reused bitmap does not keep glyphs from earlier text.
		bitmap.eraseColor(0);

		Canvas canvas = new Canvas();
		canvas.setBitmap(bitmap);

		// Truncation happens after sizing, so the bitmap keeps the width of the full text. Text
		// longer than 8 characters becomes its first 8 characters plus "....", or its first 6 plus
		// ".." for PTZ.
		if((curScrMode == lib_Scr_Mode.SCR6 || curScrMode == lib_Scr_Mode.SCR9 || curScrMode == lib_Scr_Mode.SCR10 || curScrMode == lib_Scr_Mode.SCR13 || curScrMode == lib_Scr_Mode.SCR16) && (text.length() > 8)) {
			if(textOption.equals("PTZ"))
				text = text.substring(0,6) + "..";
			else
				text = text.substring(0,8) + "....";
		}

		// bounds.top is negative above the baseline, so drawing at -bounds.top puts the top of the
		// glyphs at y = 0.
		canvas.drawText(text, bounds.left, -bounds.top, paint);

        return bitmap;
	}

	/**
	 * Every SCT_MAX entry gets a CornerTextInfo, so the null checks in getBitmap only fail for
	 * entries cleared later.
	 */
	public ScrView(int id, Context context) {
		mID = id;
		this.context = context;
		mScrCorner = new String[SCT_MAX];
		mPOSText = new String[POS_MAX];
		mCornerTextInfo = new CornerTextInfo[SCT_MAX];
		mCornerTextInfo[SCT_TOP_LEFT] = new CornerTextInfo();
		mCornerTextInfo[SCT_TOP_RIGHT] = new CornerTextInfo();
		mCornerTextInfo[SCT_BOTTOM_LEFT] = new CornerTextInfo();
		mCornerTextInfo[SCT_BOTTOM_LEFT2] = new CornerTextInfo();
		mCornerTextInfo[SCT_BOTTOM_RIGHT] = new CornerTextInfo();
		mCornerTextInfo[SCT_BOTTOM_RIGHT2] = new CornerTextInfo();
		mCornerTextInfo[SCT_POS] = new CornerTextInfo();
	}

	public void setFontSize(int fontSize){
		this.fontSize = fontSize;
	}

	public void setFirstData(boolean m_bFirstData){
		this.m_bFirstData = m_bFirstData;
	}

	public void SetVideoCodec(VideoDecoder vcodec, long codecid){
		mVDecoder= vcodec;
		mCodec_id = codecid;
	}

	/**
	 * Does nothing when the state is unchanged. While recording, the top-right label is cleared;
	 * otherwise it shows a yellow "[ZOOM]", a grey "No Data" or nothing. A non-empty label here
	 * makes getBitmap draw it into the top-right entry's own bitmap.
	 */
	public void setZoomingFlag(boolean on){
		/* change state case */
		if(mbZooming == on)
			return;

		mbZooming = on;
		if(mbRec){
			mCornerTextInfo[SCT_TOP_RIGHT].text = "";
		}
		else {
			if(mbZooming){
				mCornerTextInfo[SCT_TOP_RIGHT].text = "[ZOOM]";
				mCornerTextInfo[SCT_TOP_RIGHT].textColor = Color.YELLOW;
			} else {
				if(bNoData) {
					mCornerTextInfo[SCT_TOP_RIGHT].text = "No Data";
					mCornerTextInfo[SCT_TOP_RIGHT].textColor = Color.argb(255, 220, 220, 220);
				} else {
					mCornerTextInfo[SCT_TOP_RIGHT].text = "";
					mCornerTextInfo[SCT_TOP_RIGHT].textColor = Color.WHITE;
				}
			}
		}
	}

	public void setRecFlag(boolean on){
		mbRec = on;
	}

	public void SetDataReady(boolean enable){
		mbDataReady = enable;
	}

	public void shot_scrImage(String datetime){
		mbScreenShot = true;
		mbCaptureDate = datetime;
	}

	/**
	 * Hiding releases the frame bitmap, so the next decode after the tile is shown again allocates
	 * a fresh one.
	 */
	boolean IsShowView()
	{
		if (mIsHidden)
		{
			if (mImage != null)
				mImage.recycle();

			mImage = null;
			return false;
		}
		return true;
	}

	boolean IsVerticalShowView()
	{
		if (mIsViewing == false)
		{
			if (mImage != null)
				mImage.recycle();

			mImage = null;
			return false;
		}
		return true;
	}

	int getID()
	{
		return mID;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public int getSrcWidth() {
		return mSrcWidth;
	}

	public int getSrcHeight() {
		return mSrcHeight;
	}

	/**
	 * Uses float division, so a zero height gives Infinity or NaN rather than an exception. For
	 * example, 1920x1080 gives about 1.78.
	 */
	public void setSrcRatio(int _w, int _h) {
		mSrcWidth = _w;
		mSrcHeight = _h;
		float fw = _w;
		float fh = _h;
		mSrcRatio = fw / fh;
	}

	/**
	 * The draw coordinates are kept equal to the layout values by each of these setters.
	 */
	synchronized public void setWidth(int width) {
		mWidth = width;
		mDrawWidth = width;
	}

	synchronized public void setHeight(int height) {
		mHeight = height;
		mDrawHeight = height;
	}

	synchronized public void setTitle(String s)
	{
		mCAMName = s;
	}

	synchronized public void setX(int x)
	{
		mX = x;
		mDrawX = x;
	}

	synchronized public void setY(int y)
	{
		mY = y;
		mDrawY = y;
	}

	synchronized public void initTitle()
	{
		for (int i = 0; i < SCT_MAX; i++)
			mScrCorner[i] = "";
	}

	/**
	 * A null argument recycles and drops the current frame. A non-null one replaces it without
	 * recycling the old bitmap. The corner strings are cleared in both cases.
	 */
	synchronized  public void putImage(Bitmap bitmap) {
		if (bitmap == null)
		{
			if (mImage != null)
				mImage.recycle();

			mImage = null;
		}
		else
		{
			mImage = bitmap;
		}

		for (int i = 0; i < SCT_MAX; i++)
			mScrCorner[i] = "";
	}

	/**
	 * The PTS goes into mCodec_id, the same field doDraw checks for non-zero and passes to the
	 * decoder. mCorner needs at least SCT_MAX entries and mPos at least POS_MAX, or an
	 * ArrayIndexOutOfBoundsException is thrown. Entries are copied by reference.
	 */
	synchronized  public void putImageTimestamp(long PTS, String[] mCorner, String[] mPos)
	{
		mCodec_id = PTS;
		for (int i = 0; i < SCT_MAX; i++)
			mScrCorner[i] = mCorner[i];

		for (int i = 0; i < POS_MAX; i++)
			mPOSText[i] = mPos[i];
	}

	synchronized  public void setLogo(Bitmap bitmap) {
		try
		{
		    mLogoBitmap = bitmap;
		}
		catch (OutOfMemoryError e)
		{
		    e.printStackTrace();
		    System.gc();
		}
	}

	synchronized  public void setRightBottomText(String s) {
		try
		{
		    rightBottom = s;
		}
		catch (OutOfMemoryError e)
		{
		    e.printStackTrace();
		    System.gc();
		}
	}

    /**
     * If the thread is interrupted, the method returns early without rethrowing.
     */
    public void _sleep_(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }

	public void doDraw(Canvas canvas, Matrix m, float ratioX) {
		try {
			if (mIsHidden)
				return;

			// For example, a 640x360 tile showing a 1920x1080 source is decoded at 1920x1080.
			int nImgWidth = getWidth();
			int nImgHeight = getHeight();
			if ((getSrcWidth() * getSrcHeight()) != 0) {
                nImgWidth = getSrcWidth();
                nImgHeight = getSrcHeight();
            }

		    if(mCodec_id != 0) {
                if (mbDataReady) {
                    int r = -1;

                    Bitmap mImage_temp = mImage;
                    // With no frame, and whenever the size differs, a new bitmap is decoded into
                    // and only adopted when the decoder returns 0. A frame of matching size is
                    // decoded in place, so mImage is written directly regardless of the result
                    // code.
                    if (mImage == null) {
                        mImage_temp = Bitmap.createBitmap(nImgWidth, nImgHeight, Bitmap.Config.RGB_565);
                        // While mbSkipImage is set, r stays -1, so mImage is left as it is.
                        if (mbSkipImage == false)
                            r = mVDecoder.getdecodeVideoImage(mCodec_id, nImgWidth, nImgHeight, mImage_temp, 0);
                    } else if (mImage.getWidth() == nImgWidth && mImage.getHeight() == nImgHeight) {
                        if (mbSkipImage == false)
                            r = mVDecoder.getdecodeVideoImage(mCodec_id, nImgWidth, nImgHeight, mImage, 0);
                    } else {
                        mImage_temp = Bitmap.createBitmap(nImgWidth, nImgHeight, Bitmap.Config.RGB_565);
                        if (mbSkipImage == false)
                            r = mVDecoder.getdecodeVideoImage(mCodec_id, nImgWidth, nImgHeight, mImage_temp, 0);
                    }
                    mPrevW = nImgWidth;
                    mPrevH = nImgHeight;

                    mbDataReady = false;

                    if (r == 0)
                        mImage = mImage_temp;
                }
            } else {
		        rightBottom = "";
            }

			RectF srf = new RectF();
			srf.left = mX;
			srf.top = mY;
			srf.right = mX + mWidth;
			srf.bottom = mY + mHeight;

			if ((m != null) && (ratioX > 1.0)) {
				m = canvas.getMatrix();
				m.mapRect(srf);
			}

			// Runs after the decode, so a capture gets the newest frame that is available.
			if(mbScreenShot) {
				makeScreenshot(mImage, mID);
			}

			mPnt.getTextSize();
		} catch (Exception e) {
			Log.e(DEBUG_TAG, "doDraw failed", e);
		}
	}

	/**
	 * An empty frame is reported with the 0-based channel; saved files are reported with ch+1. The
	 * legacy path posts its own message from inside SaveImage.
	 */
	public void makeScreenshot(Bitmap bitmap, int ch){
		if(bitmap == null){
			Message msg = Message.obtain();
			msg.what = Act_Monitor.MSG_CAPTURE_RESULT;
			msg.obj = "EMPTY_IMAGE";
			msg.arg1 = ch;
			Act_Monitor.getHandler().sendMessage(msg);
			mbScreenShot = false;
			return;
		}

		if(Build.VERSION.SDK_INT>=29)
		{
			try {
				Uri captureFile = SaveImageQ(bitmap, ch+1);
				String filepath = captureFile.getPath();
				Message msg = Message.obtain();
				msg.what = Act_Monitor.MSG_CAPTURE_RESULT;
				msg.obj = filepath;
				msg.arg1 = ch+1;
				Act_Monitor.getHandler().sendMessage(msg);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else
			SaveImage(bitmap, ch+1);

		mbScreenShot = false;
	}

	public String SaveImage(Bitmap bitmap, int ch) {
		String savedFile = new String();
		try{
			String extStorageDir = Environment.getExternalStorageDirectory().toString();
			// Normalises the capture stamp in place, so the field itself changes. For example, "ab
			// cd:ef" becomes "ab_cdef".
			mbCaptureDate = mbCaptureDate.replaceAll("  ","_");
			mbCaptureDate = mbCaptureDate.replaceAll(":","");

			// Target path is the MV3000 folder under external storage, named
			// "[png]<stamp>_CH<ch>.png"; the folder is created below if it is missing.
			String file =  extStorageDir + "/MV3000/[png]" + mbCaptureDate + "_CH" + ch + ".png";
			Log.d(DEBUG_TAG, "Creating file " + file);
			File f = new File(extStorageDir, "MV3000");
			if (!f.isDirectory()) // Make if there's no any
			{
				Log.d(DEBUG_TAG, "Creating view folder...");
				f.mkdirs();
			}

			FileOutputStream fOut = null;
			try {
				fOut = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
				fOut.flush();
				Log.d(DEBUG_TAG, "ok capture");
				savedFile = file;
				try {
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
				// A failed open or write returns the empty string and posts no message.
				return savedFile;
			}

			// This message is posted only after the write succeeded. The returned string is empty
			// on failure.
			Message msg = Message.obtain();
			msg.what = Act_Monitor.MSG_CAPTURE_RESULT;
			msg.obj = file;
			msg.arg1 = ch;
			Act_Monitor.getHandler().sendMessage(msg);

		}catch(Exception e){
			Log.d(DEBUG_TAG, "error : " + e.getMessage());
			e.printStackTrace();
		}
		return savedFile;
	}

	public Uri SaveImageQ(Bitmap bitmap, int ch) throws IOException{

		// On API 29 and later the file goes through MediaStore into DCIM/MV3000 with the same
		// naming as SaveImage.
		final String DIR_PICTURE = 	Environment.DIRECTORY_DCIM + "/MV3000";
		Uri imageCollection =null;
		ContentValues values = new ContentValues();

		mbCaptureDate = mbCaptureDate.replaceAll("  ","_");
		mbCaptureDate = mbCaptureDate.replaceAll(":","");

		// Set Filename
		String filename = "[png]" + mbCaptureDate + "_CH" + ch + ".png";
		values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, filename);
		values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
		values.put(MediaStore.DownloadColumns.RELATIVE_PATH,DIR_PICTURE);

		ContentResolver resolver = context.getContentResolver();

		Uri uri = null;

		try{
			imageCollection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

			uri = resolver.insert(imageCollection,values);
			// Either null result becomes an IOException, so the catch below removes the
			// half-created row before rethrowing.
			if(uri == null)throw new IOException("Failed to create new MediaStore record.");
			try (OutputStream stream = resolver.openOutputStream(uri)) {
				if(stream ==null){
					throw  new IOException("Failed to open output stream.");
				}
				// A false return from compress means no image data was written, so it is treated
				// as an error as well.
				if(!bitmap.compress(Bitmap.CompressFormat.PNG,100,stream))
				{
					throw new IOException("Failed to save bitmap.");
				}
			}
			// The returned Uri is built from a path string, not from the content Uri, so getPath()
			// in makeScreenshot yields "/DCIM/MV3000/[png]..._CHn.png".
			String fileName = "/"+Environment.DIRECTORY_DCIM+"/MV3000/[png]"+mbCaptureDate+"_CH" + ch + ".png";
			uri = Uri.parse(fileName);
			return uri;
		}
		catch (IOException e){
			if(uri !=null){
				resolver.delete(uri,null,null);
			}
			throw e;
		}
	}

	/**
	 * Same test as hitTest, but a tile that is not in view never matches.
	 */
	synchronized  public Boolean hitTestVert(int x, int y) {
		Boolean bRet = false;
		if (mIsViewing == false)
			return bRet;

		if ((mX <= x) && (x <= mX + getWidth()) && (mY <= y)
			&& (y <= mY + getHeight())) {
		    bRet = true;
		}
		return bRet;
	}

	/**
	 * Both bounds are inclusive. With mX 100 and width 200, any x from 100 to 300 hits, so two
	 * tiles that share an edge both match on that pixel.
	 */
	synchronized  public Boolean hitTest(int x, int y) {
		Boolean bRet = false;
		if ((mX <= x) && (x <= mX + getWidth()) && (mY <= y)
			&& (y <= mY + getHeight())) {
		    bRet = true;
		}
		return bRet;
	}

	public void enableOSD(Boolean enable)
	{
	    mEnableOSD = enable;
	}

	/**
	 * Within this class, bNoData is only read by setZoomingFlag, so the "No Data" label changes on
	 * the next zoom state change.
	 */
	public void putNoData(Boolean enable) {
		if (enable)
			bNoData = true;
		else
			bNoData = false;
	}

	public void setOrigin_Ratio(Boolean enable)
	{
		mEnableOrg_Ratio = enable;
	}

	public void setPosText(Boolean enable) {
		mbPOSDisplsy = enable;
	}

	public void setStretchImageFlag(int type, int times){
		m_nStretchType = type;
		m_nStretchTimes = times;
	}

	/**
	 * Falls back to the logo when no frame has been decoded; returns null if neither is set.
	 */
	public Bitmap getCurrentImage(){
		if(mImage != null)
			return mImage;

		return mLogoBitmap;
	}

	public String getCurrentTitle(){
		return mPrintOutTitle;
	}

	public void setCurrVideoTime(long nCurTime){
		m_curVideoTime = nCurTime;
	}

	public long getcurVideoTime(){
		return m_curVideoTime;
	}

	public synchronized void setBlankDraw(Boolean mode) {
		mShowBlank = mode;
	}

	/**
	 * Reports the size of the frame, otherwise the logo, or 0 when neither exists.
	 */
	public int getImageWidth() {
		Bitmap bitmap = mImage;
		if(bitmap==null) bitmap = mLogoBitmap;

		if(bitmap==null) 
			return 0;

		return bitmap.getWidth();
	}

	public int getImageHeight() {
		Bitmap bitmap = mImage;
		if(bitmap==null) bitmap = mLogoBitmap;

		if(bitmap==null) 
			return 0;

		return bitmap.getHeight(); 
	}
}
