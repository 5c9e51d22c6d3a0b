/*
 * Builds the floating icon as a 70dp square FrameLayout anchored top-left. It holds one clickable
 * inner frame that stacks a FloatBackground under a transparent ImageButton, whose drawable is
 * loaded from a packed resource file. Every view gets an id from ViewIds so other code can look
 * the parts up by id.
 */
package com.qihoo.gamecenter.sdk.suspend.dialog.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.common.resource.DrawableLoader;
import com.qihoo.gamecenter.sdk.suspend.dialog.core.DimenUtils;
import com.qihoo.gamecenter.sdk.suspend.dialog.core.FloatBackground;
import com.qihoo.gamecenter.sdk.suspend.util.ViewIds;

public class FloatIconView extends FrameLayout {
	public FloatIconView(Context context) {
		super(context);
		setup(context);
	}
	
	Bitmap iconBitmap = null;

	private void setup(Context context) {
		// With a null context the view stays empty and gets no layout params of its own.
		if (context == null) {
			return;
		} else {
			// dpToPx converts for screen density, so the size follows density rather than raw
			// pixels.
			LayoutParams floatIconViewParams = new FrameLayout.LayoutParams(
					DimenUtils.dpToPx(context, 70.0F), DimenUtils.dpToPx(context, 70.0F), Gravity.TOP | Gravity.LEFT);
			this.setLayoutParams(floatIconViewParams);
			this.setId(ViewIds.FLOAT_ICON_ROOT);
			this.addView(createIconLayout(context));
		}
	}
	
	public View createIconLayout(Context context) {
		FrameLayout layout = new FrameLayout(context);
		layout.setId(ViewIds.FLOAT_ICON_LAYOUT);
		layout.setClickable(true);
		LayoutParams layoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		layout.setLayoutParams(layoutParams);
		// background
		FloatBackground background = new FloatBackground(context);
		background.setId(ViewIds.FLOAT_ICON_BACKGROUND);
		LayoutParams backgroundParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		background.setLayoutParams(backgroundParams);
		// Index 0 puts the background first, so it is drawn beneath the image added at index 1.
		layout.addView(background, 0);

		// contentLayout
		ImageButton imageButton = new ImageButton(context);
		// Not clickable, so taps fall through to the clickable inner frame, which owns the click.
		imageButton.setClickable(false);
		imageButton.setId(ViewIds.FLOAT_ICON_IMAGE);
		imageButton.setBackgroundColor(Color.TRANSPARENT);
		FrameLayout.LayoutParams imgBtnParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		imgBtnParams.bottomMargin = 0;
		imgBtnParams.topMargin = 0;
		imgBtnParams.leftMargin = 0;
		imgBtnParams.rightMargin = 0;
		imageButton.setLayoutParams(imgBtnParams);
		imageButton.setPadding(0, 0, 0, 0);
		// FIT_XY stretches the drawable to fill the whole 70dp frame, ignoring its aspect ratio.
		imageButton.setScaleType(ImageView.ScaleType.FIT_XY);
		imageButton.setImageDrawable(DrawableLoader.loadDrawable(
				context, "360sdk_res/res6.dat",
				67108874));
		layout.addView(imageButton, 1);
		
		return layout;
	}
}
