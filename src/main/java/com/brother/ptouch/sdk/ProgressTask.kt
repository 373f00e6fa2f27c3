/*
 * Registers a named task with the native progress layer when constructed, and removes it by the
 * returned id when the object is finalized. Removal results go through checkResult, which logs any
 * non-zero result as an error.
 */
package com.brother.ptouch.sdk

import com.brother.sdk.lmprinter.Log

internal class ProgressTask(internal val name: String) {

    private var taskId: Int

    init {
        taskId = JNIWrapper.ProgressRegisterTaskJNI(name)
    }

    enum class ErrorCode(val id: Int) {
        Success(0),
        TaskNotFound(-1),
        InvalidArgument(-2)
    }

    private fun checkResult(result: Int, errorString: String) {
        if (result == ErrorCode.Success.id) {
            return
        } else {
            SdkUtils.addLog(
                Log.Level.Error,
                errorString,
                result,
                SdkUtils.whereCause(),
                SdkUtils.identificationCode()
            )

            // A missing task is only logged. Any other failure also hits an assertion, which
            // throws only when JVM assertions are enabled.
            if (result == ErrorCode.TaskNotFound.id) {
                return
            } else if (result == ErrorCode.InvalidArgument.id) {
                assert(false)
            } else {
                assert(false)
            }
        }
    }

    private fun removeTask() {
        val result: Int
        result = JNIWrapper.ProgressRemoveTaskJNI(taskId)
        checkResult(result, "Failed to remove task")
    }

        protected fun finalize() {
            removeTask()
        }

}
