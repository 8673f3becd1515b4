/*
 * Holds two separate Meter lists, each read through Meter's own deserializer.
 */
package com.brarato.modules.contract_tenant.bean

data class MeterList(val data:List<Meter>,val otherData:List<Meter>)
