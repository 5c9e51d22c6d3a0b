/*
 * Wraps one item slot view, as FloatPanelContainer uses it. bind fills the icon and label from a
 * MenuItemData and routes clicks to a listener. setBoundsWithLeft and setBoundsWithRight size the
 * view as a top-left FrameLayout child and play a 500 ms fade-and-slide-in. slideOutLeft and
 * slideOutRight play a 300 ms fade-and-slide-out, after which MenuItemHideListener sets the view
 * GONE. The hiding flag, shared with that listener, stops overlapping slide-outs.
 */
package com.qihoo.gamecenter.sdk.suspend.dialog.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.resource.DrawableLoader;
import com.qihoo.gamecenter.sdk.suspend.base.SuspendLogger;
import com.qihoo.gamecenter.sdk.suspend.util.ViewIds;
import com.qihoo.gamecenter.sdk.suspend.support.cache.HttpClientManager;

public class MenuItem {

    private Context context;

    View view;

    private ImageView icon;

    private TextView label;

    ItemListener callback;

    MenuItemData data;

    /**
     * True from the start of slideOut until MenuItemHideListener's onAnimationEnd.
     */
    boolean hiding = false;

    /**
     * Offsets saved by setBoundsWithLeft and setBoundsWithRight. The matching slide-out reads them
     * again, so it reuses the values from the last layout.
     */
    private int aniLeftOffset = 0;

    private int aniRightOffset = 0;

    /**
     * The same instance is reused for the item's life. getBounds hands it out, and containers edit
     * it in place before passing it back to setBounds.
     */
    private Rect bounds = new Rect();

    /**
     * Does nothing if the context, view or data is null, which leaves view null so that most other
     * methods do nothing. The icon comes from HttpClientManager's bitmap for iconUrl when that is
     * non-null, and otherwise from DrawableLoader. An empty title leaves the label's current text.
     */
    public void bind(Context context, View itemView, MenuItemData data, ItemListener listener) {
        if (context == null || data == null || itemView == null) {
            return;
        }
        this.context = context;
        this.callback = listener;
        this.data = data;
        view = itemView;
        icon = (ImageView) view.findViewById(ViewIds.ITEM_ICON);
        label = (TextView) view.findViewById(ViewIds.ITEM_TEXT);
        Drawable d;
        Bitmap bitmap;
        if (!TextUtils.isEmpty(data.iconUrl)
                && ((bitmap = HttpClientManager.getInstance().getBitmap(data.iconUrl)) != null)) {
            d = new BitmapDrawable(bitmap);
        } else {
            d = DrawableLoader.loadDrawable(this.context,
                    "360sdk_res/res6.dat",
                    67108870);
        }
        if (d != null) {
            icon.setImageDrawable(d);
        }
        if (!TextUtils.isEmpty(data.title)) {
            label.setText(data.title);
        }
        view.setOnClickListener(new MenuItemClickListener(this));
    }

    private void slideInLeft() {
        // Subtracting bounds.left turns the stored offset into an absolute start x. For example,
        // offset 60 with left 240 gives a shift of -180, so the view starts at x 60 and moves to
        // 240.
        int xOffset = (aniLeftOffset - bounds.left);
        slideIn(xOffset);
    }

    private void slideInRight() {
        // The right offset is used as it is, so the view starts that many pixels to the right of
        // its bounds.
        int xOffset = aniRightOffset;
        slideIn(xOffset);
    }

    private void slideIn(int xOffset) {
        if (view == null) {
            return;
        }
        view.clearAnimation();
        SuspendLogger.debug("MoreMenuIcon", "mAniLeftOffset=" + aniLeftOffset
                + " xOffset=" + xOffset + " left=" + bounds.left
                + " right=" + bounds.right + " top=" + bounds.top
                + " bottom=" + bounds.bottom);

        AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
        aa.setDuration(500L);

        TranslateAnimation ta = new TranslateAnimation(xOffset, 0.0f, 0.0f, 0.0f);
        ta.setInterpolator(new OvershootInterpolator());
        ta.setDuration(500L);

        AnimationSet as = new AnimationSet(false);
        as.addAnimation(aa);
        as.addAnimation(ta);
        // Fill-after keeps the faded-in, settled state once the animation ends.
        as.setFillAfter(true);

        view.setVisibility(View.VISIBLE);
        view.startAnimation(as);
    }

