package app.adapter;

public final class TypedItem extends BaseTypedItem {
   public String name;
   public String description;
   public int count;

   /**
    * Every instance reports view type 1.
    */
   @Override
   public final int getItemType() {
      return 1;
   }
}
