/*
 * Declares a Pusher channel that can be ordered against other channels and carries a listener, a
 * subscription name, a channel name and a settable state; bindEvent passes an event name with its
 * data.
 */
package app.pusher;

import com.pusher.client.channel.ChannelState;

import ue.ChannelBase;
import ue.ChannelListener;

public interface PusherChannel
        extends ChannelBase, Comparable<PusherChannel> {

    ChannelListener getListener();

    void bindEvent(String name, String data);

    void addListener(ChannelListener listener);

    void setState(ChannelState state);

    String getSubscriptionName();

    String getChannelName();
}
