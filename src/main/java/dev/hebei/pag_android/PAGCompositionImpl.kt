/*
 * Reports a PAGComposition's width and height to the Pigeon API, widened from Int to Long via api.
 */
package dev.hebei.pag_android

import org.libpag.PAGComposition

class PAGCompositionImpl(
    registrar: PAGApiPigeonProxyApiRegistrar
) : PigeonApiPAGCompositionApi(registrar) {
    override fun getWidth(pigeon_instance: PAGComposition) =
        pigeon_instance.width().api

    override fun getHeight(pigeon_instance: PAGComposition) =
        pigeon_instance.height().api
}
