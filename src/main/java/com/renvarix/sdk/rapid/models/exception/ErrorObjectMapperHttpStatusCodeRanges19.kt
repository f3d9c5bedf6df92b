/*
 * Turns an HTTP error response into a RenvaRixApiErrorException whose error is the response body
 * decoded as an Error and whose status is the numeric HTTP code. If decoding fails, invoke throws
 * a RenvaRixServiceDefaultErrorException with the status and raw body text instead of returning.
 */
package com.renvarix.sdk.rapid.models.exception

import com.renvarix.sdk.core.model.exception.service.RenvaRixApiException
import com.renvarix.sdk.core.model.exception.service.RenvaRixServiceDefaultErrorException
import com.renvarix.sdk.rapid.models.Error
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.runBlocking

internal object ErrorObjectMapperHttpStatusCodeRanges19 : (HttpResponse) -> RenvaRixApiException {
    override fun invoke(response: HttpResponse): RenvaRixApiException {
        val httpStatusCode = response.status.value
        val error = with(ErrorObjectMapper) {
            // runBlocking lets this plain, non-suspending invoke call the suspending body readers,
            // so the calling thread waits until the body has been read.
            runBlocking {
                runCatching {
                    response.body<Error>()
                }.getOrElse {
                    // The body could not be read as an Error, so report the raw text instead
                    throw RenvaRixServiceDefaultErrorException(
                        statusCode = response.status.value,
                        rawErrorObject = response.bodyAsText()
                    )
                }
            }
        }
        return RenvaRixApiErrorException(
            statusCode = httpStatusCode,
            error = error
        )
    }
}
