import javax.microedition.lcdui.Graphics;

/** SKELETON: filled by the UI helper. */
public class UiComponent
   {
   public UiComponent(int type, int iconId, int[] slot) { }
   public void snapTo(int[] slot) { }
   public void moveTo(int[] slot, int speed) { }
   public void setTarget(int[] slot) { }
   public void setDestination(int[] slot) { }
   public void update() { }
   public boolean isBusy() { return false; }
   public void draw(Graphics g) { }
   public int[][] getRects() { return null; }
   public static void setEnabled(UiComponent c, boolean on) { }
   public static void setFocused(UiComponent c, boolean on) { }
   public static int getIconId(UiComponent c) { return 0; }
   }
