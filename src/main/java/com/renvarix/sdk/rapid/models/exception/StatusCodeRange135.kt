/*
 * Builds an exception from an HTTP error response by reading its body as an Error and attaching
 * the status code, and throws a default error exception holding the raw body text when that read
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

internal object StatusCodeRange135 : (HttpResponse) -> RenvaRixApiException {
    override operator fun invoke(response: HttpResponse): RenvaRixApiException {
        val status = response.status.value
        // runBlocking bridges to Ktor's suspending body readers from this plain invoke, holding
        // the calling thread until the body is read.
        val error = runBlocking {
            runCatching {
                response.body<Error>()
            }.getOrElse {
                // The body could not be read as an error object; report the raw text instead.
                throw RenvaRixServiceDefaultErrorException(status, response.bodyAsText())
            }
        }
        return RenvaRixApiErrorException(status, error)
    }
}
