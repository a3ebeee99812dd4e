package common.util.download;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One of DownLoadUrlTask's download threads: it fetches the file from its own block on, that is
 * from byte blockSize * (threadId - 1) to the end, and writes it at that place in the target
 * file. Thread 1 fetches the whole file.
 */
public class DownloadFileThread extends Thread {

	private URL url;
	private File file;
	private int blockSize;
	private int threadId;
	private volatile boolean completed = false;

	/**
	 * @param threadId the thread's number, from 1
	 */
	public DownloadFileThread(URL url, File file, int blockSize, int threadId) {
		this.url = url;
		this.file = file;
		this.blockSize = blockSize;
		this.threadId = threadId;
	}

	@Override
	public void run() {
		// Cast to long before multiplying so the start can pass the int range, e.g. blockSize
		// 1073741824 with threadId 3 gives 2147483648.
		long startPos = (long) blockSize * (threadId - 1);
		InputStream in = null;
		RandomAccessFile raf = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// A stalled connect or read throws after 60 s; the thread then ends and is still
			// marked completed.
			conn.setConnectTimeout(60 * 1000);
			conn.setReadTimeout(60 * 1000);
			// Open-ended range, so the answer runs from startPos to the end of the file.
			conn.setRequestProperty("Range", "bytes=" + startPos + "-");
			in = conn.getInputStream();
			// "rw" creates the file when missing and keeps bytes already there, so threads writing
			// other ranges don't wipe each other's.
			raf = new RandomAccessFile(file, "rw");
			raf.seek(startPos);
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				raf.write(buf, 0, len);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (raf != null) {
					raf.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Completed also after a failure, so that the task waiting for it ends.
			completed = true;
		}
	}

	/** Whether the thread has finished its part. */
	public boolean isCompleted() {
		return completed;
	}
}
