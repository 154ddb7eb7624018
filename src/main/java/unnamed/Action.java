package unnamed;

/**
 * An action with an id, a title and a description, performed on an
 * item list.
 */

public abstract class Action {
   
   /**
    * Fixed at construction.
    */
   private final int id;

   public Action(int id) {
      this.id = id;
   }


   public int getId() {
      return id;
   }


   public abstract String getTitle();

   public abstract String getDescription();

   
   /**
    * Perform this action on the itemList.
    * @return true if it is successfull   
    */
   public abstract boolean perform(ItemList itemList);


   /**
    * size may truncate the array. A size beyond source.length makes arraycopy throw.
    */
   public static Action[] copyOf(Action[] source, int size) {
      Action[] dest = new Action[size];
      System.arraycopy(source, 0, dest, 0, size);
      return dest;
   }

}
