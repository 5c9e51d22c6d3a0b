/*
 * Builds the expanded float menu: a wrap-content root frame holding a FloatMenuContainer, which in
 * turn holds a content frame followed by six FloatItemViews. All six items start hidden and
 * stacked at the top-left corner, so showing, filling and placing them is left to code that looks
 * them up by their ITEM_ ids. Child order inside the container is fixed: the content frame at
 * index 0, then the items first through sixth at indexes 1 to 6.
 */
package com.qihoo.gamecenter.sdk.suspend.dialog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qihoo.gamecenter.sdk.suspend.dialog.core.FloatMenuContainer;
import com.qihoo.gamecenter.sdk.suspend.util.ViewIds;

public class FloatMenuView extends FrameLayout {
    public FloatMenuView(Context context) {
        this(context, null, 0);
    }

    public FloatMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // A null context leaves the root without an id, params or children.
        if (context == null) {
            return;
        } else {
            this.setId(ViewIds.MENU_ROOT);
            LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
            this.setLayoutParams(layoutParams);
            this.addView(createMenuLayout(context));
        }
    }

    public View createMenuLayout(Context context) {

        FloatMenuContainer totalLayout = new FloatMenuContainer(context);
        totalLayout.setId(ViewIds.MENU_CONTAINER);
        LayoutParams totalLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        totalLayout.setLayoutParams(totalLayoutParams);
        totalLayout.setClickable(true);

        // Added first so it is drawn underneath every item.
        FrameLayout contentPadding = new FrameLayout(context);
        contentPadding.setId(ViewIds.MENU_CONTENT);
        LayoutParams contentPaddingParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        contentPadding.setLayoutParams(contentPaddingParams);
        // Clickable so touches on the plain content frame are consumed by it instead of reaching
        // views below it.
        contentPadding.setClickable(true);
        totalLayout.addView(contentPadding);

        FloatItemView firstItem = new FloatItemView(context);
        // Replaces the ITEM_ROOT id set in the FloatItemView constructor, giving each slot its own
        // id; the six blocks below differ only in this id.
        firstItem.setId(ViewIds.ITEM_FIRST);
        // Top-left gravity with no margins puts every item at the container's origin until
        // something moves it.
        LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
        firstItem.setLayoutParams(params);
        // GONE removes the item from layout as well as drawing, so a hidden slot takes no space.
        firstItem.setVisibility(View.GONE);
        totalLayout.addView(firstItem);

        FloatItemView secondItem = new FloatItemView(context);
        secondItem.setId(ViewIds.ITEM_SECOND);
        LayoutParams secondItemParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
        secondItem.setLayoutParams(secondItemParams);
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

        // Returns the container; the constructor adds it as the root frame's only child.
        return totalLayout;
    }
}
