/*
 * Hosts up to five item views for the first row of a floating menu and animates them in and out.
 * setup binds the first five entries of the data list into fixed slots found by id. When the list
 * has more than five entries, it also binds a spare entry into another slot. The host then sizes
 * the container with computeWidth, arms a layout with setAnchorGravity, and places the items with
 * layoutItems or collapseItems. expand arms a close that animateOpen or animateClose then drives.
 * The flags pendingLayout and expandPending keep the layout phase and the close phase from
 * overlapping.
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

public class FloatMenuContainer extends FrameLayout {

    private Context context;

    /**
     * Wrappers for the bound slots, in data order. The list stays null when setup binds nothing,
     * and most methods answer that by hiding the container.
     */
    private List items = null;

    private View toggleView;

    /**
     * Read from DimenUtils on the first computeWidth call that finds items, then reused.
     */
    private int itemWidth = 0;

    /**
     * Set from computeWidth's arguments. Used for the item height, for the toggle view's size and
     * as the base of every item offset.
     */
    private int itemHeight = 0;

    private int containerWidth = 0;

    /**
     * True from setAnchorGravity until layoutItems or collapseItems has placed the items. While it
     * is set, expand and further setAnchorGravity calls skip their work.
     */
    private boolean pendingLayout = false;

    /**
     * True from expand until animateItems finds every item hidden. While it is set,
     * setAnchorGravity does not arm a new layout.
     */
    private boolean expandPending = false;

    FloatingIconManager menuListener = null;

    /**
     * True only when the data list has more than five entries. For example, 7 entries give true
     * and 5 give false. The extra item is bound only in that case.
     */
    private boolean hasSecondRow = false;

    private ItemListener listener;

    private MenuItemData extraItem = null;

    private MenuItemView extraItemView = null;

    /**
     * Receives the visibility and click events that itemCallback forwards.
     */
    ItemListener outerListener;

    public FloatMenuContainer(Context context) {
        super(context);
        setContext(context);
    }

    protected void setContext(Context context) {
        if (context != null) {
            this.context = context;
        }
    }

    /**
     * The listeners are stored before the empty check, so they are set even when nothing is bound.
     * With an empty list, toggleView stays null, which makes setAnchorGravity hide the container.
     */
    public void setup(FloatingIconManager manager,
                      List dataList, MenuItemData extra,
                      ItemListener itemListener, ItemListener callback) {
        this.listener = itemListener;
        this.outerListener = callback;
        menuListener = manager;
        if (CollectionUtils.isEmpty(dataList)) {
            return;
        }
        hasSecondRow = dataList.size() > 5;
        extraItem = extra;
        // Entries 0 to 4 go to slots SECOND through SIXTH in order. Entries past index 4 are not
        // bound here.
        addItem(this, 0, ViewIds.ITEM_SECOND, dataList);
        addItem(this, 1, ViewIds.ITEM_THIRD, dataList);
        addItem(this, 2, ViewIds.ITEM_FOURTH, dataList);
        addItem(this, 3, ViewIds.ITEM_FIFTH, dataList);
        addItem(this, 4, ViewIds.ITEM_SIXTH, dataList);
        bindExtraItem(this, dataList);

        // findViewById searches this container's own children, so the slot views and the
        // MENU_CONTENT view must already be inside it when setup runs.
        toggleView = this.findViewById(ViewIds.MENU_CONTENT);
        toggleView.setOnClickListener(new GroupClickListener(this));
    }

    private void bindExtraItem(View parent, List dataList) {
        if (parent == null) {
            return;
        }
        View extraView = parent.findViewById(ViewIds.ITEM_FIRST);
        if (extraView == null) {
            return;
        }
        // The extra view starts GONE even when it is bound. layoutItems is what makes it visible.
        extraView.setVisibility(View.GONE);
        if (extraItem != null && hasSecondRow) {
            // The extra item reports through itemCallback rather than listener, so a click on it
            // also runs swapExtraItem.
            extraItemView = new MenuItemView();
            extraItemView.bind(context, extraView, extraItem, itemCallback);
        }
    }

    /**
     * The slot is hidden first, so a slot with no matching entry (order past the list end, or a
     * null entry) stays GONE and gets no wrapper. For example, a 3-entry list leaves FIFTH and
     * SIXTH hidden, and items has 3 entries.
     */
    private void addItem(View parent, int order, int slotId, List dataList) {
        if (order < 0 || order >= 5 || parent == null) {
            return;
        }
        View itemView = parent.findViewById(slotId);
        if (itemView == null) {
            return;
        }
        itemView.setVisibility(View.GONE);
        if (CollectionUtils.isEmpty(dataList) || order >= dataList.size()) {
            return;
        }
        if (items == null) {
            items = new ArrayList();
        }
        MenuItemData data = (MenuItemData) dataList.get(order);
        if (data != null) {
            MenuItemView item = new MenuItemView();
            item.bind(context, itemView, data, listener);
            items.add(item);
        }
    }

    /**
     * Returns one item width for each bound item, plus one more. For example, itemWidth 60 with 5
     * items gives 360. It also stores the height and width that setAnchorGravity and the layout
     * methods read, so it must run before them.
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
            MenuItemView item = (MenuItemView) items.get(i);
            if (item != null) {
                Rect rect = item.getBounds();
                rect.top = 0;
                rect.bottom = itemHeight;
                // Item i sits count - i widths from the left, so the first item is the rightmost.
                // With count 5 and itemWidth 60, item 0 spans 300 to 360 and item 4 spans 60 to
                // 120.
                rect.left = itemWidth * (count - i);
                rect.right = rect.left + itemWidth;
                // The start offset is i + 1 widths plus the gap from the container's centre to an
                // item's centre. With containerWidth 360 and itemWidth 60, item 0 gets 60 + 150 =
                // 210.
                int offsetX = (1 + i) * itemWidth + (containerWidth / 2 - itemWidth / 2);
                // When an extra item exists, the last item gives up its rect. That item is set
                // GONE and placed with showRight, while the extra view takes the same rect and is
                // shown with showRightAnimated.
                if (extraItemView != null && (1 + i) == count) {
                    item.setVisibility(View.GONE);
                    item.showRight(rect, offsetX);

                    extraItemView.setBounds(rect);
                    extraItemView.setVisibility(View.VISIBLE);
                    extraItemView.showRightAnimated(rect, offsetX);
                    continue;
                }
                item.showRightAnimated(rect, offsetX);
            }
        }
        // Clearing the flag lets expand run. Repeat layout calls do nothing until setAnchorGravity
        // arms the flag again.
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
            MenuItemView item = (MenuItemView) items.get(i);
            if (item != null) {
                Rect rect = item.getBounds();
                rect.top = 0;
                rect.bottom = itemHeight;
                // Collapsed items run left to right starting at the container's right edge: item i
                // starts at containerWidth + i widths. Every item shares the centre offset
                // containerWidth/2 - itemWidth/2.
                rect.left = containerWidth + itemWidth * i;
                rect.right = rect.left + itemWidth;

                if (extraItemView != null && (1 + i) == count) {
                    item.setVisibility(View.GONE);
                    item.showLeft(rect, containerWidth / 2 - itemWidth / 2);

                    extraItemView.setBounds(rect);
                    extraItemView.setVisibility(View.VISIBLE);
                    extraItemView.showLeftAnimated(rect, containerWidth / 2 - itemWidth / 2);
                    continue;
                }
                item.showLeftAnimated(rect, containerWidth / 2 - itemWidth / 2);
            }
        }
        pendingLayout = false;
    }

    /**
     * Only the exact value LEFT|TOP anchors the toggle view top-left. Any other value, including
     * LEFT alone, anchors it top-right.
     */
    public void setAnchorGravity(int gravity) {
        if (CollectionUtils.isEmpty(items) || toggleView == null) {
            this.setVisibility(GONE);
            return;
        }
        FrameLayout.LayoutParams params
                = new FrameLayout.LayoutParams(containerWidth, itemHeight);
        if (gravity == (Gravity.LEFT | Gravity.TOP)) {
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.leftMargin = 0;
        } else {
            params.gravity = Gravity.RIGHT | Gravity.TOP;
            params.rightMargin = 0;
        }
        toggleView.setLayoutParams(params);

        // The layout params are applied even while a phase is pending. The items are hidden and
        // the container shown only once per armed layout.
        if (pendingLayout || expandPending) {
            return;
        }
        pendingLayout = true;
        int size = items.size();
        for (int i = 0; i < size; i++) {
            MenuItemView item = (MenuItemView) items.get(i);
            if (item != null) {
                item.hide();
            }
        }
        this.setVisibility(View.VISIBLE);
    }

    /**
     * Runs through itemCallback after the extra item is clicked. It hides the extra view and shows
     * the item at index 4, the one bound to the SIXTH slot.
     */
    public void swapExtraItem() {
        if (CollectionUtils.isEmpty(items) || !hasSecondRow || extraItemView == null) {
            return;
        }
        MenuItemView item = (MenuItemView) items.get(4);
        if (item == null) {
            return;
        }
        extraItemView.setVisibility(View.GONE);
        item.setVisibility(View.VISIBLE);
    }

    /**
     * Only arms the close. The items move when animateOpen or animateClose is called while the
     * flag is set.
     */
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

    public void hide() {
        this.setVisibility(GONE);
    }

    public boolean animateOpen() {
        return animateItems(true);
    }

    public boolean animateClose() {
        return animateItems(false);
    }

    /**
     * Returns true when nothing is left to animate: there are no items, no close is armed, or
     * every item reports isHidden. The last case also clears expandPending. Otherwise it starts
     * the outward animation on each visible item, and on the visible extra view at index 4. Repeat
     * calls keep returning false until all items report hidden.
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
            MenuItemView item = (MenuItemView) items.get(i);
            if (item != null && item.isHidden()) {
                hideCount++;
            }
        }
        if (hideCount >= items.size()) {
            expandPending = false;
            return true;
        }

        for (int i = 0; i < items.size(); i++) {
            MenuItemView item = (MenuItemView) items.get(i);
            if (item == null) {
                continue;
            }
            // the extra item shares the fifth slot
            if (extraItemView != null
                    && extraItemView.getVisibility() == View.VISIBLE && i == 4) {
                if (open) {
                    extraItemView.animateOutLeft();
                } else {
                    extraItemView.animateOutRight();
                }
            }
            if (item.getVisibility() == View.VISIBLE) {
                if (open) {
                    item.animateOutLeft();
                } else {
                    item.animateOutRight();
                }
            }
        }
        // expandPending is still set at this point, so this returns false while the items are
        // moving out.
        return !expandPending;
    }

    /**
     * Listener handed to the extra item. It is initialised with the instance, before setup can use
     * it.
     */
    ItemListener itemCallback = new GroupCallback(this);

}
