package com.brarato.service.entity.event

import java.util.HashMap

//请求参数事件
data class FlowRequestMapEvent(
    val map: HashMap<String, Any>
)
