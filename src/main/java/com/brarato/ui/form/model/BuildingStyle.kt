/*
 * Nullable building style data; images is declared in the body, so it is left out of equals,
 * hashCode and copy.
 */
package com.brarato.ui.form.model

import faraday.utils.FaradayMedia

data class BuildingStyle(var name: String?,
                         var space: Float?,
                         var preImages: List<FaradayMedia>?) {
    var images: List<Map<String, Any>>? = null
}
