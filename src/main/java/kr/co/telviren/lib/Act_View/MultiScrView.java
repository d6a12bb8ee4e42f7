/*
 * Lays out up to 64 image slots (ScrView objects) on a GLSurfaceView that also supplies its own
 * renderer callbacks. setScrMode gives each slot a position, a size and a hidden flag for the
 * chosen grid or list mode, and moves the page start mFirstScrNo and the focus mFocusScrNo.
 * onDrawFrame uploads each visible slot's image and corner text bitmaps as GL textures and draws
 * them. A Timer task runs every 30 ms: it lets slots with ready data prepare their frames and then
 * requests a render, but only once onSurfaceChanged has done a layout and set isRunningDraw. Touch
 * input goes through a ScaleGestureDetector and drag tracking that change scaleFactor, posX and
 * posY; digital zoom turns these into a texture-coordinate transform, and the portrait SCR2 and
 * SCR8 lists use posY as a vertical scroll whose visible rows checkViewArea marks. Layout and
 * image updates synchronize on mSurfaceHolder, while pan and zoom values synchronize on the view
 * itself.
 */
package kr.co.telviren.lib.Act_View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;

import com.lib.gles.Drawable2d;
import com.lib.gles.GlUtil;
import com.lib.gles.Texture2dProgram;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import kr.co.telviren.lib.lib_Scr_Mode;

/**
 * The Renderer callbacks below run on the GL thread, the frame task on the Timer thread and touch
 * handling on the UI thread, which is why pan, zoom and layout values are read under locks.
 */
public class MultiScrView extends GLSurfaceView implements GLSurfaceView.Renderer {
    public static final String DEBUG_TAG = "[MultiScrView]";
    /**
     * Number of channels in use; paging, clamping and most per-slot loops are bounded by it, and
     * setMaxCh lowers it from the initial 64.
     */
    public int MAX_CH = 64;
    /**
     * Number of slots that the draw and hide loops walk; setMaxCh makes it one more than MAX_CH
     * only for 8 channels, so slot 8 stays alive for the nine-cell SCR9 layout.
     */
    public int MAX_SCREEN_SIZE = 64;

    /**
     * Pixel inset of the corner overlay bitmaps from each tile edge in onDrawFrame; full-screen
     * mode adds the same amount again horizontally.
     */
    static final float MARGIN = 12.0F;
    static final float FULL_MARGIN = 12f;
    /**
     * Indexed by screen position, while findView maps a channel ID to its slot; setMaxCh nulls the
     * slots beyond the channel count, which is why most loops skip nulls.
     */
    protected ScrView[] mView = new ScrView[64];
    /**
     * Layout last applied by setScrMode, which compares the requested mode with it to choose
     * between paging and re-anchoring on the focus.
     */
    public lib_Scr_Mode mScrMode = lib_Scr_Mode.SCR4;
    public lib_Scr_Mode mPrevScrMode = lib_Scr_Mode.SCR4;
    /**
     * Slot index of the first tile on the current page; in SCR1 it is the one slot shown, and in
     * the portrait lists it sets the scroll offset after a switch.
     */
    protected int mFirstScrNo = 0;
    /**
     * Slot index of the selected tile; paging keeps its distance from mFirstScrNo, and changeFocus
     * and restoreView also move it.
     */
    protected int mFocusScrNo = 0;
    protected Boolean mEnableOSD = true;
    protected Boolean mShowPTZButton = false;

    /**
     * Digital zoom on the focused tile; setDZoomMode sets it and also builds matrix and the
     * gesture detector.
     */
    protected boolean DZoomMode = false;
    /**
     * False until onSurfaceChanged has sized and laid out the tiles; while it is false, the Timer
     * task and drawCurrentImage do nothing.
     */
    protected boolean isRunningDraw = false;

    /**
     * When true, drawCurrentImage, onSurfaceChanged and onDrawFrame return at once without
     * touching the surface or GL state.
     */
    public boolean terminate = false;

    // touch
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Pan offsets in pixels. In zoom they place the scaled content and are kept between surface
     * size times (1 - scaleFactor) and 0; in the portrait lists posY is the vertical scroll, 0 at
     * the top and negative further down.
     */
    private float posX;
    private float posY;
    /**
     * Pointer whose movement drives panning; ACTION_POINTER_UP hands it to the remaining finger,
     * and ACTION_UP or ACTION_CANCEL resets it.
     */
    private int activePointerId = INVALID_POINTER_ID;
    private static final int INVALID_POINTER_ID = -1;
    /**
     * Touch events that pass the viewing check go through it first. While it is null that call
     * throws into onTouchEvent's catch, so no pan, scroll or zoom state changes.
     */
    private ScaleGestureDetector scaleDetector;
    /**
     * Zoom factor that onScale keeps between 1 and 5; 1 means no zoom, and isZooming reports any
     * value above it.
     */
    private float scaleFactor = 1.f;
    /**
     * -1 marks that no onScale call has run yet in the current gesture; onScale then takes the new
     * factor as the previous one.
     */
    private float lastScaleFactor = -1.f;
    private float lastFocusX = -1f;
    private float lastFocusY = -1f;
    /**
     * Created by setDZoomMode when zoom turns on; drawCurrentImage hands it to the focused slot,
     * and onDrawFrame zooms only while it is non-null.
     */
    Matrix matrix;
    /**
     * Ratios of view size to focused image size, computed when zoom is enabled.
     */
    float sx;
    float sy;
    /**
     * Canvas locked by drawCurrentImage, kept in a field so that its finally block can post it.
     */
    Canvas myCanvas = null;

    protected SurfaceHolder mSurfaceHolder;

    static final int IMAGE_X_POS = 0;
    static final int IMAGE_Y_POS = 0;

    /**
     * Runs the 30 ms frame task started from the constructor.
     */
    private Timer timer = new Timer();
    private TimerTask mTimer;

    private boolean mbNoData = false;

    /**
     * Cleared while the Timer task walks the slots and set again afterwards, so a tick that finds
     * it false skips its pass.
     */
    public boolean mbDrawFlag = true;

    /**
     * Portrait full-screen: SCR1 becomes a centred 16:9 tile, and SCR2 and SCR8 become scrollable
     * lists with row visibility and scroll-adjusted hit tests.
     */
    private boolean mbPortFull = false;
    /**
     * Widens the horizontal inset of the corner overlays in onDrawFrame from MARGIN to twice
     * MARGIN.
     */
    private boolean mbFullScreeen = false;

    private boolean mbScrolling = false;
    /**
     * Scroll distance in pixels from the top of the list, set by checkViewArea; changeFocus and
     * hitTestView add it to touch y so that a tap hits the scrolled tile.
     */
    private int viewStartPoint = 0;

    /**
     * Threshold on screen width plus height, in pixels, that selects the smaller font in
     * getfontSize.
     */
    int W_H = 3000;

    /**
     * posY at ACTION_DOWN, compared with the released position to decide whether a scroll
     * happened.
     */
    float prevY = 0;

    protected Context context;

    // OpenGL ES ..
    Texture2dProgram mTexVideoProg = null;
    Texture2dProgram mTexTextProg = null;
    int[] mTextureIds = null;
    /**
     * GL surface size from onSurfaceChanged. Drawable2d uses it to turn pixel rectangles into
     * surface coordinates, and the pan clamps use it as the content size.
     */
    float mSurfaceWidth = 0, mSurfaceHeight = 0;
    /**
     * Scratch texture matrix, reset for every tile and again before that tile's overlays, so the
     * overlays are never zoomed.
     */
    private final float[] mTexCoordMatrix = new float[16];
    /**
     * Texture names kept across frames, where 0 means none created yet; createImageTexture
     * generates a name on first use and re-uploads into it afterwards. All tiles share
     * mTexVideoId, so each tile's image is uploaded into it just before that tile is drawn.
     */
    int mTexVideoId = 0;
    int mTexLTId = 0;
    int mTexRTId = 0;
    int mTexLBId = 0;
    int mTexRBId = 0;
    int mTextPosId = 0;

    /**
     * Builds a slot for each of the 64 positions before any channel count is known; setMaxCh later
     * drops the unused ones.
     */
    public MultiScrView(Context context, AttributeSet attrS) {
        super(context, attrS);

        int i, j = 0;
        for (i = 0; i < MAX_CH; i++) {
            mView[i] = new ScrView(i, context);
            j++;
            // j runs one ahead of i, so slot 0 is titled "[01]" and slot 63 "[64]".
            mView[i].setTitle(new String(String.format("[%02d]", j)));
        }

        mSurfaceHolder = getHolder();
        mSurfaceHolder.setFormat(PixelFormat.TRANSLUCENT);
        mSurfaceHolder.addCallback(this);

        this.context = context;

        // The frame task starts here, but it draws nothing until onSurfaceChanged sets
        // isRunningDraw.
        TimerMethod();

    }


    public boolean isDZoomMode() {
        return DZoomMode;
    }

    public void setFullScreen(boolean bFull) {
        mbFullScreeen = bFull;
    }

    public void setPortFull(boolean bFull) {
        mbPortFull = bFull;
        // Both modes are set to SCR2. A later setScrMode(SCR2, ..., false) then sees an equal mode
        // and lays out without moving mFirstScrNo or mFocusScrNo.
        if (bFull) {
            mScrMode = lib_Scr_Mode.SCR2;
            mPrevScrMode = lib_Scr_Mode.SCR2;
        }

    }

