/*
 * Shows one trade as a read-only list of five title/value rows. actionStart puts the TradeResponse
 * into the intent under INFO. The activity reads it back lazily, and createForm, called from
 * onCreate, builds the rows in mRecyclerView through Form.
 */
package com.brarato.modules.wallet.ui.activity

import android.content.Context
import android.os.Bundle
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.ext.create
import com.brarato.ext.push
import com.brarato.form.helper.Form
import com.brarato.form.model.TextElement
import com.brarato.modules.wallet.service.enity.response.TradeResponse
import kotlinx.android.synthetic.main.activity_wallet_information.*

class WalletInformationActivity : BaseActivity() {

    companion object {

        const val INFO = "info"

        fun actionStart(context: Context, info: TradeResponse) {
            context.push<WalletInformationActivity>(INFO to info)
        }
    }

    override fun buildView(): Int = R.layout.activity_wallet_information

    private val mForm by lazy { Form(this, mRecyclerView) }

    //参数
    private val tradeResponse: TradeResponse? by lazy { intent.getSerializableExtra(INFO) as? TradeResponse }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //设置actionbar，参数1为actionbar的标题
        setToolbar("账单详情")

        createForm()
    }

    private fun createForm(): Form {
        return mForm.create {
            add(TextElement.createInstance(null).setTitle("类型").setValue(tradeResponse?.tradeItemTypeStr))
            add(TextElement.createInstance(null).setTitle("详情").setValue(tradeResponse?.address))
            // When tradeResponse is null, toString() is called on null, and this row shows the
            // text "null" instead of an empty value.
            add(TextElement.createInstance(null).setTitle("支付总额(元)").setValue(tradeResponse?.tradeBal.toString()))
            add(TextElement.createInstance(null).setTitle("支付时间").setValue(tradeResponse?.tradeTime))
            add(TextElement.createInstance(null).setTitle("支付方式").setValue(tradeResponse?.paySubChannelStr))
        }
    }

}
