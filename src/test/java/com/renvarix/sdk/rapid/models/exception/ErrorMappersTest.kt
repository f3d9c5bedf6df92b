/*
 * Runs every listed error mapper against canned responses and checks the two outcomes they must
 * share. Each case builds a fresh MockEngine-backed client through response, so a mapper sees a
 * real HttpResponse with the chosen status, body and content type. A JSON body with type and
 * message must come back as a RenvaRixApiErrorException carrying the status. Any other body must
 * be thrown as a RenvaRixServiceDefaultErrorException carrying the status and the exact body text.
 */
package com.renvarix.sdk.rapid.models.exception

import com.renvarix.sdk.core.model.exception.service.RenvaRixApiException
import com.renvarix.sdk.core.model.exception.service.RenvaRixServiceDefaultErrorException
import com.renvarix.sdk.rapid.models.Error
import io.ktor.client.HttpClient
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf
import io.ktor.serialization.jackson.jackson
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertIs

class ErrorMappersTest {

    /**
     * Every entry is used as a plain function of the response, so adding a mapper here puts it
     * under both tests. The failure messages print the mapper to show which one broke.
     */
    private val mappers: List<(HttpResponse) -> RenvaRixApiException> = listOf(
        ApiExceptionFactory95, ApiExceptionFactory96, ApiExceptionFactory97,
        ErrorObjectMapperHttpStatusCodeRange13, ErrorObjectMapperHttpStatusCodeRange21,
        ErrorObjectMapperHttpStatusCodeRange22, ErrorObjectMapperHttpStatusCodeRange23,
        ErrorObjectMapperHttpStatusCodeRange128, ErrorObjectMapperHttpStatusCodeRange129,
        ErrorObjectMapperHttpStatusCodeRanges2, ErrorObjectMapperHttpStatusCodeRanges14,
        ErrorObjectMapperHttpStatusCodeRanges19, ErrorObjectMapperHttpStatusCodeRanges20,
        ErrorObjectMapperHttpStatusCodeRanges139, ErrorObjectMapperHttpStatusCodeRanges140,
        ErrorObjectMapperHttpStatusCodeRanges144, ErrorObjectMapperHttpStatusCodeRanges145,
        ErrorObjectMapperHttpStatusCodeRanges146, ErrorObjectMapperStatusCodeRange11,
        ErrorObjectMapperStatusCodeRange109, ErrorObjectMapperStatusCodeRange110,
        ErrorObjectMapperStatusRange163, ErrorObjectMapperStatusRange164, ErrorObjectMapperStatusRange165,
        HttpStatusCodeRange114, HttpStatusCodeRange115, HttpStatusCodeRange116,
        HttpStatusCodeRange130, HttpStatusCodeRange131, HttpStatusCodeRange132,
        HttpStatusCodeRange160, HttpStatusCodeRange161, HttpStatusCodeRange162,
        HttpStatusCodeRange177, HttpStatusCodeRange178, HttpStatusCodeRange179,
        HttpStatusCodeRanges125, HttpStatusCodeRanges126, HttpStatusCodeRanges127,
        StatusCodeRange117, StatusCodeRange118, StatusCodeRange119,
        StatusCodeRange133, StatusCodeRange134, StatusCodeRange135,
    )

    /**
     * A new engine and client per call keep the responses independent. runBlocking bridges the
     * suspending get into the plain test functions.
     */
    private fun response(status: HttpStatusCode, body: String, contentType: ContentType): HttpResponse {
        // The Content-Type header comes from the argument, which lets the second test send plain
        // text as well as JSON.
        val engine = MockEngine { respond(body, status, headersOf(HttpHeaders.ContentType, contentType.toString())) }
        val client = HttpClient(engine) { install(ContentNegotiation) { jackson() } }
        return runBlocking { client.get("/") }
    }

    @Test
    fun `an Error body is returned with its status code`() {
        for (mapper in mappers) {
            // Both fields are set, so the check on exception.error covers both type and message.
            val body = """{"type":"invalid_input","message":"Bad dates"}"""
            val result = mapper(response(HttpStatusCode.BadRequest, body, ContentType.Application.Json))
            val exception = assertIs<RenvaRixApiErrorException>(result, "$mapper")
            // statusCode must come from the response, 400 here, rather than from a fixed value.
            assertEquals(400, exception.statusCode, "$mapper")
            assertEquals(Error(type = "invalid_input", message = "Bad dates"), exception.error, "$mapper")
        }
    }

    @Test
    fun `a body that is not an Error is thrown with its status code and raw text`() {
        // Three non-Error bodies: plain text, JSON with other fields, and an empty body sent as
        // JSON.
        val bodies = listOf(
            "Service Unavailable" to ContentType.Text.Plain,
            """{"code":7,"detail":"down"}""" to ContentType.Application.Json,
            "" to ContentType.Application.Json,
        )
        for ((body, contentType) in bodies) {
            for (mapper in mappers) {
                val thrown = assertFailsWith<RenvaRixServiceDefaultErrorException>("$mapper, body '$body'") {
                    mapper(response(HttpStatusCode.ServiceUnavailable, body, contentType))
                }
                assertEquals(503, thrown.statusCode, "$mapper, body '$body'")
                // The raw body must come back unchanged, including the empty string in the third
                // case.
                assertEquals(body, thrown.rawErrorObject, "$mapper, body '$body'")
            }
        }
    }
}
