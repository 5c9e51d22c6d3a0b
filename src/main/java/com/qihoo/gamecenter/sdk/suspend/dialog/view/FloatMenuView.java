package com.qihoo.gamecenter.sdk.suspend.dialog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qihoo.gamecenter.sdk.suspend.dialog.core.FloatMenuContainer;
import com.qihoo.gamecenter.sdk.suspend.util.ViewIds;

/**
 * Floating menu: a wrap-content root holding a FloatMenuContainer with a content frame and six
 * item slots.
 */
public class FloatMenuView extends FrameLayout {
    public FloatMenuView(Context context) {
        this(context, null, 0);
    }

    public FloatMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // With a null context the root gets no id and no children.
        if (context == null) {
            return;
        } else {
            // Shares the MENU_ROOT id with FloatPanelView, so both cannot be searched by id inside
            // the same parent without ambiguity.
            this.setId(ViewIds.MENU_ROOT);
            LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
            this.setLayoutParams(layoutParams);
            this.addView(createMenuLayout(context));
        }
    }

    public View createMenuLayout(Context context) {

        // The container is wrap-content while its content frame is match-parent, so the frame
        // takes whatever size the container settles on.
        FloatMenuContainer totalLayout = new FloatMenuContainer(context);
        totalLayout.setId(ViewIds.MENU_CONTAINER);
        LayoutParams totalLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        totalLayout.setLayoutParams(totalLayoutParams);
        totalLayout.setClickable(true);

        FrameLayout contentPadding = new FrameLayout(context);
        contentPadding.setId(ViewIds.MENU_CONTENT);
        LayoutParams contentPaddingParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        contentPadding.setLayoutParams(contentPaddingParams);
        contentPadding.setClickable(true);
        // The content frame is added first, so it sits beneath every item and any lookup by child
        // index must account for it.
        totalLayout.addView(contentPadding);

        // Every item starts GONE, taking no space, and keeps the top-left gravity; positioning and
        // showing items is left to whoever finds them by ITEM_FIRST through ITEM_SIXTH.
        FloatItemView userInfo = new FloatItemView(context);
        userInfo.setId(ViewIds.ITEM_FIRST);
        LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
        userInfo.setLayoutParams(params);
        userInfo.setVisibility(View.GONE);
        totalLayout.addView(userInfo);

        FloatItemView weixinAccount = new FloatItemView(context);
        weixinAccount.setId(ViewIds.ITEM_SECOND);
        LayoutParams weixinAccountParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
        weixinAccount.setLayoutParams(weixinAccountParams);
        weixinAccount.setVisibility(View.GONE);
        totalLayout.addView(weixinAccount);

        FloatItemView accountManage = new FloatItemView(context);
        accountManage.setId(ViewIds.ITEM_THIRD);
        LayoutParams accountManageParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
        accountManage.setLayoutParams(accountManageParams);
        accountManage.setVisibility(View.GONE);
        totalLayout.addView(accountManage);

        FloatItemView weiXinShare = new FloatItemView(context);
        weiXinShare.setId(ViewIds.ITEM_FOURTH);
        LayoutParams weiXinShareParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
        weiXinShare.setLayoutParams(weiXinShareParams);
        weiXinShare.setVisibility(View.GONE);
        totalLayout.addView(weiXinShare);

        FloatItemView communitys = new FloatItemView(context);
        communitys.setId(ViewIds.ITEM_FIFTH);
        LayoutParams communitysParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
        communitys.setLayoutParams(communitysParams);
        communitys.setVisibility(View.GONE);
        totalLayout.addView(communitys);

        FloatItemView feedback = new FloatItemView(context);
        feedback.setId(ViewIds.ITEM_SIXTH);
        LayoutParams feedbackParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
        feedback.setLayoutParams(feedbackParams);
        feedback.setVisibility(View.GONE);
        totalLayout.addView(feedback);

        return totalLayout;
    }
}
