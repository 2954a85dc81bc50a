/*
 * Opens the month pages, checks that DOWN and UP scroll by one line, and then that the page offset
 * runs from 0 to 12 and stops at both ends instead of wrapping.
 */
package unnamed;

import static unnamed.App.press;
import static unnamed.App.waitFor;

import org.junit.Test;

public class MonthPagesTest {

  @Test
  public void pagesTurnWithinZeroToTwelveAndScroll() throws Exception {
    App.openMenu();
    TextScroller text = App.canvas.textScroller;
    press(App.RIGHT);
    waitFor("the Months entry", () -> OverlayScreen.cursor == 1);
    press(App.FIRE);
    waitFor("the first page", () -> OverlayScreen.state == 1 && OverlayScreen.monthOffset == 0);

    press(App.DOWN);
    waitFor("the page to scroll down", () -> text.scrollOffset == -text.lineHeight);
    press(App.UP);
    waitFor("the page to scroll up", () -> text.scrollOffset == 0);

    // LEFT on page 0 must leave the offset at 0, or the loop's first RIGHT would not reach page 1.
    press(App.LEFT);
    for (int page = 1; page <= 12; page++) {
      int expected = page;
      press(App.RIGHT);
      waitFor("page " + page, () -> OverlayScreen.monthOffset == expected);
    }
    // RIGHT on page 12 keeps 12, so LEFT then gives 11.
    press(App.RIGHT);
    press(App.LEFT);
    waitFor("page 11", () -> OverlayScreen.monthOffset == 11);

    press(App.RIGHT_SOFT);
    waitFor("the menu", () -> OverlayScreen.state == 0);
  }
}
