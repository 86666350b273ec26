import javax.microedition.lcdui.Graphics;

/** SKELETON: filled by the Animation/FrameData helper. */
public class Animation
   {
   public Animation(int index) { }
   public int frameTicks(int sub, int frame) { return 1; }
   public int frameMove(int sub, int frame) { return 0; }
   public int frameAction(int sub, int frame) { return 0; }
   public int frameEvent(int sub, int frame) { return 0; }
   public int frameDelay(int sub, int frame) { return 0; }
   public boolean isActionFrame(int sub, int frame) { return false; }
   public short[] getBox(byte type, int sub, int frame) { return new short[4]; }
   public void nextFrame(int sub, short[] frameState) { }
   public boolean isLoopDone(int sub, short[] frameState) { return false; }
   public void draw(Graphics g, int sub, int frame, int x, int y, boolean mirror) { }
   public void drawShifted(Graphics g, int sub, int frame, int x, int y, boolean mirror, short[] offset) { }
   }
