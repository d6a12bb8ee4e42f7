/*
 * Keeps one device-list file, devlist.fm, in an MV3000 folder, reached either as a plain File
 * under the external storage root or as a MediaStore row under Downloads/MV3000. The Q-suffixed
 * methods find the row by querying MediaStore Files for an exact relative_path of
 * Downloads/MV3000/ and a matching display name, then open streams on that row's content URI.
 * Before each MediaStore read or write, a copy left at the old File path is moved over: the row is
 * created if missing, the bytes are copied with truncation, and the old file is deleted only when
 * the copy succeeded. The private instance helpers are thin null-checked wrappers over
 * java.io.File.
 */
package kr.co.telviren.lib.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// 연결디바이스의 파일관련 Util
public class FileUtils {
	public static final String TAG = "[File_IO]";
	//디바이스리스트 파일위치
	public static final String STRSAVEPATH = Environment.getExternalStorageDirectory()+"/MV3000/";
	/**
	 * Both paths are built once, when the class loads, from the storage directories reported at
	 * that moment.
	 */
	public static final String STRSAVEPATHQ = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"/MV3000/";
	public FileUtils() {
		super();
	}

	//디바이스 리스트 파일명
	public final static String SAVEFILEPATH = "devlist.fm";

	/**
	 * The result of mkdirs is ignored, so the returned directory may still not exist; makeFile
	 * guards against that with isDirectory.
	 */
	public static File makeDirectory() {
		File dir = new File (STRSAVEPATH);
		if(!dir.exists()){
			dir.mkdirs();
			Log.i(TAG, "!dir.exists");
		}else{
			Log.i(TAG, "dir.exists");
		}
		return dir;
	}
	// 연결디바이스파일 생성
	public static File makeFile() {
		// Stays null when the directory could not be made, so callers get null rather than a File
		// in an unusable folder.
		File fd = null;
		if (makeDirectory().isDirectory()){
			fd = new File(STRSAVEPATH+SAVEFILEPATH);
			if(!fd.exists()){
				boolean yn = false;
				Log.i(TAG, "!file.exists");
				try {
					// A failed createNewFile is only logged; the File object is still returned.
					yn = fd.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}finally{
					Log.i(TAG, "파일생성 여부 = "+yn);
				}
			}else{
				Log.i(TAG, "file.exists");
			}
		}
		return fd;
	}
	/**
	 * When a matching row exists, tmpuri is ignored and the stream opens on that row. Otherwise
	 * tmpuri is opened if given, or a new row is inserted and opened. Returns null when no stream
	 * could be opened.
	 */
	public static OutputStream makeFileQ(Context ct, Uri tmpuri) {
		OutputStream os = null;
		ContentValues values = new ContentValues();
		ContentResolver resolver = ct.getContentResolver();
		//Downloads/MV3000 에 devlist.fm 파일이 있는지 확인
		boolean fcheck = fileCheck(ct);
		//파일이 있을경우 기존 파일에 대한 스트림을 연다
		if(fcheck==true){
			Uri mImageUri;

			mImageUri = MediaStore.Files.getContentUri("external");
			String[] selectionArgs = new String[1];
			// The trailing slash matters: the query compares the string exactly, so
			// Downloads/MV3000 without it would match no rows.
			selectionArgs[0] = Environment.DIRECTORY_DOWNLOADS+"/MV3000/";
			Cursor cursor = ct.getContentResolver().query(
					mImageUri,
					null,
					"relative_path=?",
					selectionArgs,
					null
			);


			if(cursor.getCount() != 0){
				while (cursor.moveToNext()) {
					String name = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
					// Only the first row named devlist.fm is used; any later duplicates in the
					// folder are ignored.
					if(name.equals(SAVEFILEPATH)){
						long id = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
						mImageUri = ContentUris.withAppendedId(mImageUri, id);
						try {
							os = ct.getContentResolver().openOutputStream(mImageUri);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						break;
					}
				}
			}
			cursor.close();
		}else{
			values.put(MediaStore.MediaColumns.DISPLAY_NAME, SAVEFILEPATH);
			values.put(MediaStore.MediaColumns.MIME_TYPE, "application/vnd.framemaker");
			values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS+"/MV3000");
			try{
				Uri mImageUri;
				if(tmpuri!=null){
					os = ct.getContentResolver().openOutputStream(tmpuri);
				}else{
					mImageUri = resolver.insert(MediaStore.Files.getContentUri("external"), values);
					os = ct.getContentResolver().openOutputStream(mImageUri);
				}
			}catch (IOException e) {
				e.printStackTrace();
			}
		}
		return os;
	}
	/**
	 * True only when a row named devlist.fm exists in the folder; an empty result or no name match
	 * gives false.
	 */
	public static boolean fileCheck(Context ct){
		Uri mImageUri;
		boolean result = false;
		mImageUri = MediaStore.Files.getContentUri("external");
		String[] selectionArgs = new String[1];
		selectionArgs[0] = Environment.DIRECTORY_DOWNLOADS+"/MV3000/";
		Cursor cursor = ct.getContentResolver().query(
				mImageUri,
				null,
				"relative_path=?",
				selectionArgs,
				null
		);


		if(cursor.getCount() != 0){
			while (cursor.moveToNext()) {
				String name = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
				if(name.equals(SAVEFILEPATH)){
					result = true;
					break;
				}
			}
		}else{
			result = false;
		}
		cursor.close();
		return result;
	}
	// 경로에 해당하는 File 객체에서 절대경로 추출
	private String getAbsolutePath(File path) {
		String strReturn = "";
		strReturn += path.getAbsolutePath();
		return strReturn;
	}

