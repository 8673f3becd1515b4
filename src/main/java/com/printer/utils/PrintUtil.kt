package com.printer.utils

import java.io.OutputStream
import java.io.OutputStreamWriter
import java.nio.charset.Charset

/**
 * ESC/POS 打印指令 for a 58 mm receipt printer (32 columns).
 */
class PrintUtil(private val outputStream: OutputStream, private val charset: String) {

    private val writer = OutputStreamWriter(outputStream, Charset.forName(charset))

    /** 0 left, 1 centre, 2 right */
    fun printAlignment(alignment: Int) = command(0x1B, 0x61, alignment)

    fun printText(text: String) {
        writer.write(text)
        writer.flush()
    }

    /** double width and height, then back to normal */
    fun printLargeText(text: String) {
        command(0x1D, 0x21, 0x11)
        printText(text)
        command(0x1D, 0x21, 0x00)
    }

    fun printLine(lineNum: Int = 1) = printText("\n".repeat(lineNum))

    fun printDashLine() = printText("-".repeat(LINE_WIDTH))

    /** left text at the start, right text at the end of one line */
    fun printTwoColumn(left: String, right: String) {
        val gap = LINE_WIDTH - width(left) - width(right)
        printText(left + " ".repeat(gap.coerceAtLeast(1)) + right)
    }

    // a CJK character takes two columns on the printer
    private fun width(text: String) = text.toByteArray(Charset.forName(charset)).size

    private fun command(vararg bytes: Int) {
        writer.flush()
        outputStream.write(ByteArray(bytes.size) { bytes[it].toByte() })
        outputStream.flush()
    }

    companion object {
        const val LINE_WIDTH = 32
    }
}
