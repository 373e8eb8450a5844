/*
 * Storage for quick-start links in which every operation reports through a ResultCallback rather
 * than returning a value.
 */
package linkmanage;

import com.quasavik.mylibrary.bean.LinkManageBean;

public interface LinkStore {
   void hasLink(ResultCallback callback, String name);

   void addLink(LinkManageBean bean, ResultCallback callback);

   void searchLinks(ResultCallback callback, String first, String second);

   void updateLink(String name, LinkManageBean bean, ResultCallback callback);

   /** The name when a link of that name exists, else null (LinkManageAddListener's name check). */
   default void queryByName(ResultCallback callback, String name) {
      // Turns the boolean from hasLink into a name lookup: only Boolean.TRUE becomes the queried
      // name, and any other result, null included, becomes null. Errors pass through unchanged.
      hasLink(new ResultCallback() {
         @Override
         public void onError(String message) {
            callback.onError(message);
         }

         @Override
         public void onSuccess(Object result) {
            callback.onSuccess(Boolean.TRUE.equals(result) ? name : null);
         }
      }, name);
   }
}
