package com.brarato.modules.contract.service.entity.response

/**
 * Contract record with every coded state kept as a raw Int, whose meaning is given only by the
 * note beside each field, so a new code value needs no change here. Only paid and sginTime may be
 * null. Fields typed Any accept any non-null value, so read them with type checks rather than
 * casts. Dates appear twice, as a String and as a 13-digit millisecond Long, and nothing here
 * keeps the two in step. contractId alone defaults to 0 when a caller omits it. Data-class
 * equality compares every field, the Any ones included.
 */
data class ContractBean(
    val id: Int,
    val houseId: Int, //房源id
    val roomId: Int, //房间id
    val estateId: Int, //小区id
    val bizType: Int, //经营模式 1-长租 2-合租 3-总包
    val billType: Int, //账单回收期限 1-按月 2-按半年 3-按年
    val binding: Int, //是否绑定关联 0-不绑定（默认） 1-绑定
    val conType: Int, //合同类型 1-电子合同 2-手写合同 3-拍照上传
    val rentType: Int, //租金设置 0-无租金 1-固定租金 2-浮动租金
    val flatmateId: Int,
    val rentStart: String, //起租时间
    val rentEnd: String, //止租时间
    val paymentCycle: Int, //收款周期 1-按月 2-按季 3-按半年 4-按年
    val cycleType: Int, //合同周期单位 1-日 2-月 3-年
    val advanceType: Int, //提前出账周期 0-当期 1-1期 2-2期 3-3期 4-4期 5-5期 6-6期
    val advance: Int, //每期提前出账账单
    val price: Float, //租金（0-无租金）
    val feeType: Int, //服务费收取方式 0-不单独收取 1-单独、连续、按期收取 2-单独、一次性收 （默认）
    val fee: Float, //服务费
    val deposit: Float, //押金
    val depositCon: String, //押金备注
    val status: Int, //状态
    val createUserId: Int,
    val updateUserId: Any,
    val createTime: Long,
    val updateTime: Long,
    val remark: Any,
    val constate: Int, //合同阶段 0-合同登记 1-合同记录 2-合同续租 3-合同续约 4-合同转签
    val parentId: Int,
    val depositType: Int, //押金类型 1-固定 2-比例
    val yearCount: Any,
    val yearPrice: String, //年租金
    val yearType: Int, //浮动租金类型 0-不递增 1-固定价格 2-百分比
    val yearValue: Int, //递增数值
    val yearSubCon: Any,
    val freeFront: Int, //免租期方式 0-尾部 1-首部
    val flId: Int,
    val renewStatus: Int, //是否是续约登记 0-否 1-是
    val conRentEnd: String, //真正的合同结束时间
    val paid: Float?, //收款周期应收
    val paidType: Int, //账单收款周期
    val segmentRentAlgorithm: Int, //收租规则 1-天数 2-月份
    val receType: Int, //合同-押金关联 0-未关联押金 1-押金转合同 2-合同关联押金
    val deductType: Int, //是否允许抵扣 0-否 1-是
    val proofImages: Any, //押金回执
    val sginTime: String?,
    val sginUserId: Int,
    val actSginTime: String, //签约时间
    val reserveTime: String, //预约看房时间
    val freeRentType: Int, //免租类型 1日期 2天数 3月份 4按条款 5日期(房) 6天数(房) 7月份(房)
    val freeRent: Any,
    val companyId: Int,
    val contractNum: Any,
    val buildingId: Int,
    val tagId: Int,
    val scattType: Int,
    val scattMergeType: Int,
    val scattCon: Any,
    val feeCon: String, //服务费条款
    val rentConType: Int, //收款期租金条款 0-无条款 1-一期固定、起租递增
    val imageCount: Int,
    val fmCount: Int,
    val monthly: Int, //收款模式：1-月租 2-季付 3-半年付 4-年付
    val contractId: Int = 0,
    val contractImages: Any, //合同拍照URL
    val certifsImages: Any, //资格证照片地址
    val fmSignList: Any,
    val rentStartMill: Long, //起租时间（13位时间戳）
    val rentEndMill: Long, //止租时间（13位时间戳）
    val conRentEndMill: Long, //真正的合同结束时间（13位时间戳）
    val diffDay: String,
    val reseting: Any,
    val preing: Any,
    val refunding: Any,
    val overed: Int,
    val actionStatus: Int, //按钮动作状态 0: 展示，1: 退款中，2: 重置中3：历史记录4:续租退款
    val actionStatusStr: String, //按钮动作状态文本   0: 展示，1: 退款中，2: 重置中3：历史记录4:续租退款
    val btnRenew: Int, //续租 0： 不展示展示 1：展示
    val btnReset: Int, //重置 0： 不展示展示 1：展示
    val btnDel: Int, //删除 0： 不展示展示 1：展示
    val btnBolt: Int, //解绑 0： 不展示展示 1：展示
    val btnPre: Int, //预退 0： 不展示展示 1：展示
    val btnCheckout: Int, //退租 0： 不展示展示 1：展示
    val btnChangeHouse: Int, //换房 0： 不展示展示 1：展示
    val btnCreate: Int, //续约 0： 不展示展示 1：展示
    val btnRestEnd: Int, //解除免租期 0： 不展示展示 1：展示
    val btnView: Int, //查看 0： 不展示展示 1：展示
    val btnBinding: Int, //关联 0： 不展示展示 1：展示
    val preConcertStatus: Int, //转预退点击效果 0: 无动作，1:退款中，2: 重置中3：历史记录
    val recordId: Int,
)
