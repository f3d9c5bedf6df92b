/*
 * Builds an SDK exception from an HTTP error response by reading its body as an Error model. A
 * decoded body comes back as RenvaRixApiErrorException with the status code; an undecodable one is
 * thrown as RenvaRixServiceDefaultErrorException carrying the raw text.
 */
package com.renvarix.sdk.rapid.models.exception

import com.renvarix.sdk.core.model.exception.service.RenvaRixApiException
import com.renvarix.sdk.core.model.exception.service.RenvaRixServiceDefaultErrorException
import com.renvarix.sdk.rapid.models.Error
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.runBlocking

internal object HttpStatusCodeRanges126 : (HttpResponse) -> RenvaRixApiException {
    override fun invoke(response: HttpResponse): RenvaRixApiException {
        val httpStatusCode = response.status.value

        // The call blocks its thread, and runCatching turns a decoding exception into a failed
        // Result instead of letting it escape.
        val error = runBlocking {
            runCatching {
                response.body<Error>()
            }
        }
        // An unparseable error body is reported with its raw text instead
        return if (error.isFailure) {
            val errorRawText = runBlocking {
                response.bodyAsText()
            }
            // This exception is thrown out of invoke rather than returned to the caller.
            throw RenvaRixServiceDefaultErrorException(
                httpStatusCode,
                errorRawText
            )
        } else {
            RenvaRixApiErrorException(
                httpStatusCode,
                error.getOrThrow()
            )
        }
    }
}
