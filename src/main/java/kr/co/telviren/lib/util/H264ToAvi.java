/*
 * Wraps H.264 video chunks, and optionally audio chunks, into an AVI file that is written straight
 * to disk. Call writeHeader first, then writeH264 once per chunk, then endExport. writeHeader
 * writes a header whose RIFF and movi sizes are still placeholders. Each writeH264 appends a chunk
 * to the file and its 16-byte index entry to an in-memory buffer, while pointer tracks the byte
 * offset reached. endExport appends the idx1 index and overwrites the start of the file with a
 * header rebuilt from the final counts and lengths.
 */
package kr.co.telviren.lib.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

public class H264ToAvi {
	private FileOutputStream fos;
	private String file_name;
	private int width;
	private int height;
	private int fps;
	/**
	 * Selects a header with a second, audio stream list; it also fixes the header length, which is
	 * 326 bytes when true and 224 when false.
	 */
	private boolean audio_blan;
	private int frame_count;
	/**
	 * Byte offset in the output file where the next write lands; makeHeader resets it to 0 and
	 * leaves it at the header length, and writeH264 advances it past each chunk.
	 */
	private int pointer;
	/**
	 * Offset of the 'movi' fourcc, paired with the end of the last chunk below; their difference
	 * is the movi LIST size. movie_end_pointer stays 0 until endExport, so the first header
	 * carries -1 there.
	 */
	private int movie_begin_pointer;
	private int movie_end_pointer;
	/**
	 * Collects the idx1 entries, 16 bytes per chunk, until endExport appends them after the
	 * chunks.
	 */
	private ByteArrayOutputStream baos;
	/**
	 * Length of the finished file, read in endExport; while it is 0 the RIFF size is written as
	 * -1.
	 */
	private int file_len;
	private int audio_codec;
	private int audio_total_size;
	private int audio_frame_count;
	private boolean write_failed;
	
	public H264ToAvi(String file_name, boolean audio_blan, int width, int height)
	{
		this.file_name=file_name;
		this.audio_blan=audio_blan;
		// Default frame rate; makeHeader divides 1000000 by fps, so fps must not be 0 when a
		// header is built.
		this.fps=15;
		this.width=width;
		this.height=height;
		try{
		baos=new ByteArrayOutputStream();
		}catch (Exception e) {
		}
	}

	public void setFps(int fps)
	{
		this.fps=fps;
	}
	
	/**
	 * Width and height feed the avih, strh and strf fields; values set before endExport replace
	 * those of the first header, since the header is rebuilt there.
	 */
	public void setSize(int width, int height)
	{
		this.width=width;
		this.height=height;
	}
	
	public void setAudioCodec(int audio_codec)
	{
		this.audio_codec=audio_codec;
	}
	
	/**
	 * Closes the stream if the object is collected without endExport having closed it.
	 */
	protected void finalize()
	{
		try{
			if(fos!=null)
				fos.close();
		}catch (Exception e) {
		}
	}
	
	public void writeHeader()
	{
		writeFile(makeHeader());
		// Example without audio: the header is 224 bytes, so this is 220, and the first chunk's
		// index offset is 224-220=4.
		movie_begin_pointer=pointer-4;//offset of the 'movi' tag
	}
	
	/**
	 * Appends idx1 and rewrites the header with final sizes. Returns false if a write or closing
	 * fails, the file is missing or 512 bytes or less, or the rewrite fails.
	 */
	public boolean endExport()
	{
		System.out.println("endExport 00");
		// Captured before idx1 is written, so the movi LIST size covers only the chunks.
		movie_end_pointer=pointer;
		byte[] b1 = new byte[8];
		boolean r=true;
		NetworkUtil.writeString(b1, 0, "idx1");
		// Each index entry is 16 bytes, e.g. 30 video and 10 audio chunks give 640.
		NetworkUtil.writeInt(b1, 4 , (frame_count+audio_frame_count)*16);
		writeFile(b1);
		writeFile(baos.toByteArray());
		
		try{
			if(fos!=null)
				fos.close();
		}catch (Exception e) {
			r=false;
		}
		// A failed open or write recorded by writeFile makes the result false even when closing
		// worked.
		if(write_failed)
			r=false;
		System.out.println("movie_end_pointer:"+movie_end_pointer+" movie_begin_pointer:"+movie_begin_pointer);
		File file=new File(file_name);
		if(file.exists())
			file_len=(int) file.length();
		else
			r=false;
		// A file of 512 bytes or less counts as a failure; a missing file keeps file_len at 0
		// unless an earlier call set it.
		if(file_len<=512)
			r=false;
		// The rebuilt header has the same length as the first, because its length depends only on
		// audio_blan, so writing it at offset 0 in "rw" mode replaces just the old header and
		// leaves the chunks and index in place. The rewrite is still attempted when r is already
		// false.
		byte[] baHeader=makeHeader();
		RandomAccessFile raf=null;
		try{
			raf=new RandomAccessFile(file_name, "rw");
			raf.write(baHeader);
			raf.close();
		}catch (Exception e) {
			r=false;
		}finally{
			try{
				if(raf!=null)
					raf.close();
			}catch (Exception e) {
			}
		}
		return r;
	}
	
