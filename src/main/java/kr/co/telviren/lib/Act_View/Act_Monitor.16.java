package kr.co.telviren.lib.Act_View;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.jalbeza.mprms.lib.FNRelayServer;
import com.lib.core.audio.decoder.AudioDecoder;
import com.lib.core.audio.decoder.AudioDecoderItem;
import com.lib.core.video.decoder.VideoDecoder;
import com.lib.core.video.decoder.VideoDecoderItem;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Vector;
import kr.co.telviren.lib.ParentActivity;
import kr.co.telviren.lib.R;
import kr.co.telviren.lib.source.AudioPacket;
import kr.co.telviren.lib.util.AvcEncoder;
import kr.co.telviren.lib.util.H264ToAvi;

public class Act_Monitor extends ParentActivity implements View.OnTouchListener, FNRelayServer.NxRelayCallback {

    private Vector<AudioPacket> aFrameBuffer;
    private ProgressDialog progressDialog;
    private boolean bPlayAudio = false;
    private boolean bSkipVideo = true;
    private int m_pbLastTime = 0;
    public boolean mbExternalPause = false;
    boolean mbPortFull;
    private ArrayList<Integer> arr_SensType;
    Uri mSaveVideoUri;
    private boolean isOpen;

    class AudioDecodeThread extends Thread {
        int m_nCh = 0;

        boolean Thread_run = false;

        AudioPacket aPkt = null;

        private AudioDecoder audioCodec = null;

        private Vector<AudioDecoderItem> aCodecList = new Vector<AudioDecoderItem>();

        long DecoderId = 0;

        public AudioDecodeThread() {
            super();

            Thread_run = true;
            if (aPkt != null) aPkt = null;
        }

        public void stopDecodeThread() {
            Thread_run = false;
        }

        protected long getDecoderID(int n_ch) {
            for (int i = 0; i < aCodecList.size(); i++) {
                if (aCodecList.elementAt(i).mCh == n_ch) {
                    return aCodecList.elementAt(i).mID;
                }
            }
            // 0 means no decoder for this channel yet. run() creates one when it sees it.
            return 0;
        }

        public void _sleep_(int millis) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        public void decodeAudio(AudioPacket pkt, long decoderID_) {
            // 1초의 버퍼를 할당
            byte[] decodedAudio = null;

            int size = pkt.size;
            // Output buffer size in bytes. For example, 1 channel at 8000 Hz gives 1 * 8000 * 10 *
            // 2 = 160000.
            int nFrameSamples = pkt.audioChannel * pkt.samplingrate * 10 * 2;

            if (pkt.codecType == 4) {
                // AAC coded buffer size는 대략으로 할당 함.
                nFrameSamples = pkt.audioChannel * pkt.samplingrate * 10 * 2; // multi channel size
            } else if (pkt.codecType == 3)
                nFrameSamples = size * 2;

            byte[] aac_dec_buf = new byte[nFrameSamples];

            if (pkt.codecType == 4) // AAC_HW.25 decode
            {
                byte[] m_aacData = new byte[168];

                // Reads fixed 168-byte chunks, so pkt.data must hold size rounded up to a multiple
                // of 168, or arraycopy throws IndexOutOfBoundsException. Each chunk is decoded and
                // played on its own.
                for (int n = 0, iTotalFrame = size; iTotalFrame > n; n = n + 168) {

                    System.arraycopy(pkt.data, n, m_aacData, 0, 168);

                    decodedAudio = audioCodec.decodeAudio(decoderID_, m_aacData, 168, nFrameSamples);
                    int rSize = decodedAudio.length;
                    playAudio(decodedAudio, decodedAudio.length);
                }
            } else {
                decodedAudio = audioCodec
                        .decodeAudio(decoderID_, pkt.data, pkt.size, nFrameSamples);

                int rSize = decodedAudio.length;
                if (pkt.codecType == 3) // G7.11 decode
                    playAudio(decodedAudio, decodedAudio.length);
                else // AAC_LC decode
                    playAudio2(decodedAudio, decodedAudio.length);
            }
            decodedAudio = null;
        }

