/*
 * Feeds an in-memory byte array to Luban; each open() wraps the same bytes in a new stream.
 */
package com.brarato.image

import java.io.ByteArrayInputStream
import java.io.InputStream

import top.zibin.luban.InputStreamProvider

class ByteArrayInputStreamProvider(private val byteArray: ByteArray, private val path: String = "in-memory-byte-array") :
    InputStreamProvider {
    override fun open(): InputStream = ByteArrayInputStream(byteArray)

    override fun getPath(): String = path
}
