/*
 * Builds the vertical popup menu for the title-bar tools button: four items (visiting card,
 * setting, download, about), each an icon with a white label and each wired to a listener that
 * starts a screen and then hides the popup. The background size read from dimension resources is
 * returned by getBgWidth and getBgHeight and also bounds the area in which touches count as inside
 * the menu. A full back-key press or a release outside that area closes the menu through the
 * activity's popupHelper, while item clicks close it through the FloatingWindowHelper passed in.
 */
package com.neusoft.ruidao.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.ruidao.R;
import com.neusoft.ruidao.manager.FloatingWindowHelper;

/**
 * Quick-menu shown from the main title-bar tools button
 *
 */
class MainToolsMenu extends LinearLayout {

    final MainScreenActivity activity;
    /**
     * Popup that hosts this menu; each item listener calls hide on it after starting its screen.
     */
    FloatingWindowHelper popupWindow = null;
    /**
     * Background size in pixels, read once in the constructor; dispatchTouchEvent treats it as the
     * bounds of the menu.
     */
    private int width;
    private int height;
    /**
     * Set on back key down and checked on key up, so only a press and release that both reach this
     * view close the menu.
     */
    private boolean backPressed = false;

    public MainToolsMenu(final MainScreenActivity activity,
                         final Context context, final FloatingWindowHelper pw) {
        super(context);
        this.activity = activity;
        setOrientation(VERTICAL);
        popupWindow = pw;
        width = context.getResources()
                .getDimensionPixelSize(R.dimen.main_screen_title_tools_bg_width);
        height = context.getResources().getDimensionPixelSize(R.dimen.main_screen_title_tools_bg_height);
        setBackgroundResource(R.drawable.title_tools_bg);

        final RelativeLayout perCard = createMenuItem(R.drawable.visiting_card,
                R.string.visiting_card);
        // createMenuItem already gave the item LayoutParams of this class, so the cast holds; only
        // gravity and top margin change here.
        final LayoutParams perCardParams = (LayoutParams) perCard.getLayoutParams();
        perCardParams.gravity = Gravity.CENTER_HORIZONTAL;
        perCardParams.topMargin = context.getResources().
                getDimensionPixelSize(R.dimen.main_screen_title_tools_item_margin_top_1);
        perCard.setLayoutParams(perCardParams);
        perCard.setOnClickListener(new PersonalCardMenuClickListener(this));
        addView(perCard);

        final RelativeLayout setting = createMenuItem(R.drawable.setting, R.string.setting);
        // This one params object is then shared by the setting, download and about items, so all
        // three get the same second top margin, and changing it affects all three.
        final LayoutParams itemParams = (LayoutParams) setting.getLayoutParams();
        itemParams.topMargin = context.getResources().
                getDimensionPixelSize(R.dimen.main_screen_title_tools_item_margin_top_2);
        setting.setLayoutParams(itemParams);
        setting.setOnClickListener(new SettingMenuClickListener(this));
        addView(setting);

        // This item shows the download icon and label and opens the download screen.
        final RelativeLayout feedback = createMenuItem(R.drawable.download_icon_white,
                R.string.download);
        feedback.setLayoutParams(itemParams);
        feedback.setOnClickListener(new DownloadMenuClickListener(this));
        addView(feedback);

        final RelativeLayout about = createMenuItem(R.drawable.about, R.string.about);
        about.setLayoutParams(itemParams);
        about.setOnClickListener(new AboutMenuClickListener(this));
        addView(about);
    }

    /**
     * Creates one menu item.
     *
     * @param iconId menu icon resource
     * @param nameId menu text resource
     * @return generated item
     */
    private RelativeLayout createMenuItem(final int iconId, final int nameId) {
        // Item views are built on the application context rather than the activity, and their
        // sizes come from dimension resources truncated to int.
        final RelativeLayout item = new RelativeLayout(activity.getApplicationContext());
        final ImageView icon = new ImageView(activity.getApplicationContext());
        icon.setBackgroundResource(iconId);
        final RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                (int) getResources().
                        getDimension(R.dimen.main_screen_title_tools_item_icon_size),
                (int) getResources().
                        getDimension(R.dimen.main_screen_title_tools_item_icon_size));
        // The icon is pinned to the left edge and the label to the right edge, vertically centred,
        // inside an item whose width is the fixed item-width dimension.
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        icon.setLayoutParams(iconParams);
        item.addView(icon);
        final TextView text = new TextView(activity.getApplicationContext());
        text.setText(getResources().getString(nameId));
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.font_size_7));
        final RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        textParams.addRule(RelativeLayout.CENTER_VERTICAL);
        text.setLayoutParams(textParams);
        item.addView(text);
        final LayoutParams itemParams = new LayoutParams(
                (int) getResources().
                        getDimension(R.dimen.main_screen_title_tools_item_width),
                LayoutParams.WRAP_CONTENT);
        itemParams.gravity = Gravity.CENTER_HORIZONTAL;
        item.setLayoutParams(itemParams);
        return item;
    }

    /**
     * Gets bg width of this menu.
     *
     * @return bg width
     */
    public int getBgWidth() {
        return width;
    }

    /**
     * Gets bg height of this menu.
     *
     * @return bg height
     */
    public int getBgHeight() {
        return height;
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        // Back events are always reported as handled here, and other keys go through normal
        // dispatch.
        boolean rst = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                backPressed = true;
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                if (backPressed) {
                    // Only an up that follows a recorded down closes the menu, so an up whose down
                    // went elsewhere is ignored.
                    activity.popupHelper.hide();
                    backPressed = false;
                }
            }
        } else {
            rst = super.dispatchKeyEvent(event);
        }
        return rst;
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        // Coordinates are relative to this view, so with width 300 and height 400 an up at x=310
        // or y=-5 closes the menu and is consumed, while an up at (150, 200) reaches the items.
        boolean rst = true;
        // A release outside the menu background closes the menu
        if (event.getAction() == MotionEvent.ACTION_UP
                && (event.getX() < 0 || event.getY() < 0 ||
                event.getX() > width || event.getY() > height)) {
            activity.popupHelper.hide();
        } else {
            rst = super.dispatchTouchEvent(event);
        }
        return rst;
    }
}
