/*
 * Holds shared static layout values, colors and month bounds read by the calendar and text
 * screens. All fields are mutable statics; screenWidth and screenHeight start at 0 until assigned.
 */
package unnamed;

/**
 * Constant definitions for display dimensions, layout positions and colors
 *
 */
public class ScreenConstants {

	public static int screenWidth;
	public static int screenHeight;

	public static int calendarWidth = 208;
	public static int gridHeight = 150; // height of the holder that contains day grids
	public static int gridX = 55;
	public static int headerY = 26;
	public static int menuBarY = 192;
	public static int panelX = 55;
	public static int marginX = 2;
	public static int marginY = 2;

	/**
	 * February's index in 0-based month arrays such as daysInMonth.
	 */
	public static int FEBRUARY = 1;
	public static int lastPictureIndex = 11;

	public static int topMargin = 0;
	public static int pageTextY = 40;

	/**
	 * Colors are 0xRRGGBB values for Graphics.setColor.
	 */
	public static int highlightColor = 0xff0000;
	public static int lineColor = 0xff0000;
	public static int alertColor = 0xff0000;
	public static int whiteColor = 0xffffff;
	public static int todayColor = 0x7fffd4;
	public static int blackColor = 0x000000;
	public static int weekdayColor = 0xffc0cb;
	public static int weekendColor = 0xf5deb3;
	public static int zeroValue = 0;
	public static int backgroundColor = 0xffffff;
	/**
	 * 20 is Graphics.TOP | Graphics.LEFT.
	 */
	public static int anchorFlags = 20;

	public static int defaultMode = 0;
	public static int altMode = 1;

	/**
	 * 0-based month bounds that navigation wraps between.
	 */
	public static byte lastMonth = (byte) 11;
	public static byte firstMonth = (byte) 0;
}
