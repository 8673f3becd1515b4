// Small replacement for SpringView 1.x by liaoinstan (not served on Maven Central): only what this app calls.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** A header showing one line of text: pull, release, refreshing. */
public class DefaultHeader extends BaseHeader {

    private final Context context;
    private TextView text;

    public DefaultHeader(Context context) {
        this.context = context;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setText("下拉刷新");
        return text;
    }

    @Override
    public void onLimitDes(View rootView, boolean upORdown) {
        text.setText(upORdown ? "下拉刷新" : "松开刷新");
    }

    @Override
    public void onStartAnim() {
        text.setText("正在刷新");
    }

    @Override
    public void onFinishAnim() {
        text.setText("下拉刷新");
    }
}
