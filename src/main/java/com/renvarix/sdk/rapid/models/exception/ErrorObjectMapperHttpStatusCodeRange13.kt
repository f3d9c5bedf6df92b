/*
 * Builds an API exception from an HTTP response by decoding its body into an Error model. The
 * status code is read first, so both the returned and the thrown exception carry the same value.
 */
package com.renvarix.sdk.rapid.models.exception

import com.renvarix.sdk.core.model.exception.service.RenvaRixApiException
import com.renvarix.sdk.core.model.exception.service.RenvaRixServiceDefaultErrorException
import com.renvarix.sdk.rapid.models.Error
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.runBlocking

internal object ErrorObjectMapperHttpStatusCodeRange13 : (HttpResponse) -> RenvaRixApiException {

    override fun invoke(response: HttpResponse): RenvaRixApiException {
        val httpStatusCode = response.status.value
        // runBlocking blocks the current thread while the body is read. A decode failure turns
        // into a thrown default-error exception instead.
        val error = runBlocking {
            runCatching {
                response.body<Error>()
            }.getOrElse {
                // Body could not be read as an Error: report the raw body text instead
                throw RenvaRixServiceDefaultErrorException(response.status.value, response.bodyAsText())
            }
        }
        // The status code and the decoded Error are combined here. Callers receive this exception
        // as a return value, not a throw.
        return RenvaRixApiErrorException(httpStatusCode, error)
    }
}