    /**
     * Holds the layout lock so that the switch cannot interleave with setScrMode or image updates.
     * The pan and zoom reset also takes this view's lock, which the gesture and GL code read those
     * values under.
     */
    public void setDZoomMode(boolean b) {
        synchronized (mSurfaceHolder) {
            DZoomMode = b;
            if (b) {
                synchronized (this) {
                    posX = 0;
                    posY =  0;
                    scaleFactor = 1;
                    lastScaleFactor = -1;
                }
                setClickable(true);
                matrix = new Matrix();
                int w = getWidth();
                int h = getHeight();
                // Scale from the focused image to the view size; matrix gets this scale and is
                // passed to that slot's doDraw in drawCurrentImage. Example: a 1920 by 1080 view
                // over a 960 by 540 image gives sx = sy = 2.
                sx = (float) w / mView[mFocusScrNo].getImageWidth();
                sy = (float) h / mView[mFocusScrNo].getImageHeight();
                matrix.setScale(sx, sy);
                matrix.postTranslate(IMAGE_X_POS + sx, IMAGE_Y_POS + sy);
                // A fresh detector is built on every enable; its listener feeds scaleFactor,
                // focusX and focusY.
                scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
            } else {
                setClickable(false);
                // Leaving zoom keeps a detector only for the portrait SCR2 and SCR8 lists, because
                // onTouchEvent needs a non-null detector to process drags at all.
                if(mbPortFull  && ((mScrMode == lib_Scr_Mode.SCR2) ||  (mScrMode == lib_Scr_Mode.SCR8))) {
                    scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
                }else{
                    scaleDetector = null;
                }
            }
        }

    }

    /**
     * Sets mode and page state without laying anything out; the next setScrMode, such as the one
     * in onSurfaceChanged, positions the tiles from these values.
     */
    public void InitMultiView(lib_Scr_Mode scrmode, lib_Scr_Mode preScrmode, int firstNo, int focusNo) {
        mScrMode = scrmode;
        mPrevScrMode = preScrmode;
        mFirstScrNo = firstNo;
        mFocusScrNo = focusNo;
    }

    /**
     * Eight channels keep nine slots so that SCR9 has a ninth slot to fill. Example: setMaxCh(8)
     * nulls slots 9 to 63 and sets MAX_CH to 8 and MAX_SCREEN_SIZE to 9; setMaxCh(16) nulls slots
     * 16 to 63 and sets both to 16.
     */
    public void setMaxCh(int iCh) {
        int iCur = iCh;

        if (iCh == 8) iCur = iCh + 1;

        // Slots are only ever dropped here; a count that is not below the current MAX_CH nulls
        // nothing.
        if (iCh < MAX_CH) {
            for (int i = iCur; i < MAX_CH; i++) {
                mView[i] = null;
            }
        }

        MAX_CH = iCh;

        if (iCh == 8) {
            MAX_SCREEN_SIZE = iCh + 1;
        } else {
            MAX_SCREEN_SIZE = iCh;
        }

        // Refreshes the font size of every kept slot from the display size.
        for (int i = 0; i < iCur; i++) {
            mView[i].setFontSize(getfontSize());
        }
    }

    public int getfontSize() {

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        // Example: 1080 + 1920 = 3000 is at the threshold and gives 25; 1440 + 2560 = 4000 gives
        // 40.
        if (dm.widthPixels + dm.heightPixels <= W_H) {
            return 25;
        } else {
            return 40;
        }

    }

    /**
     * Runs under the layout lock so the logo is not swapped while setScrMode is moving slots.
     */
    public void setLogoImage(Bitmap iBitmap) {
        synchronized (mSurfaceHolder) {
            for (int i = 0; i < MAX_SCREEN_SIZE; i++) {
                if (mView[i] != null) {
                    mView[i].setLogo(iBitmap);
                }
            }
        }
    }

    /**
     * Captures the first slot of the current page, which is not necessarily the focused one
     * outside SCR1.
     */
    public void screenCapture(String str) {
        if (mView[mFirstScrNo] != null)
            mView[mFirstScrNo].shot_scrImage(str);
    }

    /**
     * Draws the current images onto a canvas locked from the surface holder
     *
     * @param argCanvas unused
     * @param argPos    the View Position to draw, or -1 for all views
     */
    public void drawCurrentImage(Canvas argCanvas, int argPos) {
        // Ignore the pre-Initialization and the End part
        if (this.mSurfaceHolder == null) {
            return;
        }

        if(terminate){
            return;
        }

        // The canvas
        myCanvas = null;

        // myCanvas was reset just above, so the finally block posts only a canvas that this call
        // locked; the early returns before lockCanvas leave it null.
        try {

            // Checked before locking, so nothing is locked before drawing has started.
            if(!isRunningDraw){
                return;
            }

            // Get the Canvas
            myCanvas = this.mSurfaceHolder.lockCanvas();
            // lockCanvas can return null when no surface is available; returning here leaves
            // myCanvas null for the finally block.
            if (myCanvas == null){
                Log.d(DEBUG_TAG, "[debug]=======<drawCurrentImage>======= 허얼~ ");
                return;
            }

            // Draw the Background
            myCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            // Draw the Picture
            if (DZoomMode == false) {

                // -1 paints every shown slot; any other value is used directly as a slot index,
                // not as a channel ID.
                if (argPos == -1) {

                    // In the portrait lists the scroll offset is clamped before painting.
                    if(mbPortFull && ((mScrMode == lib_Scr_Mode.SCR2) ||  (mScrMode == lib_Scr_Mode.SCR8))) {
                        surfaceTrans();
                    }

                    for (int i = 0; i < MAX_SCREEN_SIZE; i++) {
                        if (mView[i] == null) continue;
                        // Portrait mode also requires mIsViewing, which checkViewArea sets for
                        // rows inside the scroll window.
                        if(mbPortFull) {
                            if (mView[i].mIsHidden == false && mView[i].mIsViewing)
                                mView[i].doDraw(myCanvas, null, 1.0f);
                        }else {
                            if (mView[i].mIsHidden == false)
                                mView[i].doDraw(myCanvas, null, 1.0f);
                        }
                    }
                } else {
                    if (mView[argPos].mIsHidden == false)
                        mView[argPos].doDraw(myCanvas, null, 1.0f);
                }

            } else {
                // Zoom scales around the last pinch focus, maps the view rectangle through the
                // canvas matrix and clamps posX and posY so the scaled view still covers the
                // canvas. Example: a 1000-wide view scaled by 2 around x 500 maps to left -500 and
                // right 1500, which keeps posX within -250..250.
                myCanvas.scale(scaleFactor, scaleFactor, focusX, focusY);
                RectF rect = new RectF();
                rect.left = 0f;
                rect.top = 0f;
                rect.right = getRight() - getLeft();
                rect.bottom = getBottom() - getTop();
                myCanvas.getMatrix().mapRect(rect);
                if (rect.left + posX * scaleFactor > 0) posX = (0 - rect.left) / scaleFactor;
                if (rect.right + posX * scaleFactor < (getRight() - getLeft()))
                    posX = (getRight() - getLeft() - rect.right) / scaleFactor;
                if (rect.top + posY * scaleFactor > 0) posY = (0 - rect.top) / scaleFactor;
                if (rect.bottom + posY * scaleFactor < (getBottom() - getTop()))
                    posY = (getBottom() - getTop() - rect.bottom) / scaleFactor;
                myCanvas.translate(posX, posY);

                // drawing was stopped meanwhile
                if (!isRunningDraw) {
                    mSurfaceHolder.unlockCanvasAndPost(myCanvas);
                    return;
                }

                // In zoom only the focused slot is drawn, with the image-to-view matrix and the
                // current scale.
                mView[mFocusScrNo].doDraw(myCanvas, matrix, scaleFactor);
            }

            // Release the Canvas
            if (isRunningDraw == true)
                return;

            mSurfaceHolder.unlockCanvasAndPost(myCanvas);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (myCanvas != null) {
                mSurfaceHolder.unlockCanvasAndPost(myCanvas);
            }
        }
    }

