/*
 * Contract for an object with a start, stop, pause and resume cycle that reports its name, title,
 * value and elapsed time and accepts, describes or clears data.
 */
package unnamed;

import java.io.IOException;

public interface Tracker {
    boolean isActive();

    void start();

    void stop() throws IOException;

    String getName();

    Object getValue();

    long getElapsed();

    String getTitle();

    void pause() throws IOException;

    void resume();

    String describe(Object data) throws IOException;

    void accept(Object data) throws IOException;

    void clear() throws IOException;

    boolean isReady();
}
