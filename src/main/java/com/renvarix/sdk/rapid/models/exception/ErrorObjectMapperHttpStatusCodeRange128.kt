/*
 * Turns an HTTP error response into an API exception. It reads the status code, decodes the body
 * as an Error model, and wraps both in the exception it returns.
 */
package com.renvarix.sdk.rapid.models.exception

import com.renvarix.sdk.core.model.exception.service.RenvaRixApiException
import com.renvarix.sdk.core.model.exception.service.RenvaRixServiceDefaultErrorException
import com.renvarix.sdk.rapid.models.Error
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.runBlocking

internal object ErrorObjectMapperHttpStatusCodeRange128 : (HttpResponse) -> RenvaRixApiException {

    override fun invoke(response: HttpResponse): RenvaRixApiException {
        val httpStatusCode = response.status.value
        // invoke cannot suspend, so runBlocking holds the calling thread until the body is
        // decoded. A failed decode escapes invoke as a thrown exception rather than a returned
        // one.
        val error = runBlocking {
            runCatching {
                response.body<Error>()
            }.getOrElse {
                // Body could not be read as an Error: report the raw body text instead
                throw RenvaRixServiceDefaultErrorException(response.status.value, response.bodyAsText())
            }
        }
        return RenvaRixApiErrorException(httpStatusCode, error)
    }
}
