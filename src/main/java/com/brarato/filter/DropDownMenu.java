/*
 * A vertical bar of tabs with an underline beneath it, where tapping a tab drops down that tab's
 * own panel over a dimmed mask. The constructor reads style attributes and builds the tab row and
 * the underline. setDropDownMenu then fills the row with tabs and dividers in turn, and adds the
 * mask and a frame of panels to this view's parent as siblings. switchMenu and the close methods
 * share current_tab_position, which holds the open tab's child index in the row, or -1 while the
 * menu is closed. The panel index is that child index halved.
 */
package com.brarato.filter;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarato.base.cache.ThemeCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉菜单
 */
public class DropDownMenu extends LinearLayout {

    //tab 当前位置
    private int current_tab_position = -1;

    // 顶部菜单背景颜色
    private int menuBackgroundColor = 0xffffffff;


    // 顶部菜单底部分割线颜色
    private int underlineColor = 0xffffffff;

    // 遮罩颜色
    private int maskColor = 0x99000000;

    // 菜单 选中后字体颜色
    private int textSelectedColor = 0xff890c85;

    // 菜单 未选中字体颜色
    private int textUnselectedColor = 0xff111111;

    //分割线颜色
    private int dividerColor = 0x00ffffff;

    // 分割线宽度
    private float dividerWidth = 0.5f;

    //分割线mMarginTop
    private int dividerMarginTop = 0;

    //分割线mMarginBottom
    private int dividerMarginBottom = 0;

    // tab 高度
    private int tabMenuHeight = dp2Px(40);

    // tab menu 占屏幕高度百分比
    private float menuHeightPercent = 0.6f;

    // tab字体大小
    private int menuTextSize = sp2px(14);

    // tab 字体左右两边 选中后的icon
    private int menuSelectedIcon;

    // tab 字体左右两边 未选中后的icon
    private int menuUnselectedIcon;

    //tab 文字集合
    private List<String> mTabTexts = new ArrayList<>();

    /**
     * Tabs and dividers alternate in this row, so child 2k is tab k and the odd indexes are
     * dividers.
     */
    private LinearLayout tabMenuView;

    /**
     * Holds one panel per tab, at the tab's position. It is created in setDropDownMenu and added
     * to the parent, so it is null before the first call.
     */
    private FrameLayout popupMenuViews;

    /**
     * Dimming layer behind the panels; tapping it closes the menu. It is also null until
     * setDropDownMenu runs.
     */
    private View maskView;

