/*
 * Builds the panel form of the float menu: the same layout as the menu builder, but wrapped in a
 * FloatPanelContainer and holding only five FloatItemViews, for the second through sixth slots. No
 * child created here carries ITEM_FIRST. The root, container and content frame reuse the
 * MENU_ROOT, MENU_CONTAINER and MENU_CONTENT ids, so callers find them the same way in either
 * view.
 */
package com.qihoo.gamecenter.sdk.suspend.dialog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qihoo.gamecenter.sdk.suspend.dialog.core.FloatPanelContainer;
import com.qihoo.gamecenter.sdk.suspend.util.ViewIds;

public class FloatPanelView extends FrameLayout {
	public FloatPanelView(Context context) {
		this(context, null, 0);
	}

	public FloatPanelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// With a null context the constructor returns before setting an id, params or children.
		if (context == null) {
			return;
		} else {
			// Same id as the menu root; if both views sit in one hierarchy, an id lookup from a
			// common ancestor returns whichever it reaches first.
			this.setId(ViewIds.MENU_ROOT);
			setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
			this.addView(createPanelLayout(context));
		}
	}

	public View createPanelLayout(Context context) {

		// 外部容器总布局
		FloatPanelContainer totalLayout = new FloatPanelContainer(context);
		totalLayout.setId(ViewIds.MENU_CONTAINER);
		LayoutParams totalLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		totalLayout.setLayoutParams(totalLayoutParams);
		totalLayout.setClickable(true);

		FrameLayout contentPadding = new FrameLayout(context);
		contentPadding.setId(ViewIds.MENU_CONTENT);
		LayoutParams contentPaddingParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		contentPadding.setLayoutParams(contentPaddingParams);
		// Clickable so touches on the content frame are consumed there instead of reaching views
		// behind it.
		contentPadding.setClickable(true);
		totalLayout.addView(contentPadding);

		// contentLayout
		FloatItemView secondItem = new FloatItemView(context);
		// Slot ids match the menu's, so code that fills items by id works on either view; this
		// replaces the ITEM_ROOT id from the item constructor.
		secondItem.setId(ViewIds.ITEM_SECOND);
		LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
		secondItem.setLayoutParams(params);
		// Starts GONE, taking no space until shown.
		secondItem.setVisibility(View.GONE);
		totalLayout.addView(secondItem);

		FloatItemView thirdItem = new FloatItemView(context);
		thirdItem.setId(ViewIds.ITEM_THIRD);
		LayoutParams thirdItemParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
		thirdItem.setLayoutParams(thirdItemParams);
		thirdItem.setVisibility(View.GONE);
		totalLayout.addView(thirdItem);

		FloatItemView fourthItem = new FloatItemView(context);
		fourthItem.setId(ViewIds.ITEM_FOURTH);
		LayoutParams fourthItemParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
		fourthItem.setLayoutParams(fourthItemParams);
		fourthItem.setVisibility(View.GONE);
		totalLayout.addView(fourthItem);

		FloatItemView fifthItem = new FloatItemView(context);
		fifthItem.setId(ViewIds.ITEM_FIFTH);
		LayoutParams fifthItemParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
		fifthItem.setLayoutParams(fifthItemParams);
		fifthItem.setVisibility(View.GONE);
		totalLayout.addView(fifthItem);

		FloatItemView sixthItem = new FloatItemView(context);
		sixthItem.setId(ViewIds.ITEM_SIXTH);
		LayoutParams sixthItemParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
		sixthItem.setLayoutParams(sixthItemParams);
		sixthItem.setVisibility(View.GONE);
		totalLayout.addView(sixthItem);

		return totalLayout;

	}

}
