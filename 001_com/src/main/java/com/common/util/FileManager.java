/*
 * Static helpers that read whole files, streams or app assets into byte arrays or strings, and
 * write a byte array to a path. Every method catches its own exceptions. Byte readers then return
 * null, the text reader returns what it had read, and the writer returns nothing. The asset
 * readers go through the AppContext singleton, so it must already hold a context when they are
 * called.
 */
package com.common.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.droidparts.util.IOUtils;

import com.netease.railwayticket.context.AppContext;

/**
 * 功能描述：文件读取管理
 */
public class FileManager {

	/**
	 * 方法描述：写文件
	 */
    public static void writeBytes(byte[] data,String path){
    	FileOutputStream os = null;
    	try {
			File file = new File(path);
			// FileOutputStream replaces any existing content. If the parent directory is missing,
			// the exception is printed and nothing is written.
			os = new FileOutputStream(file);
			os.write(data);
			os.flush();
		} catch (Exception e) {
            e.printStackTrace();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

    }
    
    /**
     * 方法描述：读取文件数据
     */
	public static byte[] readFileBytes(String path) {
        // Stays null when the path is null, the file does not exist, or the read throws.
        byte[] buffer = null;
		if (path != null) {
			File file = new File(path);
			if (file != null && file.exists()) {
				FileInputStream inputStream = null;
				try {
					inputStream = new FileInputStream(path);
                    buffer = IOUtils.readToByteArray(inputStream);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return buffer;
	}
	
	/**
	 * 方法描述：读取流数据
	 */
	public static byte[] readStreamBytes(InputStream inStream) {
        byte[] buffer = null;
		if (inStream != null) {
			int len = -1;
			// The stream is read in 1024-byte chunks until read returns -1. For example, a
			// 2500-byte stream is copied as 1024 + 1024 + 452 bytes.
			final int bufferCapatity = 1024;
			byte[] buff = new byte[bufferCapatity];
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			try {

				while ((len = inStream.read(buff, 0, bufferCapatity)) != -1) {
					outStream.write(buff, 0, len);
					outStream.flush();
				}
				// This is reached only after a full read, so an IOException part way through
				// leaves the result null and drops the bytes read so far.
				buffer = outStream.toByteArray();

			} catch (IOException e) {

			} finally {

				// The caller's stream is closed here too, so it cannot be read again after this
				// call.
				try {
					outStream.close();
					if (inStream != null) {
						inStream.close();
					}
				} catch (IOException e) {

				}
			}

		}

		return buffer;
	}

	/**
	 * 方法描述：读取asset中的文件字节信息
	 */
	public static byte[] readAssetBytes(String fileName){
		byte[] buffer = null;
		InputStream inStream = null;
		try {
			inStream=AppContext.getInstance().getContext().getResources().getAssets().open(fileName);
			buffer=readStreamBytes(inStream);
		} catch (Exception e) {
			// A missing asset or any read failure yields null.
			e.getMessage();
		}finally{
			if(inStream != null){
				try {
					inStream.close();
				} catch (Exception e) {
					e.getMessage();
				}
			}
		}

		return buffer;

	}

	/**
	 * 读取asset里文本的内容
	 */
	public static String readAssetText(String fileName){

		StringBuilder stringBuilder = new StringBuilder();
		InputStream inputstream = null;
		InputStreamReader inputstreamreader = null;
		BufferedReader bufferedReader = null;
		try {
			inputstream = AppContext.getInstance().getContext().getResources().getAssets().open(fileName);
			// No charset is given, so the platform default charset decodes the asset.
			inputstreamreader = new InputStreamReader(inputstream);
	        bufferedReader = new BufferedReader(inputstreamreader);
	        String read = null;
	        while((read=bufferedReader.readLine()) != null){
	            // readLine strips line terminators and lines are appended back to back, so an
	            // asset holding "a" and "b" on two lines returns "ab".
	            stringBuilder.append(read);
	        }
		}catch (Exception e){
			// On failure the method returns the lines read before the error, possibly an empty
			// string.
			e.getMessage();
		}finally {
			try {
				if(inputstreamreader != null) {
					inputstreamreader.close();
				}
				if (inputstream != null) {
					inputstream.close();
				}
				if (bufferedReader != null) {
					bufferedReader.close();
				}
			} catch (Exception e) {
				e.getMessage();
			}
		}

		
		return stringBuilder.toString();
	}

}
