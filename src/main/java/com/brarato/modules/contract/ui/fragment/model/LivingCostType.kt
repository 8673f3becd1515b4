package com.brarato.modules.contract.ui.fragment.model

import java.io.Serializable

/**
 * A fee (living cost) type as the pickers offer it: its type id with the name shown.
 */
data class LivingCostType(val id: Int, val name: String) : Serializable