    /**
     * Lays out the slots for argNewScrMode. With isNoChage false and an unchanged mode, the grid
     * modes and SCR1 page: argIsBackward true moves to the next page or slot and false to the
     * previous one, wrapping at both ends. A changed mode re-anchors on mFocusScrNo. With
     * isNoChage true, positions are only recomputed from the current mFirstScrNo.
     */
    public void setScrMode(lib_Scr_Mode argNewScrMode, Boolean argIsBackward, Boolean isNoChage) {
        if (mSurfaceHolder == null) return;

        // The 30 ms sleep runs while the layout lock is held, so every other method synchronized
        // on mSurfaceHolder waits at least that long.
        synchronized (mSurfaceHolder) {
            try {
                Thread.sleep(30, 0);
            }   catch(Exception e) { }

            try {

                int offset, next_offset;
                switch (argNewScrMode) {
                    case SCR4:
                        // Each case first hides and deselects every slot and shows again only the
                        // slots it lays out, so no tile from the previous mode stays visible.
                        for (int i = 0; i < MAX_SCREEN_SIZE; i++) {
                            if (mView[i] == null) continue;
                            mView[i].mIsHidden = true;
                            mView[i].mIsSelected = false;
                        }

                        if (isNoChage == false) {
                            if (mScrMode == argNewScrMode) {
                                // offset keeps the focus in the same cell when the page turns.
                                offset = mFocusScrNo - mFirstScrNo;

                                // Page index of the current first slot, rounded up, then stepped.
                                // Example with MAX_CH 16: first slot 12 is page 3; stepping
                                // forward gives 4, which is past (16 - 1) / 4 = 3 and wraps to
                                // page 0.
                                next_offset = ((mFirstScrNo + 3) / 4);
                                if (argIsBackward) {
                                    next_offset++;
                                } else {
                                    next_offset--;
                                }

                                if (next_offset > (MAX_CH - 1) / 4) {
                                    next_offset = 0;
                                } else if (next_offset < 0) {
                                    next_offset = (MAX_CH - 1) / 4;
                                }

                                mFirstScrNo = next_offset * 4;

                                // The last page is pulled back to end on the last channel, so it
                                // can overlap the page before it. Example with MAX_CH 10: page 2
                                // would start at 8, so it starts at 6 and shows slots 6 to 9.
                                if (mFirstScrNo + 3 >= MAX_CH) {
                                    mFirstScrNo = MAX_CH - 1 - 3;
                                }

                                mFocusScrNo = mFirstScrNo + offset;
                                mView[mFocusScrNo].mIsSelected = true;

                            } else {
                                // Switching into SCR4 shows the page that holds the focused slot,
                                // so the focus stays visible; focus 6 gives first slot 4.
                                mFirstScrNo = (mFocusScrNo / 4) * 4;
                                if (mFirstScrNo + 3 >= MAX_CH) {
                                    mFirstScrNo = MAX_CH - 1 - 3;
                                }

                                mView[mFocusScrNo].mIsSelected = true;

                                if (mFirstScrNo < 0) mFirstScrNo = 0;
                            }
                        }

                        // Slots first to first+3 fill a 2 by 2 grid row by row, each half the view
                        // size; integer division drops any odd pixel at the right and bottom.
                        int count = mFirstScrNo;
                        int TotalWidth = getWidth();
                        int TotalHeight = getHeight();
                        int CellWidth = TotalWidth / 2;
                        int CellHeight = TotalHeight / 2;
                        int y = 0;
                        for(int j = 0; j < 2; j ++) {
                            int x = 0;

                            for (int i = 0; i < 2; i++) {
                                mView[count].mIsHidden = false;
                                mView[count].setX(x);
                                mView[count].setY(y);
                                mView[count].setWidth(CellWidth);
                                mView[count].setHeight(CellHeight);
                                x += CellWidth;
                                mView[count].printOutRight = true;
                                mView[count].printOutNoData = true;
                                count++;
                            }
                            y += CellHeight;
                        }

                        break;
                    case SCR6:
                        for (int i = 0; i < MAX_SCREEN_SIZE; i++) {
                            if (mView[i] == null) continue;
                            mView[i].mIsHidden = true;
                            mView[i].mIsSelected = false;
                        }

                        if (isNoChage == false) {
                            if (mScrMode == argNewScrMode) {
                                offset = mFocusScrNo - mFirstScrNo;

                                // Same paging as SCR4, with pages of six.
                                next_offset = ((mFirstScrNo + 5) / 6);
                                if (argIsBackward) {
                                    next_offset++;
                                } else {
                                    next_offset--;
                                }

                                if (next_offset > (MAX_CH - 1) / 6) {
                                    next_offset = 0;
                                } else if (next_offset < 0) {
                                    next_offset = (MAX_CH - 1) / 6;
                                }

                                mFirstScrNo = next_offset * 6;

                                if (mFirstScrNo + 5 >= MAX_CH) {
                                    mFirstScrNo = MAX_CH - 1 - 5;
                                }

                                if (mFirstScrNo < 0) mFirstScrNo = 0;

                                mFocusScrNo = mFirstScrNo + offset;
                                mView[mFocusScrNo].mIsSelected = true;

                            } else {
                                mFirstScrNo = (mFocusScrNo / 6) * 6;
                                if (mFirstScrNo + 5 >= MAX_CH) {
                                    mFirstScrNo = MAX_CH - 1 - 5;
                                }

                                if (mFirstScrNo < 0) mFirstScrNo = 0;
                                mView[mFocusScrNo].mIsSelected = true;
                            }
                        }

                        // A 3 by 3 grid where the first slot covers the top-left 2 by 2 block.
                        // With C and H a third of the width and height, the trace gives first at
                        // (0,0) sized 2C by 2H, first+1 at (2C,0), first+2 at (2C,H), and first+3
                        // to first+5 along the bottom row at y 2H.
                        count = mFirstScrNo;

                        TotalWidth = getWidth();
                        TotalHeight = getHeight();
                        CellWidth = TotalWidth / 3;
                        CellHeight = TotalHeight / 3;
                        int PresentWidth = 0;
                        int PresentHeight = 0;
                        y = 0;
                        for(int j = 0; j < 3; j ++) {
                            int x = 0;

                            for (int i = 0; i < 3; i++) {

                                if((j == 0) && (i == 0)) {
                                    PresentWidth = CellWidth * 2;
                                    PresentHeight = CellHeight * 2;
                                }
                                else {
                                    PresentWidth = CellWidth;
                                    PresentHeight = CellHeight;
                                }

                                // cells covered by the large view still advance the x position
                                if((j == 0) && (i == 2)) {
                                    x += PresentWidth;
                                    continue;
                                }
                                if((j == 1) && (i == 0)) {
                                    x += PresentWidth;
                                    continue;
                                }
                                if((j == 1) && (i == 1)) {
                                    x += PresentWidth;
                                    continue;
                                }

                                mView[count].mIsHidden = false;
                                mView[count].setX(x);
                                mView[count].setY(y);
                                mView[count].setWidth(PresentWidth);
                                mView[count].setHeight(PresentHeight);
                                x += PresentWidth;
                                mView[count].printOutRight = false;
                                mView[count].printOutNoData = true;
                                count++;
                            }
                            // The last cell of each row sets PresentHeight to one cell before any
                            // skip, so y advances one cell per row even after the large tile.
                            y += PresentHeight;
                        }
                        break;
                    // mIsViewing is cleared on every slot and set only on the slot shown, which is
                    // what lets onTouchEvent act on it.
                    case SCR1: {
                        for (int i = 0; i < MAX_SCREEN_SIZE; i++) {
                            if (mView[i] == null) continue;
                            mView[i].mIsHidden = true;
                            mView[i].mIsSelected = false;
                            mView[i].mIsViewing = false;
                        }

                        if (isNoChage == false) {
                            if (mScrMode == argNewScrMode) {
                                // Paging steps one channel at a time: forward from the last
                                // channel wraps to 0, and backward from 0 wraps to MAX_CH - 1.
                                if (argIsBackward) {
                                    mFirstScrNo++;
                                } else {
                                    mFirstScrNo--;
                                }

                                if (mFirstScrNo == MAX_CH) {
                                    mFirstScrNo = 0;
                                } else if (mFirstScrNo < 0) {
                                    mFirstScrNo = (MAX_CH - 1);
                                }

                                if (mFirstScrNo < 0) mFirstScrNo = 0;
                                mFocusScrNo = mFirstScrNo;
                                mView[mFocusScrNo].mIsSelected = true;
                            } else {
                                // Entering SCR1 shows the focused slot.
                                mFirstScrNo = mFocusScrNo;
                                mView[mFirstScrNo].mIsSelected = true;
                            }
                        }

                        int MainTotalWidth = getWidth();
                        int MainTotalHeight;


                        // Portrait full-screen gives a 16:9 tile centred vertically. Example: a
                        // 1080 by 1920 view gives height 607 at y 960 - 303 = 657.
                        if(mbPortFull) {
                            MainTotalHeight = MainTotalWidth * 9  / 16;
                        }else {
                            MainTotalHeight = getHeight();
                        }

                        int MainPoint_h = 0;

                        if(mbPortFull) {
                            MainPoint_h = getHeight() / 2 - MainTotalHeight / 2;
                        }

                        mView[mFirstScrNo].mIsHidden = false;
                        mView[mFirstScrNo].mIsViewing = true;
                        mView[mFirstScrNo].setX(0);
                        mView[mFirstScrNo].setY(MainPoint_h);
                        mView[mFirstScrNo].setWidth(MainTotalWidth);
                        mView[mFirstScrNo].setHeight(MainTotalHeight);
                        mView[mFirstScrNo].printOutRight = true;
                        mView[mFirstScrNo].printOutNoData = true;
                        break;
                    }
                    // Portrait list with one full-width 16:9 row per channel. mFirstScrNo does not
                    // choose which slots are laid out, only where the scroll starts after a
                    // switch.
                    case SCR2: {
                        for (int i = 0; i < MAX_SCREEN_SIZE; i++) {
                            if (mView[i] == null) continue;
                            mView[i].mIsHidden = true;
                            mView[i].mIsSelected = false;
                            mView[i].mIsViewing = false;
                        }

                        if (isNoChage == false) {
                            if (mScrMode == argNewScrMode) {
                                mView[mFocusScrNo].mIsSelected = true;
                            } else {
                                // Coming from SCR8 resets to the top. From other modes the start
                                // is the focused slot, pulled back so that four rows exist from
                                // it, and moved to the slot before the last if it would be the
                                // last.
                                if(mScrMode == lib_Scr_Mode.SCR8) {
                                    mFocusScrNo = 0;
                                    mFirstScrNo = 0;
                                }else {
                                    mFirstScrNo = mFocusScrNo;
                                    if (mFirstScrNo + 3 >= MAX_CH) {
                                        mFirstScrNo = MAX_CH - 1 - 3;
                                    }
                                }

                                int temp_FirstScr = mFirstScrNo + 1;

                                if (temp_FirstScr >= MAX_CH) {
                                    mFirstScrNo = MAX_CH - 1 - 1;
                                }

                                mView[mFocusScrNo].mIsSelected = true;

                                if (mFirstScrNo < 0) mFirstScrNo = 0;
                            }
                        }

                        // Example: width 1080 gives rows 607 pixels high, so slot i sits at y 607
                        // * i before onDrawFrame adds the scroll offset.
                        int TwoTotalWidth = getWidth();
                        int TwoCellWidth = TwoTotalWidth;
                        int TwoTotalHeight = TwoTotalWidth * 9  / 16;
                        int TwoCellHeight = TwoTotalHeight;

                        int m_tmp_h_pos = 0;
                        count = 0;
                        for (int i = 0; i < MAX_CH; i++) {

                            mView[count].mIsHidden = false;
                            mView[count].setX(0);
                            mView[count].setY(m_tmp_h_pos);
                            mView[count].setWidth(TwoCellWidth);
                            mView[count].setHeight(TwoCellHeight);
                            mView[count].printOutRight = true;
                            mView[count].printOutNoData = true;

                            m_tmp_h_pos += TwoCellHeight;
                            count++;
                        }

                        break;
                    }
                    // Two-column portrait list: channels from mFirstScrNo on, in half-width 16:9
                    // cells.
                    case SCR8: {
                        for (int i = 0; i < MAX_SCREEN_SIZE; i++) {
                            if (mView[i] == null) continue;
                            mView[i].mIsHidden = true;
                            mView[i].mIsSelected = false;
                        }

                        if (isNoChage == false) {
                            if (mScrMode == argNewScrMode) {

                                mView[mFocusScrNo].mIsSelected = true;
                            } else {
                                // Switching in resets the list to the top and the focus to slot 0,
                                // except from SCR1, where the shown slot keeps the focus.
                                if (mScrMode != lib_Scr_Mode.SCR1) {
                                    mFocusScrNo = 0;
                                }

                                mFirstScrNo = 0;

                                mView[mFocusScrNo].mIsSelected = true;

                                if (mFirstScrNo < 0) mFirstScrNo = 0;
                            }
                        }

                        count = mFirstScrNo;

                        TotalWidth = getWidth();
                        CellWidth = TotalWidth / 2;
                        CellHeight = CellWidth * 9 / 16;


                        int TwoPointX = 0;
                        int TwoPointY = 0;

                        // The row count rounds up so that an odd last channel gets its own row,
                        // and the inner break stops at MAX_CH. Example: width 1080 gives 540 by
                        // 303 cells, and 9 channels give 5 rows.
                        int multiple = MAX_CH / 2;
                        if (MAX_CH % 2 == 1)
                            multiple += 1;

                        for (int i = 0; i < multiple; i++) {
                            TwoPointX = 0;
                            for (int j = 0; j < 2; j++) {
                                if (count >= MAX_CH) break;
                                mView[count].mIsHidden = false;
                                mView[count].setX(TwoPointX);
                                mView[count].setY(TwoPointY);
                                mView[count].setWidth(CellWidth);
                                mView[count].setHeight(CellHeight);
                                mView[count].printOutRight = true;
                                mView[count].printOutNoData = true;

                                count++;
                                TwoPointX += CellWidth;
                            }
                            TwoPointY += CellHeight;
                        }

                        break;
                    }
                    // SCR9 bounds its pages by MAX_SCREEN_SIZE instead of MAX_CH, so with 8
                    // channels the nine slots 0 to 8 form the only page.
                    case SCR9: {
                        for (int i = 0; i < MAX_SCREEN_SIZE; i++) {
                            if (mView[i] == null) continue;
                            mView[i].mIsHidden = true;
                            mView[i].mIsSelected = false;
                        }

                        if (isNoChage == false) {
                            if (mScrMode == argNewScrMode) {
                                offset = mFocusScrNo - mFirstScrNo;
                                next_offset = ((mFirstScrNo + 8) / 9);
                                if (argIsBackward) {
                                    next_offset++;
                                } else {
                                    next_offset--;
                                }

                                if (next_offset > (MAX_SCREEN_SIZE - 1) / 9) {
                                    next_offset = 0;
                                } else if (next_offset < 0) {
                                    next_offset = (MAX_SCREEN_SIZE - 1) / 9;
                                }

                                mFirstScrNo = next_offset * 9;

                                if (mFirstScrNo + 8 >= MAX_SCREEN_SIZE) {
                                    mFirstScrNo = MAX_SCREEN_SIZE - 1 - 8;
                                }

                                if (mFirstScrNo < 0) mFirstScrNo = 0;

                                mFocusScrNo = mFirstScrNo + offset;
                                mView[mFocusScrNo].mIsSelected = true;


                            } else {
                                mFirstScrNo = (mFocusScrNo / 9) * 9;
                                if (mFirstScrNo + 8 >= MAX_SCREEN_SIZE) {
                                    mFirstScrNo = MAX_SCREEN_SIZE - 1 - 8;
                                }

                                if (mFirstScrNo < 0) mFirstScrNo = 0;
                                mView[mFocusScrNo].mIsSelected = true;
                            }
                        }

                        count = mFirstScrNo;

                        TotalWidth = getWidth();
                        TotalHeight = getHeight();
                        CellWidth = TotalWidth / 3;
                        CellHeight = TotalHeight / 3;
                        int NinePointX = 0;
                        int NinePointY = 0;

                        for (int j = 0; j < 3; j++) {
                            NinePointX = 0;
                            for (int i = 0; i < 3; i++) {
                                mView[count].mIsHidden = false;
                                mView[count].setX(NinePointX);
                                mView[count].setY(NinePointY);
                                mView[count].setWidth(CellWidth);
                                mView[count].setHeight(CellHeight);
                                NinePointX += CellWidth;
                                mView[count].printOutRight = false;
                                mView[count].printOutNoData = true;
                                count++;
                            }
                            NinePointY += CellHeight;
                        }
                        break;
                    }
                    // A 4 by 4 grid whose top half holds two 2 by 2 tiles, first and first+1, side
                    // by side, with eight single cells, first+2 to first+9, in the bottom two
                    // rows.
                    case SCR10: {
                        for (int i = 0; i < MAX_SCREEN_SIZE; i++) {
                            if (mView[i] == null) continue;
                            mView[i].mIsHidden = true;
                            mView[i].mIsSelected = false;
                        }

                        if (isNoChage == false) {
                            if (mScrMode == argNewScrMode) {
                                offset = mFocusScrNo - mFirstScrNo;
                                next_offset = ((mFirstScrNo + 9) / 10);
                                if (argIsBackward) {
                                    next_offset++;
                                } else {
                                    next_offset--;
                                }

                                if (next_offset > (MAX_CH - 1) / 10) {
                                    next_offset = 0;
                                } else if (next_offset < 0) {
                                    next_offset = (MAX_CH - 1) / 10;
                                }

                                mFirstScrNo = next_offset * 10;

                                if (mFirstScrNo + 9 >= MAX_CH) {
                                    mFirstScrNo = MAX_CH - 1 - 9;
                                }

                                if (mFirstScrNo < 0) mFirstScrNo = 0;

                                mFocusScrNo = mFirstScrNo + offset;
                                mView[mFocusScrNo].mIsSelected = true;


                            } else {
                                mFirstScrNo = (mFocusScrNo / 10) * 10;
                                if (mFirstScrNo + 9 >= MAX_CH) {
                                    mFirstScrNo = MAX_CH - 1 - 9;
                                }

                                if (mFirstScrNo < 0) mFirstScrNo = 0;
                                mView[mFocusScrNo].mIsSelected = true;
                            }
                        }

                        count = mFirstScrNo;

                        TotalWidth = getWidth();
                        TotalHeight = getHeight();
                        CellWidth = TotalWidth / 4;
                        CellHeight = TotalHeight / 4;
                        int TenPointX = 0;
                        int TenPointY = 0;
                        int TenPresentWidth = 0;
                        int TenPresentHeight = 0;

                        for (int j = 0; j < 4; j++) {
                            TenPointX = 0;
                            for (int i = 0; i < 4; i++) {

                                if((j == 0) && (i == 0)) {
                                    TenPresentWidth = CellWidth * 2;
                                    TenPresentHeight = CellHeight * 2;
                                }
                                else if((j == 0) && (i == 1)) {
                                    TenPresentWidth = CellWidth * 2;
                                    TenPresentHeight = CellHeight * 2;
                                }
                                else {
                                    TenPresentWidth = CellWidth;
                                    TenPresentHeight = CellHeight;
                                }

                                // The skipped cells lie under the two large tiles, so x needs no
                                // advance. The last column of each row sets the height to one
                                // cell, so rows 0 and 1 each move y by one cell and the small rows
                                // start at 2H.
                                if((j == 0) && (i == 2))
                                    continue;
                                if((j == 0) && (i == 3))
                                    continue;
                                if((j == 1) && (i == 0))
                                    continue;
                                if((j == 1) && (i == 1))
                                    continue;
                                if((j == 1) && (i == 2))
                                    continue;
                                if((j == 1) && (i == 3))
                                    continue;

                                mView[count].mIsHidden = false;
                                mView[count].setX(TenPointX);
                                mView[count].setY(TenPointY);
                                mView[count].setWidth(TenPresentWidth);
                                mView[count].setHeight(TenPresentHeight);
                                TenPointX += TenPresentWidth;
                                mView[count].printOutRight = false;
                                mView[count].printOutNoData = false;
                                count++;
                            }
                            TenPointY += TenPresentHeight;
                        }
                        break;
                    }
                    // A 4 by 4 grid with a 2 by 2 centre tile for the first slot and twelve single
                    // cells around it, numbered from first+1 row by row.
                    case SCR13: {
                        for (int i = 0; i < MAX_SCREEN_SIZE; i++) {
                            if (mView[i] == null) continue;
                            mView[i].mIsHidden = true;
                            mView[i].mIsSelected = false;
                        }

                        if (isNoChage == false) {
                            if (mScrMode == argNewScrMode) {
                                int nMod = 12;
                                offset = mFocusScrNo - mFirstScrNo;
                                next_offset = ((mFirstScrNo + nMod) / (nMod + 1));
                                if (argIsBackward) {
                                    next_offset++;
                                } else {
                                    next_offset--;
                                }

                                if (next_offset > (MAX_CH - 1) / (nMod + 1)) {
                                    next_offset = 0;
                                } else if (next_offset < 0) {
                                    next_offset = (MAX_CH - 1) / (nMod + 1);
                                }

                                mFirstScrNo = next_offset * (nMod + 1);

                                if (mFirstScrNo + nMod >= MAX_CH) {
                                    mFirstScrNo = MAX_CH - 1 - nMod;
                                }

                                if (mFirstScrNo < 0) mFirstScrNo = 0;

                                mFocusScrNo = mFirstScrNo + offset;
                                mView[mFocusScrNo].mIsSelected = true;


                            } else {
                                int nMod = 12;
                                mFirstScrNo = (mFocusScrNo / (nMod + 1)) * (nMod + 1);
                                if (mFirstScrNo + nMod >= MAX_CH) {
                                    mFirstScrNo = MAX_CH - 1 - nMod;
                                }

                                if (mFirstScrNo < 0) mFirstScrNo = 0;
                                mView[mFocusScrNo].mIsSelected = true;
                            }
                        }

                        // The surrounding cells start at first+1; count switches to the first slot
                        // for the centre cell and is restored afterwards.
                        count = mFirstScrNo + 1;

                        int final_count = 0;

                        TotalWidth = getWidth();
                        TotalHeight = getHeight();
                        CellWidth = TotalWidth / 4;
                        CellHeight = TotalHeight / 4;
                        int ThirtePointX = 0;
                        int ThirtePointY = 0;
                        int ThirtePresentWidth = 0;
                        int ThirtePresentHeight = 0;

                        for (int j = 0; j < 4; j++) {
                            ThirtePointX = 0;
                            for (int i = 0; i < 4; i++) {

                                // the first screen takes the large center cell, the others run around it
                                if((j == 1) && (i == 1)) {
                                    ThirtePresentWidth = CellWidth * 2;
                                    ThirtePresentHeight = CellHeight * 2;
                                    // final_count saves the next surrounding number while count
                                    // points at the first slot.
                                    final_count = count;
                                    count = mFirstScrNo;
                                }   else {
                                    ThirtePresentWidth = CellWidth;
                                    ThirtePresentHeight = CellHeight;
                                }

                                // The right half of the centre tile needs no x advance, because
                                // the centre tile already moved x by two cells; the row below must
                                // step over both of those cells.
                                if((j == 1) && (i == 2)) {
                                    continue;
                                }else if((j == 2) && (i == 1)) {
                                    ThirtePointX += ThirtePresentWidth;
                                    continue;
                                }  else if((j == 2) && (i == 2)) {
                                    ThirtePointX += ThirtePresentWidth;
                                    continue;
                                }

                                mView[count].mIsHidden = false;
                                mView[count].setX(ThirtePointX);
                                mView[count].setY(ThirtePointY);
                                mView[count].setWidth(ThirtePresentWidth);
                                mView[count].setHeight(ThirtePresentHeight);
                                ThirtePointX += ThirtePresentWidth;
                                mView[count].printOutRight = false;
                                mView[count].printOutNoData = false;

                                if((j == 1) && (i == 1)) {
                                    // Together with the increment below, this returns count to the
                                    // saved value. Traced: row 0 gets first+1 to first+4; row 1
                                    // gets first+5, the centre first, then first+6; row 2 gets
                                    // first+7 and first+8; row 3 gets first+9 to first+12.
                                    count = final_count - 1;
                                }

                                count++;

                                Log.d(DEBUG_TAG, "[SCREEN NO]< " + count + " > X : " + ThirtePointX + " Y : " + ThirtePointY );
                            }
                            ThirtePointY += ThirtePresentHeight;
                        }
                        break;
                    }
                    // Sixteen equal cells, in pages of sixteen.
                    case SCR16: {
                        for (int i = 0; i < MAX_SCREEN_SIZE; i++) {
                            if (mView[i] == null) continue;
                            mView[i].mIsHidden = true;
                            mView[i].mIsSelected = false;
                        }

                        if (isNoChage == false) {
                            if (mScrMode == argNewScrMode) {
                                int nMod = 15;
                                offset = mFocusScrNo - mFirstScrNo;
                                next_offset = ((mFirstScrNo + nMod) / (nMod + 1));
                                if (argIsBackward) {
                                    next_offset++;
                                } else {
                                    next_offset--;
                                }

                                if (next_offset > (MAX_CH - 1) / (nMod + 1)) {
                                    next_offset = 0;
                                } else if (next_offset < 0) {
                                    next_offset = (MAX_CH - 1) / (nMod + 1);

                                }

                                mFirstScrNo = next_offset * (nMod + 1);

                                if (mFirstScrNo + nMod >= MAX_CH) {
                                    mFirstScrNo = MAX_CH - 1 - nMod;
                                }

                                if (mFirstScrNo < 0) mFirstScrNo = 0;

                                mFocusScrNo = mFirstScrNo + offset;

                                mView[mFocusScrNo].mIsSelected = true;


                            } else {
                                int nMod = 15;
                                mFirstScrNo = (mFocusScrNo / (nMod + 1)) * (nMod + 1);
                                if (mFirstScrNo + nMod >= MAX_CH) {
                                    mFirstScrNo = MAX_CH - 1 - nMod;
                                }

                                if (mFirstScrNo < 0) mFirstScrNo = 0;
                                mView[mFocusScrNo].mIsSelected = true;
                            }
                        }

                        count = mFirstScrNo;

                        TotalWidth = getWidth();
                        TotalHeight = getHeight();
                        CellWidth = TotalWidth / 4;
                        CellHeight = TotalHeight / 4;
                        int SixPointX = 0;
                        int SixPointY = 0;

                        for (int j = 0; j < 4; j++) {
                            SixPointX = 0;
                            for (int i = 0; i < 4; i++) {

                                mView[count].mIsHidden = false;
                                mView[count].setX(SixPointX);
                                mView[count].setY(SixPointY);
                                mView[count].setWidth(CellWidth);
                                mView[count].setHeight(CellHeight);
                                SixPointX += CellWidth;
                                mView[count].printOutRight = false;
                                mView[count].printOutNoData = false;
                                count++;
                            }
                            SixPointY += CellHeight;
                        }
                        break;
                    }
                    default:
                        break;
                }

                // The previous mode is kept for the SCR1 test, and mScrMode is replaced first so
                // that checkViewArea and tot_view_height see the new mode. An exception in the
                // layout switch above is swallowed by the catch and skips this, so mScrMode keeps
                // its old value.
                lib_Scr_Mode prevMode = mScrMode;
                mScrMode = argNewScrMode;
                // The portrait lists then pick a scroll offset. Coming from SCR1 restores the
                // previous scroll distance viewStartPoint; otherwise mFirstScrNo times one row
                // height is scrolled off the top.
                if(mbPortFull  && ((argNewScrMode == lib_Scr_Mode.SCR2) ||  (argNewScrMode == lib_Scr_Mode.SCR8))) {

                    if(prevMode == lib_Scr_Mode.SCR1) {
                        posY = viewStartPoint * -1;
                        checkViewArea();
                    }else {
                        int dest = 0;
                        if (argNewScrMode == lib_Scr_Mode.SCR2) {
                            // Example: SCR2 at width 1080 with mFirstScrNo 3 gives dest 607 and
                            // posY -1821. surfaceTrans clamps that value before drawing, and
                            // checkViewArea uses it to mark the visible rows.
                            dest = (int) (getWidth() * 9 / 16);
                        } else {
                            dest = (int) ((getWidth() / 2) * 9 / 16);
                        }
                        posY = mFirstScrNo * dest * -1;
                        checkViewArea();
                    }
                 }

            }catch(Throwable e)
            {

            }
        }
    }

