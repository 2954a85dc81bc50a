/*
 * Opens the Help entry (cursor 3) and records the text drawn. It checks that the version line,
 * string 35 plus " 1.0.0", is followed by the first <br>-separated line of string 36. It then
 * checks that DOWN and UP scroll by one line and that the right soft key returns to the menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.App.press;
import static unnamed.App.waitFor;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class HelpTest {

  @Test
  public void showsTheVersionThenTheBodyAndScrolls() throws Exception {
    App.openMenu();
    TextScroller text = App.canvas.textScroller;
    for (int entry = 1; entry <= 3; entry++) {
      press(App.RIGHT);
    }
    waitFor("the Help entry", () -> OverlayScreen.cursor == 3);
    // Recording starts before FIRE so that the first help frame is captured.
    List<String> drawn = App.recordText();
    press(App.FIRE);
    String version = GameCanvas.strings.getText(35) + " 1.0.0";
    waitFor("the version line", () -> OverlayScreen.state == 3 && drawn.contains(version));
    // The list keeps growing on the frame thread, so a copy is searched.
    List<String> lines = new ArrayList<String>(drawn);
    assertEquals(GameCanvas.strings.getText(36).split("<br>")[0], lines.get(lines.indexOf(version) + 1));

    press(App.DOWN);
    // Scrolling down moves the text up, so the offset becomes minus one line height.
    waitFor("the help to scroll down", () -> text.scrollOffset == -text.lineHeight);
    press(App.UP);
    waitFor("the help to scroll up", () -> text.scrollOffset == 0);
    press(App.RIGHT_SOFT);
    waitFor("the menu", () -> OverlayScreen.state == 0);
  }
}
