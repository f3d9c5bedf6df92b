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
internal object ErrorObjectMapperHttpStatusCodeRanges144 : (HttpResponse) -> RenvaRixApiException {
    /**
     * On success the exception is returned for the caller to throw; the fallback throws from here,
     * so every call ends in an exception.
     */
    override fun invoke(response: HttpResponse): RenvaRixApiException =
        RenvaRixApiErrorException(
            statusCode = response.status.value,
            error = runBlocking {
                // runBlocking blocks the calling thread until the body is read.
                try {
                    response.body<Error>()
                } catch (e: Throwable) {
                    throw RenvaRixServiceDefaultErrorException(
                        statusCode = response.status.value,
                        rawErrorObject = response.bodyAsText()
                    )
                }
            }
        )
}
