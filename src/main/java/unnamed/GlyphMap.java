package unnamed;

/**
 * An optional glyph index that GlyphFont asks before its binary search.
 */
public interface GlyphMap {

  /**
   * Keyed by char, so only codes up to 0xFFFF can be looked up.
   */
  public Object lookup(char c);

}