    /**
     * Clears every selection first, so a tap that hits no slot leaves mFocusScrNo unchanged with
     * nothing selected. In portrait mode the tap y is shifted by viewStartPoint into list
     * coordinates and slots failing IsVerticalShowView are passed over; otherwise hidden slots are
     * passed over. The first match in index order wins.
     */
    public void changeFocus(int x, int y) {
        for (int i = 0; i < MAX_CH; i++) {
            if (mView[i] == null) continue;
            mView[i].mIsSelected = false;
        }

        if(mbPortFull ) {
            for (int i = 0; i < MAX_CH; i++) {
                if (mView[i] == null) continue;
                if (mView[i].hitTestVert(x, y + viewStartPoint)) {
                    if(mView[i].IsVerticalShowView() == false) continue;
                    mFocusScrNo = i;
                    mView[i].mIsSelected = true;
                    break;
                }
            }
        }else {
            for (int i = 0; i < MAX_CH; i++) {

                if (mView[i] == null) continue;
                if (mView[i].hitTest(x, y)) {
                    if (mView[i].mIsHidden) continue;
                    mFocusScrNo = i;
                    mView[i].mIsSelected = true;
                    break;
                }
            }
        }
    }

    /**
     * Same search as changeFocus without touching selection; returns the slot index, or -1 when
     * nothing matches.
     */
    public int hitTestView(int x, int y) {

        if(mbPortFull ) {
            for (int i = 0; i < MAX_CH; i++) {
                if (mView[i] == null) continue;
                if (mView[i].hitTestVert(x, y + viewStartPoint)) {
                    if(mView[i].IsVerticalShowView() == false) continue;
                    Log.d(DEBUG_TAG, "========[hitTestView_m_view [" + i + "]==========");
                    return i;
                }
            }
        }else {
            for (int i = 0; i < MAX_CH; i++) {

                if (mView[i] == null) continue;
                if (mView[i].hitTest(x, y)) {
                    if (mView[i].mIsHidden) continue;
                    return i;
                }
            }
        }

        Log.d(DEBUG_TAG, "========[hitTestView_m_view [" + -1 + "]==========");

        return -1;
    }

