/*
 * Keeps per-login reference data (permission codes, preferences, employees, department trees,
 * post-employee groups and setting items) available to the rest of the app. Each dataset has a
 * nullable in-memory field. Its getter fills that field on first use from a private
 * SharedPreferences file whose name is also the key, and parses it with Gson. refreshRequests
 * starts one IO coroutine per dataset, and each one replaces its field with the server response
 * and stores it as JSON. logout deletes those files and nulls every field, and the remaining
 * helpers derive filtered contract, bill, account and cycle lists from the cached preferences.
 */
package com.brarato.common

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.brarato.App
import com.brarato.base.cache.Configs
import com.brarato.base.cache.ThemeCache
import com.brarato.base.cache.UserCache
import com.brarato.base.utils.clearPref
import com.brarato.base.widget.dialog.Loading
import com.brarato.ext.GsonType
import com.brarato.ext.toJsonString
import com.brarato.modules.house.service.api.HouseService
import com.brarato.modules.usercenter.service.UserService
import com.brarato.modules.wallet.service.api.WalletService
import com.brarato.net.Net
import com.brarato.net.NetErrorHandler
import com.brarato.push.ZenroDor
import com.brarato.service.api.GoodsDeliveryService
import com.brarato.service.api.SettingsService
import com.brarato.service.entity.litepal.CityData
import com.brarato.service.entity.litepal.ConfigData
import com.brarato.service.entity.litepal.Feature
import com.brarato.service.entity.litepal.IdentifiableModel
import com.brarato.service.entity.response.CycleModel
import com.brarato.service.entity.response.DepartLevel
import com.brarato.service.entity.response.Employee
import com.brarato.service.entity.response.PermissionResponse
import com.brarato.service.entity.response.PostEmployeeResponse
import com.brarato.service.entity.response.PreferencesResponse
import com.brarato.service.entity.response.SettingItem
import com.brarato.utils.BaiduMapLocationApi

import faraday.utils.NotificationKey
import faraday.utils.notifyFlutter

import java.lang.reflect.Type

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.litepal.LitePal

object UserManager {
    /**
     * Lets Java callers write UserManager.getInstance() and receive this one process-wide object,
     * so every caller shares the fields below.
     */
    @JvmStatic
    fun getInstance() = this

    /**
     * Each constant is both a SharedPreferences file name and the single key inside that file, as
     * getPrefs, read and writeFile use it; deleteFiles clears each of the nine.
     */
    private const val SP_PERMISSION = "sp_permissionCodes"
    private const val SP_PREFERENCE = "sp_preference"
    private const val SP_EMPLOYEES = "sp_employees"
    private const val SP_SETTING_ITEM = "sp_settingItem"
    private const val SP_DEPART_LEVEL = "sp_departLevel"
    private const val SP_POST_EMPLOYEE = "sp_post_employee"
    private const val SP_DEPART_NO_LIMIT = "sp_depart_no_limit"
    private const val SP_DEPART_NO_EMPLOYEE = "sp_depart_no_employee"
    private const val SP_DEPART_EMPLOYEE_All = "sp_depart_employee_all"


    //单个本地文件读取数据
    private fun getPrefs(fileName: String): SharedPreferences {
        // Uses the application context, so reads and writes need no activity, and the same name
        // opens the same file on every call.
        return App.instance.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    }

    private inline fun <reified T : Any> read(key: String): T? {
        // An absent key yields the empty string, which Gson parses to null, so read returns null
        // instead of throwing when nothing has been stored yet.
        val json = getPrefs(key).getString(key, "")
        return Gson().fromJson(json!!, T::class.java)
    }

    private inline fun <reified T : Any> readList(key: String): List<T> {
        val json = getPrefs(key).getString(key, "")!!
        val gson = Gson()
        // The reified T builds the runtime ArrayList<T> type for Gson; with Any there would be no
        // element type to map to, so this throws IllegalArgumentException at once.
        require(T::class.java != Any::class.java) { "Generic Type should not be Any!" }
        // Empty storage gives an empty list; otherwise each stored JSON object becomes a T, e.g. a
        // stored array of two employee objects gives two Employee instances.
        val list: ArrayList<T> = if (json.isEmpty()) {
            ArrayList()
        } else {
            gson.fromJson(json, GsonType(ArrayList::class.java, arrayOf<Type>(T::class.java)))
        }
        return list
    }

