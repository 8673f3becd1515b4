/*
 * Bundles an OutputInfo response and a File into one value.
 */
package com.brarato.modules.contract_tenant.model

import com.brarato.service.entity.response.OutputInfo
import java.io.File

data class OcrResult(
    val info: OutputInfo,
    val file: File,
)
