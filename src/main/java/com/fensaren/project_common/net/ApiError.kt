/*
 * Categories ApiException uses to classify a failed network request.
 */
package com.fensaren.project_common.net

enum class ApiError {
    HttpError,//请求错误，网络不可用，SSL 失败等
    TimeOut,//连接失败或超时
    TokenInvalid,
    JsonParseError,
    Unknown
}
