/*
 * Draws a scaled view of the map: a green field, grey cells where blockAt is nonzero, a red mark
 * on the player's selected actor while it lacks flag 256, a blinking yellow mark for the player
 * and a health line. setOverlay and setScreenRect must be called before draw, and update drives
 * the blink.
 */
import javax.microedition.lcdui.Graphics;

/** The GPS screen: the map scaled into the screen, the player (blinking) and his living target marked. */
public class HelpScreen
   {
   private static Overlay overlay;
   private static int[] rect;
   private static int blink;
   private static int scale;

   public static void setOverlay(Overlay o)
      {
      overlay = o;
      }

   public static void setScreenRect(int[] r)
      {
      rect = r;
      }

   public static void update()
      {
      ++blink;
      }

   public static void draw(Graphics g)
      {
      TileMap map = GameWorld.map;
      int w = map.tileWidth();
      int h = map.tileHeight();
      //8-bit fixed point, the same both ways, 20 pixels left below for the health
      scale = Math.min((rect[3] << 8) / map.width(), ((rect[4] - 20) << 8) / map.height());
      g.setColor(0x307030);
      g.fillRect(rect[1], rect[2], map.width() * scale >> 8, map.height() * scale >> 8);
      g.setColor(0x606060);

      // One cell per tile, tested at the tile's top-left corner.
      for(int y = 0; y < map.height(); y += h)
         {
         for(int x = 0; x < map.width(); x += w)
            {
            if(map.blockAt(x, y) != 0)
               {
               // Width and height come from the difference of rounded edges, so neighbouring cells
               // meet without gaps.
               g.fillRect(toX(x), toY(y), toX(x + w) - toX(x), toY(y + h) - toY(y));
               }
            }
         }

      Actor target = GameWorld.player.selected;

      if(target != null && !target.hasFlag(256))
         {
         mark(g, target, 0xFF0000);
         }

      // The player shows for 4 updates and hides for the next 4.
      if((blink & 4) == 0)
         {
         mark(g, GameWorld.player, 0xFFFF00);
         }

      g.setColor(0xFFFFFF);
      // overlay.stats is the player's params, with index 4 over index 5.
      g.drawString(new StringBuffer("生命 ").append(overlay.stats[4]).append('/').append(overlay.stats[5]).toString(), rect[1] + 4, rect[2] + rect[4] - 2, Graphics.BOTTOM | Graphics.LEFT);
      }

   private static void mark(Graphics g, Actor a, int colour)
      {
      g.setColor(colour);
      // A 5-pixel square centred on the point.
      g.fillRect(toX(a.stats[8]) - 2, toY(a.stats[9]) - 2, 5, 5);
      }

   private static int toX(int x)
      {
      // Example: scale 128, half size, maps x 100 to rect[1] + 50.
      return rect[1] + (x * scale >> 8);
      }

   private static int toY(int y)
      {
      return rect[2] + (y * scale >> 8);
      }
   }
