/*
 * Carries one token string from the Qiniu service in the uptoken property.
 */
package com.brarato.service.entity.response

class QiNiuTokenResponse(val uptoken: String)
