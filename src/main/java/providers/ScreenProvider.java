/*
 * Declares two methods that each return a Task, one taking a boolean flag.
 */
package providers;

import app.tasks.Task;

public interface ScreenProvider {

    Task createDefaultScreen();

    Task createScreen(boolean isWifiEncoded);
}