	/**
	 * Builds the RIFF header, the hdrl list and the opening of the movi list in a 1024-byte
	 * scratch array and returns only the bytes used; pointer is left at the header length.
	 */
	private byte[] makeHeader()
	{
		byte[] ba=new byte[1024];
		pointer=0;
		//hdrl start
		NetworkUtil.writeString(ba, pointer, "RIFF");
		pointer+=4;
		// The RIFF size excludes the 'RIFF' tag and this field, e.g. a 10000-byte file gives 9992.
		NetworkUtil.writeInt(ba, pointer, file_len>0?file_len-8:-1);
		pointer+=4;
		NetworkUtil.writeString(ba, pointer, "AVI ");
		pointer+=4;
		NetworkUtil.writeString(ba, pointer, "LIST");
		pointer+=4;
		if(audio_blan){
			// The hdrl LIST size runs from 'hdrl' to the end of the last stream list: 294 bytes
			// with the audio strl, 192 without.
			NetworkUtil.writeInt(ba, pointer, 294);
			pointer+=4;
		}else{
			NetworkUtil.writeInt(ba, pointer, 192);
			pointer+=4;
		}
		NetworkUtil.writeString(ba, pointer, "hdrl");
		pointer+=4;
		NetworkUtil.writeString(ba, pointer, "avih");
		pointer+=4;
		NetworkUtil.writeInt(ba, pointer, 56);
		pointer+=4;
		// Microseconds per frame, e.g. fps 15 gives 66666.
		NetworkUtil.writeInt(ba, pointer, 1000000/fps);
		pointer+=4;
		// width*height*3, the size of a 24-bit frame at this resolution, is reused in the stream
		// fields below.
		NetworkUtil.writeInt(ba, pointer, width*height*3);
		pointer+=4;
		NetworkUtil.writeInt(ba, pointer, 0);
		pointer+=4;
		NetworkUtil.writeInt(ba, pointer, 16);
		pointer+=4;
		// Total frames counts video chunks only; audio chunks go to audio_frame_count.
		NetworkUtil.writeInt(ba, pointer, frame_count);
		pointer+=4;
		NetworkUtil.writeInt(ba, pointer, 0);
		pointer+=4;
		// Stream count: 2 when the audio stream list is written.
		if(audio_blan){
			NetworkUtil.writeInt(ba, pointer, 2);
			pointer+=4;
		}else{
			NetworkUtil.writeInt(ba, pointer, 1);
			pointer+=4;
		}
		NetworkUtil.writeInt(ba, pointer, width*height*3);
		pointer+=4;
		NetworkUtil.writeInt(ba, pointer, width);
		pointer+=4;
		NetworkUtil.writeInt(ba, pointer, height);
		pointer+=4;
		NetworkUtil.writeInt(ba, pointer, 0);
		pointer+=4;
		NetworkUtil.writeInt(ba, pointer, 0);
		pointer+=4;
		NetworkUtil.writeInt(ba, pointer, 0);
		pointer+=4;
		NetworkUtil.writeInt(ba, pointer, 0);
		pointer+=4;
		//strl vids start
		NetworkUtil.writeString(ba, pointer, "LIST");
		pointer+=4;
		// 116 covers 'strl' (4), strh with its header (8+56) and strf with its header (8+40).
		NetworkUtil.writeInt(ba, pointer, 116);
		pointer+=4;
		NetworkUtil.writeString(ba, pointer, "strl");
		pointer+=4;
		NetworkUtil.writeString(ba, pointer, "strh");
		pointer+=4;
		NetworkUtil.writeInt(ba, pointer, 56);
		pointer+=4;
		NetworkUtil.writeString(ba, pointer, "vids");
		pointer+=4;
		NetworkUtil.writeString(ba, pointer, "H264");
		pointer+=4;
		NetworkUtil.writeInt(ba, pointer, 0);
		pointer+=4;
		NetworkUtil.writeInt(ba, pointer, 0);
		pointer+=4;
		NetworkUtil.writeInt(ba, pointer, 0);
		pointer+=4;
		// Scale 1 and rate fps, so the stream runs at fps frames per second.
		NetworkUtil.writeInt(ba, pointer, 1);
		pointer+=4;
		NetworkUtil.writeInt(ba, pointer, fps);
		pointer+=4;
		NetworkUtil.writeInt(ba, pointer, 0);
		pointer+=4;
		NetworkUtil.writeInt(ba, pointer, frame_count);
		pointer+=4;
		NetworkUtil.writeInt(ba, pointer, width*height*3);
		pointer+=4;
		NetworkUtil.writeInt(ba, pointer, -1);
		pointer+=4;
		NetworkUtil.writeInt(ba, pointer, 0);
		pointer+=4;
		NetworkUtil.writeInt(ba, pointer, 0);
		pointer+=4;
		NetworkUtil.writeShort(ba, pointer, width);
		pointer+=2;
		NetworkUtil.writeShort(ba, pointer, height);
		pointer+=2;
		//vids format start
		NetworkUtil.writeString(ba, pointer, "strf");
		pointer+=4;
		// A 40-byte bitmap info block whose first field repeats its own size and whose compression
		// fourcc is H264.
		NetworkUtil.writeInt(ba, pointer, 40);
		pointer+=4;
		NetworkUtil.writeInt(ba, pointer, 40);
		pointer+=4;
		NetworkUtil.writeInt(ba, pointer, width);
		pointer+=4;
		NetworkUtil.writeInt(ba, pointer, height);
		pointer+=4;
		NetworkUtil.writeShort(ba, pointer, 1);
		pointer+=2;
		NetworkUtil.writeShort(ba, pointer, 24);
		pointer+=2;
		NetworkUtil.writeString(ba, pointer, "H264");
		pointer+=4;
		NetworkUtil.writeInt(ba, pointer, width*height*3);
		pointer+=4;
		NetworkUtil.writeInt(ba, pointer, 0);
		pointer+=4;
		NetworkUtil.writeInt(ba, pointer, 0);
		pointer+=4;
		NetworkUtil.writeInt(ba, pointer, 0);
		pointer+=4;
		NetworkUtil.writeInt(ba, pointer, 0);
		pointer+=4;
		if(audio_blan){
			//auds strh
			NetworkUtil.writeString(ba, pointer, "LIST");
			pointer+=4;
			// 94 covers 'strl' (4), strh with its header (8+56) and strf with its header (8+18).
			NetworkUtil.writeInt(ba, pointer, 94);
			pointer+=4;
			NetworkUtil.writeString(ba, pointer, "strl");
			pointer+=4;
			NetworkUtil.writeString(ba, pointer, "strh");
			pointer+=4;
			NetworkUtil.writeInt(ba, pointer, 56);
			pointer+=4;
			NetworkUtil.writeString(ba, pointer, "auds");
			pointer+=4;
			NetworkUtil.writeInt(ba, pointer, 1);
			pointer+=4;
			NetworkUtil.writeInt(ba, pointer, 0);
			pointer+=4;
			NetworkUtil.writeInt(ba, pointer, 0);
			pointer+=4;
			NetworkUtil.writeInt(ba, pointer, 0);
			pointer+=4;
			NetworkUtil.writeInt(ba, pointer, 1);
			pointer+=4;
			NetworkUtil.writeInt(ba, pointer, 8000);
			pointer+=4;
			NetworkUtil.writeInt(ba, pointer, 0);
			pointer+=4;
			// Stream length in samples: audio_total_size/2, as each sample is 2 bytes.
			NetworkUtil.writeInt(ba, pointer, audio_total_size/2);
			pointer+=4;
			NetworkUtil.writeInt(ba, pointer, 16000);
			pointer+=4;
			NetworkUtil.writeInt(ba, pointer, 0);
			pointer+=4;
			NetworkUtil.writeInt(ba, pointer, 2);
			pointer+=4;
			NetworkUtil.writeInt(ba, pointer, 0);
			pointer+=4;
			NetworkUtil.writeShort(ba, pointer, 0);
			pointer+=2;
			NetworkUtil.writeShort(ba, pointer, 0);
			pointer+=2;
			//auds strf format
			NetworkUtil.writeString(ba, pointer, "strf");
			pointer+=4;
			// 18-byte wave format: PCM tag 1, one channel, 8000 samples/s, 16000 bytes/s, block
			// align 2, 16 bits, no extra bytes.
			NetworkUtil.writeInt(ba, pointer, 18);
			pointer+=4;
			NetworkUtil.writeShort(ba, pointer, 1);
			pointer+=2;
			NetworkUtil.writeShort(ba, pointer, 1);
			pointer+=2;
			NetworkUtil.writeInt(ba, pointer, 8000);
			pointer+=4;
			NetworkUtil.writeInt(ba, pointer, 16000);
			pointer+=4;
			NetworkUtil.writeShort(ba, pointer, 2);
			pointer+=2;
			NetworkUtil.writeShort(ba, pointer, 16);
			pointer+=2;
			NetworkUtil.writeShort(ba, pointer, 0);
			pointer+=2;
		}
		NetworkUtil.writeString(ba, pointer, "LIST");
		pointer+=4;
		// While the movie end is unknown this is -1; later the difference counts the 'movi' tag
		// and every chunk, e.g. 220 to 242 gives 22 for one 9-byte chunk with its padding.
		NetworkUtil.writeInt(ba, pointer, movie_end_pointer>0?movie_end_pointer-movie_begin_pointer:-1);//list size
		pointer+=4;
		NetworkUtil.writeString(ba, pointer, "movi");
		pointer+=4;
		System.out.println("pointer:"+pointer);
		// Trims the scratch array so callers write exactly pointer bytes.
		byte[] new_ba=new byte[pointer];
		System.arraycopy(ba, 0, new_ba, 0, pointer);
		return new_ba;
	}
	
