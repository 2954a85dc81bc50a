/*
 * Checks line wrapping against a test glyph font, and the scroll limits of a text scroller.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextTest {

  @Test(timeout = 10000)
  public void linesBreakAtNewlinesAndAtTheWidthAfterTheLastSpaceOrDashAndTakeAtLeastOneCharacter() throws Exception {
    GlyphFont font = new GlyphFont();
    font.setGlyphs(GlyphFontTest.glyphs(0));
    WrappedText text = new WrappedText(null);
    assertEquals(3, text.wrapText(font, "ab cd\nab", 13));
    // Spans are start and length pairs: "ab" at 0, "cd" at 3 after the space, "ab" at 6 after the
    // newline.
    assertArrayEquals(new short[] {0, 2, 3, 2, 6, 2}, (short[]) App.field(WrappedText.class, "lineSpans").get(text));
    assertEquals(3, text.wrapText(font, "a abc-abc", 24));
    // The dash stays on its line: "a" at 0, "abc-" at 2 for four characters, then "abc" at 6.
    assertArrayEquals(new short[] {0, 1, 2, 4, 6, 3}, (short[]) App.field(WrappedText.class, "lineSpans").get(text));
    assertEquals(2, text.wrapText(font, "ab", 3));
  }

  @Test
  public void scrollingStopsAtBothEnds() throws Exception {
    TextScroller text = new TextScroller(App.start());
    text.setText("1<br>2<br>3<br>4<br>5", 2);
    int line = text.lineHeight;
    text.scroll(true);
    assertEquals(0, text.scrollOffset);
    // Five lines scroll down at most three line heights; further presses leave the offset there.
    for (int i = 1; i <= 4; i++) {
      text.scroll(false);
      assertEquals(-line * Math.min(i, 3), text.scrollOffset);
    }
    for (int i = 2; i >= -1; i--) {
      text.scroll(true);
      assertEquals(-line * Math.max(i, 0), text.scrollOffset);
    }

    text.setText("1<br>2", 2);
    text.scroll(false);
    assertEquals(0, text.scrollOffset);
  }
}
