/*
 * Implements the Common bridge by answering Flutter calls with native actions and data. These
 * cover WeChat sharing and launching, permission requests, OCR, contacts, notifications,
 * preferences, user and theme caches, and lookup lists read from LitePal. Most methods reply
 * through the callback they receive. Many return early without invoking it when
 * Faraday.currentActivity is null. The review-account check combines cached user fields with
 * remotely fetched text, obtained by fetchListedReviewVersion through reviewVersionLookup on
 * reviewScope. loading is the only var field, so it is the one piece of state carried between
 * showLoading and hideLoading.
 */
package faraday.bridge

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.provider.ContactsContract
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.res.ResourcesCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.brarato.App
import com.brarato.MainActivity
import com.brarato.base.cache.ThemeCache
import com.brarato.base.cache.UserCache
import com.brarato.base.cache.UserTempCache
import com.brarato.base.context.AppProvider
import com.brarato.base.utils.toast as showToast
import com.brarato.base.widget.dialog.Loading
import com.brarato.common.UserManager
import com.brarato.ext.dial
import com.brarato.ext.getBytes
import com.brarato.ext.clearTask
import com.brarato.ext.newTask
import com.brarato.ext.push
import com.brarato.ext.requireBle
import com.brarato.ext.requireCamera
import com.brarato.ext.requireContact
import com.brarato.ext.requireLocation
import com.brarato.ext.requireSaveImage
import com.brarato.ext.aboutServiceUrl
import com.brarato.ext.launchWeb
import com.brarato.ext.market
import com.brarato.ext.privacyUrl
import com.brarato.ext.updateCamsLink
import com.brarato.flutter.g_faraday.Faraday
import com.brarato.lockScreen.LockScreenActivity
import com.brarato.modules.contract_tenant.model.OCRHelper
import com.brarato.modules.login.PrimaryLoginActivity
import com.brarato.modules.login.model.LoginModel
import com.brarato.modules.usercenter.service.UserService
import com.brarato.net.Net
import com.brarato.net.NetErrorHandler
import com.brarato.service.entity.litepal.BankData
import com.brarato.service.entity.litepal.CityData
import com.brarato.service.entity.litepal.ConfigData
import com.brarato.service.entity.litepal.CountryData
import com.brarato.service.entity.litepal.DemandHouseTypeData
import com.brarato.service.entity.litepal.DemandPointData
import com.brarato.service.entity.litepal.FlatmateTypeData
import com.brarato.service.entity.litepal.HouseModelData
import com.brarato.service.entity.litepal.HouseStateData
import com.brarato.service.entity.litepal.IdCardTypeData
import com.brarato.service.entity.litepal.JobData
import com.brarato.service.entity.response.User
import com.brarato.ui.widget.XWebView
import com.brarato.utils.NetCallUtil
import com.brarato.utils.SettingUtil
import com.brarato.utils.WXUtils
import com.brarato.utils.WxScene
import com.brarato.wxapi.WxLogin
import faraday.utils.FaradayMedia
import faraday.utils.NoticePushUtils
import faraday.utils.PrintDetailUtils
import faraday.utils.pushForResult
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.IOException
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.litepal.LitePal
import org.litepal.extension.findAll

class CommonHandler : Common {

    /**
     * Holds the dialog opened by showLoading until hideLoading dismisses it. Non-null means a
     * dialog is up.
     */
    private var loading: Loading? = null
    /**
     * Shared scope for review lookups and for the isAppReviewAccount coroutine. Being a MainScope,
     * code resumed in it, including the callback, runs on the main thread.
     */
    private val reviewScope = MainScope()
    /**
     * Created on first use. callTimeout bounds the whole request, from connect through reading the
     * body, at 3 seconds, after which the call fails with an IOException.
     */
    private val reviewClient by lazy {
        OkHttpClient.Builder()
            .callTimeout(3, TimeUnit.SECONDS)
            .build()
    }
    /**
     * fetch supplies the raw config text and evaluate asks EncryptedReviewConfig whether this
     * package and version appear in it. onFailure only logs the error, and evaluate's version must
     * match getAppVersion.
     */
    private val reviewVersionLookup = ReviewVersionLookup(
        scope = reviewScope,
        fetch = ::fetchListedReviewVersion,
        evaluate = { encoded ->
            EncryptedReviewConfig.isListed(encoded, "com.brarato", "11.1.4")
        },
        onFailure = { error -> Log.w("ReviewVersion", "Review config unavailable; result not cached", error) },
    )

