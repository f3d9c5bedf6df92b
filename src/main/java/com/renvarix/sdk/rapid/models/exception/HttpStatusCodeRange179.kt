package com.renvarix.sdk.rapid.models.exception

import com.renvarix.sdk.core.model.exception.service.RenvaRixApiException
import com.renvarix.sdk.core.model.exception.service.RenvaRixServiceDefaultErrorException
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.runBlocking

/**
 * Maps an error response to an [RenvaRixApiErrorException] carrying the parsed error body;
 * falls back to [RenvaRixServiceDefaultErrorException] with the raw body text if parsing fails.
*/
internal object HttpStatusCodeRange179: Function1<HttpResponse, RenvaRixApiException> {
    /**
     * Never returns the default exception; when the body cannot be parsed it throws it instead, so
     * callers must handle both a returned and a thrown exception.
     */
    override fun invoke(response: HttpResponse): RenvaRixApiException {
        val statusCode: Int = response.status.value
        // runBlocking bridges the suspending body reads into this synchronous mapper and blocks
        // the calling thread until they finish.
        val error: com.renvarix.sdk.rapid.models.Error = runBlocking {
            // Any failure while reading or parsing the body is caught, including a body that is
            // not a valid Error document.
            runCatching { response.body<com.renvarix.sdk.rapid.models.Error>() }
                .getOrElse { throw RenvaRixServiceDefaultErrorException(response.status.value, response.bodyAsText()) }
        }
        return RenvaRixApiErrorException(
            statusCode = statusCode,
            error = error
        )
    }
}
