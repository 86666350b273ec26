import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** SKELETON: filled by the GameWorld helpers. */
public class GameWorld
   {
   public static final byte STATE_TITLE = 2;
   public static final byte STATE_PLAY = 4;
   public static final byte STATE_UI = 5;
   public static final byte STATE_REWARD = 6;
   public static byte state;

   public static Actor[] actors = new Actor[16];
   public static Hero player;
   public static int[] extraIds = new int[4];
   public static int extraCount;
   public static Animation[] animations;
   public static int[] classFlags;
   public static int[] classTypes;
   public static short[] variables;
   public static byte[][][] keyframeTracks;
   public static int sceneIndex;
   public static int keyTime;
   public static int frameCount;
   public static TileMap map;
   public static int[] itemCounts = new int[64];
   public static int[] textColors;
   public static boolean showHealthBars = true;
   public static Overlay overlay;
   public static String playerName;
   public static int spriteOffset;
   public static boolean busy;
   public static boolean dialogOpen;
   public static boolean locked;
   public static boolean cutscene;
   public static boolean menuOpen;
   public static int cameraX;
   public static int cameraY;

   public static void init()
      {
      }

   public static void update()
      {
      }

   public static void paint(Graphics g)
      {
      }

   public static void changeState(byte s)
      {
      }

   public static void registerActor(Actor a)
      {
      }

   public static Actor findActor(int id)
      {
      return null;
      }

   public static DataInputStream openResource(String name)
      {
      return null;
      }

   public static short toShort(byte hi, byte lo)
      {
      return 0;
      }

   public static void drawImagePart(Graphics g, Image img, int sx, int sy, int w, int h, int x, int y, int anchor, int transform)
      {
      }

   public static void setClip(Graphics g, int x, int y, int w, int h, boolean save)
      {
      }

   public static void restoreClip(Graphics g)
      {
      }

   public static String getText(int id)
      {
      return null;
      }

   public static void drawEffect(Graphics g, int id, int x, int y)
      {
      }

   public static void playEffect(int note, int ms)
      {
      }

//route scripts (section owned by the route-script helper)

   public static int actionCursor;
   public static int actionParam;

   public static int nextAction(Actor a)
      {
      return -1;
      }

   public static void startAction(Actor a, byte[] script)
      {
      }

   public static void resumeAction(Actor a, byte[] script, int cursor, int param)
      {
      }

   public static boolean isActionFinished()
      {
      return true;
      }

   public static void updateDialog()
      {
      }

   public static void drawDialog(Graphics g)
      {
      }
//end of route scripts
   }
