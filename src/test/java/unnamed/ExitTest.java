/*
 * From the menu, LEFT wraps to the Exit entry (4) and FIRE asks the exit question (state 4). The
 * right soft key returns to the menu at Exit. The left soft key ends the MIDlet, which shows as
 * CanvasBase.thread becoming null.
 */
package unnamed;

import static unnamed.App.press;
import static unnamed.App.waitFor;

import org.junit.Test;

public class ExitTest {

  @Test
  public void theExitQuestionGoesBackOrEndsTheMidlet() throws Exception {
    App.openMenu();
    press(App.LEFT);
    press(App.FIRE);
    waitFor("the exit question", () -> OverlayScreen.state == 4);
    press(App.RIGHT_SOFT);
    waitFor("the menu at the Exit entry", () -> OverlayScreen.state == 0 && OverlayScreen.cursor == 4);
    press(App.FIRE);
    waitFor("the exit question again", () -> OverlayScreen.state == 4);
    // The key is sent by hand, not through press, because press waits for a frame to take it and
    // the frame loop ends here.
    App.canvas.keyPressed(App.LEFT_SOFT);
    App.canvas.keyReleased(App.LEFT_SOFT);
    waitFor("the MIDlet to end", () -> CanvasBase.thread == null);
  }
}
