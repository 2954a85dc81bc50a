/*
 * Tests CalendarView's date arithmetic with no keys. A view on an OverlayScreen of the started
 * canvas is set to a day, a 0-based month and a year. Then layoutMonth or a step method runs, and
 * its fields and title are checked.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class CalendarViewTest {

  static CalendarView view;

  @BeforeClass
  public static void start() throws Exception {
    view = new CalendarView(new OverlayScreen(App.start()));
  }

  static void show(int day, int month, int year) throws Exception {
    // The fields are private, so they are set through reflection, and layoutMonth is called after
    // them so that the derived fields follow the new date.
    App.field(CalendarView.class, "day").set(view, day);
    App.field(CalendarView.class, "month").set(view, month);
    App.field(CalendarView.class, "year").set(view, year);
    view.layoutMonth();
  }

  static int get(String name) throws Exception {
    return (Integer) App.field(CalendarView.class, name).get(view);
  }

  @Test
  public void firstWeekdayAndWeekRowsOfKnownMonths() throws Exception {
    // The month is 0-based, so this is 1 December 2026, expected to start at weekday 2 and to span
    // 6 rows.
    show(1, 11, 2026);
    assertEquals(2, get("firstWeekday"));
    assertEquals(6, get("weekRows"));
    show(1, 1, 2026);
    assertEquals(0, get("firstWeekday"));
    assertEquals(5, get("weekRows"));
    show(1, 7, 2026);
    assertEquals(6, get("firstWeekday"));
    assertEquals(7, get("weekRows"));
  }

  @Test
  public void februaryInLeapAndCommonYears() {
    // Leap rule cases: 2024 divides by 4; 2100 is a century not divisible by 400; 2000 divides by
    // 400; 2026 is common.
    int[] years = {2024, 2100, 2000, 2026};
    int[] days = {29, 28, 29, 28};
    for (int i = 0; i < years.length; i++) {
      view.adjustFebruary(1, years[i]);
      assertEquals(days[i], view.daysInMonth[1]);
    }
  }

  @Test
  public void dayAndWeekStepsCrossMonthAndYearEnds() throws Exception {
    show(31, 11, 2026);
    view.nextDay();
    assertEquals("1 January 2027", view.title);
    view.previousDay();
    assertEquals("31 December 2026", view.title);

    show(28, 11, 2026);
    view.nextWeek();
    assertEquals("4 January 2027", view.title);
    view.previousWeek();
    assertEquals("28 December 2026", view.title);

    // Going back a week from 3 March 2024 passes the leap day: 3 + 29 - 7 gives 25 February.
    show(3, 2, 2024);
    view.previousWeek();
    assertEquals("25 February 2024", view.title);
    view.nextWeek();
    assertEquals("3 March 2024", view.title);
  }

  @Test
  public void aMonthStepKeepsTheDayInsideTheNewMonth() throws Exception {
    // 31 January plus a month must land on 28 February 2027, the last day of a common February.
    show(31, 0, 2027);
    view.nextMonth();
    assertEquals("28 February 2027", view.title);
  }
}
