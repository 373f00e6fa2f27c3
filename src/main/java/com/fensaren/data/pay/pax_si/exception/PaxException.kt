package com.fensaren.data.pay.pax_si.exception

/**
 * A PAX terminal call that failed: code is the terminal's response code ("1" for an SDK or parse
 * failure, "2" when no terminal could be reached), msg its response message.
 */
open class PaxException(val code: String?, val msg: String?) : Exception("code:$code, msg:$msg")

class PaxNoTerminalException(code: String?, msg: String?) : PaxException(code, msg)

class PaxGetTerminalInstanceException(code: String?, msg: String?) : PaxException(code, msg)

class PaxInitException(code: String?, msg: String?) : PaxException(code, msg)

class PaxBatchCloseException(code: String?, msg: String?) : PaxException(code, msg)

class PaxExecutionException(code: String?, msg: String?) : PaxException(code, msg)

class PaxRuntimeException(code: String?, msg: String?) : PaxException(code, msg)

class PaxTimeOutException(code: String?, msg: String?) : PaxException(code, msg)

class PaxAbortedException(code: String?, msg: String?) : PaxException(code, msg)

class PaxOtherException(code: String?, msg: String?) : PaxException(code, msg)

class PaxAuthorizationException(code: String?, msg: String?) : PaxException(code, msg)

class PaxInsufficientFundUserDeclineException(code: String?, msg: String?) : PaxException(code, msg)

class PaxNotSupportAdjustZeroException(code: String?, msg: String?) : PaxException(code, msg)

class PaxTransactionVoidException(code: String?, msg: String?) : PaxException(code, msg)

class PaxTransactionReturnException(code: String?, msg: String?) : PaxException(code, msg)

/** The terminal answered 100003 to a void or tip adjustment. */
class Pax100003ErrorException(code: String?, msg: String?) : PaxException(code, msg)

/** The terminal answered 100023 (transaction not found) to a void or tip adjustment. */
class Pax100023ErrorException(code: String?, msg: String?) : PaxException(code, msg)