	private void writeFile(byte[] b)
	{
		// The file is opened lazily on first write. Open and write errors are recorded so that
		// endExport returns false, while pointer still advances.
		if(fos==null)
		try{
			fos=new FileOutputStream(file_name);
		}catch (Exception e) {
			write_failed=true;
		}
		if(fos!=null)
		try{
			fos.write(b);
		}catch (Exception e) {
			write_failed=true;
		}
	}
	
	/**
	 * Appends one chunk tagged 00dc for video or 01wb for audio, then queues its index entry; date
	 * must not be null, since its length is read first.
	 */
	public void writeH264(byte[] date, boolean key, boolean audio)
	{
		int len=date.length;
		// Chunks are padded to an even length, e.g. len 9 gives padding 1 and a size of 9. The
		// stored size excludes the padding.
		int padding=len%2;
		if(padding>0)
			padding=2-padding;
		byte[] ba=new byte[8];
		byte[] ba2=new byte[16];
		String tag="00dc";
		if(audio)
			tag="01wb";
		NetworkUtil.writeString(ba, 0, tag);
		// The index entry holds the tag, the key flag, the chunk offset and the unpadded length.
		NetworkUtil.writeString(ba2, 0, tag);
		NetworkUtil.writeInt(ba, 4, len);
		if(key)
			NetworkUtil.writeInt(ba2, 4 , 0x00000010);
		else
			NetworkUtil.writeInt(ba2, 4 , 0);
		if(audio)System.out.println(tag+" len:"+len+" padding:"+padding);
		NetworkUtil.writeInt(ba2, 8, pointer-movie_begin_pointer);//chunk offset relative to the 'movi' tag
		NetworkUtil.writeInt(ba2, 12, len);
		writeFile(ba);
		pointer+=8;
		writeFile(date);
		pointer+=date.length;
		if(padding>0){
			byte[] pad=new byte[padding];
			for (int i = 0; i < pad.length; i++) {
				pad[i]=0;
			}
			writeFile(pad);
			pointer+=padding;
		}
		if(baos!=null)
			try{
				baos.write(ba2);
			}catch (Exception e) {
			}//idx
		// Video chunks raise frame_count, which fills both frame counts in the header; audio
		// chunks add to the byte total behind the audio stream length.
		if(audio){
			audio_total_size+=len;
			audio_frame_count++;
		}else{
			frame_count++;
		}
	}
}
