/*
 * Holds three mutable room counts for an apartment, compared by value.
 */
package com.brarato.ui.form.model

data class Apartment(var bedRooms: Int,
                     var livingRooms: Int,
                     var bathRooms: Int)
