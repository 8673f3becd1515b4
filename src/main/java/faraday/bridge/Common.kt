/*
 * Routes Flutter method-channel calls to a native bridge whose implementer supplies each platform
 * feature. onMethodCall passes every incoming call to defaultHandle. defaultHandle matches the
 * method string against a fixed set of "Group#name" keys, reads arguments from the call's map,
 * invokes the matching abstract method and replies through the channel Result. Methods without a
 * callback are answered with a null success straight after they return. Methods with a callback
 * are answered only when the implementer invokes that callback. Unknown names end in a logged
 * warning and a notImplemented reply, and missing or mistyped required arguments raise
 * IllegalArgumentException before the implementer runs.
 */
package faraday.bridge

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Implementers write only the abstract members and can register this handler directly on a
 * MethodChannel. The default onMethodCall below does all decoding and replying, so overriding it
 * bypasses the whole routing table.
 */
interface Common: MethodChannel.MethodCallHandler {
    /**
     * Reached by "Account#authFailed". The reply is a null success sent right after this returns,
     * so the Flutter caller does not wait for any work it starts asynchronously.
     */
    fun authFailed()
    /**
     * The Boolean given to the callback becomes the reply to "Account#cancelAllRequests".
     */
    fun cancelAllRequests(callback: (Boolean) -> Unit)
    /**
     * Reached by "Account#refreshRequests". userMsg is a required string, so a call without it
     * throws and never gets here.
     */
    fun refreshRequests(userMsg: String, callback: (Boolean) -> Unit)
    fun logout()
    // 登出试用账号
    fun logoutDemoAccount()
    // 是否是试用账号
    fun isDemoAccount(callback: (Boolean) -> Unit)

    // 外部跳转详情页面
    fun launchWeb(url: String, callback: (Boolean) -> Unit)
    // 外部跳转
    fun openScheme(url: String, callback: (Boolean) -> Unit)
    // 检测 scheme
    fun canOpenScheme(url: String, callback: (Boolean) -> Unit)

    /**
     * Takes no channel arguments; the callback's Boolean is sent back unchanged as the reply to
     * "Misc#isAlipayInstalled".
     */
    fun isAlipayInstalled(callback: (Boolean) -> Unit)

    // 主题与用户数据
    fun getDefaultThemeData(callback: (String) -> Unit)
    fun getThemeData(callback: (String) -> Unit)
    /**
     * themeDataStr is the raw string argument of "Data#updateNativeThemeData". Nothing in this
     * interface parses it, so a malformed string reaches the implementer unchanged.
     */
    fun updateNativeThemeData(themeDataStr: String, callback: (Boolean) -> Unit)
    /**
     * jsonStr is required and passed through as text; any JSON parsing and its failures belong to
     * the implementer.
     */
    fun updateUserInfo(jsonStr: String, callback: (Boolean) -> Unit)

    // OCR
    fun takeOCR(callback: (Map<String, Any?>) -> Unit)
    /**
     * Both OCR calls take no arguments and reply with the map the implementer passes to the
     * callback. That map may hold null values.
     */
    fun takeOCRBack(callback: (Map<String, Any?>) -> Unit)

    // 信息
    fun getAppVersion(callback: (String) -> Unit)
    fun getAppBuildNumber(callback: (String) -> Unit)
    fun getOperatingSystemVersion(callback: (String) -> Unit)
    fun getBrand(callback: (String) -> Unit)
    fun getCompanyId(callback: (String) -> Unit)
    /**
     * Reached by "Data#getData". A call without a string "key" throws instead of reaching this
     * method.
     */
    fun getData(key:String, callback: (String) -> Unit)
    /**
     * value is optional. A missing, null or non-string "value" argument all arrive here as null,
     * so implementers cannot tell those cases apart.
     */
    fun setData(key: String, value: String?, callback: (Boolean) -> Unit)

    // 跳转
    fun openSystemSettings(type: String, callback: (Boolean) -> Unit)

