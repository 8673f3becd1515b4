/*
 * Adds or edits one occupant (an FmSign) in a form and hands the result back to the screen that
 * opened it. start pushes this activity with isAdd, mate and contractType, and onCreate reads mate
 * and builds the form from it. Each element's change listener writes straight back into mate. When
 * the phone element reports auth info, or the user refreshes it from the server, the whole form is
 * rebuilt and every field locks while authBinding is 1. Saving validates the form and may run a
 * server real-name check before returning mate with RESULT_OK; deleting returns RESULT_OK with
 * null data.
 */
package com.brarato.modules.contract_tenant.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ext.showMsg
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.base.widget.dialog.showTip
import com.brarato.ext.create
import com.brarato.ext.dial
import com.brarato.ext.getInt
import com.brarato.ext.onClick
import com.brarato.ext.push
import com.brarato.ext.fillArgs
import com.brarato.ext.toDate
import com.brarato.form.ext.extIsNotValid
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.form.model.PickerElement
import com.brarato.form.model.TextAreaElement
import com.brarato.form.rule.Rule
import com.brarato.modules.contract_tenant.api.ContractApi
import com.brarato.modules.contract_tenant.bean.FmSign
import com.brarato.modules.contract_tenant.element.BirthdayElement
import com.brarato.modules.contract_tenant.element.IdTypeElement
import com.brarato.modules.contract_tenant.element.PhoneElement
import com.brarato.modules.contract_tenant.model.CertificateManager
import com.brarato.modules.contract_tenant.model.constellationKey
import com.brarato.modules.contract_tenant.model.constellations
import com.brarato.net.Net
import com.brarato.net.NetErrorHandler
import com.brarato.net.loading
import com.brarato.service.entity.litepal.CountryData
import com.brarato.service.entity.litepal.JobData
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.InputElement
import com.brarato.ui.form.InputIdCardElement
import com.brarato.ui.form.TxtElement
import faraday.newContainer
import faraday.bridge.FlutterRoute
import java.io.Serializable
import java.util.HashMap
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.litepal.LitePal

/**
 * 入住人添加和编辑
 */
class MatesEditActivity : BaseActivity() {

    /**
     * Defaults to false when the extra is absent. It picks the toolbar title and the menu
     * contents, and whether a menu tap deletes the occupant or scans an ID.
     */
    private val isAdd by lazy {
        intent.getBooleanExtra("isAdd", false)
    }

    /**
     * Only used as the third argument of the real-name check in checkAuth.
     */
    val contractType by lazy {
        intent.getInt("contractType")
    }

    /**
     * The single mutable model behind the form. Every listener reaches it through this property
     * rather than capturing the object. So after onReactivate replaces it with a fresh FmSign,
     * later edits land in the new instance.
     */
    private var mate = FmSign()

    override fun buildView(): Int = R.layout.activity_simple_form