	// 지정된 파일을 삭제하고 true/false를 리턴한다.
	private boolean deleteFile(File path) {
		// Reports true whenever the file existed, even if delete itself failed.
		boolean bReturn = false;
		if (path != null && path.exists()) {
			path.delete();
			bReturn = true;
		}
		return bReturn;
	}

	/* is 로 시작하는 함수들은 type을 확인할때 사용한다. */
	// 파일인지 여부 체크
	private boolean isFile(File path) {
		boolean bReturn = false;
		if (path != null
				&& ( (path.exists()) && (path.isFile()) )
				) {
			bReturn = true;
		}
		return bReturn;
	}

	// 디렉토리인지 여부 체크
	private boolean isDirectory(File path) {
		boolean bReturn = false;
		// No exists check is needed, because isDirectory is false for a missing path.
		if (path != null
				&& ( path.isDirectory() )
				) {
			bReturn = true;
		}
		return bReturn;
	}

	// 해당 디렉토리(혹은 파일)가 존재하는지의 여부를 체크한다.
	private boolean isFileExist(File path) {
		boolean bReturn = false;
		if (path != null
						&& path.exists()
				) {
			bReturn = true;
		}
		return bReturn;
	}

	// 파일 이름 바꾸기. 성공/실패 여부를 리턴한다.
	private boolean reNameFile(File path, File newName) {
		boolean bReturn = false;
		// The && short-circuits, so renameTo runs only for an existing path.
		if (path != null
				&& (
				path.exists()
				&& path.renameTo(newName)
		) ) {
			bReturn = true;
		}
		return bReturn;
	}

	// 지정된 디렉토리에 파일 목록 문자열 배열을 리턴한다. (이때, 디렉토리가 아니거나,
	// 접근 권한이 없으면, null이 리턴된다.)
	private String[] getList(File path) {
		String[] fileList = null;
		if (path != null && path.exists()) {
			fileList = path.list();
		}
		return fileList;
	}

