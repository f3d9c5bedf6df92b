package com.renvarix.sdk.rapid.models.exception

import com.renvarix.sdk.core.model.exception.service.RenvaRixApiException
import com.renvarix.sdk.core.model.exception.service.RenvaRixServiceDefaultErrorException
import com.renvarix.sdk.rapid.models.Error
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.runBlocking

/**
 * Maps an error response to an [RenvaRixApiErrorException] built from its [Error] body,
 * or throws an [RenvaRixServiceDefaultErrorException] with the raw body when that body can't be read.
 */
internal object StatusCodeRange119 : (HttpResponse) -> RenvaRixApiException {
    /**
     * Builds the exception from the response's status and body; an unreadable body is thrown here
     * instead of returned.
     */
    override fun invoke(response: HttpResponse): RenvaRixApiException {
        val status = response.status.value
        val error =
            runBlocking {
                // Any failure to read the body as Error is swallowed by runCatching, then rethrown
                // as the default exception carrying the status and raw text.
                runCatching { response.body<Error>() }.getOrElse { throw RenvaRixServiceDefaultErrorException(status, response.bodyAsText()) }
            }
        return RenvaRixApiErrorException(status, error)
    }
}
