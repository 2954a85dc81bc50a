package unnamed;

/**
 * Sound channels: load a resource into a channel, play it, stop it.
 */
public interface Controller {

  public void setSoundOn(boolean on);

  public void load(int channel, int resourceId, int loopCount, int h);

  public void play(int channel, int sound);

  public void stop(int channel);

  public boolean isLoaded(int channel);

  public boolean isPlaying(int channel);

}
