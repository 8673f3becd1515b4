// Small replacement for SpringView 1.x by liaoinstan (not served on Maven Central): only what this app calls.
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.liaoinstan.springview.container.BaseFooter;
import com.liaoinstan.springview.container.BaseHeader;

/**
 * A pull-to-refresh container around one content view: pulling down past the header's height
 * calls onRefresh, pulling up past the footer's height calls onLoadmore; onFinishFreshAndLoad
 * closes them again.
 */
public class SpringView extends LinearLayout {

    public enum Type { OVERLAP, FOLLOW }

    public enum Give { BOTH, TOP, BOTTOM, NONE }

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    /** What a header or footer implements. */
    public interface DragHander {
        View getView(LayoutInflater inflater, ViewGroup viewGroup);

        /** Pull distance that starts a refresh/load; 0 means the view's own height, else 60dp. */
        default int getDragLimitHeight(View rootView) {
            return 0;
        }

        default void onPreDrag(View rootView) {
        }

        default void onDropAnim(View rootView, int dy) {
        }

        /** upORdown: false once the pull has passed the limit, true when back under it. */
        default void onLimitDes(View rootView, boolean upORdown) {
        }

        default void onStartAnim() {
        }

        default void onFinishAnim() {
        }
    }

    private static final float MOVE_PARA = 2f;

    private Type type = Type.FOLLOW;
    private Give give = Give.BOTH;
    private OnFreshListener listener;
    private BaseHeader header;
    private BaseFooter footer;
    private View headerView;
    private View footerView;
    private View contentView;
    private boolean enableHeader = true;
    private boolean enableFooter = true;

    private final int touchSlop;
    private float downY;
    private int dragging; // 1 pulling the header, -1 pulling the footer, 0 none
    private boolean pastLimit;
    private int busy; // 1 refreshing, -1 loading, 0 idle

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) contentView = getChildAt(0);
    }

    private View content() {
        if (contentView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View v = getChildAt(i);
                if (v != headerView && v != footerView) {
                    contentView = v;
                    break;
                }
            }
        }
        return contentView;
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    /**
     * The type is only stored and handed back by getType; the drag code resizes the header or
     * footer the same way for both types, unlike SpringView, which places the header differently
     * for OVERLAP and FOLLOW.
     */
    public void setType(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public void setGive(Give give) {
        this.give = give;
    }

    public void setEnableHeader(boolean enable) {
        this.enableHeader = enable;
        if (headerView != null) headerView.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setEnableFooter(boolean enable) {
        this.enableFooter = enable;
        if (footerView != null) footerView.setVisibility(enable ? VISIBLE : GONE);
    }

    public BaseHeader getHeader() {
        return header;
    }

    public void setHeader(BaseHeader header) {
        content();
        if (headerView != null) removeView(headerView);
        this.header = header;
        headerView = header.getView(LayoutInflater.from(getContext()), this);
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        if (!enableHeader) headerView.setVisibility(GONE);
    }

    public BaseFooter getFooter() {
        return footer;
    }

    public void setFooter(BaseFooter footer) {
        content();
        if (footerView != null) removeView(footerView);
        this.footer = footer;
        footerView = footer.getView(LayoutInflater.from(getContext()), this);
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        if (!enableFooter) footerView.setVisibility(GONE);
    }

    private boolean canPullDown() {
        View c = content();
        return header != null && enableHeader && busy == 0 && (give == Give.BOTH || give == Give.TOP)
                && (c == null || !c.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        View c = content();
        return footer != null && enableFooter && busy == 0 && (give == Give.BOTH || give == Give.BOTTOM)
                && (c == null || !c.canScrollVertically(1));
    }

    private int limit(DragHander handler, View view) {
        int limit = handler.getDragLimitHeight(view);
        if (limit <= 0) {
            view.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 0), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            limit = view.getMeasuredHeight();
        }
        if (limit <= 0) limit = (int) (60 * getResources().getDisplayMetrics().density);
        return limit;
    }

    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = Math.max(height, 0);
        view.setLayoutParams(lp);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && canPullDown()) {
                    startDrag(1);
                    return true;
                }
                if (dy < -touchSlop && canPullUp()) {
                    startDrag(-1);
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void startDrag(int direction) {
        dragging = direction;
        pastLimit = false;
        if (direction > 0) header.onPreDrag(headerView);
        else footer.onPreDrag(footerView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragging == 0) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downY = ev.getY();
                return true;
            }
            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                float dy = ev.getY() - downY;
                if (dy > touchSlop && canPullDown()) startDrag(1);
                else if (dy < -touchSlop && canPullUp()) startDrag(-1);
            }
            if (dragging == 0) return super.onTouchEvent(ev);
        }
        boolean top = dragging > 0;
        DragHander handler = top ? header : footer;
        View view = top ? headerView : footerView;
        int distance = (int) (Math.abs(ev.getY() - downY) / MOVE_PARA);
        int limit = limit(handler, view);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setHeight(view, distance);
                handler.onDropAnim(view, top ? distance : -distance);
                if (distance >= limit != pastLimit) {
                    pastLimit = distance >= limit;
                    handler.onLimitDes(view, top != pastLimit);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                if (distance >= limit && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    // The header or footer height jumps straight to the limit, or to 0 below, with
                    // no spring-back animation, unlike SpringView, which animates the return.
                    setHeight(view, limit);
                    busy = top ? 1 : -1;
                    handler.onStartAnim();
                    if (listener != null) {
                        if (top) listener.onRefresh();
                        else listener.onLoadmore();
                    }
                } else {
                    setHeight(view, 0);
                }
                return true;
        }
        return true;
    }

    /** Closes the header and footer after a refresh or load. */
    public void onFinishFreshAndLoad() {
        if (busy == 1 && header != null) header.onFinishAnim();
        if (busy == -1 && footer != null) footer.onFinishAnim();
        busy = 0;
        if (headerView != null) setHeight(headerView, 0);
        if (footerView != null) setHeight(footerView, 0);
    }
}
