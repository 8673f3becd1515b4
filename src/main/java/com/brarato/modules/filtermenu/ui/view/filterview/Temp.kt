/*
 * Pairs a selected city entry with an area entry, each wrapping a BaseBean.
 */
package com.brarato.modules.filtermenu.ui.view.filterview

import com.brarato.filter.models.ListEntity
import com.brarato.service.entity.bean.BaseBean

data class Temp(
        val city: ListEntity<BaseBean>,
        val area: ListEntity<BaseBean>
)
