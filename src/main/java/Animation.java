import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/** One animation: its subs of frames from FrameData.animFrames and its image. */
public class Animation
   {
   // A frame row: sx, sy, w, h, ticks, move, action, event, delay. A box frame (zero ticks) adds
   // the collision box l,t,r,b at 9, the detection box at 13 and, in frame 0, 1 at 17 when the
   // sub holds its last frame instead of looping.
   private short[][][] frames;
   private Image image;

   public Animation(int index)
      {
      this.frames = FrameData.animFrames[index];

      try
         {
         this.image = Image.createImage(new StringBuffer("/a").append(index).append(".png").toString());
         }
      catch(Throwable e)
         {
         }
      }

   public int frameTicks(int sub, int frame)
      {
      return this.frames[sub][frame][4];
      }

   public int frameMove(int sub, int frame)
      {
      return this.frames[sub][frame][5];
      }

   public int frameAction(int sub, int frame)
      {
      return this.frames[sub][frame][6];
      }

   public int frameEvent(int sub, int frame)
      {
      return this.frames[sub][frame][7];
      }

   public int frameDelay(int sub, int frame)
      {
      return this.frames[sub][frame][8];
      }

   public boolean isActionFrame(int sub, int frame)
      {
      return this.frames[sub][frame][6] > 0;
      }

   /**
    * A new box (type 1 collision, 2 detection) of the frame, or of the last box frame before it.
    */
   public short[] getBox(byte type, int sub, int frame)
      {
      while(this.frames[sub][frame].length < 17)
         {
         --frame;
         }

      short[] box = new short[4];
      System.arraycopy(this.frames[sub][frame], type == 1 ? 9 : 13, box, 0, 4);
      return box;
      }

   /**
    * One tick: frameState[1] counts up to the frame's ticks, then the next frame starts. After the
    * last frame a looping sub starts again at frame 0; a holding one stays on its last tick.
    */
   public void nextFrame(int sub, short[] frameState)
      {
      short[][] list = this.frames[sub];

      if(++frameState[1] >= list[frameState[0]][4])
         {
         if(frameState[0] < list.length - 1)
            {
            ++frameState[0];
            frameState[1] = 0;
            }
         else if(list[0][17] == 0)
            {
            frameState[0] = 0;
            frameState[1] = 0;
            }
         else
            {
            --frameState[1];
            }
         }
      }

   public boolean isLoopDone(int sub, short[] frameState)
      {
      short[][] list = this.frames[sub];
      return frameState[0] == list.length - 1 && frameState[1] >= list[frameState[0]][4] - 1;
      }

   /**
    * The frame's region anchored bottom-centre at (x, y).
    */
   public void draw(Graphics g, int sub, int frame, int x, int y, boolean mirror)
      {
      short[] f = this.frames[sub][frame];
      GameWorld.drawImagePart(g, this.image, f[0], f[1], f[2], f[3], x, y, Graphics.BOTTOM | Graphics.HCENTER, mirror ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE);
      }

   public void drawShifted(Graphics g, int sub, int frame, int x, int y, boolean mirror, short[] offset)
      {
      if(offset != null)
         {
         x += offset[0];
         y += offset[1];
         }

      this.draw(g, sub, frame, x, y, mirror);
      }
   }
