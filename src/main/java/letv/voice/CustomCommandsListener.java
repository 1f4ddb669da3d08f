/*
 * Receives each command string that BaseSdk.onCustomCommands forwards synchronously.
 */
package letv.voice;

public interface CustomCommandsListener {
    void onCustomCommands(String command);
}
