/*
 * Handles clicks and visibility changes for floating menu items. onVisibilityChange reports show
 * statistics for the entries held by RemoteTaskManager, with type 1 covering the first entries and
 * type 4 the rest. onItemClick unwraps the CurrgameConfigEntity stored in the item's tag and
 * builds a JSON payload from the screen orientation and the item params. It then starts the target
 * activity through launchActivity and reports the click. When there is no network it shows a toast
 * instead.
 */
package com.qihoo.gamecenter.sdk.suspend.floating;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.suspend.base.StatReporter;
import com.qihoo.gamecenter.sdk.suspend.base.SuspendLogger;
import com.qihoo.gamecenter.sdk.suspend.base.net.NetworkUtils;
import com.qihoo.gamecenter.sdk.suspend.config.CurrgameConfigEntity;
import com.qihoo.gamecenter.sdk.suspend.dialog.core.ItemListener;
import com.qihoo.gamecenter.sdk.suspend.dialog.core.MenuItemData;
import com.qihoo.gamecenter.sdk.suspend.remote.RemoteTaskManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatingIconCallbackImpl implements ItemListener {

	/**
	 * Holds the last accepted clicked entry and is replaced on each click.
	 */
	private CurrgameConfigEntity currentItem;
	private Context context;

	public FloatingIconCallbackImpl(Context context) {
		this.context = context;
	}


	/**
	 * 数据采集
	 * @param type 统计类型
	 */
	@Override
	public void onVisibilityChange(int type) {
		if(1 == type){
			List<CurrgameConfigEntity> menuItems = RemoteTaskManager.getInstance().getMenuItems();
			if(menuItems!=null && menuItems.size()>0){
				int size = menuItems.size();
				// With more than 5 items only the first 4 are reported here; for example, 7 items
				// gives indices 0 to 3. With 5 or fewer items, all of them are reported.
				int count = size>5?4:size;
				for (int i = 0; i < count; i++) {
					CurrgameConfigEntity item = menuItems.get(i);
					//统计数据
					StatReporter.report("360FloatSdk_show_after_click_"+item.getType(), item.getAppKey(), this.context);
				}
			}
			return;
		}
		if(4 == type){
			List<CurrgameConfigEntity> menuItems = RemoteTaskManager.getInstance().getMenuItems();
			if(menuItems!=null && menuItems.size()>0){
				int size = menuItems.size();
				// Type 4 reports only when there are more than 5 items and covers index 4 onward;
				// for example, 7 items gives 4 to 6. Together with type 1, each item is counted
				// once.
				if(size>5){
					for (int i = 4; i < size; i++) {
						CurrgameConfigEntity item = menuItems.get(i);
						//统计数据
						StatReporter.report("360FloatSdk_show_after_click_"+item.getType(), item.getAppKey(), this.context);
					}
				}
			}
			return;
		}

	}


	/**
	 * 浮标点击事件回调
	 */
	@Override
	public void onItemClick(MenuItemData menuData) {
		if (this.context == null) {
			return;
		}
		if (menuData == null) {
			return;
		}
		// instanceof also rejects a null tag, so a missing tag ends here with a log line.
		if (!(menuData.tag instanceof CurrgameConfigEntity)) {
			SuspendLogger.log("GameUnionFloatingIconCallbackImpl", "menuData.tag   is null or not the instance of CurrgameConfigEntity!!");
			return;
		}
		currentItem = (CurrgameConfigEntity)menuData.tag;
		boolean networkAvailable = NetworkUtils.isNetworkAvailable(this.context);
		// 浮标设置项在此不处理
		if (!"float_setting"
				.equals(currentItem.getType())) {
			if (networkAvailable || ("alarm_clock".endsWith(currentItem.getType()))) {
				JSONObject o = null;
				try {
					o = new JSONObject();
					// Orientation is sent as a boolean that is true only in landscape.
					o.put("screen_orientation", this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
					// Empty params become an empty string. Non-empty params must parse as a JSON
					// object; otherwise the JSONException is caught and only screen_orientation
					// stays in the payload.
					o.put("params", TextUtils.isEmpty(currentItem.getParams())?"":new JSONObject(currentItem.getParams()));

				} catch (JSONException e) {
					e.printStackTrace();
				}


				SuspendLogger.log("GameUnionFloatingIconCallbackImpl", "JSON:[" + o.toString() + "]");

				// Launch failures are caught so that the click report below still runs.
				try {
					launchActivity(currentItem.getAppKey(),currentItem.getTargetPackage(), currentItem.getActivityName(),
							o.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				//浮标点击统计数据
				StatReporter.report("360FloatSdk_click_"+currentItem.getType(), currentItem.getAppKey(), this.context);
				return;
			} else {
				Toast.makeText(this.context,
						"\u7f51\u7edc\u73af\u5883\u4e0d\u901a\uff0c\u65e0\u6cd5\u4f7f\u7528\u8be5\u529f\u80fd", Toast.LENGTH_SHORT).show();
				return;
			}
		}
	}
	public void launchActivity(String appkey,String packageName, String activityName,
							   String paramJson) {
		// Does nothing when the app key, package or activity name is empty.
		if (TextUtils.isEmpty(appkey) || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(activityName)) {
			return;
		}

		SuspendLogger.log("GameUnionFloatingIconCallbackImpl",
				"packgename:[" + appkey + "] .activityName:[" + activityName + "] . paramJson:[" + paramJson + "]");

		Intent intent = new Intent();
		// NEW_TASK lets startActivity work from a non-Activity context such as an application
		// context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("params", paramJson);
		// The app key is sent as pkg_name, while packageName only selects the component to start.
		intent.putExtra("pkg_name", appkey);
		intent.setComponent(new ComponentName(packageName, activityName));
		context.startActivity(intent);
	}
}
