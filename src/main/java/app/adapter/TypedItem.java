/*
 * Multi-item entity holding a name, description and count that always reports item type 1.
 */
package app.adapter;

public final class TypedItem implements com.chad.library.adapter.base.entity.MultiItemEntity {
   public String name;
   public String description;
   public int count;

   @Override
   public final int getItemType() {
      return 1;
   }
}