    private OnPopupMenuListener mOnPopupMenuListener;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownMenu(Context context, AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 设置成纵向
        setOrientation(LinearLayout.VERTICAL);

        // 解析属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DropDownMenu);
        // 分割线颜色
        dividerColor = typedArray.getColor(R.styleable.DropDownMenu_dddividerColor, dividerColor);
        // 分割线宽度
        dividerWidth = typedArray.getFloat(R.styleable.DropDownMenu_dddividerWidth, dividerWidth);

        // Both divider margins are read as plain integers and later used as pixel values without
        // any dp conversion.
        dividerMarginTop = typedArray.getInteger(R.styleable.DropDownMenu_dddividerMarginTop, dividerMarginTop);

        dividerMarginBottom = typedArray.getInteger(R.styleable.DropDownMenu_dddividerMarginBottom, dividerMarginBottom);
        // 选中后文字颜色
        textSelectedColor = typedArray.getColor(R.styleable.DropDownMenu_ddtextSelectedColor, textSelectedColor);
        // The theme's primary color replaces the value from the ddtextSelectedColor attribute, so
        // selected text always takes its color from ThemeCache.
        textSelectedColor = ThemeCache.INSTANCE.getPrimary();
        // 未选中后文字颜色
        textUnselectedColor = typedArray.getColor(R.styleable.DropDownMenu_ddtextUnselectedColor, textUnselectedColor);
        // 顶部tab bar 高度
        tabMenuHeight = typedArray.getDimensionPixelSize(R.styleable.DropDownMenu_ddmenuTabMenuHeight, tabMenuHeight);
        // 顶部tab bar 文字大小
        menuTextSize = typedArray.getDimensionPixelSize(R.styleable.DropDownMenu_ddmenuTextSize, menuTextSize);
        // 顶部tab bar 选中图标
        menuSelectedIcon = typedArray.getResourceId(R.styleable.DropDownMenu_ddmenuSelectedIcon, menuSelectedIcon);
        // 顶部tab bar 未选中图标
        menuUnselectedIcon = typedArray.getResourceId(R.styleable.DropDownMenu_ddmenuUnselectedIcon, menuUnselectedIcon);
        // 下拉菜单高度占屏幕高度百分比
        menuHeightPercent = typedArray.getFloat(R.styleable.DropDownMenu_ddmenuMenuHeightPercent, menuHeightPercent);
        // 顶部菜单背景颜色
        menuBackgroundColor = typedArray.getColor(R.styleable.DropDownMenu_ddmenuBackgroundColor, menuBackgroundColor);
        // 遮罩颜色
        maskColor = typedArray.getColor(R.styleable.DropDownMenu_ddmaskColor, maskColor);
        // 顶部菜单底部分割线颜色
        underlineColor = typedArray.getColor(R.styleable.DropDownMenu_ddunderlineColor, underlineColor);
        typedArray.recycle();

        // 初始化头部tab
        tabMenuView = new LinearLayout(context);
        // Full width, but the height is fixed to tabMenuHeight, which is 40dp unless the attribute
        // sets it.
        LayoutParams tabLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tabLp.height = tabMenuHeight;
        tabMenuView.setOrientation(LinearLayout.HORIZONTAL);
        tabMenuView.setBackgroundColor(menuBackgroundColor);
        tabMenuView.setLayoutParams(tabLp);
        // Fixed indexes 0 and 1 put the tab row first and the 1dp underline second in this
        // vertical layout.
        addView(tabMenuView, 0);

        //底部线
        View view = new View(context);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dp2Px(1)));
        view.setBackgroundColor(underlineColor);
        addView(view, 1);

    }


    /**
     * @param tabTexts   tab标题们
     * @param popupViews 每个popupMenu对应位置的View
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews) {
        // 默认所有的列表都是文字
        List<Boolean> unselectedList = new ArrayList<>();
        // Both default lists get one entry per title, so the size checks in the four-list overload
        // pass: every tab starts unselected and shown as text.
        List<Boolean> iconList = new ArrayList<>();
        for (String ignored : tabTexts) {
            // 默认未选中状态为true
            unselectedList.add(true);
            // 如果有文字就没有icon
            iconList.add(false);
        }
        setDropDownMenu(tabTexts, popupViews, unselectedList, iconList);
    }

    /**
     * @param tabTexts   tab标题们
     * @param popupViews 每个popupMenu对应位置的View
     * @param iconRes    每个tab是否显示为icon
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, List<Boolean> iconRes) {
        // 默认未选中状态为true
        List<Boolean> unselectedList = new ArrayList<>();
        // Only the unselected flags get defaults here; the caller's iconRes must still match
        // tabTexts in size, or the next call throws.
        for (String ignored : tabTexts) {
            unselectedList.add(true);
        }
        setDropDownMenu(tabTexts, popupViews, unselectedList, iconRes);
    }

    /**
     * 对应文字没有选中后颜色状态
     *
     * @param tabTexts          tab标题们
     * @param popupViews        每个popupMenu对应位置的View
     * @param unselectedDrawRes true 时文字使用未选中颜色和图标，false 时使用选中颜色和图标
     * @param iconRes           每个tab是否显示为icon
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, List<Boolean> unselectedDrawRes, List<Boolean> iconRes) {

        // All four lists must be the same size. Any mismatch throws IllegalArgumentException, with
        // the same message, before any view is touched.
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("params not match, tabTexts.size() should be equal popupViews.size()");
        }
        if (tabTexts.size() != unselectedDrawRes.size()) {
            throw new IllegalArgumentException("params not match, tabTexts.size() should be equal popupViews.size()");
        }
        if (tabTexts.size() != iconRes.size()) {
            throw new IllegalArgumentException("params not match, tabTexts.size() should be equal popupViews.size()");
        }
        // Clearing the row and detaching the old mask and panel frame from the parent lets this
        // method run again without stacking duplicate siblings.
        if (null != tabMenuView) {
            tabMenuView.removeAllViews();
        }
        if (null != popupMenuViews) {
            popupMenuViews.removeAllViews();
            if (popupMenuViews.getParent() instanceof ViewGroup) {
                ((ViewGroup) popupMenuViews.getParent()).removeView(popupMenuViews);
            }
        }
        if (null != maskView && maskView.getParent() instanceof ViewGroup) {
            ((ViewGroup) maskView.getParent()).removeView(maskView);
        }

        // Each tab adds itself and, unless it is last, a divider after it, so n tabs give 2n-1 row
        // children; with 3 tabs the tabs sit at 0, 2 and 4.
        for (int i = 0; i < tabTexts.size(); i++) {
            addTab(tabTexts, i, unselectedDrawRes.get(i), iconRes.get(i));
        }

        maskView = new View(getContext());
        RelativeLayout.LayoutParams maskLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The rule anchors on getId(), so it places the mask below this view only in a
        // RelativeLayout parent and only when this view has an id.
        maskLp.addRule(RelativeLayout.BELOW, getId());
        maskView.setLayoutParams(maskLp);
        //生成遮罩颜色
        maskView.setBackgroundColor(maskColor);
        maskView.setOnClickListener(v -> closeMenu());
        maskView.setVisibility(GONE);

        popupMenuViews = new FrameLayout(getContext());
        // The panel height is a share of the screen height: on a 2000px screen with the default
        // 0.6, the frame is 1200px tall.
        RelativeLayout.LayoutParams popupMenuViewsLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (getScreenSize(getContext()).y * menuHeightPercent));
        popupMenuViewsLp.addRule(RelativeLayout.BELOW, getId());
        popupMenuViews.setLayoutParams(popupMenuViewsLp);
        popupMenuViews.setVisibility(GONE);
        // Panels are added in list order so that panel k matches tab k, each at full width and its
        // own height. The frame and mask then go into this view's parent, so this view must
        // already be inside a ViewGroup.
        for (int i = 0; i < popupViews.size(); i++) {
            View v = popupViews.get(i);
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            popupMenuViews.addView(v, i);
        }

        ((ViewGroup) getParent()).addView(maskView);
        ((ViewGroup) getParent()).addView(popupMenuViews);
    }

    /**
     * 移除popup 并且修改新的popup
     *
     * @param view     新的菜单view
     * @param position 需要的修改的菜单栏位置
     */
    public void removeAndSetNewPopupMenuView(View view, int position) {
        // setDropDownMenu must have run first. A position at or past the panel count is ignored,
        // and the new view takes the old one's index, so it stays paired with the same tab.
        if (position < popupMenuViews.getChildCount()) {
            popupMenuViews.removeViewAt(position);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            popupMenuViews.addView(view, position);
        }
    }

    /**
     * 添加Tab
     *
     * @param tabTexts ：Tab 的标题文字
     * @param i        ：当前添加第几个tab
     */
    private void addTab(List<String> tabTexts, final int i, boolean unselectedDraw, boolean isIcon) {

        // The title list is reset each time a tab is added, so after the loop it holds exactly the
        // titles passed in.
        this.mTabTexts.clear();
        this.mTabTexts.addAll(tabTexts);
        // 初始化item,使用LinearLayout有利于重新计算宽度
        TextView tab;
        // Icon tabs go straight into the row without a wrapper and always show the same sort
        // drawable. getTabMenuTextView returns null for them, so their look never changes.
        if (isIcon) {
            //设置icon,添加点击事件
            final ImageView iconTab = new ImageView(getContext());
            iconTab.setPadding(dp2Px(12), 0, dp2Px(12), 0);
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp1.addRule(RelativeLayout.CENTER_VERTICAL);
            iconTab.setLayoutParams(lp1);
            iconTab.setImageResource(R.drawable.ic_screen_sort);
            // The click passes the ImageView itself, which is the row child that switchMenu
            // compares against.
            iconTab.setOnClickListener(view -> switchMenu(iconTab));
            tabMenuView.addView(iconTab);

        } else {
            tab = new TextView(getContext());
            //设置文字并添加
            tab.setSingleLine();
            tab.setEllipsize(TextUtils.TruncateAt.END);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, menuTextSize);
            tab.setTextColor(unselectedDraw ? textUnselectedColor : textSelectedColor);

            Drawable drawable = getResources().getDrawable(unselectedDraw ? menuUnselectedIcon : menuSelectedIcon);
            tab.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            tab.setCompoundDrawablePadding(dp2Px(4));
            tab.setText(tabTexts.get(i));
            LinearLayout tabItem = new LinearLayout(getContext());
            // Zero width with weight 1 shares the row's free width equally among the text tabs.
            tabItem.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
            tabItem.setOrientation(HORIZONTAL);
            tabItem.setGravity(Gravity.CENTER);
            tabItem.addView(tab);
            tabItem.setOnClickListener(view -> switchMenu(tabItem));
            tabMenuView.addView(tabItem);
        }
        //addTab时，添加dividerView
        if (i < (tabTexts.size() - 1)) {
            // The divider width is in dp: the default 0.5dp at density 3 gives 1.5, plus 0.5
            // rounded down, so 2px.
            View view = new View(getContext());
            LayoutParams lp = new LayoutParams(dp2Px(dividerWidth), LayoutParams.MATCH_PARENT);
            lp.setMargins(0, dividerMarginTop, 0, dividerMarginBottom);
            view.setLayoutParams(lp);
            view.setBackgroundColor(dividerColor);
            tabMenuView.addView(view);
        }
    }

    /**
     * Takes a row child index, not a panel index; tab k is at 2k. Nothing is shown or hidden here,
     * but isShowing and the close methods act on the new value.
     */
    public void setCurrentTabPosition(int current_tab_position) {
        this.current_tab_position = current_tab_position;
    }

    public void setTabText(String newText) {
        setTabText(newText, true);
    }

    /**
     * Renames only the tab that current_tab_position points at; with -1, or with an icon tab
     * there, nothing changes.
     */
    public void setTabText(String newText, boolean selected) {
        if (current_tab_position != -1) {
            TextView tabText = getTabMenuTextView(current_tab_position);
            if (tabText != null) {
                tabText.setText(newText);
            }
        }
    }

    /**
     * Expects a row child index and returns the TextView inside a text tab's wrapper. Dividers,
     * icon tabs and indexes past the end give null.
     */
    private TextView getTabMenuTextView(int tabMenuIndex) {
        View view = tabMenuView.getChildAt(tabMenuIndex);
        if (view instanceof LinearLayout) {
            LinearLayout layout = (LinearLayout) view;
            View child = layout.getChildAt(0);
            if (child instanceof TextView) {
                return (TextView) child;
            }
        }
        return null;
    }

    /**
     * Unlike getTabMenuTextView, this takes a tab number and doubles it to reach the row child, so
     * tab 2 reads child 4; a text tab there gives null.
     */
    public ImageView getTabMenuImageView(int tabMenuIndex) {
        View view = tabMenuView.getChildAt(tabMenuIndex * 2);
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        return null;
    }

    /**
     * 关闭菜单
     */
    public void closeMenu() {
        // Gives the open tab its unselected look, hides the frame and mask with their out
        // animations, and marks the menu closed. The panel itself stays visible inside the hidden
        // frame until the next switchMenu hides the others.
        if (current_tab_position != -1) {
            TextView tabText = getTabMenuTextView(current_tab_position);
            if (tabText != null) {
                tabText.setTextColor(textUnselectedColor);
                tabText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(menuUnselectedIcon), null);
            }
            popupMenuViews.setVisibility(GONE);
            popupMenuViews.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_menu_out));
            maskView.setVisibility(GONE);
            maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_mask_out));
            current_tab_position = -1;
        }
    }

    public void closeMenu(boolean isSearch) {
        if (current_tab_position != -1) {
            TextView tabText = getTabMenuTextView(current_tab_position);
            if (tabText != null) {
                tabText.setTextColor(textUnselectedColor);
                tabText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(menuUnselectedIcon), null);
            }
            popupMenuViews.setVisibility(GONE);
            popupMenuViews.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_menu_out));
            maskView.setVisibility(GONE);
            maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_mask_out));
            current_tab_position = -1;
        }
    }

    /**
     * @return 是否显示
     */
    public boolean isShowing() {
        // True from when switchMenu opens a tab until a close method resets the position to -1.
        return current_tab_position != -1;
    }

    public int getCurrentTabPosition() {
        return current_tab_position;
    }

    /**
     * 切换菜单
     *
     * @param target 被点击的tab
     */
    private void switchMenu(View target) {
        // tab 与分割线交替排列，所以步长为2
        for (int i = 0; i < tabMenuView.getChildCount(); i = i + 2) {

            // Every tab is visited. The tapped one is toggled, and each other one is restyled as
            // unselected with its panel hidden, which is how changing tabs closes the previous
            // panel.
            if (target == tabMenuView.getChildAt(i)) {

                // Tapping the open tab again closes the whole menu.
                if (current_tab_position == i) {
                    closeMenu();
                } else {
                    // From the closed state, the frame and mask appear with their in animations.
                    // If another tab was open they are already visible, so only this panel is
                    // shown; tapping the tab at child 4 shows panel 2.
                    if (current_tab_position == -1) {
                        popupMenuViews.setVisibility(View.VISIBLE);
                        popupMenuViews.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_menu_in));
                        maskView.setVisibility(VISIBLE);
                        maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_mask_in));
                        popupMenuViews.getChildAt(i / 2).setVisibility(View.VISIBLE);
                    } else {
                        popupMenuViews.getChildAt(i / 2).setVisibility(VISIBLE);
                    }

                    if (mOnPopupMenuListener != null) {
                        mOnPopupMenuListener.showAtPosition(i / 2);
                    }
                    // A row child index is stored, which matches what getTabMenuTextView and the
                    // close methods expect.
                    current_tab_position = i;
                    TextView tabText = getTabMenuTextView(i);
                    if (tabText != null) {
                        tabText.setTextColor(textSelectedColor);
                        Drawable drawable = getResources().getDrawable(menuSelectedIcon);
                        tabText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    }
                }
            } else {
                TextView tabText = getTabMenuTextView(i);
                if (tabText != null) {
                    tabText.setTextColor(textUnselectedColor);
                    Drawable drawable = getResources().getDrawable(menuUnselectedIcon);
                    tabText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                }

                // Assumes the frame has a panel for every tab, as the size check in
                // setDropDownMenu ensures.
                popupMenuViews.getChildAt(i / 2).setVisibility(View.GONE);
            }
        }
    }

    public int dp2Px(float dp) {
        // Uses the system display metrics rather than this view's resources. Adding 0.5 before the
        // cast rounds a positive result to the nearest pixel: 40dp at density 2.75 gives 110.5,
        // then 110.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()) + 0.5);
    }

    private int sp2px(float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics()) + 0.5);
    }


    /**
     * tab菜单显示监听
     */
    public interface OnPopupMenuListener {

        /**
         * 第几个菜单选中了
         *
         * @param position 菜单位置
         */
        void showAtPosition(int position);
    }

    /**
     * 设置菜单显示监听
     *
     * @param listener 菜单显示监听
     */
    public void setOnPopupMenuShow(OnPopupMenuListener listener) {
        mOnPopupMenuListener = listener;
    }

    /**
     * Returns the default display's size in pixels; only y is used here, for the panel height.
     */
    public static Point getScreenSize(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        return point;
    }

}
