/*
 * Turns a failed HTTP response into an exception. It pairs the status code with the body decoded
 * as an Error in RenvaRixApiErrorException, and throws instead when the body won't decode.
 */
package com.renvarix.sdk.rapid.models.exception

import com.renvarix.sdk.core.model.exception.service.RenvaRixApiException
import com.renvarix.sdk.core.model.exception.service.RenvaRixServiceDefaultErrorException
import com.renvarix.sdk.rapid.models.Error
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.runBlocking

internal object ErrorObjectMapperHttpStatusCodeRanges14 : (HttpResponse) -> RenvaRixApiException {
    override operator fun invoke(httpResponse: HttpResponse): RenvaRixApiException {
        val statusCode = httpResponse.status.value
        // runBlocking keeps invoke non-suspending by blocking the caller's thread while the body
        // is read.
        val error = runBlocking {
            // Falls back to the raw body text when the error payload cannot be read as an Error
            runCatching { httpResponse.body<Error>() }.getOrElse {
                // This exception leaves invoke by being thrown rather than returned, and it holds
                // the status and the unparsed text.
                throw RenvaRixServiceDefaultErrorException(httpResponse.status.value, httpResponse.bodyAsText())
            }
        }
        return RenvaRixApiErrorException(statusCode, error)
    }
}
