package kr.co.telviren.lib.util;

import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.Codec;
import org.jcodec.common.MuxerTrack;
import org.jcodec.common.VideoCodecMeta;
import org.jcodec.common.VideoEncoder;
import org.jcodec.common.io.FileChannelWrapper;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Size;
import org.jcodec.containers.mp4.muxer.MP4Muxer;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Records decoded frames as H.264 in an MP4 file (JCodec's encoder and muxer). Frames come as
 * I420, w * h bytes of Y then the U and V planes of w/2 * h/2 each, as
 * VideoDecoder.getdecodedYUV420 fills them. Sample times follow the timestamps in ms; a frame is
 * written when the next one gives its duration, the last one on close with 1000 / fps ms.
 */
public class AvcEncoder {
	public String mFilePath = null;
	public Uri mFileUri = null;

	private ParcelFileDescriptor mPfd = null;
	private FileChannelWrapper mChannel = null;
	private MP4Muxer mMuxer = null;
	private MuxerTrack mTrack = null;
	private H264Encoder mEncoder = null;
	private Picture mPicture = null;
	private ByteBuffer mBuffer = null;
	private Packet mPending = null;
	private long mFirstTime = 0;
	private long mFrameMs = 0;
	private int mFrameNo = 0;

	/**
	 * Writes through a duplicate of fd (a MediaStore row on API 29+), as MediaMuxer does: the
	 * caller keeps no reference to the ParcelFileDescriptor that owns fd.
	 */
	public boolean open(int width, int height, FileDescriptor fd, int fps) {
		try {
			mPfd = ParcelFileDescriptor.dup(fd);
			return open(width, height, new FileOutputStream(mPfd.getFileDescriptor()), fps);
		} catch (IOException e) {
			term();
			return false;
		}
	}

	/** Writes name + ".mp4" in MV3000 on external storage, the folder made if absent. */
	public boolean open(int width, int height, String name, int fps) {
		File dir = new File(Environment.getExternalStorageDirectory(), "MV3000");
		dir.mkdirs();
		mFilePath = new File(dir, name + ".mp4").getPath();
		try {
			return open(width, height, new FileOutputStream(mFilePath), fps);
		} catch (IOException e) {
			term();
			return false;
		}
	}

	private synchronized boolean open(int width, int height, FileOutputStream out, int fps) throws IOException {
		mChannel = new FileChannelWrapper(out.getChannel());
		mMuxer = MP4Muxer.createMP4MuxerToChannel(mChannel);
		mTrack = mMuxer.addVideoTrack(Codec.H264, VideoCodecMeta.createSimpleVideoCodecMeta(new Size(width, height), ColorSpace.YUV420J));
		mEncoder = H264Encoder.createH264Encoder();
		mPicture = Picture.create(width, height, ColorSpace.YUV420J);
		mBuffer = ByteBuffer.allocate(mEncoder.estimateBufferSize(mPicture));
		// decodedfps is 0 until a second of frames has been counted.
		mFrameMs = fps > 0 ? 1000 / fps : 33;
		return true;
	}

	public synchronized boolean isOpen() {
		return mMuxer != null;
	}

	public synchronized void putEncoder(byte[] yuv420, long timestamp) {
		if (mMuxer == null)
			return;
		try {
			if (mPending == null) {
				mFirstTime = timestamp;
			} else {
				writePending(timestamp - mFirstTime - mPending.pts);
			}
			// JCodec keeps 8-bit samples as signed bytes, value - 128.
			int pos = 0;
			for (byte[] plane : mPicture.getData()) {
				for (int i = 0; i < plane.length; i++)
					plane[i] = (byte) ((yuv420[pos++] & 0xff) - 128);
			}
			mBuffer.clear();
			VideoEncoder.EncodedFrame frame = mEncoder.encodeFrame(mPicture, mBuffer);
			mPending = Packet.createPacket(frame.getData(), timestamp - mFirstTime, 1000, mFrameMs, mFrameNo++,
					frame.isKeyFrame() ? Packet.FrameType.KEY : Packet.FrameType.INTER, null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Timestamps that stand still or go back keep the frame period as the duration. */
	private void writePending(long duration) throws IOException {
		mPending.setDuration(duration > 0 ? duration : mFrameMs);
		mTrack.addFrame(mPending);
		mPending = null;
	}

	/**
	 * Finishes the file and returns its path (mFilePath). Runs on the UI thread while frames come
	 * from the decode thread, hence the synchronized methods.
	 */
	public synchronized String close() {
		try {
			if (mMuxer != null) {
				if (mPending != null)
					writePending(mFrameMs);
				mMuxer.finish();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		term();
		return mFilePath;
	}

	public synchronized void term() {
		try {
			if (mChannel != null)
				mChannel.close();
			if (mPfd != null)
				mPfd.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mChannel = null;
		mPfd = null;
		mMuxer = null;
		mTrack = null;
		mEncoder = null;
		mPicture = null;
		mBuffer = null;
		mPending = null;
	}
}
