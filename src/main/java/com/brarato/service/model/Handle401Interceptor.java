/*
 * Watches every response passing through the shared client and treats a 401 as an expired login.
 * It shows a toast, restarts the app at WelcomeActivity in a fresh task and calls
 * SharedPreferencesUtils.clear, then hands callers the same response relabelled as 500.
 */
package com.brarato.service.model;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.brarato.app.LocalApplication;
import com.brarato.ui.activity.WelcomeActivity;
import com.brarato.utils.SharedPreferencesUtils;
import com.brarato.utils.ToastUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 处理401的请求
 */

public class Handle401Interceptor implements Interceptor {

    private static final int TOKEN_OVERDUE = 401;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        if (originalResponse.code () == TOKEN_OVERDUE) {
            reLogin();
            // Only the status code changes; headers and body stay as received.
            return originalResponse.newBuilder().code(500).build();
        }
        return originalResponse;
    }

    private void reLogin () {
        // intercept usually runs off the main thread, so the toast is posted to the main looper,
        // where UI calls are allowed.
        new Handler(Looper.getMainLooper()).post(()-> ToastUtils.showLong(LocalApplication.getContext(), "用户没有登录, 请登录系统！"));
        Context context = LocalApplication.getContext();
        Intent intent = new Intent();
        intent.setClass(context, WelcomeActivity.class);
        // NEW_TASK is needed to start an activity from the application context, and CLEAR_TASK
        // drops the existing back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        //清除用户数据
        SharedPreferencesUtils.clear(LocalApplication.getContext());
    }
}
