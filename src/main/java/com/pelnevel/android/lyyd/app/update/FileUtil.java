/*
 * Wraps java.io.File operations on external storage for the update apk. getSDCardDir gives the
 * target folder, and the other methods check, create, delete and write files by joining a
 * directory string and a file name with plain concatenation.
 */
package com.pelnevel.android.lyyd.app.update;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具类，封装SD卡文件的操作
 * */
public class FileUtil {

	// sd卡根目录路径
	private String SDPath;
	
	private static String TAG = "FileUtil";

	private String getSDPath() {
		return SDPath;
	}

	/**
	 * 此方法获取SD卡上apk的存放目录
	 * 
	 * @return 目录路径
	 */
	public String getSDCardDir() {
			// Ends with a separator so callers can append a name directly: with external storage
			// at /storage/emulated/0 and name a.apk, path + fileName gives
			// /storage/emulated/0/schooloa/apk/a.apk.
			String path = Environment
					.getExternalStorageDirectory()
					+ File.separator + "schooloa" + File.separator + "apk"
					+ File.separator;
			return path;
	}

	/**
	 * 在SD卡上创建文件
	 * 
	 * @param path 文件路径目录
	 * @param fileName 文件名称
	 * */
	public File createSDFile(String path, String fileName) {
		File file = new File(path + fileName);
		try {
			// createNewFile returns false and leaves the file alone when it already exists; an
			// IOException is only printed, so the File is returned either way.
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * 在SD卡上创建目录
	 * 
	 * @param path 需要创建的文件路径
	 * */
	public File createSDDir(String path) {
		File dir = new File(path);
		// mkdirs also creates missing parent folders, so one call builds the whole schooloa/apk
		// chain.
		dir.mkdirs();
		return dir;
	}

	/**
	 * 判断SD卡上的文件夹是否存在
	 * */
	public boolean isDirectoryExist(String path) {
		File file = new File(path);
		return file.exists();
	}

	/**
	 * 判断SD卡上的文件是否存在
	 * */
	public boolean isFileExist(String path, String fileName) {
		File file = new File(path + fileName);
		return file.exists();
	}

	/**
	 * 删除本地文件
	 * @param path 文件所在目录
	 * @param fileName 文件名称
	 * @return 如果删除文件成功返回true，否则返回false.
	 */
	public boolean deleteFile(String path, String fileName) {
		File file = new File(path + fileName);
			return file.delete();
	}

	/**
	 * 将一个InputStream里面的数据写入到SD卡中
	 * */
	public File write2SDFromInput(String path, String fileName, InputStream input) {
		File file = null;
		OutputStream output = null;
		try {
			if (!isDirectoryExist(path)) {
				createSDDir(path);
			}
			file = createSDFile(path, fileName);
			// FileOutputStream truncates any existing content, so writing to an existing name
			// replaces it rather than appending.
			output = new BufferedOutputStream(new FileOutputStream(file));
			byte buffer[] = new byte[1024];
			int ch;
			// Copies in 1024-byte chunks and stops as soon as read returns 0 or -1.
			while ((ch = input.read(buffer)) > 0) {
				output.write(buffer, 0, ch);
				output.flush();
			}
		} catch (Exception e) {
			Log.d(TAG,e.getMessage());
			e.printStackTrace();
		} finally {
			// Both streams are closed here, including the caller's input, so the caller must not
			// reuse that stream after this call.
			if (output != null) {
				try {
					output.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// file is set as soon as createSDFile returns, so it comes back non-null even when the
		// copy ended in an exception.
		return file;
	}
}
