/*
 * Hosts the second row of the floating menu: entries 5 to 9 of the data list, bound with MenuItem
 * into the same five slot ids that the first row uses. It follows the same phases as the first
 * row. computeWidth stores the sizes, setAnchorGravity resets the items and arms a layout, and
 * layoutItems or collapseItems places the items and starts their slide-in. expand arms a close
 * that animateOpen or animateClose drives through MenuItem's slide-out. There is no extra item,
 * and hide also drops a pending close.
 */
package com.qihoo.gamecenter.sdk.suspend.dialog.core;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.qihoo.gamecenter.sdk.suspend.core.util.CollectionUtils;
import com.qihoo.gamecenter.sdk.suspend.util.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class FloatPanelContainer extends FrameLayout {

    private Context context;

    private View toggleView;

    private List items = null;

    private int itemWidth = 0;

    private int itemHeight = 0;

    private int containerWidth = 0;

    /**
     * Set by setAnchorGravity and cleared once layoutItems or collapseItems has placed the items.
     */
    private boolean pendingLayout = false;

    /**
     * Set by expand and cleared when every item reports hidden, or by hide.
     */
    private boolean expandPending = false;

    FloatingIconManager menuListener = null;

    private ItemListener callback;

    public FloatPanelContainer(Context context) {
        super(context);
        setContext(context);
    }

    protected void setContext(Context context) {
        if (context != null) {
            this.context = context;
        }
    }

    /**
     * Binds nothing unless the list has at least six entries. For example, 7 entries bind indexes
     * 5 and 6 into the first two slots, and the other three slots are set GONE. With five or fewer
     * entries the slots are left untouched and toggleView stays null.
     */
    public void setup(FloatingIconManager manager, List dataList, ItemListener itemListener) {
        this.callback = itemListener;
        menuListener = manager;
        if (CollectionUtils.isEmpty(dataList)
                || dataList.size() <= 5) {
            return;
        }
        addItem(this, 0, ViewIds.ITEM_SECOND, dataList);
        addItem(this, 1, ViewIds.ITEM_THIRD, dataList);
        addItem(this, 2, ViewIds.ITEM_FOURTH, dataList);
        addItem(this, 3, ViewIds.ITEM_FIFTH, dataList);
        addItem(this, 4, ViewIds.ITEM_SIXTH, dataList);

        toggleView = this.findViewById(ViewIds.MENU_CONTENT);
        toggleView.setOnClickListener(new SecondaryClickListener(this));
    }

    private void addItem(View parent, int order, int slotId, List dataList) {
        if (order < 0 || order >= 5 || parent == null) {
            return;
        }
        View itemView = parent.findViewById(slotId);
        if (itemView == null) {
            return;
        }
        itemView.setVisibility(View.GONE);
        // Each order reads entry order + 5. For example, order 2 reads index 7, which needs a list
        // of at least 8 entries.
        if (CollectionUtils.isEmpty(dataList) || (order + 5) >= dataList.size()) {
            return;
        }
        if (items == null) {
            items = new ArrayList();
        }
        MenuItemData data = (MenuItemData) dataList.get(order + 5);
        if (data != null) {
            MenuItem item = new MenuItem();
            item.bind(context, itemView, data, callback);
            items.add(item);
        }
    }

    /**
     * Returns item widths for the bound items plus one more. For example, 2 items at 60 give 180.
     * It also stores the height and width that the later calls use.
     */
    public int computeWidth(int height, int width) {
        if (CollectionUtils.isEmpty(items)) {
            return 0;
        }
        if (itemWidth == 0) {
            itemWidth = DimenUtils.getItemWidth(context);
        }
        itemHeight = height;
        containerWidth = width;
        return itemWidth * (1 + items.size());
    }

    public void layoutItems() {
        if (CollectionUtils.isEmpty(items)) {
            this.setVisibility(View.GONE);
            return;
        }
        if (!pendingLayout) {
            return;
        }
        int count = items.size();
        for (int i = 0; i < count; i++) {
            MenuItem item = (MenuItem) items.get(i);
            if (item != null) {
                Rect rect = item.getBounds();
                rect.top = 0;
                rect.bottom = itemHeight;
                // Placement runs right to left, as in the first row. With 2 items of width 60,
                // item 0 spans 120 to 180 and item 1 spans 60 to 120.
                rect.left = itemWidth * (count - i);
                rect.right = rect.left + itemWidth;
                int offsetX = (1 + i) * itemWidth + (containerWidth / 2 - itemWidth / 2);
                // setBoundsWithRight keeps offsetX and slides the item in from that distance to
                // the right of its bounds.
                item.setBoundsWithRight(rect, offsetX);
            }
        }
        pendingLayout = false;
        this.invalidate();
    }

    public void collapseItems() {
        if (CollectionUtils.isEmpty(items)) {
            this.setVisibility(View.GONE);
            return;
        }
        if (!pendingLayout) {
            return;
        }
        int count = items.size();
        for (int i = 0; i < count; i++) {
            MenuItem item = (MenuItem) items.get(i);
            if (item != null) {
                Rect rect = item.getBounds();
                rect.top = 0;
                rect.bottom = itemHeight;
                // Item i starts at containerWidth + i widths. For example, with width 180 and
                // itemWidth 60, item 1 spans 240 to 300.
                rect.left = containerWidth + itemWidth * i;
                rect.right = rect.left + itemWidth;
                // setBoundsWithLeft makes each item start at x = containerWidth/2 - itemWidth/2
                // and slide to its bounds. With the numbers above, that start is x = 60.
                item.setBoundsWithLeft(rect, containerWidth / 2 - itemWidth / 2);
            }
        }
        pendingLayout = false;
    }

    public void setAnchorGravity(int gravity) {
        if (CollectionUtils.isEmpty(items) || toggleView == null) {
            this.setVisibility(GONE);
            return;
        }
        FrameLayout.LayoutParams params
                = new FrameLayout.LayoutParams(containerWidth, itemHeight);
        // Only the exact value LEFT|TOP anchors top-left. Every other value anchors top-right.
        if (gravity == (Gravity.LEFT | Gravity.TOP)) {
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.leftMargin = 0;
        } else {
            params.gravity = Gravity.RIGHT | Gravity.TOP;
            params.rightMargin = 0;
        }
        toggleView.setLayoutParams(params);

        if (pendingLayout || expandPending) {
            return;
        }
        pendingLayout = true;
        int size = items.size();
        for (int i = 0; i < size; i++) {
            MenuItem item = (MenuItem) items.get(i);
            if (item != null) {
                // reset zeroes each item's bounds and sets it GONE, so the next layout starts from
                // hidden views.
                item.reset();
            }
        }
        this.setVisibility(View.VISIBLE);
    }

    public void expand() {
        if (CollectionUtils.isEmpty(items)) {
            this.setVisibility(View.GONE);
            return;
        }
        if (pendingLayout || expandPending) {
            return;
        }
        expandPending = true;
    }

    /**
     * Unlike the first row, hide also clears expandPending. This drops a pending close, so
     * setAnchorGravity can arm a new layout.
     */
    public void hide() {
        this.setVisibility(GONE);
        expandPending = false;
    }

    public boolean animateOpen() {
        return animateItems(true);
    }

    public boolean animateClose() {
        return animateItems(false);
    }

    /**
     * Has the same contract as the first-row version: it returns true when nothing is left to
     * animate and false while slide-outs run. At index 4 the first branch starts the slide-out.
     * The second call then returns early because MenuItem's hiding flag is already set.
     */
    private boolean animateItems(boolean open) {
        if (CollectionUtils.isEmpty(items)) {
            this.setVisibility(GONE);
            return true;
        }

        if (!expandPending) {
            return true;
        }

        int hideCount = 0;
        for (int i = 0; i < items.size(); i++) {
            MenuItem item = (MenuItem) items.get(i);
            if (item != null && item.isHidden()) {
                hideCount++;
            }
        }
        if (hideCount >= items.size()) {
            expandPending = false;
            return true;
        }

        for (int i = 0; i < items.size(); i++) {
            MenuItem item = (MenuItem) items.get(i);
            if (item == null) {
                continue;
            }
            if (items != null
                    && item.getVisibility() == View.VISIBLE) {
                if (i == 4) {
                    if (open) {
                        item.slideOutLeft();
                    } else {
                        item.slideOutRight();
                    }
                }
            }
            if (item.getVisibility() == View.VISIBLE) {
                if (open) {
                    item.slideOutLeft();
                } else {
                    item.slideOutRight();
                }
            }
        }
        return !expandPending;
    }
}
