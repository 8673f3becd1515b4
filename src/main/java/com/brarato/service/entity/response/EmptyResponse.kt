package com.brarato.service.entity.response

/**
 * The answer of a call whose body carries nothing the app reads.
 */
class EmptyResponse
