/*
 * Holds an immutable position and bizId pair with no behavior.
 */
package com.brarato.modules.house.service.entity

class HouseActionChangeEvent(val position: Int, val bizId: Int)
