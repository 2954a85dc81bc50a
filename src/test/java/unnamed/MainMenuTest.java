/*
 * Checks that the menu cursor wraps both ways over entries 0 to 4, that FIRE on entry 1 opens the
 * month pages (state 1), and that the right soft key goes back to the menu. From the menu, the
 * right soft key opens the exit question (state 4).
 */
package unnamed;

import static unnamed.App.press;
import static unnamed.App.waitFor;

import org.junit.Test;

public class MainMenuTest {

  @Test
  public void entriesWrapAndSelectOrBackOpenTheirScreens() throws Exception {
    App.openMenu();
    press(App.LEFT);
    waitFor("the last entry", () -> OverlayScreen.cursor == 4);
    press(App.RIGHT);
    waitFor("the first entry again", () -> OverlayScreen.cursor == 0);
    press(App.RIGHT);
    waitFor("the Months entry", () -> OverlayScreen.cursor == 1);
    press(App.FIRE);
    waitFor("the month pages", () -> OverlayScreen.state == 1);
    press(App.RIGHT_SOFT);
    waitFor("the menu", () -> OverlayScreen.state == 0);
    press(App.RIGHT_SOFT);
    waitFor("the exit question", () -> OverlayScreen.state == 4);
  }
}
