/** The player's place on the stage, as triggers see it. */
public class Stage
   {
   /** The player's hit box at its position; a point there before its first box is known. */
   public static short[] heroBox()
      {
      Actor p = GameWorld.player;
      short[] box = new short[4];
      Geometry.translateBox(p.hitBox, box, p.stats[8], p.stats[9]);
      return box;
      }
   }
