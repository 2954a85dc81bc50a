/*
 * Drives the running MIDlet from the main menu, through the sub-menu and the calendar's key help,
 * into the calendar. It then checks that each number key steps the shown date by a day, a week, a
 * month or a year. Each expected title comes from a java.util.Calendar stepped the same way. The
 * date is changed in place, so each step starts from where the one before it left off.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.App.press;
import static unnamed.App.waitFor;

import java.util.Calendar;

import org.junit.Test;

public class CalendarTest {

  static final String[] MONTHS = {"January", "February", "March", "April", "May", "June", "July", "August",
      "September", "October", "November", "December"};

  /** Steps the date as the calendar does (a day past the new month's end becomes its last) and names it. */
  static String title(Calendar date, int field, int amount) {
    // Calendar.add already pulls a day that overflows the new month back to its last day; 31
    // January plus one month gives 28 February in a common year.
    date.add(field, amount);
    return date.get(Calendar.DAY_OF_MONTH) + " " + MONTHS[date.get(Calendar.MONTH)] + " " + date.get(Calendar.YEAR);
  }

  static void expect(OverlayScreen menu, int key, String title) throws Exception {
    press(key);
    // The key is taken on the frame thread, so the title is polled rather than read once.
    waitFor(title, () -> title.equals(menu.subScreen.title));
  }

  @Test
  public void showsThisMonthAndStepsByDayWeekMonthAndYear() throws Exception {
    OverlayScreen menu = App.openMenu();
    press(App.FIRE);
    waitFor("the sub-menu", () -> OverlayScreen.state == 5);
    press(App.FIRE);
    waitFor("the calendar key help", () -> OverlayScreen.state == 8);
    press(App.FIRE);
    waitFor("the calendar", () -> OverlayScreen.state == 6 && menu.subScreen != null && !menu.loading);

    Calendar date = Calendar.getInstance();
    // An amount of 0 leaves the date as it is, so this names today: the calendar must open on the
    // current date.
    assertEquals(title(date, Calendar.DAY_OF_MONTH, 0), menu.subScreen.title);
    // Key pairs: 6 and 4 step a day, 8 and 2 a week, 3 and 1 a month, 9 and 7 a year.
    expect(menu, '6', title(date, Calendar.DAY_OF_MONTH, 1));
    expect(menu, '4', title(date, Calendar.DAY_OF_MONTH, -1));
    expect(menu, '8', title(date, Calendar.DAY_OF_MONTH, 7));
    expect(menu, '2', title(date, Calendar.DAY_OF_MONTH, -7));
    expect(menu, '3', title(date, Calendar.MONTH, 1));
    expect(menu, '1', title(date, Calendar.MONTH, -1));
    expect(menu, '9', title(date, Calendar.YEAR, 1));
    expect(menu, '7', title(date, Calendar.YEAR, -1));

    press(App.RIGHT_SOFT);
    waitFor("the sub-menu", () -> OverlayScreen.state == 5);
  }
}
