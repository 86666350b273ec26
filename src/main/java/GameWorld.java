/*
 * Holds all game state in static fields and drives it. init loads the animations and the map and
 * shows the title; start builds the scene from FrameData, reads the save over it and enters play.
 * update branches on state each tick, and tick runs every actor's state, keyframes and animation,
 * then moves the camera. Non-hero actors live in actors and the player apart, and every loop
 * reaches both through actorAt. Route scripts are byte strings that resumeAction runs until a
 * command blocks, leaving actionCursor for the caller to resume from.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/** The world: game states, the scene's actors, the tick, painting, the save and shared helpers. */
public class GameWorld
   {
   public static final byte STATE_TITLE = 2;
   public static final byte STATE_PLAY = 4;
   public static final byte STATE_UI = 5;
   public static final byte STATE_REWARD = 6;
   public static byte state;

   /**
    * registerActor puts each non-hero actor in the first empty slot; loops read index 16 as the
    * player through actorAt.
    */
   public static Actor[] actors = new Actor[16];
   public static Hero player;
   /**
    * Ids (stats[1]) of each Hero passed to registerActor, counted by extraCount.
    */
   public static int[] extraIds = new int[4];
   public static int extraCount;
   public static Animation[] animations;
   public static int[] classFlags;
   public static int[] classTypes;
   public static short[] variables;
   public static byte[][][] keyframeTracks;
   public static int sceneIndex;
   public static int keyTime;
   /**
    * Counts play ticks; keyTime is it divided by 3, and TRACK resets it to 0.
    */
   public static int frameCount;
   public static TileMap map;
   public static int[] itemCounts = new int[64];
   public static int[] textColors;
   public static boolean showHealthBars = true;
   public static Overlay overlay;
   public static String playerName;
   public static int spriteOffset;
   /**
    * Set each tick while player.stats[3] is nonzero.
    */
   public static boolean busy;
   public static boolean dialogOpen;
   /**
    * Set each tick from the player's flag 256.
    */
   public static boolean locked;
   /**
    * True while any actor, the player included, follows a keyframe path.
    */
   public static boolean cutscene;
   /**
    * While set, the UI state stops ticking the world.
    */
   public static boolean menuOpen;
   public static int cameraX;
   public static int cameraY;
   private static Actor[] order = new Actor[17]; //visible actors sorted by y for paint
   /**
    * The clip saved by setClip with save true; one level only, so a second save overwrites the
    * first.
    */
   private static int[] clip = new int[4];

   public static void init()
      {
      GameUi.init();
      GameUi.loadPictures();
      // One Animation per FrameData entry, each loading its own image; GameUi is set up first.
      animations = new Animation[FrameData.animFrames.length];

      for(int i = 0; i < animations.length; ++i)
         {
         animations[i] = new Animation(i);
         }

      map = new TileMap();
      classFlags = FrameData.classFlags;
      classTypes = FrameData.classTypes;
      textColors = FrameData.textColors;
      // Wraps the single FrameData track table as scene 0, matching sceneIndex 0.
      keyframeTracks = new byte[][][] {FrameData.keyframeTracks};
      sceneIndex = 0;
      state = STATE_TITLE;
      }

   public static void update()
      {
      switch(state)
         {
         case STATE_TITLE:
            // The same key test confirms dialogs in updateDialog.
            if(Input.isPressed(20608))
               {
               Input.consume();
               start();
               }

            break;
         case STATE_PLAY:
            tick();

            //a GIVE or the player's death may have left play during the tick
            if(state == STATE_PLAY && GameUi.updateLayout() != 0)
               {
               changeState(STATE_UI);
               }

            break;
         case STATE_UI:
            // In the UI state the world keeps ticking behind the UI unless a menu is open.
            if(!menuOpen)
               {
               tick();
               }

            GameUi.updateCurrent();
            break;
         case STATE_REWARD:
            // The reward screen stays until GameUi.updateCurrent reports 1, then play resumes.
            if(GameUi.updateCurrent() == 1)
               {
               changeState(STATE_PLAY);
               }

            break;
         }

      // Runs last in every state, after the handlers have read this tick's keys.
      Input.tick();
      }

   /** Builds the scene afresh, loads the save over it if there is one, and goes to play. */
   private static void start()
      {
      actors = new Actor[16];
      player = null;
      extraCount = 0;
      variables = new short[FrameData.variableCount];
      itemCounts = new int[64];
      busy = locked = cutscene = dialogOpen = menuOpen = false;
      frameCount = 0;

      for(int i = 0; i < FrameData.actorStats.length; ++i)
         {
         short[] stats = FrameData.actorStats[i];
         int[] params = FrameData.actorParams[i];
         // stats[0] of 0 makes a Hero, any other value a SceneActor.
         Actor a = stats[0] == 0 ? (Actor)new Hero() : new SceneActor();
         // params and stats are copied so play and loading change the copies, not FrameData's
         // tables; actions is shared.
         a.params = new int[params.length];
         System.arraycopy(params, 0, a.params, 0, params.length);
         a.actions = FrameData.actorActions[i];
         short[] copy = new short[stats.length];
         System.arraycopy(stats, 0, copy, 0, stats.length);
         a.setStats(copy);
         }

      // By the end of the loop player must be set, since Overlay, load and follow all use it.
      overlay = new Overlay(player);
      load();
      // Set after load so it reads the player's params as they stand once the save is applied.
      overlay.stats = player.params;
      follow();
      GameUi.resetState();
      state = STATE_PLAY;
      }

   /** Centres the camera on the player, inside the map. */
   private static void follow()
      {
      // Example: player x 500 on a 1000-wide map gives min(380, 760) = 380; at x 50, -70 is raised
      // to 0. A map narrower than 240 gives a negative right bound, which max also lifts to 0.
      cameraX = Math.max(0, Math.min(player.stats[8] - 120, map.width() - 240));
      cameraY = Math.max(0, Math.min(player.stats[9] - 160, map.height() - 320));
      }

   /** The actors array, then the player at index actors.length. */
   private static Actor actorAt(int i)
      {
      return i < actors.length ? actors[i] : player;
      }

   private static void tick()
      {
      // keyTime moves once every three ticks: frameCount reaching 7 gives 2.
      keyTime = ++frameCount / 3;
      // The dialog is checked before the actors run, so a confirm releases the waiting actor in
      // this same tick.
      updateDialog();
      int i;

      // Running to actors.length takes in the player at index 16.
      for(i = 0; i <= actors.length; ++i)
         {
         Actor a = actorAt(i);

         if(a != null)
            {
            a.runState();

            if(a.pathIndex >= 0)
               {
               a.followKeyframes();
               }

            // frameLimit keeps the frame and tick as they were before this tick's refresh and
            // advance.
            a.frameLimit[0] = a.frameState[0];
            a.frameLimit[1] = a.frameState[1];
            a.refreshFrame();
            a.advanceAnim();
            }
         }

      follow();
      boolean track = false;

      for(i = 0; i <= actors.length; ++i)
         {
         track |= actorAt(i) != null && actorAt(i).pathIndex >= 0;
         }

      // The HUD is hidden when the first path starts and shown when the last one ends; GameUi is
      // called only on a change.
      if(track != cutscene)
         {
         if(track)
            {
            GameUi.hideHud(false);
            }
         else
            {
            GameUi.showHud(false);
            }
         }

      cutscene = track;
      busy = player.stats[3] != 0;

      //the death has played out once flag 256 is set: title, no save
      if(locked = player.hasFlag(256))
         {
         state = STATE_TITLE;
         }
      }

   public static void paint(Graphics g)
      {
      if(state == STATE_TITLE)
         {
         g.setColor(0);
         g.fillRect(0, 0, 240, 320);
         GameUi.drawSpriteAtScreen(g, 0x040000);
         int[][] rects = GameUi.getMainLayout();
         g.setColor(0xFFFFFF);
         GameUi.drawAnchoredText(g, "\u4e3b\u83dc\u5355", rects[0], 3, -1);
         GameUi.drawAnchoredText(g, "\u63095\u952e\u5f00\u59cb", rects[1], 3, -1);
         return;
         }

      map.draw(g, cameraX, cameraY);
      int n = 0;
      int i;

      for(i = 0; i <= actors.length; ++i)
         {
         Actor a = actorAt(i);

         // Only actors with flag 16 are drawn; each is insertion-sorted into order by y
         // (stats[9]), so lower actors paint later and over higher ones. Equal y keeps array
         // order, with the player last.
         if(a != null && a.hasFlag(16))
            {
            int j = n++;

            for(; j > 0 && order[j - 1].stats[9] > a.stats[9]; --j)
               {
               order[j] = order[j - 1];
               }

            order[j] = a;
            }
         }

      for(i = 0; i < n; ++i)
         {
         // Actors paint at screen coordinates: world position less the camera.
         order[i].paint(g, order[i].stats[8] - cameraX, order[i].stats[9] - cameraY);
         }

      if(dialogOpen)
         {
         drawDialog(g);
         }

      GameUi.drawLayout(g);
      GameUi.drawStates(g);
      }

   public static void changeState(byte s)
      {
      // Going to play closes any menu; going to the title from a later state saves first, while
      // title to title does not.
      if(s == STATE_PLAY)
         {
         menuOpen = false;
         }
      else if(s == STATE_TITLE && state > STATE_TITLE)
         {
         save();
         }

      state = s;
      }

   /** Writes RecordStore "save": variables, items, bag, ammo, weapon, then the actors. */
   private static void save()
      {
      try
         {
         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         DataOutputStream out = new DataOutputStream(bytes);
         Geometry.writeShorts(variables, out);
         Geometry.writeInts(itemCounts, out);
         int i;

         for(i = 0; i < Overlay.itemSlots.length; ++i)
            {
            // Empty slots are written as -1, which load turns back into null.
            out.writeByte(Overlay.itemSlots[i] == null ? -1 : Overlay.itemSlots[i].getKind());
            }

         for(i = 0; i < Overlay.weaponTable.length; ++i)
            {
            // Only column 3 of each weapon row is kept.
            out.writeShort(Overlay.weaponTable[i][3]);
            }

         out.writeByte(Overlay.selectedWeapon);

         // Actors write in actorAt order, player last; load reads in the same order, so the built
         // scene must hold the same actors.
         for(i = 0; i <= actors.length; ++i)
            {
            if(actorAt(i) != null)
               {
               actorAt(i).save(out);
               }
            }

         byte[] data = bytes.toByteArray();
         RecordStore store = RecordStore.openRecordStore("save", true);

         // The store keeps one record: the first save adds it as record 1, and later saves
         // overwrite that record.
         if(store.getNumRecords() == 0)
            {
            store.addRecord(data, 0, data.length);
            }
         else
            {
            store.setRecord(1, data, 0, data.length);
            }

         store.closeRecordStore();
         }
      catch(Exception e)
         {
         // Any failure is logged and play goes on unsaved.
         Logger.log(new StringBuffer().append("save: ").append(e).toString());
         }
      }

   /** Reads RecordStore "save" back in save order over the built scene; no save: nothing. */
   private static void load()
      {
      try
         {
         // With no store, opening without create throws into the catch and the built scene stays
         // as it is; a failure partway keeps whatever was read before it.
         RecordStore store = RecordStore.openRecordStore("save", false);
         DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
         // The record is fetched whole before closing, so the stream reads from memory.
         store.closeRecordStore();
         variables = Geometry.readShorts(in);
         itemCounts = Geometry.readInts(in);
         int i;

         for(i = 0; i < Overlay.itemSlots.length; ++i)
            {
            byte kind = in.readByte();
            Overlay.itemSlots[i] = kind < 0 ? null : new Item(kind);
            }

         for(i = 0; i < Overlay.weaponTable.length; ++i)
            {
            Overlay.weaponTable[i][3] = in.readShort();
            }

         Overlay.selectedWeapon = in.readByte();

         for(i = 0; i <= actors.length; ++i)
            {
            if(actorAt(i) != null)
               {
               actorAt(i).load(in);
               }
            }
         }
      catch(Exception e)
         {
         Logger.log(new StringBuffer().append("load: ").append(e).toString());
         }
      }

   public static void registerActor(Actor a)
      {
      // A Hero becomes the player and takes no slot in actors; with a second Hero the latest one
      // is the player.
      if(a instanceof Hero)
         {
         player = (Hero)a;
         extraIds[extraCount++] = a.stats[1];
         return;
         }

      int i = 0;

      // Scans for the first null slot, so slots emptied earlier are reused.
      while(actors[i] != null)
         {
         ++i;
         }

      actors[i] = a;
      }

   public static Actor findActor(int id)
      {
      // Returns the first actor, player last, whose stats[1] equals id, or null if none matches.
      for(int i = 0; i <= actors.length; ++i)
         {
         if(actorAt(i) != null && actorAt(i).stats[1] == id)
            {
            return actorAt(i);
            }
         }

      return null;
      }

   public static DataInputStream openResource(String name)
      {
      // Resource names are made absolute with a leading '/'.
      return new DataInputStream(GameWorld.class.getResourceAsStream(new StringBuffer().append('/').append(name).toString()));
      }

   public static short toShort(byte hi, byte lo)
      {
      // Big-endian: lo is masked so a negative low byte adds its unsigned value; hi 1, lo -1 gives
      // 0x01FF = 511.
      return (short)(hi << 8 | lo & 0xFF);
      }

   public static void drawImagePart(Graphics g, Image img, int sx, int sy, int w, int h, int x, int y, int anchor, int transform)
      {
      // A missing image, as Animation leaves when loading fails, draws nothing.
      if(img != null)
         {
         g.drawRegion(img, sx, sy, w, h, transform, x, y, anchor);
         }
      }

   /** save keeps the current clip for restoreClip. */
   public static void setClip(Graphics g, int x, int y, int w, int h, boolean save)
      {
      if(save)
         {
         clip[0] = g.getClipX();
         clip[1] = g.getClipY();
         clip[2] = g.getClipWidth();
         clip[3] = g.getClipHeight();
         }

      g.setClip(x, y, w, h);
      }

   public static void restoreClip(Graphics g)
      {
      g.setClip(clip[0], clip[1], clip[2], clip[3]);
      }

   public static String getText(int id)
      {
      return FrameData.texts[id];
      }

   public static void drawEffect(Graphics g, int id, int x, int y)
      {
      GameUi.drawSprites(g, 0x050000 + id, x, y);
      }

   /** A tone through Sound, which is silent while off. */
   public static void playEffect(int note, int ms)
      {
      Sound.playTone(note, ms);
      }

//route scripts

   public static int actionCursor;
   public static int actionParam;
   private static boolean actionFinished;
   private static Actor dialogSpeaker;
   private static int dialogText;
   private static Actor dialogActor;

   /**
    * Hands out a's actions one at a time: stats[5] holds the next index and moves on by one. With
    * 2 actions it returns 0, 1, then -1, and stays at -1 from then on.
    */
   public static int nextAction(Actor a)
      {
      int next = a.stats[5];

      if(next >= a.actions.length)
         {
         next = -1;
         }

      a.stats[5] = (short)(next < 0 ? -1 : next + 1);
      return next;
      }

   public static void startAction(Actor a, byte[] script)
      {
      // Runs a script from its first byte with no param.
      resumeAction(a, script, 0, -1);
      }

   /**
    * Runs commands from cursor until one blocks (actionCursor is then where to go on) or the
    * script ends. Commands waiting for another actor set waitTicks 0, so only it releases a.
    */
   public static void resumeAction(Actor a, byte[] script, int cursor, int param)
      {
      actionFinished = false;
      actionParam = -1;

      while(cursor < script.length)
         {
         // Each command starts with op and a two-byte id; the lengths are WAIT 3, MOVE 8, ANIM 6,
         // PATH 8, SET 5, WAITVAR 3, SAY 5, GIVE 3 and TRACK 4.
         int op = script[cursor];
         int id = toShort(script[cursor + 1], script[cursor + 2]);
         // Reset for every command, so only the blocking commands that set it again leave a
         // nonzero wait.
         a.waitTicks = 0;

         switch(op)
            {
            case 1: //WAIT
               // WAIT blocks for id ticks.
               a.waitTicks = id;
               actionCursor = cursor + 3;
               return;
            case 2: //MOVE
               // MOVE passes the coordinates from bytes 3 to 6 and byte 7, together with a, to the
               // actor named by id.
               findActor(id).setTarget(toShort(script[cursor + 3], script[cursor + 4]), toShort(script[cursor + 5], script[cursor + 6]), (short)script[cursor + 7], true, a);
               actionCursor = cursor + 8;
               return;
            case 3: //ANIM
               findActor(id).beginFollow(a, script[cursor + 3], script[cursor + 4], script[cursor + 5] != 0);
               actionCursor = cursor + 6;
               return;
            case 4: //PATH
               findActor(id).followPath(a, script[cursor + 3], toShort(script[cursor + 4], script[cursor + 5]), toShort(script[cursor + 6], script[cursor + 7]));
               actionCursor = cursor + 8;
               return;
            case 5: //SET
               variables[id] = toShort(script[cursor + 3], script[cursor + 4]);
               cursor += 5;
               break;
            case 6: //WAITVAR
               // WAITVAR passes on while variables[id] > 0; otherwise actionCursor stays on this
               // command with actionParam = id, so resuming there tests it again.
               if(variables[id] > 0)
                  {
                  cursor += 3;
                  break;
                  }

               a.waitTicks = 1;
               actionCursor = cursor;
               actionParam = id;
               return;
            case 7: //SAY
               dialogSpeaker = findActor(id);
               dialogText = toShort(script[cursor + 3], script[cursor + 4]);
               dialogActor = a;
               dialogOpen = true;
               actionCursor = cursor + 5;
               return;
            case 8: //GIVE
               // GIVE takes bytes 1 and 2 as two separate values rather than as the id, then
               // switches to the reward state.
               Overlay.give(script[cursor + 1], script[cursor + 2]);
               Item item = new Item(script[cursor + 1]);
               playerName = item.getName();
               spriteOffset = item.getStat(4);
               GameUi.pushState(6);
               changeState(STATE_REWARD);
               a.waitTicks = 1;
               actionCursor = cursor + 3;
               return;
            default: //9 TRACK
               // Any other op is TRACK: the actor starts keyframe path byte 3 from key 0, and
               // frameCount restarts so keyTime counts from 0 for every actor.
               Actor t = findActor(id);
               t.pathIndex = script[cursor + 3];
               t.keyIndex = 0;
               frameCount = 0;
               cursor += 4;
               break;
            }
         }

      // Reached only when the script runs out; a blocking command returns with actionFinished
      // still false.
      actionFinished = true;
      }

   public static boolean isActionFinished()
      {
      return actionFinished;
      }

   public static void updateDialog()
      {
      // Confirm closes the dialog and clears waiting on the actor whose script opened it with SAY.
      if(dialogOpen && Input.isPressed(20608))
         {
         Input.consume();
         dialogOpen = false;
         dialogActor.waiting = false;
         }
      }

   public static void drawDialog(Graphics g)
      {
      GameUi.drawLayoutPanel(g, (byte)0);
      // The speaker panel is 1 for the player and 2 for any other actor.
      GameUi.drawLayoutPanel(g, dialogSpeaker == player ? (byte)1 : (byte)2);
      GameUi.drawLayoutPanel(g, (byte)3);
      g.setColor(0xFFFFFF);
      // The speaker's params[3] is a text id, drawn in panel 0's slot 1; the line itself wraps in
      // panel 3's slot 1 with TOP | LEFT.
      GameUi.drawAnchoredText(g, getText(dialogSpeaker.params[3]), GameUi.getPanelSlots((byte)0)[1], 3, -1);
      Geometry.drawTextInRect(g, getText(dialogText), 0, GameUi.getPanelSlots((byte)3)[1], 20);
      }
//end of route scripts
   }