    private inline fun <reified T : Any> readTwoList(key: String): List<List<T>> {
        val json = getPrefs(key).getString(key, "")!!
        // Nests two GsonType wrappers to describe ArrayList<ArrayList<T>>, so the inner elements
        // decode as T instead of as generic maps.
        val itemType = GsonType(ArrayList::class.java, arrayOf<Type>(T::class.java))
        return Gson().fromJson(json, GsonType(ArrayList::class.java, arrayOf<Type>(itemType)))
    }


    //单个本地文件写入数据
    internal fun writeFile(content: Any?, fileName: String) {
        // Null content writes nothing, so a null response keeps the previously stored JSON on
        // disk.
        content ?: return
        getPrefs(fileName).edit().putString(fileName, content.toJsonString()).apply()
    }

    /**
     * Clears only the stored files; the in-memory fields keep their values, which is why logout
     * also sets each of them to null.
     */
    internal fun deleteFiles() {
        clearPref(SP_PERMISSION)
        clearPref(SP_PREFERENCE)
        clearPref(SP_EMPLOYEES)
        clearPref(SP_SETTING_ITEM)
        clearPref(SP_DEPART_LEVEL)
        clearPref(SP_POST_EMPLOYEE)
        clearPref(SP_DEPART_NO_LIMIT)
        clearPref(SP_DEPART_NO_EMPLOYEE)
        clearPref(SP_DEPART_EMPLOYEE_All)
    }

    /**
     * Null means not loaded yet. readPermissionCodes fills it from storage, refreshPermissionCode
     * overwrites it and logout resets it.
     */
    private var permissionCodes: PermissionResponse? = null

    private fun readPermissionCodes(): PermissionResponse? {
        // When storage is also empty the field stays null, so every later call reads the file
        // again.
        if (permissionCodes == null) {
            // json string to object
            permissionCodes = read<PermissionResponse>(SP_PERMISSION)
        }
        return permissionCodes
    }

    // 是否具有某权限
    fun hasPermission(permission: String): Boolean {
        val permissions = readPermissionCodes()?.codeList
        // A code list containing SUPER grants every permission. For example, ["SUPER"] gives true
        // for any name, while missing permission data gives false.
        return permissions?.contains("SUPER") == true || permissions?.contains(permission) == true
    }

    fun discountPermission(): Int {
        // Returns 0 when no permission data is cached or stored.
        return readPermissionCodes()?.discountType ?: 0
    }

    val isSuperPermission: Boolean
        get() = readPermissionCodes()?.codeList?.contains("SUPER") == true


    fun getPermissionCodes(): List<String> {
        return readPermissionCodes()?.codeList ?: listOf()
    }

    private var preferenceCache: PreferencesResponse? = null

    fun getPreference(): PreferencesResponse {
        if (preferenceCache == null) {
            preferenceCache = read<PreferencesResponse>(SP_PREFERENCE)
        }
        // Unlike the list getters, this has no empty fallback: with nothing cached or stored it
        // throws IllegalArgumentException, and every helper below that reads preferences throws
        // the same way.
        return preferenceCache
            ?: throw IllegalArgumentException("获取配置信息失败，请重新登录！")
    }

    val preference: PreferencesResponse
        /**
         * JvmName gives the Java getter the name preference(), because a default getPreference()
         * would clash with the function above; employees uses the same approach.
         */
        @JvmName("preference") get() = getPreference()


    // 合同是否开启固定管家
    fun isOpenContractFixed(isOwner: Boolean): Boolean {
        // True only on the non-owner side, when fmSpanFixed equals 1 and the user is not super
        // master; with isOwner true the result is always false.
        return !isOwner && getPreference().contractCheck.fmSpanFixed == 1 && !UserCache.isSuperMaster()
    }


    private var employeesCache: List<Employee>? = null

    fun getEmployees(): List<Employee> {
        if (employeesCache == null) {
            // readList returns an empty list for empty storage, so after the first call this field
            // is non-null and the file is not read again until logout or refreshEmployee sets it
            // back to null.
            employeesCache = readList(SP_EMPLOYEES)
        }
        return employeesCache ?: listOf()
    }

    val employees: List<Employee>
        @JvmName("employees") get() = getEmployees()

    private var departLevel: List<List<DepartLevel>>? = null

    fun getDepartLevel(): List<List<DepartLevel>> {
        if (departLevel == null) {
            // Each department getter caches one tree per request variant, and the variants differ
            // only in the query flags sent by the matching refresh method.
            departLevel = readTwoList(SP_DEPART_LEVEL)
        }

        return departLevel ?: listOf()
    }

    private var departNoLimit: List<List<DepartLevel>>? = null

    fun getDepartLevelWithNoLimit(): List<List<DepartLevel>> {
        if (departNoLimit == null) {
            departNoLimit = readTwoList(SP_DEPART_NO_LIMIT)
        }

        return departNoLimit ?: listOf()
    }

