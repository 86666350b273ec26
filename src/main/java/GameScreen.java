/*
 * Runs the game loop on its own thread: each pass updates the world, repaints and waits for the
 * paint to finish, then sleeps out the rest of about 50 ms. Keys go to Input with their game
 * action.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/** The full-screen canvas: ticks the world about every 50 ms, paints it and hands keys to Input. */
public class GameScreen extends Canvas implements Runnable
   {
   public GameScreen()
      {
      this.setFullScreenMode(true);
      }

   public void run()
      {
      while(true)
         {
         long start = System.currentTimeMillis();
         GameWorld.update();
         this.repaint();
         this.serviceRepaints();
         // A pass that took 60 ms gives rest -10, so the sleep falls back to 1 ms.
         long rest = 50 - (System.currentTimeMillis() - start);

         try
            {
            Thread.sleep(rest > 0 ? rest : 1);
            }
         catch(InterruptedException e)
            {
            return;
            }
         }
      }

   protected void paint(Graphics g)
      {
      GameWorld.paint(g);
      }

   protected void keyPressed(int keyCode)
      {
      Input.keyPressed(keyCode, this.actionOf(keyCode));
      }

   protected void keyReleased(int keyCode)
      {
      Input.keyReleased(keyCode, this.actionOf(keyCode));
      }

   /**
    * getGameAction throws for a key code that is not valid, and such keys reach Input with action
    * 0.
    */
   private int actionOf(int keyCode)
      {
      try
         {
         return this.getGameAction(keyCode);
         }
      catch(IllegalArgumentException e)
         {
         return 0;
         }
      }
   }
