/*
 * Converts an error HTTP response into an API exception, blocking the calling thread while the
 * body is decoded as an Error. If decoding fails, a default error exception with the raw text is
 * thrown, so invoke returns only after a successful decode.
 */
package com.renvarix.sdk.rapid.models.exception

import com.renvarix.sdk.core.model.exception.service.RenvaRixApiException
import com.renvarix.sdk.core.model.exception.service.RenvaRixServiceDefaultErrorException
import com.renvarix.sdk.rapid.models.Error
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.runBlocking

private object ErrorObjectMapperHttpStatusCodeRanges143 : (HttpResponse) -> RenvaRixApiException {
    override fun invoke(response: HttpResponse): RenvaRixApiException {
        val httpStatusCode = response.status.value
        // runCatching catches any Throwable thrown by the decode, so every decode failure takes
        // the raw-text path below.
        val body = runBlocking {
            runCatching {
                response.body<Error>()
            }.getOrElse {
                // The body could not be read as an Error; report the raw text instead
                throw RenvaRixServiceDefaultErrorException(response.status.value, response.bodyAsText())
            }
        }
        return RenvaRixApiErrorException(httpStatusCode, body)
    }
}
