import javax.microedition.lcdui.Graphics;

/** SKELETON: filled by the Animation/FrameData helper. */
public class TileMap
   {
   public int blockAt(int x, int y) { return 0; }
   public int width() { return 0; }
   public int height() { return 0; }
   public int tileWidth() { return 16; }
   public int tileHeight() { return 16; }
   public void draw(Graphics g, int cameraX, int cameraY) { }
   }
