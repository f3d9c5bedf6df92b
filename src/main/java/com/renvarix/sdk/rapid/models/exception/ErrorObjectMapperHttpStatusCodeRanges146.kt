package com.renvarix.sdk.rapid.models.exception

import com.renvarix.sdk.core.model.exception.service.RenvaRixApiException
import com.renvarix.sdk.core.model.exception.service.RenvaRixServiceDefaultErrorException
import com.renvarix.sdk.rapid.models.Error
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.runBlocking

/**
 * Maps an error response to an [RenvaRixApiErrorException]; if the body can't be read as an [Error],
 * an [RenvaRixServiceDefaultErrorException] carrying the raw body is thrown instead.
 */
internal object ErrorObjectMapperHttpStatusCodeRanges146 : (HttpResponse) -> RenvaRixApiException {
    /**
     * Both outcomes carry the same status code; only a parsed body is returned rather than thrown.
     */
    override fun invoke(response: HttpResponse): RenvaRixApiException =
        RenvaRixApiErrorException(
            statusCode = response.status.value,
            error = runBlocking {
                // This call blocks its thread while the body is read.
                try {
                    response.body<Error>()
                } catch (e: Throwable) {
                    // The raw text is kept so a body that isn't an Error still reaches the caller.
                    throw RenvaRixServiceDefaultErrorException(
                        statusCode = response.status.value,
                        rawErrorObject = response.bodyAsText()
                    )
                }
            }
        )
}
