/*
 * Turns Retrofit responses for quick-start queries into ResultCallback outcomes through the
 * repository's dispatch methods. The body is read as a list of JSON objects, and mode decides how:
 * mode 0 parses every row into a list of links, mode 1 reports whether any row came back, and any
 * other mode parses only the first row. Transport failures, unsuccessful responses and responses
 * with no body all end in an error dispatch.
 */
package linkmanage;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.sync.CloudRepository;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class QuickStartCallback implements Callback {
   public final CloudRepository repository;
   public final ResultCallback callback;
   /**
    * QuickStartTask passes 1 for its name-existence check and 0 for its filtered listing.
    */
   public final int mode;

   public QuickStartCallback(CloudRepository repository, ResultCallback callback, int mode) {
      this.mode = mode;
      this.repository = repository;
      this.callback = callback;
   }

   @Override
   public final void onFailure(Call call, Throwable error) {
      // Every mode reports the throwable's message the same way. Concatenating with an empty
      // string turns a null message into the text "null".
      switch(this.mode) {
      case 0:
         this.repository.dispatchErrorToObserver(this.callback, "" + error.getMessage());
         break;
      case 1:
         this.repository.dispatchErrorToObserver(this.callback, "" + error.getMessage());
         break;
      case 2:
         this.repository.dispatchErrorToObserver(this.callback, "" + error.getMessage());
         break;
      default:
         this.repository.dispatchErrorToObserver(this.callback, "" + error.getMessage());
      }

   }

   @Override
   public final void onResponse(Call call, Response response) {
      if (response.isSuccessful() && response.body() != null) {
         switch(this.mode) {
         case 0:
            ArrayList links = new ArrayList();

            // The loop's update clause does the parsing, so an empty body produces an empty list
            // rather than an error.
            for(Iterator iterator = ((List)response.body()).iterator(); iterator.hasNext(); links.add(CloudRepository.parseLinkManage(this.repository, (JsonObject)iterator.next())));

            CloudRepository.dispatchSuccessToObserver(this.repository, this.callback, links);
            break;
         case 1:
            CloudRepository.dispatchSuccessToObserver(this.repository, this.callback, !((List)response.body()).isEmpty());
            break;
         case 2:
            // In these modes an empty list counts as a failure, so the caller gets either one
            // parsed link or an error, never a null result.
            if (!((List)response.body()).isEmpty()) {
               CloudRepository.dispatchSuccessToObserver(this.repository, this.callback, CloudRepository.parseLinkManage(this.repository, (JsonObject)((List)response.body()).get(0)));
            } else {
               this.repository.dispatchErrorToObserver(this.callback, "" + this.repository.describeHttpError(response));
            }
            break;
         default:
            if (!((List)response.body()).isEmpty()) {
               CloudRepository.dispatchSuccessToObserver(this.repository, this.callback, CloudRepository.parseLinkManage(this.repository, (JsonObject)((List)response.body()).get(0)));
            } else {
               this.repository.dispatchErrorToObserver(this.callback, "" + this.repository.describeHttpError(response));
            }
         }
      } else {
         this.repository.dispatchErrorToObserver(this.callback, "" + this.repository.describeHttpError(response));
      }

   }
}
