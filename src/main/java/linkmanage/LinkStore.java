package linkmanage;

import com.quasavik.mylibrary.activity.LinkAddCallback;
import com.quasavik.mylibrary.bean.LinkManageBean;

public interface LinkStore {
   void hasLink(LinkAddCallback callback, String name);

   void insertLink(LinkManageBean bean, LinkAddCallback callback);

   void searchLinks(ResultCallback callback, String first, String second);

   void updateLink(String name, LinkManageBean bean, LinkAddCallback callback);
}