    // 其他
    fun showLoading()
    fun hideLoading()
    /**
     * Called for "UI#updateApplicationIconBadgeNumber" only when "number" decodes as a Kotlin Int.
     * The reply is a null success, not a value from this method.
     */
    fun updateApplicationIconBadgeNumber(number: Int)
    fun openSystemNotification(callback: (Boolean) -> Unit)
    fun systemNotificationIsOpen(callback: (Boolean) -> Unit)
    /**
     * title, body, id and soundFile must all be strings or the call throws before this runs; only
     * routerInfo may be null.
     */
    fun showLocalNotification(title: String, body: String, id: String, soundFile: String, routerInfo: String?)
    fun cancelLocalNotification(id: String)

    /**
     * msg may be null when the argument is missing or not a string. For example, a Dart int 42
     * arrives here as null rather than as text.
     */
    fun toast(msg: String?)
    fun reloadCurrUser()
    /**
     * "Mine#showScore" replies with the callback's Boolean, while markScore below is answered with
     * null as soon as it returns.
     */
    fun showScore(callback: (Boolean) -> Unit)
    fun markScore()
    fun reloadLocalResourceData()
    fun printNativeLog(message: String, callback: (Boolean) -> Unit)
    fun printSource(source: String, callback: (Boolean) -> Unit)
    /**
     * Reached by "Print#printTransation". source and billList are both required strings.
     */
    fun printTransation(source: String,billList: String, callback: (Boolean) -> Unit)
    // 跳转客服
    fun openCustomerService(corpId: String, url: String, callback: (Boolean) -> Unit)
    fun bindingWechat(callback: (String) -> Unit)
    fun isWeChatInstalled(callback: (Boolean) -> Unit)
    fun isConfiguredWxappId(callback: (Boolean) -> Unit)
    /**
     * miniAppId is required. path and miniProgramType are optional and arrive as null when absent
     * or of the wrong type.
     */
    fun launchMiniProgram(miniAppId: String, path: String?, miniProgramType: Int?, callback: (Boolean) -> Unit)
    /**
     * Only mediaType and scene are required Ints. The other seven values are each nullable, so the
     * implementer decides which of them a given mediaType needs.
     */
    fun share(mediaType: Int, scene: Int, title: String?, desc: String?, mediaPath: String?, link: String?, miniAppId: String?, miniProgramType: Int?, miniPath: String?, callback: (Boolean) -> Unit)

    // 权限申请
    fun requestBluetoothPM(callback: (Boolean) -> Unit)
    fun requestSavePM(callback: (Boolean) -> Unit)
    fun isOpenLocation(callback: (Boolean) -> Unit)
    fun requestCameraPM(callback: (Boolean) -> Unit)
    fun requestContactPM(callback: (Boolean) -> Unit)
    /**
     * The HashMap handed to the callback becomes the reply to "Misc#pickContact".
     */
    fun pickContact(callback: (HashMap<String, String>) -> Unit)
    fun requestLocationPM(callback: (Boolean) -> Unit)
    /**
     * Routed under the "Demo#" prefix rather than "Misc#", so the Flutter side must use
     * "Demo#getLocalMedias".
     */
    fun getLocalMedias(callback: (List<*>) -> Unit)

    fun userAgent(callback: (String) -> Unit)
    fun fetchPermissionCodes(callback: (List<*>) -> Unit)
    fun pushNewOrganization(callback: (Boolean) -> Unit)
    fun sseUrl(callback: (String) -> Unit)
    fun yxrToken(callback: (String) -> Unit)
    fun preEmployee(callback:(List<*>) -> Unit)
    fun baseUrl(callback: (String) -> Unit)
    fun engineObservatoryUrl(callback: (String) -> Unit)
    fun tappBaseUrl(callback: (String) -> Unit)
    fun aboutServiceUrl(callback: (String) -> Unit)
    fun aboutPrivateUrl(callback: (String) -> Unit)
    fun country(callback:(List<*>) -> Unit)
    fun cities(callback:(List<*>) -> Unit)
    fun bank(callback:(List<*>) -> Unit)
    fun job(callback:(List<*>) -> Unit)
    fun deviceType(callback: (String) -> Unit)
    fun demandPoint(callback: (List<*>) -> Unit)
    fun paperWork(callback:(List<*>) -> Unit)
    fun potentialHouseState(callback:(List<*>) -> Unit)
    fun potentialHouseModel(callback:(List<*>) -> Unit)
    fun potentialFlatmateTypes(callback:(List<*>) -> Unit)
    /**
     * Unlike the OCR maps, this callback's map type does not allow null values.
     */
    fun notificationBindStatus(callback: (Map<String,Any>) -> Unit)
    fun isAppReviewAccount(callback: (Boolean) -> Unit)
    fun bundleIdentifier(callback: (String) -> Unit)
    fun bundleUpdateLink(callback: (String) -> Unit)
    fun appName(callback: (String) -> Unit)
    fun isGreyEnv(callback: (Boolean) -> Unit)
    fun demandHouseType(callback: (List<*>) -> Unit)
    // 支付相关
    fun alipayWeb(payUrl: String, callback: (Boolean) -> Unit)


