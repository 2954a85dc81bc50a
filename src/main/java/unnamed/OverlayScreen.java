/*
 * Runs the app's menu-driven screens as one state machine held in static fields: state picks the
 * screen, cursor and maxIndex the selection within it, and savedCursor the place to come back to.
 * keyPressed routes each key code to a handler chosen by state, and handlers change state, cursor
 * and the loading flag. While loading is set, paint calls updateState to fetch that state's images
 * through ResourceLoader and draws a loading message in place of the screen. Images stay in fields
 * and are fetched only when null, so a revisited state reuses them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.CalendarAppMIDlet;

public class OverlayScreen {

  /**
   * Set when the exit item is chosen or the back code reaches goBack, and cleared when
   * returnToMenu runs or the exit question is dismissed.
   */
  public static boolean exiting = false;

  /**
   * Highest valid cursor for the current list: menuTextIds.length - 1 in the main menu,
   * subMenuTextIds.length - 1 in the submenu, and lastPictureIndex for the picture frames.
   */
  public static int maxIndex;

  /**
   * Screen selector: 0 main menu and 5 submenu (both drawn by paintMain), 1 month pages, 3 version
   * and help text, 4 exit question, 6 CalendarView, 7 picture frames, 8 key help; 2 gets no
   * handling anywhere here.
   */
  public static int state;

  public static int cursor;

  /**
   * Cursor stored before leaving a list; returnToMenu and the back branch of handleExitKey restore
   * it.
   */
  public static int savedCursor;

  /**
   * Month page shown, kept in 0..12 by handleMonthKey and added to string id 18 in showMonthPage.
   */
  public static int monthOffset = 0;

  public static String title = null;

  /**
   * String ids of the main menu entries, indexed by cursor in state 0; paintMain appends text 11
   * or 12 to entry 2, depending on audioEnabled.
   */
  public int[] menuTextIds = { 8, 9, 10, 13, 14 };

  /**
   * String ids of the submenu in state 5; selectItem sends cursor 0 to state 8 and cursor 1 to
   * state 7.
   */
  public static int[] subMenuTextIds = { 15, 16 };

  /**
   * True from a cursor-moving press until its release; while it is set, paintMain draws scrollHint
   * and the edge tiles in place of the item text.
   */
  private boolean keyHeld = false;

  /**
   * Direction of the last cursor move; paintMain uses it to decide which side gets edgeTileAlt.
   */
  private boolean scrollingUp = false;

  /**
   * While true, paint shows a loading message and calls updateState each frame instead of drawing
   * the state.
   */
  public boolean loading = false;

  public Image arrowLeft;

  public Image arrowRight;

  public Image background;

  public Image panelBackground;

  public Image menuBar;

  public Image scrollHint;

  public Image edgeTile;

  public Image edgeTileAlt;

  public Image selectLabel;

  public Image backLabel;

  public Image exitLabel;

  /**
   * Pictures for state 7, filled lazily: loadImages fetches frame 0 and loadFrame fetches each one
   * as the cursor reaches it.
   */
  public Image[] frames;

  /**
   * Pass counter for the three loading passes of state 0 in updateState; it returns to 0 after the
   * last pass.
   */
  public int stage = 0;

  public GameCanvas host;

  /**
   * CalendarView drawn in state 6; selectItem nulls it when leaving state 8, so updateState builds
   * a fresh one.
   */
  public CalendarView subScreen;

  public static boolean keyConsumed = false;

  /**
   * The state fields are static, so constructing a screen puts every instance back at the main
   * menu.
   */
  public OverlayScreen(GameCanvas host) {
    this.host = host;
    resetState();
  }

  public void resetState() {
    state = 0;
    savedCursor = 0;
    cursor = 0;
    maxIndex = menuTextIds.length - 1;
  }

  /**
   * Prepares state 7: it allocates a new frames array of lastPictureIndex + 1 slots, fetches frame
   * 0, the arrows and the back label, and clears loading itself.
   */
  public void loadImages() {
    frames = new Image[ScreenConstants.lastPictureIndex + 1];
    if(frames[0] == null) {
      frames[0] = ResourceLoader.getImage(ResourceIds.picture0Id);
    }
    if(arrowLeft == null) {
      arrowLeft = ResourceLoader.getImage(ResourceIds.arrowLeftId);
    }
    if(arrowRight == null) {
      arrowRight = ResourceLoader.getImage(ResourceIds.arrowRightId);
    }
    if(backLabel == null) {
      backLabel = ResourceLoader.getImage(ResourceIds.backLabelId);
    }
    loading = false;
  }

  /**
   * Fetches frames[index] for the position the cursor just reached. offset is +1 on a backward
   * move and -1 on a forward move, so index + offset is the frame that was left. Example: moving
   * forward from 3 to 4 calls loadFrame(4, -1), which loads frame 4 and nulls frame 3. When index
   * is 0 nothing is dropped, so moving back from 1 to 0 keeps frame 1.
   */
  public void loadFrame(int index, int offset) {
    switch(index) {
      case 0:
        frames[0] = ResourceLoader.getImage(ResourceIds.picture0Id);
        break;
      case 1:
        frames[1] = ResourceLoader.getImage(ResourceIds.picture1Id);
        break;
      case 2:
        frames[2] = ResourceLoader.getImage(ResourceIds.picture2Id);
        break;
      case 3:
        frames[3] = ResourceLoader.getImage(ResourceIds.picture3Id);
        break;
      case 4:
        frames[4] = ResourceLoader.getImage(ResourceIds.picture4Id);
        break;
      case 5:
        frames[5] = ResourceLoader.getImage(ResourceIds.picture5Id);
        break;
      case 6:
        frames[6] = ResourceLoader.getImage(ResourceIds.picture6Id);
        break;
      case 7:
        frames[7] = ResourceLoader.getImage(ResourceIds.picture7Id);
        break;
      case 8:
        frames[8] = ResourceLoader.getImage(ResourceIds.picture8Id);
        break;
      case 9:
        frames[9] = ResourceLoader.getImage(ResourceIds.picture9Id);
        break;
      case 10:
        frames[10] = ResourceLoader.getImage(ResourceIds.picture10Id);
        break;
      case 11:
        frames[11] = ResourceLoader.getImage(ResourceIds.picture11Id);
    }
    // drop the frame that was just left behind
    if(index != 0) {
      frames[index + offset] = null;
    }
  }

  /**
   * Frees the state 7 images; updateState sees frames as null on the next visit and calls
   * loadImages again.
   */
  public void releaseImages() {
    frames = null;
    arrowRight = null;
    arrowLeft = null;
  }

  /**
   * Loads month page monthOffset (string ids 18 to 30) into the shared textScroller. The visible
   * line count is the screen height less four arrow heights, divided by menuFontHeight: with
   * height 320, arrow 20 and font 16 it is (320 - 80) / 16 = 15. arrowLeft must already be loaded.
   */
  public void showMonthPage() {
    String monthName = GameCanvas.strings.getText(18 + monthOffset);
    int lines = (ScreenConstants.screenHeight - (arrowLeft.getHeight() << 2)) / GameCanvas.menuFontHeight;
    host.textScroller.setText(monthName, lines);
  }

  /**
   * Acts on the confirm key for the current state and cursor. Most branches save the cursor,
   * switch state and set loading, so the following paints fetch the new state's images before
   * drawing it.
   */
  public void selectItem() {
    keyConsumed = false;
    switch(state) {
      case 0:
        switch(cursor) {
          case 0:
            savedCursor = cursor;
            state = 5;
            cursor = 0;
            maxIndex = subMenuTextIds.length - 1;
            break;
          case 1:
            loading = true;
            monthOffset = 0;
            savedCursor = cursor;
            state = 1;
            // updateState in state 1 fetches arrowLeft, which showMonthPage needs for its line
            // count, so this call has to come first.
            reloadState(false);
            showMonthPage();
            break;
          case 2:
            // Toggling audio: turning it off stops the sound and returns at once; turning it on
            // plays sound 0 as feedback.
            host.audioEnabled = !host.audioEnabled;
            if(!host.audioEnabled) {
              host.stopSound();
              return;
            }
            host.playSound((byte) 0);
            break;
          case 3:
            loading = true;
            savedCursor = cursor;
            state = 3;
            String versionText = new StringBuffer(String.valueOf(GameCanvas.strings.getText(35))).append(" ").append(CalendarAppMIDlet.appVersion).append("\n").toString();
            String aboutText = new StringBuffer(String.valueOf(versionText)).append(GameCanvas.strings.getText(36)).toString();
            // Visible lines: the screen height less topMargin and two heading heights, divided by
            // the glyph height plus a quarter of it for spacing. Example: 320 high, margin 20,
            // heading 16, glyph 12 gives (320 - 52) / 15 = 17.
            int lines = (ScreenConstants.screenHeight - (ScreenConstants.topMargin + (GameCanvas.headingFontHeight << 1))) / (host.glyphFont.getHeight() + (host.glyphFont.getHeight() >> 2));
            host.textScroller.setText(aboutText, lines);
            break;
          case 4:
            // The exit item stops the sound and, after one loading pass, shows the exit question.
            exiting = true;
            host.stopSound();
            loading = true;
            savedCursor = cursor;
            state = 4;
            break;
          case 5:
            savedCursor = cursor;
            state = 5;
            cursor = 0;
            maxIndex = subMenuTextIds.length - 1;
        }
        break;
      case 5:
        // Adding 6 maps submenu index 0 to case 6 (key help, state 8) and index 1 to case 7
        // (picture frames, state 7).
        switch(cursor + 5 + 1) {
          case 6:
            loading = true;
            savedCursor = cursor;
            state = 8;
            break;
          case 7:
            loading = true;
            savedCursor = cursor;
            state = 7;
            // In state 7 maxIndex equals lastPictureIndex, matching the frames array length minus
            // one.
            maxIndex = ScreenConstants.lastPictureIndex;
            cursor = 0;
        }
        break;
      // Confirm in key help opens the calendar; dropping the old view makes updateState in state 6
      // construct a new CalendarView.
      case 8:
        if(subScreen != null) {
          subScreen = null;
        }
        savedCursor = cursor;
        loading = true;
        state = 6;
    }
  }

  /**
   * Returns from the picture frames to the submenu at the saved cursor, with the submenu's
   * maxIndex.
   */
  public void returnToMenu() {
    exiting = false;
    state = 5;
    cursor = savedCursor;
    maxIndex = subMenuTextIds.length - 1;
  }

  /**
   * Back key for the list states: the main menu moves to the exit question, the submenu returns to
   * the main menu at cursor 0, and the picture frames free their images and return to the submenu.
   * State 8, the only other state routed here, does nothing.
   */
  public void goBack() {
    switch(state) {
      case 0:
        host.stopSound();
        state = 4;
        // Fetches panelBackground at once without setting loading, so paintExitQuestion can draw
        // on the next frame; savedCursor lets handleExitKey return to this entry.
        reloadState(false);
        savedCursor = cursor;
        break;
      case 5:
        state = 0;
        cursor = 0;
        maxIndex = menuTextIds.length - 1;
        break;
      case 7:
        releaseImages();
        returnToMenu();
        break;
      case 1:
      case 2:
      case 3:
      case 4:
      case 6:
      default:
    }
  }

  /**
   * Keys for states 0, 5, 7 and 8. Codes 2/20 move the cursor back and 5/22 move it forward. In
   * lists the cursor wraps: cursor 4 with maxIndex 4 and code 5 gives 0. In state 7 it stops at
   * both ends, and each move loads the new frame. Codes 8, 21 and 27 confirm, and 29 goes back.
   */
  public void handleNavKey(int keyCode) {
    switch(keyCode) {
      case 2:
      case 20:
        scrollingUp = true;
        keyHeld = true;
        if(cursor == 0) {
          if(state != 7) {
            cursor = maxIndex;
            break;
          }
          break;
        }
        cursor--;
        if(state == 7) {
          loadFrame(cursor, 1);
        }
        break;
      case 5:
      case 22:
        scrollingUp = false;
        keyHeld = true;
        if(cursor == maxIndex) {
          if(state != 7) {
            cursor = 0;
            break;
          }
          break;
        }
        cursor++;
        if(state == 7) {
          loadFrame(cursor, -1);
        }
        break;
      case 8:
      case 21:
      case 27:
        selectItem();
        break;
      case 29:
        exiting = true;
        goBack();
        break;
      case 0:
      case 1:
      case 3:
      case 4:
      case 6:
      case 7:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
      case 18:
      case 19:
      case 23:
      case 24:
      case 25:
      case 26:
      case 28:
      case 30:
      default:
        break;
    }
  }

  /**
   * Keys for state 3: 1/18 and 6/24 scroll the text, 21/27 call selectItem, and 29 returns to
   * state 0. cursor and maxIndex are still those of the main menu entry that opened this state, so
   * the menu reopens on that entry.
   */
  public void handleHelpKey(int keyCode) {
    switch(keyCode) {
      case 1:
      case 18:
        host.textScroller.scroll(true);
        break;
      case 6:
      case 24:
        host.textScroller.scroll(false);
        break;
      case 21:
      case 27:
        selectItem();
        break;
      case 29:
        state = 0;
        break;
      case 0:
      case 2:
      case 3:
      case 4:
      case 5:
      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
      case 19:
      case 20:
      case 22:
      case 23:
      case 25:
      case 26:
      case 28:
      case 30:
      default:
        break;
    }
  }

  /**
   * Keys for state 1: 2/20 and 5/22 step monthOffset within 0..12 and redisplay the page,
   * redisplaying the same page at a limit; 1/18 and 6/24 scroll; 29 returns to the main menu.
   */
  public void handleMonthKey(int keyCode) {
    switch(keyCode) {
      case 1:
      case 18:
        host.textScroller.scroll(true);
        break;
      case 2:
      case 20:
        if(monthOffset != 0) {
          monthOffset--;
        }
        showMonthPage();
        break;
      case 5:
      case 22:
        if(monthOffset != 12) {
          monthOffset++;
        }
        showMonthPage();
        break;
      case 6:
      case 24:
        host.textScroller.scroll(false);
        break;
      case 29:
        state = 0;
        break;
      case 0:
      case 3:
      case 4:
      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
      case 19:
      case 21:
      case 23:
      case 25:
      case 26:
      case 27:
      case 28:
      case 30:
      default:
        break;
    }
  }

  /**
   * Keys for the exit question: 27 passes 3 to host.onStateChange. 29 plays sound 0, clears
   * exiting and restores the main menu at savedCursor.
   */
  public void handleExitKey(int keyCode) {
    switch(keyCode) {
      case 27:
        host.onStateChange(3);
        break;
      case 29:
        exiting = false;
        host.playSound((byte) 0);
        state = 0;
        cursor = savedCursor;
        maxIndex = menuTextIds.length - 1;
        break;
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
      case 18:
      case 19:
      case 20:
      case 21:
      case 22:
      case 23:
      case 24:
      case 25:
      case 26:
      case 28:
      default:
    }
  }

  /**
   * Dispatches by state; state 2 and unknown states ignore keys, and state 6 forwards them to the
   * CalendarView that updateState built.
   */
  public void keyPressed(int keyCode) {
    switch(state) {
      case 0:
      case 5:
      case 7:
      case 8:
        handleNavKey(keyCode);
        break;
      case 1:
        handleMonthKey(keyCode);
        break;
      case 3:
        handleHelpKey(keyCode);
        break;
      case 4:
        handleExitKey(keyCode);
        break;
      case 6:
        subScreen.keyPressed(keyCode);
        break;
      default:
    }
  }

  /**
   * Releasing either cursor-moving code clears keyHeld, so paintMain goes back to drawing the item
   * text; other codes change nothing.
   */
  public void keyReleased(int keyCode) {
    switch(keyCode) {
      case 2:
      case 20:
        keyHeld = false;
        break;
      case 5:
      case 22:
        keyHeld = false;
        break;
      case 0:
      case 1:
      case 3:
      case 4:
      case 6:
      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
      case 18:
      case 19:
      case 21:
      case 23:
      case 24:
      case 25:
      case 26:
      case 27:
      case 28:
      case 29:
      case 30:
      default:
        break;
    }
  }

  /**
   * Fetches the images the current state draws, each one only if still null, then clears loading
   * for every state but 0. State 0 spreads its fetches over three calls through stage and clears
   * loading only on the last one.
   */
  public void updateState(boolean force) {
    switch(state) {
      case 0:
        // main menu images are loaded over several passes
        switch(stage) {
          case 0:
            if(background == null) {
              background = ResourceLoader.getImage(ResourceIds.menuBackgroundId);
              // On first fetch, menuBarY moves by half of how much the background exceeds the
              // screen height. Example: background 360 on a 320 screen subtracts 20. A shorter
              // background moves the bar down.
              ScreenConstants.menuBarY -= (background.getHeight() - ScreenConstants.screenHeight >> 1);
            }
            if(scrollHint == null) {
              scrollHint = ResourceLoader.getImage(ResourceIds.scrollHintId);
            }
            stage++;
            break;
          case 1:
            if(selectLabel == null) {
              selectLabel = ResourceLoader.getImage(ResourceIds.selectLabelId);
            }
            if(exitLabel == null) {
              exitLabel = ResourceLoader.getImage(ResourceIds.exitLabelId);
            }
            if(menuBar == null) {
              menuBar = ResourceLoader.getImage(ResourceIds.menuBarId);
            }
            stage++;
            break;
          case 2:
            if(edgeTile == null) {
              edgeTile = ResourceLoader.getImage(ResourceIds.edgeTileId);
            }
            if(edgeTileAlt == null) {
              edgeTileAlt = ResourceLoader.getImage(ResourceIds.edgeTileAltId);
            }
            if(backLabel == null) {
              backLabel = ResourceLoader.getImage(ResourceIds.backLabelId);
            }
            loading = false;
            stage = 0;
        }
        break;
      case 1:
        if(panelBackground == null) {
          panelBackground = ResourceLoader.getImage(ResourceIds.panelBackgroundId);
        }
        if(backLabel == null) {
          backLabel = ResourceLoader.getImage(ResourceIds.backLabelId);
        }
        if(arrowLeft == null) {
          arrowLeft = ResourceLoader.getImage(ResourceIds.arrowLeftId);
        }
        if(arrowRight == null) {
          arrowRight = ResourceLoader.getImage(ResourceIds.arrowRightId);
        }
        break;
      case 3:
        if(backLabel == null) {
          backLabel = ResourceLoader.getImage(ResourceIds.backLabelId);
        }
        if(panelBackground == null) {
          panelBackground = ResourceLoader.getImage(ResourceIds.panelBackgroundId);
        }
        break;
      case 4:
        if(panelBackground == null) {
          panelBackground = ResourceLoader.getImage(ResourceIds.panelBackgroundId);
        }
        break;
      case 6:
        // Builds the CalendarView when there is none, otherwise has it reload its images; sound 0
        // plays only when audio is on.
        if(subScreen == null) {
          subScreen = new CalendarView(this);
        } else {
          subScreen.loadImages();
        }
        if(host.audioEnabled) {
          host.playSound((byte) 0);
        }
        break;
      case 7:
        // frames is null on the first visit and after releaseImages.
        if(frames == null) {
          loadImages();
        }
        break;
      case 8:
        if(panelBackground == null) {
          panelBackground = ResourceLoader.getImage(ResourceIds.panelBackgroundId);
        }
        if(selectLabel == null) {
          selectLabel = ResourceLoader.getImage(ResourceIds.selectLabelId);
        }
        break;
      case 2:
      case 5:
      default:
    }
    // State 0 clears loading itself once its last stage has run.
    if(state != 0) {
      loading = false;
    }
  }

  /**
   * With force, loading is set before the first pass, so paint keeps calling updateState until a
   * state's loads are done. Either way updateState runs once right away.
   */
  public void reloadState(boolean force) {
    if(force) {
      loading = true;
      updateState(force);
    } else {
      updateState(force);
    }
  }

  /**
   * Draws states 0 and 5: the background centred (anchor 3), the menu bar at menuBarY and the
   * corner labels, with back in the submenu and exit in the main menu. While a move key is held
   * only the scroll hint and edge tiles are drawn; otherwise the current item's text is centred in
   * the bar.
   */
  public void paintMain(Graphics g) {
    g.drawImage(background, ScreenConstants.screenWidth >> 1, ScreenConstants.screenHeight >> 1, 3);
    g.drawImage(menuBar, 0, ScreenConstants.menuBarY, 20);
    if(state == 5) {
      host.drawCorners(g, selectLabel, backLabel);
    } else {
      host.drawCorners(g, selectLabel, exitLabel);
    }
    if(keyHeld) {
      g.drawImage(scrollHint, ScreenConstants.screenWidth - scrollHint.getWidth() >> 1, ScreenConstants.menuBarY + (menuBar.getHeight() - host.glyphFont.stringHeight(GameCanvas.strings.getText(8)) >> 2) - 2, 20);
      if(scrollingUp) {
        // Each edge tile is clipped to half its width. The left one sits at panelX (anchor
        // TOP|LEFT) and the right one at the mirrored position (anchor TOP|RIGHT), and scrollingUp
        // decides which side gets edgeTileAlt.
        g.setClip(ScreenConstants.panelX, ScreenConstants.menuBarY, edgeTile.getWidth() >> 1, ScreenConstants.menuBarY + edgeTile.getHeight());
        g.drawImage(edgeTileAlt, ScreenConstants.panelX, ScreenConstants.menuBarY, 20);
        g.setClip(ScreenConstants.screenWidth - ((edgeTile.getWidth() >> 1) + ScreenConstants.panelX), ScreenConstants.menuBarY, edgeTile.getWidth() >> 1, ScreenConstants.menuBarY + edgeTile.getHeight());
        g.drawImage(edgeTile, ScreenConstants.screenWidth - ScreenConstants.panelX, ScreenConstants.menuBarY, 24);
      } else {
        g.setClip(ScreenConstants.panelX, ScreenConstants.menuBarY, edgeTile.getWidth() >> 1, ScreenConstants.menuBarY + edgeTile.getHeight());
        g.drawImage(edgeTile, ScreenConstants.panelX, ScreenConstants.menuBarY, 20);
        g.setClip(ScreenConstants.screenWidth - ((edgeTile.getWidth() >> 1) + ScreenConstants.panelX), ScreenConstants.menuBarY, edgeTile.getWidth() >> 1, ScreenConstants.menuBarY + edgeTile.getHeight());
        g.drawImage(edgeTileAlt, ScreenConstants.screenWidth - ScreenConstants.panelX, ScreenConstants.menuBarY, 24);
      }
    } else {
      host.glyphFont.setGlyphs(GameCanvas.menuFont);
      if(state == 0) {
        String menuText;
        if(cursor == 2) {
          if(host.audioEnabled) {
            menuText = new StringBuffer(String.valueOf(GameCanvas.strings.getText(menuTextIds[cursor]))).append(" ").append(GameCanvas.strings.getText(11)).toString();
          } else {
            menuText = new StringBuffer(String.valueOf(GameCanvas.strings.getText(menuTextIds[cursor]))).append(" ").append(GameCanvas.strings.getText(12)).toString();
          }
          host.glyphFont.drawString(g, menuText, ScreenConstants.screenWidth - host.glyphFont.stringWidth(menuText) >> 1, ScreenConstants.menuBarY + (menuBar.getHeight() - host.glyphFont.stringHeight(menuText) >> 1), 20);
        } else {
          host.glyphFont.drawString(g, GameCanvas.strings.getText(menuTextIds[cursor]), ScreenConstants.screenWidth - host.glyphFont.stringWidth(GameCanvas.strings.getText(menuTextIds[cursor])) >> 1, ScreenConstants.menuBarY + (menuBar.getHeight() - host.glyphFont.stringHeight(GameCanvas.strings.getText(menuTextIds[cursor])) >> 1), 20);
        }
      } else if(state == 5) {
        host.glyphFont.drawString(g, GameCanvas.strings.getText(subMenuTextIds[cursor]), ScreenConstants.screenWidth - host.glyphFont.stringWidth(GameCanvas.strings.getText(subMenuTextIds[cursor])) >> 1, ScreenConstants.menuBarY + (menuBar.getHeight() - host.glyphFont.stringHeight(GameCanvas.strings.getText(subMenuTextIds[cursor])) >> 1), 20);
      }
      g.setClip(ScreenConstants.panelX, ScreenConstants.menuBarY, edgeTile.getWidth() >> 1, ScreenConstants.menuBarY + edgeTile.getHeight());
      g.drawImage(edgeTile, ScreenConstants.panelX, ScreenConstants.menuBarY, 20);
      g.setClip(ScreenConstants.screenWidth - ((edgeTile.getWidth() >> 1) + ScreenConstants.panelX), ScreenConstants.menuBarY, edgeTile.getWidth() >> 1, ScreenConstants.menuBarY + edgeTile.getHeight());
      g.drawImage(edgeTile, ScreenConstants.screenWidth - ScreenConstants.panelX, ScreenConstants.menuBarY, 24);
    }
  }

  /**
   * A black band centred on the screen, outlined in lineColor, holding texts 6 and 7 on two rows.
   * Its half-height is 1.5 glyph heights: glyph 12 gives 18, so the band spans the centre ±18.
   */
  public void paintExitQuestion(Graphics g) {
    host.glyphFont.setGlyphs(GameCanvas.menuFont);
    int height = host.glyphFont.getHeight() + (host.glyphFont.getHeight() >> 1);
    int startY = (ScreenConstants.screenHeight >> 1) - height;
    g.drawImage(panelBackground, ScreenConstants.screenWidth >> 1, ScreenConstants.screenHeight >> 1, 3);
    g.setColor(ScreenConstants.blackColor);
    g.fillRect(0, startY, ScreenConstants.screenWidth, height << 1);
    g.setColor(ScreenConstants.lineColor);
    g.drawRect(1, startY + 1, (ScreenConstants.screenWidth - 3), -3 + (height << 1));
    host.glyphFont.drawString(g, GameCanvas.strings.getText(6), ScreenConstants.screenWidth - host.glyphFont.stringWidth(GameCanvas.strings.getText(6)) >> 1, startY + (host.glyphFont.getHeight() >> 1), 20);
    host.glyphFont.drawString(g, GameCanvas.strings.getText(7), ScreenConstants.screenWidth - host.glyphFont.stringWidth(GameCanvas.strings.getText(7)) >> 1, startY + height, 20);
    host.drawCorners(g, selectLabel, exitLabel);
  }

  /**
   * Uses the band layout of paintExitQuestion with bodyFont: four body lines high, with texts 37
   * to 39 on successive rows, each half a line into its row.
   */
  public void paintKeyHelp(Graphics g) {
    host.glyphFont.setGlyphs(GameCanvas.bodyFont);
    int height = GameCanvas.bodyFontHeight << 1;
    int startY = (ScreenConstants.screenHeight >> 1) - height;
    g.drawImage(panelBackground, ScreenConstants.screenWidth >> 1, ScreenConstants.screenHeight >> 1, 3);
    g.setColor(ScreenConstants.blackColor);
    g.fillRect(0, startY, ScreenConstants.screenWidth, height << 1);
    g.setColor(ScreenConstants.lineColor);
    g.drawRect(1, startY + 1, (ScreenConstants.screenWidth - 3), -3 + (height << 1));
    host.glyphFont.drawString(g, GameCanvas.strings.getText(37), ScreenConstants.screenWidth - host.glyphFont.stringWidth(GameCanvas.strings.getText(37)) >> 1, startY + (GameCanvas.bodyFontHeight >> 1), 20);
    int y2 = startY + GameCanvas.bodyFontHeight;
    host.glyphFont.drawString(g, GameCanvas.strings.getText(38), ScreenConstants.screenWidth - host.glyphFont.stringWidth(GameCanvas.strings.getText(38)) >> 1, y2 + (GameCanvas.bodyFontHeight >> 1), 20);
    int y3 = y2 + GameCanvas.bodyFontHeight;
    host.glyphFont.drawString(g, GameCanvas.strings.getText(39), ScreenConstants.screenWidth - host.glyphFont.stringWidth(GameCanvas.strings.getText(39)) >> 1, y3 + (GameCanvas.bodyFontHeight >> 1), 20);
    host.drawCorners(g, selectLabel, null);
  }

  /**
   * Arrows appear only where the cursor can still move: the left one hides at 0 and the right one
   * at maxIndex. frames[cursor] must be loaded.
   */
  public void paintFrame(Graphics g) {
    g.drawImage(frames[cursor], ScreenConstants.screenWidth >> 1, ScreenConstants.screenHeight >> 1, 3);
    host.drawCorners(g, null, backLabel);
    if(cursor != 0) {
      g.drawImage(arrowLeft, ScreenConstants.marginX, ScreenConstants.marginY, 20);
    }
    if(cursor != maxIndex) {
      g.drawImage(arrowRight, ScreenConstants.screenWidth - ScreenConstants.marginX, ScreenConstants.marginY, 24);
    }
  }

  /**
   * The clip is widened to the full screen before and after the scroller draws, so neither an
   * earlier clip nor one the scroller leaves limits later drawing. The arrows hide at offsets 0
   * and 12.
   */
  public void paintMonthView(Graphics g) {
    g.drawImage(panelBackground, ScreenConstants.screenWidth >> 1, ScreenConstants.screenHeight >> 1, 3);
    host.glyphFont.setGlyphs(GameCanvas.menuFont);
    g.setClip(0, 0, ScreenConstants.screenWidth, ScreenConstants.screenHeight);
    host.textScroller.paint(g, ScreenConstants.pageTextY);
    g.setClip(0, 0, ScreenConstants.screenWidth, ScreenConstants.screenHeight);
    if(monthOffset != 0) {
      g.drawImage(arrowLeft, ScreenConstants.marginX, ScreenConstants.marginY, 20);
    }
    if(monthOffset != 12) {
      g.drawImage(arrowRight, ScreenConstants.screenWidth - ScreenConstants.marginX, ScreenConstants.marginY, 24);
    }
    host.drawCorners(g, null, backLabel);
  }

  /**
   * Heading text 34 is drawn a quarter heading height below topMargin. The scrolled text starts
   * two edgeTile heights below topMargin, so it relies on edgeTile from the main menu's loading.
   */
  public void paintHelp(Graphics g) {
    int y = ScreenConstants.topMargin + (GameCanvas.headingFontHeight >> 2);
    g.drawImage(panelBackground, ScreenConstants.screenWidth >> 1, ScreenConstants.screenHeight >> 1, 3);
    String text = GameCanvas.strings.getText(34);
    host.glyphFont.setGlyphs(GameCanvas.headingFont);
    host.glyphFont.drawString(g, text, ScreenConstants.screenWidth - host.glyphFont.stringWidth(text) >> 1, y, 20);
    host.glyphFont.setGlyphs(GameCanvas.menuFont);
    g.setClip(0, 0, ScreenConstants.screenWidth, ScreenConstants.screenHeight);
    host.textScroller.paint(g, ScreenConstants.topMargin + (edgeTile.getHeight() << 1));
    g.setClip(0, 0, ScreenConstants.screenWidth, ScreenConstants.screenHeight);
    host.drawCorners(g, null, backLabel);
  }

  /**
   * While loading, updateState runs before the message is drawn, so each frame advances the load
   * by one step.
   */
  public void paint(Graphics g) {
    if(loading) {
      updateState(false);
      g.fillRect(0, 0, ScreenConstants.screenWidth, ScreenConstants.screenHeight);
      g.setFont(GameCanvas.font);
      g.setColor(ScreenConstants.whiteColor);
      g.drawString("Loading.....", ScreenConstants.screenWidth - g.getFont().stringWidth("Loading.....") >> 1, ScreenConstants.screenHeight / 2, 0);
    } else {
      switch(state) {
        case 0:
        case 5:
          paintMain(g);
          break;
        case 1:
          paintMonthView(g);
          break;
        case 3:
          paintHelp(g);
          break;
        case 4:
          paintExitQuestion(g);
          break;
        case 6:
          subScreen.paint(g);
          host.drawCorners(g, null, backLabel);
          break;
        case 7:
          paintFrame(g);
          break;
        case 8:
          paintKeyHelp(g);
      }
    }
  }
}
