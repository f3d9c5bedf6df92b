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
internal object ErrorObjectMapperHttpStatusCodeRanges145 : (HttpResponse) -> RenvaRixApiException {
    /**
     * The built exception is returned, not thrown; only an unreadable body makes this method
     * throw.
     */
    override fun invoke(response: HttpResponse): RenvaRixApiException =
        RenvaRixApiErrorException(
            statusCode = response.status.value,
            error = runBlocking {
                // Blocks the calling thread until reading finishes.
                try {
                    response.body<Error>()
                } catch (e: Throwable) {
                    // Throwable is caught, so any failure while reading, not just a mismatched
                    // shape, ends up here.
                    throw RenvaRixServiceDefaultErrorException(
                        statusCode = response.status.value,
                        rawErrorObject = response.bodyAsText()
                    )
                }
            }
        )
}
