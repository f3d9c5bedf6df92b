package com.renvarix.sdk.rapid.models.exception

import com.renvarix.sdk.core.model.exception.service.RenvaRixApiException
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.runBlocking

/**
 * Maps an error response to an RenvaRixApiErrorException carrying the HTTP status code and the
 * decoded Error.
 */
internal object ErrorObjectMapperHttpStatusCodeRange21: (HttpResponse) -> RenvaRixApiException {
    override fun invoke(response: HttpResponse): RenvaRixApiException {
        val httpStatusCode = response.status.value
        // runBlocking blocks the calling thread until the body is read, because invoke is not a
        // suspend function.
        val error = runBlocking { fetchErrorObjectRange21(response) }
        return RenvaRixApiErrorException(httpStatusCode, error)
    }
}
