/*
 * Declares two constants, CUSTOMER and HOUSEDEVELOP, marked Serializable so values can be
 * serialized.
 */
package com.brarato.modules.customer.service.enum_

import java.io.Serializable

enum class DevelopEnum : Serializable { CUSTOMER, HOUSEDEVELOP }
