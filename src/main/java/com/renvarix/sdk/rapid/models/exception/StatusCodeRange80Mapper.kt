/*
 * Builds an API exception from an error HTTP response by pairing its status code with the body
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

private object StatusCodeRange80Mapper: (HttpResponse) -> RenvaRixApiException {
    
    /**
     * The suspending body read runs inside runBlocking, which blocks the caller until the read
     * completes.
     */
    override fun invoke(response: HttpResponse): RenvaRixApiException = RenvaRixApiErrorException(
        statusCode = response.status.value,
        error = runBlocking {
            // An unreadable error payload is reported with the raw response text instead
            runCatching {
                // Any failure of this read, not just a payload that does not parse, falls through
                // to getOrElse.
                response.body<Error>()
            }.getOrElse {
                // Thrown from inside runBlocking, so it leaves invoke as a throw instead of a
                // returned value.
                throw RenvaRixServiceDefaultErrorException(response.status.value, response.bodyAsText())
            }
        }
    )
}
