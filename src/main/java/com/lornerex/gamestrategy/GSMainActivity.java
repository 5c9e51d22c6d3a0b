/*
 * Hosts the main screen as a TabActivity with five tabs, each running its own activity. onCreate
 * also does the startup work: URL handling for the launch intent, building the tabs, a background
 * memory clean, creating a shortcut when none with the same title exists, a delayed update check,
 * manager start-up and a broadcast receiver. tabTitleIds and tabIconIds are parallel arrays
 * indexed by tab position, and tab 4 also supplies the badge view that updateMessageNum toggles.
 * MemoryCleanTask and UpdateCheckTask work against this activity through the shared handler and
 * the cleaning flag. The receiver and RedDotManager started in onCreate are undone in onDestroy.
 */
package com.lornerex.gamestrategy;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import com.lornerex.gamestrategy.localgame.MyGameActivity;
import com.lornerex.gamestrategy.localgame.LocalGameManager;
import com.lornerex.gamestrategy.localgame.RedDotManager;
import com.lornerex.gamestrategy.otheractivity.SGiftActivity;
import com.lornerex.gamestrategy.update.ApkDownloader;
import com.lornerex.gamestrategy.webviewtabs.GiftsPageActivity;
import com.lornerex.gamestrategy.webviewtabs.GuessPageActivity;
import com.lornerex.gamestrategy.webviewtabs.HomePageActivity;
import com.lornerex.gamestrategy.webviewtabs.StrategyPageActivity;
import com.qihoo.appstore.zhushouhelper.c;
import com.qihoo.gamead.a;
import com.qihoo.gamecenter.sdk.suspend.QSuspendAgent;

import java.util.List;

import leitingzhanjichaoqianggonglue.com.swd.R;

@SuppressLint({"ShowToast", "HandlerLeak", "NewApi"})
public class GSMainActivity extends TabActivity {
	private final String tag = "GSMainActivity";
	// Set in onCreate to the most recently created activity and not cleared in onDestroy.
	public static GSMainActivity instance;

	// Tab titles by position; addTab and createTabIndicator accept only indices below this length
	// (5), and tabIconIds must stay in the same order.
	private int[] tabTitleIds = new int[] {R.string.tab_name_home_page, R.string.tab_name_guess,
			R.string.tab_name_strategy, R.string.tab_name_gifts, R.string.tab_name_mygames};
	private int[] tabIconIds = new int[] {R.drawable.main_tab_home_page_icon,
			R.drawable.main_tab_guess_icon,
			R.drawable.main_tab_strategy_icon,
			R.drawable.main_tab_gifts_icon,
			R.drawable.main_tab_mygames_icon};
	
	private final String notificationUrlKey = "load_notification_url";
	
	// Filled by initTabs; addTab adds nothing while it is still null.
	TabHost tabHost;
	private TabWidget tabWidget;
	// Set true by MemoryCleanTask for the length of its run so startMemoryClean skips starting
	// another; written from the worker thread.
	boolean cleaning = false;
	
	// Added alongside CHANGE_TO_SECOND_TAB to the receiver's filter in onCreate.
	private final String redDotUpdateAction = "RED_DOT_NUMBER_UPDATE";

	

	// Badge view from the indicator of tab 4, captured in createTabIndicator; until that tab is
	// built it is null and setMessageNumVisible does nothing.
	View messageNumView = null;

	
	// Each tab's tag is its title string and its content an Intent for activityClass; an
	// out-of-range index adds nothing, so tab order is the call order in initTabs.
	private void addTab(int tabIndex, Class activityClass) {
		if (tabIndex >= 0 && tabIndex < tabTitleIds.length && tabHost != null) {
			Intent tabIntent = new Intent();
			tabIntent.setClass(this, activityClass);

			String tabTitle = getString(tabTitleIds[tabIndex]);
			
			TabSpec spec = tabHost.newTabSpec(tabTitle)
					.setIndicator(createTabIndicator(tabIndex))
					.setContent(tabIntent);
			tabHost.addTab(spec);
		}
	}
	
