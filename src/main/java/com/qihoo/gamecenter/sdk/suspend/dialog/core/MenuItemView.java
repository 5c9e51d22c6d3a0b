/*
 * Wraps one floating-menu item view. bind fills in the icon and title and installs a click
 * listener. The show methods position the item inside a FrameLayout from a bounds rectangle, and
 * the animated versions also slide it in horizontally with a fade. The left and right offsets
 * stored by the show calls are reused by the matching animateOut methods, so a show should come
 * before its animateOut for the slide distance to be meaningful. The animating flag blocks a
 * second hide animation until HideAnimationListener clears it.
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
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.resource.DrawableLoader;
import com.qihoo.gamecenter.sdk.suspend.support.cache.HttpClientManager;
import com.qihoo.gamecenter.sdk.suspend.util.ViewIds;
import com.qihoo.gamecenter.sdk.suspend.base.SuspendLogger;

public class MenuItemView {
	/**
	 * Package-private so that ItemClickListener and HideAnimationListener can reach the view,
	 * listener, data and animating flag.
	 */
	View itemView;
	ItemListener listener;
	MenuItemData data;
	/**
	 * True while a hide animation runs; animateOut sets it and HideAnimationListener clears it.
	 */
	boolean animating = false;
	
	private Context context;
	private TextView title;
	private ImageView icon;
	/**
	 * Slide offsets stored by the show methods and reused by the slide-in and animateOut methods.
	 */
	private int leftOffset = 0;
	private int rightOffset = 0;
	/**
	 * The item's current position in its parent; applyBounds and setBounds write it and hide sets
	 * it to zero.
	 */
	private Rect bounds = new Rect();
	
	/**
	 * Fades in over 500 ms while sliding from xOffset back to the laid-out position with an
	 * overshoot. Fill-after keeps the final state once the animation ends.
	 */
	private void animateIn(int xOffset) {
		if (itemView != null) {
			itemView.clearAnimation();
			SuspendLogger.log("MenuItemView", "mAniLeftOffset=" + leftOffset + 
					" xOffset=" + xOffset +  
					" left=" + bounds.left +
					" right=" + bounds.right +
					" top=" + bounds.top +
					" bottom=" + bounds.bottom);
			
			Animation alphaAni = new AlphaAnimation(0.f, 1.f);
			alphaAni.setDuration(500);
			
			Animation transAni = new TranslateAnimation(xOffset, 0.f, 0.f, 0.f);
			Interpolator inter = new OvershootInterpolator(); // 超出目的点一点再返回目的点
			transAni.setInterpolator(inter);
			transAni.setDuration(500);
			
			AnimationSet animationSet = new AnimationSet(false);
			animationSet.addAnimation(alphaAni);
			animationSet.addAnimation(transAni);
			animationSet.setFillAfter(true);
			
			// The view is made visible before the animation starts so that the animation is drawn.
			itemView.setVisibility(View.VISIBLE);
			itemView.startAnimation(animationSet);
		}
	}
	
	/**
	 * Copies a non-empty rect into bounds and lays out the item at bounds.left inside a top-left
	 * gravity FrameLayout. It then makes the icon square and gives it a top margin. Only the left
	 * edge becomes a margin, so bounds.top is stored but does not affect placement. An empty rect
	 * changes nothing.
	 */
	private void applyBounds(Rect rect) {
		if (itemView == null || rect == null || bounds == null) {
			return;
		}
		if (!(rect.width() > 0 && rect.height() > 0)) {
			return;
		}
		
		bounds.left = rect.left;
		bounds.right = rect.right;
		bounds.top = rect.top;
		bounds.bottom = rect.bottom;
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				bounds.width(), bounds.height(),
				Gravity.LEFT | Gravity.TOP);
		layoutParams.leftMargin = bounds.left;
		itemView.setLayoutParams(layoutParams);
		
		// At density 2.0 the icon is 58 px square and sits 20 px below the top of the item.
		int iconSize = DimenUtils.getIconSize(context);
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
				iconSize, iconSize); 
