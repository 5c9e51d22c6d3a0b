/*
 * Shows a draggable icon in its own system-alert window that docks on the left or right screen
 * edge, and opens a menu window and a second panel window beside it. Touch events, a 30 ms
 * repeating timer and animation callbacks all drive one integer state field. Touch handling and
 * the timer only change that state and timestamps. The package-visible step methods then act on
 * the current state, and each returns early unless the state fits. A single shared instance is
 * handed out by getInstance. show and destroy build and tear down every window under the same
 * class lock, and the icon position survives destroy so the next show restores it.
 */
package com.qihoo.gamecenter.sdk.suspend.dialog.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.suspend.dialog.core.receiver.HomeKeyWatcher;
import com.qihoo.gamecenter.sdk.suspend.dialog.view.FloatIconView;
import com.qihoo.gamecenter.sdk.suspend.dialog.view.FloatMenuView;
import com.qihoo.gamecenter.sdk.suspend.dialog.view.FloatPanelView;
import com.qihoo.gamecenter.sdk.suspend.remote.RemoteTaskManager;
import com.qihoo.gamecenter.sdk.suspend.util.ViewIds;
import com.qihoo.gamecenter.sdk.suspend.base.SuspendLogger;
import com.qihoo.gamecenter.sdk.suspend.base.StatReporter;
import com.qihoo.gamecenter.sdk.suspend.core.util.CollectionUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The integer state field holds the mode: 11/12 docked left/right, 21/22 hidden or being hidden at
 * that side, 31/32 coming back out, 40 being dragged, 51/52 menu requested open, 61/62 menu
 * requested closed.
 */
@SuppressLint("HandlerLeak")
public class FloatingIconManager implements View.OnTouchListener {
    Context context;
    WindowManager windowManager;
    Point screenSize = new Point();
    /**
     * The icon is allowed to overhang the left, top and right screen edges by this many pixels, so
     * docked positions are -halfIconSize and screenWidth - iconWidth + halfIconSize.
     */
    private int halfIconSize = 0;
    View iconView;
    ItemListener callback;
    View contentView;
    FloatBackground rotateView;
    private ImageView backgroundImage;
    WindowManager.LayoutParams iconParams;
    private WindowManager.LayoutParams menuParams;
    private View menuView;
    private FloatMenuContainer menuPanel;
    private FloatPanelContainer subMenuPanel;
    private ItemListener menuClickListener = new ItemEventForwarder(this);
    private List menuItems = null;
    /**
     * Kept across destroy, unlike most fields, so that initLayout can put a re-shown icon back
     * where it was.
     */
    private Point savedPosition = null;
    /**
     * Starts docked left; show recomputes it from the icon's x before the window is added.
     */
    int state = 11;
    /**
     * Time the icon became docked and idle; onTimerTick re-stamps it on every tick while the state
     * is not 11/12, so the 2 s fade and 15 s hide count from docking.
     */
    private long idleStartTime = 0;
    /**
     * Start of the menu's idle period; refreshed on each tick while no menu is requested open and
     * by showSubMenu, so the 10 s auto-close counts from the last activity.
     */
    private long lastActivityTime = 0;
    private float alpha = 1.0f;
    private long edgeTime = 0;
    /**
     * Guards startEdgeRotate so the hide animation starts only once per hide; cleared whenever the
     * state moves to 21/22.
     */
    private boolean rotating = false;
    boolean settled = true;
    private long touchDownTime = 0;
    private TouchPoint downPoint = new TouchPoint();
    private TouchPoint currentPoint = new TouchPoint();
    private Timer timer = null;
    private TimerTask timerTask = null;
    private HomeKeyWatcher homeKeyWatcher = null;
    private MenuItemData extraItem = null;
    private ItemListener moreClickListener = new MoreClickListener(this);
    private View subMenuView;
    private WindowManager.LayoutParams subMenuParams;

    private static volatile FloatingIconManager instance = null;

    /**
     * The context is used only for the first creation; once an instance exists it is returned
     * regardless of ctx, and null ctx yields null only while none exists yet.
     */
    public static FloatingIconManager getInstance(Context ctx) {
        if (instance != null)
            return instance;

        if (ctx == null)
            return null;

        if (instance == null)
            instance = new FloatingIconManager(ctx);

        return instance;
    }

    public FloatingIconManager(Context ctx) {
        context = ctx;
    }

