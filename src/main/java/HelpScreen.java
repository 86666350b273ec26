import javax.microedition.lcdui.Graphics;

/** SKELETON: filled by the items helper. */
public class HelpScreen
   {
   public static void setOverlay(Overlay overlay) { }
   public static void setScreenRect(int[] rect) { }
   public static void update() { }
   public static void draw(Graphics g) { }
   }
