/*
 * Lets the user post a picture with a short mood text. The picture's location arrives in the "url"
 * intent extra; it is drawn into tv_img after a 500 ms delay, released in onPause and loaded again
 * in onResume. Pressing send with non-empty text shows a loading dialog that cannot be dismissed
 * and runs the upload on ThreadPool through SmileWallBLImpl.addSmileWall. The outcome is kept in
 * uploadSucceeded and handled back on the UI thread, where the dialog closes, a toast appears and
 * the screen finishes on success.
 */
package module.lyyd.smilewall.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnevel.android.lyyd.app.R;

import common.core.BaseVC;
import common.widget.LoadingView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import module.lyyd.smilewall.data.Constants;
import module.lyyd.smilewall.data.SmileWallBLImpl;
import module.lyyd.smilewall.thread.ThreadPool;
import module.lyyd.smilewall.utils.SettingUtil;
import module.lyyd.smilewall.utils.Utils;

/**
 * 发微笑墙
 */


public class AddSmileWallVC extends BaseVC implements  View.OnClickListener{
	private static final String TAG = "AddSmileWallVC";
	ImageView img_back;
	ImageView tv_img;
	TextView tv_add_mysmilewall;
	EditText ed_moodtext;
	String user_name;
	SmileWallBLImpl service;
	LoadingView loadingView;
	String url;
	/**
	 * Upload outcome, written on the worker thread and read in the posted UI callback; it keeps
	 * its earlier value if the upload throws.
	 */
	boolean uploadSucceeded;
	/**
	 * Bitmap currently shown in tv_img; it is recycled before being replaced or when the screen
	 * pauses.
	 */
	Bitmap bitmap;
	@SuppressLint({ "NewApi", "ResourceAsColor" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smilewall_add_smilewall_layout);
		service = new SmileWallBLImpl(handler, AddSmileWallVC.this);
		
		img_back = (ImageView) findViewById(R.id.img_back);
		tv_img = (ImageView) findViewById(R.id.tv_img);
		ed_moodtext =(EditText)findViewById(R.id.ed_moodtext);
		tv_add_mysmilewall = (TextView) findViewById(R.id.tv_add_mysmilewall);
		tv_add_mysmilewall.setVisibility(View.VISIBLE);
		tv_add_mysmilewall.setOnClickListener(this);
		img_back.setOnClickListener(this);
		
		url = getIntent().getStringExtra("url");
		user_name =SettingUtil.getUserName(); 
		
		Log.i(TAG, "传递过来的url："+url);
		// Without a url nothing is shown here or in onResume; the delayed load recycles any bitmap
		// already present, such as one loaded by onResume, before replacing it.
		if(url!=null)
		img_back.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(bitmap!=null){
					bitmap.recycle();
				}
				bitmap = Utils.loadImage(url);
				tv_img.setImageBitmap(bitmap);
			}
		}, 500);
		
	}
	
	/**
	 * The dialog ignores outside touches and back, so it stays up until clearDialog runs after the
	 * upload.
	 */
	private void showDialog(){
		loadingView = new LoadingView(AddSmileWallVC.this, R.style.dialog);
		loadingView.setCanceledOnTouchOutside(false);
		loadingView.setCancelable(false);
		loadingView.startAnim();
		loadingView.show();
	}
	private void clearDialog(){
		if(loadingView!=null&&loadingView.isShowing()){
			loadingView.dismiss();
		}		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onPause() {
		// The bitmap is detached from tv_img before it is recycled, and reloaded in onResume.
		if(bitmap!=null){
			tv_img.setImageDrawable(null);
			bitmap.recycle();
			bitmap = null;
		}
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads only when a url was given and onPause released the bitmap.
		if(url!=null&&bitmap==null){
			bitmap = Utils.loadImage(url);
			tv_img.setImageBitmap(bitmap);
		}
	}
	
	@Override
	public String getPageName() {
		return null;
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.tv_add_mysmilewall){
			// Empty text only shows a prompt; no upload starts.
			if(TextUtils.isEmpty(ed_moodtext.getText().toString())){
				Toast.makeText(AddSmileWallVC.this, "请填写此刻的想法", Toast.LENGTH_SHORT).show();
			}else{
				showDialog();
				ThreadPool.execute(new Runnable() {
					
					@Override
					public void run() {
						try {
							String fileurl =url.replace("file://", "");
							File ufile = new File(fileurl);
							if(ufile==null){
								ufile.createNewFile();
							}
							Utils.hideInputMethod(AddSmileWallVC.this);
							uploadSucceeded = service.addSmileWall(Constants.URL_ADDSMILEWALL,ufile.getPath(),user_name,ed_moodtext.getText().toString());
						} catch (Exception e) {
						}
						// Dialog, toasts and finish run on the UI thread through the view's
						// message queue.
						ed_moodtext.post(new Runnable() {
							
							@Override
							public void run() {
								clearDialog();
								if(uploadSucceeded){
									Toast.makeText(AddSmileWallVC.this, "发表成功", Toast.LENGTH_SHORT).show();
									finish();
								}else{
									// On failure the screen stays open with the text kept, so
									// sending can be retried.
									Toast.makeText(AddSmileWallVC.this, "发表失败", Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				});
				
			}
			
		}else if(v.getId()==R.id.img_back){
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}
	
	/**
	 * Given to the service at creation; it overrides nothing, so messages sent to it have no
	 * effect.
	 */
	Handler handler = new Handler(){
	

	};
	
	/**
	 * Copies the stream in 100-byte chunks until read returns zero or less, so a 250-byte stream
	 * is read as 100, 100 and 50; the stream is left open.
	 */
	public static final byte[] input2byte(InputStream inStream)  
            throws IOException  
    {  
            ByteArrayOutputStream swapStream = new ByteArrayOutputStream();  
            byte[] buff = new byte[100];  
            int rc = 0;  
            while ((rc = inStream.read(buff, 0, 100)) > 0)  
            {  
                    swapStream.write(buff, 0, rc);  
            }  
            byte[] in2b = swapStream.toByteArray();  
            return in2b;  
    }  
	

	/**
	 * Reads with the platform default charset and appends a newline to every line, so "a\r\nb"
	 * becomes "a\nb\n"; read errors are printed and the text read so far is returned, and the
	 * stream is closed in the finally block.
	 */
	public String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
	

}
