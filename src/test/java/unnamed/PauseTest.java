/*
 * Checks that pausing while a key is held clears the menu's held flag. A release sent during the
 * pause must not move the cursor, and after startApp the next key press moves the cursor from 1 to
 * 2.
 */
package unnamed;

import static unnamed.App.press;
import static unnamed.App.waitFor;

import org.junit.Test;

import main.CalendarAppMIDlet;

public class PauseTest {

  /** Keys pressed before the resume has settled are dropped with it. */
  static void waitForResume() throws Exception {
    waitFor("the resume", () -> (Boolean) App.field(CanvasBase.class, "suspended").get(App.canvas));
  }

  @Test
  public void pauseDropsHeldKeysAndResumesOnTheNextKey() throws Exception {
    OverlayScreen menu = App.openMenu();
    GameCanvas canvas = App.canvas;
    CalendarAppMIDlet midlet = (CalendarAppMIDlet) canvas.midlet;
    // The key is pressed with no release, so the menu moves to entry 1 and marks the key as held.
    canvas.keyPressed(App.RIGHT);
    waitFor("the held key", () -> OverlayScreen.cursor == 1 && (Boolean) App.field(OverlayScreen.class, "keyHeld").get(menu));

    midlet.pauseApp();
    waitFor("the pause", () -> canvas.pauseRequested && !(Boolean) App.field(OverlayScreen.class, "keyHeld").get(menu));
    // The release arrives while paused and must not count as a fresh step.
    canvas.keyReleased(App.RIGHT);
    midlet.startApp();
    waitForResume();
    press(App.RIGHT);
    waitFor("the key after the pause", () -> !canvas.pauseRequested && OverlayScreen.cursor == 2);
  }
}
