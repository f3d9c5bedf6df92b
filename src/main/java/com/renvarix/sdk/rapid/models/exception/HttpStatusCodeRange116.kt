/*
 * Builds an SDK exception from an HTTP error response by pairing its status code with the body
 * deserialized as Error.
 */
package com.renvarix.sdk.rapid.models.exception

import com.renvarix.sdk.core.model.exception.service.RenvaRixApiException
import com.renvarix.sdk.core.model.exception.service.RenvaRixServiceDefaultErrorException
import com.renvarix.sdk.rapid.models.Error
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.runBlocking

internal object HttpStatusCodeRange116 : (HttpResponse) -> RenvaRixApiException {
    override fun invoke(response: HttpResponse): RenvaRixApiException {
        val code = response.status.value
        // An unreadable error body is reported with its raw text instead
        val error = runBlocking {
            runCatching { response.body<Error>() }.getOrElse {
                // The fallback leaves invoke by being thrown, so callers never receive it as the
                // return value.
                throw RenvaRixServiceDefaultErrorException(response.status.value, response.bodyAsText())
            }
        }
        return RenvaRixApiErrorException(code, error)
    }
}
