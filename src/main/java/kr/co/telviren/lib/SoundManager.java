package kr.co.telviren.lib;

import android.content.Context;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Plays short sounds from raw resources through a SoundPool, each under an index of the caller's
 * choosing. SoundPool loads in the background: a sound asked for before its load is done plays
 * when the load completes.
 */
public class SoundManager {
	private Context mContext;
	private SoundPool mSoundPool;
	private SparseIntArray mSoundIds = new SparseIntArray();
	private int mWaitingId = 0;

	public SoundManager(Context context, SoundPool soundPool) {
		mContext = context;
		mSoundPool = soundPool;
		mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool pool, int sampleId, int status) {
				synchronized (SoundManager.this) {
					if (status == 0 && sampleId == mWaitingId) {
						mWaitingId = 0;
						pool.play(sampleId, 1f, 1f, 1, 0, 1f);
					}
				}
			}
		});
	}

	public synchronized void addSound(int index, int soundResId) {
		mSoundIds.put(index, mSoundPool.load(mContext, soundResId, 1));
	}

	/** Returns the stream id for pauseSound, 0 when the sound is still loading. */
	public synchronized int playSound(int index) {
		int soundId = mSoundIds.get(index);
		int streamId = mSoundPool.play(soundId, 1f, 1f, 1, 0, 1f);
		if (streamId == 0)
			mWaitingId = soundId;
		return streamId;
	}

	public void pauseSound(int streamId) {
		mSoundPool.pause(streamId);
	}
}
