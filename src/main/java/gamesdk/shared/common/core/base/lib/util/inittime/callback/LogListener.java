/*
 * Receives the text messages that InitTimeStats reports, such as an unmatched endTiming.
 */
package gamesdk.shared.common.core.base.lib.util.inittime.callback;

public interface LogListener {
    void onLog(String log);
}
