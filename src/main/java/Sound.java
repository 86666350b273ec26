/*
 * Plays tones through the media Manager at volume 100 only while the static on flag is set; any
 * exception from playing is logged and not rethrown.
 */
import javax.microedition.media.Manager;

/** Sound on/off and the tones the game plays, silent while off. */
public class Sound
   {
   private static boolean on = true;

   public static boolean isOn()
      {
      return on;
      }

   public static void turnOn()
      {
      on = true;
      }

   public static void turnOff()
      {
      on = false;
      }

   public static void playTone(int note, int ms)
      {
      if(!on)
         {
         return;
         }

      try
         {
         Manager.playTone(note, ms, 100);
         }
      catch(Exception e)
         {
         Logger.log("playTone: " + e);
         }
      }
   }
