package linkmanage;

import com.quasavik.mylibrary.bean.LinkManageBean;

public interface LinkStore {
   void hasLink(ResultCallback callback, String name);

   void addLink(LinkManageBean bean, ResultCallback callback);

   void searchLinks(ResultCallback callback, String first, String second);

   void updateLink(String name, LinkManageBean bean, ResultCallback callback);
}
