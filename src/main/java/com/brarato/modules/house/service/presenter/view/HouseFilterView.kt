/*
 * The filter presenter calls loadSuccess first, then one showType method that names which house
 * counts are non-zero.
 */
package com.brarato.modules.house.service.presenter.view

interface HouseFilterView {

    fun showTypeApt()

    fun showTypeBuilding()

    fun showTypeRoom()

    fun showTypeAptRoom()

    fun showTypeRoomBuilding()

    fun showTypeAptBuilding()

    fun showTypeAll()

    fun loadSuccess()
}
