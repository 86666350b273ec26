/** SKELETON: filled by the Animation/FrameData helper. */
public class FrameData
   {
   public static short[][][] paths;
   public static short[][] steps;
   }
