/** SKELETON: filled by the GameWorld helper. */
public class Collider
   {
   public static short[] screenBounds() { return new short[4]; }
   }
