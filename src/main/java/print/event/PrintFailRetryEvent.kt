package print.event

//  失败打印
data class PrintFailRetryEvent(
    val printTaskId: String ,
    val retry: Boolean,
    val printerSn: String
)
