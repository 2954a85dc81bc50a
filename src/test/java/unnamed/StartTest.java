/*
 * Starts the app, checks it shows the default screen with a game screen, then opens the menu with
 * state and cursor both 0.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class StartTest {

  @Test
  public void loadingEndsOnTheStartScreenAndAKeyOpensTheMenu() throws Exception {
    GameCanvas canvas = App.start();
    assertEquals(ScreenConstants.defaultMode, canvas.currentScreen);
    assertNotNull(canvas.gameScreen);

    OverlayScreen menu = App.openMenu();
    assertEquals(0, OverlayScreen.state);
    assertEquals(0, OverlayScreen.cursor);
    assertNotNull(menu);
  }
}
