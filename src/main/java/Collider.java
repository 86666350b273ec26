/** The visible part of the world, which bounds the player's moves. */
public class Collider
   {
   /** {left, top, right, bottom} of the screen in world pixels. */
   public static short[] screenBounds()
      {
      return new short[] {(short)GameWorld.cameraX, (short)GameWorld.cameraY, (short)(GameWorld.cameraX + 239), (short)(GameWorld.cameraY + 319)};
      }
   }
