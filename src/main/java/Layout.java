/** Text layout value GameUi reads: the baseline shift of anchor 65 (HCENTER | BASELINE). */
public class Layout
   {
   public static int extraOffset;
   }
