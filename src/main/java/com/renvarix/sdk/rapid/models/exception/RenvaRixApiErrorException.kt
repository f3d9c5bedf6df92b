package com.renvarix.sdk.rapid.models.exception

import com.renvarix.sdk.core.model.exception.service.RenvaRixApiException
import com.renvarix.sdk.rapid.models.Error

/**
 * A failed call whose body was read as an [Error].
 */
class RenvaRixApiErrorException(statusCode: Int, val error: Error) : RenvaRixApiException(statusCode, error.message)
