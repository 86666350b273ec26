/** SKELETON: filled by the GameWorld helper. */
public class Stage
   {
   public static short[] heroBox() { return new short[4]; }
   }
