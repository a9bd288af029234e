/*
 * Locates and prepares external-storage folders, measures and trims their contents, copies and
 * deletes files, and registers images and videos with the Android media store. Most storage
 * helpers first check the external storage state and return null, 0 or false when it is not
 * mounted for writing. The two media-store inserts share one ContentValues builder and a time rule
 * in which a non-positive time means now. The video path first copies the file into the app's
 * external folder and then registers that copy rather than the source.
 */
package com.ss.android.newmedia.util;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

public class FileUtils {

	public static final String TAG = "file_path";

	public static boolean isSdcardWritable() {
		try {
			// Any exception from reading the storage state is reported as not writable rather than
			// thrown.
			return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isSdcardAvailable() {
		String status = Environment.getExternalStorageState();
		// A read-only mount counts as available here, so callers that need to write also check
		// isSdcardWritable.
		return Environment.MEDIA_MOUNTED.equals(status) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(status);
	}
	/**
	 * 外存根路径
	 */
	@SuppressLint("SdCardPath")
	public static File getExternalAppDir() {
		File appDir = null;
		// Both checks must pass, so on a read-only mount this returns null and no folder is
		// created.
		if (isSdcardAvailable() && isSdcardWritable()) {
			appDir = new File(Environment.getExternalStorageDirectory().getPath() + "/livestream");
			ensureDirExists(appDir);
		}
		return appDir;
	}

	/**
	 * 外存可用空间
	 */
	public static long getSDAvailableSize() {
		if (!isSdcardAvailable()) {
			return 0;
		}
		File path = Environment.getExternalStorageDirectory();
		StatFs fs = new StatFs(path.getPath());
		long count;
		// From API 18 the byte count comes directly; older releases multiply block size by free
		// blocks, e.g. 4096 × 1000 = 4,096,000 bytes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			count = fs.getAvailableBytes();
		} else {
			long size = fs.getBlockSize();
			count = fs.getAvailableBlocks();
			count = size * count;
		}
		return count;
	}

	public static void ensureDirExists(File dir) {
		// Creates missing parents too; a null dir or one that already exists is left alone, and a
		// failed mkdirs is ignored.
		if (dir != null && !dir.exists())
			dir.mkdirs();
	}

	/**
	 * 若时间小于等于0，则取当前时间
	 */
	private static long getTimeOrNow(long time) {
		// A time of 0 or less becomes the current wall-clock time in milliseconds; a positive time
		// is returned unchanged.
		if (time <= 0)
			time = System.currentTimeMillis();
		return time;
	}

	/**
	 * 检查文件路径是否存在
	 */
	private static boolean checkFile(String path) {
		// Null or empty paths fail early, and any exception from the File checks is also reported
		// as false.
		if (TextUtils.isEmpty(path))
			return false;
		boolean isSuccess = true;
		try {
			File file = new File(path);
			isSuccess = file.exists();
		} catch (Exception e) {
			isSuccess = false;
		}
		return isSuccess;
	}

	public static void deleteFile(final File file) {
		// Only regular files are removed; a directory passed here is ignored, and
		// deleteFileOrFolder routes directories to deleteFolder instead.
		if (file != null && file.exists() && file.isFile()) {
			file.delete();
		}
	}

	public static void deleteFileOrFolder(final File file) {
		if (file != null && file.exists()) {
			if (file.isFile()) {
				deleteFile(file);
			}
			else if (file.isDirectory()) {
				// deleteFolder empties the directory but keeps it, so the folder itself remains
				// after this call.
				deleteFolder(file);
			}
		}
	}

	@SuppressWarnings("unused")
	public static File getExternalCacheDir(Context context) {
		File cacheDir = null;
		if (isSdcardAvailable() && isSdcardWritable()) {
			// The folder comes from getPluginCacheDir, which already creates it.
			cacheDir = getPluginCacheDir(context);
			ensureDirExists(cacheDir);
		}
		return cacheDir;
	}

	@SuppressWarnings("unused")
	public static File getExternalVideoCacheDir(Context context) {
		File cacheDir = null;
		if (isSdcardAvailable() && isSdcardWritable()) {
			// Builds a "video" subfolder beneath the plugin cache folder and creates it; returns
			// null when storage is not writable.
			cacheDir = getExternalCacheDir(context);
			File videoCacheDir = new File(cacheDir, "video");
			ensureDirExists(videoCacheDir);
			cacheDir = videoCacheDir;
		}
		return cacheDir;
	}

	public static File getExternalVideoDir() {
		File cacheDir = null;
		if (isSdcardAvailable() && isSdcardWritable()) {
			cacheDir = getExternalAppDir();
			// Unlike the cache variant, this "video" folder under the app directory is not created
			// here.
			cacheDir = new File(cacheDir, "video");
		}
		return cacheDir;
	}

	@SuppressLint("SdCardPath")
	public static File getPluginCacheDir(Context context) {
		// The path is built from the external root plus the package name, so each app gets its own
		// cache tree.
		File plugin = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + context.getPackageName() + "/video" + "/cache");
		ensureDirExists(plugin);
		return plugin;
	}