	// Inflates the tab item against tabWidget without attaching it, then fills text and icon from
	// the two arrays; returns null for an out-of-range id or a null tabWidget.
	private View createTabIndicator(int tabId) {
		View retView = null;
		
		if (tabId >= 0 && tabId < tabTitleIds.length && tabWidget != null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			View tabView = inflater.inflate(R.layout.activity_main_tab_item, tabWidget, false);
			
			TextView gsTabText = (TextView)tabView.findViewById(R.id.tab_text);
			gsTabText.setText(getString(tabTitleIds[tabId]));
		


			ImageView gsTabIcon = (ImageView)tabView.findViewById(R.id.tab_icon);
			gsTabIcon.setImageResource(tabIconIds[tabId]);
			
			// Index 4 is the MyGameActivity tab in initTabs, the only indicator whose badge view
			// is kept.
			if (tabId == 4) {
				messageNumView = tabView.findViewById(R.id.message_num);
			}
			
			retView = tabView;
		}
		
		return retView;
	}
	/*
	 * 初期化tab用。
	 */
	protected void initTabs() {
		// Both must be fetched before the addTab calls, since addTab checks tabHost and the
		// indicators are inflated against tabWidget.
		tabHost = getTabHost();
		tabWidget = getTabWidget();
		
		addTab(0, HomePageActivity.class);
		addTab(1, GuessPageActivity.class);
		addTab(2, StrategyPageActivity.class);
		addTab(3, GiftsPageActivity.class);
		addTab(4, MyGameActivity.class);
		
		tabHost.setOnTabChangedListener(tabChangeListener);
		tabHost.setCurrentTab(0);
	}
	
	// Field initializers run when the activity object is constructed, before onCreate, so the
	// listener exists when initTabs attaches it.
	private TabHost.OnTabChangeListener tabChangeListener = new TabChangeListener(this);
	
	// 接收切换标签及红点数目更新的广播
	private BroadcastReceiver redDotReceiver = new TabBroadcastReceiver(this);
	
	/*
	 * 处理intent中的url：url_type为3时下载，为1时打开礼包页面。
	 */
	protected void handleIntentUrl(Intent intent) {
		
		// A missing url_type extra defaults to 1, so a bare data URI opens the gift page; any
		// other type is only logged. Called for both the launch intent and intents delivered to
		// onNewIntent.
		if(intent != null){
			Uri uri = intent.getData();
			if(uri!=null){
				String itUrl = uri.toString();
				int urlType = intent.getIntExtra("url_type", 1);
				if (3 == urlType) {
					ApkDownloader.getInstance().download(this, itUrl, "/sdcard/gl/");
				} else if (1 == urlType) {
					Log.i(tag, "itUrl:" + itUrl);
					openGiftPage(itUrl);
				}
				Log.i(tag, "urlType: " + urlType);
			}
		}
	}
	
	
	private void openGiftPage(String loadUrl) {
		// An empty URL opens nothing; otherwise it reaches SGiftActivity under the bbs_url extra.
		if (!TextUtils.isEmpty(loadUrl)) {
			Intent it = new Intent(this, SGiftActivity.class);
			it.putExtra("bbs_url", loadUrl);
			startActivity(it);
		}
		
	}
	/*
	 * 更新消息数目显示
	 */
	protected void setMessageNumVisible(boolean visible) {
		if (messageNumView != null) {
			// GONE rather than INVISIBLE, so the hidden badge takes no space in the tab.
			int tmpVisible = visible ? View.VISIBLE : View.GONE;
			messageNumView.setVisibility(tmpVisible);
		}
	}
	
	protected void updateMessageNum() {
		// Any nonzero total shows the badge; only zero hides it.
		int total = RedDotManager.getTotalCount();
		if (total != 0) {
			setMessageNumVisible(true);
		} else {
			setMessageNumVisible(false);
		}
	}
	
	/*
	 * 进行内存清理/加速
	 */
	private void startMemoryClean()
	{
		// The flag is set only inside the task's run, and the clean itself runs on a new thread
		// that reports back through handler as message 10.
		if( !cleaning )
		{
			Runnable run = new MemoryCleanTask(this);
			new Thread( run ).start();
		}
	}
	
