/*
 * Draws and measures text with a bitmap font held as an array of Tileset glyphs, or with the
 * medium system font when no array is set. setGlyphs installs an array and, the first time that
 * array is seen, unpacks its character codes in place. Fixed entries also carry font-wide values
 * in their metrics field: entry 0 height, 1 baseline, 2 advance for characters without a glyph, 3
 * the unpack marker and 6 the kerning mode. Every width, height and draw method finds glyphs
 * through findGlyph, and the String variants first copy into one static char buffer shared by all
 * instances.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A bitmap font implementation using sprite data for glyph rendering,
 * falling back to a system font when no glyphs are set.
 */
public class GlyphFont {
	// Static shared resources
	private static char[] charBuffer;

	// Font implementation
	private Font defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	private int baseSpacing = 1;
	private boolean colorize;
	private int colorValue;

	// Glyph data
	private Tileset[] glyphs;
	/**
	 * Optional char-to-glyph lookup tried first; when it is absent or misses, findGlyph falls back
	 * to a binary search.
	 */
	private GlyphMap glyphMap;

	// Mutable state
	private boolean dirty;

	public boolean hasGlyphs() {
		return (glyphs != null);
	}

	public Tileset[] getGlyphs() {
		return glyphs;
	}

	/**
	 * The marker lives in the shared Tileset objects, so clearing it makes the unpack run once per
	 * array even though callers set glyphs before every draw. Each code is the running sum of
	 * deltas stored as leftBearing * 256 plus topBearing's low byte, after which the bearings are
	 * refilled from charCode and pendingCode. Example: deltas 32 and 1 give codes 32 and 33.
	 */
	public void setGlyphs(Tileset[] fontSet) {
		glyphs = fontSet;
		if (glyphs == null)
			return;

		// Process font metadata
		if (glyphs[3].metrics == 255) // marker: glyph data not yet unpacked
		{
			// Reset the metadata marker
			glyphs[3].metrics = 0;

			// Character codes are stored as deltas in the bearing fields; rebuild them in order
			short runningTotal = 0;
			for (int i = 0; i < glyphs.length; i++) {
				Tileset currentGlyph = glyphs[i];
				runningTotal += ((currentGlyph.leftBearing << 8) + (currentGlyph.topBearing & 0xff));
				currentGlyph.leftBearing = currentGlyph.charCode;
				currentGlyph.topBearing = currentGlyph.pendingCode;
				currentGlyph.charCode = runningTotal;
			}

			return;
		}
	} // setGlyphs() ------------------------------------------------

	/**
	 * The binary search needs charCode to ascend across the array; a miss returns null, which
	 * callers treat as a blank of width glyphs[2].metrics.
	 */
	public Tileset findGlyph(char c) {
		Tileset result = null;

		if (glyphs == null)
			return null;

		if (glyphMap != null)
			result = (Tileset) glyphMap.lookup(c);

		if (result == null) {
			int left = 0;
			int right = glyphs.length - 1;

			while (left <= right) {
				int mid = left + right >> 1;
				char codeAtMid = (char) glyphs[mid].charCode;
				if (codeAtMid < c) {
					left = mid + 1;
				} else if (codeAtMid > c) {
					right = mid - 1;
				} else {
					result = glyphs[mid];
					break;
				}
			}
		}

		return result;
	}

	/**
	 * Base line is the line on which all characters sit.
	 */
	public int getBaselinePosition() {
		int val = 0;

		if (glyphs != null) {
			val = glyphs[1].metrics;
		} else if (defaultFont != null) {
			val = defaultFont.getBaselinePosition();
		}

		return val;
	}

	public boolean hasKerning() {
		return (getKerningMode() != 0);
	}

	private int getKerningMode() {
		int val = 0;
		if (glyphs != null) {
			val = glyphs[6].metrics;
		}

		return val;
	}

	public int getHeight() {
		int v = 0;
		if (glyphs != null)
			v = glyphs[0].metrics;
		else if (defaultFont != null)
			v = defaultFont.getHeight();

		return v;
	}

	public int charWidth(char ch) {
		ensureBuffer(1);
		charBuffer[0] = ch;

		return charsWidth(charBuffer, 0, 1);
	}

	public int stringWidth(String str) {
		return substringWidth(str, 0, str.length());
	}

	public int substringWidth(String str, int offset, int len) {
		copyToBuffer(str, offset, len);
		return charsWidth(charBuffer, 0, len);
	}

	/**
	 * Sums glyph advances, using entry 2's metric for characters without a glyph; without glyphs
	 * it defers to the system font and returns 0 for an empty run.
	 */
	public int charsWidth(char[] ch, int offset, int length) {
		int advanceWidth = 0;
		if (glyphs != null) {
			int glyphStopIdx = length + offset;

			for (int i = offset; i < glyphStopIdx; i++) {
				Tileset glyph = findGlyph(ch[i]);

				advanceWidth += (glyph != null ? glyph.advance : glyphs[2].metrics);
			}

			return advanceWidth;
		} else if (length != 0 && defaultFont != null) {
			advanceWidth = defaultFont.charsWidth(ch, offset, length);
		}

		return advanceWidth;
	}

	private int charLeftBearing(char[] ch, int offset) {
		int bearing = 0;
		if (glyphs != null) {
			if (offset < ch.length) {
				Tileset glyph = findGlyph(ch[offset]);
				if (glyph != null) {
					bearing = glyph.leftBearing;
				}
			}
		}

		return bearing;
	}