    private var departEmployeesAll: List<List<DepartLevel>>? = null

    fun getDepartEmployeesAll(): List<List<DepartLevel>> {
        if (departEmployeesAll == null) {
            departEmployeesAll = readTwoList(SP_DEPART_EMPLOYEE_All)
        }

        return departEmployeesAll ?: listOf()
    }

    private var departNoEmployees: List<List<DepartLevel>>? = null

    fun getDepartNoEmployees(): List<List<DepartLevel>> {
        if (departNoEmployees == null) {
            departNoEmployees = readTwoList(SP_DEPART_NO_EMPLOYEE)
        }

        return departNoEmployees ?: listOf()
    }

    private var postEmployees: List<List<PostEmployeeResponse>>? = null

    fun getPostEmployees(): List<List<PostEmployeeResponse>> {
        if (postEmployees == null) {
            postEmployees = readTwoList(SP_POST_EMPLOYEE)
        }

        return postEmployees ?: listOf()
    }

    private var settingItems: List<SettingItem>? = null

    fun getSettingItems(): List<SettingItem> {
        if (settingItems == null) {
            settingItems = readList(SP_SETTING_ITEM)
        }
        return settingItems ?: listOf()
    }

    fun getDefaultEmployee(): Employee? {
        val list = getEmployees()
        return list.firstOrNull {
            // Picks the entry for the logged-in employee, falls back to the first entry, and
            // returns null only when the list is empty.
            it.employeeId == UserCache.employeeId
        } ?: list.firstOrNull()
    }


    /**
     * 刷新基础数据
     * @param refreshZenroDor 是否注册推送
     */
    fun refreshRequests(refreshZenroDor: Boolean = true) {
        // Each refresh below launches its own coroutine and returns at once, so the requests run
        // concurrently and finish in no fixed order. Until a request completes, its getter keeps
        // returning the older copy.
        if (refreshZenroDor) {
            ZenroDor.register(App.instance)
        }
        refreshPermissionCode()
        refreshEmployee()
        refreshDepartLevel()
        refreshSettingItem()
        refreshPostEmployee()
        refreshDepartWithNoLimit()
        refreshDepartNoEmployees()
        refreshPreferences()
        Settings().refresh()

        BaiduMapLocationApi.startLocation()
    }

    /**
     * Each call builds a new scope on Dispatchers.IO with NetErrorHandler in its context. A
     * request that throws ends the block before the assignment, so that field and its file keep
     * their previous values.
     */
    private fun load(block: suspend CoroutineScope.() -> Unit) {
        CoroutineScope(Dispatchers.IO + NetErrorHandler).launch(
            context = Dispatchers.IO + NetErrorHandler,
            start = CoroutineStart.DEFAULT,
            block = block
        )
    }

    private fun refreshPreferences() {
        load {
            val api = Net.jsonRetrofit.create(SettingsService::class.java)
            // The field is set before the write, so in-memory readers see the new value while the
            // disk write is still pending.
            preferenceCache = api.preferences()
            writeFile(preferenceCache, SP_PREFERENCE)
        }
    }

    private fun refreshDepartLevel() {
        load {
            // Sends all three flags set to 1; refreshDepartWithNoLimit sends the same request
            // without selfLimit, and that is the only difference between the two cached trees.
            val params = hashMapOf(
                "showEmployee" to 1,
                "leafEmployee" to 1,
                "selfLimit" to 1
            )
            val api = Net.jsonRetrofit.create(WalletService::class.java)
            departLevel = api.getDepartLevel(params)
            writeFile(departLevel, SP_DEPART_LEVEL)
        }
    }

    private fun refreshDepartWithNoLimit() {
        load {
            val params = hashMapOf(
                "showEmployee" to 1,
                "leafEmployee" to 1
            )
            val api = Net.jsonRetrofit.create(WalletService::class.java)
            departNoLimit = api.getDepartLevel(params)
            writeFile(departNoLimit, SP_DEPART_NO_LIMIT)
        }
    }

    private fun refreshDepartNoEmployees() {
        load {
            val params = hashMapOf(
                "showEmployee" to 0,
                "leafEmployee" to 0,
                "selfLimit" to 0,
                "dataType" to 20,
                "forNewRoom" to 1
            )
            val api = Net.jsonRetrofit.create(WalletService::class.java)
            departNoEmployees = api.getDepartLevel(params)
            writeFile(departNoEmployees, SP_DEPART_NO_EMPLOYEE)

            // The all-employees request is chained here and not in refreshRequests, so in a full
            // refresh it starts only after the no-employee tree has been stored.
            refreshAllDepart()
        }
    }

