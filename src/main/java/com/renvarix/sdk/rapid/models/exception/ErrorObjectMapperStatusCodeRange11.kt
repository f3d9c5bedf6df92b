/*
 * Maps an error HTTP response to an exception. It takes the status code, decodes the body as an
 * Error inside runBlocking, which holds the caller's thread until the read ends, and returns both
 * wrapped in a RenvaRixApiErrorException.
 */
package com.renvarix.sdk.rapid.models.exception

import com.renvarix.sdk.core.model.exception.service.RenvaRixApiException
import com.renvarix.sdk.core.model.exception.service.RenvaRixServiceDefaultErrorException
import com.renvarix.sdk.rapid.models.Error
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.runBlocking

internal object ErrorObjectMapperStatusCodeRange11 : (HttpResponse) -> RenvaRixApiException {

  override fun invoke(response: HttpResponse): RenvaRixApiException {
    val statusCode = response.status.value
    val body = runBlocking {
      // A body that can't be read as an Error is reported with its raw text instead
      runCatching { response.body<Error>() }.getOrElse {
        // The exception escapes invoke by being thrown, not returned, so the caller must catch it
        // rather than receive it as the mapped value.
        throw RenvaRixServiceDefaultErrorException(response.status.value, response.bodyAsText())
      }
    }
    return RenvaRixApiErrorException(statusCode, body)
  }
}
