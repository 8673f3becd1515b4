/*
 * Serves lookup tables from the LitePal database to Flutter over a single method channel. Native
 * code also uses the same channel to ask Flutter to open a page or log out. onMethodCall sends
 * get_settings to getSettings, which picks a table by name and flattens it through findAll into a
 * string map. An unknown name or an empty table replies null. register must run first, because
 * openPage and faradayLogout do nothing while channel is null.
 */
package faraday.bridge

import com.brarato.base.cache.Configs
import com.brarato.service.entity.litepal.BankData
import com.brarato.service.entity.litepal.ConfigData
import com.brarato.service.entity.litepal.ContractRelationData
import com.brarato.service.entity.litepal.ContractTagData
import com.brarato.service.entity.litepal.CountryData
import com.brarato.service.entity.litepal.DemandHouseTypeData
import com.brarato.service.entity.litepal.DemandPointData
import com.brarato.service.entity.litepal.FlatmateTypeData
import com.brarato.service.entity.litepal.HouseModelData
import com.brarato.service.entity.litepal.HouseStateData
import com.brarato.service.entity.litepal.IdCardTypeData
import com.brarato.service.entity.litepal.JobData
import com.brarato.service.entity.litepal.OrientationData
import com.brarato.service.entity.litepal.RoomTypeData

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import org.litepal.LitePal

/**
 * 数据通道
 * 用来获取设置数据
 */
object DataChannel : MethodChannel.MethodCallHandler {

    private var channel: MethodChannel? = null

    fun register(messenger: BinaryMessenger) {
        channel = MethodChannel(messenger, "flutter_reborn/data").also {
            it.setMethodCallHandler(this)
        }
    }

    override
    /**
     * call.arguments() is inferred as String?, so get_settings expects the bare table name as its
     * argument.
     */
    fun onMethodCall(call: MethodCall, result: MethodChannel.Result) =

        when (call.method) {

            "get_settings" -> getSettings(call.arguments(), result)

            "is_oauth_token_login" -> result.success(Configs.isOauthLogin)

            else -> result.notImplemented()
        }

    /**
     * 获取设置数据，无数据时返回 null
     *
     * @param name 设置名称
     * @param result 回传结果
     */
    private
    fun getSettings(name: String?, result: MethodChannel.Result) {

        // Keys go through a string template so numeric keys become text. config is the only table
        // whose name is the key and whose value is the value. An unrecognised name returns null
        // early, the same reply as an empty table.
        val data: Map<String, String>? =
            when (name) {
                // 朝向
                "orientation" -> findAll<OrientationData> { "${it.key}" to it.name }

                // 配置数据
                "config" -> findAll<ConfigData> { it.name to it.value }

                // 房源户型数据
                "potentialhousemodel" -> findAll<HouseModelData> { "${it.key}" to it.name }

                // 房源状态数据
                "potentialhousestate" -> findAll<HouseStateData> { "${it.key}" to it.name }

                // 房间类型数据
                "roomtype" -> findAll<RoomTypeData> { "${it.key}" to it.name }

                // 职业
                "job" -> findAll<JobData> { "${it.key}" to it.name }

                // 银行数据
                "bank" -> findAll<BankData> { "${it.key}" to it.name }

                // 联系人关系数据
                "contactrelationship" -> findAll<ContractRelationData> { "${it.key}" to it.name }

                // 合同标签
                "contags" -> findAll<ContractTagData> { "${it.key}" to it.name }

                // 国家
                "country" -> findAll<CountryData> { "${it.key}" to it.name }

                // 合住人类型数据
                "potentialflatmatetype" -> findAll<FlatmateTypeData> { "${it.key}" to it.name }

                // 找房房源类型数据
                "demandhousetype" -> findAll<DemandHouseTypeData> { "${it.key}" to it.name }

                // 证件类型数据
                "idcardtypes" -> findAll<IdCardTypeData> { "${it.key}" to it.name }

                // 找房需求点
                "demandpoint" -> findAll<DemandPointData> { "${it.key}" to it.name }

                else -> return result.success(null)
            }

        // data is null for an empty table, so Flutter receives null rather than an empty map.
        result.success(data)
    }

    /**
     * 查询 LitePal 数据库 返回 Map，无数据时返回 null
     *
     * @param convert 将实体转为键值对
     */
    inline
    /**
     * reified T lets a generic call name the LitePal table by class. convert is noinline because
     * it is handed on to map as a value rather than called inline.
     */
    fun <reified T : Any> findAll(noinline convert: (T) -> Pair<String, String>): Map<String, String>? {

        val list = LitePal.findAll(T::class.java)

        // toMap keeps query order, and the last row wins on duplicate keys. For example, rows (1,
        // A) and (1, B) give {"1": "B"}.
        return if (list.isEmpty()) null else list.map(convert).toMap()
    }

    fun openPage(path: String) {
        // Launched on a new MainScope so invokeMethod runs on the main thread, which Flutter
        // channels require, even when openPage is called from another thread.
        MainScope().launch { channel?.invokeMethod("open_page", path) }
    }

    fun faradayLogout() {
        // Unlike openPage, this calls invokeMethod on the caller's thread, so callers must already
        // be on the main thread.
        channel?.invokeMethod("faraday_logout", "")
    }
}
