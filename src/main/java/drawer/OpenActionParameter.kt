package drawer

import com.starmicronics.stario10.starxpandcommand.drawer.Channel

/** Opens the cash drawer on a channel with a pulse of onTime milliseconds. */
class OpenActionParameter(
    val channel: Channel = Channel.No1,
    val onTime: Int = 200,
)