	public static boolean isDirectoryExist(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		File file = new File(path);
		return file.isDirectory() && file.exists();
	}

	/**
	 * 删除目录下的全部内容，目录本身保留
	 */
	public static void deleteFolder(File file) {
		if (file != null && file.exists() && file.isDirectory()) {
			// listFiles can return null on an I/O error, in which case nothing is deleted.
			File[] files = file.listFiles();
			if (files == null) {
				return;
			}
		    for (File tempFile : files) {
		        if (tempFile.isDirectory()) { 
		            // A subdirectory must be emptied recursively before its own delete can
		            // succeed.
		            deleteFolder(tempFile);
		            tempFile.delete();
		        } else if (tempFile.isFile()){ 
		            tempFile.delete();
		        }
		    }
		}
	}

	public static boolean isDirectoryNotEmpty(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		File file = new File(path);
		if (file.isDirectory() && file.exists()) {
			// list() may return null; that case and an empty listing both give false.
			String[] files = file.list();
			if (files != null && files.length > 0) {
				return true;
			}
		}
		return false;
	}

	public static long getDirSize(String path) {
		if (isSdcardWritable()) {
			if (TextUtils.isEmpty(path)) {
				return 0;
			}
			File file = new File(path);
			long result = 0;
			// Only regular files directly inside the folder are summed; nested folders add
			// nothing, and the result is 0 when storage is not writable.
			if (file.exists() && file.isDirectory()) {
				final File[] fileArr = file.listFiles();
				if (fileArr == null)
					return 0;
				for (final File one : fileArr) {
					if (one.isFile()) {
						result += one.length();
					}
				}
			}
			return result;
		}
		return 0;
	}

	private static boolean isSystemDcim(String path) {
		return path.toLowerCase(Locale.getDefault()).contains("dcim") || path.toLowerCase(Locale.getDefault()).contains("camera");
	}

	private static String getPhotoMimeType(String path) {
		path = path.toLowerCase(Locale.getDefault());
		// Matching is on the lowercased suffix without a dot, e.g. "a.PNG" gives image/png, while
		// an unknown suffix falls back to image/jpeg.
		if (path.endsWith("jpg") || path.endsWith("jpeg")) {
			return "image/jpeg";
		}
		if (path.endsWith("png")) {
			return "image/png";
		}
		if (path.endsWith("gif")) {
			return "image/gif";
		}
		return "image/jpeg";
	}

	private static String getVideoMimeType(String path) {
		path = path.toLowerCase(Locale.getDefault());
		// "clip.3gp" gives video/3gp; any other suffix is treated as video/mp4.
		if (path.endsWith("mp4") || path.endsWith("mpeg4")) {
			return "video/mp4";
		}
		if (path.endsWith("3gp")) {
			return "video/3gp";
		}
		return "video/mp4";
	}

