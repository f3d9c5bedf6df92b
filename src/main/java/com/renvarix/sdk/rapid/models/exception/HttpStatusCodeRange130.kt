package com.renvarix.sdk.rapid.models.exception

import com.renvarix.sdk.core.model.exception.service.RenvaRixApiException
import com.renvarix.sdk.core.model.exception.service.RenvaRixServiceDefaultErrorException
import com.renvarix.sdk.rapid.models.Error
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.runBlocking

/**
 * Maps an error HttpResponse to an exception; the object itself is the function, so it can be
 * passed wherever a (HttpResponse) -> RenvaRixApiException is expected.
 */
internal data object HttpStatusCodeRange130 : (HttpResponse) -> RenvaRixApiException {
    override fun invoke(
        httpResponse: HttpResponse,
    ): RenvaRixApiException {
        val statusCode = httpResponse.status.value
        // runBlocking blocks the calling thread until the body is read, because invoke is not a
        // suspend function.
        val error = runBlocking {
            try { httpResponse.body<Error>() }
            catch (exception: Throwable) {
                // Unparseable error payload: report the raw body instead
                throw RenvaRixServiceDefaultErrorException(statusCode = httpResponse.status.value, rawErrorObject = httpResponse.bodyAsText())
            }
        }

        // Parse failures never reach this line: they throw the default exception instead of
        // returning one.
        return RenvaRixApiErrorException(statusCode = statusCode, error = error)
    }
}
