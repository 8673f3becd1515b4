/*
 * Holds name, sex, birth, nationality, address and number fields, plus a request id and an untyped
 * success value.
 */
package com.brarato.service.entity.response

class OutputInfo(val address: String, val birth: String, val config_str: String,
                 val name: String, val nationality: String, val num: String,
                 val request_id: String, val sex: String, val success: Any) {
}
