/*
 * Maps an error HTTP response to an API exception that holds the numeric status code and the body
 * read as Error.
 */
package com.renvarix.sdk.rapid.models.exception

import com.renvarix.sdk.core.model.exception.service.RenvaRixApiException
import com.renvarix.sdk.core.model.exception.service.RenvaRixServiceDefaultErrorException
import com.renvarix.sdk.rapid.models.Error
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.runBlocking

private object StatusCodeRange79Mapper: (HttpResponse) -> RenvaRixApiException {
    
    /**
     * runBlocking holds the calling thread until the suspending body read finishes, so invoke can
     * stay non-suspending.
     */
    override fun invoke(response: HttpResponse): RenvaRixApiException = RenvaRixApiErrorException(
        statusCode = response.status.value,
        error = runBlocking {
            // An unreadable error payload is reported with the raw response text instead
            runCatching {
                // runCatching traps any failure of this read, not only a payload that does not
                // parse.
                response.body<Error>()
            }.getOrElse {
                // This is thrown, not returned, so in this case invoke itself throws.
                throw RenvaRixServiceDefaultErrorException(response.status.value, response.bodyAsText())
            }
        }
    )
}
