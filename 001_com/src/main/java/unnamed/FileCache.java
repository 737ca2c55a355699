/*
 * Caches images and text as files. It uses an image folder under the app cache path when
 * NetworkHelper reports an SD card, and the app's internal files directory when it does not. The
 * static block fixes cacheDir when the class loads; most methods repeat the SD-card check on each
 * call and fall back to the internal directory when the first location fails. Results come back as
 * int codes: 0 for success, -3 when the file already exists, -4 when the file can't be created,
 * and -5 for an I/O error or nothing to write.
 */
package unnamed;

import com.netease.tech.analysis.Base64;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.netease.railwayticket.context.NTESTicketApp;
import com.netease.railwayticket.model.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片缓存工具类
 * 
 */
public class FileCache {
	/**
	 * Every method shares this value; the static block and getFileLength replace it with the
	 * internal files path when no SD card path is reported.
	 */
	public static String cacheDir = AppConfig.cachePath + "image"
			+ File.separator;
	static {
		if (NetworkHelper.getInstance().getSdCardPath() == null) {
			cacheDir = NTESTicketApp.filesPath;
		}

		File file = new File(cacheDir);
		// 文件夹不存在
		if (!file.exists()) {
			// mkdirs also creates missing parent folders; failures here are ignored and show up
			// later as error codes from the save methods.
			file.mkdirs();
			try {
				file.createNewFile();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 保存Bitmap
	 * 
	 * @param bitmap
	 * @param fileName
	 * @return
	 */
	public static int saveBitmap(Bitmap bitmap, String fileName) {
		// A null bitmap returns -5, the same code as an I/O failure.
		if (bitmap != null) {
			try {
				// The existing file is deleted first so createNewFile succeeds; if that delete
				// fails, createNewFile returns false and the method returns -4.
				File file = new File(cacheDir + fileName);
				// 如果存在文件
				if (file.exists())
					file.delete();
				if (file.createNewFile()) {
					FileOutputStream fos = new FileOutputStream(file);
					try {
						// The format is chosen by substring, so any name containing "png" anywhere
						// is written as PNG; PNG is lossless and ignores the quality of 100.
						if (fileName.contains("png"))
							bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
						else
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.flush();
					} finally {
						// close sits in finally, so the stream is released even when compress or
						// flush throws.
						fos.close();
					}
				} else {
					return -4;
				}
			} catch (IOException e) {
				return -5;
			}
		} else {
			return -5;
		}

		return 0;
	}

	/**
	 * 保存文本
	 * 
	 * @param text
	 * @param fileName
	 * @param crypto 是否需要加密
	 * @return
	 */
	public static int saveText(String text, String fileName, boolean crypto) {
		// Text that CommonUtils.isEmpty rejects writes nothing and returns -5.
		if (!CommonUtils.isEmpty(text)) {
			try {
				File file;
				// Checks the SD card on each call instead of trusting cacheDir, so the location
				// follows the card's current state.
				if (NetworkHelper.getInstance().getSdCardPath() == null) {
					file = new File(NTESTicketApp.filesPath + fileName);
				} else {
					file = new File(cacheDir + fileName);
				}
				// 如果存在文件
				if (file.exists())
					file.delete();
				if (file.createNewFile()) {
					FileOutputStream fos = new FileOutputStream(file);
					try {
						// The encrypted form is the DES ciphertext wrapped in Base64 and written
						// as bytes in the default charset; readText undoes both steps.
						if (crypto) {
							byte[] _text = Base64.encode(
									DesCipher.encrypt(text.getBytes())).getBytes();
							fos.write(_text);
						} else {
							fos.write(text.getBytes());
						}
						fos.flush();
					} finally {
						fos.close();
					}
				} else {
					return -4;
				}
			} catch (IOException e) {
				// Any IOException at the first location retries the same write once under the
				// internal files path; -5 comes back only if the retry also fails.
				try {
					File file = new File(NTESTicketApp.filesPath + fileName);
					if (file.exists())
						file.delete();
					if (file.createNewFile()) {
						FileOutputStream fos = new FileOutputStream(file);
						try {
							if (crypto) {
								byte[] _text = Base64.encode(
										DesCipher.encrypt(text.getBytes()))
										.getBytes();
								fos.write(_text);
							} else {
								fos.write(text.getBytes());
							}
							fos.flush();
						} finally {
							fos.close();
						}
					} else {
						return -4;
					}
				} catch (IOException ex) {
					e.printStackTrace();
					return -5;
				}
			}
		} else {
			return -5;
		}
		return 0;
	}

	/**
	 * 读取文本
	 * 
	 * @param fileName
	 * @return
	 */
	public static String readText(String fileName) {
		File file = null;
		// Reads from the place saveText would have chosen; if no file is there, the internal files
		// directory is tried next.
		if (NetworkHelper.getInstance().getSdCardPath() == null) {
			file = new File(NTESTicketApp.filesPath + fileName);
		} else {
			file = new File(cacheDir + fileName);
		}
		// Stays empty when neither file exists or the read fails.
		String text = "";
		if (file.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Reads in 1 KB chunks, so a 2500-byte file takes reads of 1024, 1024 and 452
				// bytes before read returns -1.
				byte[] bytes = new byte[1024];
				int len;
				while ((len = fis.read(bytes)) != -1) {
					baos.write(bytes, 0, len);
				}
				text = new String(baos.toByteArray());
				// Base64 and DES decoding are tried whatever crypto flag was used on save; when
				// DesCipher.decrypt returns null, the raw file text is returned unchanged.
				if (!CommonUtils.isEmpty(text)) {
					byte[] _text = Base64.decode(text);
					byte[] _plain = DesCipher.decrypt(_text);
					if (_plain != null)
						text = new String(_plain);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (fis != null)
						fis.close();
				} catch (Exception e) {
				}
			}
		} else {
			File _file = new File(NTESTicketApp.filesPath + fileName);
			if (_file.exists()) {
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(_file);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] bytes = new byte[1024];
					int len;
					while ((len = fis.read(bytes)) != -1) {
						baos.write(bytes, 0, len);
					}
					text = new String(baos.toByteArray());
					if (!CommonUtils.isEmpty(text)) {
						byte[] _text = Base64.decode(text);
						byte[] _plain = DesCipher.decrypt(_text);
						if (_plain != null)
							text = new String(_plain);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						if (fis != null)
							fis.close();
					} catch (Exception e) {
					}
				}
			}
		}
		return text;
	}

