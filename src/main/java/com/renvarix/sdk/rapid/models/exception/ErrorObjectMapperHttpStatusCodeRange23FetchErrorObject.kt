package com.renvarix.sdk.rapid.models.exception

import com.renvarix.sdk.core.model.exception.service.RenvaRixServiceDefaultErrorException
import com.renvarix.sdk.rapid.models.Error
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

/**
 * Reads the response body as an Error; on any read or decode failure, throws with the status code
 * and raw body text rather than returning.
 */
@Suppress("DuplicatedCode")
internal suspend fun fetchErrorObjectRange23(response: HttpResponse): Error {
    // Catching Throwable means every failure from body() becomes the default service exception,
    // never propagating unchanged.
    return try {
        response.body()
    } catch (exception: Throwable) {
        // The body could not be read as an Error, so report the raw body text instead
        throw RenvaRixServiceDefaultErrorException(response.status.value, response.bodyAsText())
    }
}
