/*
 * Feeds a canned response, built from a command-line status code and body, to one error mapper and
 * prints the result. A MockEngine answers the client's GET. The mapper either returns a
 * RenvaRixApiErrorException or throws a RenvaRixServiceDefaultErrorException, and each path prints
 * its own line.
 */
package com.renvarix.sdk.rapid.example

import com.renvarix.sdk.core.model.exception.service.RenvaRixServiceDefaultErrorException
import com.renvarix.sdk.rapid.models.exception.ErrorObjectMapperHttpStatusCodeRanges2
import com.renvarix.sdk.rapid.models.exception.RenvaRixApiErrorException
import io.ktor.client.HttpClient
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.get
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf
import io.ktor.serialization.jackson.jackson
import kotlinx.coroutines.runBlocking

/**
 * Maps an error response given as a status code and a body. MockEngine stands in for the API server.
 */
fun main(args: Array<String>) {
    // args[0] must be present and be an integer such as "503"; otherwise the indexing or toInt
    // throws.
    val status = HttpStatusCode.fromValue(args[0].toInt())
    // With no second argument the body is the empty string.
    val body = args.getOrElse(1) { "" }
    val engine = MockEngine {
        respond(body, status, headersOf(HttpHeaders.ContentType, ContentType.Application.Json.toString()))
    }
    val client = HttpClient(engine) { install(ContentNegotiation) { jackson() } }
    val response = runBlocking { client.get("/") }
    try {
        // Per the tests, an Error body comes back as a returned value rather than being thrown.
        val exception = ErrorObjectMapperHttpStatusCodeRanges2(response) as RenvaRixApiErrorException
        println("RenvaRixApiErrorException: status ${exception.statusCode}, type ${exception.error.type}, message ${exception.error.message}")
    } catch (exception: RenvaRixServiceDefaultErrorException) {
        println("RenvaRixServiceDefaultErrorException: status ${exception.statusCode}, body ${exception.rawErrorObject}")
    }
    client.close()
}
