/*
 * Splits a string into lines that fit a pixel width, using a GlyphFont's character widths, and
 * draws them. wrapText stores each line as an offset and length pair in lineSpans. It breaks at
 * hard line breaks, at the last space or hyphen that fits, or mid-word when there is none.
 * drawText then draws only the pairs that fall inside the clip, and reset clears the text so
 * drawText draws nothing until wrapText runs again.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class WrappedText {

    private static final char[] BREAK_CHARS = { ' ', '-' };

    private CanvasBase canvas;
    private int descent;
    private String text;
    private short[] lineSpans;
    private char[] breakChars;
    private int maxWidth;
    private GlyphFont font;
    private int lineHeight;
    private int alpha = 255;

    public WrappedText(CanvasBase canvas) {
        this.canvas = canvas;
        reset();
    }

    /**
     * The anchor x is shifted by the wrap width for HCENTER or RIGHT, so lines align within that
     * width. Lines above the clip are skipped by arithmetic, and drawing stops at the first line
     * below it. Example: y 0, clipY 45 and advance 20 give startLine 2, drawn at y 40.
     */
    public void drawText(Graphics g, int x, int y, int alignment) { // вывести обработанный текст

        int xx;
        int yy = y;

        if (text == null) {
            return;
        }

        // Sets the alpha on every glyph tileset only when it is not fully opaque.
        if (font.hasGlyphs() && alpha != 255) {
            setFrameAlpha(font.getGlyphs(), alpha);
        }

        // базовая позиция
        if ((alignment & Graphics.HCENTER) == Graphics.HCENTER) {
            xx = x + (maxWidth >> 1);
        } else if ((alignment & Graphics.RIGHT) == Graphics.RIGHT) {
            xx = x + maxWidth;
        } else {
            xx = x;
        }

        int clipY = g.getClipY();
        int clipH = g.getClipHeight();
        int advance = getLineAdvance();

        int bottom = clipY + clipH;
        int startLine = 0;

        if (y < clipY) {
            startLine = (clipY - y) / advance;
            yy += startLine * advance;
        }

        // Обработка строк
        for (int i = startLine << 1, n = lineSpans.length; i < n; yy += advance, i += 2) {
            if (yy > bottom) {
                break;
            }

            short off = lineSpans[i];
            short len = lineSpans[i + 1];

            if (len > 0) {
                font.drawSubstring(g, text, off, len, xx, yy, alignment);
            }
        }
    }

    /**
     * Runs the same scan twice: the first pass only counts lines so spans can be sized exactly,
     * and the second fills it. Returns the line count.
     */
    public int wrapText(GlyphFont font, String text, int maxWidth) { // разбить текст на строки, используя символы разрыва из breakChars

        this.text = text;
        this.maxWidth = maxWidth;
        int length = text.length();
        this.font = font;
        lineHeight = this.font.getHeight();
        short[] spans = null;

        for (int pass = 0; pass < 2; pass++) {
            int index = 0;
            int start = 0;

            // основной цикл
            while (start < length) {
                // собрать отрезок текста, попадающий под заданную ширину
                int end = start, width = 0;
                boolean newline = false;
                int skip = 1;

                while (width <= maxWidth && end < length) {
                    char c = text.charAt(end);

                    // игнорирование пробелов в начале
                    if (start == end && c == ' ') {
                        // Spaces at the start of a line are consumed and are not part of it.
                        start++;
                        end++;
                        if (end >= length) break;
                        c = text.charAt(end);
                    }

                    if (c == '\n' || c == '\r') {
                        skip = 1;
                        // CRLF counts as one break, skipping both characters.
                        if (c == '\r' && end + 1 < length && text.charAt(end + 1) == '\n')
                            skip = 2;
                        newline = true;
                        break;
                    } else {
                        width += font.charWidth(c);
                        if (width > maxWidth && end > start) // a first character wider than the line still takes it
                            break;
                    }

                    end++;
                }

                if (!newline && end < length) { // если в текущей позиции не символ переноса и конец текста пока не достигнут
                    // разрыв в последней найденной позиции, если только это
                    // не начальная точка строки
                    int lastBreak = -1, br;

                    // найти последнее вхождение каждого символа разрыва
                    for (int i = 0; i < breakChars.length; i++) {
                        final char ch = breakChars[i];
                        br = StringUtils.lastIndexOfChar(text, ch, start + 1, end);
                        if (lastBreak < br) {
                            // A hyphen directly before a digit, as in a minus sign, is not used as
                            // a break.
                            if (ch != '-' || br + 1 >= length || !Character.isDigit(text.charAt(br + 1)))
                                lastBreak = br;
                        }
                    }

                    // A break at a space ends the line before the space and skips it; a break at a
                    // hyphen keeps the hyphen on this line and starts the next right after it.
                    // Example: with room for "hello wor", "hello world" gives "hello", then
                    // "world".
                    if (lastBreak != -1 && lastBreak > start && lastBreak < end) {
                        end = lastBreak;
                        if (text.charAt(lastBreak) == ' ') {
                            skip = 1;
                            newline = true; // пробел в месте разрыва пропускается
                        } else {
                            end++;
                            skip = 0;
                        }
                    }
                }

                // установить начало (текущий индекс) и длину подстроки
                if (spans != null) {
                    spans[index] = (short) start;
                    spans[index + 1] = (short) (end - start);
                }
                // skip applies only after a line break or a space break; a width or hyphen break
                // starts the next line at end.
                start = end + (newline ? skip : 0);
                index += 2;
            }
            if (spans == null) {
                spans = new short[index];
            }
        }

        lineSpans = spans;
        return getLineCount();
    }

    public int getLineCount() {
        return (lineSpans.length >> 1);
    }

    public int getLineAdvance() {
        return lineHeight + descent;
    }

    public void reset() {
        text = null;
        descent = 0;
        lineHeight = 0;
        maxWidth = 0;
        font = null;
        lineSpans = new short[0];
        breakChars = BREAK_CHARS;
    }

    private static void setFrameAlpha(Tileset[] frames, int alpha) {
        Tileset.cacheAll(frames);
        for (int i = 0; i < frames.length; i++) {
            frames[i].setAlpha(alpha);
        }
    }

}