	private static final byte[] WEBP = new byte[] { 'R', 'I', 'F', 'F', 0, 0, 0, 0, 'W', 'E', 'B', 'P' };

	public static boolean isWebp(final File file) {
		FileInputStream is = null;
		try {
			is = new FileInputStream(file);
			final int bufferSize = WEBP.length;
			final byte[] buffer = new byte[bufferSize];
			is.read(buffer);
			for (int i = 0; i < buffer.length; ++i) {
				// 字节 4-7 为文件长度，不参与比较
				if (((i >= 4) && (i <= 7))) continue;
				if (buffer[i] != WEBP[i]) return false;
			}
			return true;
		} catch (Exception e){
			return false;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
			}
		}
	}

	public static boolean removeFile(String path) {
		if (!isSdcardWritable()) {
			return false;
		}
		File file = new File(path);
		// Short-circuit order means delete runs only when the file exists and is writable; storage
		// that is not writable gives false at once.
		return file.exists() && file.canWrite() && file.delete();
	}

	/**
	 * 扫描文件到媒体库
	 */
	public static void scanFile(Context context, String path) {
		if (!checkFile(path)) {
			return;
		}
		File dest = new File(path);
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(dest));
		// Asks the media scanner to index the file; paths that do not exist are skipped by
		// checkFile.
		context.sendBroadcast(intent);
	}

	/**
	 * @param from
	 *            更改前的路径名
	 * @param to
	 *            更改后的路径名
	 */
	public static boolean renameFile(String from, String to) {
		if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) {
			return false;
		}
		File fromFile = new File(from);
		File toFile = new File(to);
		// renameTo returns false on failure, for example when the target is on another volume.
		return fromFile.exists() && fromFile.renameTo(toFile);
	}

	public static String copyVideo(final String fromFile, final String savePath) {
		if (TextUtils.isEmpty(savePath)) {
			return null;
		}
		InputStream oldFileInputStream = null;
		int byteread;
		String newSavePath;
		FileOutputStream fs = null;
		try {
			final File finalFile = new File(fromFile);
			if (!finalFile.exists()) return null;
			// The copy keeps the source name, e.g. "/a/x.mp4" copied to "/c" becomes "/c/x.mp4";
			// an existing file there is overwritten.
			newSavePath = savePath + File.separator + finalFile.getName();
			// Copying a file onto itself would truncate it before reading, so the source path is
			// returned unchanged.
			if (newSavePath.equals(fromFile)) return fromFile;
			oldFileInputStream = new FileInputStream(fromFile);
			fs = new FileOutputStream(newSavePath);
			final byte[] buffer = new byte[10 * 1024];
			while ((byteread = oldFileInputStream.read(buffer)) != -1) {
				fs.write(buffer, 0, byteread);
			}
			// On any exception the method falls through to return null after both streams are
			// closed.
			return newSavePath;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (oldFileInputStream != null) {
					oldFileInputStream.close();
				}
			} catch (IOException e) {
			}
			try {
				if (fs != null) {
					fs.close();
				}
			} catch (IOException e) {
			}
		}
		return null;
	}

	private static ContentValues initCommonContentValues(final String path, long time) {
		/**
		 * title 标题，没有插入时和文件名字一样
		 * _display_name 显示名称，如果媒体提供器扫描到有效的媒体文件，会重新命名该值
		 * date_modified 修改时间（秒）
		 * date_added 添加时间（秒）
		 * _data 文件路径
		 * _size 文件大小（字节）
		 */
		final ContentValues values = new ContentValues();
		final File file = new File(path);
		time = getTimeOrNow(time);
		values.put(MediaStore.MediaColumns.TITLE, file.getName());
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
		// 统一定义为修改时间
		values.put(MediaStore.MediaColumns.DATE_MODIFIED, time / 1000);
		values.put(MediaStore.MediaColumns.DATE_ADDED, time / 1000);
		values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		values.put(MediaStore.MediaColumns.SIZE, file.length());
		return values;
	}

	public static void clearDir2LimitedSize(final long availableSize,
											 final String path,
											 final String excludeChars) {
		if (isSdcardWritable()) {
			if (TextUtils.isEmpty(path)) {
				return;
			}
			File file = new File(path);
			if (!file.exists()) {
				return;
			}
			if (!file.isDirectory()) {
				return;
			}
			File[] files = file.listFiles();
			if (files == null) {
				return;
			}
			// The size check reuses getDirSize, so only top-level files count toward the limit.
			long totalSize = getDirSize(path);
			if (totalSize <= availableSize) {
				return;
			}
			// Sorting by ascending lastModified makes the oldest files go first.
			Arrays.sort(files, new Comparator<File>() {
				@Override
				public int compare(File lhs, File rhs) {
					long lm = lhs.lastModified();
					long rm = rhs.lastModified();
					return lm < rm ? -1 : (lm == rm ? 0 : 1);
				}
			});
			final int olength = files.length;
			for (int i = 0; i < olength; i++) {
				final File one = files[i];
				final long fileLength = one.length();
				// A name holding a non-empty excludeChars is kept; with an empty or null
				// excludeChars every file may go.
				if ((TextUtils.isEmpty(excludeChars) || !one.getName().contains(excludeChars))) {
					if (one.delete()) {
						// The running total drops only when delete succeeds, e.g. with a limit of
						// 100 and files of 60 (oldest), 50 and 30 (total 140), removing the 60
						// leaves 80 and the loop stops.
						totalSize -= fileLength;
					}
				}
				if (totalSize <= availableSize) {
					return;
				}
			}
		}
	}

	public static void insertImageToMediaStore(Context context,
											   String path,
											   long time,
											   int width,
											   int height) {
		if (!checkFile(path)) {
			return;
		}
		/**
		 * date_taken  时间（毫秒）
		 * orientation  照片被顺时针旋转的度数（0,90,180,270）
		 */
		time = getTimeOrNow(time);
		final ContentValues values = initCommonContentValues(path, time);
		values.put(MediaStore.Images.Media.DATE_TAKEN, time);
		values.put(MediaStore.Images.Media.ORIENTATION, 0);
		values.put(MediaStore.Images.Media.ORIENTATION, 0);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			// 宽、高仅在 API 16 以上写入
			if (width > 0) {
				values.put(MediaStore.Images.Media.WIDTH, width);
			}
			if (height > 0) {
				values.put(MediaStore.Images.Media.HEIGHT, height);
			}
		}
		values.put(MediaStore.Images.Media.MIME_TYPE, getPhotoMimeType(path));
		// The application context's resolver performs the insert.
		context.getApplicationContext()
				.getContentResolver()
				.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	public static void insertVideoToMediaStore(Context context,
												  String path,
												  long time,
												  int width,
												  int height,
												  long duration) {
		// The video is first copied into the app's external folder, and only the copy is
		// registered; a failed copy yields null, which checkFile rejects.
		if (getExternalAppDir() == null) {
			return;
		}
		path = copyVideo(path, getExternalAppDir().getPath());
		if (!checkFile(path)) {
			return;
		}
		/**
		 * date_taken  时间（毫秒）
		 * duration  时长（毫秒）
		 */
		time = getTimeOrNow(time);
		final ContentValues values = initCommonContentValues(path, time);
		values.put(MediaStore.Video.Media.DATE_TAKEN, time);
		// A non-positive duration is omitted rather than stored as 0.
		if (duration > 0) {
			values.put(MediaStore.Video.Media.DURATION, duration);
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			// 宽、高仅在 API 16 以上写入
			if (width > 0) {
				values.put(MediaStore.Video.Media.WIDTH, width);
			}
			if (height > 0) {
				values.put(MediaStore.Video.Media.HEIGHT, height);
			}
		}
		values.put(MediaStore.Video.Media.MIME_TYPE, getVideoMimeType(path));
		context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
	}
}
