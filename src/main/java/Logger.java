/** Prints log lines. */
public class Logger
   {
   public static void log(String s)
      {
      System.out.println(s);
      }
   }