    override fun defaultHandle(call: MethodCall, result: MethodChannel.Result): Boolean {
        return super.defaultHandle(call, result)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        super.onMethodCall(call, result)
    }

    /**
     * Turns OkHttp's asynchronous enqueue into a suspend call. It resumes with the body text on a
     * 2xx response. Otherwise it throws the IOException, a status error or a missing-body error.
     * The current time in the query string makes every request URL distinct, so no cached copy of
     * an earlier response can be matched.
     */
    internal suspend fun fetchListedReviewVersion(): String = suspendCancellableCoroutine { continuation ->
        val request = Request.Builder()
            .url("https://aster.company.example/app/client_b/a.txt?t=${System.currentTimeMillis()}")
            .build()
        val call = reviewClient.newCall(request)
        // Cancelling the waiting coroutine cancels the HTTP call, so an abandoned lookup does not
        // keep the request running.
        continuation.invokeOnCancellation { call.cancel() }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, error: IOException) {
                // Skips resuming once the coroutine is no longer active, for example after
                // cancellation, so the continuation is completed at most once.
                if (continuation.isActive) {
                    continuation.resumeWithException(error)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // use closes the response whether reading succeeds or throws. For a non-2xx
                    // status, error() throws IllegalStateException, which the catch below hands to
                    // the caller. For example, a 404 fails with a message ending in 404.
                    val body = response.use { response ->
                        if (!response.isSuccessful) {
                            error("Review versions request failed: ${response.code}")
                        }
                        checkNotNull(response.body).string()
                    }
                    if (continuation.isActive) {
                        continuation.resume(body)
                    }
                } catch (e: Exception) {
                    if (continuation.isActive) {
                        continuation.resumeWithException(e)
                    }
                }
            }
        })
    }

    //分享
    override fun share(
        mediaType: Int,
        scene: Int,
        title: String?,
        desc: String?,
        mediaPath: String?,
        link: String?,
        miniAppId: String?,
        miniProgramType: Int?,
        miniPath: String?,
        callback: (Boolean) -> Unit
    ) {
        // The Flutter scene number is mapped through WxScene.of. The callback below answers true
        // without reading any result from the share call.
        WXUtils.share(
            mediaPath,
            link,
            title,
            desc,
            mediaType,
            WxScene.of(scene),
            miniAppId,
            miniProgramType,
            miniPath
        )
        callback(true)
    }

    //打开微信小程序
    override fun launchMiniProgram(
        miniAppId: String,
        path: String?,
        miniProgramType: Int?,
        callback: (Boolean) -> Unit
    ) {
        // With no current activity the method returns without invoking the callback.
        val currentActivity = Faraday.currentActivity ?: return

        val wxApi = WXAPIFactory.createWXAPI(currentActivity, "YOUR_WECHAT_APP_ID")

        // Without WeChat installed the user gets a toast and the caller gets false, and no request
        // is built.
        if (!wxApi.isWXAppInstalled) {
            showToast("您未安装微信应用，无法打开小程序")
            callback(false)
            return
        }

        val req = WXLaunchMiniProgram.Req()

        req.userName = miniAppId // 填小程序原始id

        path?.let {  req.path = path }           //拉起小程序页面的可带参路径，不填默认拉起小程序首页。

        // A null type from Flutter falls back to the release mini program.
        req.miniprogramType = miniProgramType ?: WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE//可选打开 开发版，体验版和正式版

        // The callback receives sendReq's boolean unchanged.
        val isSuc = wxApi.sendReq(req)

        callback(isSuc)
    }

    //直接跳转微信客服
    override fun openCustomerService(corpId: String, url: String, callback: (Boolean) -> Unit) {
        val currentActivity = Faraday.currentActivity ?: return
        val wxApi = WXAPIFactory.createWXAPI(currentActivity, "YOUR_WECHAT_APP_ID")
        if (!wxApi.isWXAppInstalled) {
            showToast("您未安装微信应用，无法打开小程序")
            callback(false)
            return
        }
        // 微信版本需支持客服会话
        if (wxApi.wxAppSupportAPI >= com.tencent.mm.opensdk.constants.Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
            val req = WXOpenCustomerServiceChat.Req()
            req.corpId = corpId
            req.url = url
            wxApi.sendReq(req)
            callback(true)
        } else {
            callback(false)
        }
    }

    //Toast
    override fun toast(msg: String?) {
        showToast(msg, 0)
    }

    //显示Loading
    //请注意，此Loading并不会在获取数据完成后销毁，需要手动调用hideLoading
    override fun showLoading() {
        val currentActivity = Faraday.currentActivity ?: return
        // Guarded so a second showLoading while a dialog is visible does not open another one. The
        // field could no longer reach that second dialog, so hideLoading could not dismiss it.
        if (loading == null) {
            loading = Loading.show(currentActivity)
        }
    }

    //隐藏Loading
    override fun hideLoading() {
        // With no dialog showing, this only leaves the field null. Clearing the field lets the
        // next showLoading open a fresh dialog.
        loading?.dismiss()
        loading = null
    }

    //离线通知
    override fun showLocalNotification(
        title: String,
        body: String,
        id: String,
        soundFile: String,
        routerInfo: String?
    ) {
        val currentActivity = Faraday.currentActivity ?: return
        NoticePushUtils.showLocalNotification(currentActivity, title, body, id, soundFile,routerInfo)
    }

    //清楚离线通知
    override fun cancelLocalNotification(id: String) {
        val currentActivity = Faraday.currentActivity ?: return
        NoticePushUtils.cancelLocalNotification(currentActivity, id)
    }

    //刷新用户信息
    override fun reloadCurrUser() {
        // Each call starts its own MainScope with NetErrorHandler added to the coroutine context.
        // Of the fetched user, only activityFlag is cached.
        MainScope().launch(NetErrorHandler) {
            val userService = Net.jsonRetrofit.create(UserService::class.java)
            val user = userService.userInfo()
            UserTempCache.saveActivityFlag(user.activityFlag)
        }
    }

    override fun printTransation(source: String, billList: String, callback: (Boolean) -> Unit) {
        PrintDetailUtils.printTransaction(source, billList)
        callback(true)
    }

    override fun printSource(source: String, callback: (Boolean) -> Unit) {
        PrintDetailUtils.printSource(source)
        callback(true)
    }

    override fun getLocalMedias(callback: (List<*>) -> Unit) {
        val webServiceUrl = UserManager.getDownloadUrl()
        // The cover is a frame URL derived from the remote video and is attached below as that
        // video's thumbnail.
        val cover = FaradayMedia.Image.remote("$webServiceUrl/yfx_test_banner.mp4?vframe/jpg/offset/1")
            .put("name" to "test_remote.jpeg").value
        callback(
            listOf(
                FaradayMedia.Image.local(imageToByteArray(), null).put("name" to "test_obj.jpeg").value,
                FaradayMedia.Image.remote("$webServiceUrl/yfx_banner.png")
                    .put("name" to "test_remote.png").value,
                FaradayMedia.Video.remote("$webServiceUrl/yfx_test_banner.mp4")
                    .put("name" to "test.mp4", "thumbnail" to cover).value,
                FaradayMedia.PDF.remote("$webServiceUrl/contract_pdf/contract_36909258_3a053779154743a687d99051b09db63c.pdf")
                    .put("name" to "test.pdf").value
            )
        )
    }

    /**
     * Reads the default avatar drawable and returns its bitmap bytes. Returns null when there is
     * no current activity or the drawable is not a BitmapDrawable, such as a vector drawable.
     */
    private fun imageToByteArray(): ByteArray? {
        val currentActivity = Faraday.currentActivity ?: return null
        val drawable =
            ResourcesCompat.getDrawable(currentActivity.resources, com.brarato.R.drawable.mine_avatar_default, null) as? BitmapDrawable ?: return null
        return drawable.bitmap.getBytes()
    }

    override fun bundleIdentifier(callback: (String) -> Unit) {
        callback("com.brarato")
    }

    override fun bundleUpdateLink(callback: (String) -> Unit) {
        callback(updateCamsLink())
    }

    override fun fetchPermissionCodes(callback: (List<*>) -> Unit) {
        callback(UserManager.getPermissionCodes())
    }

    override fun launchWeb(url: String, callback: (Boolean) -> Unit) {
        // The callback answers true even when there is no activity and nothing was opened.
        Faraday.currentActivity?.launchWeb(url)
        callback(true)
    }

    override fun alipayWeb(payUrl: String, callback: (Boolean) -> Unit) {
        Faraday.currentActivity?.apply {
            XWebView(this).loadUrl(payUrl)
        }
        callback(true)
    }

    override fun isAlipayInstalled(callback: (Boolean) -> Unit) {
        val url = ("alipays://platformapi/startApp")

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))

        // A non-null component means some installed activity can handle a VIEW of this scheme. On
        // Android 11 and later, what the package manager reveals also depends on the app's
        // package-visibility declarations.
        val componentName = intent.resolveActivity(AppProvider.context.packageManager)

        callback(componentName != null)
    }

    override fun makeCall(phoneNum: String, callback: (Boolean) -> Unit) {
        Faraday.currentActivity?.dial(phoneNum)
        callback(true)
    }

    override fun openScheme(url: String, callback: (Boolean) -> Unit) {
        // smsto URLs are split by hand. Text before the first '?' becomes the SENDTO data, and
        // text after the last '=' becomes the message body. Example: smsto:123?body=hi sends 'hi'
        // to smsto:123.
        if (url.startsWith("smsto")){
            Faraday.currentActivity?.apply {
                val intent = Intent(Intent.ACTION_SENDTO)
                intent.data = Uri.parse(url.split("?").first())
                intent.putExtra("sms_body", url.split("=").last())
                startActivity(intent)
            }
        } else {
            Faraday.currentActivity?.apply {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                try {
                    // When no app handles the URL, the caller gets false.
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    callback(false)
                    // apply is inline, so this return leaves openScheme itself and skips the true
                    // callback below.
                    return
                }
            }
        }
        callback(true)
    }

    override fun canOpenScheme(url: String, callback: (Boolean) -> Unit) {
        // Answers true without resolving any handler for the URL.
        callback(true)
    }

    override fun openSystemSettings(type: String, callback: (Boolean) -> Unit) {
        Faraday.currentActivity?.apply {
            startActivity(Intent(android.provider.Settings.ACTION_SETTINGS))
        }
        callback(true)
    }

    override fun takeOCR(callback: (Map<String, *>) -> Unit) {
        val currentActivity = Faraday.currentActivity ?: return
        // A new MainScope lets the suspending OCR call be awaited. A failure shows its message as
        // a toast and replies with an empty map, so Flutter gets an answer whenever an activity
        // exists.
        MainScope().launch {
            try {
                val result = OCRHelper.takeOCR(currentActivity)
                callback(
                    mapOf(
                        "name" to result.info.name,
                        "idNum" to result.info.num,
                        "address" to result.info.address,
                        "media" to listOf(FaradayMedia.Image.local(null, result.file.path).value)
                    )
                )
            } catch (e: Exception) {
                toast(e.message)
                callback(emptyMap<String, Any>())
            }
        }
    }

    override fun requestCameraPM(callback: (Boolean) -> Unit) {
        val currentActivity = Faraday.currentActivity
        // Unlike most methods here, a missing activity answers false instead of returning
        // silently.
        if (currentActivity == null) {
            callback(false)
            return
        }
        currentActivity.requireCamera({
            callback(false)
        }, {
            callback(true)
        })
    }

    override fun takeOCRBack(callback: (Map<String, *>) -> Unit) {
        val currentActivity = Faraday.currentActivity ?: return
        MainScope().launch {
            try {
                val result = OCRHelper.takeOCRBack(currentActivity)
                // Replies with the single local image map for the photo. On failure it sends an
                // empty map after the toast.
                callback(FaradayMedia.Image.local(null, result.path).value)
            } catch (e: Exception) {
                toast(e.message)
                callback(emptyMap<String, Any>())
            }
        }
    }

    override fun requestSavePM(callback: (Boolean) -> Unit) {
        val currentActivity = Faraday.currentActivity ?: return
        // The callback is invoked only from inside the lambda given to requireSaveImage.
        currentActivity.requireSaveImage {
            callback(true)
        }
    }

    override fun tappBaseUrl(callback: (String) -> Unit) {
        callback(ConfigData.tappBaseUrl)
    }

    /**
     * Opened lazily on first use. getData and setData share this private file, which is separate
     * from other preference files.
     */
    private val prefs by lazy { AppProvider.context.getSharedPreferences("flutter_cache", Context.MODE_PRIVATE) }

    override fun getData(key: String, callback: (String) -> Unit) {
        // A missing key reads back as the empty string, and so does a removed one.
        callback(prefs.getString(key, "") ?: "")
    }

    override fun setData(key: String, value: String?, callback: (Boolean) -> Unit) {
        // On Android, a null value removes the key. apply writes in the background, so the
        // callback fires before the write reaches disk.
        prefs.edit().putString(key, value).apply()
        callback(true)
    }

    override fun getAppVersion(callback: (String) -> Unit) {
        // Must stay equal to the version passed to EncryptedReviewConfig above and the one inside
        // userAgent.
        callback("11.1.4")
    }

    override fun getBrand(callback: (String) -> Unit) {
        // Locale.ROOT keeps the upper-casing independent of the device language. In Turkish, for
        // example, 'i' would otherwise become a dotted capital.
        callback(Build.BRAND.uppercase(Locale.ROOT))
    }

    override fun isAppReviewAccount(callback: (Boolean) -> Unit) {
        val configuredReviewAccounts = listOf(
            "10000000001",
            "10000000002",
            "10000000003",
            "10000000004",
            "10000000005",
            "10000000006",
        )
        // Stage one: a phone number in the fixed list answers true at once, without any network
        // call.
        if (UserCache.userPhone in configuredReviewAccounts) {
            callback(true)
            return
        }
        // Stage two: only a cached purchasedServices of -1 continues. Any other value answers
        // false.
        val isDemoAccount = UserCache.purchasedServices == -1
        if (!isDemoAccount) {
            callback(false)
            return
        }
        // Stage three: with the literal name passed here, needsAppReviewCheck matches its list, so
        // control reaches the remote lookup.
        if (!needsAppReviewCheck("com.brarato")) {
            callback(false)
            return
        }
        // Runs on the main-thread scope. The cache fields are read again after the lookup, so a
        // user who changed while the request was in flight is judged by the current values.
        reviewScope.launch {
            val listed = try {
                reviewVersionLookup.isListed()
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                false
            }
            callback(
                UserCache.userPhone in configuredReviewAccounts || (listed && UserCache.purchasedServices == -1)
            )
        }
    }

    override fun isDemoAccount(callback: (Boolean) -> Unit) {
        callback(UserCache.isDemo)
    }

    override fun logoutDemoAccount() {
        logout()
    }

    override fun logout() {
        Faraday.currentActivity?.apply {
            UserManager.logout(this) {
                // The login screen is opened only from UserManager.logout's completion lambda.
                push(Intent(this, PrimaryLoginActivity::class.java).clearTask().newTask())
            }
        }
    }

    override fun authFailed() {
        Faraday.currentActivity?.apply {
            push(Intent(this, PrimaryLoginActivity::class.java).clearTask().newTask())
        }
    }

    override fun yxrToken(callback: (String) -> Unit) {
        callback(UserCache.getToken())
    }

    override fun refreshRequests(userMsg: String, callback: (Boolean) -> Unit) {
        // The user JSON is parsed and saved before refreshRequests runs, so the refresh sees the
        // new user. Gson throws on malformed JSON, and that exception leaves this method.
        val user = Gson().fromJson(userMsg, User::class.java)
        LoginModel().saveUser(user)
        UserManager.refreshRequests(false)
        callback(true)
    }

    override fun cancelAllRequests(callback: (Boolean) -> Unit) {
        NetCallUtil.cancelAllRequests()
        callback(true)
    }

    override fun pushNewOrganization(callback: (Boolean) -> Unit) {
        val currentActivity = Faraday.currentActivity ?: return
        MainActivity.open(currentActivity)
        callback(true)
    }

    override fun getThemeData(callback: (String) -> Unit) {
        callback(ThemeCache.themeData)
    }

    override fun getDefaultThemeData(callback: (String) -> Unit) {
        callback(ThemeCache.defaultThemeData)
    }

    override fun updateNativeThemeData(themeDataStr: String, callback: (Boolean) -> Unit) {
        ThemeCache.themeData = themeDataStr
        callback(true)
    }

    override fun updateUserInfo(jsonStr: String, callback: (Boolean) -> Unit) {
        // Same parse-and-save as refreshRequests, without starting a refresh.
        val user = Gson().fromJson(jsonStr, User::class.java)
        LoginModel().saveUser(user)
        callback(true)
    }

    override fun preEmployee(callback: (List<*>) -> Unit) {
        callback(UserManager.employees.map {
            // Only firstName is sent as the name.
            mapOf("id" to it.employeeId, "name" to it.firstName)
        })
    }

    override fun potentialFlatmateTypes(callback: (List<*>) -> Unit) {
        // This and the following lookup methods read every row of one LitePal table and reshape
        // the rows into id/name maps. An empty table gives an empty list, whereas DataChannel
        // answers null for the same case.
        callback(
            LitePal.findAll(FlatmateTypeData::class.java).map {
                mapOf("id" to it.key, "name" to it.name)
            }
        )
    }

    override fun demandHouseType(callback: (List<*>) -> Unit) {
        callback(
            LitePal.findAll(DemandHouseTypeData::class.java).map {
                mapOf(
                    "id" to it.key, "name" to
                            it.name
                )
            }
        )
    }

    override fun demandPoint(callback: (List<*>) -> Unit) {
        callback(LitePal.findAll(DemandPointData::class.java).map {
            mapOf(
                "id" to it.key,
                "name" to it.name
            )
        })
    }

    override fun paperWork(callback: (List<*>) -> Unit) {
        callback(LitePal.findAll(IdCardTypeData::class.java).map {
            mapOf(
                "id" to it.key,
                "name" to it.name
            )
        })
    }

    override fun country(callback: (List<*>) -> Unit) {
        callback(LitePal.findAll(CountryData::class.java).map {
            mapOf(
                "id" to it.key,
                "name" to it.name
            )
        })
    }

    override fun job(callback: (List<*>) -> Unit) {
        callback(LitePal.findAll(JobData::class.java).map {
            mapOf(
                "id" to it.key,
                "name" to it.name
            )
        })
    }

    override fun potentialHouseModel(callback: (List<*>) -> Unit) {
        callback(LitePal.findAll(HouseModelData::class.java).map {
            mapOf(
                "id" to it.key,
                "name" to it.name
            )
        })
    }

    override fun potentialHouseState(callback: (List<*>) -> Unit) {
        callback(LitePal.findAll(HouseStateData::class.java).map {
            mapOf(
                "id" to it.key,
                "name" to it.name
            )
        })
    }

    override fun bank(callback: (List<*>) -> Unit) {
        callback(LitePal.findAll(BankData::class.java).map {
            mapOf(
                "id" to it.key,
                "name" to it.name
            )
        })
    }

    override fun cities(callback: (List<*>) -> Unit) {
        callback(LitePal.findAll<CityData>().map {
            mapOf(
                "id" to it.cityId,
                "name" to it.name
            )
        })
    }

    override fun appName(callback: (String) -> Unit) {
        callback(App.instance.getString(com.printer.R.string.app_name))
    }

    override fun baseUrl(callback: (String) -> Unit) {
        Faraday.currentActivity
        callback("https://www.company.example/api/v1/")
    }

    override fun sseUrl(callback: (String) -> Unit) {
        Faraday.currentActivity
        callback("")
    }

    override fun systemNotificationIsOpen(callback: (Boolean) -> Unit) {
        val currentActivity = Faraday.currentActivity ?: return
        // With no activity it returns without answering. Otherwise it reports the app-level
        // notification switch.
        callback((NotificationManagerCompat.from(currentActivity)).areNotificationsEnabled())
    }

    override fun notificationBindStatus(callback: (Map<String, Any>) -> Unit) {
        // 属性名即为偏好设置中的键
        val jPushInfo by PrefDelegate("")
        // Empty stored text answers an empty map. Otherwise the TypeToken keeps the generic
        // HashMap type for Gson, which turns JSON numbers in this map into Double values.
        if (jPushInfo.count() > 0) {
            val jsonTypes = object : TypeToken<HashMap<String, Any>>() {}.type
            val gson = Gson()
            val map = gson.fromJson<HashMap<String, Any>>(jPushInfo, jsonTypes)
            callback(map)
        } else {
            callback(hashMapOf<String, Any>())
        }
    }

    override fun openSystemNotification(callback: (Boolean) -> Unit) {
        val currentActivity = Faraday.currentActivity ?: return
        SettingUtil.openNoticeSetting(currentActivity)
        callback(true)
    }

    override fun reloadLocalResourceData() {
    }

    override fun printNativeLog(message: String, callback: (Boolean) -> Unit) {
        callback(true)
    }

    override fun engineObservatoryUrl(callback: (String) -> Unit) {
        callback("")
    }

    override fun userAgent(callback: (String) -> Unit) {
        // The version and build number here mirror getAppVersion and getAppBuildNumber and must
        // change together with them.
        callback("Brarato/11.1.4 (com.brarato; build:10695; Android)")
    }

    /**
     * 默认服务协议网址
     */
    override fun aboutServiceUrl(callback: (String) -> Unit) {
        callback(com.brarato.ext.aboutServiceUrl())
    }

    /**
     * 默认隐私政策网址
     */
    override fun aboutPrivateUrl(callback: (String) -> Unit) {
        callback(privacyUrl())
    }

    override fun deviceType(callback: (String) -> Unit) {
        callback(App.instance.deviceType)
    }

    override fun isGreyEnv(callback: (Boolean) -> Unit) {
        callback(false)
    }

    override fun getCompanyId(callback: (String) -> Unit) {
        callback("0")
    }

    override fun updateApplicationIconBadgeNumber(number: Int) {
    }

    override fun getAppBuildNumber(callback: (String) -> Unit) {
        callback("10695")
    }

    override fun getOperatingSystemVersion(callback: (String) -> Unit) {
        callback(Build.VERSION.RELEASE)
    }

    override fun requestContactPM(callback: (Boolean) -> Unit) {
        val context = Faraday.currentActivity ?: return
        context.requireContact {
            callback(true)
        }
    }

    override fun pickContact(callback: (HashMap<String, String>) -> Unit) {
        val context = Faraday.currentActivity ?: return
        // 使用ACTION_PICK打开通讯录
        val intent = Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
        // pushForResult starts the picker and later hands back the result code and intent. A
        // cancelled pick, or a result without data, answers an empty map.
        context.pushForResult(intent) { resultCode, result ->
            val uri = if (resultCode == android.app.Activity.RESULT_OK) result?.data else null
            if (uri != null) {
                val resultMap = HashMap<String, String>()
                try {
                    // 查询所选联系人的姓名和电话号码
                    context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            val nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                            val phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                            if (nameIndex >= 0) resultMap["name"] = cursor.getString(nameIndex)
                            if (phoneIndex >= 0) resultMap["phone"] = cursor.getString(phoneIndex)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                callback(resultMap)
            } else
                callback(hashMapOf<String, String>())
        }
    }

    override fun requestBluetoothPM(callback: (Boolean) -> Unit) {
        val currentActivity = Faraday.currentActivity ?: return
        // 保证回调只触发一次
        var answered = false
        // answered is captured by both lambdas, so whichever fires first decides and any later
        // call from requireBle is dropped.
        currentActivity.requireBle({
            if (!answered){
                answered = true
                callback(false)
            }
        }, {
            if (!answered) {
                answered = true
                callback(true)
            }
        })
    }

    override fun isOpenLocation(callback: (Boolean) -> Unit) {
        val currentActivity = Faraday.currentActivity ?: return
        var isOpen = false
        // Below API 26 no provider is checked and true is sent. From 26 up, either GPS or network
        // location being enabled counts as on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
             val locationManager = currentActivity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
             //GPS定位
             isOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
             //WI-FI或移动网络定位
             isOpen = isOpen || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            callback(isOpen)
        } else {
            callback(true)
        }

    }

    override fun requestLocationPM(callback: (Boolean) -> Unit) {
        val currentActivity = Faraday.currentActivity ?: return
        currentActivity.requireLocation {
            callback(true)
        }
    }

    override fun openLockScreen(callback: (Boolean) -> Unit) {
        val currentActivity = Faraday.currentActivity ?: return
        currentActivity.push<LockScreenActivity>("isFinish" to true)
        callback(true)
    }

    override fun markScore() {
        val currentActivity = Faraday.currentActivity ?: return
        currentActivity.market()
    }

    override fun showScore(callback: (Boolean) -> Unit) {
        callback(true)
    }

    override fun isConfiguredWxappId(callback: (Boolean) -> Unit) {
        callback(WXUtils.isAbleShare())
    }

    override fun isWeChatInstalled(callback: (Boolean) -> Unit) {
        callback(WXUtils.isWXAppInstalled())
    }

    override fun bindingWechat(callback: (String) -> Unit) {
        // The callback runs only when WxLogin delivers a code to this lambda.
        WxLogin.instance.fetchCode { code ->
            callback(code)
        }
    }
}

/**
 * 返回属性 id和name
 */
fun <T> List<T>.mapIdName(convert: (T) -> Pair<*, *>): List<Map<*, *>> =
    map {
        // Generic form of the id/name reshaping above. The pair's first element becomes id and its
        // second becomes name; for example, Pair(3, "A") becomes {id=3, name=A}.
        val kv = convert(it)
        mapOf("id" to kv.first, "name" to kv.second)
    }
