/*
 * Answers calls from Flutter on a method channel by reading native state: permission checks,
 * cached user and config values, lookup tables loaded through LitePal, and checks for installed
 * apps. onMethodCall dispatches on the method name and, for getData, on a key argument. Keys it
 * does not recognise fall back to a private shared-preferences store that setData writes into, so
 * together the two calls act as a key-value cache shared with Dart.
 */
package com.brarato.ff

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.brarato.base.cache.Configs
import com.brarato.base.cache.ThemeCache
import com.brarato.base.cache.UserCache
import com.brarato.base.context.AppProvider
import com.brarato.common.UserManager
import com.brarato.ext.hasPermission
import com.brarato.service.entity.litepal.BankData
import com.brarato.service.entity.litepal.ChannelData
import com.brarato.service.entity.litepal.ConfigData
import com.brarato.service.entity.litepal.ContractRelationData
import com.brarato.service.entity.litepal.ContractTagData
import com.brarato.service.entity.litepal.CountryData
import com.brarato.service.entity.litepal.DemandHouseTypeData
import com.brarato.service.entity.litepal.DemandPointData
import com.brarato.service.entity.litepal.FlatmateTypeData
import com.brarato.service.entity.litepal.IdCardTypeData
import com.brarato.service.entity.litepal.JobData
import com.brarato.utils.Environment
import com.brarato.utils.VersionChecker
import com.brarato.utils.WXShareUtils

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import org.litepal.LitePal

/**
 * Its only state is the lazily opened preferences store. buildBridge creates a new instance each
 * time it runs.
 */
internal class DataBridge : MethodChannel.MethodCallHandler {

    /**
     * The store is opened on first use, so the context is only touched once a call needs the
     * cache. Every instance reads the same file by name.
     */
    private val prefs by lazy {
        AppProvider.context.getSharedPreferences("flutter_cache", Context.MODE_PRIVATE)
    }

