package unnamed;

/**
 * A scene that the canvas runs once a frame, pauses and shuts down.
 */
public interface World {

  /**
   * Called once a frame while the scene runs.
   */
  public void run();

  public void setState(int state);

  public void shutdown();

}
