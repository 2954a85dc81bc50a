/*
 * Tests GlyphFont on a small glyph set built in packed form: unpacking on setGlyphs, glyph lookup
 * by binary search, string widths with and without kerning, and the height of a character range.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.Test;

public class GlyphFontTest {

  /** A packed set for 'a' to 'h': advance 6, width 4, bearings 1 and 2; height 12, missing glyphs advance 5. */
  static Tileset[] glyphs(int kerning) {
    // In packed form, leftBearing (0) and topBearing hold each code's delta: 'a' for the first
    // glyph, then 1. charCode and pendingCode hold the real bearings, 1 and 2. The metrics slots
    // are 0 line height, 2 missing-glyph advance, 3 the packed marker 255 and 6 the kerning mode.
    Tileset[] glyphs = new Tileset[8];
    for (int i = 0; i < glyphs.length; i++) {
      Tileset glyph = glyphs[i] = new Tileset();
      glyph.topBearing = i == 0 ? 'a' : 1;
      glyph.charCode = 1;
      glyph.pendingCode = 2;
      glyph.advance = 6;
      glyph.width = 4;
      glyph.height = 10;
    }
    glyphs[0].metrics = 12;
    glyphs[2].metrics = 5;
    glyphs[3].metrics = 255;
    glyphs[6].metrics = kerning;
    return glyphs;
  }

  @Test
  public void aPackedSetIsUnpackedOnce() {
    GlyphFont font = new GlyphFont();
    Tileset[] glyphs = glyphs(0);
    font.setGlyphs(glyphs);
    // A second setGlyphs on the same array must leave the already unpacked values alone; unpacking
    // them again would turn the bearings into codes.
    font.setGlyphs(glyphs);
    for (int i = 0; i < glyphs.length; i++) {
      assertEquals('a' + i, glyphs[i].charCode);
      assertEquals(1, glyphs[i].leftBearing);
      assertEquals(2, glyphs[i].topBearing);
    }
  }

  @Test
  public void findGlyphFindsPresentCharactersOnly() {
    GlyphFont font = new GlyphFont();
    Tileset[] glyphs = glyphs(0);
    font.setGlyphs(glyphs);
    // The first, a middle and the last glyph are found. 'i' lies past the end and 'A' lies before
    // the start, so both give null.
    assertSame(glyphs[0], font.findGlyph('a'));
    assertSame(glyphs[5], font.findGlyph('f'));
    assertSame(glyphs[7], font.findGlyph('h'));
    assertNull(font.findGlyph('i'));
    assertNull(font.findGlyph('A'));
  }

  @Test
  public void widthsWithAndWithoutKerning() throws Exception {
    GlyphFont font = new GlyphFont();
    font.setGlyphs(glyphs(1));
    assertTrue(font.hasKerning());
    // 17 is the two advances of 6 for 'a' and 'b' plus the missing-glyph advance of 5 for 'z'.
    assertEquals(17, font.stringWidth("abz"));

    font.setGlyphs(glyphs(0));
    assertFalse(font.hasKerning());
    // kernedWidth is private and is reached through reflection; its last argument changes the
    // width, with 1 giving 11 and -3 giving 14.
    Method kernedWidth = GlyphFont.class.getDeclaredMethod("kernedWidth", char[].class, int.class, int.class, int.class);
    kernedWidth.setAccessible(true);
    assertEquals(11, kernedWidth.invoke(font, "abz".toCharArray(), 0, 3, 1));
    assertEquals(14, kernedWidth.invoke(font, "abz".toCharArray(), 0, 3, -3));
  }

  @Test
  public void theHeightOfARangeMeasuresTheCharactersFromItsOffset() {
    GlyphFont font = new GlyphFont();
    font.setGlyphs(glyphs(0));
    // Measuring "za" from offset 1 with length 1 must count only 'a', not the missing 'z'.
    assertEquals(font.stringHeight("a"), font.charsHeight("za".toCharArray(), 1, 1));
  }
}
