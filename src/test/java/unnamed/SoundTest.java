/*
 * Drives the menu's sound entry with the fire key and checks that the drawn label and audio
 * channel slot 0 follow each toggle.
 */
package unnamed;

import static unnamed.App.press;
import static unnamed.App.waitFor;

import java.util.List;

import org.junit.Test;

public class SoundTest {

  @Test
  public void theSoundEntrySwitchesTheTitleMusicOnAndOff() throws Exception {
    App.openMenu();
    GameCanvas canvas = App.canvas;
    List<String> drawn = App.recordText();
    // The label is string 10, a space, then string 11 or 12, matching the On and Off waits below.
    String sound = GameCanvas.strings.getText(10) + " ";
    press(App.RIGHT);
    press(App.RIGHT);
    waitFor("Sound Off", () -> OverlayScreen.cursor == 2 && drawn.contains(sound + GameCanvas.strings.getText(12)));

    press(App.FIRE);
    waitFor("Sound On", () -> canvas.audioEnabled && drawn.contains(sound + GameCanvas.strings.getText(11)));
    Controller channel = (Controller) App.field(GameCanvas.class, "audioChannel").get(canvas);
    waitFor("the title music to play", () -> channel.isLoaded(0) && channel.isPlaying(0));

    // Clearing drops the Off label drawn earlier, so the next wait passes only on a fresh redraw.
    drawn.clear();
    press(App.FIRE);
    waitFor("Sound Off again", () -> !canvas.audioEnabled && drawn.contains(sound + GameCanvas.strings.getText(12)));
    waitFor("the music to stop", () -> !channel.isPlaying(0));
  }
}
