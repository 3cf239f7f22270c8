/*
 * MIDlet entry point that creates one Game and makes it the current screen on start.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Main
  extends MIDlet {

  private Game game;

  public Main() {
    game = new Game(this);
  }

  public void startApp() {
    // startApp also runs when resuming after a pause, so the same Game instance is shown again.
    Display.getDisplay(this).setCurrent(game);
  }
  public void pauseApp() {}
  public void destroyApp(boolean unconditional) {}
}