        @Override
        public void run() {
            synchronized (Act_Monitor.this) {
                if (audioCodec == null)
                    audioCodec = new AudioDecoder();
            }

            while (Thread_run) {
                // Packets stay queued while paused, while video is skipped or while audio is off.
                // The thread polls every 70 ms.
                if (mbExternalPause || bSkipVideo || !bPlayAudio) {
                    _sleep_(70);
                    continue;
                }

                // The stop flag is checked again between steps so stopDecodeThread takes effect
                // without decoding another packet.
                if (!Thread_run) {
                    _sleep_(60);
                    break;
                }

                if (aFrameBuffer.isEmpty()) {
                    _sleep_(30);
                    continue;
                }

                // The head packet is read before removal and removed only after its decoder is
                // ready.
                aPkt = aFrameBuffer.get(0);

                DecoderId = getDecoderID(aPkt.ch);

                // Decoders are keyed by channel only, so a channel keeps its first decoder
                // whatever codec its later packets carry. audioCodec is replaced each time, and
                // the cleanup below destroys every ID through whichever instance is current.
                if (DecoderId == 0) {
                    AudioDecoderItem aDecoderItem = new AudioDecoderItem();
                    audioCodec = new AudioDecoder();
                    DecoderId = audioCodec.createAudioDecoder(aPkt.codecType, aPkt.subType);
                    aDecoderItem.mID = DecoderId;
                    aDecoderItem.mCh = aPkt.ch;
                    aCodecList.add(aDecoderItem);
                }

                synchronized (aFrameBuffer) {
                    aFrameBuffer.remove(0);
                }

                if (!Thread_run) {
                    _sleep_(60);
                    break;
                }

                decodeAudio(aPkt, DecoderId);

                if (!Thread_run) {
                    _sleep_(60);
                    break;
                }
            }

            // Native decoders are released only after the loop exits, on this thread.
            if (aCodecList != null) {
                for (int i = 0; i < aCodecList.size(); i++) {
                    AudioDecoderItem item = aCodecList.get(i);
                    audioCodec.destroyAudioDecoder(item.mID);
                }
                aCodecList.removeAllElements();
            }

            if (aCodecList != null) aCodecList = null;

            if (audioCodec != null) audioCodec = null;
        }
    }

    class DecodeThread extends Thread {
        int m_nCh = 0;
        boolean DThread_run = true;
        long m_nCurrentTime = 0;
        boolean m_bReadyData = false;
        int waitDataCnt = 0;
        private Vector<VideoDecoderItem> vCodecList = new Vector<VideoDecoderItem>();
        long startTime = 0;
        int abNormalTimeCnt = 0;
        String[] mMonTh = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

        String language = "en";

        String[] mScrCorner = null;

        public static final int SCT_MAX = 7;

        int nskipskip = 0;
        private Object mPauseLock = new Object();

        private VideoDecoder videoCodec = null;

        boolean mPaused = true;
        boolean mIsNodata = false;

        private AvcEncoder mAvcEncoder = null;
        private byte[] mYUV420 = null;
        boolean mbRec = false;
        boolean mbRecoding = false;

        private boolean export_blan;
        private String export_path = "";
        private boolean export_iframe_blan;
        private boolean export_cal_blan;


        private H264ToAvi mAVI_Encoder = null;

        private int decoderFlag = 1;

        public DecodeThread(int ch) {
            super();
            m_nCh = ch;

            mScrCorner = new String[SCT_MAX];
            for (int i = 0; i < SCT_MAX; i++)
                mScrCorner[i] = "";

            // API 26 이상이면 디코더 플래그 4, 아니면 1.
            if (Build.VERSION.SDK_INT >= 26){
                decoderFlag = 4;
            }
            else{
                decoderFlag = 1;
            }
        }

        long fpsStartTime = 0;
        int frameCnt = 0;
        double timeElapsed = 0;
        int decodedfps = 0;
        String strD = "";
        String strT = "";

        private void checkdecodefps(int size) {
            // On the first call fpsStartTime is 0, so dt covers the whole epoch and the first
            // result is 0.
            long dt = System.currentTimeMillis() - fpsStartTime;

            float fps = (dt) * 0.001f;
            frameCnt++;
            timeElapsed = timeElapsed + fps;

            // Once at least a second has built up, fps = frames / seconds. For example, 30 calls
            // 34 ms apart give 1.02 s and 29 fps.
            if (timeElapsed >= 1.0) {
                decodedfps = (int) (float) (frameCnt / timeElapsed);
                frameCnt = 0;
                timeElapsed = 0;
            }
            fpsStartTime = System.currentTimeMillis();
        }

        public void stopDecodeThread() {
            mScrCorner = null;
            DThread_run = false;
        }

        public void _sleep_(int millis) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        /**
         * A change in channel, size or decoder type finds no match and returns 0.
         */
        protected long getDecoderID(int n_ch, int width, int height, int type) {
            for (int i = 0; i < vCodecList.size(); i++) {
                if (vCodecList.elementAt(i).mCh == n_ch && vCodecList.elementAt(i).mWidth == width
                        && vCodecList.elementAt(i).mHeight == height && vCodecList.elementAt(i).mDecoderType == type) {
                    return vCodecList.elementAt(i).mID;
                }
            }
            return 0;
        }

