package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.App.press;
import static unnamed.App.waitFor;

import java.util.Calendar;

import org.junit.Test;

public class CalendarTest {

  static final String[] MONTHS = {"January", "February", "March", "April", "May", "June", "July", "August",
      "September", "October", "November", "December"};

  static String title(int day, int month, int year) {
    return day + " " + MONTHS[(month + 12) % 12] + " " + (year + Math.floorDiv(month, 12));
  }

  static String title(Calendar today, int days) {
    Calendar date = (Calendar) today.clone();
    date.add(Calendar.DAY_OF_MONTH, days);
    return title(date.get(Calendar.DAY_OF_MONTH), date.get(Calendar.MONTH), date.get(Calendar.YEAR));
  }

  static void expect(OverlayScreen menu, int key, String title) throws Exception {
    press(key);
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

    Calendar today = Calendar.getInstance();
    int day = today.get(Calendar.DAY_OF_MONTH), month = today.get(Calendar.MONTH), year = today.get(Calendar.YEAR);
    assertEquals(title(today, 0), menu.subScreen.title);
    expect(menu, '6', title(today, 1));
    expect(menu, '4', title(today, 0));
    expect(menu, '8', title(today, 7));
    expect(menu, '2', title(today, 0));
    expect(menu, '3', title(day, month + 1, year));
    expect(menu, '1', title(day, month, year));
    expect(menu, '9', title(day, month, year + 1));
    expect(menu, '7', title(day, month, year));

    press(App.RIGHT_SOFT);
    waitFor("the sub-menu", () -> OverlayScreen.state == 5);
  }
}
