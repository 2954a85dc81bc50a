/*
 * Runs a portrait-only MIDP canvas. While isLoading is true, render performs one stage of initStep
 * per frame under a "Loading....." message. After that it paints the game screen or the overlay
 * screen, chosen by currentScreen. update ticks the frame timer and, once loading is done, checks
 * the canvas width each frame: any width other than 320 sets wrongOrientation, which makes render
 * show a rotate-back prompt, and a width of 320 routes held and released keys to the active
 * screen. Fonts, scrollbar tiles and strings live in static fields; audio goes through one lazily
 * created channel using slot 0.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class GameCanvas extends CanvasBase {

    /**
     * Filled when onStateChange receives state 0; being static, it is shared by every instance.
     */
    public static MusicTrack strings;

   
    /**
     * Compared against ScreenConstants.defaultMode and altMode; any other value makes render draw
     * nothing after loading and makes key dispatch skip both screens.
     */
    public int currentScreen = 0;
    /**
     * Runs from 0 to 5; each initStep case bumps it once, so after five calls initStep falls to
     * the default case and does nothing.
     */
    private int loadStage = 0;
    

    public static int menuFontHeight;
    public static int bodyFontHeight;
    public static int headingFontHeight;
    
    /**
     * Stays null until startBackgroundMusic creates it, so stopSound must check for null.
     */
    private Controller audioChannel;

    private FrameTimer frameTimer = new FrameTimer();
    
    public boolean isLoading = true;
    /**
     * Starts false, so playSound and the resume in onStateChange do nothing until it is set
     * elsewhere.
     */
    public boolean audioEnabled = false;
    /**
     * Written only by update and read by render, which paints the rotate prompt while it is true.
     */
    public boolean wrongOrientation = false;
    
    public GlyphFont glyphFont;
    public static Tileset[] menuFont;
    public static Tileset[] bodyFont;
    public static Tileset[] sundayFont;
    public static Tileset[] headingFont;
    public static Tileset[] scrollbarTiles;
    public TextScroller textScroller;
    public Image scrollArrows;
    public GameScreen gameScreen;
    public OverlayScreen overlayScreen;
	
	/**
	 * Used only for the loading text and the orientation prompt drawn in render.
	 */
	public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
			Font.SIZE_LARGE);
    
    /**
     * Loading does not start here; it advances one stage per frame from render while
     * isLoading is true.
     */
    public GameCanvas(MIDlet midlet) {
        super(midlet);
    }
    
    /**
     * State 0 loads the string table and state 5 restarts sound when audio is on and the overlay
     * is not exiting; the superclass handler runs afterwards for every state.
     */
    public void onStateChange(int state) {
        switch (state) {
        case 0:
            strings = ResourceLoader.loadStrings(ResourceIds.stringTableId);
            break;
        case 5:
            System.out.println("in the resume audio");
            if (audioEnabled && !OverlayScreen.exiting) {
                playSound((byte) 0);
            }
            break;
        }
        super.onStateChange(state);
    }
    
    // Performs one loading step per call while the loading screen is shown.
    public void initStep() {
        // Five calls are needed because each case does one part and advances loadStage; only case
        // 4 clears isLoading, which ends the loading screen in render.
        switch (loadStage) {
            case 0:
                // Screen size is captured once here and again only when update sees the
                // width return to 320.
                ScreenConstants.screenWidth = getWidth();
                ScreenConstants.screenHeight = getHeight();
                loadStage++;
                break;
            case 1:
            	headingFont = ResourceLoader.loadTilesets(ResourceIds.headingFontId);
                menuFont = ResourceLoader.loadTilesets(ResourceIds.menuFontId);
                bodyFont = ResourceLoader.loadTilesets(ResourceIds.bodyFontId);
                sundayFont = ResourceLoader.loadTilesets(ResourceIds.sundayFontId);
                
                loadStage++;
                break;
            case 2:
                // The same GlyphFont is pointed at each tileset in turn to read its height, so it
                // is left holding sundayFont afterwards.
                glyphFont = new GlyphFont();
                glyphFont.setGlyphs(headingFont);
                headingFontHeight = glyphFont.getHeight();
                glyphFont.setGlyphs(menuFont);
                menuFontHeight = glyphFont.getHeight();
                glyphFont.setGlyphs(bodyFont);
                bodyFontHeight = glyphFont.getHeight();
                glyphFont.setGlyphs(sundayFont);
                scrollbarTiles = ResourceLoader.loadTilesets(ResourceIds.scrollbarTilesId);
                scrollArrows = ResourceLoader.getImage(ResourceIds.scrollArrowsId);
                loadStage++;
                break;
            case 3:
            	
            	textScroller = new TextScroller(this);
            	
                 
                loadStage++;
                break;
            case 4:
            	 // Creating the game screen last lets it rely on every tileset, scrollbarTiles and
            	 // scrollArrows already being set.
            	 gameScreen = new GameScreen(this);
                // GameScreen.mode is static, so this resets it for every GameScreen before the
                // first frame.
                GameScreen.mode = 0;
                gameScreen.setActive(false);
                currentScreen = ScreenConstants.defaultMode;
                
                isLoading = false;
                loadStage++;
                break;
            default:
                break;
        }
    }
    
    /**
     * Builds the player only once and loads slot 0 only when it is not already loaded, so repeated
     * calls do not reload the title music.
     */
    public void startBackgroundMusic() {
        if (audioChannel == null) {
            audioChannel = new AudioPlayer(this, 1);
        }
        if (!audioChannel.isLoaded(0)) {
            audioChannel.load(0,
                    ResourceIds.titleMusicId, -1,
                    1);
        }
    }
    
    /**
     * With audio off nothing happens; otherwise the channel is created on first use, and a request
     * while slot 0 is already playing is ignored rather than restarting it.
     */
    public void playSound(byte sound) {
        if (audioEnabled) {
            if (audioChannel == null) {
                startBackgroundMusic();
            }
            if (!audioChannel.isPlaying(0)) {
                audioChannel.setSoundOn(true);
                audioChannel.play(0, sound);
            }
        }
    }

    /**
     * Does nothing when no channel has been created yet; otherwise it stops playback and turns
     * sound off.
     */
    public void stopSound() {
        if (audioChannel != null) {
            audioChannel.stop(-1);
            audioChannel.setSoundOn(false);
        }
    }
    
    /**
     * Anchors the first image at the bottom-left and the second at the bottom-right, both inset by
     * the margins; with screenHeight 480, marginY 4 and an image 20 high, y = 480 - 24 = 456. A
     * null image is skipped.
     */
    public void drawCorners(Graphics g, Image tlImage, Image trImage) {
        if (tlImage != null) {
            g.drawImage(tlImage,
                    ScreenConstants.marginX,
                    ScreenConstants.screenHeight - (ScreenConstants.marginY + tlImage.getHeight()), Graphics.TOP | Graphics.LEFT);
        }
        if (trImage != null) {
            g.drawImage(
                            trImage,
                            ScreenConstants.screenWidth
                                    - (ScreenConstants.marginX + trImage.getWidth()),
                            ScreenConstants.screenHeight
                                    - (ScreenConstants.marginY + trImage.getHeight()), Graphics.TOP | Graphics.LEFT);
        }
    }
  
    // Returns the last matching held key code, or 0 if none is held.
    public int getPressedKey() {
    		// Later tests overwrite earlier ones, so when several keys are held the one tested
    		// last wins; holding 1 and 3 together returns 3.
    		int key = 0;
			if (isKeyHeld((byte) 27))
				key = 27;
			if (isKeyHeld((byte) 29))
				key = 29;
			if (isKeyHeld((byte) 1))
				key = 1;
			if (isKeyHeld((byte) 6))
				key = 6;
			if (isKeyHeld((byte) 2))
				key = 2;
			if (isKeyHeld((byte) 5))
				key = 5;

			if (isKeyHeld((byte) 16)) {
				key = 16;
			}
			if (isKeyHeld((byte) 17)) {
				key = 17;
			}
			if (isKeyHeld((byte) 18)) {
				key = 18;
			}
			if (isKeyHeld((byte) 19)) {
				key = 19;
			}
			if (isKeyHeld((byte) 20)) {
				key = 20;
			}
			// Held code 8 is reported as 21.
			if (isKeyHeld((byte) 21) || isKeyHeld((byte) 8)) {
				key = 21;
			}
			if (isKeyHeld((byte) 22)) {
				key = 22;
			}
			if (isKeyHeld((byte) 23)) {
				key = 23;
			}
			if (isKeyHeld((byte) 24)) {
				key = 24;
			}
			if (isKeyHeld((byte) 25)) {
				key = 25;
			}
			
			// Codes 3, 10, 4 and 26 are tested here but not in getReleasedKey.
			if (isKeyHeld((byte) 3))
				key = 3;
			if (isKeyHeld((byte) 10))
				key = 10;
			if (isKeyHeld((byte) 4))
				key = 4;

			
			if(isKeyHeld((byte) 26))
				key = 26;
			
			return key;
	}
   
    
    // Returns the last matching released key code, or 0 if none was released.
    public int getReleasedKey() {
		// Same last-match-wins order as getPressedKey, with 8 folded into 21; releases of 3, 10, 4
		// or 26 yield 0.
		int key = 0;
		if (isKeyReleased((byte) 27))
			key = 27;
		if (isKeyReleased((byte) 29))
			key = 29;
		if (isKeyReleased((byte) 1))
			key = 1;
		if (isKeyReleased((byte) 6))
			key = 6;
		if (isKeyReleased((byte) 2))
			key = 2;
		if (isKeyReleased((byte) 5))
			key = 5;

		if (isKeyReleased((byte) 16)) {
			key = 16;
		}
		if (isKeyReleased((byte) 17)) {
			key = 17;
		}
		if (isKeyReleased((byte) 18)) {
			key = 18;
		}
		if (isKeyReleased((byte) 19)) {
			key = 19;
		}
		if (isKeyReleased((byte) 20)) {
			key = 20;
		}
		if (isKeyReleased((byte) 21) || isKeyReleased((byte) 8)) {
			key = 21;
		}
		if (isKeyReleased((byte) 22)) {
			key = 22;
		}
		if (isKeyReleased((byte) 23)) {
			key = 23;
		}
		if (isKeyReleased((byte) 24)) {
			key = 24;
		}
		if (isKeyReleased((byte) 25)) {
			key = 25;
		}
		
		return key;
	}

    public void dispatchKeyPressed() {
        int keyCode = getPressedKey();
        // Presses are forwarded only when some key is held.
        if (currentScreen == ScreenConstants.defaultMode && keyCode != 0) {
            	gameScreen.keyPressed(keyCode);
	    } else if (currentScreen == ScreenConstants.altMode && keyCode != 0) {
            overlayScreen.keyPressed(keyCode);
        }
    }

    public void dispatchKeyReleased() {
        int keyCode = getReleasedKey();
        // Unlike presses, releases are forwarded even when keyCode is 0, so the active screen is
        // called every frame.
        if (currentScreen == ScreenConstants.defaultMode) {
            	gameScreen.keyReleased(keyCode);
        } else if (currentScreen == ScreenConstants.altMode ) {
            overlayScreen.keyReleased(keyCode);
        }
    }
    
    /**
     * Creates the overlay once and marks it loading; later calls keep the existing instance.
     */
    public void initOverlay(){
        if (overlayScreen == null) {
            overlayScreen = new OverlayScreen(this);
            overlayScreen.loading = true;
        }
    }
    
    public void render(Graphics g) {
    	// a width of 320 means the device is in portrait mode
    	if( !wrongOrientation && (320 == getWidth()) ){
            if (isLoading) {
                initStep();
                // Loading runs only while the width is 320, so it pauses in landscape.
                g.fillRect(0, 0, this.getWidth(), this.getHeight());
                g.setFont(font);
                g.setColor(ScreenConstants.whiteColor);
                // Centres the text horizontally: with width 320 and text 100 wide, x = (320 - 100)
                // >> 1 = 110.
                g.drawString("Loading.....", (ScreenConstants.screenWidth - g
                        .getFont().stringWidth("Loading.....")) >> 1,
                        ScreenConstants.screenHeight / 2, 0);
            } else if (currentScreen == ScreenConstants.defaultMode) {
                // Null checks cover screens not yet built, since the overlay exists only after
                // initOverlay.
                if (gameScreen != null) {
                    gameScreen.render(g);
                }
            } else if (currentScreen == ScreenConstants.altMode) {
                if (overlayScreen != null) {
                    overlayScreen.paint(g);
                }
            }
		}else{
                // The two prompt lines sit one text height apart around the middle: with height
                // 240 and text height 20, the tops are 110 - 10 = 100 and 110 + 10 = 120.
                int width = this.getWidth();
                int height = this.getHeight();
                g.setColor(0xffffff);
                g.fillRect(0, 0, width, height);
                g.setColor(0x000000);
                g.setFont(font);
                int stringWidth = font.stringWidth("PLEASE SWITCH THE SCREEN");
                int textHeight = font.getHeight();
                g.drawString("PLEASE SWITCH THE SCREEN",
                        (width - stringWidth) >> 1,
                        ((height - textHeight) >> 1) - (textHeight >> 1),
                        Graphics.TOP | Graphics.LEFT);
                g.drawString("BACK TO THE PORTRAIT MODE",
                        (width - font.stringWidth("BACK TO THE PORTRAIT MODE")) >> 1,
                        ((height - textHeight) >> 1) + (textHeight >> 1),
                        Graphics.TOP | Graphics.LEFT);
			}
    }
   
    // The frame tick: records the time since the previous frame.
    public void updateFrame() {
        frameTimer.tick();
    }

    public void update(){
        // The frame advance and timer tick run every frame, even while loading or rotated.
        nextFrame();
        updateFrame();
		// Any exception from the orientation handlers or key dispatch is printed and swallowed, so
		// it does not escape update.
		try{
	        if (!isLoading)
			{
				// handleVisibility(1) fires only on the transition into the wrong width, and handleVisibility(2)
				// only on the way back, so each runs once per change.
				if(320 != getWidth())
				{
					if(!wrongOrientation)
					{
						handleVisibility(1);
					}
					wrongOrientation = true;
				}else{
					if(wrongOrientation)
					{
                        // The size is re-read before handleVisibility(2) so code reacting to the
                        // return sees the portrait dimensions.
                        ScreenConstants.screenWidth = getWidth();
                        ScreenConstants.screenHeight = getHeight();
                        handleVisibility(2);
					}
					wrongOrientation = false;
                    //handle the key pressed and released here
                    dispatchKeyPressed();
                    dispatchKeyReleased();
				}
			}
		}catch(Exception e){ e.printStackTrace(); }	
        }
	}
