/*
 * Describes a pay channel by its text, priority and configuration.
 */
package ybad;

public interface PayChannel {

    String getDesc();

    int getPriority();

    ChannelConfig getConfig();
}
