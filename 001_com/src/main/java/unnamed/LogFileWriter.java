/*
 * Appends bytes to a LogFile's file. If opening fails, the error is printed and every later write
 * throws an IOException naming the file. Writes are synchronized, so calls from different threads
 * do not overlap.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class LogFileWriter {
	final LogFile file;
	private FileOutputStream outputStream;

	public LogFileWriter(LogFile logFile) {
		this.file = logFile;
		try {
			outputStream = new FileOutputStream(logFile.file, true);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	public synchronized int write(byte[] data, int off, int len) throws IOException {
		if (outputStream == null) {
			throw new IOException("Log file could not be opened: " + file.file);
		}
		outputStream.write(data, off, len);
		return len;
	}

	public void close() {
		try {
			outputStream.close();
		} catch (Exception e) {
		}
	}

}
