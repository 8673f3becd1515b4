/*
 * Builds the whole bar in code as a vertical stack: a spacer as tall as the system status bar, a
 * 48dp FrameLayout holding the left text, the centred title group and the row of right actions,
 * then a 1px divider. Setters return the bar so calls can be chained after construction. Each
 * action added on the right is remembered in actionViews, keyed by its Action object, so its view
 * can later be looked up, recoloured or given a new image; removeAllActions empties the row and
 * that map together. The default styles reset colours and texts and rebuild the right side as one
 * text action.
 */
package com.brarato.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Title bar of the screens: a status-bar spacer, then a left button (image and/or text), the
 * centred title (with an optional image on its right) and the actions on the right, then a
 * divider line.
 */
public class TitleBar extends LinearLayout {
    /**
     * Shared by the left text, the title and text actions, both when the views are created and
     * when a default style is applied.
     */
    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#333333");

    private final View statusBar;
    private final TextView leftText;
    private final LinearLayout centerLayout;
    private final TextView titleText;
    private final ImageView centerRightImage;
    private final LinearLayout rightLayout;
    private final View divider;
    /**
     * Kept in insertion order, matching the left-to-right order of the action views; adding the
     * same action object again points its entry at the newer view.
     */
    private final Map<Action, View> actionViews = new LinkedHashMap<>();
    /**
     * Colour given to text actions created later; setActionTextColor also repaints the ones
     * already shown.
     */
    private int actionTextColor = DEFAULT_TEXT_COLOR;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // A background set from XML attributes is kept; only a bar without one is painted white.
        if (getBackground() == null) setBackgroundColor(Color.WHITE);