//				gravity是组件自己，weight是同一个方向相邻组件
		iconParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP; 
		iconParams.topMargin = DimenUtils.getTopMargin(context);
		icon.setLayoutParams(iconParams);
	}
	
	/**
	 * Runs only when the view is visible and no hide is in progress. It starts a 300 ms fade-out
	 * and a decelerating slide from the laid-out position to xOffset. No fill-after is set; the
	 * GONE applied by HideAnimationListener at the end is what keeps the item out of view.
	 */
	private void animateOut(int xOffset) {
		if (itemView != null && itemView.getVisibility() == View.VISIBLE && !animating) {
			animating = true;
			itemView.clearAnimation();
			SuspendLogger.log("MenuItemView", "mAniLeftOffset=" + leftOffset + 
					" xOffset=" + xOffset +  
					" left=" + bounds.left +
					" right=" + bounds.right +
					" top=" + bounds.top +
					" bottom=" + bounds.bottom);

			Animation alphaAni = new AlphaAnimation(1.f, 0.f);
			alphaAni.setDuration(300);
			
			Animation transAni = new TranslateAnimation(0.f, xOffset, 0.f, 0.f);
			Interpolator inter = new DecelerateInterpolator();
			transAni.setInterpolator(inter);
			transAni.setDuration(300);
			
			AnimationSet animationSet = new AnimationSet(false);
			animationSet.addAnimation(alphaAni);
			animationSet.addAnimation(transAni);
			
			HideAnimationListener listener = new HideAnimationListener(this);
			animationSet.setAnimationListener(listener);
			
			itemView.setVisibility(View.VISIBLE);
			itemView.startAnimation(animationSet);
		}
	}
	
	/**
	 * Starts leftOffset - bounds.left away, so the item appears to come from x = leftOffset. For
	 * example, leftOffset 0 and left 150 starts the item 150 px to the left of its slot.
	 */
	private void slideInLeft() {
		animateIn(leftOffset - bounds.left);
	}
	
	/**
	 * Starts rightOffset pixels to the right of the laid-out position. Unlike the left variant, it
	 * does not subtract bounds.left.
	 */
	private void slideInRight() {
		animateIn(rightOffset);
	}
	
	/**
	 * Returns the stored rect itself, so any change a caller makes alters this item's bounds.
	 */
	public Rect getBounds() {
		return bounds;
	}

	/**
	 * Clears any animation before applying the visibility, so the item is shown or hidden at once.
	 */
	public void setVisibility(int visibility) {
		if (itemView != null) {
			itemView.clearAnimation();
			itemView.setVisibility(visibility);
		}
	}
	
	/**
	 * Does nothing if the context, data or item view is null, which leaves an earlier binding in
	 * place. The item view must contain children with ViewIds.ITEM_ICON and ITEM_TEXT. A selected
	 * item gets one packed drawable. Otherwise the item gets the HTTP manager's bitmap for iconUrl
	 * when there is one, or else a default packed drawable.
	 */
	public void bind(Context context, View itemView, MenuItemData data, ItemListener listener) {
		if (context == null || data == null || itemView == null) {
			return;
		}
		this.context = context;
		this.listener = listener;
		this.data = data;
		this.itemView = itemView;
		
		icon = (ImageView) this.itemView.findViewById(ViewIds.ITEM_ICON);
		title = (TextView) this.itemView.findViewById(ViewIds.ITEM_TEXT);
		
		Drawable drawable = null;
		if (data.selected) {
			drawable = DrawableLoader.loadDrawable(this.context, "360sdk_res/res6.dat", 67108872);
		} else {
			if (!TextUtils.isEmpty(data.iconUrl)) {
				Bitmap bitmap = HttpClientManager.getInstance().getBitmap(data.iconUrl);
				if (bitmap != null) {
					drawable = new BitmapDrawable(bitmap);
				} else {
					drawable = DrawableLoader.loadDrawable(this.context, "360sdk_res/res6.dat", 67108870);
				}
			} else {
				drawable = DrawableLoader.loadDrawable(this.context, "360sdk_res/res6.dat", 67108870);
			}
		}
		if (drawable != null) {
			icon.setImageDrawable(drawable);
		}
		
		// The title is set only when it is non-empty, so an empty title keeps whatever text the
		// view already had.
		if (!TextUtils.isEmpty(this.data.title)) {
			title.setText(this.data.title);
		}
		
		this.itemView.setOnClickListener(new ItemClickListener(this));
	}
	
	/**
	 * Records the bounds without touching the layout, unlike the show methods.
	 */
	public void setBounds(Rect rect) {
		if (rect == null || bounds == null) {
			return;
		}
		
		bounds.left = rect.left;
		bounds.right = rect.right;
		bounds.top = rect.top;
		bounds.bottom = rect.bottom;
	}

	/**
	 * Stores the left offset for a later animateOutLeft and lays out the item without animation;
	 * an empty rect is ignored.
	 */
	public void showLeft(Rect rect, int offset) {
		if (itemView == null || rect == null || bounds == null) {
			return;
		}
		if (!(rect.width() > 0 && rect.height() > 0)) {
			return;
		}
		
		this.leftOffset = offset;
		applyBounds(rect);
	}

	/**
	 * Sets bounds to zero and hides the item at once. Because the view is then GONE, animateOut
	 * calls do nothing until the item is shown again.
	 */
	public void hide() {
		if (itemView == null || bounds == null) {
			return;
		}
		
		bounds.left = 0;
		bounds.right = 0;
		bounds.top = 0;
		bounds.bottom = 0;
		itemView.setVisibility(View.GONE);
	}

	/**
	 * Does the same as showLeft, then slides the item in from x = leftOffset.
	 */
	public void showLeftAnimated(Rect rect, int offset) {
		if (itemView == null || rect == null || bounds == null) {
			return;
		}
		if (!(rect.width() > 0 && rect.height() > 0)) {
			return;
		}
		
		this.leftOffset = offset;
		applyBounds(rect);
		slideInLeft();
	}

	/**
	 * An unbound item reports GONE.
	 */
	public int getVisibility() {
		return itemView == null ? View.GONE : itemView.getVisibility();
	}

	/**
	 * Stores the offset that slideInRight and animateOutRight use, then lays out the item without
	 * animation.
	 */
	public void showRight(Rect rect, int offset) {
		if (itemView == null || rect == null || bounds == null) {
			return;
		}
		if (!(rect.width() > 0 && rect.height() > 0)) {
			return;
		}
		
		this.rightOffset = offset;
		applyBounds(rect);
	}

	/**
	 * Does the same as showRight, then slides the item in from rightOffset pixels to the right.
	 */
	public void showRightAnimated(Rect rect, int offset) {
		if (itemView == null || rect == null || bounds == null) {
			return;
		}
		if (!(rect.width() > 0 && rect.height() > 0)) {
			return;
		}
		
		this.rightOffset = offset;
		applyBounds(rect);
		slideInRight();
	}

	/**
	 * Treats an unbound item, and any state other than VISIBLE (including INVISIBLE), as hidden.
	 */
	public boolean isHidden() {
		return itemView == null ? true : itemView.getVisibility() != View.VISIBLE;
	}

	/**
	 * Slides right by the offset from the last showRight call.
	 */
	public void animateOutRight() {
		animateOut(rightOffset);
	}

	/**
	 * Slides toward x = leftOffset, mirroring slideInLeft, using the current bounds.left.
	 */
	public void animateOutLeft() {
		animateOut(leftOffset - bounds.left);
	}
}
