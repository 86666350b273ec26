/** SKELETON: filled by the actors helper. */
public class Hero extends Actor
   {
   public Actor selected;
   public void initActor() { }
   public void onStateChanged() { }
   }
