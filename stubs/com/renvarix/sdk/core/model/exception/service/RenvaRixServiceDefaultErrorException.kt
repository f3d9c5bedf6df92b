// Stand-in for the SDK core library's default service exception, which this project does not hold.
package com.renvarix.sdk.core.model.exception.service

class RenvaRixServiceDefaultErrorException(statusCode: Int, val rawErrorObject: String) :
    RenvaRixApiException(statusCode, rawErrorObject)
