package com.renvarix.sdk.rapid.models.exception

import com.renvarix.sdk.core.model.exception.service.RenvaRixApiException
import com.renvarix.sdk.core.model.exception.service.RenvaRixServiceDefaultErrorException
import com.renvarix.sdk.rapid.models.Error
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.runBlocking

/**
 *  Maps an error response to an [RenvaRixApiErrorException] carrying the parsed [Error] body,
 *  or throws [RenvaRixServiceDefaultErrorException] with the raw body text if it cannot be parsed.
 */
internal object ErrorObjectMapperStatusRange165 : (HttpResponse) -> RenvaRixApiException {
    override operator fun invoke(response: HttpResponse): RenvaRixApiException {
        val status = response.status.value
        // runBlocking lets this synchronous invoke read the body through Ktor's suspending calls,
        // and it blocks the calling thread until the read completes.
        val errorBody = runBlocking {
            runCatching {
                response.body<Error>()
            }.getOrElse {
                // Any failure to deserialize Error, whatever its cause, is turned into this
                // exception and thrown rather than returned, so callers never receive a mapped
                // value for an unparseable body.
                throw RenvaRixServiceDefaultErrorException(status, response.bodyAsText())
            }
        }
        // The status code is read before parsing so that both outcomes report the same code.
        return RenvaRixApiErrorException(
            status, 
            errorBody
        )
    }
}
