/*
 * Builds the exception for an HTTP error response by decoding its body as an Error and pairing it
 * with the status code. If decoding fails, invoke throws RenvaRixServiceDefaultErrorException
 * instead of returning one.
 */
package com.renvarix.sdk.rapid.models.exception

import com.renvarix.sdk.core.model.exception.service.RenvaRixApiException
import com.renvarix.sdk.core.model.exception.service.RenvaRixServiceDefaultErrorException
import com.renvarix.sdk.rapid.models.Error
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.runBlocking

internal object ApiExceptionFactory96 : (HttpResponse) -> RenvaRixApiException {
    override fun invoke(response: HttpResponse): RenvaRixApiException {
        val statusCode = response.status.value
        // runBlocking lets this non-suspending invoke call the suspending body reads, blocking the
        // caller's thread until they finish.
        val error = runBlocking {
            // An undecodable error body is reported with its raw text instead
            runCatching { response.call.body<Error>() }.getOrNull()
                ?: throw RenvaRixServiceDefaultErrorException(statusCode, response.bodyAsText())
        }
        return RenvaRixApiErrorException(statusCode, error)
    }
}
