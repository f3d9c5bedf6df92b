// Stand-in for the SDK core library's exception base class, which this project does not hold.
package com.renvarix.sdk.core.model.exception.service

open class RenvaRixApiException(val statusCode: Int, message: String?) : RuntimeException(message)
