/*
 * From sub-menu entry 1, opens the pictures (state 7). It checks that each of pictures 0 to 11 is
 * loaded into menu.frames as the cursor reaches it, that the cursor stops at both ends, and that
 * leaving sets frames to null.
 */
package unnamed;

import static org.junit.Assert.assertNull;
import static unnamed.App.press;
import static unnamed.App.waitFor;

import org.junit.Test;

public class PicturesTest {

  @Test
  public void theTwelvePicturesStopAtBothEnds() throws Exception {
    OverlayScreen menu = App.openMenu();
    press(App.FIRE);
    press(App.RIGHT);
    waitFor("the Pictures entry", () -> OverlayScreen.state == 5 && OverlayScreen.cursor == 1);
    press(App.FIRE);
    waitFor("the first picture", () -> OverlayScreen.state == 7 && !menu.loading && menu.frames[0] != null);

    // LEFT on the first picture must keep the cursor at 0.
    press(App.LEFT);
    for (int picture = 1; picture < 12; picture++) {
      int expected = picture;
      press(App.RIGHT);
      waitFor("picture " + picture, () -> OverlayScreen.cursor == expected && menu.frames[expected] != null);
    }
    // RIGHT on picture 11 keeps the cursor at 11, so LEFT then gives 10.
    press(App.RIGHT);
    press(App.LEFT);
    waitFor("picture 10", () -> OverlayScreen.cursor == 10 && menu.frames[10] != null);

    press(App.RIGHT_SOFT);
    waitFor("the sub-menu", () -> OverlayScreen.state == 5);
    assertNull(menu.frames);
  }
}
