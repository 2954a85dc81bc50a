/*
 * Search and replace helpers that work directly on a StringBuffer, plus a backward character
 * search over a bounded range of a String.
 */
package unnamed;

public class StringUtils {

  private StringUtils() {
  }

  /**
   * Replaces every occurrence in place. Searching resumes after the inserted text, so replacing
   * "a" with "aa" ends. An empty find returns at once, since it would match at every position.
   */
  public static void replaceAll(StringBuffer text, String find, String replace) {
    int findLen = find.length();
    if(findLen == 0) {
      return;
    }
    int replaceLen = replace.length();

    int offset = 0;
    while((offset = indexOfIn(text, find, offset)) != - 1) {
      text.delete(offset, offset + findLen);
      text.insert(offset, replace);
      offset += replaceLen;
    }
  }

  /**
   * Follows String.indexOf rules: a negative pos counts as 0, and an empty search returns pos. The
   * scan jumps to the next first-character match and then compares the rest. Example: "abcabd"
   * with "abd" fails at 0 and matches at 3.
   */
  public static int indexOfIn(StringBuffer text, String search, int pos) {
    int textLen = text.length();
    int searchLen = search.length();

    if(pos >= textLen) {
      return (searchLen == 0 ? textLen : -1);
    }
    if(pos < 0) {
      pos = 0;
    }
    if(searchLen == 0) {
      return pos;
    }
    char firstChar = search.charAt(0);
    int maxPos = textLen - searchLen;
    // Find the first matching character
    for(int i = pos; i <= maxPos; ++i) {
      if(text.charAt(i) != firstChar) {
        while(++i <= maxPos && text.charAt(i) != firstChar) { }
      }
      if(i <= maxPos) {
        int j = i + 1;
        int end = j + searchLen - 1;
        int k = 1;

        while(j < end && text.charAt(j) == search.charAt(k)) {
          ++j;
          ++k;
        }
        if(j == end) {
          return i;
        }
      }
    }
    return -1;
  }

  /**
   * Scans from end down to start, both inclusive, and returns the highest matching index or -1;
   * end must be below text.length().
   */
  public static int lastIndexOfChar(String text, char ch, int start, int end) {
    int result = -1;
    for(int i = end; i >= start; --i) {
      if(text.charAt(i) == ch) {
        result = i;
        break;
      }
    }
    return result;
  }
}
