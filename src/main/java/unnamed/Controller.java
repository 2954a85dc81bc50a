package unnamed;

/**
 * Input and focus callbacks for a control scheme.
 */
public interface Controller {

  public void onFocus(boolean focused);

  public void drawRegion(int x, int y, int w, int h);

  public void onPointer(int type, int buttonId);

  public void onKey(int keyCode);

  public boolean isHeld(int keyCode);

  public boolean isRepeat(int keyCode);

}
