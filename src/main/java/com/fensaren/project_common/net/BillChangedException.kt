package com.fensaren.project_common.net

//描述：账单发生变化
class BillChangedException: RuntimeException() {

}
