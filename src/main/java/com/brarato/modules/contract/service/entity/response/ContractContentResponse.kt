/*
 * Paged list of contracts. Each row has the signer, rent period, address, photo, and a status code
 * with its text; data starts as an empty list rather than null.
 */
package com.brarato.modules.contract.service.entity.response

/**
 * 合同列表（分页）：每条为一份合同的签约人、租期、地址和状态
 */
open class ContractContentResponse {
    var pageNum: Int = 0
    var pageSize: Int = 0
    var count: Int = 0
    var data: List<DataBean> = arrayListOf()

    class DataBean {
        var id: Int = 0
        var billType: Int = 0
        var photoUrlFull: String? = null
        var firstName: String? = null
        var rentStart: String? = null
        var rentEnd: String? = null
        var addressFull: String? = null
        var actionStatus: Int = 0
        var actionStatusStr: String? = null
    }
}
