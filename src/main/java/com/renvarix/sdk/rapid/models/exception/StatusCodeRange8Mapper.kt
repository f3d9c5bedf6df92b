/*
 * Converts an error HTTP response into an API exception carrying the status code and the body read
 * as Error.
 */
package com.renvarix.sdk.rapid.models.exception

import com.renvarix.sdk.core.model.exception.service.RenvaRixApiException
import com.renvarix.sdk.core.model.exception.service.RenvaRixServiceDefaultErrorException
import com.renvarix.sdk.rapid.models.Error
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.runBlocking

private object StatusCodeRange8Mapper: (HttpResponse) -> RenvaRixApiException {
    
    /**
     * runBlocking blocks the calling thread for the suspending body read so that invoke need not
     * suspend.
     */
    override fun invoke(response: HttpResponse): RenvaRixApiException = RenvaRixApiErrorException(
        statusCode = response.status.value,
        error = runBlocking {
            // An unreadable error payload is reported with the raw response text instead
            runCatching {
                // runCatching catches every failure of this read, not only a payload that does not
                // parse.
                response.body<Error>()
            }.getOrElse {
                // This propagates out of invoke as a throw, so no exception object is returned on
                // this path.
                throw RenvaRixServiceDefaultErrorException(response.status.value, response.bodyAsText())
            }
        }
    )
}