    /**
     * Only String, Boolean, Int, Float and Long values are written. Null or any other type, such
     * as a list or a Dart double (which arrives as Double), is dropped without writing anything.
     */
    private fun set(key: String, value: Any?) {
        // Each branch commits with apply, which updates the in-memory map at once, so a later
        // getData for the same key sees the new value.
        when (value) {
            is String -> prefs.edit().putString(key, value).apply()
            is Boolean -> prefs.edit().putBoolean(key, value).apply()
            is Int -> prefs.edit().putInt(key, value).apply()
            is Float -> prefs.edit().putFloat(key, value).apply()
            is Long -> prefs.edit().putLong(key, value).apply()
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Handles only permission, getData, userAgent and setData.
        when (call.method ?: return) {
            "permission" -> {
                // A missing permission argument is answered with false, not an error.
                val permission: String? = call.argument("permission")
                if (permission == null) {
                    result.success(false)
                } else {
                    result.success(hasPermission(permission))
                }
            }
            "getData" -> {
                // Named keys below are answered from native caches, tables or checks. Any other
                // key is read from the preferences store and gives null if it was never set. A key
                // that matches a named case can never be read from the store.
                when (call.argument<String>("key") ?: return) {
                    "is_daily_build" -> result.success(Environment.isDev()) // 测试环境
                    "photoUrl" -> result.success(UserCache.photo)
                    "lastVersion" -> result.success(VersionChecker.lastVersion)
                    "hasNewVersion" -> result.success(VersionChecker.hasNewVersion)
                    "tappBaseUrl" -> result.success(ConfigData.getTappBaseUrl())
                    "isBillChecked" -> result.success(getBillChecked())
                    "userName" -> result.success(UserCache.userName)
                    "user_phone" -> result.success(UserCache.userPhone)
                    "demand_house_type" -> result.success(demandHouseType())
                    "demand_point" -> result.success(demandPoint())
                    "potential_flatmate_type" -> result.success(flatmateType())
                    "contact_relation_ship" -> result.success(relations())
                    "paper_work" -> result.success(idTypes())
                    "bank_name" -> result.success(BankData.findNameById(call.argument<Any>("bankId").toString()))
                    "job" -> result.success(jobs())
                    "tenantChannel" -> result.success(tenantChannels())
                    "country" -> result.success(LitePal.findAll(CountryData::class.java).map {
                        // Countries use the same id and name map shape as the table helpers below.
                        mapOf("id" to it.countryId, "name" to it.countryName)
                    })
                    "isAlipayInstalled" -> result.success(isAliPayInstalled())
                    "isWeChatInstalled" -> result.success(WXShareUtils.isWXAppInstalled())
                    "theme_data" -> result.success(ThemeCache.getThemeData())
                    "default_theme_data" -> result.success(ThemeCache.getDefaultThemeData())
                    "all_rece_type_list" -> result.success(getAllReceTypeList())
                    "version" -> result.success("7.2.0")
                    "isOpenUnRentApproval" ->
                        result.success(UserManager.getInstance().getPreference()?.fmContract?.unrentApproval == 1)
                    "employee" -> result.success(employees())
                    "bank" -> result.success(banks())
                    "contractType" -> result.success(contractTypes())
                    "isSuper" -> result.success(UserCache.isSuperMaster)
                    "isAppReviewAccount" ->
                        result.success(if (UserCache.userPhone == "13000000000") 1 else 0)
                    else -> result.success(prefs.all[call.argument<String>("key")])
                }
            }
            "userAgent" -> {
                result.success(Configs.userAgent)
            }
            "setData" -> {
                // Without a key, the call returns with no reply and nothing is stored.
                val key = call.argument<String>("key") ?: return
                set(key, call.argument<Any>("data"))
                // Reports true even when set dropped the value because of its type.
                result.success(true)
            }
        }
    }

    /**
     * 支付宝是否安装
     */
    private fun isAliPayInstalled(): Boolean {
        // The intent is never launched. resolveActivity only asks the package manager whether some
        // activity handles this URI scheme, and any match counts as installed.
        val uri = Uri.parse("alipays://platformapi/startApp")
        return Intent(Intent.ACTION_VIEW, uri).resolveActivity(AppProvider.context.packageManager) != null
    }

    /**
     * 找房类型
     */
    private fun demandHouseType(): List<Map<String, String?>> {
        // Each table helper loads every row of one LitePal table and turns it into a map with id
        // and name. Dart receives the result as a list of maps, and an empty table gives an empty
        // list.
        return LitePal.findAll(DemandHouseTypeData::class.java).map { mapOf("id" to it.houseTypeId, "name" to it.name) }
    }

    /**
     * 找房位置
     */
    private fun demandPoint(): List<Map<String, String?>> {
        return LitePal.findAll(DemandPointData::class.java).map { mapOf("id" to it.pointId, "name" to it.name) }
    }

    /**
     * 合租类型
     */
    private fun flatmateType(): List<Map<String, String?>> {
        return LitePal.findAll(FlatmateTypeData::class.java).map { mapOf("id" to it.typeId, "name" to it.name) }
    }

    /**
     * 联系关系
     */
    private fun relations(): List<Map<String, String?>> {
        return LitePal.findAll(ContractRelationData::class.java).map { mapOf("id" to it.relationId, "name" to it.name) }
    }

    /**
     * 证件类型
     */
    private fun idTypes(): List<Map<String, String?>> {
        return LitePal.findAll(IdCardTypeData::class.java).map { mapOf("id" to it.idcardTypeId, "name" to it.name) }
    }

    /**
     * 职业
     */
    private fun jobs(): List<Map<String, String?>> {
        return LitePal.findAll(JobData::class.java).map { mapOf("id" to it.jobId, "name" to it.name) }
    }

    /**
     * 获取租客渠道
     */
    private fun tenantChannels(): List<Map<String, String?>> {
        return LitePal.findAll(ChannelData::class.java).map { mapOf("id" to it.channelId, "name" to it.name) }
    }

    /**
     * 获取合同类型
     */
    private fun contractTypes(): List<Map<String, String?>> {
        return LitePal.findAll(ContractTagData::class.java).map { mapOf("id" to it.tagId, "name" to it.name) }
    }

    private fun employees(): List<Map<String, String>> {
        // The numeric employee id is turned into a string, so ids reach Dart as text like those of
        // the table helpers. The name is the employee's first name.
        return UserManager.getInstance().employees.map { mapOf("id" to it.employeeId.toString(), "name" to it.firstName) }
    }

    private fun getAllReceTypeList(): List<HashMap<String, Any?>>? {
        // Gives null, not an empty list, when the preference or its receType section is missing.
        return UserManager.getInstance().getPreference()?.receType?.allReceTypeList?.map { hashMapOf("id" to it.id, "name" to it.name) }
    }

    private fun banks(): List<Map<String, String?>> {
        return LitePal.findAll(BankData::class.java).map { mapOf("id" to it.bankId, "name" to it.name) }
    }

    private fun getBillChecked(): Boolean {
        // True only when billcheck is exactly 1. A missing preference or comm section gives false.
        return UserManager.getInstance().getPreference()?.comm?.billcheck == 1
    }

}
