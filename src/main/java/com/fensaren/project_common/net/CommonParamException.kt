package com.fensaren.project_common.net

//说明:参数错误异常
class CommonParamException(override val msg: String? = ""): CommonException(msg)