    Handler handler = new UpdateHandler(this);

    /**
     * True while stepEdgeSlide is still pulling the icon toward an edge; clicks and menu opening
     * are ignored while it is set.
     */
    private boolean edgeAnimating = false;

    /**
     * The new alpha is recorded before the animation starts, so repeated calls with the same
     * target do nothing; this matters because onTimerTick asks for 0.5 on every tick after 2 s of
     * idling.
     */
    private void fadeTo(float targetAlpha) {
        if (backgroundImage != null && alpha != targetAlpha) {
            backgroundImage.clearAnimation();
            Animation animation = new AlphaAnimation(alpha, targetAlpha);
            alpha = targetAlpha;
            animation.setDuration(300L);
            AnimationSet set = new AnimationSet(false);
            set.addAnimation(animation);
            // Fill-after keeps the faded alpha once the 300 ms animation ends instead of snapping
            // back to full opacity.
            set.setFillAfter(true);
            backgroundImage.startAnimation(set);
        }
    }

    /**
     * Reads the screen size, builds the icon's window parameters from the saved or default
     * position, and starts the timer before building the icon view.
     */
    private void initLayout() {
        halfIconSize = DimenUtils.getIconSize(context) / 2; //icon的1/2宽
        DisplayMetrics currMetrics = context.getResources().getDisplayMetrics();
        if (screenSize == null)
            screenSize = new Point();

        screenSize.x = currMetrics.widthPixels;
        screenSize.y = currMetrics.heightPixels;
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        int size = DimenUtils.getIconViewSize(context);//icon的宽度
        iconParams = createLayoutParams();
        // Default position is half an icon past the top-left corner; for example, with
        // halfIconSize 30 the icon sits at (-30, -30).
        int min = 0 - halfIconSize;
        iconParams.width = iconParams.height = size;
        if (savedPosition == null) {
            iconParams.x = min;
            iconParams.y = min;
        } else {
            iconParams.x = savedPosition.x;
            iconParams.y = savedPosition.y;
        }

        // A restored position outside [-halfIconSize, screen size] on either axis falls back to
        // the default; with a 1080 px wide screen a saved x of 1200 becomes -30.
        if (iconParams.x < min || iconParams.x > screenSize.x)
            iconParams.x = min;
        if (iconParams.y < min || iconParams.y > screenSize.y)
            iconParams.y = min;
        startTimer();
        initIconView();
    }

    /**
     * Timer and task are reused if present; destroy cancels the timer and nulls both, so a later
     * show schedules a fresh pair, first after 1000 ms and then every 30 ms with fixed delay.
     */
    private void startTimer() {
        if (timerTask == null)
            timerTask = new CheckVisibilityTask(this);
        if (timer == null) {
            timer = new Timer();
            timer.schedule(timerTask, 1000, 30);
        }
    }

    private WindowManager.LayoutParams createLayoutParams() {
        // The window is created matching its parent as a system alert. Callers overwrite the size
        // afterwards. The gravity is top|left, so x and y are offsets from the top-left corner.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSPARENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = 0;
        // Replaces the TRANSPARENT format passed to the constructor.
        params.format = PixelFormat.RGBA_8888;
        return params;
    }

    private void initIconView() {
        iconView = new FloatIconView(context);
        contentView = iconView.findViewById(ViewIds.FLOAT_ICON_LAYOUT);
        rotateView = (FloatBackground) iconView.findViewById(ViewIds.FLOAT_ICON_BACKGROUND);
        // The frames are loaded up front, but the rotating background stays hidden until a drag
        // starts.
        rotateView.loadFrames(this);
        stopRotate();
        if (iconView != null)
            backgroundImage = (ImageView) iconView.findViewById(ViewIds.FLOAT_ICON_IMAGE);
    }

    /**
     * Builds the menu window once; later calls do nothing while menuParams or menuView exist, and
     * the panel starts GONE until showMenuPanel reveals it.
     */
    private void showMenu() {
        if (contentView != null && menuParams == null && menuView == null) {
            menuParams = createLayoutParams();
            menuView = new FloatMenuView(context);
            menuPanel = (FloatMenuContainer) menuView.findViewById(ViewIds.MENU_CONTAINER);
            menuPanel.setVisibility(View.GONE);
            menuPanel.setup(this, menuItems, extraItem, menuClickListener, moreClickListener);
            // The window is as tall as the icon content and as wide as the content plus whatever
            // extra width the panel computes for its items.
            int extraWidth = menuPanel.computeWidth(contentView.getHeight(), contentView.getWidth());
            menuParams.width = extraWidth + contentView.getWidth();
            menuParams.height = contentView.getHeight();
            windowManager.addView(menuView, menuParams);
        }
    }

