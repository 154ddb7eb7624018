package unnamed;

/**
 * Contract with start, stop, pause and resume, plus value access.
 */
public interface Tracker {
    boolean isActive();

    void start();

    void stop();

    String getName();

    Object getValue();

    long getElapsed();

    String getTitle();

    void pause();

    void resume();

    String describe(Object data);

    void accept(Object data);

    void clear();

    boolean isReady();
}