	/**
	 * 请保存byte数据
	 * 
	 * @param fileName
	 * @param bytes
	 * @see 同名文件直接跳过
	 * @return
	 */
	public static int saveBytes(String fileName, byte[] bytes) {
		try {
			File file = new File(cacheDir + fileName);
			// 如果存在文件
			if (file.exists())
				return -3;

			if (file.createNewFile()) {
				FileOutputStream fos = new FileOutputStream(file);
				try {
					fos.write(bytes);
				} finally {
					fos.close();
				}
			} else {
				return -4;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return -5;
		}
		return 0;
	}

	/**
	 * Decodes a cached image and refreshes its modification time on success; a file that fails to
	 * decode is deleted and the internal files directory is tried next. Returns null when neither
	 * copy decodes or memory runs out.
	 */
	public static Bitmap loadBitmap(String fileName) {
		Bitmap bitmap = null;
		String path = cacheDir + fileName;
		if (NetworkHelper.getInstance().getSdCardPath() == null) {
			path = NTESTicketApp.filesPath + fileName;
		} else {
			path = cacheDir + fileName;
		}

		try {
			// decodeFile returns null instead of throwing for a missing or undecodable file, which
			// leads into the else branch.
			bitmap = BitmapFactory.decodeFile(path);
			if (bitmap != null)
				touchFile(path);
			else {
				// deleteFile works in cacheDir, so this removes the bad cached copy before the
				// internal copy is tried.
				deleteFile(fileName);// 解码失败则删除
				path = NTESTicketApp.filesPath + fileName;
				bitmap = BitmapFactory.decodeFile(path);
				if (bitmap != null)
					touchFile(path);
				else {
					new File(path).delete();// 解码失败则删除
				}
			}
		} catch (Exception e) {
			deleteFile(fileName);// 解码失败则删除
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			// OutOfMemoryError is caught and null is returned, leaving the file on disk.
			System.gc();
		}
		return bitmap;
	}

	/**
	 * Returns the size in bytes from the cache directory, otherwise from the internal files
	 * directory, or -1 when neither has the file.
	 */
	public static long getFileLength(String fileName) {
		if (NetworkHelper.getInstance().getSdCardPath() == null) {
			// This writes the shared cacheDir, which changes the directory that every later call
			// in this class uses.
			cacheDir = NTESTicketApp.filesPath;
		}
		File file = new File(cacheDir + fileName);
		if (!file.exists()) {
			File _file = new File(NTESTicketApp.filesPath + fileName);
			if (!_file.exists()) {
				return -1;
			} else {
				return _file.length();
			}
		} else {
			return file.length();
		}
	}

	/**
	 * 删除文件 返回状态
	 * 
	 * @param fileName
	 * @return
	 */
	public static boolean deleteFile(String fileName) {
		// Returns true only when the file existed under cacheDir and was removed; a missing file
		// gives false.
		boolean state = false;
		try {
			File file = new File(cacheDir + fileName);
			if (file.exists())
				state = file.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	}

	public static void touchFile(String path) {
		try {
			File file = new File(path);
			// Sets the modification time to now to mark the file as recently used; any failure is
			// ignored.
			file.setLastModified(System.currentTimeMillis());
		} catch (Exception e) {
		}
	}

}
