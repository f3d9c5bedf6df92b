/*
 * Builds an API error exception from an HTTP response: the numeric status is read first, then the
 * body is read as the Error model and the two are passed together to the exception.
 */
package com.renvarix.sdk.rapid.models.exception

import com.renvarix.sdk.core.model.exception.service.RenvaRixApiException
import com.renvarix.sdk.core.model.exception.service.RenvaRixServiceDefaultErrorException
import com.renvarix.sdk.rapid.models.Error
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.runBlocking

internal object HttpStatusCodeRange161 :
    (HttpResponse) -> RenvaRixApiException {
    override fun invoke(response: HttpResponse): RenvaRixApiException {
        val httpStatusCode = response.status.value
        val errorModel =
            runBlocking<Error> {
                runCatching {
                    response.body<Error>()
                }.getOrElse {
                    throw RenvaRixServiceDefaultErrorException(response.status.value, response.bodyAsText())
                }
            }
        return RenvaRixApiErrorException(httpStatusCode, errorModel)
    }
}