        statusBar = new View(context);
        // The spacer reserves the height read by statusBarHeight, which is 0 when the platform
        // dimension is not found.
        addView(statusBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight()));

        FrameLayout bar = new FrameLayout(context);
        // A FrameLayout lets the three groups overlap, so the title is centred on the full width
        // rather than between the left and right groups.
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        leftText = new TextView(context);
        leftText.setGravity(Gravity.CENTER_VERTICAL);
        leftText.setPadding(dp(15), 0, dp(15), 0);
        leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        leftText.setTextColor(DEFAULT_TEXT_COLOR);
        leftText.setCompoundDrawablePadding(dp(4));
        // The left side is a single TextView: its text plus compound drawables at start
        // (setLeftImageResource) and end (setLeftTextImageRightResource).
        bar.addView(leftText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));

        centerLayout = new LinearLayout(context);
        centerLayout.setOrientation(HORIZONTAL);
        centerLayout.setGravity(Gravity.CENTER);
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleText.setTextColor(DEFAULT_TEXT_COLOR);
        titleText.setSingleLine();
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        // Single line, end ellipsis and a 220dp cap keep a long title from growing past that
        // width.
        titleText.setMaxWidth(dp(220));
        centerLayout.addView(titleText);
        centerRightImage = new ImageView(context);
        // Stays hidden until setCenterRightImageResource gets a non-zero resource.
        centerRightImage.setVisibility(GONE);
        // These are LinearLayout params because the parent is the horizontal centerLayout;
        // leftMargin puts 4dp between the title and the image.
        LayoutParams imageParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageParams.leftMargin = dp(4);
        centerLayout.addView(centerRightImage, imageParams);
        bar.addView(centerLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        rightLayout = new LinearLayout(context);
        rightLayout.setOrientation(HORIZONTAL);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        bar.addView(rightLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));

        divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#EEEEEE"));
        // A height of 1 is in pixels, not dp; setDividerHeight can change it or hide the line with
        // 0.
        addView(divider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    private int dp(float value) {
        // Converts dp to pixels with the screen density and truncates the result, e.g. 15dp at
        // density 2.75 is 41.25 and becomes 41px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private int statusBarHeight() {
        // getIdentifier returns 0 when no resource has that name, hence the id > 0 check before
        // reading the size.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Hides (true) or shows the spacer kept for the status bar above the bar.
     */
    public TitleBar hideStateBar(boolean hide) {
        statusBar.setVisibility(hide ? GONE : VISIBLE);
        return this;
    }

    public TitleBar setTitle(CharSequence title) {
        titleText.setText(title);
        return this;
    }

    public CharSequence getTitle() {
        return titleText.getText();
    }

    public TitleBar setTitleColor(int color) {
        titleText.setTextColor(color);
        return this;
    }

    public TitleBar setOnTitleClickListener(OnClickListener listener) {
        // The listener sits on the centre group, so taps on the title and on its right image both
        // reach it.
        centerLayout.setOnClickListener(listener);
        return this;
    }

    /**
     * Replaces the centre (title and its image) with the given view.
     */
    public TitleBar setCustomCenterTitle(View view) {
        // titleText and centerRightImage are dropped from the layout; setTitle and
        // setCenterRightImageResource still change those views, but nothing shows them afterwards.
        centerLayout.removeAllViews();
        centerLayout.addView(view);
        return this;
    }

    public TitleBar setCenterRightImageResource(int resId) {
        centerRightImage.setImageResource(resId);
        // Resource 0 clears and hides the image, so no empty slot with its 4dp margin is left
        // beside the title.
        centerRightImage.setVisibility(resId == 0 ? GONE : VISIBLE);
        return this;
    }

    public TitleBar setLeftImageResource(int resId) {
        Drawable drawable = resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId);
        // The array is start, top, end, bottom; only the start slot is replaced, so an image set
        // at the end survives.
        Drawable[] current = leftText.getCompoundDrawablesRelative();
        leftText.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, current[1], current[2], current[3]);
        return this;
    }

    /**
     * Shows the image to the right of the left text (0 removes it).
     */
    public TitleBar setLeftTextImageRightResource(int resId) {
        Drawable drawable = resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId);
        Drawable[] current = leftText.getCompoundDrawablesRelative();
        // Only the end slot (index 2) is replaced, keeping any start image.
        leftText.setCompoundDrawablesRelativeWithIntrinsicBounds(current[0], current[1], drawable, current[3]);
        return this;
    }

    public TitleBar setLeftText(CharSequence text) {
        leftText.setText(text);
        return this;
    }

    public TitleBar setLeftTextColor(int color) {
        leftText.setTextColor(color);
        return this;
    }

    /**
     * Size of the left text, in sp.
     */
    public TitleBar setLeftTextSize(float size) {
        // The one-argument setTextSize takes sp.
        leftText.setTextSize(size);
        return this;
    }

    public TitleBar setLeftVisible(boolean visible) {
        leftText.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public TitleBar setLeftClickListener(OnClickListener listener) {
        leftText.setOnClickListener(listener);
        return this;
    }

    public TitleBar setDividerHeight(int height) {
        ViewGroup.LayoutParams params = divider.getLayoutParams();
        params.height = height;
        // Writing the params back makes the new height take effect; the height is in pixels.
        divider.setLayoutParams(params);
        // Height 0 hides the divider entirely.
        divider.setVisibility(height == 0 ? GONE : VISIBLE);
        return this;
    }

    public TitleBar setActionTextColor(int color) {
        actionTextColor = color;
        // Only text actions are repainted; image actions in the map are skipped.
        for (View view : actionViews.values()) {
            if (view instanceof TextView) ((TextView) view).setTextColor(color);
        }
        return this;
    }

    /**
     * Adds an action on the right: a text for a TextAction, an image for an ImageAction.
     */
    public TitleBar addAction(Action action) {
        View view;
        // A non-zero drawable wins, so an action that reports both an image and a text is shown as
        // an image only.
        if (action.getDrawable() != 0) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(action.getDrawable());
            // CENTER draws the image unscaled in the middle of its full-height cell.
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            view = imageView;
        } else {
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setText(action.getText());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setTextColor(actionTextColor);
            view = textView;
        }
        view.setPadding(dp(12), 0, dp(12), 0);
        // A tap hands the tapped view to the action's performAction.
        view.setOnClickListener(action::performAction);
        // Full bar height makes the touch area span the 48dp row; each new action is appended to
        // the right of the earlier ones.
        rightLayout.addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        actionViews.put(action, view);
        return this;
    }

    public void removeAllActions() {
        // Views and map are cleared together, so getViewByAction returns null for every removed
        // action.
        rightLayout.removeAllViews();
        actionViews.clear();
    }

    public View getViewByAction(Action action) {
        // Null for an action that was never added or has been removed.
        return actionViews.get(action);
    }

    /**
     * Shows another image on the view of an image action.
     */
    public void setImageViewByAction(Action action, Drawable drawable) {
        View view = getViewByAction(action);
        // Does nothing for a text action or for one not in the bar.
        if (view instanceof ImageView) ((ImageView) view).setImageDrawable(drawable);
    }

    /**
     * Dark text on white, with the left text and right action given; a null action leaves that
     * side without a click handler of its own. Returns the right action.
     */
    public Action defaultWhiteStyle(Context context, String leftText, String title, String rightText,
                                    TitleBarAction leftAction, TitleBarAction rightAction) {
        return defaultStyle(Color.WHITE, leftText, title, rightText, leftAction, rightAction);
    }

    /**
     * Dark text on the light grey page colour. Returns the right action.
     */
    public Action defaultGrayStyle(Context context, String leftText, String title, String rightText,
                                   TitleBarAction rightAction) {
        // Passes no left action, so a left click listener set earlier stays in place.
        return defaultStyle(Color.parseColor("#F5F5F5"), leftText, title, rightText, null, rightAction);
    }

    private Action defaultStyle(int background, String left, String title, String rightText,
                                TitleBarAction leftAction, TitleBarAction rightAction) {
        setBackgroundColor(background);
        setTitleColor(DEFAULT_TEXT_COLOR);
        setLeftTextColor(DEFAULT_TEXT_COLOR);
        setActionTextColor(DEFAULT_TEXT_COLOR);
        setTitle(title);
        setLeftText(left);
        // A null leftAction leaves whatever left listener the bar already had.
        if (leftAction != null) setLeftClickListener(v -> leftAction.execute());
        // Calling a default style again replaces the earlier right actions instead of adding
        // beside them.
        removeAllActions();
        // The text is added even when rightAction is null; a tap then does nothing.
        Action action = new TextAction(rightText) {
            @Override
            public void performAction(View view) {
                if (rightAction != null) rightAction.execute();
            }
        };
        addAction(action);
        return action;
    }

    /**
     * An action on the right of the bar.
     */
    public interface Action {
        String getText();

        int getDrawable();

        void performAction(View view);
    }

    /**
     * Image-only action: getText is null, and addAction shows its drawable as long as it is
     * non-zero.
     */
    public static abstract class ImageAction implements Action {
        private final int mDrawable;

        public ImageAction(int drawable) {
            mDrawable = drawable;
        }

        @Override
        public int getDrawable() {
            return mDrawable;
        }

        @Override
        public String getText() {
            return null;
        }
    }

    /**
     * Text-only action: getDrawable returns 0, which sends addAction down its TextView branch.
     */
    public static abstract class TextAction implements Action {
        private final String mText;

        public TextAction(String text) {
            mText = text;
        }

        @Override
        public int getDrawable() {
            return 0;
        }

        @Override
        public String getText() {
            return mText;
        }
    }

    /**
     * Callback of the default styles' buttons.
     */
    public interface TitleBarAction {
        void execute();
    }
}
