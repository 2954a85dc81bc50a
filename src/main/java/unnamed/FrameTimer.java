/*
 * Measures the milliseconds between successive tick calls; getDelta returns the gap recorded by
 * the latest tick. frameCount starts again from zero once more than windowMs has passed since the
 * current window began.
 */
package unnamed;

public class FrameTimer {

  private int windowMs = 1000;

  private int frameCount;

  private long startTime;

  private long lastTime;

  private int lastDelta;

  public FrameTimer() {
    reset();
  }

  public void reset() {
    frameCount = 0;
    startTime = lastTime = System.currentTimeMillis();
    lastDelta = 0;
  }

  public int getDelta() {
    return lastDelta;
  }

  public void tick() {
    long currentTime = System.currentTimeMillis();
    // Right after reset the first tick measures from the reset time, and getDelta returns 0 until
    // that tick.
    lastDelta = (int) (currentTime - lastTime);
    lastTime = currentTime;
    ++frameCount;
    if(currentTime - startTime > windowMs) {
      frameCount = 0;
      startTime = currentTime;
    }
  }
}
