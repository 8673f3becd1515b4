package com.brarato.modules.wallet.service.enity.response

/**
 * Totals part of [Finance]; the app reads none of its fields.
 */
class Sum
