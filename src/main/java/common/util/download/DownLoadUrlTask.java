/*
 * Downloads one URL into a file under Constants.ATTMENT_PATH as an AsyncTask. execute takes the
 * URL as params[0] and the file name as params[1]. doInBackground starts DownloadFileThread
 * workers and polls them every 500 ms until each reports completion. It returns a two-slot array
 * with the status in [0] and an error code in [1]. The pre, progress and post callbacks run on the
 * UI thread and forward to the TaskListener, which must be non-null.
 */
package common.util.download;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import common.core.Constants;
import common.util.DownloadDialog;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class DownLoadUrlTask extends AsyncTask<Object, Integer, Integer[]>{
	private Context context;
	DownloadDialog dialog;
	ImageView icon;
	File downloadFile;
	public static final int RESULT_OK = 0;
	public static final int RESULT_ERROR = -1;
	private int threadNum;
	private int blockSize;
	private String fileName;
	public boolean done = false;
	long contentLength;
	/**
	 * Static, so every constructor call overwrites it for all instances.
	 */
	public static String savePath;
	public TaskListener mListener;
	public DownLoadUrlTask(Context context, String module, TaskListener listener) {
		super();
		this.context = context;
		savePath = Constants.ATTMENT_PATH;
		this.mListener = listener;
	}
	@Override
	protected Integer[] doInBackground(Object... params) {
		// result[1] stays null on success; only the catch blocks set it, to 3.
		Integer[] result = new Integer[2] ;
		result[0] = RESULT_OK;
		//下载线程数量
		threadNum = 1;
		//设置每条线程下载的数据块大小
		blockSize = 100;
		// One slot per worker; with threadNum = 1 there is a single thread.
		DownloadFileThread[] threads =new DownloadFileThread[threadNum];
		
		try {
			String download_url = params[0].toString();
			// 去空格
	        if (!TextUtils.isEmpty(download_url)) {
	        	download_url = download_url.trim();
	        }
	        URL url=new URL(download_url);
	        url.openConnection();
	        fileName = params[1].toString() ;
			//目标文件所在目录不存在时创建
			File dir = new File(savePath);
			if(dir.exists() == false){
				// mkdir creates only the last directory level, so the parent of savePath must
				// already exist.
				dir.mkdir();
			}			
			// The name is appended directly, so savePath must end with a separator. Names such as
			// "../x" are rejected below before anything is written.
			File targetFile = new File(savePath + fileName);
			if (!isInsideDir(dir, targetFile)) {
				throw new IOException("Invalid file name: " + fileName);
			}
			downloadFile = targetFile;
			for (int i=0; i<threads.length; i++) {
				//创建下载线程
				threads[i] = new DownloadFileThread(url, downloadFile, blockSize, (i+1));
				threads[i].setName("Thread:"+i);
				threads[i].start();//启动线程
			}
			boolean isfinished = false;
			while(isfinished == false){
				isfinished = true;
				//检查所有线程是否完成下载
				for (int i=0; i<threads.length; i++){
					if(threads[i].isCompleted() ==false) {
						isfinished = false;
					}
				}
				// The sleep also runs after the pass that finds every thread finished, so
				// completion is seen up to 500 ms late.
				Thread.sleep(500);
			}
		} catch (MalformedURLException e) {
			result[0] = RESULT_ERROR;
			result[1] = 3;
			// A failed download removes the partial file. The InterruptedException branch below
			// leaves it in place.
			if(downloadFile != null && downloadFile.exists()){
				downloadFile.delete();
			}
			e.printStackTrace();
		} catch (IOException e) {
			result[0] = RESULT_ERROR;
			result[1] = 3;
			if(downloadFile != null && downloadFile.exists()){
				downloadFile.delete();
			}
			e.printStackTrace();
		} catch (InterruptedException e) {
			result[0] = RESULT_ERROR;
			result[1] = 3;
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Canonical paths resolve "..". Appending the separator stops "/data/att" from matching
	 * "/data/attx/file" as a prefix.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base += File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mListener.onTaskStart();
	}
	@Override
	protected void onPostExecute(Integer[] result) {
		super.onPostExecute(result);
		mListener.onTaskEnd(result);
	}
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		mListener.onTaskProgress(values);
	}
	
	public interface TaskListener{
		void onTaskStart();
		void onTaskEnd(Integer[] result);
		void onTaskProgress(Integer... values);
	}
}
