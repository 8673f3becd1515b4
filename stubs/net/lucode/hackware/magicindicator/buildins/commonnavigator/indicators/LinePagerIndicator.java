// Small replacement for MagicIndicator (not served on Maven Central): only what this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A line under the selected title: as wide as the title, its text, or a given width. */
public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mode = MODE_MATCH_EDGE;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private List<Integer> colors = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<PositionData> positions = new ArrayList<>();
    private final RectF lineRect = new RectF();
    private int selected;

    public LinePagerIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        lineHeight = 3 * density;
        lineWidth = 10 * density;
        paint.setStyle(Paint.Style.FILL);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        if (mode != MODE_MATCH_EDGE && mode != MODE_WRAP_CONTENT && mode != MODE_EXACTLY) {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        this.mode = mode;
    }

    public Interpolator getStartInterpolator() {
        return startInterpolator;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
    }

    public Interpolator getEndInterpolator() {
        return endInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator == null ? new LinearInterpolator() : endInterpolator;
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
    }

    public List<Integer> getColors() {
        return colors;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public RectF getLineRect() {
        return lineRect;
    }

    private float left(PositionData d) {
        switch (mode) {
            case MODE_WRAP_CONTENT: return d.mContentLeft;
            case MODE_EXACTLY: return d.mLeft + (d.width() - lineWidth) / 2;
            default: return d.mLeft;
        }
    }

    private float right(PositionData d) {
        switch (mode) {
            case MODE_WRAP_CONTENT: return d.mContentRight;
            case MODE_EXACTLY: return d.mLeft + (d.width() + lineWidth) / 2;
            default: return d.mRight;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positions.isEmpty()) return;
        PositionData current = positions.get(Math.min(Math.max(position, 0), positions.size() - 1));
        PositionData next = positions.get(Math.min(Math.max(position + 1, 0), positions.size() - 1));
        float l1 = left(current), r1 = right(current), l2 = left(next), r2 = right(next);
        lineRect.left = l1 + (l2 - l1) * startInterpolator.getInterpolation(positionOffset);
        lineRect.right = r1 + (r2 - r1) * endInterpolator.getInterpolation(positionOffset);
        lineRect.bottom = getHeight();
        lineRect.top = getHeight() - lineHeight;
        // This stub paints the whole line in the colour of the page being left, while
        // MagicIndicator's line blends from that colour to the next page's colour by the scroll
        // offset.
        if (!colors.isEmpty()) paint.setColor(colors.get(Math.abs(position) % colors.size()));
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // MagicIndicator's indicator does nothing on page selection or on new position data and
        // waits for the next onPageScrolled, while this stub moves the line to the selected title
        // at once on both calls.
        selected = position;
        onPageScrolled(position, 0f, 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positions = dataList;
        onPageScrolled(selected, 0f, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }
}
