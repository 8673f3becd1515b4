/*
 * Describes a closed set of screen destinations, each pairing a fixed route-name string with an
 * optional map of arguments. Destinations with no parameters are singleton objects whose arguments
 * stay null. Destinations with parameters are data classes that copy each constructor property
 * into a new HashMap, under a key spelled like the property. The map is built once, when the
 * superclass constructor runs, so a consumer can read routeName and routeArguments without knowing
 * the subtype. Because the class is sealed, a when over FlutterRoute can be exhaustive.
 */
package faraday.bridge

/**
 * Only these two base properties are shared by every subtype. Data-class equality and hashing
 * cover just each subclass's own constructor properties, not these two.
 */
sealed class FlutterRoute(
    val routeName: String,
    val routeArguments: HashMap<String, Any?>? = null
) {
    data class QuickFindEmployeePage(val id: String) : FlutterRoute("quick_find_employee_page", hashMapOf("id" to id))
    /**
     * Nullable properties are still put into the map. A null title gives the key "title" mapped to
     * null, not a missing key.
     */
    data class VideoPreviewPage(val uri: String, val title: String?, val autoPlay: Boolean?, val showClose: Boolean?) : FlutterRoute("video_preview_page", hashMapOf("uri" to uri, "title" to title, "autoPlay" to autoPlay, "showClose" to showClose))

    /**
     * hashMapOf stores the list reference itself, so later changes to a mutable list passed as
     * medias also show up through routeArguments.
     */
    data class MediaPreviewer(val medias: List<Any>, val initIndex: Int, val canEdit: Boolean) : FlutterRoute("media_previewer", hashMapOf("medias" to medias, "initIndex" to initIndex, "canEdit" to canEdit))

    /**
     * A single shared instance, so every use of it carries routeName "wallet_home_page" and null
     * arguments.
     */
    object WalletHomePage : FlutterRoute("wallet_home_page")


    /**
     * grouping defaults to null, and the key "grouping" is written even then. A caller that omits
     * it therefore sends an explicit null, not an absent key.
     */
    data class BankChoosePage(val data : String, val bankCodeKey : String?, val bankNameKey : String?, val grouping: Boolean? = null) : FlutterRoute("bank_choose_page", hashMapOf(
        "data" to data,
        "bankCodeKey" to bankCodeKey,
        "bankNameKey" to bankNameKey,
        "grouping" to grouping
    ))

    object VerifySmsCode : FlutterRoute("verify_sms_code")
    /**
     * None of the four properties is nullable, so all four keys always hold real values; the
     * amounts stay Doubles inside the Any? map.
     */
    data class BillSplitPage(val id: Int, val amount: Double, val rentAmount: Double, val firstAmount: Double) : FlutterRoute("bill_split_page", hashMapOf("id" to id, "amount" to amount, "rentAmount" to rentAmount, "firstAmount" to firstAmount))
    data class ReserveTermsSheet(val terms: String) : FlutterRoute("reserve_terms_sheet", hashMapOf("terms" to terms))
    data class RegisterInfoPage(val userId: Int, val linkManTel: String) : FlutterRoute("register_info_page", hashMapOf("userId" to userId, "linkManTel" to linkManTel))
    data class PurchaseDetailOrders(val id: Int) : FlutterRoute("purchase_detail_orders", hashMapOf("id" to id))
    /**
     * When changeType is null, the map holds "changeType" to null next to the required "type".
     */
    data class PurchaseReplenish(val type: Int, val changeType:Int?) : FlutterRoute("purchase_replenish", hashMapOf("type" to type, "changeType" to changeType))
    /**
     * Produces the same routeName and the same single "type" entry as PurchaseHomePage further
     * down.
     */
    data class PurchaseHomeRoute(val type: Int) : FlutterRoute("purchase_home_route", hashMapOf("type" to type))
    data class PromotionHousePage(val id: Int, val onlyOne: Boolean?) : FlutterRoute("promotion_house_page", hashMapOf("id" to id, "onlyOne" to onlyOne))
    data class PromotionHistoryPage(val data: String) : FlutterRoute("promotion_history_page", hashMapOf("data" to data))
    object PromotionPage : FlutterRoute("promotion_page")
    object MainTabPage : FlutterRoute("main_tab_page")
    data class MessageIdPage(val msgBizType: Int, val title: String) : FlutterRoute("message_id_page", hashMapOf("msgBizType" to msgBizType, "title" to title))
    data class HouseMediaPage(val houseId: Int, val roomId: Int, val bizType: Int, val medias: List<Any>) : FlutterRoute("house_media_page", hashMapOf("houseId" to houseId, "roomId" to roomId, "bizType" to bizType, "medias" to medias))
    data class HouseHistoryContractPage(val bizType: Int, val houseId: Int, val roomId: Int) : FlutterRoute("house_history_contract_page", hashMapOf("bizType" to bizType, "houseId" to houseId, "roomId" to roomId))
    /**
     * roomId and anchorPointType may be null. For example, HouseDetailPage(1, 42, null, null)
     * gives a four-key map: bizType=1, houseId=42, roomId=null, anchorPointType=null.
     */
    data class HouseDetailPage(val bizType: Int, val houseId: Int, val roomId: Int?, val anchorPointType: Int?) : FlutterRoute("house_detail_page", hashMapOf("bizType" to bizType, "houseId" to houseId, "roomId" to roomId, "anchorPointType" to anchorPointType))
    object PaymentNewPage : FlutterRoute("payment_new_page")
    data class HelpPayPage(val id: Int) : FlutterRoute("help_pay_page", hashMapOf("id" to id))
    data class ErpReserveDetail(val id: Int) : FlutterRoute("erp_reserve_detail", hashMapOf("id" to id))
    data class RechargeWaterPage(val deviceType: Int, val detail: String) : FlutterRoute("recharge_water_page", hashMapOf("deviceType" to deviceType, "detail" to detail))
    /**
     * Eleven properties map one-to-one onto eleven keys. The start and end timestamps are carried
     * as Strings, so nothing here parses or converts them.
     */
    data class LockOneTimePasswordPage(
        val password:String,
        val startTimeStamp:String,
        val endTimeStamp:String,
        val providerCode:String,
        val model:String,
        val phone:String,
        val user:String,
        val isSheet:Boolean,
        val authId:String,
        val lockId:String,
        val address:String):FlutterRoute("lock_one_time_password_page",
        hashMapOf("password" to password,
            "startTimeStamp" to startTimeStamp,
            "endTimeStamp" to endTimeStamp,
            "providerCode" to providerCode,
            "model" to model,
            "phone" to phone,
            "user" to user,
            "isSheet" to isSheet,
            "authId" to authId,
            "lockId" to lockId,
            "address" to address))
    /**
     * The lock id is an Int here, while LockOneTimePasswordPage carries its lockId as a String
     * under the same key name.
     */
    data class LockDetailPage(val lockId : Int, val addressFull: String) : FlutterRoute("lock_detail_page", hashMapOf("lockId" to lockId, "addressFull" to addressFull))
    data class AmmeterDetailPage(val deviceInfoId : Int) : FlutterRoute("ammeter_detail_page", hashMapOf("deviceInfoId" to deviceInfoId))
    object DemoPage : FlutterRoute("demo_page")

    /**
     * The first five properties are required and the last four are nullable. The map always has
     * nine keys, with null values wherever the optional ones were not given.
     */
    data class RentStagedPage(val rentStart: String,
                              val rentEnd: String,
                              val isLockPrice: Boolean,val houseId: Int,val roomId: Int,val mobilePhone: String?,val stagedData: String?,val price: String?,val cycle: Int?) : FlutterRoute("rent_staged_page", hashMapOf("rentStart" to rentStart, "rentEnd" to rentEnd, "isLockPrice" to isLockPrice,"houseId" to houseId
        ,"roomId" to roomId
        ,"mobilePhone" to mobilePhone
        ,"stagedData" to stagedData
        ,"price" to price
        ,"cycle" to cycle
    ))

    data class OcrPage(val isOwner: Boolean, val needImage: Boolean) : FlutterRoute("ocr_page", hashMapOf("isOwner" to isOwner, "needImage" to needImage))
    data class UnConfirmContractDetailPage(val contractId: Int, val type: Int, val reviewContractId: Int) : FlutterRoute("un_confirm_contract_detail_page", hashMapOf("contractId" to contractId, "type" to type, "reviewContractId" to reviewContractId))
    /**
     * tabIndex may be null, in which case the key "tabIndex" is still present with a null value.
     */
    data class ContractDetailPage(val contractId: Int, val tabIndex: Int?) : FlutterRoute("contract_detail_page", hashMapOf("contractId" to contractId, "tabIndex" to tabIndex))
    object RelateMiniProgram : FlutterRoute("relate_mini_program")

    data class ContractCodePage(
        val contractId : Int,
        val haveSendSms : Boolean,
        val isFromCreate : Boolean,
        val isPaper : Boolean,
        val isOwner : Boolean) : FlutterRoute("contract_code_page", hashMapOf("contractId" to contractId, "haveSendSms" to haveSendSms, "isFromCreate" to isFromCreate, "isPaper" to isPaper, "isOwner" to isOwner))

    /**
     * isLandlord is an Int, not a Boolean, and goes into the map as that Int. BindingConfirmPage
     * uses the same key with the same type.
     */
    data class ContractBindingPage(
        val contractId : Int,
        val channelType : Int,
        val isLandlord : Int) : FlutterRoute("contract_binding_page", hashMapOf("contractId" to contractId, "channelType" to channelType, "isLandlord" to isLandlord))

    data class BindingConfirmPage(
        val contractId : Int,
        val jsonStr : String,
        val isLandlord : Int) : FlutterRoute("binding_confirm_page", hashMapOf("contractId" to contractId, "jsonStr" to jsonStr, "isLandlord" to isLandlord))

    /**
     * settleId may be null while readOnly is always set, so the map always has three keys.
     */
    data class BillDetailPage(
        val paymentId : Int,
        val settleId : Int?,
        val readOnly : Boolean) : FlutterRoute("bill_detail_page", hashMapOf("paymentId" to paymentId, "settleId" to settleId, "readOnly" to readOnly))

    data class RentChoosePage(val id: Int) : FlutterRoute("rent_choose_page", hashMapOf("id" to id))

    /**
     * Only conversationId is required. The four display strings may each be null, but their keys
     * are always present.
     */
    data class MessageImChatPage(val conversationId: String,val title:String?,val titleSub: String?, val photoUrl: String?, val myPhotoUrl: String?) : FlutterRoute("message_im_chat_page", hashMapOf("conversationId" to conversationId,"title" to title,"titleSub" to titleSub, "photoUrl" to photoUrl, "myPhotoUrl" to myPhotoUrl))

    data class ContractSignCodePage(val contractId: Int, val haveSendSms: Boolean,val isUnConfirm: Boolean) : FlutterRoute("contract_sign_code_page", hashMapOf("contractId" to contractId, "haveSendSms" to haveSendSms,"isUnConfirm" to isUnConfirm))

    data class ContractReserve(val houseJson: String,val fullName: String,val mobilePhone: String) : FlutterRoute("contract_reserve", hashMapOf("houseJson" to houseJson,"fullName" to fullName ,"mobilePhone" to mobilePhone))

    /**
     * Builds the same routeName and the same single "type" entry as PurchaseHomeRoute. Anything
     * that sees only those two properties cannot tell which subtype was used, although the two are
     * unequal as Kotlin objects.
     */
    data class PurchaseHomePage(val type: Int) : FlutterRoute("purchase_home_route", hashMapOf("type" to type))
    data class HousePublishBail(val type: Int) : FlutterRoute("house_publish_bail", hashMapOf("type" to type))
    data class MeterReadHistoryPage(val costHouseId: Int) : FlutterRoute("meter_read_history_page", hashMapOf("costHouseId" to costHouseId))
    /**
     * Both values are optional. SelectCityPage(null, null) still yields a two-key map with both
     * values null.
     */
    data class SelectCityPage(val title: String?, val cityId: Int?) : FlutterRoute("select_city_page", hashMapOf("title" to title, "cityId" to cityId))
    /**
     * initDate is required and the bounds are optional. All three are passed on exactly as given
     * Strings, with no date parsing in this class.
     */
    data class DateAndTimePage(val initDate: String, val minDate: String?, val maxDate: String?) : FlutterRoute("date_and_time_page", hashMapOf("initDate" to initDate, "minDate" to minDate, "maxDate" to maxDate))
    data class ScanElePage(val code: String) : FlutterRoute("scan_ele_page", hashMapOf("code" to code))
    data class MeterApprovalDetailPage(val id: Int) : FlutterRoute("meter_approval_detail_page", hashMapOf("id" to id))
    /**
     * Objects like this one carry no arguments, so routeArguments is null rather than an empty
     * map.
     */
    object MeterApprovalListPage : FlutterRoute("meter_approval_list_page")
    object ServiceContractListPage : FlutterRoute("service_contract_list_page")
    object ContactListPage : FlutterRoute("contact_list_page")

}
