package com.renvarix.sdk.rapid.models

/**
 * The error body the API sends with a failed call.
 */
data class Error(
    val type: String? = null,
    val message: String? = null,
)
