package com.brarato.ui.adapter

import com.brarato.R
import com.brarato.service.entity.bean.SetUpCityBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Rows of the sign-up city list: the city's name and whether it is the one picked.
 */
class CityAdapter(layoutResId: Int, data: List<SetUpCityBean>) : BaseQuickAdapter<SetUpCityBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: SetUpCityBean) {
        helper.setText(R.id.tv_city_name, item.name)
                .setImageResource(R.id.img_city_choice, if (item.isChoice) R.drawable.icon_choice else R.drawable.icon_choice_not)
    }
}
