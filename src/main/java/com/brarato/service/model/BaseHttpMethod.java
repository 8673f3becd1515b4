/*
 * Builds and holds the app's single Retrofit setup. A static block creates one shared OkHttpClient
 * whose interceptors add headers, handle 401 replies and log traffic, and a lazily created
 * singleton wraps a Retrofit bound to that client. Callers get the singleton through getInstance,
 * then call create for each service interface. setBaseUrl swaps the Retrofit, and
 * getRetrofitWithoutConverterFactory hands out a builder that shares the same client.
 */
package com.brarato.service.model;

import com.brarato.app.LocalApplication;
import com.brarato.service.converter.NullOnEmptyConverterFactory;
import com.brarato.utils.LogUtil;
import com.brarato.utils.SharedPreferencesUtils;
import com.brarato.utils.VersionUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 定义一些网络访问需要的配置
 */

public class BaseHttpMethod {
    private static final String BASEURL = "https://service.example/api/v1/";

    private static final long READ_TIMEOUT = 30;
    private static final long CONNECT_TIMEOUT = 20;

    private Retrofit retrofit;

    private static OkHttpClient httpClient;

    static {

        // Runs on every request, so the token is read fresh each time; a token saved after login
        // is sent without rebuilding the client, and the lookup falls back to an empty string.
        Interceptor headerInterceptor = chain -> {
            String token = (String) SharedPreferencesUtils.get(LocalApplication.getContext(), "KEY_TOKEN", "");
            String USER_AGENT = getUserAgent();
            Request request = chain.request().newBuilder()
                    .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                    .addHeader("XXX-BRARATO-TOKEN", token)
                    .addHeader("User-Agent", USER_AGENT)
                    .addHeader("Accept-Language", "zh-CN")
                    .build();
            return chain.proceed(request);
        };

        Interceptor restAuthHander = new Handle401Interceptor();
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(BaseHttpMethod::getHttpMessage)
                .setLevel(HttpLoggingInterceptor.Level.BODY);
        // 日志中不输出登录令牌
        logInterceptor.redactHeader("XXX-BRARATO-TOKEN");

        // Interceptors run in the order added: headers are attached first, and responses travel
        // back through logging before the 401 handler, so the log shows the original 401 code
        // while callers see the rewritten 500.
        httpClient = new OkHttpClient.Builder()
                .addInterceptor(headerInterceptor)
                .addInterceptor(restAuthHander)
                .addInterceptor(logInterceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .build();
    }

    /**
     * 在Java中, 打印的日志消息最大的长度只有<4096个, 但是一遍条响应的字节数是超过4096的, 你可以截取字节长度进行打印
     * @param message 响应的消息body
     */
    private static void getHttpMessage(String message) {
        // Splits the message into 3800-character pieces; an 8000-character body logs as 0-3800,
        // 3800-7600 and 7600-8000, and an empty message logs nothing.
        int maxLogSize = 3800; //一般只有一个log块是上限3900，超过3900之后将不能在一个logcat输出完整的log，要分段打印log了才能显示完整
        int startPosition = 0;

        while (startPosition < message.length()) {
            //当日志剩余长度小于maxLogSize时，使用剩余长度作为结束位置
            //String.substring的第二个参数代表的位置是不包含在截取的字符串里的。
            int endPosition = startPosition + maxLogSize;
            if (message.length() < endPosition) {
                endPosition = message.length();
            }
            String logSegment = message.substring(startPosition, endPosition);
            LogUtil.i("okhttp", logSegment);
            startPosition += maxLogSize;
        }
    }

    private static String getUserAgent() {
        String appCode = "Brarato";
        String deviceType;
        // appCode is a constant, so only the first branch is taken and deviceType is RN-Android.
        if ("Brarato".equals(appCode))
            deviceType = "RN-Android";
        else if ("Yuduoduo".equals(appCode))
            deviceType = "YuDuoDuo";
        else if ("YuduoduoSh".equals(appCode))
            deviceType = "YuDuoDuoSh";
        else if ("Yingjia".equals(appCode))
            deviceType = "Yingjia";
        else
            deviceType = "RN-Android";

        StringBuilder stringBuilder = new StringBuilder();
        String versionName = VersionUtils.getVersionName(LocalApplication.getContext());
        String appProcessName = VersionUtils.getAppProcessName(LocalApplication.getContext());
        String appCodeName = String.valueOf(VersionUtils.getVersionNCode(LocalApplication.getContext()));
        // Produces text of the form RN-Android/versionName (processName; build:versionCode;
        // Android); it is rebuilt for each request because the header interceptor calls this
        // method every time.
        stringBuilder.append(deviceType)
                .append("/")
                .append(versionName)
                .append(" (")
                .append(appProcessName)
                .append("; build:")
                .append(appCodeName)
                .append("; Android)");
        return stringBuilder.toString();
    }

    private BaseHttpMethod() {
        init();
    }

    public static BaseHttpMethod getInstance() {
        return BaseHttpMethodHolder.INSTANCE;
    }

    /**
     * 静态内部类实现的单例
     *
     */
    private static class BaseHttpMethodHolder {
        /**
         * The JVM initializes this holder on the first getInstance call and only once, so creation
         * is lazy and happens a single time even with several threads.
         */
        private static final BaseHttpMethod INSTANCE = new BaseHttpMethod();
    }

    private void init() {
        retrofit = createNewRetrofit(BASEURL);
    }

    /**
     * 根据BASEURL 定义 retrofit
     *
     * @return retrofit
     */
    private Retrofit createNewRetrofit(String url) {
        // Retrofit asks converter factories in the order added, so NullOnEmptyConverterFactory is
        // consulted before Gson; baseUrl must end with a slash or Retrofit rejects it.
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .build();
    }

    public HttpUrl getBaseUrl() {
        return retrofit.baseUrl();
    }

    public void setBaseUrl(String apiUrl) {
        // Replaces the Retrofit instance; services already made by create keep the old base URL,
        // so call create again after changing it.
        retrofit = retrofit.newBuilder().baseUrl(apiUrl).build();
    }

    public <T> T create(final Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * Always starts from BASEURL, not from a URL set by setBaseUrl, and leaves converter choice
     * and the final build call to the caller.
     */
    public static Retrofit.Builder getRetrofitWithoutConverterFactory() {
        return new Retrofit.Builder()
                .baseUrl(BASEURL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient);
    }

}