    public void slideOutLeft() {
        int xOffset = (aniLeftOffset - bounds.left);
        slideOut(xOffset);
    }

    public void slideOutRight() {
        int xOffset = aniRightOffset;
        slideOut(xOffset);
    }

    public Rect getBounds() {
        return bounds;
    }

    /**
     * Copies the rect into bounds and makes the view a FrameLayout child of that size placed at
     * bounds.left; top is not applied as a margin. Rects with zero or negative width or height are
     * ignored. The icon is also resized to a DimenUtils square, centred at the top.
     */
    public void setBounds(Rect rect) {
        if (view == null || rect == null || bounds == null) {
            return;
        }
        if (rect.width() <= 0 || rect.height() <= 0) {
            return;
        }

        bounds.left = rect.left;
        bounds.right = rect.right;
        bounds.top = rect.top;
        bounds.bottom = rect.bottom;
        FrameLayout.LayoutParams fl
                = new FrameLayout.LayoutParams(bounds.width(), bounds.height(), Gravity.LEFT | Gravity.TOP);
        fl.leftMargin = bounds.left;
        view.setLayoutParams(fl);

        int size = DimenUtils.getIconSize(context);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(size, size);
        ll.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        ll.topMargin = DimenUtils.getTopMargin(context);
        icon.setLayoutParams(ll);
    }

    public void setBoundsWithLeft(Rect rect, int offset) {
        if (view == null || rect == null || bounds == null) {
            return;
        }
        if (rect.width() <= 0 || rect.height() <= 0) {
            return;
        }

        // Stored for slideInLeft now and for a later slideOutLeft.
        aniLeftOffset = offset;
        setBounds(rect);

        slideInLeft();
    }

    public void setBoundsWithRight(Rect rect, int offset) {
        if (view == null || rect == null || bounds == null) {
            return;
        }
        if (rect.width() <= 0 || rect.height() <= 0) {
            return;
        }

        aniRightOffset = offset;
        setBounds(rect);

        slideInRight();
    }

    /**
     * Zeroes bounds and hides the view. bounds stays zero until the next setBounds.
     */
    public void reset() {
        if (view == null || bounds == null) {
            return;
        }
        bounds.left = 0;
        bounds.right = 0;
        bounds.top = 0;
        bounds.bottom = 0;
        view.setVisibility(View.GONE);
    }

    public int getVisibility() {
        return view == null ? View.GONE : view.getVisibility();
    }

    /**
     * An unbound item counts as hidden, so animateItems can still reach its all-hidden end.
     */
    public boolean isHidden() {
        return view == null || view.getVisibility() != View.VISIBLE;
    }

    /**
     * Runs only for a visible view with no slide-out in progress, so repeat calls during the 300
     * ms animation are ignored. MenuItemHideListener makes the view GONE and clears hiding when
     * the animation ends.
     */
    private void slideOut(int xOffset) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (hiding) {
            return;
        }
        hiding = true;
        view.clearAnimation();
        SuspendLogger.debug("MoreMenuIcon", "mAniLeftOffset=" + aniLeftOffset
                + " xOffset=" + xOffset + " left=" + bounds.left
                + " right=" + bounds.right + " top=" + bounds.top
                + " bottom=" + bounds.bottom);

        AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
        aa.setDuration(300L);

        // The view moves from its place by xOffset. For slideOutLeft it ends at x = aniLeftOffset,
        // mirroring the slide-in.
        TranslateAnimation ta = new TranslateAnimation(0.0f, xOffset, 0.0f, 0.0f);
        ta.setInterpolator(new DecelerateInterpolator());
        ta.setDuration(300L);

        AnimationSet as = new AnimationSet(false);
        as.addAnimation(aa);
        as.addAnimation(ta);

        as.setAnimationListener(new MenuItemHideListener(this));

        view.setVisibility(View.VISIBLE);
        view.startAnimation(as);
    }
}
