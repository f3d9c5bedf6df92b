/*
 * Declares an internal singleton object that holds no members or state.
 */
package com.renvarix.sdk.rapid.models.exception

internal object ErrorObjectMapper
