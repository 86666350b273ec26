import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** Integer angles and trigonometry, boxes, array streams and text drawing. */
public class Geometry
   {
   //sin of 0..90 degrees, 65536 = 1.0
   private static final int[] SIN = {0, 1144, 2287, 3430, 4572, 5712, 6850, 7987, 9121, 10252,
      11380, 12505, 13626, 14742, 15855, 16962, 18064, 19161, 20252, 21336, 22415, 23486, 24550,
      25607, 26656, 27697, 28729, 29753, 30767, 31772, 32768, 33754, 34729, 35693, 36647, 37590,
      38521, 39441, 40348, 41243, 42126, 42995, 43852, 44695, 45525, 46341, 47143, 47930, 48703,
      49461, 50203, 50931, 51643, 52339, 53020, 53684, 54332, 54963, 55578, 56175, 56756, 57319,
      57865, 58393, 58903, 59396, 59870, 60326, 60764, 61183, 61584, 61966, 62328, 62672, 62997,
      63303, 63589, 63856, 64104, 64332, 64540, 64729, 64898, 65048, 65177, 65287, 65376, 65446,
      65496, 65526, 65536};

   private static int sin(int a)
      {
      a %= 360;

      if(a >= 180)
         {
         return -sin(a - 180);
         }

      return SIN[a > 90 ? 180 - a : a];
      }

   /**
    * Degrees 0..359 of (x, y) with y up, rounded to the nearest degree: exact on the axes and
    * diagonals. (0, 0) gives 0.
    */
   public static int angle(int x, int y)
      {
      int ax = Math.abs(x);
      int ay = Math.abs(y);
      int a = ay > ax ? 90 - octantAngle(ay, ax) : octantAngle(ax, ay);

      if(x < 0)
         {
         a = 180 - a;
         }

      if(y < 0)
         {
         a = 360 - a;
         }

      return a % 360;
      }

   //0..45 degrees of (ax, ay) with ay <= ax: counts the tangent midpoints below ay/ax
   private static int octantAngle(int ax, int ay)
      {
      int a = 0;

      while(a < 45 && ay << 13 > ax * (tan(a) + tan(a + 1)))
         {
         ++a;
         }

      return a;
      }

   /** Tangent in 12-bit fixed point (4096 = 1.0); 90 and 270 divide by zero. */
   public static int tan(int a)
      {
      return (sin(a) << 12) / sin(a + 90);
      }

   /** len * cos(a), rounded. */
   public static int projectX(int len, int a)
      {
      return (int)((long)len * sin(a + 90) + 32768 >> 16);
      }

   /** len * sin(a), rounded. */
   public static int projectY(int len, int a)
      {
      return (int)((long)len * sin(a) + 32768 >> 16);
      }

   public static boolean containsPoint(int x, int y, int l, int t, int r, int b)
      {
      return x >= l && x <= r && y >= t && y <= b;
      }

   /** Boxes {left, top, right, bottom}; touching edges count. */
   public static boolean intersects(short[] a, short[] b)
      {
      return a[0] <= b[2] && b[0] <= a[2] && a[1] <= b[3] && b[1] <= a[3];
      }

   /** dst = src moved by (x, y); a null src is the point (x, y). */
   public static void translateBox(short[] src, short[] dst, int x, int y)
      {
      for(int i = 0; i < 4; ++i)
         {
         dst[i] = (short)((src == null ? 0 : src[i]) + ((i & 1) == 0 ? x : y));
         }
      }

   public static void offsetBox(short[] box, int x, int y)
      {
      translateBox(box, box, x, y);
      }

//streams: an int length first, -1 for null

   public static void writeShorts(short[] v, DataOutputStream s) throws Exception
      {
      s.writeInt(v == null ? -1 : v.length);

      for(int i = 0; v != null && i < v.length; ++i)
         {
         s.writeShort(v[i]);
         }
      }

   public static short[] readShorts(DataInputStream s) throws Exception
      {
      int n = s.readInt();

      if(n < 0)
         {
         return null;
         }

      short[] v = new short[n];

      for(int i = 0; i < n; ++i)
         {
         v[i] = s.readShort();
         }

      return v;
      }

   public static void writeInts(int[] v, DataOutputStream s) throws Exception
      {
      s.writeInt(v == null ? -1 : v.length);

      for(int i = 0; v != null && i < v.length; ++i)
         {
         s.writeInt(v[i]);
         }
      }

   public static int[] readInts(DataInputStream s) throws Exception
      {
      int n = s.readInt();

      if(n < 0)
         {
         return null;
         }

      int[] v = new int[n];

      for(int i = 0; i < n; ++i)
         {
         v[i] = s.readInt();
         }

      return v;
      }

   public static void writeBytes(byte[][] v, DataOutputStream s) throws Exception
      {
      s.writeInt(v == null ? -1 : v.length);

      for(int i = 0; v != null && i < v.length; ++i)
         {
         s.writeInt(v[i] == null ? -1 : v[i].length);

         if(v[i] != null)
            {
            s.write(v[i]);
            }
         }
      }

   public static byte[][] readBytes(DataInputStream s) throws Exception
      {
      int n = s.readInt();

      if(n < 0)
         {
         return null;
         }

      byte[][] v = new byte[n][];

      for(int i = 0; i < n; ++i)
         {
         int length = s.readInt();

         if(length >= 0)
            {
            v[i] = new byte[length];
            s.readFully(v[i]);
            }
         }

      return v;
      }

//text

   public static void drawText(Graphics g, String s, int x, int y, int anchor, int colour, int outlineColour)
      {
      drawOutlinedText(g, s, x, y, anchor, colour, outlineColour);
      }

   /** The text in outlineColour at the four neighbouring pixels, then in colour on top. */
   public static void drawOutlinedText(Graphics g, String s, int x, int y, int anchor, int colour, int outlineColour)
      {
      g.setColor(outlineColour);
      g.drawString(s, x - 1, y, anchor);
      g.drawString(s, x + 1, y, anchor);
      g.drawString(s, x, y - 1, anchor);
      g.drawString(s, x, y + 1, anchor);
      g.setColor(colour);
      g.drawString(s, x, y, anchor);
      }

   /**
    * Draws text in the box x, y, w, h from y + scrollY down, clipped to the box: '&' breaks a
    * line and a line wider than w wraps. With HCENTER in anchor the lines are centred in the box.
    * Returns the height of all the lines.
    */
   public static int drawWrappedText(Graphics g, String text, int scrollY, int x, int y, int w, int h, int anchor)
      {
      int clipX = g.getClipX();
      int clipY = g.getClipY();
      int clipW = g.getClipWidth();
      int clipH = g.getClipHeight();
      Font font = g.getFont();
      int lineX = (anchor & Graphics.HCENTER) != 0 ? x + w / 2 : x;
      int lineY = y + scrollY;
      int start = 0;
      int width = 0;

      g.clipRect(x, y, w, h);

      for(int i = 0; i <= text.length(); ++i)
         {
         char c = i < text.length() ? text.charAt(i) : '&';
         int charWidth = c == '&' ? 0 : font.charWidth(c);

         if(c == '&' || width + charWidth > w)
            {
            g.drawString(text.substring(start, i), lineX, lineY, anchor);
            lineY += font.getHeight();
            start = c == '&' ? i + 1 : i;
            width = 0;
            }

         width += charWidth;
         }

      g.setClip(clipX, clipY, clipW, clipH);

      return lineY - y - scrollY;
      }

   /** drawWrappedText in the box rect[1..4] (x, y, w, h). */
   public static void drawTextInRect(Graphics g, String text, int scrollY, int[] rect, int anchor)
      {
      drawWrappedText(g, text, scrollY, rect[1], rect[2], rect[3], rect[4], anchor);
      }
   }
