package unnamed;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Sound channels, one MMAPI player each. A player that can't be made leaves its channel empty,
 * and the program goes on silently.
 */
public class AudioPlayer implements Controller {

  /**
   * Index is the channel number; every slot starts null, so isLoaded is false until a load
   * succeeds.
   */
  private Player[] players;

  private boolean soundOn;

  public AudioPlayer(GameCanvas canvas, int channels) {
    players = new Player[channels];
  }

  /**
   * Sound on or off; off stops what plays.
   */
  public void setSoundOn(boolean on) {
    soundOn = on;
    if(!on) {
      // -1 reaches every channel, so turning the sound off silences all of them at once.
      stop(-1);
    }
  }

  /**
   * Loads a resource into a channel; a loop count of -1 plays for ever. The last value is not
   * used.
   */
  public void load(int channel, int resourceId, int loopCount, int h) {
    try {
      // If the create or the stream throws, the error is dropped and the channel keeps whatever
      // player it held before.
      Player player = Manager.createPlayer(ResourceLoader.pack.openStream(resourceId), "audio/midi");
      if(player != null) {
        player.setLoopCount(loopCount);
      }
      players[channel] = player;
    } catch(MediaException e) {
    } catch(IOException e) {
    }
  }

  /**
   * Starts a channel while the sound is on.
   */
  public void play(int channel, int sound) {
    // With the sound off a start is ignored, not queued, so turning the sound back on resumes
    // nothing.
    if(soundOn && players[channel] != null) {
      try {
        players[channel].start();
      } catch(MediaException e) {
      }
    }
  }

  /**
   * Stops a channel; -1 stops all.
   */
  public void stop(int channel) {
    for(int i = 0; i < players.length; ++i) {
      if((channel == -1 || channel == i) && players[i] != null) {
        try {
          players[i].stop();
        } catch(MediaException e) {
        }
      }
    }
  }

  /**
   * Whether a player is loaded in the channel.
   */
  public boolean isLoaded(int channel) {
    return players[channel] != null;
  }

  /**
   * Whether the channel is playing.
   */
  public boolean isPlaying(int channel) {
    // An empty channel reads as not playing instead of throwing.
    return players[channel] != null && players[channel].getState() == Player.STARTED;
  }
}