        /**
         * Holds mPauseLock so pause and resume do not interleave. The dialog is dismissed and
         * dropped.
         */
        public void onPause() {
            synchronized (mPauseLock) {
                m_bReadyData = false;
                mPaused = true;

                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                progressDialog = null;
            }
        }

        public void onResume() {
            synchronized (mPauseLock) {
                mPaused = false;
                // Wakes any thread waiting on mPauseLock.
                mPauseLock.notifyAll();
                mIsNodata = false;
                // Cleared before refilling so repeated resumes add no duplicate sensor IDs.
                arr_SensType.clear();
                // This touches views, so it must run on the UI thread.
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && !mbPortFull) {
                    if(findViewById(R.id.dashboard_onoff).isShown()) {
                        findViewById(R.id.dashboard_onoff).setVisibility(View.GONE);
                    }
                    getSensorType();
                }
            }
        }

        /**
         * Sensor IDs 0 to 5 are added in a fixed order. Temperature and humidity default to shown,
         * the rest to hidden.
         */
        private void getSensorType() {
            //센서값 가져오기.
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

            if (sharedPref.getBoolean("SHOW_TMPER", true)) {
                arr_SensType.add(0);
            }
            if (sharedPref.getBoolean("SHOW_HUM", true)) {
                arr_SensType.add(1);
            }
            if (sharedPref.getBoolean("SHOW_PM25", false)) {
                arr_SensType.add(2);
            }
            if (sharedPref.getBoolean("SHOW_PM100", false)) {
                arr_SensType.add(3);
            }
            if (sharedPref.getBoolean("SHOW_TVOC", false)) {
                arr_SensType.add(4);
            }
            if (sharedPref.getBoolean("SHOW_CO2", false)) {
                arr_SensType.add(5);
            }
        }

        public boolean isPaused() {
            return mPaused;
        }

        long prevCurTimestamp = 0;


        /**
         * mbRecoding stays true until the encoding path starts closing the file.
         */
        public void StartRec() {
            mbRec = true;
            mbRecoding = true;
        }

        public boolean IsRec() {
            return mbRec;
        }

        public void StopRec() {
            mbRec = false;
        }

