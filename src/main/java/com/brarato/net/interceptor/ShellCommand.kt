/*
 * Builds a multi-line command string immutably: each argument call returns a copy with one more
 * pair appended.
 */
package com.brarato.net.interceptor

data class ShellCommand(val name: String, val arguments: List<Pair<String, String>>) {
    fun argument(name: String, value: String) = copy(arguments = arguments + (name to value))
    fun argument(arg: Pair<String, String>) = copy(arguments = arguments + arg)
    override fun toString(): String {
        var cmd = name
        // Each pair goes on its own continuation line, so ("-X","GET") after "curl" renders "curl
        // \" then "-X GET".
        arguments.forEach { (name, value) ->
            cmd += " \\\n$name $value"
        }
        return cmd
    }
}
