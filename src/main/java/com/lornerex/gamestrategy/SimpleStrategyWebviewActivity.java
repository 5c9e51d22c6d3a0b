/*
 * Shows one web page in a WebView with a back button and a loading and retry area. onCreate finds
 * the views and loads the URL from a JSON params extra, then configures the WebView and attaches
 * the helper classes. SimpleWebViewClient drives setLoadingState, WebDownloadListener handles
 * downloads, WebKeyListener and onBackPressed step back through history, and BackClickListener
 * closes the screen. Every URL passed to loadPageUrl gets an extra query suffix. A file picked for
 * fileChooserRequestCode is handed back to the chrome client's pending upload callback.
 */
package com.lornerex.gamestrategy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ZoomButtonsController;
import android.widget.ZoomControls;

import com.lornerex.gamestrategy.webview.FullscreenableChromeClient;
import com.lornerex.gamestrategy.webview.MyJavaScriptInterface;

import java.lang.reflect.Field;

import leitingzhanjichaoqianggonglue.com.swd.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleStrategyWebviewActivity extends Activity
{

	private final String tag = "SimpleStrategyWebviewActivity";
	
	/**
	 * Protected and read directly by WebKeyListener for history navigation.
	 */
	protected WebView webView = null;
	private View retryButton = null;
	private View loadingLayout = null;
	private View loadingParent = null;
	private View backButton = null;
	
	private TextView titleView = null;
	
	/**
	 * Request code that onActivityResult matches to route a picked file to chromeClient.
	 */
	public int fileChooserRequestCode  = 10;
	
	private float scale = 0;
	
	/**
	 * Kept so onActivityResult can reach its pending upload callback.
	 */
	private FullscreenableChromeClient chromeClient = null;

	@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
	protected String getHtmlPath()
	{
		return getResources().getString( R.string.html_path );
	}

	/**
	 * The inner params value is parsed from its string form, so a nested object or a JSON-encoded
	 * string both work. When it is missing it becomes an empty string, which throws JSONException
	 * and is only printed. An empty url loads nothing, and screen_orientation and function_code
	 * are only logged.
	 */
	private void parseParams(Intent intent) {
		String params = intent.getStringExtra("params");
		if (!TextUtils.isEmpty(params)) {
			try {
				Log.i(tag, params);
				
				JSONObject rootObject = new JSONObject(params);
				boolean screenOrientation = rootObject.optBoolean("screen_orientation");	
				
				JSONObject paramsObject = new JSONObject(rootObject.optString("params"));
				String loadUrl = paramsObject.optString("url");
				String functionCode = paramsObject.optString("function_code");
				Log.i(tag, "screen_orientation: " + screenOrientation + " " + "url: " + loadUrl + " functionCode: " + functionCode);
				if (!TextUtils.isEmpty(loadUrl)) {
					loadPageUrl(loadUrl);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void setupExtras() {

	}
	



	

	void setupWebView()
	{
	}
	
	/**
	 * States 1 (page started) and 2 (page finished) both show only the WebView; state 3 (load
	 * error) hides it and shows the loading parent with the retry button; other values change
	 * nothing.
	 */
	public void setLoadingState(int aState) {
		if(aState == 1) {
			setViewVisible(webView, true);
			setViewVisible(loadingParent, false);
			setViewVisible(loadingLayout, false);
			setViewVisible(retryButton, false);
		} else if(aState == 2) {
			setViewVisible(webView, true);
			setViewVisible(loadingParent, false);
			setViewVisible(loadingLayout, false);
			setViewVisible(retryButton, false);
		} else if(aState == 3) {
			setViewVisible(webView, false);
			setViewVisible(loadingParent, true);
			setViewVisible(loadingLayout, false);
			setViewVisible(retryButton, true);
		}
	}
	
	/**
	 * Expects a non-null view; GONE also removes it from layout.
	 */
	public void setViewVisible(View view, boolean visible) {
		int tmpVisible = visible ? View.VISIBLE : View.GONE;
		view.setVisibility(tmpVisible);
	}
	
	/**
	 * 加载页面URL
	 * @param aPageURL url地址
	 */
	protected void loadPageUrl(String aPageURL)
	{
		// A null URL is ignored. The suffix is joined with & when the URL already contains ? and
		// with ? otherwise, so page.html becomes page.html?suffix and page.html?a=1 becomes
		// page.html?a=1&suffix.
		if( aPageURL != null )
		{
			String url = aPageURL;
			if(url.contains("?")) {
				url += "&" + com.qihoo.gamehome.c.d.a();
			} else {
				url += "?" + com.qihoo.gamehome.c.d.a();
			}
			// Relies on webView already being found, which is why parseParams runs after
			// findViewById in onCreate.
			webView.loadUrl( url );
		}
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate( savedInstanceState );
		// Must come before setContentView or the framework throws.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		getHtmlPath();
		//设置layout布局
		setContentView(R.layout.simplewebview);
		titleView = (TextView)findViewById(R.id.title);
		

		loadingParent = findViewById( R.id.loadingparent );
		retryButton = findViewById( R.id.RetryBtn );
		
		loadingLayout = findViewById( R.id.loadinglayout );
		
		webView = (WebView) findViewById( R.id.webview );
		 // set scroll bar positon
        webView.setScrollBarStyle( WebView.SCROLLBARS_OUTSIDE_OVERLAY );
        // The URL load is requested here, before the settings, clients and listeners below are
        // attached.
        parseParams(getIntent());   
        
        //设置 webview 参数
        WebSettings webSettings = webView.getSettings();
        
        // JavaScript must be on for pages to call the AndroidWebview object registered below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        
        webSettings.setAppCacheEnabled(true);
        
        //打开支持插件
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        
        // 设置 下载 监听器
        webView.setDownloadListener(new WebDownloadListener(this));
        
        // Exposes a MyJavaScriptInterface to page scripts under the global name AndroidWebview.
        webView.addJavascriptInterface(new MyJavaScriptInterface(this), "AndroidWebview"); 
        
		webView.setWebViewClient( new SimpleWebViewClient( SimpleStrategyWebviewActivity.this ) );
		
		chromeClient = new FullscreenableChromeClient(this);
		webView.setWebChromeClient( chromeClient );

		// backimg and RetryBtn must exist in the layout, since their listeners are set without
		// null checks.
		backButton = findViewById( R.id.backimg );
		backButton.setOnClickListener( new BackClickListener(this) );
		retryButton.setOnClickListener( new RetryClickListener(this) );
		webView.setOnKeyListener( new WebKeyListener(this) );	
		

		setupWebView();
		setupExtras();
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
	}
	
	// 以包名生成渠道标识：点号替换为下划线，最长64个字符
	String getSafePackageName() {
		String retString = null;
		String packageName = this.getPackageName();
		if (packageName == null) {
			retString = "null";
		} else {
			packageName = packageName.replaceAll("\\.", "_");
			if (packageName.length() > 64) {
				retString = packageName.substring(0, 64);
			} else {
				retString = packageName;
			}
		}
		
		return retString;
	}
	
	// 通过反射替换WebView的缩放控制器，以隐藏缩放按钮
	public void hideZoomControl(View webView){
		// The replacement controller has its zoom controls set to GONE before it is stored in the
		// private field; if the field does not exist, the exception is printed and the WebView is
		// left unchanged.
		try {
			Field field;
            field = WebView.class.getDeclaredField("mZoomButtonsController");

            field.setAccessible(true);
            ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(webView);
            ((ZoomControls) mZoomButtonsController.getZoomControls()).setVisibility(View.GONE);
            try{
            	field.set(webView, mZoomButtonsController);
            }catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } 
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Without a pending upload callback there is nothing to answer, so the result is dropped.
		if (requestCode == fileChooserRequestCode) {     
			if (null == chromeClient || null == chromeClient.mUploadMessage) {
				return;     	   
			}
			//处理返回来的文件路径等信息
			Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();     	   
			chromeClient.mUploadMessage.onReceiveValue(result);     	   
			chromeClient.mUploadMessage = null;
		}
	}
	
    
	@Override
	public void onBackPressed() {
		// Back walks the WebView history first and closes the activity only when there is no
		// earlier page.
		if( webView.canGoBack() ) {
			webView.goBack();
			return;
		} 
		super.onBackPressed();
	}
	
}
