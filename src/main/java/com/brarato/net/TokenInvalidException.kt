/*
 * Signals an expired login, which NetErrorHandler maps to TOKEN_INVALID.
 */
package com.brarato.net

import java.io.IOException

class TokenInvalidException : IOException(null, null)
