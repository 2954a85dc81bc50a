/*
 * Shows one month as a grid of day cells and moves a selected day, month and year in response to
 * key codes. The constructor reads the current date, loads images, then lays out the month. Each
 * navigation method changes day, month or year and then calls either updateTitle, when the day
 * moves within the month, or layoutMonth, which recomputes February's length, the first weekday,
 * the row count and the cell sizes. paint reads that layout state to draw the title, header
 * letters, cell boxes and day numbers, and fills the selected day's cell.
 */
package unnamed;

import java.util.Calendar;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CalendarView {

	public int gridX;
	public int gridY;
	public int cellWidth = -1;
	public int cellHeight = -1;
	/**
	 * Per-side shrink of each cell box and of the selected-day fill; a nonzero insetX also
	 * switches the box color to the highlight color.
	 */
	public int insetX = 0;
	public int insetY = 0;

	private Image background;
	public String title;
	public String[] monthNames = { "January", "February", "March", "April", "May", "June", "July", "August", "September",
			"October", "November", "December" };
	public String[] dayNames = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };

	/**
	 * Month lengths by 0-based month index; adjustFebruary rewrites index 1, so it holds
	 * February's length for whichever year was adjusted last.
	 */
	public int[] daysInMonth = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
	private int month = -1;
	private int year = -1;

	/**
	 * Row count including the day-letter header row, so day numbers use rows 1 to weekRows - 1.
	 */
	private int weekRows = -1;
	/**
	 * Grid column (0 is Sunday) of the month's first day.
	 */
	private int firstWeekday = -1;
	private int day = -1;

	public OverlayScreen overlay;
	public Calendar calendar;

	/**
	 * Order matters: refreshToday sets month, day and year, and loadImages sets the background,
	 * and layoutMonth reads both.
	 */
	public CalendarView(OverlayScreen m) {
		overlay = m;
		refreshToday();
		loadImages();
		layoutMonth();
	}

	public void refreshToday() {
		if (calendar != null)
			calendar = null;

		calendar = Calendar.getInstance();
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		year = calendar.get(Calendar.YEAR);

		System.out.println(new StringBuffer(" ").append(day).toString());
	}

	/**
	 * Loads each image only while its field is null, so repeated calls reuse it; the back label is
	 * kept on the overlay.
	 */
	public void loadImages() {
		if (background == null) {
			background = ResourceLoader.getImage(ResourceIds.calendarBackgroundId);
		}

		if (overlay.backLabel == null) {
			overlay.backLabel = ResourceLoader.getImage(ResourceIds.backLabelId);
		}
	}

	/**
	 * Returns the week rows needed plus one for the header. Example: firstWeekday 3 and 31 days
	 * make daysLeft 4, 11, 18, 25, 32 with weekCount 5, and the final check adds one for 6, that
	 * is five weeks plus the header.
	 */
	public int countWeeks(int month, int firstWeekday) {
		int weekCount = 1;
		int daysLeft = dayNames.length - firstWeekday;
		while (daysLeft < daysInMonth[month]) {
			daysLeft += dayNames.length;
			weekCount++;
		}

		if (daysLeft - dayNames.length < daysInMonth[month]) {
			weekCount++;
		}

		return weekCount;
	}

	/**
	 * Example: year 8 gives 29 days, year 100 gives 28, year 400 gives 29; other months are left
	 * alone.
	 */
	public void adjustFebruary(int monthIndex, int year) {
		if (monthIndex == ScreenConstants.FEBRUARY) {
			if (year % 4 == 0 && year % 100 != 0 || year % 4 == 0 && year % 100 == 0 && year % 400 == 0) {
				daysInMonth[monthIndex] = 29; // leap year
			} else {
				daysInMonth[monthIndex] = 28;
			}
		}
	}

	public void layoutMonth() {
		gridX = ScreenConstants.gridX;
		gridY = ScreenConstants.headerY - (background.getHeight() - ScreenConstants.screenHeight);
		gridY >>= 1;
		firstWeekday = 0;
		long totalDays = 0;

		// February must be set for this year before the clamp below reads its length.
		adjustFebruary(month, year);
		// A day past the end of the new month, as after a month or year step, becomes its last day.
		if (day > daysInMonth[month]) {
			day = daysInMonth[month];
		}
		// Sums the days of every year before the current one, counting 366 for leap years by the
		// same rule as adjustFebruary.
		int y = 0;
		while (y < year) {
			if (y % 100 != 0 && y % 4 == 0 || y % 400 == 0) {
				totalDays += 366;
			} else {
				totalDays += 365;
			}
			y++;
		}

		int m;
		// The update clause adds each earlier month's length, which the body has just stored in
		// firstWeekday as scratch, to totalDays.
		for (m = 0; m < month; totalDays = totalDays + firstWeekday, ++m) {
			adjustFebruary(m, year);
			firstWeekday = daysInMonth[m];
		}

		// Turns the day count into a column; a remainder of 0 gives -1, which wraps to column 6.
		firstWeekday = (int) totalDays % 7 - 1;
		if (firstWeekday < 0) {
			firstWeekday = dayNames.length - 1;
		}

		weekRows = countWeeks(month, firstWeekday);
		updateTitle();

		cellHeight = ScreenConstants.gridHeight;
		// Moves the grid down one row height plus half the leftover pixels. Example: gridHeight
		// 150 and weekRows 6 give 150 / 7 = 21 remainder 3, so gridY grows by 22 and cellHeight is
		// 21.
		gridY += cellHeight / (weekRows + 1) + (cellHeight % (weekRows + 1) >> 1);
		cellHeight = cellHeight / (weekRows + 1);
		cellWidth = cellHeight;
		// Example: 208 / 7 = 29 remainder 5, so each column is 29 px and gridX moves right by 2 to
		// center the grid.
		cellWidth = ScreenConstants.calendarWidth / dayNames.length;
		gridX += ScreenConstants.calendarWidth % dayNames.length >> 1;
	}

	/**
	 * Updates the calendar title based on current day, month and year
	 */
	public void updateTitle() {
		title = new StringBuffer(String.valueOf(day)).append(" ").append(monthNames[month]).append(" ")
				.append(String.valueOf(year)).toString();
	}

	public void paint(Graphics g) {
		// Anchor 3 is HCENTER | VCENTER, centering the background on the screen.
		g.drawImage(background, ScreenConstants.screenWidth >> 1, ScreenConstants.screenHeight >> 1, 3);
		g.setColor(ScreenConstants.lineColor);

		overlay.host.glyphFont.setGlyphs(GameCanvas.sundayFont);
		// Bottom-anchored at gridY, so the title sits just above the grid.
		overlay.host.glyphFont.drawString(g, title, ScreenConstants.screenWidth - overlay.host.glyphFont.stringWidth(title) >> 1,
				gridY, Graphics.BOTTOM | Graphics.LEFT);

		g.drawRect(gridX, gridY, cellWidth * dayNames.length, cellHeight * weekRows);

		int lineX;
		int y;
		for (lineX = 1; lineX < weekRows; lineX++) {
			g.drawLine(gridX, gridY + cellHeight * lineX, cellWidth * dayNames.length + gridX, gridY + cellHeight * lineX);
		}

		// Column dividers start one row down, leaving the header row undivided.
		for (lineX = 1; lineX < dayNames.length; lineX++) {
			g.drawLine(gridX + cellWidth * lineX, gridY + cellHeight, gridX + cellWidth * lineX,
					gridY + cellHeight * weekRows);
		}

		g.setColor(ScreenConstants.lineColor);

		for (lineX = 0; lineX < dayNames.length; lineX++) {
			if (lineX == 0) {
				overlay.host.glyphFont.setGlyphs(GameCanvas.sundayFont);
			} else {
				overlay.host.glyphFont.setGlyphs(GameCanvas.bodyFont);
			}

			overlay.host.glyphFont.drawChar(g, dayNames[lineX].charAt(0), cellWidth * (lineX + 1) - (cellWidth >> 1)
					+ gridX - (overlay.host.glyphFont.charWidth(dayNames[lineX].charAt(0)) >> 1),
					(cellHeight >> 1) + gridY + 2 - (GameCanvas.bodyFontHeight >> 1), Graphics.TOP | Graphics.LEFT);
			g.setColor(ScreenConstants.weekendColor);
		}

		if (insetX == 0) {
			g.setColor(ScreenConstants.lineColor);
		} else {
			g.setColor(ScreenConstants.highlightColor);
		}

		for (lineX = 1; lineX < weekRows; lineX++) {
			for (y = 0; y < dayNames.length; y++) {
				g.drawRect(gridX + insetX + cellWidth * y, cellHeight * lineX + gridY + insetY, cellWidth - (insetX << 1),
						cellHeight - (insetY << 1));
			}
		}

		// lineX becomes the day counter: the first week row starts at column firstWeekday, later
		// rows at column 0, and drawing stops once the counter passes the month's length.
		y = firstWeekday;
		lineX = 1;

		for (int i = 1; i < weekRows; i++) {
			for (int j = y; j < dayNames.length; j++) {
				if (lineX <= daysInMonth[month]) {
					String label = String.valueOf(lineX);
					if (j == 0) { // Sunday column uses its own glyph set
						overlay.host.glyphFont.setGlyphs(GameCanvas.sundayFont);
					} else {
						overlay.host.glyphFont.setGlyphs(GameCanvas.bodyFont);
					}

					if (lineX == day) {
						g.setColor(ScreenConstants.todayColor - 150);
						g.fillRect(1 + gridX + insetX + cellWidth * j, 1 + cellHeight * i + gridY + insetY,
								cellWidth - (insetX << 1) - 1, cellHeight - (insetY << 1) - 1);
					}

					overlay.host.glyphFont.drawString(g, label, cellWidth * (j + 1) - (cellWidth >> 1) + gridX
							- (overlay.host.glyphFont.stringWidth(label) >> 1), cellHeight * (i + 1) - (cellHeight >> 1) + gridY + 2
							- (GameCanvas.bodyFontHeight >> 1), Graphics.TOP | Graphics.LEFT);
					++lineX;
				}
			}
			y = 0;
		}
	}

	/**
	 * Advances to the next month
	 */
	public void nextMonth() {
		++month;
		if (ScreenConstants.lastMonth < month) {
			// Advance to next year and start from January
			++year;
			month = ScreenConstants.firstMonth;
		}
		layoutMonth();
	}

	/**
	 * Moves to the previous month
	 */
	public void previousMonth() {
		--month;
		if (month < 0) {
			// Go back to previous year and start from December
			--year;
			month = ScreenConstants.lastMonth;
		}
		layoutMonth();
	}

	/**
	 * Moves back one week in the calendar
	 */
	public void previousWeek() {
		// Crossing into the previous month steps day back seven times, wrapping from 0 to that
		// month's last day. Example: day 3 with a 28-day February gives 2, 1, 28, 27, 26, 25, 24.
		int counter = 0;

		if (day - dayNames.length <= 0) {
			if (month % 11 == 0 && month == 0) {
				--year;
				month = ScreenConstants.lastMonth;
			} else {
				--month;
			}

			adjustFebruary(month, year);

			// Step the day back one week into the previous month
			while (counter < 7) {
				if (--day == 0) {
					day = daysInMonth[month];
				}
				++counter;
			}

			System.out.println(new StringBuffer("currentDate ").append(day).toString());
			weekRows = 0;
			layoutMonth();
		} else {
			day -= 7;
			updateTitle();
		}
	}

	public void nextWeek() {
		int counter = 0;

		// Crossing the month's end steps day forward seven times, wrapping to 1 after the length
		// of the month being left (December when the new month is January). Example: day 28 of
		// January gives 29, 30, 31, 1, 2, 3, 4.
		if (day + dayNames.length > daysInMonth[month]) {
			if (month == ScreenConstants.lastMonth) {
				++year;
				month = ScreenConstants.firstMonth;
			} else {
				++month;
			}
			adjustFebruary(month, year);

			while (counter < 7) {
				++day;

				if (month == ScreenConstants.firstMonth) {
					if (day > daysInMonth[ScreenConstants.lastMonth]) {
						day = 1;
					}

				} else if (day > daysInMonth[month - 1]) {
					day = 1;
				}
				++counter;
			}

			weekRows = 0;
			layoutMonth();
		} else {
			day += 7;
			updateTitle();
		}

	}

	public void nextDay() {
		if (day < daysInMonth[month]) {
			++day;
			updateTitle();
		} else {
			day = 1;

			if (month == ScreenConstants.lastMonth) {
				++year;
				month = ScreenConstants.firstMonth;
			} else {
				++month;
			}
			layoutMonth();
		}
	}

	public void previousDay() {
		if (day > 1) {
			--day;
			updateTitle();
		} else {
			if (month == ScreenConstants.firstMonth) {
				--year;
				month = ScreenConstants.lastMonth;
			} else {
				--month;
			}

			// February's length must be set here because day is read from the array before
			// layoutMonth runs.
			adjustFebruary(month, year);
			day = daysInMonth[month];
			layoutMonth();
		}
	}

	/**
	 * layoutMonth also clamps day, so day 29 of February becomes 28 in a non-leap year.
	 */
	public void nextYear() {
		++year;
		layoutMonth();
	}

	public void previousYear() {
		--year;
		layoutMonth();
	}

	/**
	 * Codes 1 or 18 go back a week, 2 or 20 back a day, 5 or 22 forward a day, 6 or 24 forward a
	 * week, 17 and 19 back and forward a month, 23 and 25 back and forward a year, and 29 returns
	 * to the overlay's menu; others are ignored.
	 */
	public void keyPressed(int keyCode) {
		switch (keyCode) {
			case 1:
			case 18:
				previousWeek();
				break;
			case 2:
			case 20:
				previousDay();
				break;
			case 5:
			case 22:
				nextDay();
				break;
			case 6:
			case 24:
				nextWeek();
				break;
			case 17:
				previousMonth();
				break;
			case 19:
				nextMonth();
				break;
			case 23:
				previousYear();
				break;
			case 25:
				nextYear();
				break;
			case 29:
				overlay.returnToMenu();
				break;
			default:
				break;
			}

		}
}
