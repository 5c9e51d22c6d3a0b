/*
 * Puts one launchable package into Robolectric's package manager and stores a strategy list that
 * names it plus a package that is not installed. The test then initializes LocalGameManager and
 * RedDotManager from that state and checks that the games list shows only the installed game and
 * launches it. The preferences are written before the managers are initialized, so the managers
 * read the list that includes tank.
 */
package com.lornerex.gamestrategy.localgame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;

import com.qihoo.gamecenter.sdk.suspend.prefs.FloatPrefs;

import leitingzhanjichaoqianggonglue.com.swd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyGameActivityTest {

	@Test
	public void listsTheInstalledGamesOfTheStrategyListAndATapLaunchesOne() {
		Application app = RuntimeEnvironment.getApplication();
		ComponentName tank = new ComponentName("com.example.game.tank", "com.example.game.tank.Main");
		// tank gets a launcher activity, while racing is never installed; this gap is why the list
		// is expected to hold one entry.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(tank);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(tank, launcher);
		FloatPrefs.setStrategyPackageNames(app, "{\"gpkg\":[\"com.example.game.racing\",\"com.example.game.tank\"]}");
		LocalGameManager.getInstance().init(app);
		RedDotManager.getInstance().init(app);

		MyGameActivity games = Robolectric.buildActivity(MyGameActivity.class).setup().get();
		ListView list = games.findViewById(R.id.game_list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("com.example.game.tank", list.getAdapter().getItem(0).toString());

		// Clicking position 0 must start tank's launcher component.
		list.performItemClick(null, 0, 0);
		assertEquals(tank, shadowOf(games).getNextStartedActivity().getComponent());
	}
}
