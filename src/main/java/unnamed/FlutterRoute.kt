/*
 * Defines a closed set of route values, each pairing a fixed snake_case name string with an
 * optional map of named arguments. Routes without parameters are singleton objects whose map stays
 * null. Routes that take input are data classes that build their map once, at construction, from
 * their own constructor parameters, using each parameter's name as its key. Because the class is
 * sealed, a `when` over a FlutterRoute can be exhaustive, and adding a subclass makes such
 * expressions handle it.
 */
package unnamed

/**
 * Both properties are read-only and set only through the subclass call to this constructor.
 * routeArguments defaults to null, so a parameterless route exposes null rather than an empty map.
 * The map's value type is Any? so nullable parameters can be stored.
 */
sealed class FlutterRoute(val routeName: String, val routeArguments: HashMap<String, Any?>? = null){
    /**
     * An object has exactly one instance, so every reference to PromotionPage is the same value,
     * and it carries no arguments.
     */
    object PromotionPage: FlutterRoute("promotion_page")
    object PaymentNewPage: FlutterRoute("payment_new_page")
    object WalletHomePage: FlutterRoute("wallet_home_page")
    /**
     * Example: RentChoosePage(42) yields routeName "rent_choose_page" and a one-entry map with key
     * "id" mapped to 42.
     */
    data class RentChoosePage(val id: Int): FlutterRoute("rent_choose_page", hashMapOf("id" to id))
    data class MeterReadHistoryPage(val costHouseId: Int): FlutterRoute("meter_read_history_page", hashMapOf("costHouseId" to costHouseId))
    /**
     * A null parameter is still written to the map. SelectCityPage(null, 5) gives "title" to null
     * and "cityId" to 5, so the "title" key is present with a null value rather than missing. The
     * same holds for every nullable parameter below, such as settleId, changeType and minDate.
     */
    data class SelectCityPage(val title: String?, val cityId: Int?): FlutterRoute("select_city_page", hashMapOf("title" to title, "cityId" to cityId))
    /**
     * Data class equals and hashCode use only the three constructor properties. routeArguments is
     * declared in the superclass and takes no part, though here it is built from the same values.
     */
    data class BillDetailPage(val paymentId: Int, val settleId: Int?, val readOnly: Boolean): FlutterRoute("bill_detail_page", hashMapOf("paymentId" to paymentId, "settleId" to settleId, "readOnly" to readOnly))
    data class RegisterInfoPage(val userId: Int, val linkManTel: String): FlutterRoute("register_info_page", hashMapOf("userId" to userId, "linkManTel" to linkManTel))
    data class PurchaseHomeRoute(val type: Int): FlutterRoute("purchase_home_route", hashMapOf("type" to type))
    data class PurchaseReplenish(val type: Int, val changeType: Int?): FlutterRoute("purchase_replenish", hashMapOf("type" to type, "changeType" to changeType))
    data class OcrPage(val isOwner: Boolean, val needImage: Boolean): FlutterRoute("ocr_page", hashMapOf("isOwner" to isOwner, "needImage" to needImage))
    data class HelpPayPage(val id: Int): FlutterRoute("help_pay_page", hashMapOf("id" to id))
    data class DateAndTimePage(val initDate: String, val minDate: String?, val maxDate: String?): FlutterRoute("date_and_time_page", hashMapOf("initDate" to initDate, "minDate" to minDate, "maxDate" to maxDate))
    data class VerifySmsCode(val exitPassword: Boolean?): FlutterRoute("verify_sms_code", hashMapOf("exitPassword" to exitPassword))
    data class AmmeterDetailPage(val deviceInfoId: Int): FlutterRoute("ammeter_detail_page", hashMapOf("deviceInfoId" to deviceInfoId))
    data class PurchaseDetailOrders(val id: Int): FlutterRoute("purchase_detail_orders", hashMapOf("id" to id))
    data class HouseHistoryContractPage(val bizType: Int, val houseId: Int, val roomId: Int): FlutterRoute("house_history_contract_page", hashMapOf("bizType" to bizType, "houseId" to houseId, "roomId" to roomId))
    data class HouseDetailPage(val bizType: Int, val houseId: Int, val roomId: Int?, val anchorPointType: Int?): FlutterRoute("house_detail_page", hashMapOf("bizType" to bizType, "houseId" to houseId, "roomId" to roomId, "anchorPointType" to anchorPointType))
    data class ScanElePage(val code: String): FlutterRoute("scan_ele_page", hashMapOf("code" to code))
    data class QuickFindEmployeePage(val id: String): FlutterRoute("quick_find_employee_page", hashMapOf("id" to id))
    /**
     * medias goes under its key as the list given. Its elements are typed Any?, so neither this
     * class nor the map checks what the list holds.
     */
    data class HouseMediaPage(val houseId: Int, val roomId: Int, val bizType: Int, val medias: List<Any?>): FlutterRoute("house_media_page", hashMapOf("houseId" to houseId, "roomId" to roomId, "bizType" to bizType, "medias" to medias))
    data class MediaPreviewer(val medias: List<Any?>, val initIndex: Int, val canEdit: Boolean): FlutterRoute("media_previewer", hashMapOf("medias" to medias, "initIndex" to initIndex, "canEdit" to canEdit))
    data class MessageIdPage(val msgBizType: Int, val title: String): FlutterRoute("message_id_page", hashMapOf("msgBizType" to msgBizType, "title" to title))
    data class BankChoosePage(val data: String, val bankCodeKey: String?, val bankNameKey: String?, val grouping: Boolean?): FlutterRoute("bank_choose_page", hashMapOf("data" to data, "bankCodeKey" to bankCodeKey, "bankNameKey" to bankNameKey, "grouping" to grouping))
    data class MeterApprovalDetailPage(val id: Int): FlutterRoute("meter_approval_detail_page", hashMapOf("id" to id))
    data class VideoPreviewPage(val uri: String, val title: String?, val autoPlay: Boolean?, val showClose: Boolean?): FlutterRoute("video_preview_page", hashMapOf("uri" to uri, "title" to title, "autoPlay" to autoPlay, "showClose" to showClose))
    /**
     * The widest route has eleven non-null parameters that become eleven map entries. All of them
     * are Strings except isSheet, which is a Boolean.
     */
    data class LockOneTimePasswordPage(val password: String, val startTimeStamp: String, val endTimeStamp: String, val providerCode: String, val model: String, val phone: String, val user: String, val isSheet: Boolean, val authId: String, val lockId: String, val address: String): FlutterRoute("lock_one_time_password_page", hashMapOf("password" to password, "startTimeStamp" to startTimeStamp, "endTimeStamp" to endTimeStamp, "providerCode" to providerCode, "model" to model, "phone" to phone, "user" to user, "isSheet" to isSheet, "authId" to authId, "lockId" to lockId, "address" to address))
    data class ContractDetailPage(val contractId: Int, val tabIndex: Int?): FlutterRoute("contract_detail_page", hashMapOf("contractId" to contractId, "tabIndex" to tabIndex))
    data class ContractCodePage(val contractId: Int, val haveSendSms: Boolean, val isFromCreate: Boolean, val isPaper: Boolean, val isOwner: Boolean): FlutterRoute("contract_code_page", hashMapOf("contractId" to contractId, "haveSendSms" to haveSendSms, "isFromCreate" to isFromCreate, "isPaper" to isPaper, "isOwner" to isOwner))
    /**
     * isLandlord here and in ContractBindingPage is an Int, unlike the Boolean isOwner of
     * ContractCodePage, so callers pass a number.
     */
    data class BindingConfirmPage(val contractId: Int, val jsonStr: String, val isLandlord: Int): FlutterRoute("binding_confirm_page", hashMapOf("contractId" to contractId, "jsonStr" to jsonStr, "isLandlord" to isLandlord))
    data class ContractBindingPage(val contractId: Int, val channelType: Int, val isLandlord: Int): FlutterRoute("contract_binding_page", hashMapOf("contractId" to contractId, "channelType" to channelType, "isLandlord" to isLandlord))
    data class ErpReserveDetail(val id: Int): FlutterRoute("erp_reserve_detail", hashMapOf("id" to id))
    data class ReserveTermsSheet(val terms: String): FlutterRoute("reserve_terms_sheet", hashMapOf("terms" to terms))
    /**
     * The objects from here on, like those above, take the default null arguments. The order in
     * which routes are declared has no effect on their behaviour.
     */
    object MeterApprovalListPage: FlutterRoute("meter_approval_list_page")
    object ServiceContractListPage: FlutterRoute("service_contract_list_page")
    object RelateMiniProgram: FlutterRoute("relate_mini_program")
    object DemoPage: FlutterRoute("demo_page")
    object ContactListPage: FlutterRoute("contact_list_page")
    /**
     * PromotionHistoryPage passes its data as a single String, the same shape as the data key of
     * BankChoosePage.
     */
    data class PromotionHistoryPage(val data: String): FlutterRoute("promotion_history_page", hashMapOf("data" to data))
    object MainTabPage: FlutterRoute("main_tab_page")
}