    /**
     * The RecyclerView lookup is deferred to first use, which is createForm called from onCreate
     * after super.onCreate.
     */
    val form: Form by lazy { Form(this, findViewById<RecyclerView>(R.id.recyclerView)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar(if (isAdd) "添加入住人" else "编辑入住人")
        // This is a non-null cast, so a missing "mate" extra throws; start always supplies one.
        // mate must be assigned before createForm and before the menu is prepared, because both
        // read it.
        mate = intent.getSerializableExtra("mate") as FmSign
        findViewById<TextView>(R.id.saveBtn).onClick { onSave() }
        createForm()
    }

    /**
     * Exactly one menu is inflated: delete in edit mode, scan in add mode.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (!isAdd) {
            menuInflater.inflate(R.menu.menu_delete, menu)
        }

        if (isAdd) {
            menuInflater.inflate(R.menu.menu_scan_idcard, menu)
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val scanIdCard = menu.findItem(R.id.scan_id_card)
        if (scanIdCard != null) {
            // Scanning is disabled once the mate is bound, because bound fields are locked. The
            // invalidateOptionsMenu calls after auth and reactivation re-run this check.
            scanIdCard.isEnabled = mate.authBinding != 1
        }
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * The tap is dispatched on mode, not on item id. In edit mode, confirming the dialog finishes
     * with RESULT_OK and null data, which callers can tell apart from a save because a save
     * carries "mate". In add mode the tap opens the scanner unless the mate is bound.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (!isAdd) {
            TipDialog(this).show("确定删除该入住人？") {
                setResult(Activity.RESULT_OK, null)
                finish()
            }
        }
        //获取身份证消息
        if (isAdd && (mate.authBinding != 1)) {
            takeOcr()
        }
        return true
    }

    /**
     * 扫描身份证
     */
    private fun takeOcr() {
        val context = this.context
        val route = FlutterRoute.OcrPage(false, false)
        val containerIntent = context.newContainer(route.routeName, route.routeArguments as Serializable, true)
        // Throws IllegalArgumentException with this message if context is not a FragmentActivity.
        // The check runs after the container intent is built.
        require(context is FragmentActivity) { "FlutterNavigator#openFlutterForResult: Context must be FragmentActivity" }
        // Only RESULT_OK is handled; any other code leaves the form untouched. A missing or
        // non-HashMap "_args" extra throws. name and idNum are cast to non-null String, so a
        // missing key throws, while address may be null.
        context.push(containerIntent) { resultCode, data ->

            if (resultCode == Activity.RESULT_OK) {
                val dataFlutter = data?.getSerializableExtra("_args")
                    ?: throw IllegalArgumentException("extra data from flutter is null")
                if (dataFlutter !is HashMap<*, *>)
                    throw IllegalArgumentException("extra data from flutter is not the right type: ${HashMap::class.simpleName}")

                val name = dataFlutter["name"] as String
                val idNumber = dataFlutter["idNum"] as String
                val address = dataFlutter["address"] as String?

                (form.getElementByTag("name") as? InputElement)?.let {
                    it.value = name
                }
                (form.getElementByTag("idNumAddress") as? InputElement)?.let {
                    @Suppress("DEPRECATION")
                    it.clearFocus()
                    it.value = address
                }
                // Forces type 1. That is the type for which InputIdCardElement is built with true
                // and for which onSave runs the real-name check.
                IdTypeElement.get(form)?.let {
                    it.value = 1
                }
                (form.getElementByTag("idNum") as? InputIdCardElement)?.let {
                    it.value = idNumber
                }
            }
        }
    }

    private fun takeOcr2() = Unit

    /**
     * Rebuilds every element from the current mate. It runs on first creation, after onAuth, when
     * onReactivate finds the phone element disabled, and after the server refresh in onTapUserTip.
     * Lock state is read from authBinding only at build time, so the form must be rebuilt, or
     * refreshed by refreshMateElements, to lock or unlock fields.
     */
    fun createForm() {
        form.create {
            add(DividerElement.gap())

            val mobilePhoneElement = PhoneElement()
            mobilePhoneElement.value = mate.mobilePhone
            mobilePhoneElement.onValueChange {
                mate.mobilePhone = it
            }
            // setAuthInfo merges the returned auth data into mate, and the form is rebuilt so
            // bound fields lock. In add mode the menu is also recomputed so scanning is disabled.
            mobilePhoneElement.onAuth {
                mate.setAuthInfo(it)
                createForm()
                if (isAdd && mate.authBinding == 1) {
                    invalidateOptionsMenu()
                }
            }
            // Re-enabling the phone drops a bound mate entirely: a fresh FmSign replaces it, so
            // every field but the phone, which is carried over, is cleared. The elements are then refreshed in
            // place rather than rebuilt, and the menu is recomputed so scanning becomes available
            // again.
            mobilePhoneElement.onReactivate {
                if (mate.authBinding == 1) {
                    val phone = mate.mobilePhone
                    mate = FmSign()
                    mate.mobilePhone = phone
                    invalidateOptionsMenu()
                    refreshMateElements()
                }
                // This runs independently of the block above, so the same call can refresh
                // elements in place and then rebuild the whole form.
                if (mobilePhoneElement.isDisabled) {
                    createForm()
                }
            }
            mobilePhoneElement.setDecoration(true)
            mobilePhoneElement.setRequiredTitle(false)
            // With the rule removed and the title not marked required, the phone never blocks form
            // validation in onSave.
            mobilePhoneElement.removeRule()
            add(mobilePhoneElement)

            //姓名
            add(InputElement.text("name").apply {
                title = "姓名"
                value = mate.firstName
                showTip(USER_TIP)
                onTapTip { onTapUserTip() }
                setHint("请输入")
                valueChange {
                    mate.firstName = it.value as String?
                }
                setRequiredTitle(true)
                disable(mate.authBinding == 1)
                addRule(Rule.required("请输入姓名"))
            })

            //证件类型
            val idType = IdTypeElement().apply {
                // A null type shows as 1, and a null selection is stored as 1.
                value = mate.idNumType ?: 1
                disable(mate.authBinding == 1)
                valueChange {
                    mate.idNumType = it.value as Int? ?: 1
                    //隐藏软键盘逻辑
                    val idNum = form?.getElementByTag("idNum") as? InputIdCardElement
                    idNum?.enableShowSoftInput(mate.idNumType != 1)
                    idNum?.reload()
                }
            }
            add(idType)

            // A snapshot taken at build time. Every element below takes its lock state from it, so
            // they change lock state only on a rebuild or through refreshMateElements.
            @Suppress("LocalVariableName") val _authBinding = mate.authBinding == 1

            //证件号码
            add(InputIdCardElement("idNum", mate.idNumType == 1).apply {
                title = "证件号"
                value = mate.idNum
                showTip(USER_TIP)
                onTapTip { onTapUserTip() }

                setExcludeEnable(true)
                // Each edit also runs parseIdNum, which fills gender, birthday and constellation
                // for unbound mates.
                onValueChange {
                    mate.idNum = it
                    parseIdNum(it)
                }
                disable(_authBinding)
                setDecoration(false)
            })

            add(TxtElement.lightTitle("其他资料"))
            //性别
            val gender = PickerElement.createInstance<Int>("gender").apply {
                title = "性别"
                value = mate.gender
                // 1 shows as male and any other value as female; a null selection is stored as 1.
                setOptions(listOf(1, 0))
                setOptionToString {
                    if (it == 1) "男" else "女"
                }
                valueChange { mate.gender = it.value as Int? ?: 1 }
                disable(_authBinding)
            }
            add(gender)

            // 国籍
            val country = PickerElement.createInstance<CountryData>("country").apply {
                title = "国籍"
                // An unknown or unset key falls back to the first CountryData row, or to null if
                // the table is empty. A null selection is stored as key 1.
                value = CountryData.findByKey(mate.country)
                    ?: LitePal.findFirst(CountryData::class.java)
                setOptions(CountryData.findAllSort())
                setOptionToString {
                    it.name
                }
                valueChange {
                    mate.country = it.value?.key ?: 1
                }
                disable(_authBinding)
            }
            add(country)

            //生日
            val birthday = BirthdayElement().apply {
                value = mate.birthday
                disable(_authBinding)
                // A birthday change also recomputes the constellation picker from the parsed date.
                // A null or unparsable date clears it through the safe calls.
                valueChange { element ->
                    mate.birthday = element?.value as String?
                    (form?.getElementByTag("constellation") as? PickerElement<Any>)?.let {
                        it.value = (element?.value as String?)?.toDate()?.constellationKey()
                    }
                }
            }
            add(birthday)


            //星座
            val constellationKey = PickerElement.createInstance<Int>("constellation").apply {
                title = "星座"
                value = mate.constellation

                disable(_authBinding)
                // The options are the map's keys; a key missing from the map shows as an empty
                // label.
                setOptions(constellations.keys.toList())
                setOptionToString {
                    constellations[it] ?: ""
                }
                setDecoration(false)
                valueChange {
                    mate.constellation = it.value as Int?
                }
            }
            add(constellationKey)

            add(DividerElement.gap())
            //职业
            add(PickerElement.createInstance<JobData>("job").apply {
                title = "职业类型"
                // No fallback here, unlike country: an unknown key shows nothing, and a null
                // selection is stored as 0.
                value = JobData.findByKey(mate.occupation)
                setOptions(JobData.findAllSort())
                setOptionToString {
                    it.name
                }
                valueChange { mate.occupation = it.value?.key ?: 0 }
                disable(_authBinding)
            })
            //工作单位
            add(InputElement.text("company").apply {
                title = "工作单位"
                setHint("请输入")
                value = mate.company
                disable(_authBinding)
                valueChange {
                    mate.company = it.value as String?
                }
            })
            //兴趣爱好
            add(InputElement.text("hobby").apply {
                title = "兴趣爱好"
                setHint("请输入")
                value = mate.hobby
                disable(_authBinding)
                valueChange {
                    mate.hobby = it.value as String?
                }
            })
            //住址
            add(InputElement.text("idNumAddress").apply {
                setHint("请输入")
                title = "户籍地址"
                value = mate.idNumAddress
                disable(_authBinding)
                valueChange {
                    mate.idNumAddress = it.value as String?
                }
            })
            //邮箱
            add(TextAreaElement.createInstance("email").apply {
                setMaxLength(50)
                title = "其他联系方式"
                setHint("请输入")
                // A bound mate with a null or empty email shows "无" in place of blank.
                value = if (mate.authBinding == 1)
                    if (mate.email.isNullOrEmpty()) "无" else mate.email
                else
                    mate.email
                valueChange {
                    mate.email = it.value as String?
                }
                disable(_authBinding)
            })
            add(DividerElement.bottom())
        }

    }


    /**
     * Mirrors createForm's values and lock rules on the existing elements, found by tag, without
     * rebuilding. A tag that is missing or has another type is skipped silently, so any field
     * added to createForm must also be added here. Pickers and the ID type call reload so the new
     * value shows.
     */
    private fun refreshMateElements() {
        (form.getElementByTag("name") as? InputElement)?.let {
            it.value = mate.firstName
            it.disable(mate.authBinding == 1)
        }
        (form.getElementByTag("idType") as? IdTypeElement)?.let {
            it.value = mate.idNumType ?: 1
            it.disable(mate.authBinding == 1)
            it.reload()
        }
        (form.getElementByTag("idNum") as? InputIdCardElement)?.let {
            it.value = mate.idNum
            it.disable(mate.authBinding == 1)
        }
        (form.getElementByTag("gender") as? PickerElement<Any>)?.let {
            it.value = mate.gender
            it.disable(mate.authBinding == 1)
            it.reload()
        }
        (form.getElementByTag("country") as? PickerElement<Any>)?.let {
            it.value = CountryData.findByKey(mate.country)
                ?: LitePal.findFirst(CountryData::class.java)
            it.disable(mate.authBinding == 1)
            it.reload()
        }
        (form.getElementByTag("birthday") as? BirthdayElement)?.let {
            it.value = mate.birthday
            it.disable(mate.authBinding == 1)
        }
        (form.getElementByTag("constellation") as? PickerElement<Any>)?.let {
            it.value = mate.constellation
            it.disable(mate.authBinding == 1)
        }
        (form.getElementByTag("job") as? PickerElement<Any>)?.let {
            it.value = JobData.findByKey(mate.occupation)
            it.disable(mate.authBinding == 1)
        }
        (form.getElementByTag("company") as? InputElement)?.let {
            it.value = mate.company
            it.disable(mate.authBinding == 1)
        }
        (form.getElementByTag("hobby") as? InputElement)?.let {
            it.value = mate.hobby
            it.disable(mate.authBinding == 1)
        }
        (form.getElementByTag("idNumAddress") as? InputElement)?.let {
            it.value = mate.idNumAddress
            it.disable(mate.authBinding == 1)
        }
        (form.getElementByTag("email") as? TextAreaElement)?.let {
            // Uses the same "无" rule as createForm.
            it.value = if (mate.authBinding == 1 && mate.email.isNullOrEmpty()) "无" else mate.email
            it.disable(mate.authBinding == 1)
        }
    }

    /**
     * 解析身份证
     */
    private fun parseIdNum(num: String?) {
        // Runs only when authBinding is exactly 0, so bound mates keep their server data. The
        // parse callback writes gender, birthday and constellation into mate and updates the
        // gender and birthday elements. The constellation element is not set directly here.
        if (mate.authBinding == 0) {
            CertificateManager.parse(num) { gender, birthday, constellation ->
                mate.gender = gender
                mate.birthday = birthday
                mate.constellation = constellation
                (form.getElementByTag("gender") as? Element<Any>)?.value = gender
                BirthdayElement.get(form)?.value = birthday
            }
        }
    }

    private val USER_TIP: String
        get() = "该手机号的用户已实名，若证件信息与实际不符，请联系TA登录“租客端”自助更改。"

    /**
     * The negative button refetches the occupant by phone and then repeats the onAuth sequence:
     * merge, rebuild, and recompute the menu in add mode. mobilePhone must be non-null, since the
     * !! throws otherwise. Request errors go to NetErrorHandler.
     */
    private fun onTapUserTip() {
        TipDialog(context)
            .setNegativeColor(ThemeCache.primary)
            .positiveTxt("我知道了")
            .negativeTxt("更新用户信息")
            .onNegative {
                MainScope().launch(NetErrorHandler) {
                    val fmSign = Net.jsonRetrofit.create(ContractApi::class.java)
                        .flatmateInfo(mate.mobilePhone!!)
                    mate.setAuthInfo(fmSign)
                    createForm()
                    if (isAdd && mate.authBinding == 1) {
                        invalidateOptionsMenu()
                    }
                }
            }.show("入住人提示", USER_TIP)
    }

    /**
     * 保存
     */
    fun onSave() {
        //校验数据是否合法
        if (form.extIsNotValid()) {
            // An invalid form stops the save here, so no result is set and the activity stays
            // open.
            return
        }

        when {
            //对于未授权的新增或编辑的客户
            mate.authBinding != 1
                    && mate.firstName != null
                    && mate.idNum != null
                    && mate.idNum!!.isNotEmpty()
                    && mate.idNumType == 1 -> checkAuth {
                // Reached only through checkAuth's callback. Bound mates, mates with a null or
                // empty ID number or a type other than 1 skip the check and save at once.
                onSaveSuccess()
            }

            else -> onSaveSuccess()
        }
    }

    /**
     * The result Intent carries the edited mate under "mate", the same key start's callers read.
     */
    private fun onSaveSuccess() {
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra("mate", mate)
        })
        showMsg("保存成功")
        finish()
    }

    /**
     * 身份验证
     */
    private fun checkAuth(callback: () -> Unit) {
        // These guards repeat onSave's conditions. If one fails, the callback is never called and
        // the activity stays open.
        val firstName = mate.firstName ?: return
        val idNum = mate.idNum ?: return
        if (idNum.isEmpty()) return

        // Code 1 saves at once. Code 4 shows a notice whose action still continues the save. Any
        // other code asks the user whether to continue.
        loading {
            val code = Net.jsonRetrofit.create(ContractApi::class.java)
                .checkAuth(firstName, idNum, contractType).code
            when (code) {
                1 -> callback()
                4 -> {
                    val msg = "该身份证未在公安系统备案，故无法通过实名认证，请联系客服(000-00000000)协助处理。联系前，请准备好身份证正面、背面及证件本人手持照片。"
                    // Both spans cover the text between the parentheses, colouring it and making
                    // it dial on tap. The message must keep both "(" and ")", or the computed
                    // range becomes invalid.
                    val spannableString = SpannableString(msg).apply {
                        setSpan(
                            ForegroundColorSpan(Color.BLUE),
                            msg.indexOf("(") + 1,
                            msg.indexOf(")"),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        setSpan(
                            object : ClickableSpan() {
                                override fun onClick(p0: View) {
                                    dial("000-00000000")
                                }
                            },
                            msg.indexOf("(") + 1,
                            msg.indexOf(")"),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }

                    // This lambda calls callback whenever it is invoked, whatever the argument.
                    this@MatesEditActivity.showTip(
                        "实名认证提示",
                        spannableString,
                        "",
                        "我知道了"
                    ) {
                        callback()
                    }
                }
                else -> {
                    this@MatesEditActivity.showTip(
                        "实名认证提示",
                        "身份证实名认证未通过，原因可能是身份证过期、录错或在公安系统未备案等，请核对或忽略本提示继续下一步。",
                        "暂不添加",
                        "继续添加"
                    ) {
                        // Only a true result continues the save; anything else leaves the form
                        // open for correction.
                        if (it == true) callback()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Opens the editor for result. callback gets null data after a delete and a "mate" extra
         * after a save.
         */
        fun start(
            context: Context,
            isAdd: Boolean,
            mate: FmSign,
            contractType: Int,
            callback: (resultCode: Int, data: Intent?) -> Unit
        ) {
            context.push(
                Intent(context, MatesEditActivity::class.java).fillArgs(
                    "isAdd" to isAdd,
                    "mate" to mate,
                    "contractType" to contractType
                ),
                callback
            )
        }
    }
}