	// 지정된 파일에 문자열을 기록한다.
	public static boolean writeFile(File path, byte[] str) {
		// The file must already exist; a missing file gives false and nothing is created.
		boolean bReturn = false;
		// 파일이 없어도 오류는 발생하지 않는다.
		if (path != null
				&& path.exists()
				&& str != null) {
			// Set before writing, so true means only that the preconditions held, not that the
			// bytes were written.
			bReturn = true;
			try{
				// FileOutputStream without the append flag replaces the old contents from the
				// start.
				FileOutputStream fos = new FileOutputStream(path);
				try {
					fos.write(str);
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}catch(FileNotFoundException e){
				e.printStackTrace();
			}
		}
		return bReturn;
	}
	/**
	 * The OutputStream argument is only tested for null; the bytes go to the MediaStore row found
	 * by the query, opened in "rwt" mode so old content longer than str is cut off.
	 */
	public static boolean writeFileQ(OutputStream path, byte[] str, Context ct) {
		Uri mImageUri;
		boolean bReturn = false;

		mImageUri = MediaStore.Files.getContentUri("external");
		String[] selectionArgs = new String[1];
		selectionArgs[0] = Environment.DIRECTORY_DOWNLOADS+"/MV3000/";
		//기존의 임시파일 이동하고 파일삭제

		File olddb = new File(FileUtils.STRSAVEPATH+SAVEFILEPATH);
		// A devlist.fm left at the old external-storage path is moved into Downloads once, then
		// deleted once the copy succeeds. Later calls skip this block once it is gone.
		if(olddb.exists()){
			closeStream(makeFileQ(ct, null));
			if(copyFile(olddb, FileUtils.pathTouri(ct), ct)){
				olddb.delete();
			}
		}
		Cursor cursor = ct.getContentResolver().query(
				mImageUri,
				null,
				"relative_path=?",
				selectionArgs,
				null
		);
		Uri tmpuri = null;
		if(cursor.getCount() != 0){
			while (cursor.moveToNext()) {
				String name = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
				if(name.equals(SAVEFILEPATH)){
					long id = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
					tmpuri = ContentUris.withAppendedId(mImageUri, id);
					break;
				}
			}
		}
		cursor.close();
		if(!(path != null && str != null)){
			bReturn = false;
		}else{
			// With no devlist.fm row there is nothing to write to, so this returns false even when
			// both arguments are present.
			if(tmpuri == null) return false;
			// As in writeFile, true is set before the write, and an IOException below does not
			// change it.
			bReturn = true;
			OutputStream fos = null;
			try {
				fos = ct.getContentResolver().openOutputStream(tmpuri, "rwt");
				fos.write(str);
				fos.flush();
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return bReturn;
	}

	// 지정된 파일을 읽어서 문자열을 리턴한다.
	public static String readFile(File path) {
		// Logs the absolute path, or the string "null" when path is null.
		Log.i(TAG, (path != null ? path.getAbsolutePath() : null)+"");
		// Returned unchanged for a null or missing file or on any read failure, so callers cannot
		// tell an empty file from a failed read.
		String strReturn = "";
		// 파일이 없어도 오류는 발생하지 않는다.
		if (path != null && path.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(path);

				// 파일 크기
				long fSize = path.length();
				// 전체 파일 사이즈만큼 바이트 배열 선언 
				byte[] buffer = new byte[(int) fSize];
				// A single read call fills the buffer sized from length(); the bytes are then
				// decoded with the platform default charset.
				fis.read(buffer);

				// 스트림 종료
				fis.close();
				Log.d(TAG, "File Read Success");
				strReturn = new String(buffer);

			} catch (Exception e) {
				Log.d(TAG, "File Read Fail");
				e.printStackTrace();
			}
		}
		return strReturn;
	}
	/**
	 * Reads the devlist.fm row when one exists; tmpuri is read only when no such row is found.
	 * Returns an empty string when neither is available.
	 */
	public static String readFileQ(Context ct, Uri tmpuri) {
		String result="";
		//임시파일 존재하면 이동 후 삭제
		File olddb = new File(FileUtils.STRSAVEPATH+SAVEFILEPATH);
		if(olddb.exists()){
			closeStream(makeFileQ(ct, null));
			if(copyFile(olddb, FileUtils.pathTouri(ct), ct)){
				olddb.delete();
			}
		}
		Uri mImageUri;
		Uri tmpuri2 = null;
		mImageUri = MediaStore.Files.getContentUri("external");
		String[] selectionArgs = new String[1];
		selectionArgs[0] = Environment.DIRECTORY_DOWNLOADS+"/MV3000/";
		Cursor cursor = ct.getContentResolver().query(
				mImageUri,
				null,
				"relative_path=?",
				selectionArgs,
				null
		);


		// If rows exist but none is named devlist.fm and tmpuri is null, isp stays null and result
		// stays empty.
		if(cursor.getCount() != 0){
			while (cursor.moveToNext()) {
				String name = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
				if(name.equals(SAVEFILEPATH)){
					//기존 devlist.fm 파일
					long id = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
					tmpuri2 = ContentUris.withAppendedId(mImageUri, id);
					break;
				}
			}
			InputStream isp = null;
			try {
				//tmpuri 있고 기존파일이 없으면 대입
				if(tmpuri!=null && tmpuri2==null){
					isp = ct.getContentResolver().openInputStream(tmpuri);
				}else if(tmpuri2!=null){
					//그 외에는 기존파일 대입
					isp = ct.getContentResolver().openInputStream(tmpuri2);
				}
				if(isp!=null){
					byte[] b = readAll(isp);
					isp.close();
					result = new String(b);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}else if(tmpuri!=null){
			InputStream isp = null;
			try {
				isp = ct.getContentResolver().openInputStream(tmpuri);
				byte[] b = readAll(isp);
				isp.close();
				result = new String(b);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		cursor.close();
		return result;
	}
	// 파일 내용을 지정된 Uri에 덮어써서 복사한다.
	private static boolean copyFile(File file, Uri tmpuri, Context ct) {
		// True means the source file existed and every byte was copied without error.
		boolean ischk = false;

		// A missing source gives false without opening the target.
		if(file != null && file.exists()){
			ischk = true;
			// try-with-resources closes both streams even if the copy throws; "rwt" truncates the
			// target first, so a 10-byte source over a 20-byte row leaves exactly 10 bytes.
			try (FileInputStream in = new FileInputStream(file);
				 OutputStream os = ct.getContentResolver().openOutputStream(tmpuri, "rwt")) {

				int len = 0;
				byte[] buf = new byte[1024];

				// Copies in 1024-byte chunks: a 2500-byte file goes as 1024, 1024 and 452 bytes,
				// then read returns -1.
				while ((len=in.read(buf, 0, buf.length)) != -1) {
					os.write(buf, 0, len);
				}

			}catch(Exception e){
				ischk = false;
				e.printStackTrace();
			}
		}
		return ischk;
	}
	/**
	 * Accepts null, so the possibly null result of makeFileQ can be passed straight in.
	 */
	private static void closeStream(OutputStream os) {
		if (os != null) {
			try {
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Reads until end of stream, so the stream's length need not be known; closing the stream is
	 * left to the caller.
	 */
	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) != -1) {
			bos.write(buf, 0, len);
		}
		return bos.toByteArray();
	}
	public static boolean isExternalStorageWritable(File path){
		// MEDIA_MOUNTED means mounted with read and write access; read-only media report
		// MEDIA_MOUNTED_READ_ONLY and give false.
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(path))){
			return true;
		}
		return false;
	}
	/**
	 * Returns the content URI of the first row named devlist.fm in the folder, or null when there
	 * is none; the cursor is closed on both return paths.
	 */
	public static Uri pathTouri(Context c){
		Uri mImageUri;
		Uri selectUri = null;
		mImageUri = MediaStore.Files.getContentUri("external");
		String[] selectionArgs = new String[1];
		selectionArgs[0] = Environment.DIRECTORY_DOWNLOADS+"/MV3000/";
		Cursor cursor = c.getContentResolver().query(
				mImageUri,
				null,
				"relative_path=?",
				selectionArgs,
				null
		);

		if(cursor.getCount() != 0){
			while (cursor.moveToNext()) {
				String name = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
				if(name.equals(SAVEFILEPATH)){
					//기존 devlist.fm 파일
					long id = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
					selectUri = ContentUris.withAppendedId(mImageUri, id);
					cursor.close();
					return selectUri;
				}
			}
		}
		cursor.close();
		return selectUri;
	}
}
