/*
 * Maps an error HTTP response to an exception: a body that deserializes as Error is returned with
 * the status code inside a RenvaRixApiErrorException, and any other body makes the mapper throw a
 * default service exception.
 */
package com.renvarix.sdk.rapid.models.exception

import com.renvarix.sdk.core.model.exception.service.RenvaRixApiException
import com.renvarix.sdk.core.model.exception.service.RenvaRixServiceDefaultErrorException
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.runBlocking

private object ApiErrorMapper100: (HttpResponse) -> RenvaRixApiException {

    override fun invoke(response: HttpResponse): RenvaRixApiException {
        val statusCode = response.status.value
        // runBlocking lets this non-suspending invoke call the suspending body reads, blocking the
        // calling thread until they finish.
        val error = runBlocking {
            val result = runCatching { response.body<com.renvarix.sdk.rapid.models.Error>() }
            if (result.isSuccess) {
                result.getOrThrow()
            } else {
                // Body could not be parsed as an error object; report the raw text instead
                val text = response.bodyAsText()
                // This is thrown rather than returned, so it leaves invoke itself instead of
                // becoming its result.
                throw RenvaRixServiceDefaultErrorException(
                    response.status.value,
                    text,
                )
            }
        }

        return RenvaRixApiErrorException(
            statusCode,
            error,
        )
    }
}
