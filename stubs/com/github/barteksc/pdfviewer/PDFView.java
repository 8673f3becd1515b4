// Small replacement for AndroidPdfViewer (not served on Maven Central): only what this app calls; pages drawn by android.graphics.pdf.PdfRenderer.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.io.File;
import java.io.IOException;

/** Shows the pages of a PDF file one after the other, each scaled to the view's width. */
public class PDFView extends RelativeLayout {

    private int pageCount;

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return pageCount;
    }

    public class Configurator {
        private final File file;
        private boolean swipeHorizontal;
        private int defaultPage;

        Configurator(File file) {
            this.file = file;
        }

        /**
         * The flag is ignored and the scroll view always scrolls, whereas in the library it turns
         * swiping between pages on or off.
         */
        public Configurator enableSwipe(boolean enable) {
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            this.swipeHorizontal = horizontal;
            return this;
        }

        /**
         * Ignored, because this stub has no zoom, whereas the library zooms on a double tap when
         * this is on.
         */
        public Configurator enableDoubletap(boolean enable) {
            return this;
        }

        public Configurator defaultPage(int page) {
            this.defaultPage = page;
            return this;
        }

        /**
         * Renders every page at once on the calling thread, unlike the library, which decodes in
         * the background. A file that fails to open leaves an empty view with page count 0 and
         * raises no error callback.
         */
        public void load() {
            removeAllViews();
            pageCount = 0;
            LinearLayout pages = new LinearLayout(getContext());
            pages.setOrientation(swipeHorizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                 PdfRenderer renderer = new PdfRenderer(fd)) {
                pageCount = renderer.getPageCount();
                for (int i = 0; i < pageCount; i++) {
                    try (PdfRenderer.Page page = renderer.openPage(i)) {
                        int height = Math.max(1, (int) ((long) page.getHeight() * width / Math.max(1, page.getWidth())));
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        bitmap.eraseColor(Color.WHITE);
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        ImageView image = new ImageView(getContext());
                        image.setAdjustViewBounds(true);
                        image.setImageBitmap(bitmap);
                        pages.addView(image);
                    }
                }
            } catch (IOException | RuntimeException e) {
                pageCount = 0;
                return;
            }
            // defaultPage is applied only in vertical mode; in horizontal mode the view always
            // starts at the first page, unlike the library.
            if (swipeHorizontal) {
                HorizontalScrollView scroll = new HorizontalScrollView(getContext());
                scroll.addView(pages);
                addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            } else {
                final ScrollView scroll = new ScrollView(getContext());
                scroll.addView(pages);
                addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                if (defaultPage > 0 && defaultPage < pages.getChildCount()) {
                    final android.view.View target = pages.getChildAt(defaultPage);
                    scroll.post(new Runnable() {
                        @Override
                        public void run() {
                            scroll.scrollTo(0, target.getTop());
                        }
                    });
                }
            }
        }
    }
}