    /**
     * Reloads only the tree that includes employees. Its flags match refreshDepartNoEmployees
     * except that showEmployee is 1.
     */
    internal fun refreshAllDepart() {
        load {
            val params = hashMapOf(
                "showEmployee" to 1,
                "leafEmployee" to 0,
                "selfLimit" to 0,
                "dataType" to 20,
                "forNewRoom" to 1
            )
            val api = Net.jsonRetrofit.create(WalletService::class.java)
            departEmployeesAll = api.getDepartLevel(params)
            writeFile(departEmployeesAll, SP_DEPART_EMPLOYEE_All)
        }
    }

    private fun refreshPermissionCode() {
        load {
            val api = Net.jsonRetrofit.create(UserService::class.java)
            permissionCodes = api.permissionCode()
            writeFile(permissionCodes, SP_PERMISSION)
            // Switches to the main thread for the PermissionRefresh notification, and sends it
            // only after the new codes are in memory, so a listener that calls hasPermission sees
            // the new list.
            withContext(Dispatchers.Main) {
                notifyFlutter(NotificationKey.PermissionRefresh)
            }
        }
    }

    private fun refreshEmployee() {
        load {
            val api = Net.jsonRetrofit.create(UserService::class.java)
            // Only the data part is kept. If it is null, writeFile stores nothing but the field
            // becomes null, so the next getEmployees reads the older stored list again.
            employeesCache = api.getEmployee("1").data
            writeFile(employeesCache, SP_EMPLOYEES)
        }
    }

    private fun refreshSettingItem() {
        load {
            val api = Net.jsonRetrofit.create(GoodsDeliveryService::class.java)
            settingItems = api.settingItems().settingitem
            writeFile(settingItems, SP_SETTING_ITEM)
        }
    }

    private fun refreshPostEmployee() {
        load {
            val api = Net.jsonRetrofit.create(HouseService::class.java)
            postEmployees = api.getPostEmployees()
            writeFile(postEmployees, SP_POST_EMPLOYEE)
        }
    }

    fun logout(activity: Activity, callback: () -> Unit) {
        // The dialog is dismissed in invokeOnCompletion, so it closes whether the block finishes
        // or throws.
        val loading = Loading.show(activity)

        // If api.logout throws, the block stops there: caches and files stay and callback is not
        // called. On success every field is nulled after its file is cleared, so list getters then
        // return empty lists and getPreference throws until the next refresh.
        MainScope().launch(context = NetErrorHandler, block = {
            val api = Net.jsonRetrofit.create(UserService::class.java)
            api.logout()

            Configs.isOauthLogin = false
            ThemeCache.clear()
            UserCache.clear()

            deleteFiles()
            permissionCodes = null
            preferenceCache = null
            employeesCache = null
            departLevel = null
            departNoLimit = null
            departEmployeesAll = null
            departNoEmployees = null
            postEmployees = null
            settingItems = null

            callback()

        }).invokeOnCompletion {
            loading.dismiss()
        }
    }

    /**
     * isOwner selects flContract, otherwise fmContract. Both come from getPreference, which throws
     * when no preferences exist.
     */
    private fun getContract(isOwner: Boolean): PreferencesResponse.ContractBean {
        val preference = getPreference()
        return if (isOwner) {
            preference.flContract
        } else {
            preference.fmContract
        }
    }

    /**
     * 获取到签约中的押金费用项
     */
    fun depositList(isOwner: Boolean): List<IdentifiableModel> {
        // Only items flagged isShow are offered, and a missing list gives an empty list.
        return getContract(isOwner).depositList?.filter { it.isShow } ?: listOf()
    }

    fun addFeeList(isOwner: Boolean): List<IdentifiableModel> {
        return getContract(isOwner).addFeeList?.filter { it.isShow } ?: listOf()
    }

    /**
     * 获取缴费周期列表
     */
    fun feeOnCycleList(isOwner: Boolean): List<IdentifiableModel> {
        // Both lazy lists hold the same eight cycles but are separate instances, each built once
        // on first access, so either side can be changed alone.
        return if (isOwner) {
            feeOnFlCycleList
        } else {
            feeOnFmCycleList
        }
    }

    fun getBillCostList(): List<IdentifiableModel> {
        // Keeps items with type 0, level 2 and status 1, the same three conditions billList
        // applies.
        return getPreference().billList?.filter { it.type == 0 && it.level == 2 && it.status == 1 } ?: listOf()
    }

