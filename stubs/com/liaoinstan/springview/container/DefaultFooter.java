// Small replacement for SpringView 1.x by liaoinstan (not served on Maven Central): only what this app calls.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** A footer showing one line of text: pull, release, loading. */
public class DefaultFooter extends BaseFooter {

    private final Context context;
    private TextView text;

    public DefaultFooter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setText("上拉加载");
        return text;
    }

    @Override
    public void onLimitDes(View rootView, boolean upORdown) {
        text.setText(upORdown ? "松开加载" : "上拉加载");
    }

    @Override
    public void onStartAnim() {
        text.setText("正在加载");
    }

    @Override
    public void onFinishAnim() {
        text.setText("上拉加载");
    }
}
