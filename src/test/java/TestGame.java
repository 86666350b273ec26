import java.io.InputStream;

import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.launcher.Launcher;
import org.microemu.util.MemoryRecordStoreManager;

/** Starts the game for the tests the way a player does: title, then the confirm key. */
public class TestGame
   {
   private static final RecordStoreManager store = new MemoryRecordStoreManager();

   static
      {
      // The emulator hands RecordStore its manager; the tests use one in memory.
      MIDletBridge.setMicroEmulator(new MicroEmulator()
         {
         public RecordStoreManager getRecordStoreManager() { return store; }
         public Launcher getLauncher() { return null; }
         public String getAppProperty(String key) { return null; }
         public InputStream getResourceAsStream(String name) { return null; }
         public void notifyDestroyed(MIDletContext context) { }
         public void destroyMIDletContext(MIDletContext context) { }
         public int checkPermission(String permission) { return 1; }
         public boolean platformRequest(String url) { return false; }
         });
      }

   /** A new game with no save: the title, then the confirm key. */
   public static void start()
      {
      GameWorld.init();
      GameWorld.state = GameWorld.STATE_TITLE;
      store.deleteStores();
      press(53, 8);
      }

   /** Plays the opening cutscene to the NPC's dialog and closes it with the confirm key. */
   public static void playOpening()
      {
      for(int i = 0; i < 500 && !GameWorld.dialogOpen; ++i)
         {
         GameWorld.update();
         }

      press(53, 8);
      }

   public static void press(int keyCode, int gameAction)
      {
      Input.keyPressed(keyCode, gameAction);
      GameWorld.update();
      Input.keyReleased(keyCode, gameAction);
      }

   public static void ticks(int count)
      {
      for(int i = 0; i < count; ++i)
         {
         GameWorld.update();
         }
      }
   }
