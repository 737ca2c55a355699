/*
 * Runs one download for a CountdownTask on a worker thread and reports progress through a
 * ProgressHandler. In resume mode it first reads the remote size and stops after one message if
 * that size is not positive; otherwise it resets the file. It then builds a LogFile and makes sure
 * the save and temp files exist. It starts the LogFile on its own thread and polls it every 1.5
 * seconds, sending message 0 each time and once more after completion.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

class FileDownloadRunnable implements Runnable {

    final CountdownTask downloader;

    FileDownloadRunnable(CountdownTask downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        ProgressHandler h = new ProgressHandler(downloader);
        long remoteSize = -1;
        if (downloader.resume) {
            remoteSize = downloader.getRemoteSize();
            if (remoteSize <= 0) {
                h.sendEmptyMessage(0);
                return;
            }
        } else {
            downloader.resetFile();
        }

        downloader.logFile = new LogFile(downloader.url, downloader.savePath, downloader);
        ensureFileExists(downloader.savePath);
        ensureFileExists(downloader.tempPath);
        if (downloader.resume) {
            downloader.prepareResume();
            // When the stored size differs from the remote size, the file is reset and the log
            // restarts at position 0 with the remote size.
            if (downloader.logFile.getSize() != remoteSize) {
                downloader.resetFile();
                downloader.logFile.setPosition(0);
                downloader.logFile.setSize(remoteSize);
            }
        }

        new Thread(downloader.logFile).start();
        downloader.running = false;
        while (!downloader.logFile.isComplete()) {
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            h.sendEmptyMessage(0);
        }
        h.sendEmptyMessage(0);
    }

    private void ensureFileExists(String _FilePath) {
        File tempFile = new File(_FilePath);
        if (!tempFile.exists()) {
            tempFile.getParentFile().mkdirs();
            try {
                tempFile.createNewFile();
            } catch (IOException e) {
                ErrorLogger.log(e);
            }
        }
    }
}
