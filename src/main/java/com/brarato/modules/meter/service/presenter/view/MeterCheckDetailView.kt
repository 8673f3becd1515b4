/*
 * Callback the presenter uses to hand back a fetched smart-meter reading.
 */
package com.brarato.modules.meter.service.presenter.view

interface MeterCheckDetailView {

    fun setIntelligentReading(readScale: Float)

}
