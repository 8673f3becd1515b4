// Small replacement for IOSActionSheet (com.lelive.iosactionsheet, not served on Maven Central): only what this app calls.
package com.lelive.iosactionsheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet at the bottom of the screen: a title, one row per item and a cancel row. Tapping an
 * item closes the sheet and reports the item and its index (from 0).
 */
public class IOSActionSheet extends Dialog {

    public interface IActionSheetListener {
        void onActionSheetItemClick(IOSActionSheet actionSheet, int itemPosition, ItemModel itemModel);
    }

    /** An item; type 1 marks a warning item (shown in red). */
    public static class ItemModel {
        public static final int ITEM_TYPE_NORMAL = 0;
        public static final int ITEM_TYPE_WARNING = 1;

        private final String itemTitle;
        private final int itemType;

        public ItemModel(String itemTitle) {
            this(itemTitle, ITEM_TYPE_NORMAL);
        }

        public ItemModel(String itemTitle, int itemType) {
            this.itemTitle = itemTitle;
            this.itemType = itemType;
        }

        public String getItemTitle() {
            return itemTitle;
        }

        public int getItemType() {
            return itemType;
        }
    }

    private IOSActionSheet(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Context context;
        private int styleId;
        private String title;
        private final List<ItemModel> items = new ArrayList<>();
        private IActionSheetListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder styleId(int styleId) {
            this.styleId = styleId;
            return this;
        }

        public Builder titleStr(String title) {
            this.title = title;
            return this;
        }

        public Builder otherButtonTitles(List<ItemModel> items) {
            this.items.clear();
            if (items != null) this.items.addAll(items);
            return this;
        }

        public Builder itemClickListener(IActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        private TextView row(String text, int color) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextSize(17);
            view.setTextColor(color);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(Color.WHITE);
            int h = (int) (50 * context.getResources().getDisplayMetrics().density);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h));
            return view;
        }

        public IOSActionSheet show() {
            final IOSActionSheet sheet = new IOSActionSheet(context, styleId);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(0xFFEFEFF4);
            if (title != null) {
                TextView t = row(title, Color.GRAY);
                t.setTextSize(13);
                root.addView(t);
            }
            for (int i = 0; i < items.size(); i++) {
                final int index = i;
                final ItemModel item = items.get(i);
                TextView view = row(item.getItemTitle(), item.getItemType() == ItemModel.ITEM_TYPE_WARNING ? Color.RED : 0xFF007AFF);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sheet.dismiss();
                        if (listener != null) listener.onActionSheetItemClick(sheet, index, item);
                    }
                });
                root.addView(view);
            }
            TextView cancel = row("取消", 0xFF007AFF);
            ((LinearLayout.LayoutParams) cancel.getLayoutParams()).topMargin = (int) (8 * context.getResources().getDisplayMetrics().density);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sheet.dismiss();
                }
            });
            root.addView(cancel);
            sheet.setContentView(root);
            Window window = sheet.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            sheet.show();
            return sheet;
        }
    }
}