    // 拨打电话
    fun makeCall(phoneNum: String, callback: (Boolean) -> Unit)

    // open android lockscreen
    fun openLockScreen(callback: (Boolean) -> Unit)
    /** 默认处理 method call 的回调
     *
     * 参数缺失或类型不符时抛出 IllegalArgumentException。
     *
     * @return true 条件: 处理调用
     */
    fun defaultHandle(call: MethodCall, result: MethodChannel.Result): Boolean {
        // A call whose arguments are null or not a map gets an empty map, so every required lookup
        // below throws and every optional one yields null. The cast checks only that the value is
        // a Map, not its key or value types, which is why each lookup re-checks its own type with
        // as?.
        val arguments = call.arguments as? Map<String, Any?> ?: emptyMap<String, Any?>()

        // Each branch compares the full "Group#name" string, runs at most one handler and returns
        // true. All names are distinct, so the order of checks only changes how many comparisons
        // run before a match.
        if (call.method == "Account#authFailed") {
            authFailed()
            result.success(null)
            return true
        }

        if (call.method == "Account#cancelAllRequests") {
            // For callback handlers, result.success runs only when the implementer invokes the
            // callback. A callback that is never invoked leaves the Dart side's invokeMethod
            // future pending.
            cancelAllRequests { result.success(it) }
            return true
        }

        if (call.method == "Account#isAppReviewAccount") {
            isAppReviewAccount { result.success(it) }
            return true
        }

        if (call.method == "Account#isDemoAccount") {
            isDemoAccount { result.success(it) }
            return true
        }

        if (call.method == "Account#logout") {
            logout()
            result.success(null)
            return true
        }

        if (call.method == "Account#logoutDemoAccount") {
            logoutDemoAccount()
            result.success(null)
            return true
        }

        if (call.method == "Account#pushNewOrganization") {
            pushNewOrganization { result.success(it) }
            return true
        }

        if (call.method == "Account#refreshRequests") {
            // as? turns a missing key, a null value or a non-string value into null, and the elvis
            // then throws. refreshRequests therefore never sees an absent userMsg.
            val userMsg = arguments["userMsg"] as? String ?: throw IllegalArgumentException("Invalid argument: userMsg")
            refreshRequests(userMsg) { result.success(it) }
            return true
        }

        if (call.method == "Account#yxrToken") {
            yxrToken { result.success(it) }
            return true
        }

        if (call.method == "Data#aboutPrivateUrl") {
            aboutPrivateUrl { result.success(it) }
            return true
        }

        if (call.method == "Data#aboutServiceUrl") {
            aboutServiceUrl { result.success(it) }
            return true
        }

        if (call.method == "Data#appName") {
            appName { result.success(it) }
            return true
        }

        if (call.method == "Data#bank") {
            bank { result.success(it) }
            return true
        }

        if (call.method == "Data#baseUrl") {
            baseUrl { result.success(it) }
            return true
        }

        if (call.method == "Data#cities") {
            cities { result.success(it) }
            return true
        }

        if (call.method == "Data#country") {
            country { result.success(it) }
            return true
        }

        if (call.method == "Data#demandHouseType") {
            demandHouseType { result.success(it) }
            return true
        }

        if (call.method == "Data#demandPoint") {
            demandPoint { result.success(it) }
            return true
        }

        if (call.method == "Data#deviceType") {
            deviceType { result.success(it) }
            return true
        }

        if (call.method == "Data#engineObservatoryUrl") {
            engineObservatoryUrl { result.success(it) }
            return true
        }

        if (call.method == "Data#getAppBuildNumber") {
            getAppBuildNumber { result.success(it) }
            return true
        }

        if (call.method == "Data#getAppVersion") {
            getAppVersion { result.success(it) }
            return true
        }

        if (call.method == "Data#getBrand") {
            getBrand { result.success(it) }
            return true
        }

        if (call.method == "Data#getCompanyId") {
            getCompanyId { result.success(it) }
            return true
        }

        if (call.method == "Data#getData") {
            // The key is required here and in "Data#setData" alike, using the same as?-then-throw
            // pattern.
            val key = arguments["key"] as? String ?: throw IllegalArgumentException("Invalid argument: key")
            getData(key) { result.success(it) }
            return true
        }

        if (call.method == "Data#getDefaultThemeData") {
            getDefaultThemeData { result.success(it) }
            return true
        }

        if (call.method == "Data#getOperatingSystemVersion") {
            getOperatingSystemVersion { result.success(it) }
            return true
        }

        if (call.method == "Data#getThemeData") {
            getThemeData { result.success(it) }
            return true
        }

        if (call.method == "Data#isGreyEnv") {
            isGreyEnv { result.success(it) }
            return true
        }

        if (call.method == "Data#job") {
            job { result.success(it) }
            return true
        }

        if (call.method == "Data#notificationBindStatus") {
            notificationBindStatus { result.success(it) }
            return true
        }

        // The channel name uses the Data# prefix for this call, so callers must send exactly
        // "Data#openSystemNotification".
        if (call.method == "Data#openSystemNotification") {
            openSystemNotification { result.success(it) }
            return true
        }

        if (call.method == "Data#paperWork") {
            paperWork { result.success(it) }
            return true
        }

        if (call.method == "Data#potentialFlatmateTypes") {
            potentialFlatmateTypes { result.success(it) }
            return true
        }

        if (call.method == "Data#potentialHouseModel") {
            potentialHouseModel { result.success(it) }
            return true
        }

        if (call.method == "Data#potentialHouseState") {
            potentialHouseState { result.success(it) }
            return true
        }

        if (call.method == "Data#preEmployee") {
            preEmployee { result.success(it) }
            return true
        }

        if (call.method == "Data#setData") {
            val key = arguments["key"] as? String ?: throw IllegalArgumentException("Invalid argument: key")
            // Only key is enforced. value goes through as? String alone, so setData receives null
            // for an explicit null, a missing key or a non-string value alike.
            setData(key, arguments["value"] as? String) { result.success(it) }
            return true
        }

        if (call.method == "Data#sseUrl") {
            sseUrl { result.success(it) }
            return true
        }

        if (call.method == "Data#systemNotificationIsOpen") {
            systemNotificationIsOpen { result.success(it) }
            return true
        }

        if (call.method == "Data#updateNativeThemeData") {
            // A non-string themeDataStr, such as a map sent from Dart, throws here rather than
            // being converted to text.
            val themeDataStr = arguments["themeDataStr"] as? String ?: throw IllegalArgumentException("Invalid argument: themeDataStr")
            updateNativeThemeData(themeDataStr) { result.success(it) }
            return true
        }

        if (call.method == "Data#updateUserInfo") {
            val jsonStr = arguments["jsonStr"] as? String ?: throw IllegalArgumentException("Invalid argument: jsonStr")
            updateUserInfo(jsonStr) { result.success(it) }
            return true
        }

        if (call.method == "Data#userAgent") {
            userAgent { result.success(it) }
            return true
        }

        if (call.method == "Demo#getLocalMedias") {
            getLocalMedias { result.success(it) }
            return true
        }

        if (call.method == "Demo#printNativeLog") {
            // The same required-string rule applies to the log message, so an empty Dart string
            // passes but a null does not.
            val message = arguments["message"] as? String ?: throw IllegalArgumentException("Invalid argument: message")
            printNativeLog(message) { result.success(it) }
            return true
        }

        if (call.method == "HelpPay#tappBaseUrl") {
            tappBaseUrl { result.success(it) }
            return true
        }

        // markScore takes no callback, so the caller gets null as soon as it returns.
        if (call.method == "Mine#markScore") {
            markScore()
            result.success(null)
            return true
        }

        if (call.method == "Mine#reloadLocalResourceData") {
            reloadLocalResourceData()
            result.success(null)
            return true
        }

        if (call.method == "Mine#showScore") {
            showScore { result.success(it) }
            return true
        }

        if (call.method == "Misc#alipayWeb") {
            // payUrl must be a string. Its contents are not inspected here before alipayWeb
            // receives it.
            val payUrl = arguments["payUrl"] as? String ?: throw IllegalArgumentException("Invalid argument: payUrl")
            alipayWeb(payUrl) { result.success(it) }
            return true
        }

        if (call.method == "Misc#canOpenScheme") {
            val url = arguments["url"] as? String ?: throw IllegalArgumentException("Invalid argument: url")
            canOpenScheme(url) { result.success(it) }
            return true
        }

        if (call.method == "Misc#isAlipayInstalled") {
            isAlipayInstalled { result.success(it) }
            return true
        }

        if (call.method == "Misc#isOpenLocation") {
            isOpenLocation { result.success(it) }
            return true
        }

        if (call.method == "Misc#launchWeb") {
            val url = arguments["url"] as? String ?: throw IllegalArgumentException("Invalid argument: url")
            launchWeb(url) { result.success(it) }
            return true
        }

        // phoneNum is checked only for type, so any string, including an empty one, reaches
        // makeCall.
        if (call.method == "Misc#makeCall") {
            val phoneNum = arguments["phoneNum"] as? String ?: throw IllegalArgumentException("Invalid argument: phoneNum")
            makeCall(phoneNum) { result.success(it) }
            return true
        }

        if (call.method == "Misc#openLockScreen") {
            openLockScreen { result.success(it) }
            return true
        }

        if (call.method == "Misc#openScheme") {
            val url = arguments["url"] as? String ?: throw IllegalArgumentException("Invalid argument: url")
            openScheme(url) { result.success(it) }
            return true
        }

        if (call.method == "Misc#openSystemSettings") {
            val type = arguments["type"] as? String ?: throw IllegalArgumentException("Invalid argument: type")
            openSystemSettings(type) { result.success(it) }
            return true
        }

        if (call.method == "Misc#requestBluetoothPM") {
            requestBluetoothPM { result.success(it) }
            return true
        }

        if (call.method == "Misc#requestCameraPM") {
            requestCameraPM { result.success(it) }
            return true
        }

        if (call.method == "Misc#requestContactPM") {
            requestContactPM { result.success(it) }
            return true
        }

        // pickContact takes no channel arguments and is routed under "Misc#", beside the
        // permission requests.
        if (call.method == "Misc#pickContact") {
            pickContact { result.success(it) }
            return true
        }

        if (call.method == "Misc#requestLocationPM") {
            requestLocationPM { result.success(it) }
            return true
        }

        if (call.method == "Misc#requestSavePM") {
            requestSavePM { result.success(it) }
            return true
        }

        if (call.method == "Misc#takeOCR") {
            takeOCR { result.success(it) }
            return true
        }

        if (call.method == "Misc#takeOCRBack") {
            takeOCRBack { result.success(it) }
            return true
        }

        if (call.method == "PackageInfo#bundleIdentifier") {
            bundleIdentifier { result.success(it) }
            return true
        }

        if (call.method == "PackageInfo#bundleUpdateLink") {
            bundleUpdateLink { result.success(it) }
            return true
        }

        if (call.method == "PermissionFeature#fetchPermissionCodes") {
            fetchPermissionCodes { result.success(it) }
            return true
        }

        if (call.method == "Print#printSource") {
            val source = arguments["source"] as? String ?: throw IllegalArgumentException("Invalid argument: source")
            printSource(source) { result.success(it) }
            return true
        }

        // source is checked before billList, so when both are missing the exception names source.
        if (call.method == "Print#printTransation") {
            val source = arguments["source"] as? String ?: throw IllegalArgumentException("Invalid argument: source")
            val billList = arguments["billList"] as? String ?: throw IllegalArgumentException("Invalid argument: billList")
            printTransation(source, billList) { result.success(it) }
            return true
        }

        if (call.method == "Register#reloadCurrUser") {
            reloadCurrUser()
            result.success(null)
            return true
        }

        if (call.method == "UI#cancelLocalNotification") {
            val id = arguments["id"] as? String ?: throw IllegalArgumentException("Invalid argument: id")
            cancelLocalNotification(id)
            result.success(null)
            return true
        }

        if (call.method == "UI#hideLoading") {
            hideLoading()
            result.success(null)
            return true
        }

        if (call.method == "UI#showLoading") {
            showLoading()
            result.success(null)
            return true
        }

        if (call.method == "UI#showLocalNotification") {
            val title = arguments["title"] as? String ?: throw IllegalArgumentException("Invalid argument: title")
            val body = arguments["body"] as? String ?: throw IllegalArgumentException("Invalid argument: body")
            val id = arguments["id"] as? String ?: throw IllegalArgumentException("Invalid argument: id")
            val soundFile = arguments["soundFile"] as? String ?: throw IllegalArgumentException("Invalid argument: soundFile")
            // routerInfo is the only optional argument here; the four lookups above it throw when
            // absent.
            val routerInfo = arguments["routerInfo"] as? String
            showLocalNotification(title, body, id, soundFile, routerInfo)
            result.success(null)
            return true
        }

        if (call.method == "UI#toast") {
            // Unlike the other UI text calls, the toast message is not required, and a missing msg
            // still produces a null success reply.
            toast(arguments["msg"] as? String)
            result.success(null)
            return true
        }

        if (call.method == "UI#updateApplicationIconBadgeNumber") {
            // The standard channel codec sends a Dart int as Integer when it fits in 32 bits and
            // as Long otherwise. So 7 passes this cast, while 3000000000 arrives as Long, fails
            // as? Int and throws.
            val number = arguments["number"] as? Int ?: throw IllegalArgumentException("Invalid argument: number")
            updateApplicationIconBadgeNumber(number)
            result.success(null)
            return true
        }

        if (call.method == "WeChat#bindingWechat") {
            bindingWechat { result.success(it) }
            return true
        }

        if (call.method == "WeChat#isConfiguredWxappId") {
            isConfiguredWxappId { result.success(it) }
            return true
        }

        if (call.method == "WeChat#isWeChatInstalled") {
            isWeChatInstalled { result.success(it) }
            return true
        }

        if (call.method == "WeChat#launchMiniProgram") {
            val miniAppId = arguments["miniAppId"] as? String ?: throw IllegalArgumentException("Invalid argument: miniAppId")
            val path = arguments["path"] as? String
            // Optional Int: a value outside the 32-bit range arrives as Long and silently becomes
            // null here instead of throwing.
            val miniProgramType = arguments["miniProgramType"] as? Int
            launchMiniProgram(miniAppId, path, miniProgramType) { result.success(it) }
            return true
        }

        if (call.method == "WeChat#openCustomerService") {
            val corpId = arguments["corpId"] as? String ?: throw IllegalArgumentException("Invalid argument: corpId")
            // corpId is read before url, so a call missing both reports corpId.
            val url = arguments["url"] as? String ?: throw IllegalArgumentException("Invalid argument: url")
            openCustomerService(corpId, url) { result.success(it) }
            return true
        }

        if (call.method == "WeChat#share") {
            // Only mediaType and scene throw when missing. The same 32-bit limit applies to both,
            // as it does to miniProgramType below, which turns to null instead.
            val mediaType = arguments["mediaType"] as? Int ?: throw IllegalArgumentException("Invalid argument: mediaType")
            val scene = arguments["scene"] as? Int ?: throw IllegalArgumentException("Invalid argument: scene")
            val title = arguments["title"] as? String
            val desc = arguments["desc"] as? String
            val mediaPath = arguments["mediaPath"] as? String
            val link = arguments["link"] as? String
            val miniAppId = arguments["miniAppId"] as? String
            val miniProgramType = arguments["miniProgramType"] as? Int
            val miniPath = arguments["miniPath"] as? String
            share(mediaType, scene, title, desc, mediaPath, link, miniAppId, miniProgramType, miniPath) { result.success(it) }
            return true
        }

        // No key matched, and no reply has been sent on this path, so onMethodCall must answer the
        // Result.
        return false
    }

    /**
     * Called by the Flutter channel for each incoming call. An IllegalArgumentException from
     * defaultHandle propagates out of this method without this code sending any reply.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val handled = defaultHandle(call, result)

        if (!handled) {
            // print writes to standard output without a trailing newline, so consecutive warnings
            // run together on one line.
            print("Faraday->Warning ${call.method} not handle. argument: ${call.arguments}")
            // notImplemented makes the Dart invokeMethod call fail with MissingPluginException.
            result.notImplemented()
        }
    }
}
