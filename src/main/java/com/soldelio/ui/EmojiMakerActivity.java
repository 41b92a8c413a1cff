/*
 * Hosts an emoji-drawing web page in a WebView and connects it to the app's storage and dialogs.
 * initWebView picks a local HTML entry point, installs the JSMethod bridge and the client
 * callbacks, then loads the page. Page-load callbacks drive a 10-second load timer, a loading
 * fragment and whether the save button is enabled. Saving is a round trip: the save button calls
 * the page's getResult(), and saveData receives image data from the page and writes it to disk.
 * The page's alert and confirm prompts come back through Alert and Confirm as native dialogs,
 * while the observer registered in load keeps mEmojiSize in step with stored emojis.
 */
package com.soldelio.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.R;
import com.soldelio.keyboard.expression.emojimaker.model.EmojiMakerModel;
import com.soldelio.resource.emojimaker.EmojiMakerContent;
import com.soldelio.ui.emojimaker.EmojiMakerUtils;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.ui.skinui.LoadingFragment;
import com.soldelio.utilities.CommonUtils;
import com.soldelio.utilities.DialogUtils;
import com.soldelio.utilities.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class EmojiMakerActivity extends BaseActivity {
	private final String TAG = EmojiMakerActivity.class.getSimpleName();
	/**
	 * Only one dialog is shown at a time: Alert and Confirm return early while this one is still
	 * showing.
	 */
	private Dialog dialog;
    private  Button savebtn;
    private WebView webView;
    private  JSMethod mJsMethod;
    /**
     * Time of the last back key that onKeyDown handled while the page could go back; later presses
     * are compared against it with a 2000 ms window.
     */
    private long exitTime;

	/**
	 * Result codes that saveData returns to the page; the page receives the numeric values, so
	 * changing them changes what the page sees.
	 */
	private final int ERROR_SAVE_SUCCESS=0;

	private final int ERROR_SAVE_NOTHING = 2;

	private final int ERROR_SAVE_NO_MEMORY = 1;

	private final int ERROR_SAVE_FAILED = 3;
	/**
	 * Count of stored emojis. The observer in load refreshes it and each successful save
	 * increments it; saveData refuses new saves once it reaches 100.
	 */
	private int mEmojiSize = 0;

	private Handler mLoadHandler;
	private long lastResumeTime = 0;
	private LoadingFragment mLoadingFragment;
	/**
	 * Screen size in density-independent pixels, computed in initWebView and returned to the page
	 * by getWindowWidth and getWindowHeight.
	 */
	private int width = 0;
	private int height = 0;
	/**
	 * Lets onPageStarted and onProgressChanged start timer only when it is not already running;
	 * every path that cancels timer also clears this flag.
	 */
	private boolean isTiming = false;
	private final int MIN_LENGTH_LOADING = 2;

	/**
	 * Load watchdog of 10 s with ignored 1 s ticks. If no finish, error or 100% progress cancels
	 * it first, it disables saving and shows the load-failure alert, whose OK button closes the
	 * activity.
	 */
	CountDownTimer timer = new CountDownTimer(10000, 1000) {
		@Override
		public void onFinish() {
			// 倒计时完成时调用的方法
			isTiming = false;
			savebtn.setEnabled(false);
			Alert(getResources().getString(R.string.diy_emoji_fail_to_load));
		}

		@Override
		public void onTick(long arg0) {
		}
	};
	/**
	 * Start time of the current save and its measured duration in ms; saveData copies the duration
	 * into EngineStaticsManager.diyEmojiSaveTime and then resets both to zero.
	 */
	private long currentSave;
	private long lengthSave;
	/**
	 * Save watchdog: if saveData has not cancelled it within 16 s and the loading fragment is
	 * still visible, the save-failed alert is shown.
	 */
	CountDownTimer savingTime = new CountDownTimer(16000, 1000){
		@Override
		public void onFinish() {
			// 倒计时完成时调用的方法
			if (mLoadingFragment != null && mLoadingFragment.isVisible()) {
				Alert(getResources().getString(R.string.diy_emoji_save_failed));
			}
		}
		@Override
		public void onTick(long arg0) {
		}
	};


	/**
	 * Order matters: setupActionBar assigns savebtn, which the WebView callbacks set up by
	 * initWebView use, and load registers the count observer before the page is loaded.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (SLog.isEnabled()) SLog.debug(TAG, "onCreate");
		setContentView(R.layout.activity_emoji_maker);

		setupActionBar();
		load();
		lastResumeTime = 0;
		initWebView();
	}

	private boolean checkRusumeTime(Long lastTime){
		return StringUtils.isWithinDuration(lastTime,10*1000);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (SLog.isEnabled()) SLog.debug(TAG, "onResume");
	}

	@Override
	protected void onPause() {
		if (SLog.isEnabled()) SLog.debug(TAG, "onPause");
		super.onPause();
	}

	/**
	 * Reads the "uri" extra and falls back to emojimaker/index.html under the HTML directory when
	 * reading throws or the value fails isFileUrlInHtmlDir; a null extra fails that check because
	 * it returns false for null.
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private void initWebView() {
		Intent intent = getIntent();
		String uri;
		try {
			uri = intent.getStringExtra("uri");
		} catch (Exception e) {
			uri = "file:///"+ EmojiMakerContent.getHtmlDir(this) + "/emojimaker/index.html";
		}
		if (!isFileUrlInHtmlDir(uri)) {
			uri = "file:///"+ EmojiMakerContent.getHtmlDir(this) + "/emojimaker/index.html";
		}

		// The loading fragment is added before any page callback can call showLoading or
		// hideLoading on it.
		currentSave = 0;
		lengthSave = 0;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		mLoadingFragment = new LoadingFragment();
		transaction.add(R.id.fl_container, mLoadingFragment);
		transaction.commit();

		webView = (WebView)findViewById(R.id.webview);

		// Clearing cache and history, together with LOAD_NO_CACHE below, makes each visit load the
		// page files from disk.
		webView.clearCache(true);
		webView.clearHistory();

		try{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
			// A missing "from" extra leaves mFrom null and throws at the comparison; the catch
			// swallows it, so the wide-viewport settings apply only when launched from
			// FeedBackActivity.
			String mFrom =intent.getStringExtra("from");

			    if(mFrom.equalsIgnoreCase("FeedBackActivity")){
					webView.getSettings().setUseWideViewPort(true);
					webView.getSettings().setLoadWithOverviewMode(true);

				}

		} catch (Exception e) {
		}

		webView.getSettings().setJavaScriptEnabled(true);//设定支持javascript

		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		mJsMethod = new JSMethod();
		// Page scripts reach the bridge as the global JSMethod. Bridge methods run off the UI
		// thread, which is why several of them post their work back to webView.
		webView.addJavascriptInterface(mJsMethod, "JSMethod");

		try{
			webView.getSettings().setAllowFileAccessFromFileURLs(true);
			webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
		}catch (Exception e){

		}

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (isFileUrlInHtmlDir(url)) {
					view.loadUrl(url);
				}
				return true;

			}

			// Stops the load watchdog, then after 1 s calls the page's checkLoaded() and
			// re-enables saving; if the page lacks that function, onConsoleMessage sees the "not
			// defined" error and disables saving again.
			@Override
			public void onPageFinished(WebView view, String url)
			{
				if (SLog.isEnabled()) SLog.verbose(TAG, "onPageFinished" + url);

				mLoadingFragment.hideLoading();

				isTiming =false;
				timer.cancel();
				webView.postDelayed(new Runnable() {
					@Override
					public void run() {
						try{
							webView.loadUrl("javascript:checkLoaded()");
						} catch (Exception e){
							if (SLog.isEnabled()) SLog.debug(TAG, "onPageFinished e = " + e.getMessage());
						}

						savebtn.setEnabled(true);
					}
				}, 1000L);

			}


			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (SLog.isEnabled()) SLog.verbose(TAG, "onPageStarted");
				if(!isTiming){
					isTiming = true;
					timer.start();
				}
				mLoadingFragment.showLoading(true);
				savebtn.setEnabled(false);
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				//当加载网页的某产生错误时会回调这个方法
				if (SLog.isEnabled()) SLog.verbose(TAG, "onReceivedError" + error);
				// Cancelling here keeps the watchdog from reporting a load failure later for a
				// load that has already errored.
				isTiming =false;
				timer.cancel();
				super.onReceivedError(view, request, error);
			}

			@Override
			public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
				//当加载网页的某个资源产生错误时会回调这个方法
				if (SLog.isEnabled()) SLog.verbose(TAG, "onReceivedHttpError" + errorResponse);
				isTiming =false;
				timer.cancel();
				super.onReceivedHttpError(view, request, errorResponse);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
				//当加载网页的时候会回调这个方法
				if (SLog.isEnabled()) SLog.verbose(TAG, "newProgress = " + newProgress);
				if(newProgress<100  && !isTiming){
					isTiming = true;
					timer.start();
				} else if(newProgress==100) {
					isTiming = false;
					timer.cancel();
				}
			}

			// Returning true tells the WebView the alert is handled natively; Alert settles the
			// JsResult.
			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
			{
				if (SLog.isEnabled()) SLog.verbose(TAG, "onJsAlert = " + url + message);
				Alert(view, url, message, result);
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
				if (SLog.isEnabled()) SLog.verbose(TAG, "onJsConfirm = " + url + message);
				result.confirm();
				Confirm(view, url, message, result);
				return true;
			}
			@Override
			public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
				if (SLog.isEnabled()) SLog.verbose(TAG, "onJsPrompt = " + url + message);
				return super.onJsPrompt(view, url, message, defaultValue, result);
			}
			@Override
			public boolean onConsoleMessage(ConsoleMessage cm) {
				if (SLog.isEnabled()) SLog.verbose(TAG, "onConsoleMessage = "  + cm.message());

				if (cm.message().contains("backPressed is not defined"))
				{
					finish();
				}
				else if (cm.message().contains("checkLoaded is not defined") || cm.message().contains("Failed to execute 'getImageData'"))
				{
					savebtn.setEnabled(false);
					Alert(getResources().getString(R.string.diy_emoji_fail_to_load));
				}
				return super.onConsoleMessage(cm);
			}
		});

		// Pixels divided by density give dp; for example 1080 px at density 3.0 gives 360.
		width = (int)(getResources().getDisplayMetrics().widthPixels / getResources().getDisplayMetrics().density);
		height = (int)(getResources().getDisplayMetrics().heightPixels / getResources().getDisplayMetrics().density);

		webView.loadUrl(uri);
	}

	/**
	 * Turns the page's fixed keywords into localized strings, shows a no-title dialog and
	 * re-enables saving; any other message is shown word for word. "locked" skips the dialog, and
	 * if a dialog is already up the JS alert is confirmed at once so the page is not left waiting.
	 */
	public void Alert(WebView view, String url, String message, final JsResult result)
	{
		if (dialog != null && dialog.isShowing())
		{
			result.confirm();
			return;
		}

		dialog = null;
		mLoadingFragment.hideLoading();

		final String ok_Btn_Str = getString(R.string.diy_emoji_succeed_confirm);
		if (message.equals("success"))
		{
			message = getString(R.string.diy_emoji_success);
		}
		else if (message.equals("maxsize"))
		{
			message = getString(R.string.diy_emoji_save_max);
		} else if (message.equals("Nothing to save."))
		{
			message = getString(R.string.diy_emoji_nothing_tosave);
			final String ok_Btn_Str_error = getString(R.string.diy_emoji_discard);
		} else if (message.equals("failed"))
		{
			message = getString(R.string.diy_emoji_save_failed);
		} else if (message.equalsIgnoreCase("Fail to load emoji.")) {
			message = getString(R.string.diy_emoji_fail_to_load);
		} else if (message.equalsIgnoreCase("locked")) {
			savebtn.setEnabled(true);
			result.confirm();
			return;
		}

		dialog = DialogUtils.createNoTitleDialog(this);
		DialogUtils.setMessage(message);
		DialogUtils.setDialogListener(new DialogUtils.DialogListener() {
			@Override
			public final void onPositive() {
				result.confirm();
				DialogUtils.dismissDialog();
			}

			@Override
			public final void onNegative() {
				result.cancel();
				DialogUtils.dismissDialog();
			}

			@Override
			public final void onClose() {
			}
		});
		try
		{
			dialog.show();
		} catch (Exception e)
		{
		}
		savebtn.setEnabled(true);
		result.confirm();
	}

	/**
	 * Native-only alert used by the watchdogs and the console checks. OK on the load-failure text
	 * tears down the WebView, asks EmojiMakerContent to update when its index file is absent, and
	 * finishes; OK on any other text reruns checkLoaded after 1 s and re-enables saving.
	 */
	public void Alert(final String message)
	{
		if (dialog != null && dialog.isShowing())
		{
			return;
		}

		dialog = null;
		dialog = DialogUtils.createNoTitleDialog(this);
		DialogUtils.setMessage(message);
		DialogUtils.setDialogListener(new DialogUtils.DialogListener() {

			@Override
			public final void onPositive() {
				// The branch is chosen by comparing text, so callers must pass exactly the
				// diy_emoji_fail_to_load string for the teardown path.
				if (message.equalsIgnoreCase(getResources().getString(R.string.diy_emoji_fail_to_load))){
					webView.setWebChromeClient(null);
					webView.setWebViewClient(null);
					webView.getSettings().setJavaScriptEnabled(false);
					webView.clearCache(true);
					webView.removeAllViews();
					EmojiMakerContent mEMContent = EmojiMakerContent.getInstance(getApplicationContext());
					if (!(new File(EmojiMakerContent.getIndexUrl())).exists()){
						mEMContent = EmojiMakerContent.getInstance(getApplicationContext());
						mEMContent.update(getApplicationContext(),true);
					}
					finish();
					return;
				}
				webView.postDelayed(new Runnable() {
					@Override
					public void run() {
						try{
							webView.loadUrl("javascript:checkLoaded()");
						} catch (Exception e){
							if (SLog.isEnabled()) SLog.debug(TAG, "onPageFinished e = " + e.getMessage());
						}

						savebtn.setEnabled(true);
					}
				}, 1000L);

			}

			@Override
			public final void onNegative() {
				DialogUtils.dismissDialog();
			}

			@Override
			public final void onClose() {
			}
		});
		try {
			dialog.show();
		} catch (Exception e){

		}
	}

	@SuppressLint("NewApi")
	public void Confirm(WebView view, String url, String message,final JsResult result) {
		if (dialog != null && dialog.isShowing()) {
			return;
		}

		dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());

		mLoadingFragment.hideLoading();
		if (message.equals("success")) {
			dialog = DialogUtils.createImageSpecialDialog(this);
			DialogUtils.setDialogListener(new DialogUtils.DialogListener() {
				@Override
				public final void onPositive() {
					DialogUtils.dismissDialog();
					result.confirm();
					finish();
				}

				@Override
				public final void onNegative() {
					webView.loadUrl("javascript:reset()");
					webView.postDelayed(new Runnable() {
						@Override
						public void run() {
							savebtn.setEnabled(true);
						}
					}, 1000L);
					DialogUtils.dismissDialog();
				}

				@Override
				public final void onClose() {
				}
			});


			try {
				dialog.show();
			} catch (Exception e) {
			}
			return;
		} else {
			if (message.equals("close")) {
				message = getString(R.string.exit_notice_emoji_make);
			}
		}

		dialog = DialogUtils.createNoTitleDialog(this);
		DialogUtils.setMessage(message);
		DialogUtils.setDialogListener(new DialogUtils.DialogListener() {
			@Override
			public final void onPositive() {
				result.confirm();
				DialogUtils.dismissDialog();
				finish();
			}

			@Override
			public final void onNegative() {
				DialogUtils.dismissDialog();
				result.cancel();
			}

			@Override
			public final void onClose() {
			}
		});

		try {
			dialog.show();
		} catch (Exception e) {

		}
	}

	/**
	 * Canonical paths resolve ".." segments and symlinks before comparing. With base /data/html,
	 * /data/html/emojimaker/index.html passes, /data/html/../x resolves outside and fails, and
	 * /data/html2/x fails because a match must continue with a separator.
	 */
	private boolean isFileUrlInHtmlDir(String url) {
		if (url == null) {
			return false;
		}
		Uri parsed = Uri.parse(url);
		if (!"file".equalsIgnoreCase(parsed.getScheme())) {
			return true;
		}
		String path = parsed.getPath();
		if (path == null) {
			return false;
		}
		try {
			String base = new File(String.valueOf(EmojiMakerContent.getHtmlDir(this))).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.equals(base) || target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * The save button disables itself, shows loading, starts the 16 s save watchdog, records
	 * currentSave and asks the page for its image through getResult().
	 */
	private void setupActionBar()
	{
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		try{
			setSupportActionBar(toolbar);
			try{
				CommonUtils.setupStatusBar(EmojiMakerActivity.this);
			}catch(Exception e){

			}

			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setTitle(R.string.emoji_maker_title);
			savebtn = (Button) findViewById(R.id.tv_save_btn);
			savebtn.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					EmojiMakerActivity.this.savebtn.setEnabled(false);
					EmojiMakerActivity.this.mLoadingFragment.showLoading(true);
					savingTime.start();
					currentSave = System.currentTimeMillis();
					EngineStaticsManager.diyEmojiSaveCount = EngineStaticsManager.diyEmojiSaveCount + 1;
					EmojiMakerActivity.this.webView.loadUrl("javascript:getResult()");
					if (SLog.isEnabled()) SLog.debug(TAG, "save btn click");
				}
			});
		}catch(Exception e){

		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The toolbar up arrow goes through the page's back handling instead of finishing
		// directly.
		if (item.getItemId() == android.R.id.home)
		{
			this.pressBack();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Timers are cancelled first so neither watchdog raises an alert against a closing activity;
	 * the WebView is detached from its clients and destroyed last.
	 */
	@Override
	protected void onDestroy() {

		if (SLog.isEnabled()) SLog.debug(TAG, "onDestroy");
		try {
			timer.cancel();
			savingTime.cancel();
			if(mLoadHandler != null){
				mLoadHandler.removeCallbacksAndMessages(null);
				mLoadHandler = null;
			}

		} catch (Exception e) {
		}
		if (dialog != null)
		{
			dialog.dismiss();
		}
		if(webView != null) {

			webView.setWebChromeClient(null);
			webView.setWebViewClient(null);
			webView.getSettings().setJavaScriptEnabled(false);
			webView.clearCache(true);
			webView.removeAllViews();
			webView.destroy();
		}

		super.onDestroy();
	}

	/**
	 * Back with page history, more than 2000 ms after the last such press, calls pressBack and
	 * consumes the key. Any other back press also calls pressBack, then passes the key to
	 * super.onKeyDown.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		 if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.webView.canGoBack())) {
			if(System.currentTimeMillis()-exitTime >2000) { //System.currentTimeMillis()无论何时调用，肯定大于2000
				exitTime = System.currentTimeMillis();   //更新exitTime
				this.pressBack();
				return true ;
			}
		} if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.pressBack();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onBackPressed()
	{
		pressBack();
	}
	/**
	 * The page's backPressed() script handles back. The activity finishes here only if loadUrl
	 * throws, or later through onConsoleMessage when that function is undefined.
	 */
	private void pressBack()
	{
		if (SLog.isEnabled()) SLog.debug(TAG, "pressBack");
		EngineStaticsManager.diyEmojiBack = EngineStaticsManager.diyEmojiBack + 1;
		try{
			webView.loadUrl("javascript:backPressed()");
		} catch (Exception e){
			if (SLog.isEnabled()) SLog.debug(TAG, "pressBack " + e.getMessage());
			finish();
		}
	}


	public final class JSMethod
	{
		private Context context;
		public JSMethod() {}
		public JSMethod(Context con) {
			context = con;
		}
		@JavascriptInterface
		public final void finishWebView()
		{
			finish();
		}

		/**
		 * Cancels the save watchdog, then returns 2 for null or empty data, 1 once 100 emojis
		 * exist, 3 when the write fails, and 0 otherwise. Each file is named by the current
		 * millisecond count plus ".png" in the emoji-maker directory.
		 */
		@JavascriptInterface
		public final int saveData(boolean edited, String imageData)
		{
			if (SLog.isEnabled()) SLog.verbose(TAG, "saveData edited = " + edited + " imageData = " + imageData);
			savingTime.cancel();
			String timestamp = String.valueOf(System.currentTimeMillis());
			if (imageData != null && imageData.length() != 0)
			{
				if (mEmojiSize >= 100 )
					return ERROR_SAVE_NO_MEMORY;
				EmojiMakerModel.getInstance();
				boolean bl = EmojiMakerModel.saveFileFromString(imageData, EmojiMakerContent.getEmojiMakersDir(context) + File.separator + timestamp + ".png");
				if (bl)
				{
					// The duration is measured from the click or savePressed timestamp; a save
					// started at 1000 and written at 1800 records 800 ms.
					lengthSave = System.currentTimeMillis() - currentSave;
					EngineStaticsManager.diyEmojiSaveTime = lengthSave;
					currentSave = 0;
					lengthSave = 0;
					mEmojiSize = mEmojiSize + 1;
					EngineStaticsManager.diyEmojiCount = mEmojiSize;
					// After a successful save, the EMOJIMAKER_SHOW_NOTICE setting is set to
					// "false".
					SettingMgr.getInstance().setValue(SettingField.EMOJIMAKER_SHOW_NOTICE, "false");
					EngineStaticsManager.diyEmojiSaveSuccess = EngineStaticsManager.diyEmojiSaveSuccess + 1;
					return ERROR_SAVE_SUCCESS;
				}
				else
				{
					return ERROR_SAVE_FAILED;
				}
			}
			return ERROR_SAVE_NOTHING;
		}

		@JavascriptInterface
		public final void checkData(String checkingData)
		{
			if (SLog.isEnabled()) SLog.debug(TAG, "checkData checkingData = " + checkingData);
		}

		/**
		 * Posts to the UI thread because WebView calls must run there; it reruns the page's
		 * backPressed() script and always returns true.
		 */
		@JavascriptInterface
		public final boolean backPressed()
		{
			if (SLog.isEnabled()) SLog.debug(TAG, "backPressed");
			webView.post(new Runnable() {
				@Override
				public void run() {
					webView.loadUrl("javascript:backPressed()");
				}
			});
			return true;
		}

		/**
		 * Lets the page start a save itself; unlike the toolbar button, it neither starts
		 * savingTime nor shows loading.
		 */
		@JavascriptInterface
		public final boolean savePressed()
		{
			if (SLog.isEnabled()) SLog.debug(TAG, "savePressed");
			currentSave = System.currentTimeMillis();
			webView.post(new Runnable() {
				@Override
				public void run() {
					webView.loadUrl("javascript:getResult()");
				}
			});
			return true;
		}

		@JavascriptInterface
		public final int getWindowWidth()
		{
			return width;
		}

		@JavascriptInterface
		public final int getWindowHeight()
		{

			return height;
		}

		@JavascriptInterface
		public final boolean isAndroidApp()
		{
			return true;
		}
	}

	/**
	 * Observes the stored emoji list while this activity is alive. A null or empty list sets the
	 * count to 0 and leaves diyEmojiCount as it was; otherwise both follow the list size.
	 */
	private void load() {
		EmojiMakerModel model = EmojiMakerModel.getInstance();
		model.getLocalEmojiMakers().observe(this, new Observer<List<EmojiMakerUtils.EmojiMakerModel>>() {
			@Override
			public void onChanged(@Nullable List<EmojiMakerUtils.EmojiMakerModel> emojiMakers) {
				if(emojiMakers==null || (emojiMakers!=null && emojiMakers.size()<=0)) {
					mEmojiSize = 0;
					return;
				} else {
					mEmojiSize = emojiMakers.size();
				}
				EngineStaticsManager.diyEmojiCount = mEmojiSize;
			}
		});
	}
}
