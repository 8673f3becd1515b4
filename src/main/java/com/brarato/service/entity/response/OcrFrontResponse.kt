/*
 * Holds a response as an ArrayList of Output entries, each with a label and a value.
 */
package com.brarato.service.entity.response

import java.util.ArrayList

class OcrFrontResponse(
    val outputs: ArrayList<Output>
)
