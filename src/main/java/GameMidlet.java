/*
 * The first startApp builds the world, shows the canvas and starts its loop thread; later calls,
 * such as after a pause, find the screen already set and do nothing.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** The MIDlet: shows the game screen, whose thread runs the game. */
public class GameMidlet extends MIDlet
   {
   private GameScreen screen;

   protected void startApp()
      {
      if(this.screen == null)
         {
         GameWorld.init();
         this.screen = new GameScreen();
         Display.getDisplay(this).setCurrent(this.screen);
         new Thread(this.screen).start();
         }
      }

   protected void pauseApp()
      {
      }

   protected void destroyApp(boolean unconditional)
      {
      }
   }
