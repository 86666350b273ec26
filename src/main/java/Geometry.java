import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;

/** SKELETON: filled by the Geometry helper. */
public class Geometry
   {
   public static int angle(int x, int y) { return 0; }
   public static int tan(int a) { return 0; }
   public static int projectX(int len, int a) { return 0; }
   public static int projectY(int len, int a) { return 0; }
   public static boolean containsPoint(int x, int y, int l, int t, int r, int b) { return false; }
   public static boolean intersects(short[] a, short[] b) { return false; }
   public static void translateBox(short[] src, short[] dst, int x, int y) { }
   public static void offsetBox(short[] box, int x, int y) { }
   public static void writeShorts(short[] v, DataOutputStream s) throws Exception { }
   public static short[] readShorts(DataInputStream s) throws Exception { return null; }
   public static void writeInts(int[] v, DataOutputStream s) throws Exception { }
   public static int[] readInts(DataInputStream s) throws Exception { return null; }
   public static void writeBytes(byte[][] v, DataOutputStream s) throws Exception { }
   public static byte[][] readBytes(DataInputStream s) throws Exception { return null; }
   public static void drawText(Graphics g, String s, int x, int y, int anchor, int colour, int outlineColour) { }
   public static void drawOutlinedText(Graphics g, String s, int x, int y, int anchor, int colour, int outlineColour) { }
   public static int drawWrappedText(Graphics g, String text, int scrollY, int x, int y, int w, int h, int anchor) { return 0; }
   public static void drawTextInRect(Graphics g, String text, int scrollY, int[] rect, int anchor) { }
   }
