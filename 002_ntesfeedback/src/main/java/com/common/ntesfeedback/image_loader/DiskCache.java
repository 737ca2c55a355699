/*
 * Stores and reads files in one flat directory on external storage, with each caller-given name
 * appended to the root path. Writes return an int status taken from the constants at the end.
 * Bitmap reads delete files that cannot be decoded, and successful reads refresh the file's
 * modification time. Image code uses the MD5 hex of a URL as the file name.
 */
package com.common.ntesfeedback.image_loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import plugin.feedback.ByteCodec;
import plugin.feedback.DeviceUtils;
import plugin.feedback.EncodeUtils;
import plugin.feedback.FeedbackUtils;

public class DiskCache {

	public static String cacheDirectory = Environment.getExternalStorageDirectory()
			+ File.separator + "NTESMovie" + File.separator;
	public static String rootDirectory = null;
	
	static {
		// Runs once when the class loads and creates the directory tree before any save or load
		// builds a path from rootDirectory.
		if (rootDirectory == null) {
			
			rootDirectory = cacheDirectory;
			
			File file = new File(rootDirectory);
            if (!file.exists()) {
				file.mkdirs();
				try {
					file.createNewFile();
				} catch (IOException e) {
				}
			}
			
		}
	}

	/**
	 * Replaces any existing file with the string's bytes; when decode is true, the bytes go
	 * through ByteCodec.convert and then EncodeUtils.encode before being written. An empty string
	 * and a missing SD card both return UNKOWN_ERROR.
	 */
	public static int saveString(String str, String fileName, boolean decode) {
		
		if (FeedbackUtils.isEmpty((CharSequence) str)) {
			return UNKOWN_ERROR;
		}
		
		if (!DeviceUtils.isSdcardAvailable()) {
			return UNKOWN_ERROR;
		}
		
		try {
			File file = new File(rootDirectory + fileName);

            if (file.exists()) {
                file.delete();
            }

			boolean create = file.createNewFile();
			if (create) {

				FileOutputStream fos = new FileOutputStream(file);				
				try {
				byte[] buf = str.getBytes();
				
				if (decode) {
                    buf = ByteCodec.convert(buf);
                    buf = EncodeUtils.encode(buf).getBytes();
                }
				
				fos.write(buf);				
				
                fos.flush();				
				} finally {
				fos.close();
				}

				return FILE_SUCCESS;
				
			} else {
				return CREATE_FAIL;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return UNKOWN_ERROR;
	}
	
	/**
	 * Unlike saveString, this never overwrites: an existing file returns FILE_EXIST, so the first
	 * copy saved under a name is kept.
	 */
	public static int saveBytes (String fileName, byte[] data) {
		try {
			
			if (!DeviceUtils.isSdcardAvailable()) {
				return NO_SDCARD;
			}
			
			File file = new File(rootDirectory + fileName);
			if (file.exists()) {
                return FILE_EXIST;
            } else {
				boolean create = file.createNewFile();
                if (create) {
					FileOutputStream fos = new FileOutputStream(file);			
					try {
					fos.write(data);
					} finally {
					fos.close();
					}
					return FILE_SUCCESS;
				} else {
					return CREATE_FAIL;
				}
			}			
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return UNKOWN_ERROR;
	}
	
	/**
	 * A null decode result or an exception deletes the file, so the next lookup misses and the
	 * image can be fetched again; an OutOfMemoryError keeps the file and returns null.
	 */
	public static Bitmap loadBitmap(String fileName) {

		Bitmap b = null;
		
		String path = rootDirectory + fileName;
		
		try {
			b = BitmapFactory.decodeFile(path);
			if (b != null) {
				touchFile(path);
			} else {
				DiskCache.deleteFile(fileName);				
			}
		} catch (Exception e) {
			DiskCache.deleteFile(fileName);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		
		return b;
	}
		
	/**
	 * Returns -1 only when the file is absent, so callers can tell a missing file from an empty
	 * one, which returns 0.
	 */
	public static long getFileSize(String fileName) {
		long ret = -1;
		File file = new File(rootDirectory + fileName);
		if (!file.exists()) {
			return ret;
		}
		return file.length();
	}
	
	/**
	 * 删除文件
	 */
	public static boolean deleteFile (String fileName) {
		
		boolean ret = false;
		try {
			File file = new File(rootDirectory + fileName);
			if (file.exists()) ret = file.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	public static void touchFile(String filePath) {
		try {
			
			File file = new File(filePath);
			file.setLastModified(System.currentTimeMillis());
			
		} catch (Exception e) {
		}
	}

	// 文件读写过程中的错误信息
	public static final int FILE_SUCCESS = 0; // 成功
	public static final int CREATE_FAIL = -4; // 建立文件失败
	public static final int UNKOWN_ERROR = -5; // 未知错误
	public static final int NO_SDCARD = -1; // SDCARD读取错误
	public static final int FILE_EXIST = -3; // 文件已存在
}
