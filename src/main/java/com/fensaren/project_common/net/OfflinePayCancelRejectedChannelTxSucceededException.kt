package com.fensaren.project_common.net

/** 线下支付撤销被拒绝、但渠道交易已成功时抛出 */
class OfflinePayCancelRejectedChannelTxSucceededException(override val msg: String? = null) :
    CommonException(msg)
