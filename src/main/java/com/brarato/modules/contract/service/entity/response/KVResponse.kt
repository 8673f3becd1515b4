/*
 * Holds one string pair; as a plain class, equality compares identity.
 */
package com.brarato.modules.contract.service.entity.response

class KVResponse(val k: String, val v: String)
