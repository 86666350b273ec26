/** SKELETON: filled by the actors helper. */
public class ActorSource
   {
   public short get(int k) { return 0; }
   }
