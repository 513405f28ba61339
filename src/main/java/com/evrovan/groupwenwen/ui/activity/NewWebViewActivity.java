package com.evrovan.groupwenwen.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evrovan.groupwenwen.R;

public class NewWebViewActivity extends BaseActivity {

	private WebView webView;
	private TextView titleView;
	private String title,url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		initWebView();
		initBackButton();
		loadPage();
	}
	
	private void initWebView() {
		webView = (WebView) findViewById(R.id.webview_agreement);
		titleView = (TextView) findViewById(R.id.tv_title);
		
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");
	}
	
	private void initBackButton() {
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	private void loadPage() {
		if(getIntent() != null) {
			title = getIntent().getStringExtra("key_title");
			url = getIntent().getStringExtra("key_url");
		}
		titleView.setText(title);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new CustomWebViewClient());
		webView.loadUrl(url);
	}
	
	public class CustomWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Starts as true, meaning this client handled the link. A null url makes startsWith
			// throw, and the catch turns that into the default handling. An https link also gets
			// the default handling, which lets the WebView load it itself.
			boolean result = true;
			try{
				if (url.startsWith("mailto:")) {
					//start email application
					Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
					context.startActivity(i);
				}
				else if(url.startsWith("http://shang.qq.com/wpa/qunwpa")){
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					context.startActivity(intent);
				}
				else if (url.startsWith("http://")) {
					//start internal browser
					view.loadUrl(url);
				} else 
					result = super.shouldOverrideUrlLoading(view, url);
			}catch(Exception e){
				result = super.shouldOverrideUrlLoading(view, url);
			}
			return result;
		}
	}
	
}
