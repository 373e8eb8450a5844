/*
 * Runs a quick-start query against the cloud API on whatever thread executes it, and only after
 * checkCloudLogin, which also receives the callback, returns true. Mode 0 checks whether a link
 * with the given name exists. Any other mode lists the links matching a filter built from the
 * name. Results come back through a QuickStartCallback whose mode is chosen to match.
 */
package linkmanage;

import java.util.HashMap;
import java.util.LinkedHashMap;

import app.network.SupabaseClients;
import app.store.StringUtils;
import app.sync.CloudRepository;

public final class QuickStartTask implements Runnable {
   public final CloudRepository repository;
   public final ResultCallback callback;
   public final String name;
   public final int mode;

   public QuickStartTask(CloudRepository repository, ResultCallback callback, String name, int mode) {
      this.mode = mode;
      this.repository = repository;
      this.callback = callback;
      this.name = name;
   }

   @Override
   public final void run() {
      switch(this.mode) {
      case 0:
         if (this.repository.checkCloudLogin(this.callback)) {
            HashMap<String, String> query = new HashMap<>();
            StringBuilder builder = new StringBuilder("");
            // putFilterAndAppend receives the builder and the query map before the quoted name is
            // appended. Limit 1 is enough because callback mode 1 only checks whether the list is
            // empty.
            query.put("name", StringUtils.putFilterAndAppend(this.repository, builder, query, "user_id", "").append(this.repository.quoteString(this.name)).toString());
            query.put("limit", "1");
            SupabaseClients.getApi(this.repository.currentAccountToken()).getQuickStart(this.repository.getUserIdHeader(), this.repository.getAuthHeader(), query).enqueue(new QuickStartCallback(this.repository, this.callback, 1));
         }
         break;
      default:
         if (this.repository.checkCloudLogin(this.callback)) {
            LinkedHashMap query = this.repository.buildFilterQuery(this.name, "");
            SupabaseClients.getApi(this.repository.currentAccountToken()).getQuickStart(this.repository.getUserIdHeader(), this.repository.getAuthHeader(), query).enqueue(new QuickStartCallback(this.repository, this.callback, 0));
         }
      }

   }
}