	/**
	 * Measures to the right edge of the last found glyph instead of summing advances. Example: an
	 * advance of 5, then a glyph with leftBearing 1 and width 4, gives 5 + 1 + 4 = 10. A negative
	 * first-glyph bearing is added back so left overhang counts.
	 */
	private int kernedWidth(char[] ch, int offset, int length, int firstLeftBearing) {
		int advanceWidth = 0;

		if (glyphs != null) {
			int glyphWidth = 0;
			int runningAdvance = 0;

			int advanceEnd = length + offset;
			for (int i = offset; i < advanceEnd; i++) {
				Tileset glyph = findGlyph(ch[i]);

				if (glyph != null) {
					glyphWidth = runningAdvance + glyph.leftBearing + glyph.width;
					runningAdvance += glyph.advance;
				} else {
					runningAdvance += glyphs[2].metrics;
				}
			}

			advanceWidth = glyphWidth;
			if (firstLeftBearing < 0) {
				advanceWidth -= firstLeftBearing;
			}
		} else {
			advanceWidth = charsWidth(ch, offset, length);
		}

		return advanceWidth;
	}

	public int stringHeight(String str) {
		return substringHeight(str, 0, str.length());
	}

	public int substringHeight(String str, int offset, int subLength) {
		copyToBuffer(str, offset, subLength);

		return charsHeight(charBuffer, 0, subLength);
	}

	/**
	 * Result is the lowest glyph bottom minus yMin, where yMin is the smallest top bearing only on
	 * the call that finds dirty set and clears it; other calls measure from 0.
	 */
	public int charsHeight(char[] ch, int offset, int subLength) {
		int yMin = 0;
		if (dirty) {
			dirty = false;
			yMin = minTop(ch, offset, subLength);
		}

		return maxBottom(ch, offset, subLength, yMin);
	}

	private int minTop(char[] ch, int offset, int subLength) {
		int val = 0;
		if (glyphs != null) {
			// MAX_VALUE means no glyph found yet and is turned back to 0 below if none was.
			val = Integer.MAX_VALUE;

			int glyphStopIdx = subLength + offset;

			for (int i = offset; i < glyphStopIdx; i++) {
				Tileset g = findGlyph(ch[i]);
				if ((g != null) && (val > g.topBearing)) {
					val = g.topBearing;
				}
			}

			if (val == Integer.MAX_VALUE) {
				val = 0;
			}
		}

		return val;
	}

	private int maxBottom(char[] ch, int offset, int subLength, int yMin) {
		int val = 0;

		if (glyphs != null) {
			int yMax = 0;

			for (int i = offset; i < offset + subLength; i++) {
				Tileset g = findGlyph(ch[i]);
				if (g != null) {
					int bot = g.topBearing + g.height;
					if (yMax < bot) {
						yMax = bot;
					}
				}
			}

			val = yMax - yMin;
		} else if (defaultFont != null) {
			val = defaultFont.getHeight();
		}

		return val;
	}

	public void drawChar(Graphics g, char ch, int x, int y, int anchor) {
		ensureBuffer(1);
		charBuffer[0] = ch;
		drawChars(g, charBuffer, 0, 1, x, y, anchor);
	}

	public void drawSubstring(Graphics g, String str, int offset, int subLength, int x, int y, int anchor) {
		copyToBuffer(str, offset, subLength);
		drawChars(g, charBuffer, 0, subLength, x, y, anchor);
	}

	public void drawString(Graphics g, String str, int x, int y, int anchor) {
		int len = str.length();

		copyToBuffer(str, 0, len);
		drawChars(g, charBuffer, 0, len, x, y, anchor);
	}

	public void drawChars(Graphics g, char[] ch, int offset, int subLength, int x, int y, int anchor) {
		// Handle vertical anchoring
		if ((anchor & Graphics.BASELINE) != 0) {
			y -= getBaselinePosition();
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			y -= getHeight();
		}

		// Handle horizontal anchoring
		if ((anchor & (Graphics.HCENTER | Graphics.RIGHT)) != 0) {
			int leftBearing = charLeftBearing(ch, offset);
			// A nonzero kerning mode uses the sum of advances; otherwise the ink extent from
			// kernedWidth.
			int advanceWidth = hasKerning() ? charsWidth(ch, offset, subLength)
					: kernedWidth(ch, offset, subLength, leftBearing);
			// Graphics.HCENTER is 1, so centered text shifts left by half the width and RIGHT,
			// with a shift of 0, by the full width. Example: width 40 centered moves x left by 20.
			x -= advanceWidth >> (anchor & Graphics.HCENTER);
		}

		if (glyphs != null) {
			int glyphStopIdx = subLength + offset;

			for (int i = offset; i < glyphStopIdx; i++) {
				Tileset glyph = findGlyph(ch[i]);

				if (glyph != null) {
					glyph.drawTile(g, x, y, 0);
					x += glyph.advance;
				} else {
					x += glyphs[2].metrics;
				}
			}
		} else if (subLength != 0 && defaultFont != null) {
			// Colorize swaps in colorValue, compared as 24-bit RGB, and restores the previous
			// color after drawing.
			if (g.getFont() != defaultFont)
				g.setFont(defaultFont);

			int originalColor = 0x0;
			if (colorize) {
				originalColor = (g.getColor() & 0x00ffffff);

				if (originalColor != colorValue)
					g.setColor(colorValue);
			}

			g.drawChars(ch, offset, subLength, x, y, Graphics.TOP | Graphics.LEFT);

			if (colorize && (originalColor != colorValue)) {
				g.setColor(originalColor);
			}
		}
	}

	/**
	 * Only grows; being static, each String measure or draw overwrites it for every instance.
	 */
	private void ensureBuffer(int size) {
		if (charBuffer == null || charBuffer.length < size) {
			charBuffer = new char[size];
		}
	}

	private void copyToBuffer(String str, int offset, int subLength) {
		ensureBuffer(subLength);

		str.getChars(offset, offset + subLength, GlyphFont.charBuffer, 0);
	}
}
