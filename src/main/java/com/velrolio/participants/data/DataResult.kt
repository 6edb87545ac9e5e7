/*
 * Wraps a request outcome: ERROR when the payload is a Throwable, else SUCCESS, null included.
 */
package com.velrolio.participants.data

data class DataResult(val data: Any?) {
    val status = if (data is Throwable) ResultStatus.ERROR else ResultStatus.SUCCESS

    enum class ResultStatus { SUCCESS, ERROR }
}