    private val feeOnFlCycleList: List<IdentifiableModel> by lazy {
        listOf(
            CycleModel(1, "付1"),
            CycleModel(2, "付2"),
            CycleModel(3, "付3"),
            CycleModel(4, "付4"),
            CycleModel(6, "付6"),
            CycleModel(12, "付12"),
            CycleModel(13, "随租金付"),
            CycleModel(14, "一次付清")
        )
    }
    private val feeOnFmCycleList: List<IdentifiableModel> by lazy {
        listOf(
            CycleModel(1, "付1"),
            CycleModel(2, "付2"),
            CycleModel(3, "付3"),
            CycleModel(4, "付4"),
            CycleModel(6, "付6"),
            CycleModel(12, "付12"),
            CycleModel(13, "随租金付"),
            CycleModel(14, "一次付清")
        )
    }


    /**
     * 获取到签约中租期列表
     */
    fun cycleList(isOwner: Boolean): List<IdentifiableModel> {
        return getContract(isOwner).cycleList?.filter { it.isShow } ?: listOf()
    }

    fun getDefaultFlCycle(): IdentifiableModel? {
        // Searches the unfiltered owner cycle list for the first isHobby item without checking
        // isShow, and returns null if none is flagged.
        return getContract(true).cycleList?.firstOrNull { it.isHobby }
    }

    /**
     * 获取到签约中签约的提前签约类型列表
     */
    fun advanceList(isOwner: Boolean): List<IdentifiableModel> {
        return getContract(isOwner).advanceList.filter { it.isShow }
    }

    fun getDefaultFlAdvance(): PreferencesResponse.AdvanceListBean? {
        return getContract(true).advanceList.firstOrNull { it.isHobby }
    }

    fun receTypeList(isOwner: Boolean): List<IdentifiableModel> {
        val receType = getPreference().receType
        val list = if (isOwner) receType?.flReceTypeList else receType?.fmReceTypeList
        return list?.filter { it.isShow } ?: listOf()
    }

    fun getDefaultRaceType(isOwner: Boolean): IdentifiableModel? {
        val receType = getPreference().receType
        val flReceTypeList = if (isOwner) receType?.flReceTypeList else receType?.fmReceTypeList
        // Uses the same source list as receTypeList but without the isShow filter, and returns
        // null when the list is missing or has no isHobby item.
        return flReceTypeList?.firstOrNull { it.isHobby }
    }

    /**
     * 获取账单费用项列表
     */
    fun billList(): List<IdentifiableModel> {
        return getPreference().billList?.filter { it.status == 1 && it.type == 0 && it.level == 2 } ?: listOf()
    }

    /**
     * 账单费用项列表中，筛选掉押金旗下的费用项
     */
    fun billListFilterDeposit(): List<IdentifiableModel> {
        // When an item with this exact name exists, every item whose pid equals its id is dropped,
        // e.g. id 5 removes items with pid 5. When none exists, depositId becomes 0 but is never
        // compared, because the depositItem == null test short-circuits.
        val depositItem = getPreference().billList?.firstOrNull { it.name == "押金" }
        val depositId = depositItem?.id ?: 0
        return getPreference().billList?.filter {
            it.status == 1 && it.type == 0 && it.level == 2 && (depositItem == null || it.pid != depositId)
        } ?: listOf()
    }

    /**
     * 获取账户列表
     */
    fun accounts(): List<Feature> {
        return getPreference().accountList?.filter { it.status == 1 && it.type == 0 && it.level == 2 } ?: listOf()
    }

    fun getDefaultCity(): CityData? {
        // Matches the preference cityId against stored CityData rows and returns null when no row
        // matches.
        return LitePal.where("cityId = ?", getPreference().comm?.cityId?.toString())
            .findFirst(CityData::class.java)
    }

    fun existsDefaultCity(cityId: String): Boolean {
        // Does not read preferences, so it works before they are loaded.
        return LitePal.isExist(CityData::class.java, "cityId = ?", cityId)
    }

    fun renterSource(): List<Feature> {
        return getPreference().appRenterSource?.filter { it.status == 1 } ?: listOf()
    }

    fun getDownloadUrl(): String {
        val list = LitePal.findAll(ConfigData::class.java)
        if (list.isNotEmpty()) {
            // associate keeps the last value when several rows share a name.
            val configMap = list.associate { it.name to it.value }
            //获取服务端设置的下载地址
            val downloadUrl = configMap["download.url"]
            if (downloadUrl != null) {
                return downloadUrl
            }
        }
        // Returned when there are no config rows or none is named download.url.
        return "https://app.example"
    }
}
