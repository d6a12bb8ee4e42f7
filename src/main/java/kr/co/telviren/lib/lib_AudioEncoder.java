/*
 * Records 8 kHz mono 16-bit PCM from the microphone on a background thread and hands each filled
 * buffer to the Encoder_Listener as an AudioPacket with a rising sequence number. startCapture
 * sets the capturing flag and starts a thread only when none is registered. stopCapture clears the
 * flag and the thread reference, and the running thread sees either change at its next loop check,
 * then stops and releases the recorder. Packet data are the raw bytes from AudioRecord.read; no
 * compression is applied here.
 */
package kr.co.telviren.lib;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import kr.co.telviren.lib.source.AudioPacket;

public class lib_AudioEncoder 
{
    private static final boolean DEBUG = false;        
    private static final String  TAG   = "fxAudioEncoder";

    /*************************************************************************
     VARIABLES
    **************************************************************************/
    private volatile AudioThread mAudioThread = null;
    /**
     * Reset to 0 by startCapture and stopCapture and raised by one after each delivered packet.
     */
    private int mSeqNum = 0;
    private volatile boolean mIsCapturing        = false;
    private Encoder_Listener mListener = null;

	private byte[] buffer;
	
	private static final int[] AUDIO_SOURCES = new int[] {
		MediaRecorder.AudioSource.MIC,  
		MediaRecorder.AudioSource.DEFAULT,  
		MediaRecorder.AudioSource.CAMCORDER,  
		MediaRecorder.AudioSource.VOICE_COMMUNICATION,  
		MediaRecorder.AudioSource.VOICE_RECOGNITION,  
	};  

    /*************************************************************************
     CONSTANTS
    **************************************************************************/
    /* Audio specification */
	private static final int SAMPLE_RATE        = 8000;
	private static final int BIT_PER_SAMPLE     = 16;
	private static final int NUM_OF_CHANNEL     = 1;
	/**
	 * Copied into each packet's bitrate field only; recording is set up from SAMPLE_RATE, mono and
	 * 16-bit PCM.
	 */
	private static final int BIT_RATE			= 64000;   // bit/sec
	
	
	public lib_AudioEncoder(Encoder_Listener listener)  
	{
		mListener  = listener;
	}
	
	
    /**
     * After stopCapture the reference is null, so a new thread is always created; an older thread
     * still in its loop exits because it no longer equals mAudioThread.
     */
    public void startCapture() {
        mIsCapturing = true;
        mSeqNum = 0;
        if (mAudioThread == null) {
        	mAudioThread = new AudioThread();
        	
        	mAudioThread.start();
        }
    }

    
    public void stopCapture() {
        mIsCapturing = false;
        mAudioThread = null;
        mSeqNum = 0;
    }
	
    
    private class AudioThread extends Thread  
    {  
        @Override
        public void run() 
        {
        	// Audio priority reduces the chance of gaps between reads.
        	android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        	
        	try 
        	{
			 	// The minimum buffer for these settings is also used as the read buffer size; a
			 	// negative error result makes the AudioRecord constructor throw, and the inner
			 	// catch turns that into the null case below.
			 	int minBufferSize = AudioRecord.getMinBufferSize(
                        SAMPLE_RATE,
                        AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);
			 	
			 	AudioRecord audioRecord = null;
            	try 
            	{  
            		// Only the microphone source is tried.
            		AudioRecord rec = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,  
            				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize);  
            		// A recorder that was built but not initialized is not used, which leads to
            		// the early return below.
            		if (rec.getState() == AudioRecord.STATE_INITIALIZED) 
            		{  
            			audioRecord = rec;  
            		}  
            	} 
            	catch (final Exception e) 
            	{//ignore  
            	}  
                      
				if (audioRecord == null) 
				{
                    Log.e(TAG,"failed to initialize AudioRecord");
					return;
				}
			 	
				try
				{
					// If stopCapture ran before this point, recording never starts, but the outer
					// finally still releases the recorder.
					if (mIsCapturing)
					{
						buffer = new byte[minBufferSize];

						audioRecord.startRecording();

						try
						{
							// The loop ends when capture is stopped or when a newer thread has
							// replaced this one.
							while (mIsCapturing && mAudioThread == this) 
							{
								int bufferReadResult = audioRecord.read(buffer, 0, buffer.length);
								// read returns the byte count or a negative error code; zero or an
								// error produces no packet and the loop reads again.
								if(bufferReadResult > 0)
								{
									AudioPacket frame = new AudioPacket();
									frame.sqNum        = mSeqNum;

									frame.audioChannel = NUM_OF_CHANNEL;   //1=mono, 2=stereo
									
									frame.bitrate      = BIT_RATE;
									frame.samplingrate = SAMPLE_RATE;
									frame.bitsPerChannel = BIT_PER_SAMPLE;

									frame.size         = bufferReadResult;
									// The bytes are copied because buffer is refilled on the next
									// read, so the listener gets its own array.
									frame.data         = new byte[frame.size];
									System.arraycopy(buffer, 0, frame.data, 0, bufferReadResult);

									// The listener runs on the capture thread, so time spent here
									// delays the next read.
									mListener.onAFrame(frame);
									mSeqNum++;
								}
							}  
						}
						finally
						{
							// The nested finally blocks make stop run before release.
							audioRecord.stop();
						}
					}
				}
				finally
				{
					audioRecord.release();
				}
			}// end try
			catch(Exception ep){
		        // Any exception, including one thrown by the listener, ends the thread after this
		        // log line.
		        Log.e(TAG,"AudioThread#run", ep);
			}
    	}
    }
	
}// end object
