import javax.microedition.lcdui.Canvas;

/** The phone's keys as the bit masks the game tests: held keys and presses since the last tick. */
public class Input
   {
   private static int held;
   private static int pressed;
   private static int consumed;

   /** Any bit of mask held, or pressed since the last tick, and not consumed since. */
   public static synchronized boolean isPressed(int mask)
      {
      return ((held | pressed) & ~consumed & mask) != 0;
      }

   /** Forgets every key until it is pressed again. */
   public static synchronized void consume()
      {
      consumed = held | pressed;
      pressed = 0;
      }

   public static synchronized boolean anyPressed()
      {
      return ((held | pressed) & ~consumed) != 0;
      }

   public static synchronized void keyPressed(int keyCode, int gameAction)
      {
      int mask = toMask(keyCode, gameAction);
      held |= mask;
      pressed |= mask;
      consumed &= ~mask;
      }

   public static synchronized void keyReleased(int keyCode, int gameAction)
      {
      held &= ~toMask(keyCode, gameAction);
      }

   /** Called once a tick: a press and release inside the tick has counted once. */
   public static synchronized void tick()
      {
      pressed = 0;
      consumed &= held;
      }

   /** A number key's mask together with its game action's, as phones give key 5 the FIRE action. */
   private static int toMask(int keyCode, int gameAction)
      {
      int mask = 0;

      switch(keyCode)
         {
         case Canvas.KEY_NUM2:
            mask = 1;
            break;
         case Canvas.KEY_NUM8:
            mask = 2;
            break;
         case Canvas.KEY_NUM4:
            mask = 4;
            break;
         case Canvas.KEY_NUM6:
            mask = 8;
            break;
         case Canvas.KEY_NUM0:
            mask = 16;
            break;
         case Canvas.KEY_STAR:
            mask = 32;
            break;
         case Canvas.KEY_POUND:
            mask = 64;
            break;
         case Canvas.KEY_NUM5:
            mask = 128;
            break;
         case -6:
            mask = 4096;
            break;
         case -7:
            mask = 8192;
            break;
         }

      switch(gameAction)
         {
         case Canvas.UP:
            return mask | 1;
         case Canvas.DOWN:
            return mask | 2;
         case Canvas.LEFT:
            return mask | 4;
         case Canvas.RIGHT:
            return mask | 8;
         case Canvas.FIRE:
            return mask | 16384;
         }

      return mask;
      }
   }
