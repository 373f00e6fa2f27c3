/*
 * Declares a Pusher channel that can be ordered against other channels and carries a listener, a
 * subscription name, a channel name and a settable state; bindEvent passes an event name with its
 * data.
 */
package app.pusher;

import com.pusher.client.channel.ChannelState;

import com.pusher.client.channel.Channel;
import com.pusher.client.channel.ChannelEventListener;

public interface PusherChannel
        extends Channel, Comparable<PusherChannel> {

    ChannelEventListener getListener();

    void bindEvent(String name, String data);

    void addListener(ChannelEventListener listener);

    void setState(ChannelState state);

    String getSubscriptionName();

    String getChannelName();
}
