package common.util;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Deletes files that were downloaded only to be opened (DownLoadAsyncTask's attachments) once they
 * have been kept for KEEP_TIME. One such thread runs while any file is waiting.
 */
public class CacheFileClearThread extends Thread {

	/** How long a registered file is kept before it is deleted, in milliseconds. */
	private static final long KEEP_TIME = 30 * 60 * 1000;

	/** Path of each waiting file, with the time it was registered, oldest first. */
	private static final Map<String, Long> cacheFiles = new LinkedHashMap<String, Long>();

	private static CacheFileClearThread thread;

	/**
	 * Registers a file to be deleted KEEP_TIME from now; registering it again starts its time
	 * anew.
	 */
	public static synchronized void addCacheFile(String path) {
		// Removed first so a re-registered path moves to the end; a plain put would keep its old
		// place, and the loop below needs oldest first.
		cacheFiles.remove(path);
		cacheFiles.put(path, System.currentTimeMillis());
		if (thread == null) {
			thread = new CacheFileClearThread();
			// A daemon thread does not keep the process alive.
			thread.setDaemon(true);
			thread.start();
		}
	}

	@Override
	public void run() {
		while (true) {
			long wait;
			synchronized (CacheFileClearThread.class) {
				long now = System.currentTimeMillis();
				Iterator<Map.Entry<String, Long>> it = cacheFiles.entrySet().iterator();
				wait = 0;
				while (it.hasNext()) {
					Map.Entry<String, Long> entry = it.next();
					long due = entry.getValue() + KEEP_TIME;
					if (due > now) {
						// Entries are in time order, so none after the first not due is due
						// either; sleep until it is: registered 10 minutes ago leaves 20. A file
						// added meanwhile is due later still.
						wait = due - now;
						break;
					}
					new File(entry.getKey()).delete();
					it.remove();
				}
				if (cacheFiles.isEmpty()) {
					// Cleared under the lock addCacheFile takes, so a later registration starts a
					// new thread.
					thread = null;
					return;
				}
			}
			try {
				Thread.sleep(wait);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
