/*
 * Process-wide singleton whose only behavior is writing a debug heartbeat line through ALog each
 * time onPing is called.
 */
package anet.channel;

import anet.channel.util.ALog;

public class ChannelManager {

    private static final ChannelManager instance = new ChannelManager();

    public static ChannelManager getInstance() {
        return instance;
    }

    public void onPing() {
        ALog.d("[onPing] heartbeat", null);
    }
}
