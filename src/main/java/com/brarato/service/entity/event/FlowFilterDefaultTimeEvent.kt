package com.brarato.service.entity.event

//清除时间筛选，恢复默认时间
class FlowFilterDefaultTimeEvent
