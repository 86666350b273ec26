/** SKELETON: filled by the lead. */
public class Input
   {
   public static boolean isPressed(int mask) { return false; }
   public static void consume() { }
   public static boolean anyPressed() { return false; }
   public static void keyPressed(int keyCode, int gameAction) { }
   public static void keyReleased(int keyCode, int gameAction) { }
   public static void tick() { }
   }
