/*
 * Builds one menu entry: a vertical column with a 20dp icon above a small white text label,
 * centred inside a root frame that fills its parent. Neither the icon image nor the text is set
 * here, so callers fill them in after finding the children by ITEM_ICON and ITEM_TEXT. Each
 * instance uses those same child ids, so lookups must start from the specific item rather than
 * from a shared ancestor.
 */
package com.qihoo.gamecenter.sdk.suspend.dialog.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.resource.DrawableLoader;
import com.qihoo.gamecenter.sdk.suspend.dialog.core.DimenUtils;
import com.qihoo.gamecenter.sdk.suspend.util.ViewIds;

public class FloatItemView extends FrameLayout {
    public FloatItemView(Context context) {
        // Delegates with no attributes and style 0.
        this(context, null, 0);
    }

    public FloatItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Every item starts with ITEM_ROOT; the menu and panel builders replace it with a per-slot
        // id right after construction.
        this.setId(ViewIds.ITEM_ROOT);
        LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.LEFT);
        this.setLayoutParams(layoutParams);
        this.addView(createItemLayout(context));
    }

    public View createItemLayout(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        ImageView imageView = new ImageView(context);
        imageView.setId(ViewIds.ITEM_ICON);
        LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(DimenUtils.dpToPx(context, 20.0f), DimenUtils.dpToPx(context, 20.0f));
        imageViewParams.gravity = Gravity.CENTER;
        imageViewParams.bottomMargin = 0;
        imageViewParams.topMargin = 0;
        imageViewParams.leftMargin = 0;
        imageViewParams.rightMargin = 0;
        imageView.setLayoutParams(imageViewParams);
        imageView.setPadding(0, 0, 0, 0);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setBackgroundColor(Color.TRANSPARENT);
        linearLayout.addView(imageView);

        TextView textView = new TextView(context);
        textView.setId(ViewIds.ITEM_TEXT);
        // A fixed 29dp width with 3dp padding on each side leaves 23dp for the text, so longer
        // labels wrap onto further lines.
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(DimenUtils.dpToPx(context, 29.0f), LayoutParams.WRAP_CONTENT);
        textViewParams.gravity = Gravity.CENTER;
        textViewParams.topMargin = DimenUtils.dpToPx(context, 3.0f);
        textView.setLayoutParams(textViewParams);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(DimenUtils.dpToPx(context, 3.0f), 0, DimenUtils.dpToPx(context, 3.0f), 0);
        textView.setTextColor(Color.WHITE);
        // Sized in sp, so the label follows the user's font-scale setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f);
        // The label's background comes from the same packed resource file as the float icon, under
        // a different entry.
        textView.setBackgroundDrawable(DrawableLoader.loadDrawable(
                context, "360sdk_res/res6.dat", 201326592));
        linearLayout.addView(textView);
        return linearLayout;
    }
}
