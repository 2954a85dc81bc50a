/*
 * Runs a full-screen game canvas on its own thread. The constructor starts run, which waits until
 * showNotify marks the canvas shown. It then loops through suspend/resume handling, frame timing,
 * queued background results, the subclass update, the world step and a blocking repaint. Key
 * events are folded into per-behavior slot bytes under keyLock and made visible to game code once
 * per frame by nextFrame. hideNotify and showNotify only queue a pending state that the game
 * thread applies in handleSuspendResume, and paint draws only while the loop has raised the
 * painting flag, letterboxing and clipping output to the viewport set by setClipSize.
 */
package unnamed;

import com.nokia.mid.ui.FullCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public abstract class CanvasBase extends FullCanvas implements Runnable {


    /**
     * Does nothing for zero or negative ms; waits of 50 ms or more yield first, and an interrupt
     * just ends the wait early.
     */
    public static void sleep(int ms) {
        if (ms > 0) {
            if (ms >= 50) Thread.yield();
            try {
                Thread.sleep(ms); // спать ms милисекунд
            } catch (InterruptedException e) {
            }
        }
    }

    public static void appendInt(StringBuffer out, int value) {
        appendInt(out, value, 0);
    }

    public static void appendInt(StringBuffer out, int value, int minDigits) {
        appendInt(out, value, minDigits, out.length());
    }


    /**
     * Inserts at pos rather than appending, so each digit goes in at the same pos and the digits
     * end up in the right order; zeros are padded on the left up to minDigits, after any minus
     * sign. Example: value -7 with minDigits 3 gives "-007".
     */
    public static void appendInt(StringBuffer out, int value, int minDigits, int pos) {

        if (value < 0) {
            value = -value;
            out.insert(pos++, '-');
        }

        if (value < 65536) {
            int div;

            do {
                // Divides by 10 without a division: value * 52429 >>> 19 equals value / 10 below
                // 65536, and the unsigned shift keeps it right even when the product passes
                // Integer.MAX_VALUE. Example: 123 * 52429 = 6448767, >>> 19 gives 12, and 123 -
                // (12*8 + 12*2) = 3 is the digit.
                div = (value * 52429) >>> (16 + 3);
                out.insert(pos, (char) (48 + (value - ((div << 3) + (div << 1)))));
                minDigits--;
                value = div;
            } while (value != 0);

            while (minDigits > 0) {
                minDigits--;
                out.insert(pos, '0');
            }
        } else {
            // Larger values use StringBuffer's own formatting, then pad by the length of the
            // string form.
            out.insert(pos, value);
            for (minDigits -= String.valueOf(value).length(); minDigits > 0; minDigits--) {
                out.insert(pos, '0');
            }
        }
    }

    public static CanvasBase instance;
    private long startTime;
    public static Thread thread;
    private static final byte STATE_INIT = 0;
    private static final byte STATE_PAUSED = 1;
    private static final byte STATE_SUSPENDED = 2;
    private static final byte STATE_RUNNING = 3;
    private static final byte STATE_DESTROYED = 4;
    public MIDlet midlet;
    /**
     * Lifecycle state shared by the game thread and the event callbacks; run sets STATE_RUNNING
     * and shutdownGame sets STATE_DESTROYED, which ends the main loop.
     */
    private static volatile byte state;
    /**
     * Set by showNotify; run spins on it before starting.
     */
    private static volatile boolean shown;
    private long lastTime;
    public World world;
    /**
     * Hand-off from other threads: hasData, dataType and dataBytes carry one record and
     * pendingTasks holds Runnables, all consumed by processPending on the game thread under the
     * monitor.
     */
    private Vector pendingTasks;
    private volatile boolean hasTasks;
    private volatile boolean hasData;
    private volatile int dataType;
    private volatile byte[] dataBytes;
    private Object monitor;
    /**
     * pauseRequested and pausedBefore are set when handleSuspendResume pauses, suspended once a
     * SUSPENDED request has been applied; keyPressed reads both to cancel the pause and raise
     * exitRequested.
     */
    public boolean pausedBefore;
    public boolean pauseRequested;
    private boolean suspended;
    private volatile boolean exitRequested;
    private boolean initialized;
    public boolean activeFlag;
    private boolean inputReady;
    private boolean soundReady;

    /**
     * Publishes itself as instance, starts the game thread, then sets the frame-time range and a
     * full-screen viewport; run waits for shown before using any of this.
     */
    public CanvasBase(MIDlet owner) {

        startTime = System.currentTimeMillis();

        instance = this;
        this.midlet = owner;

        CanvasBase.state = CanvasBase.STATE_INIT;
        CanvasBase.shown = false;
        CanvasBase.thread = new Thread(this);
        CanvasBase.thread.start();
        clampFrameRange();
        initLayout();
        setClipSize(-1, -1);

    }


    public abstract void update();

    public abstract void render(Graphics g);

    private Object getMonitor() { // получить обьект - монитор для синхронизации потока

        if (monitor == null) {
            monitor = new Object();
        }
        return monitor;
    }

    /**
     * Called once per frame from run. The unsynchronized check of the volatile flags skips locking
     * when nothing is waiting; otherwise the latest record goes to onRecord and queued tasks run
     * first-in first-out on this thread before hasTasks is cleared.
     */
    public void processPending() { // обработка результатов из фонового потока

        if (!hasData && !hasTasks) {
            return;
        }

        synchronized (getMonitor()) {

            if (hasData) {
                hasData = false;
                onRecord(dataType, dataBytes);
                dataBytes = null;
            }

            if (hasTasks && pendingTasks != null) {
                while (!pendingTasks.isEmpty()) {
                    Runnable task = (Runnable) pendingTasks.elementAt(0);
                    pendingTasks.removeElementAt(0);
                    task.run();
                }
                hasTasks = false;
            }
        }
    }

    /**
     * Synchronized so only the first caller sets the active, input and sound flags; later calls
     * return at once.
     */
    public synchronized void initOnce(boolean flag) {

        if (initialized) {
            return;
        }
        initialized = true;
        activeFlag = true;
        inputReady = true;
        soundReady = true;
    }

    private void prepareResources() {
    }

    private void clearFrameState() {
    }

    public static void drawPixels(Graphics g, int[] rgb, int offset, int scanlength, int x, int y, int w, int h, boolean processAlpha) {
        g.drawRGB(rgb, offset, scanlength, x, y, w, h, processAlpha);
    }

    /**
     * Reads the region into rgb row by row, advancing offset by scanlength, and replaces every
     * pixel whose red, green and blue each have all upper four bits set with 0, fully transparent.
     * Example: 0xFFF4F8FF masks to 0xF0F0F0 and is cleared, while 0xFFE0FFFF masks to 0xE0F0F0 and
     * is kept.
     */
    public static void makeTransparent(Image img, int[] rgb, int offset, int scanlength, int x, int y, int w, int h) {
        img.getRGB(rgb, offset, scanlength, x, y, w, h);
        for (int yy = 0; yy < h; yy++) {
            for (int xx = 0; xx < w; xx++) {
                if ((rgb[offset + xx] & 0xf0f0f0) == 0xf0f0f0) {
                    rgb[offset + xx] = 0;
                }
            }
            offset += scanlength;
        }
    }

    private static int[] softKeyCodes;

    /**
     * Adds k once, growing the array by one element per new code; duplicates are ignored. setKey
     * checks this list so a press of one of these codes does not itself raise keysChanged there.
     */
    private static void registerSoftKey(int k) {

        if (softKeyCodes == null) softKeyCodes = new int[0];

        // проверить дублирование
        boolean f = false;
        for (int i = 0; i < softKeyCodes.length; i++) {
            if (softKeyCodes[i] == k) {
                f = true;
                break;
            }
        }
        if (f) return;

        int[] tmp = new int[softKeyCodes.length + 1];
        System.arraycopy(softKeyCodes, 0, tmp, 0, softKeyCodes.length);
        tmp[softKeyCodes.length] = k;
        softKeyCodes = tmp;
    }

    private static final int KEY_BEHAVIORS = 64; // размер таблицы клавиш
    /**
     * Masks used by isKeyHeld and isKeyReleased: 63 selects the press-count bits of a slot byte,
     * -128 the release bit.
     */
    private static final byte TEST_CURRENT = 63;
    private static final byte TEST_NEW = -128;
    private static byte keyMask = 63;
    private boolean keysChanged, prevKeysChanged;
    private Object keyLock = new Object();
    /**
     * Maps each behavior index to the key code that drives it; indices 16 to 25 take codes 48 to
     * 57. Entries left 0 never match, because setKey drops code 0.
     */
    private static final int[] keyCodes;

    static {
        keyCodes = new int[KEY_BEHAVIORS];
        keyCodes[1] = -1;
        keyCodes[2] = -3;
        keyCodes[3] = 35;
        keyCodes[5] = -4;
        keyCodes[6] = -2;
        registerSoftKey(-12);
        keyCodes[8] = -5;
        keyCodes[9] = -10;
        keyCodes[10] = 42;
        for (int i = 0; i < 10; i++) {
            keyCodes[16 + i] = 48 + i;
        }
        keyCodes[27] = -6;
        keyCodes[29] = -7;
    }

    /**
     * Two slot buffers per behavior: input writes into keyPrevState and nextFrame swaps them, so
     * game code reads the finished frame from keyState. In a slot byte, bits 0-5 count presses
     * (saturating at 63), 64 marks the key as down and the top bit marks a release.
     */
    private byte[] keyState = new byte[KEY_BEHAVIORS], keyPrevState = new byte[KEY_BEHAVIORS];
    private static final int KEY_TRACKED = 64, KEY_DELTA_MASK = 63;
    private int fireSlotA = 1, fireSlotB = 1, fireSlotC = 1;
    private static final int STEP_EXTRA = 1;

    /**
     * Publishes the input gathered since the last call. After the swap, the new write buffer keeps
     * only the down bit of each slot, so a held key stays down but starts with a zero count, and
     * any slot that saw presses gets the down bit in keyState. Example: one press leaves 65 in the
     * gathering buffer; after the swap keyState holds 65 and the new write buffer 64.
     */
    public void nextFrame() {

        synchronized (keyLock) {

            clearKeyBatch();

            // swap pointers instead of copying (arrays are same size)
            byte[] tmp = keyState;
            keyState = keyPrevState;
            keyPrevState = tmp;

            for (int i = 0; i < KEY_BEHAVIORS; i++) {
                keyPrevState[i] = (byte) (keyState[i] & KEY_TRACKED);
                if ((keyState[i] & KEY_DELTA_MASK) != 0) {
                    keyState[i] |= KEY_TRACKED;
                }
            }

            prevKeysChanged = keysChanged;
            keysChanged = false;

            // reset counters
            fireSlotA = fireSlotB = fireSlotC = STEP_EXTRA;

            endKeyBatch();
        }
    }

    /**
     * Clears both buffers, except that a slot whose key is down in keyState gets -128 in the write
     * buffer. After the next nextFrame the game therefore sees a release rather than a key stuck
     * down.
     */
    public void resetKeyState() {

        synchronized (keyLock) {
            for (int i = 1; i < KEY_BEHAVIORS; i++) {
                // keys still held get a release mark
                if ((keyState[i] & KEY_TRACKED) != 0)
                    keyPrevState[i] = TEST_NEW;
                else
                    keyPrevState[i] = 0;
                keyState[i] = 0;
            }
            keysChanged = prevKeysChanged = false;
            fireSlotA = fireSlotB = fireSlotC = STEP_EXTRA;
        }
    }

    /**
     * True when the slot's count bits are nonzero in keyState, that is, the behavior got at least
     * one press in the last published frame.
     */
    public boolean isKeyHeld(byte behavior) {
        return testBits(behavior, TEST_CURRENT);
    }

    /**
     * True when the release bit is set in the last published frame.
     */
    public boolean isKeyReleased(byte behavior) {
        return testBits(behavior, TEST_NEW);
    }

    //~ MAIN INPUT HANDLERS

    private int toIndex(int behavior) {

        int result = behavior;
        // Only indices 1 to 63 are valid; 0, negatives and 64 or above become -1, which keyStateOf
        // reads as an empty slot.
        if (result == 0 || result >= KEY_BEHAVIORS || result < 0) result = -1;
        else if (result < 0) result = (KEY_BEHAVIORS - 1) - result;
        return result;
    }

    private boolean testBits(byte behavior, byte mask) {
        return ((keyStateOf(behavior) & mask) != 0);
    }

    private byte keyStateOf(byte behavior) {
        byte b = 0x00;
        int i = toIndex(behavior);
        if (i >= 0) b = keyState[i];
        return b;
    }

    /**
     * A press while a pause is requested and the canvas is suspended cancels the pause, restores
     * activeFlag to its pre-pause value and raises exitRequested, which handleSuspendResume
     * consumes on the game thread.
     */
    public void keyPressed(int keyCode) {
        if (pauseRequested && suspended) {
            pauseRequested = false;
            activeFlag = pausedBefore;
            exitRequested = true;
        }
        dispatchKey(keyCode, 1); // 1 - нажатие
        super.keyPressed(keyCode);
    }

    private void onKeyDown(int keyCode) {
        setKey(keyCode, true);
    }

    public void keyReleased(int keyCode) {

        dispatchKey(keyCode, 2); // 2 - отпускание
        super.keyReleased(keyCode);
    }

    private void onKeyUp(int keyCode) {
        setKey(keyCode, false);
    }

    public void keyRepeated(int keyCode) {
        super.keyRepeated(keyCode);
    }

    /**
     * Runs on the event thread under keyLock. Every index whose keyCodes entry equals keyVal is
     * updated, so one code can drive several behaviors. A press is ignored for an index already
     * marked down in the write buffer, so repeated press events do not raise the count.
     */
    private void setKey(int keyVal, boolean pressed) {

        if (keyVal == 0) return;

        synchronized (keyLock) {

            int i;
            if (pressed) {
                boolean soft = false;
                if (softKeyCodes != null) {
                    for (i = softKeyCodes.length - 1; i >= 0; i--) {
                        if (keyVal == softKeyCodes[i]) {
                            soft = true;
                            break;
                        }
                    }
                }
                if (!soft) keysChanged = true;
            }

            final int l = CanvasBase.keyCodes.length;
            for (int j = 1; j < l; j++) {
                // if the key is dealt with by that index...
                if (CanvasBase.keyCodes[j] == keyVal) {

                    if (pressed) {

                        if ((keyPrevState[j] & KEY_TRACKED) != 0)
                            continue; // key is already down
                    }

                    updateKeyCount(j, pressed);
                }
            }
        } // end of synchronized block
    }

    /**
     * On press the count rises up to 63 and the down bit is set. On release, only if the key was
     * down, the down bit is replaced by the release bit and the count is kept. Example: a down
     * slot with count 2 is 66, and a release stores 0x80|2, which as a byte is -126.
     */
    private void updateKeyCount(int index, boolean pressed) {

        byte prev = (byte) (keyPrevState[index] & KEY_DELTA_MASK);

        if (pressed) {
            // count the press and mark the key as down
            if (prev < KEY_DELTA_MASK) prev++;
            keyPrevState[index] = (byte) (prev | KEY_TRACKED);
            // enable event flag
            keysChanged = true;
        } else {

            if ((keyPrevState[index] & KEY_TRACKED) != 0)
                keyPrevState[index] = (byte) (0x80 | prev);
        }
    }

    private void dispatchAction(int action, int key) {

        switch (action) {
            case 1:
                onKeyDown(key);
                break;
            case 2:
                onKeyUp(key);
                break;
        }
    }

    /**
     * Looks the key up in the remap table held in the string, where each entry gives its length,
     * then its own code, then codes aliased to it; an alias is dispatched as the entry's first
     * code. A key found in no entry is dispatched unchanged.
     */
    private void dispatchKey(int key, int action) {

        boolean mapped = false;
        for (int idx = 0, len; idx < "".length(); idx += len) {
            len = (short) "".charAt(idx);
            for (int i = 1; i < len; i++) {
                short code = (short) "".charAt(idx + i);
                if (key == code) {
                    mapped = true;
                    if (i == 1)
                        dispatchAction(action, key);
                    else
                        dispatchAction(action, (short) "".charAt(idx + 1));
                }
            }
        }
        if (!mapped) dispatchAction(action, key);
    }

    private void clearKeyBatch() {
    }

    private void endKeyBatch() {
    }

    private void initInput() {
    }

    private static int keyTableVersion = 1;



    private final Object tickLock = new Object();

    private void initTimers() {
    }

    /**
     * Frame-time bounds in ms, 10 to 100 by default; preferredMin and preferredMax feed
     * clampFrameRange.
     */
    private int frameTime = 10; // 10 ms base frame period
    private int minFrameTime = frameTime, maxFrameTime = frameTime * 10;
    private boolean resetTiming;
    private int lagAccum, preferredMin = minFrameTime, preferredMax = maxFrameTime;
    private boolean adaptive, debugEnabled;
    private int[] debugStats;

    public int getFrameTime() {
        return frameTime;
    }

    /**
     * Orders the preferred bounds so minimum does not exceed maximum, then keeps the minimum at 0
     * or more and the maximum at 1 or more. Example: preferred 50 and 20 give 20..50.
     */
    private void clampFrameRange() {

        minFrameTime = Math.min(preferredMin, preferredMax);
        minFrameTime = Math.max(minFrameTime, 0);
        maxFrameTime = Math.max(preferredMin, preferredMax);
        maxFrameTime = Math.max(maxFrameTime, 1);
    }

    private long now() {
        return System.currentTimeMillis();
    }

    /**
     * pendingState holds a requested PAUSED or SUSPENDED state and stateTime when it was made. run
     * raises painting before repaint and paint clears it; wasDirty carries repaintNeeded into that
     * paint.
     */
    private volatile int pendingState = -1; // -1 - нет запроса
    private volatile boolean wasDirty, repaintNeeded, painting;
    private volatile long stateTime;

    /**
     * Called once per shown frame. After a reset it restarts from the minimum frame time.
     * Otherwise it measures dt since lastTime, raises it to at least minFrameTime as step, and
     * adds step - dt to lagAccum (each delta within ±250, the total within ±500). When the surplus
     * passes 40 it sleeps an eighth of it. frameTime becomes step capped at maxFrameTime: dt 4
     * with minimum 10 adds 6, while dt 150 with maximum 100 gives frameTime 100.
     */
    private void updateTiming() { // корректировка временного шага

        long t2 = now();

        if (resetTiming) {

            resetTiming = false;
            frameTime = minFrameTime;
            lagAccum = 0;

            if (debugEnabled) adaptive = true;
        } else {

            int dt = (int) (t2 - lastTime);
            int step = dt;

            if (step < minFrameTime) step = minFrameTime;

            // debugStats slots: 1 raw dt, 2 sleep actually counted, 3 shortfall, 4 overshoot, 5
            // resulting frameTime.
            if (debugEnabled) debugStats[1] = dt;

            // ограничить текущий временной шаг неотрицательным
            if (dt < 0) dt = 0;

            int delta = step - dt;

            // ограничить считаемую дельту для обеспечения плавности работы
            if (delta > 250) delta = 250;
            else if (delta < -250) delta = -250;

            // применить дельту к аккумулятору загрузки
            lagAccum += delta;

            // ограничить аккумулятор
            if (lagAccum > 500) lagAccum = 500;
            else if (lagAccum < -500) lagAccum = -500;

            // если накопился запас времени...
            if (lagAccum > 40) {

                lagAccum -= -dt;

                sleep(lagAccum / 8); // притормозить на 1/8 накопленного значения

                t2 = now();

                int currentDt = (int) (t2 - lastTime);
                if (currentDt < 0) currentDt = 0;

                if (debugEnabled) {
                    int wanted = lagAccum / 8;

                    int desiredSum = debugStats[1] + wanted;

                    if (currentDt >= desiredSum) {
                        debugStats[4] = currentDt - desiredSum;
                        debugStats[3] = 0;
                    } else {
                        debugStats[4] = 0;
                        debugStats[3] = desiredSum - currentDt;
                        wanted -= desiredSum - currentDt;
                    }
                    debugStats[2] = wanted;
                }

                lagAccum += -currentDt;
            } else if (debugEnabled) {
                debugStats[2] = 0;
                debugStats[4] = 0;
                debugStats[3] = 0;
            }

            // cap the frame time
            if (step > maxFrameTime) frameTime = maxFrameTime;
            else frameTime = step;

            if (debugEnabled) debugStats[5] = frameTime;
        }

        // Updated on both paths, so a reset frame starts measuring from now.
        lastTime = t2;
    }

    private final void updateWorld() {
    }

    // ~ LAYOUT AND EFFECTS SYSTEM

    private int viewWidth, viewHeight, offsetX, offsetY;

    private void onViewportChanged() {
        // hook for layout changes
    }

    private void onStateReset() {
        // hook for resetting scene state
    }

    private void initLayout() {

    }

    private void updateEffects() {

    }

    private void initSound() {

    }

    /**
     * Draws only while run has raised painting, so repaints outside the loop are skipped; hidden
     * or without Graphics it only asks for a redraw. When the screen size differs from the
     * viewport, it fills black bars (only if wasDirty) and moves the origin to the viewport
     * corner. It then clips, renders and clears painting, which releases the wait in run.
     */
    public final void paint(Graphics g) {

        if (!isShown() || g == null) {
            repaintNeeded = true;
            return;
        }

        if (!painting)
            return;

        int w = getScreenWidth(), h = getScreenHeight();

        boolean changed = w != viewWidth || h != viewHeight;
        if (changed) {

            if (wasDirty) {
                // Each bar is half the spare space rounded up, e.g. screen height 240 and viewport
                // 199 give (41+1)>>>1 = 21.
                int verBarHeight = ((h - viewHeight + 1) >>> 1), verBarY;

                g.setColor(0xFF000000);
                if (verBarHeight > 0) {
                    verBarY = 0;
                    if (offsetY > 0)
                        g.fillRect(0, verBarY, w, offsetY);
                    verBarY = h - verBarHeight;
                    g.fillRect(0, verBarY, w, verBarHeight);
                }
                int horBarWidth = ((w - viewWidth + 1) >>> 1), horBarX;
                if (horBarWidth > 0) {
                    horBarX = 0;
                    if (offsetX > 0)
                        g.fillRect(horBarX, offsetY, offsetX, viewHeight);
                    horBarX = w - horBarWidth;
                    g.fillRect(horBarX, offsetY, horBarWidth, viewHeight);
                }
            }
            g.translate(offsetX, offsetY);
        }
        applyClip(g);

        render(g);
        painting = false;
    }

    /**
     * Uses the full screen for zero or negative sizes and centres the viewport by halving the
     * spare space. Example: screen 320 and width 300 give offsetX 10; width 325 gives -5, adjusted
     * to -4 and halved to -2, rounding toward zero where a plain shift would give -3.
     */
    public void setClipSize(int w, int h) {

        repaintNeeded = true;
        int sw = getScreenWidth(), sh = getScreenHeight();

        if (w <= 0) w = sw;
        if (h <= 0) h = sh;

        viewWidth = w;
        viewHeight = h;
        offsetX = sw - viewWidth;
        offsetY = sh - viewHeight;

        // round toward zero before halving
        if (offsetX < 0) offsetX++;
        if (offsetY < 0) offsetY++;

        offsetX >>= 1;
        offsetY >>= 1;

        onViewportChanged();
    }

    public void applyClip(Graphics g) {
        g.setClip(0, 0, viewWidth, viewHeight);
    }

    /**
     * Returns a fixed 320 by 240 rather than querying the canvas.
     */
    public int getScreenWidth() {
        return 320;
    }

    public int getScreenHeight() {
        return 240;
    }

    //~ FRAME REQUEST AND SIZE CHANGE WATCHER
    public void requestRedraw() {
        repaintNeeded = true;
    }

    private boolean sizeDirty;

    public void sizeChanged(int w, int h) {
        requestRedraw();
        sizeDirty = true;
    }

    private void beginFrame() {
    }

    private boolean checkFlag() {
        return false;
    }

    /**
     * View 3 is an exit request: unless already destroyed, it shuts down and tells the MIDlet it
     * is destroyed. INIT, PAUSED and SUSPENDED force a redraw, restart frame timing and clear key
     * state so no press carries across the change.
     */
    public void onStateChange(int view) {

        if (view == 3) { // запрос на завершение
            if (state == STATE_DESTROYED) return;
            shutdownGame();
            midlet.notifyDestroyed();
        }

        if (view == STATE_INIT || view == STATE_PAUSED || view == STATE_SUSPENDED) {
            repaintNeeded = true;
            resetTiming = true;
            resetKeyState();
            onStateReset();
        }
    }

    /**
     * Marking the state destroyed first makes run leave its loop and handleVisibility ignore
     * further events.
     */
    private void shutdownGame() {

        state = STATE_DESTROYED;
        CanvasBase.thread = null;
        ResourceLoader.flushCache();

        if (world != null) world.shutdown();
    }

    /**
     * Visibility changes only queue a request through handleVisibility; the game thread applies
     * it.
     */
    public final void hideNotify() {
        handleVisibility(STATE_PAUSED);
    }

    public final void showNotify() {
        handleVisibility(STATE_SUSPENDED);
        // Setting shown after queuing also releases run's start-up wait.
        shown = true;
    }

    private int currentState = STATE_SUSPENDED;

    /**
     * Ignored after destruction. PAUSED and SUSPENDED are only recorded, with their time, while
     * the loop is running, under the thread's lock as handleSuspendResume expects. Other values,
     * including STATE_RUNNING, which onStateChange treats as an exit, are handled at once.
     */
    public void handleVisibility(int view) {

        if (CanvasBase.state == STATE_DESTROYED) {
            return;
        }


        if (view == STATE_RUNNING) {
            onStateChange(view);
            return;
        } else if (view == STATE_PAUSED || view == STATE_SUSPENDED) {
            if (CanvasBase.state == STATE_RUNNING) {
                if (CanvasBase.thread == null) {
                    pendingState = view;
                    stateTime = System.currentTimeMillis();
                } else {
                    synchronized (CanvasBase.thread) {
                        pendingState = view;
                        stateTime = System.currentTimeMillis();
                    }
                }
            }
        } else {
            onStateChange(view);
            return;
        }
    }

    /**
     * Called by run at the start of every frame, so it blocks the game thread while a request is
     * pending. On the first pass it pauses the world, saves activeFlag into pausedBefore and
     * applies the PAUSED reset; a PAUSED request is then cleared. A SUSPENDED request waits until
     * the canvas is shown and 750 ms have passed since stateTime, so rapid hide/show events settle
     * first, and a newer request restarts that wait.
     */
    private void handleSuspendResume() { // спячка или приостановка
        while (pendingState != -1) {

            if (currentState != STATE_PAUSED) {

                if (world != null) {
                    world.setState(-1);
                }
                suspended = false;
                if (!pauseRequested) {
                    pauseRequested = true;
                    initOnce(false);
                    pausedBefore = activeFlag;
                    activeFlag = false;
                }
                onStateChange(STATE_PAUSED);
                currentState = STATE_PAUSED;
            }

            Thread t = CanvasBase.thread;

            if (t == null) return;

            synchronized (t) {
                if (pendingState == STATE_PAUSED)
                    pendingState = -1;
            }

            while (pendingState == STATE_SUSPENDED && !isShown()) {
                sleep(50);
            }

            while (pendingState == STATE_SUSPENDED && isShown()) {
                long t2 = System.currentTimeMillis();
                int timePassed = (int) (t2 - stateTime);

                if (timePassed < 750) { // ждать, пока запрос не устоится
                    sleep(250);
                    continue;
                }

                synchronized (t) { // Exit Resume State / Enter Active State
                    // Rechecked under the lock in case a new request arrived during the sleep.
                    if (pendingState != STATE_SUSPENDED) continue;
                    pendingState = -1;
                }

                if (world != null) {
                    world.setState(-1);
                }
                onStateChange(STATE_SUSPENDED);
                currentState = STATE_SUSPENDED;
                suspended = true;
            }
        } // end of pendingState loop

        // A key press that cancelled the pause is reported here as state 5 on the game thread.
        if (exitRequested) {
            exitRequested = false;
            onStateChange(5);
        }
    }

    private final void endFrame() {
    }

    private final void finishUpdate() {
    }

    public void onRecord(int type, byte[] data) {
    }

    /**
     * Waits for shown, initialises, marks itself running and applies the INIT reset, then repeats
     * frames until destroyed. While hidden it sleeps 100 ms and requests a timing reset so the gap
     * is not counted as lag.
     */
    public final void run() { //главные циклы выполнения потока

        while (!CanvasBase.shown) {
            sleep(50);
        }

        prepareResources();
        initTimers();
        initSound();
        initInput();

        sizeDirty = false;

        checkFlag();

        CanvasBase.state = STATE_RUNNING;
        onStateChange(STATE_INIT);

        while (CanvasBase.state != STATE_DESTROYED) {

            beginFrame();
            clearFrameState();
            endFrame();
            handleSuspendResume();

            if (isShown()) {

                updateTiming();

                finishUpdate();
                updateEffects();
                processPending();
                update();

                // update or world.run may have shut the game down; stop before touching the world
                // or painting.
                if (CanvasBase.state == STATE_DESTROYED) {
                    return;
                }


                // обновление мира, если он существует
                if (world != null && isShown()) {
                    updateWorld();
                    world.run();
                }

                if (CanvasBase.state == STATE_DESTROYED) {
                    return;
                }

                if (isShown()) {
                    // Tells paint whether to redraw the letterbox bars this frame.
                    wasDirty = repaintNeeded;
                    repaintNeeded = false;
                    painting = true;

                    long start = System.currentTimeMillis(); // начало ожидания завершения отрисовки

                    // Waits for paint to clear painting; after 250 ms, or if the canvas is hidden,
                    // the frame is given up and repaintNeeded keeps the next one dirty.
                    do {
                        repaint();
                        serviceRepaints(); // ожидает выполнения paint()
                        if (painting) {
                            int time = (int) (System.currentTimeMillis() - start);
                            if (time > 250 || !isShown()) {
                                repaintNeeded = true;
                                break;
                            }

                            Thread.yield();

                            if (painting) {
                                sleep(20);
                            } else break;

                        }
                    } while (painting);
                    painting = false;
                }
            } else {
                sleep(100);
                resetTiming = true;
            }

            Thread.yield();
        }
        // game thread was destroyed
        if (CanvasBase.state == STATE_DESTROYED) {
            // Clears the static reference once the loop ends destroyed.
            instance = null;
        }

    }

}
