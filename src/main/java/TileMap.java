import javax.microedition.lcdui.Graphics;

/** The scene's tile map from FrameData: blocked tiles and their flat-colour drawing. */
public class TileMap
   {
   private int columns = FrameData.mapWidth;
   private int rows = FrameData.mapHeight;
   private int size = FrameData.tileSize;
   private byte[] tiles = FrameData.tiles;

   /**
    * The tile at pixel (x, y): 0 free, else blocked. Outside the map counts as blocked.
    */
   public int blockAt(int x, int y)
      {
      if(x < 0 || y < 0 || x >= this.width() || y >= this.height())
         {
         return 1;
         }

      return this.tiles[y / this.size * this.columns + x / this.size];
      }

   public int width()
      {
      return this.columns * this.size;
      }

   public int height()
      {
      return this.rows * this.size;
      }

   public int tileWidth()
      {
      return this.size;
      }

   public int tileHeight()
      {
      return this.size;
      }

   /**
    * Fills the tiles seen on the 240x320 screen whose top-left is the world point (cameraX, cameraY).
    */
   public void draw(Graphics g, int cameraX, int cameraY)
      {
      int lastRow = Math.min(this.rows - 1, (cameraY + 320) / this.size);
      int lastColumn = Math.min(this.columns - 1, (cameraX + 240) / this.size);

      for(int row = Math.max(0, cameraY / this.size); row <= lastRow; ++row)
         {
         for(int column = Math.max(0, cameraX / this.size); column <= lastColumn; ++column)
            {
            g.setColor(this.tiles[row * this.columns + column] == 0 ? 0x6b8e4e : 0x505060);
            g.fillRect(column * this.size - cameraX, row * this.size - cameraY, this.size, this.size);
            }
         }
      }
   }