        /**
         * mbRec true with no encoder opens a file, mbRec true with an open encoder appends a
         * frame, and mbRec false with an encoder closes it.
         */
        private void Encoding_mp4(long decoderID, int width, int height, String ch, long timestamp, int color) {


            // A snapshot is taken because the UI-thread close below sets mAvcEncoder to null.
            AvcEncoder tmpEncoder = this.mAvcEncoder;

            if (mbRec) {
                if (mYUV420 == null) {
                    // Holds one YUV 4:2:0 frame of width * height * 3 / 2 bytes, so 1280x720 needs
                    // 1382400. It is allocated on first use and reused.
                    mYUV420 = new byte[width * height * 3 / 2];
                }

                int bytesConverted = videoCodec.getdecodedYUV420(decoderID, mYUV420, width, height);

                if (tmpEncoder == null) {

                    FileDescriptor fd = null;
                    Uri uri = null;

                    //android q 이상의 경우 해당 하위폴더 경로를 따로 둬서 읽기/쓰기 가능.
                    if (Build.VERSION.SDK_INT >= 29) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DISPLAY_NAME, ch + "_"+ color + ".mp4");
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
                        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/MV3000");

                        ContentResolver resolver = getContentResolver();

                        try {
                            // On API 29+ the file is a MediaStore row under DCIM/MV3000, not a raw
                            // path.
                            uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

                            if (uri == null)
                                throw new IOException("Failed to create new MediaStore record.");

                            // The stream only proves the row is writable and is closed on exit.
                            // The encoder writes through its own descriptor.
                            try (
                                    OutputStream stream = resolver.openOutputStream(uri))
                            {
                                if (stream != null)
                                {
                                    this.mAvcEncoder = new AvcEncoder();
                                    fd = resolver.openFileDescriptor(uri, "w").getFileDescriptor();

                                    if (mAvcEncoder.open(width, height, fd, decodedfps)) {
                                        mAvcEncoder.mFilePath = "/" + Environment.DIRECTORY_DCIM + "/MV3000/" + ch + "_"+ color + ".mp4";
                                        mAvcEncoder.mFileUri = uri;
                                        // The first frame is written only when YUV conversion
                                        // returned 1.
                                        if (bytesConverted == 1)
                                            mAvcEncoder.putEncoder(mYUV420, timestamp);
                                        Log.i("REC_MP4", "put_Encode_data!!!");
                                    } else {
                                        // With the encoder left null, the next frame retries
                                        // opening.
                                        mAvcEncoder = null;
                                    }
                                    return;
                                }

                                throw new IOException("Failed to open output stream.");
                            }
                        } catch (IOException e) {
                            // Deletes the half-made row so a failed open leaves no empty gallery
                            // entry.
                            if (uri != null) {
                                resolver.delete(uri, null, null);
                            }
                        }

                    }else{
                        mAvcEncoder = new AvcEncoder();

                        String filename = ch + "_" + color;
                        if(mAvcEncoder.open(width, height, filename , decodedfps)) {
                            if (bytesConverted == 1){
                                mAvcEncoder.putEncoder(mYUV420, timestamp);
                            }
                            Log.i("REC_MP4", "put_Encode_data!!!");
                        } else {
                            mAvcEncoder = null;
                        }
                    }
                } else if (tmpEncoder.isOpen() && bytesConverted == 1) {
                        mAvcEncoder.putEncoder(mYUV420, timestamp);
                        Log.i("REC_MP4", "put_Encode_data!!! Time : " + m_pbLastTime);
                    }
                }
                else if (tmpEncoder != null) {

                    mbRecoding = false;
                    // Closing runs on the UI thread, and mbRecoding is cleared before it is
                    // posted.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String fileName = mAvcEncoder.close();

                            if (Build.VERSION.SDK_INT >= 29) {
                                 // On API 29+ the row already sits in the gallery, so only its URI
                                 // is kept.
                                 mSaveVideoUri = mAvcEncoder.mFileUri;
                            }else
                                addVideoToGallery(getApplicationContext(), fileName, String.valueOf(width), String.valueOf(height), 1);

                            {
                                Log.i("REC_MP4", fileName);
                            }
                            mAvcEncoder.term();
                            mAvcEncoder = null;
                            mYUV420 = null;

                            Message msg = Message.obtain();
                            // Message 60000 carries the saved file name to the activity handler.
                            msg.what = 60000;
                            msg.obj = fileName;

                            getHandler().sendMessage(msg);
                        }
                    });
                }
            }

        private void Encoding_AVI(long decoderID, int width, int height, String ch , long timestamp, int color, boolean bIFrame) {
            if (mbRec) {

                if (mYUV420 == null) {
                    mYUV420 = new byte[width * height * 3 / 2];
                }

                int bytesConverted = videoCodec.getdecodedYUV420(decoderID, mYUV420, width,
                        height);

                if (mAVI_Encoder == null) {
                    // beginEncoder sets mAVI_Encoder, so the first frame can be written right
                    // away.
                    beginEncoder(width, height, ch + "_" + color + ".avi");

                    mAVI_Encoder.writeH264(mYUV420, bIFrame, false);
                    Log.i("REC_AVI", " START___W : " + width + "H : " + height + "bIFrame : " + bIFrame);
                }
                else{
                    mAVI_Encoder.writeH264(mYUV420, bIFrame, false);
                    Log.i("REC_AVI", " ___W : " + width + "H : " + height + "bIFrame : " + bIFrame);
                }
            }
            else{
                // Export ends only once, because the encoder is set to null afterwards.
                if (mAVI_Encoder != null) {
                    mbRecoding = false;
                    endExport(true);
                    Log.i("REC_AVI", "END ___W : " + width + "H : " + height + "bIFrame : " + bIFrame);
                    mYUV420 = null;
                    mAVI_Encoder = null;
                }
            }
        }

        /**
         * The AVI header is written before any frame. The file goes under external storage in
         * MV3000, and the folder is made if absent.
         */
        public void beginEncoder(int w, int h, String ch) {
            String file_path = Environment.getExternalStorageDirectory().toString();

            File file = new File(file_path + "/MV3000");
            if (!file.exists()) {
                file.mkdirs();
            }
            String filename = file_path + "/MV3000/" + ch;

            export_blan = true;
            export_path = filename;
            export_iframe_blan = true;
            export_cal_blan = false;
            mAVI_Encoder = new H264ToAvi(filename, true, w, h);

            mAVI_Encoder.setSize(w, h);
            mAVI_Encoder.writeHeader();

            // This only applies while export_blan is true, which was set just above.
            setFrameCount(30);
        }

        /**
         * Returns true only if the encoder finished and a path was set. The encoder is cleared
         * either way.
         */
        public boolean endExport(boolean bclose_skip) {

            boolean result = false;

            export_blan = false;

            if (mAVI_Encoder != null && mAVI_Encoder.endExport()) {
                if (!"".equals(export_path)) {
                    result = true;
                }
            }

            mAVI_Encoder = null;
            return result;
        }

        public void setFrameCount(int fps) {
            // This has no effect unless an export has begun.
            if (export_blan) {

                if (mAVI_Encoder != null) {
                    mAVI_Encoder.setFps(fps);
                }
            }
        }
    }
}