	/**
	 *  创建快捷方式
	 */
	private void createShortcut() {
		/** 发送广播来添加快捷图标 */
		Intent shortcut = new Intent( "com.android.launcher.action.INSTALL_SHORTCUT" );
		/** 设置可用的文本标签 */
		shortcut.putExtra( Intent.EXTRA_SHORTCUT_NAME, getString( R.string.icon_name ) );
		/** 设置重复图标为不可创建 */
		shortcut.putExtra( "duplicate", false );
		/** 设置图标点击打开网页 */
		Uri uri = Uri.parse( "http://u.360.cn/index.php?s=qch_np_gonglue_subfrom_u360");
		// The shortcut opens a VIEW intent for the fixed URI rather than launching this activity.
		shortcut.putExtra( Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_VIEW, uri) );
		/** 设置应用程序图标 */
		shortcut.putExtra( Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(
				this, R.drawable.logo72 ) );
		/** 产生快捷方式 */
		sendBroadcast( shortcut );
	}
	
	/** 
	 * 查找读权限或写权限为指定权限的provider的authority
	 * @param aContext
	 * @param perm 权限名
	 * @return 找到的authority，未找到时为null
	 */
	String findAuthorityWithPermission( Context aContext, final String perm ) {
		
		// A null permission matches nothing, so return before asking the package manager.
		if( perm == null ) {
			return null;
		}
		
		PackageManager pm = aContext.getPackageManager();
 		List<PackageInfo> packs = pm.getInstalledPackages( PackageManager.GET_PROVIDERS );
		if( packs != null ) {
			// Returns the authority of the first match in installed-package order, checking each
			// provider's read permission before its write permission; null when nothing matches.
			for( PackageInfo pack : packs ) {
				ProviderInfo[] providers = pack.providers;
				if( providers != null ) {
					for( ProviderInfo provider : providers ) {
						if( perm.equals( provider.readPermission ) )
						{
							return provider.authority;
						}
						if( perm.equals( provider.writePermission ) )
						{
							return provider.authority;
						}    
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * 判断指定名称的快捷方式是否已经存在
	 * @param context
	 * @param name 名称
	 */
	public boolean hasShortcut( Context context, String name ) {
		boolean isInstallShortcut = false;
		
		// With no provider holding the launcher READ_SETTINGS permission this reports false, which
		// makes checkShortcut create the shortcut.
		String authority = findAuthorityWithPermission( this, "com.android.launcher.permission.READ_SETTINGS" );				
		if( authority == null || authority.isEmpty() ) {
			return false;
		}
		
		// One favorites row whose title equals name is enough for true; the cursor is closed
		// whether or not a row was found.
		final Uri contentUri = Uri.parse( "content://" + authority + "/favorites?notify=true" );
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query( contentUri, null, "title=?", new String[] { name }, null);
        if( cursor != null ) {
            if( cursor.moveToFirst() ) {
                isInstallShortcut = true;
            }
        	cursor.close();
        }

        return isInstallShortcut;
    }
	
	
	protected void checkShortcut() {
        // Matches by title only, the same icon_name string createShortcut uses as the label.
        if( !hasShortcut( this, getString( R.string.icon_name )) ) {
        	createShortcut();
        }
    }
	
	
	// Built during construction, so it is bound to the constructing thread's looper, the main
	// thread for an activity; MemoryCleanTask sends its result here and scheduleUpdateCheck posts
	// its task here.
	Handler handler = new ActivityHandler(this);
	
	
	/*
	 * 检查更新
	 */
	
	protected void scheduleUpdateCheck() {
		UpdateCheckTask task = new UpdateCheckTask(this);
		// The check runs on the main thread at least 100 ms later, after onCreate has returned.
		handler.postDelayed( task, 100 );
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate( savedInstanceState );
		// Must come before setContentView or the framework throws.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView( R.layout.main_tabhost );
		instance = this;
		handleIntentUrl( getIntent() );
		(new com.qihoo.gamehome.service.g(this)).a();
		// getTabHost depends on the layout set above containing the tab host.
		initTabs();
		c.a().a(this);
		startMemoryClean();
		
		 /** 添加快捷方式 */
		checkShortcut();
		/*
		 * 检查更新
		 */
		scheduleUpdateCheck();
		a.a( this.getApplicationContext() );
		a.a( 2 );
		com.qihoo.b.a.a( this.getApplicationContext() );
		QSuspendAgent.init(this);
		
		// Managers get the application context; RedDotManager is started here and released in
		// onDestroy.
		LocalGameManager.getInstance().init(getApplicationContext());
		RedDotManager.getInstance().init(getApplicationContext());
		RedDotManager.getInstance().start();
		// Registered only after the managers have started; it must stay paired with the
		// unregisterReceiver call in onDestroy.
		IntentFilter filter = new IntentFilter("CHANGE_TO_SECOND_TAB");
		filter.addAction(redDotUpdateAction);
		registerReceiver(redDotReceiver, filter);
	}
	
	@Override
	protected void onDestroy() {
		// Undoes the start and registration done in onCreate before the framework tears the
		// activity down.
		RedDotManager.getInstance().release();
		unregisterReceiver(redDotReceiver);
		super.onDestroy();
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// An intent delivered to the running activity gets the same URL handling as the launch
		// intent.
		handleIntentUrl(intent);
	}
	
	
}
