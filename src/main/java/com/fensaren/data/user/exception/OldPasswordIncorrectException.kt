package com.fensaren.data.user.exception

/**
 * 旧密码错误异常
 */
class OldPasswordIncorrectException : RuntimeException()
