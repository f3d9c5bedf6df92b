/*
 * Maps an HTTP response to a RenvaRixApiException. The body is decoded into an Error, which is
 * paired with the status code read beforehand.
 */
package com.renvarix.sdk.rapid.models.exception

import com.renvarix.sdk.core.model.exception.service.RenvaRixApiException
import com.renvarix.sdk.core.model.exception.service.RenvaRixServiceDefaultErrorException
import com.renvarix.sdk.rapid.models.Error
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.runBlocking

internal object ErrorObjectMapperHttpStatusCodeRange129 : (HttpResponse) -> RenvaRixApiException {

    override fun invoke(response: HttpResponse): RenvaRixApiException {
        val httpStatusCode = response.status.value
        // Decoding runs under runBlocking because this function type is not suspending. If
        // decoding fails, invoke throws and never reaches the return below.
        val error = runBlocking {
            runCatching {
                response.body<Error>()
            }.getOrElse {
                // Body could not be read as an Error: report the raw body text instead
                throw RenvaRixServiceDefaultErrorException(response.status.value, response.bodyAsText())
            }
        }
        // This is reached only when the body parsed as an Error. The exception is returned, so the
        // caller decides whether to throw it.
        return RenvaRixApiErrorException(httpStatusCode, error)
    }
}
