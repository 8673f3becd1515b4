/*
 * An empty model type with only a no-argument constructor and no state.
 */
package com.brarato.modules.contract.ui.fragment.model;

public class LivingCost {

    public LivingCost(){

    }

}