    /**
     * A new listener adapter is set on each call; a failure to register is printed and swallowed
     * so show still puts the icon up.
     */
    private void registerHomeKeyWatcher() {
        if (homeKeyWatcher == null)
            homeKeyWatcher = new HomeKeyWatcher(context);
        homeKeyWatcher.setListener(new ActionListenerAdapter(this));
        try {
            homeKeyWatcher.register();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies into a reused Point; destroy calls this before it nulls iconParams.
     */
    private void saveIconPosition() {
        if (iconParams != null) {
            if (savedPosition == null)
                savedPosition = new Point();
            savedPosition.x = iconParams.x;
            savedPosition.y = iconParams.y;
        }
    }

    private void stopRotate() {
        SuspendLogger.log("GameUnionFloatingIconMgr", "stopRotateAnimation");
        if (rotateView != null)
            rotateView.setVisibility(View.GONE);
    }

    /**
     * Entering state 40 marks a drag in progress, and handleTouchUp later resolves it to a side;
     * the state changes only when the rotate view exists.
     */
    private void startRotate() {
        SuspendLogger.log("GameUnionFloatingIconMgr", "startRotateAnimation");
        if (rotateView != null) {
            state = 40;
            rotateView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on each qualifying move event: full opacity, drag state, and the icon follows the
     * finger.
     */
    private void resetToTouchPoint() {
        fadeTo(1.0f);
        startRotate();
        moveTo((int) currentPoint.x, (int) currentPoint.y);
    }

    /**
     * Order matters: shouldHideEdge and shouldShowEdge change the state as a side effect, so the
     * show test is only evaluated when the hide test failed, and the side snap runs only if
     * neither matched during a drag.
     */
    private void handleTouchUp() {
        stopRotate();
        if (isClick(touchDownTime, downPoint, currentPoint)) {
            SuspendLogger.log("GameUnionFloatingIconMgr", "mMoveAction = ACTION_CLICK");
            onIconClick();
        } else {
            if (shouldHideEdge(touchDownTime, downPoint, currentPoint)) {
                SuspendLogger.log("GameUnionFloatingIconMgr", "mMoveAction = ANI_HIDE_EDGE_LEFT ANI_HIDE_EDGE_RIGHT");
            } else if (shouldShowEdge(touchDownTime, downPoint, currentPoint)) {
                SuspendLogger.log("GameUnionFloatingIconMgr", "mMoveAction = ANI_SHOW_EDGE_LEFT ANI_SHOW_EDGE_RIGHT");
            } else if (state == 40) {
                updateEdgeState();
            }
        }
    }

    /**
     * Picks the nearer side after a drag by comparing the gap on the left (x) with the gap on the
     * right; for example, a 1080 px screen and a 120 px icon at x=500 leave 460 px on the right,
     * so 500 > 460 gives 12, while x=400 leaves 560 and gives 11.
     */
    private void updateEdgeState() {
        if (iconParams != null && iconView != null && screenSize != null && state == 40) {
            int iconWidth = iconView.getWidth();
            int screenWidth = screenSize.x;
            int minX = 0 - halfIconSize;
            int maxX = screenWidth - iconWidth + halfIconSize;
            if (iconParams.x == minX) {
                state = 11;
            } else if (iconParams.x == maxX) {
                state = 12;
            } else if (iconParams.x > screenWidth - iconParams.x - iconWidth) {
                state = 12;
            } else {
                state = 11;
            }
        }
    }

    /**
     * The three timestamps are stamped lazily on the first tick after a reset, since destroy
     * zeroes them.
     */
    final void onTimerTick() {
        if (idleStartTime == 0)
            idleStartTime = System.currentTimeMillis();
        if (lastActivityTime == 0)
            lastActivityTime = System.currentTimeMillis();
        if (edgeTime == 0)
            edgeTime = System.currentTimeMillis();

        long now;
        if (state == 11 || state == 12) {
            now = System.currentTimeMillis();
            // After 15 s docked the icon moves to the matching hide state; clearing rotating lets
            // startEdgeRotate run once for it.
            if (now - idleStartTime >= 15000) {
                rotating = false;
                if (state == 11)
                    state = 21;
                else if (state == 12)
                    state = 22;
            }

            // This is checked after the 15 s test, so on the tick that hides the icon the fade
            // request still runs.
            if (now - idleStartTime >= 2000)
                fadeTo(0.5F);
        } else {
            idleStartTime = System.currentTimeMillis();
            edgeTime = System.currentTimeMillis();
        }

        // The menu closes itself after 10 s without activity, with callback code 3 instead of the
        // code 2 used for a user close.
        if ((state == 51 || state == 52) && hasMenuItems()) {
            if (System.currentTimeMillis() - lastActivityTime >= 10000) {
                if (state == 51) {
                    state = 61;
                    notifyCallback(3);
                } else if (state == 52) {
                    state = 62;
                    notifyCallback(3);
                }
            }
        } else
            lastActivityTime = System.currentTimeMillis();
    }

    /**
     * Spins the content two full turns while sliding it one content width off its own edge (left
     * for 21, right for 22) over 400 ms; fill-after keeps it off-screen when the animation ends.
     */
    final void startEdgeRotate() {
        if ((state == 21 || state == 22) && !rotating && contentView != null && iconParams != null && screenSize != null && windowManager != null && iconView != null) {
            fadeTo(1.0F);
            rotating = true;
            contentView.clearAnimation();
            float angle;
            int offset;
            if (state == 21) {
                offset = 0 - contentView.getWidth();
                angle = -720.0F;
            } else {
                offset = contentView.getWidth();
                angle = 720.0F;
            }

            // The pivot is relative to the view itself, so the content spins about its own centre
            // while it slides one content width off the edge.
            Animation rotate = new RotateAnimation(0.0F, angle, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            rotate.setDuration(400L);
            Animation translate = new TranslateAnimation(0.0F, offset, 0.0F, 0.0F);
            translate.setInterpolator(new DecelerateInterpolator());
            translate.setDuration(400L);
            AnimationSet set = new AnimationSet(false);
            set.addAnimation(rotate);
            set.addAnimation(translate);
            set.setFillAfter(true);
            set.setAnimationListener(new SlideAnimationEndListener(this));
            contentView.startAnimation(set);
        }
    }

    /**
     * No guards here: contentView must exist. The slide runs opposite to startEdgeRotate for the
     * same state (positive for 21, negative for any other state), with an overshoot over 300 ms.
     */
    final void startEdgeBounce() {
        contentView.clearAnimation();
        int width = contentView.getWidth();
        int offset;
        if (state == 21)
            offset = width;
        else
            offset = 0 - width;
        TranslateAnimation translate = new TranslateAnimation(0.0F, offset, 0.0F, 0.0F);
        translate.setInterpolator(new OvershootInterpolator());
        translate.setDuration(300L);
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(translate);
        set.setFillAfter(true);
        set.setAnimationListener(new HideAnimationEndListener(this));
        contentView.startAnimation(set);
    }

    /**
     * Each call moves a docked icon 20 px toward its side and clamps it at the docked x; with minX
     * -30 and x=5, one call gives -15 and the next -30. edgeAnimating stays true on the call that
     * lands on the edge and turns false on the following call.
     */
    final void stepEdgeSlide() {
        if (state != 11 && state != 12) {
            edgeAnimating = false;
        } else if (iconParams != null && screenSize != null && windowManager != null && iconView != null) {
            int iconWidth = iconView.getWidth();
            int screenWidth = screenSize.x;
            int minX = 0 - halfIconSize;
            int maxX = screenWidth - iconWidth + halfIconSize;
            if (iconParams.x == minX) {
                edgeAnimating = false;
            } else if (iconParams.x == maxX) {
                edgeAnimating = false;
            } else {
                edgeAnimating = true;
                SuspendLogger.log("GameUnionFloatingIconMgr", "doEdgeAnimation");
                switch (state) {
                    default:
                        break;
                    case 11:
                        iconParams.x = iconParams.x - 20;
                        if (iconParams.x < minX)
                            iconParams.x = minX;
                        break;
                    case 12:
                        iconParams.x = iconParams.x + 20;
                        if (iconParams.x > maxX)
                            iconParams.x = maxX;
                }

                windowManager.updateViewLayout(iconView, iconParams);
            }
        } else
            edgeAnimating = false;
    }

    /**
     * Runs once per reveal because settled is set before anything else; the window jumps to the
     * docked x, and the content starts shifted so only part of it shows.
     */
    final void startEdgeFlip() {
        if ((state == 31 || state == 32) && !settled) {
            fadeTo(1.0F);
            settled = true;
            contentView.clearAnimation();
            int iconWidth = iconView.getWidth();
            int screenWidth = screenSize.x;
            // With a 140 px icon, visibleWidth is 40, so the content starts 100 px off the edge
            // and slides 100 px back in while turning from 180 to 360 degrees (negated on the
            // right).
            int visibleWidth = (int) (iconWidth * 0.2857143F);
            if (state == 31)
                iconParams.x = 0 - halfIconSize;
            else
                iconParams.x = screenWidth - iconWidth + halfIconSize;

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(contentView.getWidth(), contentView.getHeight());
            params.gravity = Gravity.TOP | Gravity.LEFT;
            float startAngle;
            float endAngle;
            int offset;
            if (state == 31) {
                startAngle = 180.0F;
                endAngle = 360.0F;
                offset = iconWidth - visibleWidth;
                params.leftMargin = 0 - (iconWidth - visibleWidth);
            } else {
                startAngle = -180.0F;
                endAngle = -360.0F;
                offset = 0 - (iconWidth - visibleWidth);
                params.leftMargin = iconWidth - visibleWidth;
            }

            // The margin is applied and the window moved before the animation starts; the end
            // listener receives the same params object.
            contentView.setLayoutParams(params);
            windowManager.updateViewLayout(iconView, iconParams);
            Animation rotate = new RotateAnimation(startAngle, endAngle, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            rotate.setDuration(500L);
            Animation translate = new TranslateAnimation(0.0F, offset, 0.0F, 0.0F);
            translate.setInterpolator(new OvershootInterpolator());
            translate.setDuration(500L);
            AnimationSet set = new AnimationSet(false);
            set.addAnimation(rotate);
            set.addAnimation(translate);
            set.setFillAfter(true);
            set.setAnimationListener(new MarginAnimationEndListener(this, params));
            contentView.startAnimation(set);
        }
    }

    private boolean hasMenuItems() {
        return !CollectionUtils.isEmpty(menuItems);
    }

    /**
     * The panel's animation method is called repeatedly until it returns true; then the menu
     * window is hidden, the state returns to docked on the same side, and the second panel is
     * hidden too.
     */
    final void hideMenuPanels() {
        if ((state == 61 || state == 62) && hasMenuItems()) {
            if (menuPanel != null && menuPanel.getVisibility() == View.VISIBLE && menuView != null) {
                menuPanel.expand();
                if (state == 61) {
                    if (menuPanel.animateOpen()) {
                        menuPanel.hide();
                        menuView.setVisibility(View.GONE);
                        state = 11;
                        if (subMenuPanel != null)
                            subMenuPanel.hide();
                        if (subMenuView != null)
                            subMenuView.setVisibility(View.GONE);
                    }
                } else if (menuPanel.animateClose()) {
                    menuPanel.hide();
                    menuView.setVisibility(View.GONE);
                    state = 12;
                    if (subMenuPanel != null)
                        subMenuPanel.hide();
                    if (subMenuView != null)
                        subMenuView.setVisibility(View.GONE);
                }
            }
            // The second panel is driven separately so it also closes when it was still visible
            // after the main menu block.
            if (subMenuPanel != null && subMenuPanel.getVisibility() == View.VISIBLE && subMenuView != null) {
                subMenuPanel.expand();
                if (state == 61) {
                    if (subMenuPanel.animateOpen()) {
                        subMenuPanel.hide();
                        subMenuView.setVisibility(View.GONE);
                    }
                } else if (subMenuPanel.animateClose()) {
                    subMenuPanel.hide();
                    subMenuView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Opening waits until no edge slide is running, since the menu is placed from the icon's
     * current x and y.
     */
    final void showMenuPanel() {
        if (!edgeAnimating && (state == 51 || state == 52) && hasMenuItems() && iconParams != null && windowManager != null && contentView != null && screenSize != null) {
            showMenu();
            if (menuPanel != null && menuPanel.getVisibility() != View.VISIBLE) {
                fadeTo(1.0F);
                // On the left the menu starts at the icon's x; on the right its right edge
                // overhangs the screen by halfIconSize, matching the docked icon, so with a 1080
                // px screen, a 400 px menu and halfIconSize 30, x is 710.
                if (state == 51)
                    menuParams.x = iconParams.x;
                else
                    menuParams.x = screenSize.x - menuParams.width + halfIconSize;
                menuParams.y = iconParams.y;
                menuView.setVisibility(View.VISIBLE);
                windowManager.updateViewLayout(menuView, menuParams);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.TOP | Gravity.LEFT;
                params.leftMargin = 0;
                params.topMargin = 0;
                menuPanel.setLayoutParams(params);
                // The panel receives the raw state code; the left side collapses items and the
                // right side lays them out.
                menuPanel.setAnchorGravity(state);
                if (state == 51)
                    menuPanel.collapseItems();
                else
                    menuPanel.layoutItems();
            }
        }
    }

    /**
     * Needs the menu window first, because the panel window copies its size; it shares the menu
     * items and click listener, and showSubMenu later overwrites the width.
     */
    private void createSubMenu() {
        if (contentView != null && subMenuParams == null && subMenuView == null) {
            if (menuParams == null || contentView == null)
                return;
            subMenuParams = createLayoutParams();
            subMenuView = new FloatPanelView(context);
            subMenuPanel = (FloatPanelContainer) subMenuView.findViewById(ViewIds.MENU_CONTAINER);
            subMenuPanel.setVisibility(View.GONE);
            subMenuPanel.setup(this, menuItems, menuClickListener);
            subMenuParams.width = menuParams.width;
            subMenuParams.height = menuParams.height;
            windowManager.addView(subMenuView, subMenuParams);
        }
    }

    final void showSubMenu() {
        // Refreshing the activity time keeps the 10 s auto-close from firing right after the panel
        // opens.
        lastActivityTime = System.currentTimeMillis();
        if (windowManager != null && screenSize != null) {
            if (menuParams == null)
                return;
            createSubMenu();
            if (subMenuPanel != null && subMenuPanel.getVisibility() != View.VISIBLE) {
                int extraWidth = subMenuPanel.computeWidth(contentView.getHeight(), contentView.getWidth());
                subMenuParams.width = extraWidth + contentView.getWidth();
                subMenuParams.x = menuParams.x;
                // The panel goes below the menu unless it would run past the bottom; with a 1920
                // px screen, menu y 1700 and height 150, 1700 + 300 > 1920, so y becomes 1550.
                if (menuParams.y + menuParams.height * 2 > screenSize.y)
                    subMenuParams.y = menuParams.y - menuParams.height;
                else
                    subMenuParams.y = menuParams.y + menuParams.height;

                // Right-side states align the panel's right edge the same way as the menu.
                if (state == 52 || state == 12)
                    subMenuParams.x = screenSize.x - subMenuParams.width + halfIconSize;

                subMenuView.setVisibility(View.VISIBLE);
                windowManager.updateViewLayout(subMenuView, subMenuParams);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.TOP | Gravity.LEFT;
                params.leftMargin = 0;
                params.topMargin = 0;
                subMenuPanel.setLayoutParams(params);
                subMenuPanel.setAnchorGravity(state);
                if (state == 51)
                    subMenuPanel.collapseItems();
                else
                    subMenuPanel.layoutItems();
            }
        }
    }

    /**
     * Holds the same class lock as show. The position is saved first, while iconParams still
     * exists. All three window removals share one try, so a failure in one skips those after it.
     * The state, items, callback and saved position are not reset here.
     */
    public void destroy() {
        synchronized (FloatingIconManager.class) {
            saveIconPosition();
            if (homeKeyWatcher != null) {
                try {
                    homeKeyWatcher.unregister();
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                homeKeyWatcher = null;
            }

            if (timer != null)
                timer.cancel();
            try {
                if (rotateView != null)
                    rotateView.stop();

                if (subMenuView != null)
                    windowManager.removeView(subMenuView);

                if (menuView != null)
                    windowManager.removeView(menuView);

                if (iconView != null && windowManager != null)
                    windowManager.removeView(iconView);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            menuView = null;
            iconView = null;
            contentView = null;
            rotateView = null;
            menuPanel = null;
            iconParams = null;
            menuParams = null;
            windowManager = null;
            screenSize = null;
            timer = null;
            timerTask = null;
            rotating = false;
            settled = true;
            idleStartTime = 0L;
            lastActivityTime = 0L;
            edgeTime = 0L;
            extraItem = null;
            subMenuView = null;
            subMenuPanel = null;
            subMenuParams = null;
        }
    }

    /**
     * Codes sent by this class: 1 when a click opens the menu, 2 when a click or closeMenu closes
     * it, and 3 when it closes itself after 10 s.
     */
    public void notifyCallback(int state) {
        if (callback != null)
            callback.onVisibilityChange(state);
    }

    /**
     * Does nothing until the icon has been measured. The icon is centred on x and placed 1.2 icon
     * heights above y, so it stays visible above the finger.
     */
    @SuppressWarnings("WeakerAccess")
    public void moveTo(int x, int y) {
        if (iconView != null && screenSize != null && iconView.getHeight() > 0 && iconView.getWidth() > 0) {
            int maxWidth = screenSize.x - iconView.getWidth();
            iconParams.x = x - iconView.getWidth() / 2;
            iconParams.y = y - (int) (iconView.getHeight() * 1.2F);

            // x is clamped to [0, screenWidth - iconWidth], so a drag never leaves the icon
            // overhanging an edge; only the docking code uses the overhanging positions.
            if (iconParams.x > maxWidth)
                iconParams.x = maxWidth;
            else if (iconParams.x < 0)
                iconParams.x = 0;

            if (iconParams.y > screenSize.y)
                iconParams.y = screenSize.y;
            else if (iconParams.y < 0 - halfIconSize)
                iconParams.y = 0 - halfIconSize;

            SuspendLogger.log("GameUnionFloatingIconMgr", "mBaseParams.x=" + iconParams.x + " mBaseParams.y=" + iconParams.x);
            windowManager.updateViewLayout(iconView, iconParams);
        }
    }

    /**
     * An existing icon is destroyed first, outside the lock since destroy takes it itself; a null
     * or empty item list then leaves nothing on screen.
     */
    public void show(List items, MenuItemData extraItem, ItemListener listener) {
        if (iconView != null)
            destroy();

        synchronized (FloatingIconManager.class) {
            if (!CollectionUtils.isEmpty(items)) {
                registerHomeKeyWatcher();
                SuspendLogger.log("GameUnionFloatingIconMgr", "menu size=" + items.size());
                menuItems = items;
                callback = listener;
                this.extraItem = extraItem;
                initLayout();
                if (screenSize == null)
                    screenSize = new Point();

                if (iconParams == null)
                    iconParams = createLayoutParams();

                // The initial side comes from the position; the default x of -halfIconSize always
                // gives 11.
                if (iconParams.x <= screenSize.x / 2)
                    state = 11;
                else
                    state = 12;
                windowManager.addView(iconView, iconParams);

                if (contentView != null)
                    contentView.setOnTouchListener(this);
            }
        }
    }

    /**
     * Clicks are ignored during an edge slide. A click reveals a hidden icon (21/22 to 31/32), or
     * toggles the menu between docked, requested-open and requested-closed on the same side.
     */
    @SuppressWarnings("WeakerAccess")
    public void onIconClick() {
        if (!edgeAnimating) {
            SuspendLogger.log("GameUnionFloatingIconMgr", "doIconClick");
            StatReporter.report("360FloatSdk_click_view", RemoteTaskManager.getInstance().getReportParam(), context);
            if (state == 21) {
                state = 31;
                fadeTo(1.0F);
            } else {
                if (state == 22) {
                    state = 32;
                    fadeTo(1.0F);
                } else if (hasMenuItems() && state == 11) {
                    state = 51;
                    notifyCallback(1);
                } else if (hasMenuItems() && state == 12) {
                    state = 52;
                    notifyCallback(1);
                } else if (hasMenuItems() && state == 51) {
                    state = 61;
                    notifyCallback(2);
                } else if (hasMenuItems() && state == 52) {
                    state = 62;
                    notifyCallback(2);
                }
            }
        }
    }

    public boolean isMenuShowing() {
        return menuPanel != null && menuPanel.getVisibility() == View.VISIBLE;
    }

    /**
     * Uses raw screen coordinates, so moving the window under the finger does not shift the
     * readings. Returning false lets the view's own touch handling still run.
     */
    @SuppressWarnings("WeakerAccess")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                currentPoint.x = event.getRawX();
                currentPoint.y = event.getRawY();
                // During a move, shouldHideEdge and shouldShowEdge may already switch the state;
                // dragging happens only when neither matched, the gesture is not yet a click, and
                // no menu is visible.
                if (!isClick(touchDownTime, downPoint, currentPoint) && !isMenuShowing() && !shouldHideEdge(touchDownTime, downPoint, currentPoint) && !shouldShowEdge(touchDownTime, downPoint, currentPoint))
                    resetToTouchPoint();

                break;
            case MotionEvent.ACTION_UP:
            // A cancel is handled like a release; the touch data is zeroed afterwards, so a stray
            // move without a down is never a click.
            case MotionEvent.ACTION_CANCEL:
                currentPoint.x = event.getRawX();
                currentPoint.y = event.getRawY();
                handleTouchUp();
                touchDownTime = 0L;
                downPoint.y = downPoint.x = 0F;
                currentPoint.y = currentPoint.x = 0F;
                break;
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                downPoint.x = event.getRawX();
                downPoint.y = event.getRawY();
                currentPoint.x = event.getRawX();
                currentPoint.y = event.getRawY();
            default:
                break;
        }

        return false;
    }

    /**
     * @param downTime onTouch:MotionEvent.ACTION_DOWN的时间，即按下时间
     * @param down onTouch:MotionEvent.ACTION_DOWN的Point，即按下的位置
     * @param current onTouch:MotionEvent.ACTION_MOVE时的Point，即移动的位置
     * @return 是否点击
     */
    public static boolean isClick(long downTime, TouchPoint down, TouchPoint current) {
        // A click means release within 200 ms and at most 10 px on each axis; for example, 150 ms
        // with 6 px is a click and 250 ms is not. With a zeroed downTime the elapsed time is huge,
        // so the result is false.
        long elapsed = System.currentTimeMillis() - downTime;
        float dx = Math.abs(current.x - down.x);
        float dy = Math.abs(current.y - down.y);
        SuspendLogger.log("GameUnionFloatingIconMgr", "cutTime=" + elapsed + " cutX=" + dx + " cutY" + dy);
        boolean click = false;
        if (elapsed <= 200 && dx <= 10.0D && dy <= 10.0D) {
            SuspendLogger.log("GameUnionFloatingIconMgr", "mMoveAction = ACTION_CLICK");
            click = true;
        }

        return click;
    }

    /*
    * 显示边缘
    */
    private boolean shouldShowEdge(long downTime, TouchPoint down, TouchPoint current) {
        boolean result = false;
        if (state != 31 && state != 32) {
            // A hidden icon comes back when the finger moves away from its edge: rightward from
            // 21, leftward from 22. Equal x does not count, and 31/32 already count as matched.
            if ((state == 21 || state == 22) && (state == 21 ? !(down.x >= current.x) : !(down.x <= current.x))) {
                if (state == 21)
                    state = 31;
                else
                    state = 32;

                result = true;
            }
        } else {
            result = true;
        }

        return result;
    }

    /*
    * 应该隐藏边缘
    */
    private boolean shouldHideEdge(long downTime, TouchPoint down, TouchPoint current) {
        boolean result = false;
        if (state != 21 && state != 22) {
            if (state == 11 || state == 12) {
                long elapsed = System.currentTimeMillis() - downTime;
                float dx = Math.abs(current.x - down.x);
                // From docked, a swipe of at least 10 px toward the icon's own edge within 700 ms
                // hides it; for example, state 11 with down at x=300 and current 280 after 400 ms
                // gives 21.
                if (!(dx < 10.0D) && (state == 11 ? !(current.x >= down.x) : !(current.x <= down.x)) && elapsed <= 700) {
                    rotating = false;
                    if (state == 11)
                        state = 21;
                    else
                        state = 22;
                    SuspendLogger.log("GameUnionFloatingIconMgr", "cutTime=" + elapsed + " cutX=" + dx);
                    result = true;
                }
            }
        } else {
            // While already hidden, the test keeps matching as long as the finger stays on the
            // edge side of where it went down, without changing the state.
            if (state == 21) {
                if (current.x < down.x)
                    result = true;
            } else if (current.x > down.x) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Same transition as a second click on the icon, including callback code 2; it does nothing
     * unless a menu is requested open.
     */
    public void closeMenu() {
        if (hasMenuItems() && state == 51) {
            state = 61;
            notifyCallback(2);
        } else if (hasMenuItems() && state == 52) {
            state = 62;
            notifyCallback(2);
        }
    }
}
