/*
 * Screen that lists installed strategy games by label and launches one when tapped. The list is
 * rebuilt in onResume from LocalGameManager, so games installed or removed while the user was away
 * appear on return. The shown games then go to RedDotManager.markSeen, which clears their part of
 * the red-dot count.
 */
package com.lornerex.gamestrategy.localgame;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import leitingzhanjichaoqianggonglue.com.swd.R;

/**
 * "我的游戏"标签：列出本地游戏，点击启动。
 */
public class MyGameActivity extends Activity implements AdapterView.OnItemClickListener {

	private ListView listView;

	/**
	 * Kept so onItemClick can map a row position back to its package; it is replaced together with
	 * the adapter, so the positions match.
	 */
	private List<ApplicationInfo> games = new ArrayList<ApplicationInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_game_list);
		listView = (ListView) findViewById(R.id.game_list);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		games = LocalGameManager.getInstance().getLocalGames();
		List<CharSequence> names = new ArrayList<CharSequence>();
		for (ApplicationInfo game : games) {
			names.add(game.loadLabel(getPackageManager()));
		}
		listView.setAdapter(new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1, names));
		RedDotManager.getInstance().markSeen(games);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A package with no launcher activity gives a null intent, and then the tap does nothing.
		Intent intent = getPackageManager().getLaunchIntentForPackage(games.get(position).packageName);
		if (intent != null) {
			startActivity(intent);
		}
	}
}
