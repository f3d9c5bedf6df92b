/*
 * Maps an error HTTP response to an exception. It decodes the body as an Error and returns it with
 * the status code in RenvaRixApiErrorException, or throws when decoding fails.
 */
package com.renvarix.sdk.rapid.models.exception

import com.renvarix.sdk.core.model.exception.service.RenvaRixApiException
import com.renvarix.sdk.core.model.exception.service.RenvaRixServiceDefaultErrorException
import com.renvarix.sdk.rapid.models.Error
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.runBlocking

internal object ErrorObjectMapperHttpStatusCodeRanges139 : (HttpResponse) -> RenvaRixApiException {
    override operator fun invoke(httpResponse: HttpResponse): RenvaRixApiException {
        val statusCode = httpResponse.status.value
        // runBlocking holds the calling thread until the suspend body read completes, so invoke
        // stays a plain function.
        val error = runBlocking {
            // Falls back to the raw body text when the error payload cannot be read as an Error
            runCatching { httpResponse.body<Error>() }.getOrElse {
                // This is thrown, not returned, so it escapes invoke carrying the status and the
                // raw body text.
                throw RenvaRixServiceDefaultErrorException(httpResponse.status.value, httpResponse.bodyAsText())
            }
        }
        return RenvaRixApiErrorException(statusCode, error)
    }
}
