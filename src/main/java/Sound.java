/** SKELETON: filled by the lead. */
public class Sound
   {
   public static boolean isOn() { return true; }
   public static void turnOn() { }
   public static void turnOff() { }
   public static void playTone(int note, int ms) { }
   }
