/*
 * Displays a fixed share page in a WebView, with a back button and a share button in the title
 * bar. onCreate inflates the layout, initView configures the WebView and loads the page, and
 * Listener wires both buttons. The share button opens ShareUtil's share UI with empty text and
 * null arguments.
 */
package com.pelnevel.android.lyyd.app.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevel.android.lyyd.app.R;

import common.util.ShareUtil;

public class ShareAppVC extends Activity {
	private WebView webView;
	private ImageView back_img,share_img;
	private Context context;
	private TextView title_txt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_share_app);
		initView();
		Listener();
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initView() {
		context = this;
		webView = (WebView) findViewById(R.id.share_webview);
		back_img = (ImageView) findViewById(R.id.left_action);

		title_txt = (TextView) findViewById(R.id.title);
		share_img = (ImageView) findViewById(R.id.right_action);
		back_img.setBackgroundResource(R.drawable.btn_back);
		title_txt.setText("分享应用");
		share_img.setBackgroundResource(R.drawable.share);
		// JavaScript, automatic window opening and DOM storage are enabled before the page loads.
		webView.getSettings().setJavaScriptEnabled(true);// 启用javascript
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setDomStorageEnabled(true);// 开启dom
		webView.loadUrl("http://mcp.campus.example:80/webconsole/mcp/share.do?type=1");
		// The client is set after loadUrl. From then on, links tapped inside the page stay in this
		// WebView, because shouldOverrideUrlLoading loads each URL itself and returns true.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);// 载入网页
				return true;
			}
		});

	}

	public void Listener() {
		back_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		share_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareUtil u = new ShareUtil(context, "", null);
				u.showShare(true, null);
			}
		});

	}
}
