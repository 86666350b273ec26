/** SKELETON: filled by the actors helper. */
public class SceneActor extends Actor
   {
   public void initActor() { }
   public void onStateChanged() { }
   }