    /**
     * True in the bottom tenth of the view height, edges excluded, and x is not used. Example:
     * height 1000 accepts y 901 to 999.
     */
    public Boolean hitTestPlayControl(int x, int y){
        int height = getHeight();
        if((0.9) * height < y &&  y < height) return true;
        else    return false;

    }

    /**
     * Top tenth of the height, edges excluded: with height 1000, y 1 to 99.
     */
    public Boolean hitTestFullmodeTopbar(int x, int y){
        int height = getHeight();
        if((0.1) * height > y &&  y > 0) return true;
        else                             return false;

    }

    /**
     * Left tenth of the width, edges excluded; y is not used.
     */
    public Boolean hitLeftSwipTest(int x, int y){
        int width = getWidth();
        if((0.1) * width > x && x > 0) return true;
        else                           return false;
    }

    /**
     * Right tenth of the width, edges excluded; y is not used.
     */
    public Boolean hitRightSwipTest(int x, int y){
        int width = getWidth();
        if((0.9) * width < x && x < width) return true;
        else                               return false;
    }

    /**
     * Linear search by channel ID. An unknown ID returns slot 0, so callers then act on the first
     * slot.
     */
    public int findView(int argPos) {
        for (int i = 0; i < MAX_CH; i++) {
            if (mView[i] == null) continue;
            if (argPos == mView[i].getID()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Gives every slot a null image under the layout lock.
     */
    public void clearScr() {
        synchronized (mSurfaceHolder) {
            for (int i = 0; i < MAX_CH; i++) {
                if (mView[i] == null) continue;
                mView[i].putImage(null);
            }
        }
    }

    /**
     * Resets titles only on shown slots, and does so without the layout lock.
     */
    public void clearScrText() {
        for (int i = 0; i < MAX_CH; i++) {
            if (mView[i] == null) continue;
            if(mView[i].mIsHidden == false ) {
                mView[i].initTitle();
            }
        }

    }

    /**
     * Keeps the focused slot's image when argIsSaveFocus is true.
     */
    public void clearScr(boolean argIsSaveFocus) {
        synchronized (mSurfaceHolder) {
            for (int i = 0; i < MAX_CH; i++) {
                if (i == mFocusScrNo && argIsSaveFocus)
                    continue;

                if (mView[i] == null) continue;
                mView[i].putImage(null);
            }
        }
    }

    /**
     * argPos is a slot index here.
     */
    public void clearScr(int argPos) {
        synchronized (mSurfaceHolder) {
            mView[argPos].putImage(null);
        }
    }

    /**
     * argPos is a channel ID, resolved to its slot through findView; a hidden slot drops the
     * image.
     */
    public void putImage(int argPos, Bitmap argBitmap) {
        synchronized (mSurfaceHolder) {
            if (!mView[findView(argPos)].mIsHidden) {
                mView[findView(argPos)].putImage(argBitmap);
            }
        }
    }

    /**
     * Same lookup and hidden check as putImage, for the timestamp and the two text lists.
     */
    public void putImageTimestamp(int argPos, long TimeStamp, String[] Plate_list, String[] Acc_rate_list) {
        synchronized (mSurfaceHolder) {
            if (!mView[findView(argPos)].mIsHidden) {
                mView[findView(argPos)].putImageTimestamp(TimeStamp, Plate_list, Acc_rate_list);
            }
        }
    }

    /**
     * An out-of-memory error while setting the text is printed and a garbage collection requested,
     * instead of ending the caller.
     */
    public void setRightBottomText(int argPos, String argTxt) {

        try {
            mView[findView(argPos)].setRightBottomText(argTxt);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        }
    }

    /**
     * Returns the channel ID of the focused slot, not its index.
     */
    public int getFocusChannel() {
        return mView[mFocusScrNo].getID();
    }

    /**
     * Skips the per-slot update when the value is unchanged.
     */
    public void setOSDEnable(Boolean argIsEnableOSD) {
        if (mEnableOSD == argIsEnableOSD) return;

        mEnableOSD = argIsEnableOSD;

        for (int i = 0; i < MAX_CH; i++) {
            if (mView[i] == null) continue;
            mView[i].enableOSD(argIsEnableOSD);
        }
    }


    public void putNoData(int argPos, boolean noData) {

        if (mView[argPos] == null)
            return;
        if (mView[findView(argPos)].mIsHidden == false)
            mView[argPos].putNoData(noData);
    }

    public void setOrg_ratio(Boolean b) {
        for (int i = 0; i < MAX_CH; i++) {
            if (mView[i] == null) continue;
            mView[i].setOrigin_Ratio(b);
        }
    }

    /**
     * Any throwable yields null instead of propagating.
     */
    public Bitmap getCurrentImage() {
        try {
            return mView[mFocusScrNo].getCurrentImage();
        } catch (Throwable e) {
            return null;
        }
    }

    public String getCurrentTitle() {
        try {
            return mView[mFocusScrNo].getCurrentTitle();
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * True once a pinch has zoomed past 1.
     */
    public Boolean isZooming() {
        try {
            if (scaleFactor > 1f) return true;
            return false;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Reorders slots so that slot i holds channel ID i, a selection sort over IDs in which the
     * last slot needs no search. Example: IDs [2, 0, 1] become [0, 2, 1] after i = 0 and [0, 1, 2]
     * after i = 1. Each ID from 0 to MAX_CH - 2 must sit at or after slot i when its turn comes.
     */
    protected void restoreView() {
        int i, j;
        for (i = 0; i < MAX_CH - 1; i++) {
            for (j = i; j < MAX_CH; j++) {
                if (mView[j].getID() == i)
                    break;
            }
            // The focus follows the selected view to its new slot.
            if (mView[j].mIsSelected == true) {
                mFocusScrNo = i;
            }
            ScrView dist = mView[i];
            mView[i] = mView[j];
            mView[j] = dist;
        }

        // Passing the current mode with isNoChage true relays out without paging.
        setScrMode(mScrMode, true, true);
        // Selection is set again because the relayout deselects every slot.
        mView[mFocusScrNo].mIsSelected = true;
    }

    /**
     * Clamps the scroll to the list: posY ends between -(tot_view_height - getHeight) and 0, or at
     * 0 when the list is shorter than the view, and posX is reset to 0. Example: 16 SCR2 rows of
     * 607 make 9712 pixels, so in a 1920 view a posY of -8000 becomes -7792.
     */
    public void surfaceTrans(){

        int height = 0;
        int adjust_y = (int) posY;

        if(posY > 0) {
            posY = 0;
            adjust_y = 0;

        }

        if(posY < 0) {
            height = tot_view_height();

            if((int)Math.abs(posY) > height - getHeight()) {

                adjust_y = Math.max(0, tot_view_height() - getHeight()) * -1 ;

            }
        }

        posX = 0;
        posY = adjust_y;

    }

    /**
     * Marks slots whose rows reach into the window, from the scroll distance to that plus the view
     * height and one extra row, as viewing and shown, and marks all others hidden, then stores the
     * distance in viewStartPoint. Each row's bottom edge is tested, and SCR8 puts two slots in a
     * row.
     */
    public void checkViewArea(){

        // The scroll distance is read from posY without changing posY.
        int adjust_y = Math.abs((int) posY);
        int onePageHeight = mView[0].getHeight();

        if(posY > 0) {
            adjust_y = 0;
        }


        if(adjust_y > (tot_view_height() - getHeight())) {

            adjust_y = (tot_view_height() - getHeight());

        }

        int sum_adjust_y = adjust_y + getHeight();

        // A zero row height, as before the first layout, leaves every flag and viewStartPoint
        // alone.
        if(onePageHeight != 0) {

            for (int i = 0; i < MAX_CH; i++) {
                int point = 0;
                if (mScrMode == lib_Scr_Mode.SCR8) {
                    point = (i/2) * onePageHeight;
                }else if(mScrMode == lib_Scr_Mode.SCR1){
                    point = i * onePageHeight;
                }else {
                    point = i * onePageHeight;
                }
                point += onePageHeight;

                if(point <= 0) {
                    mView[i].mIsViewing =true;
                }else{

                    // Example: SCR2 rows of 607, a 1920 view and posY -1000 give the window 1000
                    // to 3527. Slot 0 (bottom 607) is hidden, slots 1 to 4 are shown, and slot 5
                    // (bottom 3642) is hidden.
                    if((point >= adjust_y) && (point <= sum_adjust_y + onePageHeight)) {
                        mView[i].mIsViewing =true;
                        mView[i].mIsHidden = false;
                    }else {
                        mView[i].mIsViewing =false;
                        mView[i].mIsHidden = true;
                    }
                }
            }
            viewStartPoint = adjust_y;
        }

    }

    /**
     * Total list height, row height times row count: MAX_CH rows in SCR2, half of MAX_CH rounded
     * up in SCR8, and 0 in every other mode or without slot 0. Example: 9 channels in SCR8 with
     * 303-pixel rows give 5 * 303 = 1515.
     */
    private int tot_view_height(){

        int count = 0;
        int tot_height = 0;
        if(mView[0] != null) {
            if (mScrMode == lib_Scr_Mode.SCR2) {
                count = MAX_CH;
                tot_height = mView[0].getHeight();
            } else if (mScrMode == lib_Scr_Mode.SCR8) {
                count = (MAX_CH + 1)/ 2;
                tot_height = mView[0].getHeight();
            }
        }else{
            return 0;
        }
        return count * tot_height;
    }

    /**
     * Always consumes the event. Touch coordinates are divided by scaleFactor on the way in, and
     * outside portrait mode ACTION_MOVE multiplies the deltas back.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Nothing happens while the focused slot's mIsViewing is false; in this class only the
        // SCR1 layout and checkViewArea set it true.
        if(mView[mFocusScrNo].mIsViewing == false ) return true;

        final int action = ev.getAction();
        try {

            // The detector sees each event first, so onScale updates zoom before the drag handling
            // below reads isInProgress.
            scaleDetector.onTouchEvent(ev);

            final float x ;
            final float y ;
            final int pointerIndex;
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    x = ev.getX() / scaleFactor;
                    y = ev.getY() / scaleFactor;
                    lastTouchX = x;
                    lastTouchY = y;
                    activePointerId = ev.getPointerId(0);

                    // The scroll start is recorded for the distance test in ACTION_UP.
                    if(mbPortFull  && ((mScrMode == lib_Scr_Mode.SCR2) ||  (mScrMode == lib_Scr_Mode.SCR8))) {
                        prevY = (int)posY;
                        mbScrolling = true;
                    }

                    break;
                }

                case MotionEvent.ACTION_MOVE: {

                    pointerIndex = ev.findPointerIndex(activePointerId);
                    final float pointX = ev.getX(pointerIndex) / scaleFactor;
                    final float pointY = ev.getY(pointerIndex) / scaleFactor;
                    // Dragging is ignored while a pinch is in progress, so the two gestures do not
                    // both move the content.
                    if ( !scaleDetector.isInProgress()) {
                        final float dx = pointX - lastTouchX;
                        final float dy = pointY - lastTouchY;
                        synchronized (this) {
                            // The portrait lists take the raw delta as scroll and leave clamping
                            // to surfaceTrans. Zoom pans by the delta scaled back to screen pixels
                            // and clamps right here. Example: a 1000-wide surface at scale 2 keeps
                            // posX within -1000..0.
                            if(mbPortFull) {
                                posX += dx;
                                posY += dy;
                            }else{
                                posX += dx * scaleFactor;
                                posY += dy * scaleFactor;
                                if (posX > 0) posX = 0;
                                if (posY > 0) posY = 0;
                                if (posX + mSurfaceWidth * scaleFactor < mSurfaceWidth)
                                    posX = mSurfaceWidth - mSurfaceWidth * scaleFactor;
                                if (posY + mSurfaceHeight * scaleFactor < mSurfaceHeight)
                                    posY = mSurfaceHeight - mSurfaceHeight * scaleFactor;
                            }
                        }

                       // postInvalidate queues a redraw of the view.
                       postInvalidate();
                    }
                    // The last position is updated even during a pinch, so the next drag starts
                    // from where the fingers are, without a jump.
                    lastTouchX = pointX;
                    lastTouchY = pointY;

                    if(mbPortFull  && ((mScrMode == lib_Scr_Mode.SCR2) ||  (mScrMode == lib_Scr_Mode.SCR8))) {
                        // Visible rows are recomputed on every move, so rows entering the window
                        // are shown during the drag.
                        checkViewArea();
                        mbScrolling = true;
                    }

                    break;
                }

                case MotionEvent.ACTION_UP: {
                    activePointerId = INVALID_POINTER_ID;
                    if(mbPortFull  && ((mScrMode == lib_Scr_Mode.SCR2) ||  (mScrMode == lib_Scr_Mode.SCR8))) {

                        int prev_y = (int) prevY;
                        int cur_y = (int) posY;

                        // The released position is clamped to the list range and compared with the
                        // press position; a change of more than 10 pixels posts
                        // MSG_RECV_SCROLL_FINSH to Act_Monitor's handler. Example: a press at -600
                        // and a release at -615 move 15 pixels and send the message.
                        if(cur_y > 0) cur_y = 0;
                        else if(cur_y < (tot_view_height() - getHeight()) * -1) cur_y = (tot_view_height() - getHeight()) * -1;

                        if(Math.abs(prev_y - cur_y) > 10) {

                            Message msg = Message.obtain();
                            msg.what = Act_Monitor.MSG_RECV_SCROLL_FINSH;
                            Act_Monitor.getHandler().sendMessage(msg);

                        }
                        mbScrolling = false;
                    }
                    break;

                }

                case MotionEvent.ACTION_CANCEL: {
                    activePointerId = INVALID_POINTER_ID;
                    break;
                }

                case MotionEvent.ACTION_POINTER_UP: {
                    // Pointer index taken from the action bits. If the lifted finger was the
                    // tracked one, the other of the first two pointers takes over, and the last
                    // position is reset to it so panning does not jump.
                    final int upPointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                            >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = ev.getPointerId(upPointerIndex);
                    if (pointerId == activePointerId) {
                        final int newPointerIndex = upPointerIndex == 0 ? 1 : 0;
                        lastTouchX = ev.getX(newPointerIndex) / scaleFactor;
                        lastTouchY = ev.getY(newPointerIndex) / scaleFactor;
                        activePointerId = ev.getPointerId(newPointerIndex);
                    }

                    if(mbPortFull  && ((mScrMode == lib_Scr_Mode.SCR2) ||  (mScrMode == lib_Scr_Mode.SCR8))) {
                        mbScrolling = false;
                    }
                    break;
                }
            }
        }catch(Exception ignore)
        {

        }

        return true;
    }

    /**
     * The empty synchronized block only waits for any layout or image update that holds
     * mSurfaceHolder.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (mSurfaceHolder) {

        }

    }

    /**
     * Pinch handling driven by scaleDetector; it keeps the content point under the pinch focus
     * fixed while the scale changes.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Reset for each gesture so that the first onScale takes the current values as the
            // previous ones.
            lastFocusX = -1f;
            lastFocusY = -1f;
            lastScaleFactor = -1f;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            synchronized (MultiScrView.this) {
                scaleFactor *= detector.getScaleFactor();
                // Clamped to 1..5, so pinching in below 1 stops at the unzoomed view.
                scaleFactor = Math.max(1f,
                        Math.min(scaleFactor, 5.0f));
                focusX = detector.getFocusX();
                focusY = detector.getFocusY();

                if (lastFocusX == -1f) lastFocusX = focusX;
                if (lastFocusY == -1f) lastFocusY = focusY;
                if (lastScaleFactor == -1f) lastScaleFactor = scaleFactor;

                // ax and ay are the fraction of the scaled content under the focus at the previous
                // scale, and posX and posY move so that the same fraction stays under the focus.
                // Example: a 1000-wide surface with posX 0, focus 500 and scale going from 1 to 2
                // gives ax 0.5 and posX 500 - 0.5 * 2000 = -500. On a gesture's first call the
                // previous scale equals the new one, so the pan stays put.
                final float ax = (-posX + focusX) / (mSurfaceWidth * lastScaleFactor);
                final float ay = (-posY + focusY) / (mSurfaceHeight * lastScaleFactor);
                posX = focusX - ax * (mSurfaceWidth * scaleFactor);
                posY = focusY - ay * (mSurfaceHeight * scaleFactor);

                // Same clamp as the drag path, keeping the zoomed content over the whole surface.
                if (posX > 0) posX = 0;
                if (posY > 0) posY = 0;
                if (posX + mSurfaceWidth * scaleFactor < mSurfaceWidth)
                    posX = mSurfaceWidth - mSurfaceWidth * scaleFactor;
                if (posY + mSurfaceHeight * scaleFactor < mSurfaceHeight)
                    posY = mSurfaceHeight - mSurfaceHeight * scaleFactor;


            }
            // Stored after the lock for the next callback's fraction.
            lastFocusX = focusX;
            lastFocusY = focusY;
            lastScaleFactor = scaleFactor;
            // Requests a redraw; the GL frame reads the new scale and pan when it next renders.
            invalidate();
            return true;
        }
    }

    /**
     * Last pinch focus in view pixels; drawCurrentImage scales its canvas around it.
     */
    private float focusX;
    private float focusY;

    /**
     * Schedules the frame task on timer with no delay and a 30 ms period. Each pass lets every
     * slot with mbDataReady prepare its frame through doDraw with no canvas, and asks for a GL
     * render only if at least one slot did.
     */
    private void TimerMethod() {
        mTimer = new TimerTask() {
            @Override
            public void run() {

                try {
                    if(isRunningDraw && mbDrawFlag) {
                        // Cleared for the duration of the pass, so a tick that starts while a pass
                        // is still running skips its own.
                        mbDrawFlag = false;
                        boolean bDrawed = false;
                        for(int i = 0; i < MAX_CH; i ++) {
                            if( mView[i] != null && mView[i].mbDataReady ) {
                                mView[i].doDraw(null, null, 1);
                                bDrawed = true;
                            }
                        }
                        if( bDrawed ) requestRender();

                        mbDrawFlag = true;
                    }
                }catch (Exception e) {
                    // An exception ends this pass, and a garbage collection is requested.
                    System.gc();
                }
            }
        };
        timer.schedule(mTimer, 0, 30); // 30ms 간격
    }

    /**
     * Cancels the frame task but keeps timer itself; a second call finds mTimer null and only sets
     * it to null again.
     */
    public void stopTimer() {
        if(mTimer != null) {
            mTimer.cancel();
        }
        mTimer = null;
    }

    /**
     * ch is a slot index, and absent slots are ignored.
     */
    public void setStretchImageFlag(int ch, int x, int y) {
        if(mView[ch] != null) {
            mView[ch].setStretchImageFlag(x, y);
        }
    }

    /**
     * The shader programs need the GL context, so they are built here on the GL thread each time a
     * surface is created.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Log.d(DEBUG_TAG, "onSurfaceCreated =================================================");
        initTexture();

        // This white clear color is replaced by black at the start of every onDrawFrame.
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if(terminate) {
            return;
        }
        // The new size is stored in mSurfaceWidth and mSurfaceHeight as part of the viewport call,
        // and the drawing and pan clamps use these values.
        gl.glViewport(0, 0, (int) (mSurfaceWidth = width), (int) (mSurfaceHeight = height) );
        GlUtil.checkGlError("glViewport");
        getX();
        getY();
        getWidth();
        getHeight();

        // Tiles are laid out for the current mode at the new size without paging, and only then is
        // drawing enabled, so the timer never renders before a layout.
        setScrMode(mScrMode, true, true);
        isRunningDraw =true;

        // Act_Monitor's handler is told that the surface changed.
        Message msg = Message.obtain();
        msg.what = Act_Monitor.MSG_CALL_SURFACECHANGED;
        Act_Monitor.getHandler().sendMessage(msg);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if(terminate) {
            return;
        }

        float posX0, posY0;
        // In scroll mode posX and posY are clamped, then copied under the view lock, so the whole
        // frame uses one consistent pan while the touch and gesture code keep changing it.
        synchronized (this) {

            if(mbPortFull   && ((mScrMode == lib_Scr_Mode.SCR2) ||  (mScrMode == lib_Scr_Mode.SCR8))) {
                surfaceTrans();
            }

            posX0 = posX; posY0 = posY;
        }
        gl.glClearColor(0, 0,0,1);
        gl.glClear( GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT );
        // Every slot below MAX_SCREEN_SIZE must be non-null here, since scrView is dereferenced
        // without a check; hidden slots are skipped.
        for(int i=0;i<MAX_SCREEN_SIZE;i++){
            ScrView scrView = mView[i];
            if(scrView.mIsHidden == false) {

                float fBorder = 0f;
                // Full screen insets the overlays horizontally by one more MARGIN, 24 pixels in
                // all.
                if( mbFullScreeen ) fBorder = MARGIN;
                android.opengl.Matrix.setIdentityM(mTexCoordMatrix, 0);
                // In zoom the texture matrix selects a 1/scaleFactor window of the image, moved by
                // the pan. Example: scale 2 with posX -500 on a 1000-wide surface maps texture x
                // 0..1 to 0.25..0.75, the middle half.
                if( matrix != null && DZoomMode == true && scaleFactor > 1 ) {
                    scrView.setZoomingFlag( true );
                    synchronized (this) {
                        float sf = 1.0f/scaleFactor;
                        android.opengl.Matrix.scaleM(mTexCoordMatrix,0,  sf, sf, 1f);
                        android.opengl.Matrix.translateM(mTexCoordMatrix, 0, - posX0/mSurfaceWidth, - posY0/mSurfaceHeight, 0f);
                    }
                }else {
                    scrView.setZoomingFlag( false );
                }
                synchronized (scrView) {
                    int scrViewX = scrView.mX, scrViewY = scrView.mY;
                    // The portrait lists shift each tile by the pan; posY is at most 0, so tiles
                    // move up as the list scrolls.
                    if(mbPortFull  && ((mScrMode == lib_Scr_Mode.SCR2) ||  (mScrMode == lib_Scr_Mode.SCR8))) {
                        scrViewX += (int)posX0;
                        scrViewY += (int)posY0;
                    }

                    // The image goes through the shared video texture with the border program, and
                    // Drawable2d turns the tile rectangle into surface coordinates using the
                    // surface size.
                    mTexVideoId = drawGlTexture(mTexVideoId, scrView.getCurrentImage(), mTexCoordMatrix, new Drawable2d(scrViewX, scrViewY, scrView.mWidth, scrView.mHeight, mSurfaceWidth, mSurfaceHeight), mTexVideoProg);

                    // Overlays are drawn only for channel slots, so the ninth slot kept for 8
                    // channels gets its image alone.
                    if (i < MAX_CH) {

                        // Identity matrix, so the overlay text is drawn unzoomed.
                        android.opengl.Matrix.setIdentityM(mTexCoordMatrix, 0);


                        // left-top..
                        Bitmap bmp0 = scrView.getBitmap(0, mScrMode);
                        // Bitmap indices 0, 1, 3 and 5 are the four corner texts, and each corner
                        // has its own texture name, re-uploaded for every tile. Example: a
                        // 540-wide tile at x 0 with a 100-wide bitmap puts the right-hand corners
                        // at x 540 - 12 - 100 = 428, or 416 in full screen.
                        if (bmp0 != null) {
                            mTexLTId = drawGlTexture(mTexLTId, bmp0, mTexCoordMatrix,
                                    new Drawable2d(scrViewX + MARGIN + fBorder,
                                            scrViewY + MARGIN, bmp0.getWidth(), bmp0.getHeight(), mSurfaceWidth, mSurfaceHeight), mTexTextProg);
                        }
                        // right-top..
                        bmp0 = scrView.getBitmap(1, mScrMode);
                        if (bmp0 != null) {
                            mTexRTId = drawGlTexture(mTexRTId, bmp0, mTexCoordMatrix,
                                    new Drawable2d(scrViewX + scrView.mWidth - MARGIN - fBorder - bmp0.getWidth(),
                                            scrViewY + MARGIN, bmp0.getWidth(), bmp0.getHeight(), mSurfaceWidth, mSurfaceHeight), mTexTextProg);
                        }
                        // left-bottom..
                        bmp0 = scrView.getBitmap(3, mScrMode);
                        if (bmp0 != null) {
                            mTexLBId = drawGlTexture(mTexLBId, bmp0, mTexCoordMatrix,
                                    new Drawable2d(scrViewX + MARGIN + fBorder,
                                            scrViewY + scrView.mHeight - MARGIN - bmp0.getHeight(), bmp0.getWidth(), bmp0.getHeight(), mSurfaceWidth, mSurfaceHeight), mTexTextProg);
                        }
                        // right-bottom..
                        bmp0 = scrView.getBitmap(5, mScrMode);
                        if (bmp0 != null) {
                            mTexRBId = drawGlTexture(mTexRBId, bmp0, mTexCoordMatrix,
                                    new Drawable2d(scrViewX + scrView.mWidth - MARGIN - fBorder - bmp0.getWidth(),
                                            scrViewY + scrView.mHeight - MARGIN - bmp0.getHeight(), bmp0.getWidth(), bmp0.getHeight(), mSurfaceWidth, mSurfaceHeight), mTexTextProg);
                        }

                        // show decoder pos..
                        if (scrView.mbPOSDisplsy && mScrMode == lib_Scr_Mode.SCR1){
                            // The extra POS text appears only in SCR1, placed MARGIN plus 100
                            // pixels right and MARGIN plus 50 pixels down from the tile corner.
                            bmp0 = scrView.getPOSBitmap(6);
                            if( bmp0 != null ){
                                mTextPosId = drawGlTexture( mTextPosId, bmp0, mTexCoordMatrix,
                                        new Drawable2d(scrViewX + MARGIN + 100,
                                                scrViewY + MARGIN + 50, bmp0.getWidth(), bmp0.getHeight(), mSurfaceWidth, mSurfaceHeight), mTexTextProg);
                            }
                        }
                    }
                }

            }
        }

        return;
    }

    /**
     * One program for tile images with a border, and one plain program for the text overlays.
     */
    public void initTexture() {
        mTexVideoProg = new Texture2dProgram( Texture2dProgram.ProgramType.TEXTURE_BORDER_2D );
        mTexTextProg = new Texture2dProgram( Texture2dProgram.ProgramType.TEXTURE_2D );
    }
    /**
     * Uploads bmp into tex, creating the texture on first use, then draws it into drawable's
     * rectangle with mtx as the texture matrix. Returns the texture name, which the caller stores
     * for the next frame. ARGB_8888 bitmaps are always uploaded; other formats are uploaded only
     * when not recycled, and otherwise the texture keeps its previous contents.
     */
    public int drawGlTexture(int tex, Bitmap bmp, float[] mtx, Drawable2d drawable, Texture2dProgram prog){

        int bmpWidth = bmp.getWidth();
        int bmpHeight = bmp.getHeight();

        // create texture..
        if( bmp.getConfig() == Bitmap.Config.ARGB_8888 ){
            tex = createImageTexture(tex, bmp, GLES20.GL_RGBA);
        }else if( !bmp.isRecycled() ) {
            tex = createImageTexture(tex, bmp, GLES20.GL_RGB565);
        }

        prog.setTexSize(bmpWidth, bmpHeight);
        prog.draw(GlUtil.IDENTITY_MATRIX, drawable.getVertexArray(), 0, drawable.getVertexCount(), drawable.getCoordsPerVertex(), drawable.getVertexStride(), mtx, drawable.getTexCoordArray(), tex, drawable.getTexCoordStride(),2 );
        return tex;
    }
    /**
     * Generates a texture name only when tex is 0, then binds it and uploads the bitmap as level 0
     * with GLUtils; checkGlError reports any GL error raised by the upload.
     */
    public int createImageTexture(int tex, Bitmap bmp, int format){

        int bmpWidth = bmp.getWidth();
        int bmpHeight = bmp.getHeight();

        int[] textures = new int[1];
        if( tex == 0 ) {
            GLES20.glGenTextures(1, textures, 0);
            tex = textures[0];
            GlUtil.checkGlError("glGenTextures");
        }

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bmp, 0);
        GlUtil.checkGlError("loadImageTexture");

        return tex;
    }

}
