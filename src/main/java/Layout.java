/** SKELETON: filled by the UI helper. */
public class Layout
   {
   public static int extraOffset;
   }
