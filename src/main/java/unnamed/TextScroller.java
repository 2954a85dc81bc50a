/*
 * Shows wrapped text in a window a fixed number of lines tall and scrolls it a line at a time,
 * with a scrollbar and arrows drawn from the owner canvas's tiles and arrow image. setText must
 * come before paint, since it creates the WrappedText layout, measures line height and works out
 * how far the text and scrollbar thumb can move. scroll changes scrollOffset, which paint adds to
 * the text's top, and arrowOffset, which places the thumb; canScrollUp and canScrollDown decide
 * which arrows, and whether the bar, are drawn.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class TextScroller {
    private GameCanvas owner;
    private WrappedText layout;

    // Style parameters
    private int visibleLines = 10;

    public int textWidth;
    public int lineHeight = 0;

    /**
     * Zero or negative pixel shift of the text; its lowest value is minus lineHeight times the
     * lines hidden below the window.
     */
    public int scrollOffset = 0;
    private boolean canScrollUp;
    private boolean canScrollDown;
    private boolean scrollable = false;

    public int scrollSteps = 0;
    public int stepSize = 0;
    /**
     * Thumb position below topY, moved by stepSize per scroll.
     */
    public int arrowOffset = 0;
    public int margin;
    public int scrollRange = 0;

    public TextScroller(GameCanvas canvas) {
        owner = canvas;

        // Example: a 240 px screen gets margin 20 and textWidth 200; widths 176 to 239 get 10;
        // narrower ones get 4.
        if (ScreenConstants.screenWidth >= 240)
            margin = 20;
        else if (ScreenConstants.screenWidth < 240 && ScreenConstants.screenWidth >= 176)
            margin = 10;
        else
            margin = 4;

        textWidth = ScreenConstants.screenWidth - (margin << 1);
        reset();
    }

    public void reset() {
        scrollOffset = 0;
        scrollable = false;
    }

    /**
     * Text is clipped to a window exactly visibleLines lines tall. The layout is drawn at topY +
     * scrollOffset, so a negative offset pulls later lines up into that window.
     */
    public void paint(Graphics g, int topY) {
        // For example, a 12 px font with 5 visible lines gives 60 px.
        int visibleHeight = lineHeight * visibleLines;
        int marginX = (ScreenConstants.screenWidth - textWidth) >> 1;

        owner.glyphFont.setGlyphs(GameCanvas.bodyFont);
        g.setClip(marginX, topY, textWidth, visibleHeight);
        layout.drawText(g, (ScreenConstants.screenWidth >> 1) - (textWidth >> 1), topY + scrollOffset, Graphics.LEFT);

        // Draw vertical navbar beside the text window
        if (canScrollUp || canScrollDown) {
            int trackTileHeight = owner.scrollbarTiles[0].height;
            int scrollbarWidth = owner.scrollbarTiles[0].width;

            int scrollbarX = ScreenConstants.screenWidth - (scrollbarWidth << 1);
            int scrollbarY = topY - 5;

            g.setClip(0, 0, ScreenConstants.screenWidth, ScreenConstants.screenHeight);
            int i = 0;
            // Repeats the track tile down the window height, clipping each to the bar column so
            // the last tile stops at the window's end.
            while (i < visibleHeight) {
                g.setClip(scrollbarX, scrollbarY, scrollbarWidth, visibleHeight);
                owner.scrollbarTiles[0].drawTile(g, scrollbarX, topY + i, 0);
                i += trackTileHeight;
            }
            g.setClip(0, 0, ScreenConstants.screenWidth, ScreenConstants.screenHeight);

            // Top piece of the bar
            owner.scrollbarTiles[1].drawTile(g, scrollbarX, topY + owner.scrollbarTiles[1].height, 1);

            // Scrollbar thumb/slider
            owner.scrollbarTiles[2].drawTile(g, scrollbarX - (owner.scrollbarTiles[1].width >> 1), topY + arrowOffset,
                    0);
        }

        if (canScrollUp && owner.scrollArrows != null) {
            // drawArrow clips to half the image width; the up arrow shows its left half and the
            // down arrow shifts the image left so the right half shows.
            drawArrow(g, (ScreenConstants.screenWidth - (owner.scrollArrows.getWidth() >> 1)) >> 1,
                    topY - (owner.scrollArrows.getHeight() << 1), true);
        }
        if (canScrollDown && owner.scrollArrows != null) {
            drawArrow(g, (ScreenConstants.screenWidth - (owner.scrollArrows.getWidth() >> 1)) >> 1,
                    topY + visibleHeight + owner.scrollArrows.getHeight(), false);
        }
    }

    public void setText(String newText, int lines) {
        visibleLines = lines;

        // Reset/init layout
        if (layout == null)
            layout = new WrappedText(owner);
        else {
            reset();
            layout.reset();
        }

        // Get line height from current font
        owner.glyphFont.setGlyphs(GameCanvas.menuFont);
        lineHeight = owner.glyphFont.getHeight();

        // Replace <br> with line breaks
        StringBuffer buf = new StringBuffer(newText);
        StringUtils.replaceAll(buf, "<br>", "\n");

        layout.wrapText(owner.glyphFont, buf.toString(), textWidth);

        // Scrolling is enabled only when the text has more lines than the window; it starts at the
        // top, so only down is open.
        if (lineHeight * layout.getLineCount() > lineHeight * visibleLines) {
            scrollable = true;
            canScrollUp = false;
            canScrollDown = true;
        } else {
            scrollable = false;
            canScrollUp = false;
            canScrollDown = false;
        }

        scrollOffset = 0;
        scrollSteps = 0;
        stepSize = 0;
        arrowOffset = 0;
        scrollRange = 0;

        // Example: 14 lines, 10 visible, lineHeight 12 and a 20 px thumb give 4 steps, a range of
        // 100 and stepSize 25; with no overflow stepSize stays 0.
        scrollSteps = layout.getLineCount() - visibleLines;
        scrollRange = lineHeight * visibleLines - owner.scrollbarTiles[2].height;
        if (scrollSteps > 0)
            stepSize = scrollRange / scrollSteps;
    }

    /**
     * forward moves toward the start, clamped at offset 0; backward moves toward the end, clamped
     * at the last full window. The thumb moves only if that direction was open before the step, so
     * presses at an end leave it in place. Example: 14 lines, 10 visible and lineHeight 12 stop
     * the offset at -48 after four backward steps.
     */
    public void scroll(boolean forward) {
        if (!scrollable)
            return;

        if (forward) {
            // Scroll toward the top of the text
            scrollOffset += lineHeight;

            if (canScrollUp)
                arrowOffset -= stepSize;

            if (scrollOffset >= 0) {
                scrollOffset = 0;
                canScrollDown = true;
                canScrollUp = false;
            } else {
                canScrollUp = true;
                canScrollDown = true;
            }
        } else {
            // Scroll toward the end of the text
            scrollOffset -= lineHeight;

            if (canScrollDown)
                arrowOffset += stepSize;

            if (scrollOffset <= -(lineHeight * (layout.getLineCount() - visibleLines))) {
                canScrollDown = false;
                canScrollUp = true;
                scrollOffset = -(lineHeight * (layout.getLineCount() - visibleLines));
            } else {
                canScrollUp = true;
                canScrollDown = true;
            }
        }
    }

    public void drawArrow(Graphics g, int x, int y, boolean isUp) {
        g.setClip(x, y, owner.scrollArrows.getWidth() >> 1, owner.scrollArrows.getHeight());
        if (isUp) {
            g.drawImage(owner.scrollArrows, x, y, 20);
        } else {
            g.drawImage(owner.scrollArrows, x - (owner.scrollArrows.getWidth() >> 1), y, 20);
        }
    }
}
