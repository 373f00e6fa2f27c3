package com.fensaren.project_common.net

//说明:基础服务网络异常
class CommonServerException: RuntimeException() {
}
