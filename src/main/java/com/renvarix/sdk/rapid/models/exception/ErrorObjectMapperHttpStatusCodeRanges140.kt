/*
 * Converts an error HTTP response into an exception. It reads the status code, decodes the body as
 * an Error and wraps both in RenvaRixApiErrorException, throwing a default error if decoding
 * fails.
 */
package com.renvarix.sdk.rapid.models.exception

import com.renvarix.sdk.core.model.exception.service.RenvaRixApiException
import com.renvarix.sdk.core.model.exception.service.RenvaRixServiceDefaultErrorException
import com.renvarix.sdk.rapid.models.Error
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.runBlocking

internal object ErrorObjectMapperHttpStatusCodeRanges140 : (HttpResponse) -> RenvaRixApiException {
    override operator fun invoke(httpResponse: HttpResponse): RenvaRixApiException {
        val statusCode = httpResponse.status.value
        // The calling thread blocks here until the suspend body reads finish, so invoke needs no
        // coroutine.
        val error = runBlocking {
            // Falls back to the raw body text when the error payload cannot be read as an Error
            runCatching { httpResponse.body<Error>() }.getOrElse {
                // This is raised out of invoke instead of returned, and it carries the status and
                // the raw body text.
                throw RenvaRixServiceDefaultErrorException(httpResponse.status.value, httpResponse.bodyAsText())
            }
        }
        return RenvaRixApiErrorException(statusCode, error)
    }
}
