// Stand-in for Aliyun number authentication's custom-layout delegate (sign-in service, not served).
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    private View rootView;

    public abstract void onViewCreated(View rootView);

    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    /** Called by the auth page when it has inflated the registered layout. */
    public void attach(View view) {
        rootView = view;
        onViewCreated(view);
    }
}
