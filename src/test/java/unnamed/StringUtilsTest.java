/*
 * Checks edge cases of the string buffer helpers: an empty pattern, a replacement containing its
 * pattern, and out-of-range start indexes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilsTest {

  @Test
  public void replaceAllSkipsAnEmptySearchAndDoesNotMatchItsOwnReplacement() {
    StringBuffer text = new StringBuffer("a<br>b");
    StringUtils.replaceAll(text, "", "x");
    assertEquals("a<br>b", text.toString());
    StringUtils.replaceAll(text, "<br>", "<br><br>");
    assertEquals("a<br><br>b", text.toString());
  }

  @Test
  public void indexOfInAtTheEnds() {
    StringBuffer text = new StringBuffer("abcab");
    // A negative start acts as 0, a match running past the end fails, and an empty pattern past
    // the end yields the length, 5.
    assertEquals(0, StringUtils.indexOfIn(text, "ab", -3));
    assertEquals(3, StringUtils.indexOfIn(text, "ab", 1));
    assertEquals(-1, StringUtils.indexOfIn(text, "abx", 3));
    assertEquals(-1, StringUtils.indexOfIn(text, "b", 5));
    assertEquals(5, StringUtils.indexOfIn(text, "", 7));
  }
}
