/*
 * Lets one class stand in for many callback and view-binding roles, with kind choosing the
 * behaviour in every method. The four-argument constructor stores a repository as owner, the data
 * or Runnable a step needs as payload, and the callback to notify as listener. The view
 * constructor puts a root view in payload for getRoot. A success flows through onSuccess to one of
 * three paths: kind 6 filters notes, kinds 11, 13, 19 and 21 call updateRecord with the string
 * result, and the rest go to onDone. Errors pass from onError to onError3, which casts owner and
 * listener by kind and hands the message to the matching repository method.
 */
package app.cloud;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.bean.CountedPair;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.WaterTempBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.cloud2.CloudSyncRepository;
import app.network.SupabaseClients;
import app.storage.SyncCallback;
import app.storage.WaterSyncCallback;
import app.storage.WaterTempSyncCallback;
import app.supplement.SupplementCallback;
import app.sync.CloudRepository;
import app.sync.dispatch.ActionHandler;
import app.sync.dispatch.CloudOperationCallback;
import app.sync.dispatch.TagCallback;
import app.travel.async.CloudTravelRepository;
import app.travel.async.TravelCallback;
import app.work.ResultListener;
import todo.data.CloudCallback;
import todo.data.DataCallback;

// Serves both as a cloud result callback and as a view holder; kind selects the role.
public final class MultiCallback implements ResultCallback, CategoryResultCallback, MovieResultCallback, app.cloud2.ResultCallback, linkmanage.ResultCallback, SupplementCallback, app.tagsync.ResultCallback, DataCallback, ActionHandler, TagCallback, TravelCallback, SyncCallback, WaterSyncCallback, WaterTempSyncCallback, ResultListener, androidx.viewbinding.ViewBinding {
    /**
     * Fixed at construction, and every method switches on it. A value that does not fit the
     * objects passed in fails with a ClassCastException at the first cast.
     */
    public final int kind;

    /**
     * View-binding constructor: root goes to payload, first to listener and graphView, and second
     * to owner and tvEmpty. In this role those fields hold views, not a repository and a callback.
     */
    public MultiCallback(ViewGroup root, View first, View second, int i) {
        this.kind = i;
        this.payload = root;
        this.listener = first;
        this.owner = second;
        this.graphView = first;
        this.tvEmpty = second;
    }

    /** The two views of ContactFavorabilityFragment's binding (kind 29): its graph and empty text. */
    public View graphView;
    public View tvEmpty;

    /**
     * Callback constructor: obj becomes owner, obj2 payload and obj3 listener, while graphView and
     * tvEmpty stay null.
     */
    public MultiCallback(Object obj, int i, Object obj2, Object obj3) {
        this.kind = i;
        this.owner = obj;
        this.payload = obj2;
        this.listener = obj3;
    }

    /**
     * The repository that posts results and errors: a CloudRepository, CloudSyncRepository or
     * CloudTravelRepository, depending on kind.
     */
    public final Object owner;
    /**
     * Depending on kind, this holds the Runnable for onDone, a name or list used by onDone, the
     * bean or string used by updateRecord, the author strings used by kind 6, or a binding's root
     * view.
     */
    public final Object payload;
    /**
     * The caller's callback. onError3 casts it to the interface that matches kind before passing
     * the error on.
     */
    public final Object listener;
    /** ResultCallback's error method: the same handling as onError3. */
    @Override
    public final void onError(String message) {
        onError3(message);
    }


    @Override
    public void onError3(String msg) {
        int i = this.kind;
        Object callback = this.listener;
        Object obj = this.owner;
        switch (i) {
            case 0:
                ((CloudRepository) obj).postError((ResultCallback) callback, msg);
                return;
            case 1:
                ((CloudRepository) obj).postError((ResultCallback) callback, msg);
                return;
            case 2:
                ((CloudRepository) obj).dispatchErrorToCallback((CategoryResultCallback) callback, msg);
                return;
            case 3:
                ((CloudRepository) obj).dispatchErrorToCallback((CategoryResultCallback) callback, msg);
                return;
            case 4:
                ((CloudRepository) obj).dispatchErrorToListener((MovieResultCallback) callback, msg);
                return;
            case 5:
                ((CloudSyncRepository) obj).postErrorToast((app.cloud2.ResultCallback) callback, msg);
                return;
            case 6:
                ((CloudSyncRepository) obj).postErrorToast((app.cloud2.ResultCallback) callback, msg);
                return;
            case 7:
                ((CloudRepository) obj).dispatchErrorToObserver((linkmanage.ResultCallback) callback, msg);
                return;
            case 8:
                ((CloudSyncRepository) obj).postErrorResult((SupplementCallback) callback, msg);
                return;
            case 9:
                ((CloudRepository) obj).dispatchErrorToReceiver((app.tagsync.ResultCallback) callback, msg);
                return;
            case 10:
                ((CloudRepository) obj).dispatchErrorToHandler((DataCallback) callback, msg);
                return;
            case 11:
                ((CloudRepository) obj).dispatchErrorToHandler((DataCallback) callback, msg);
                return;
            case 12:
                ((CloudRepository) obj).dispatchErrorToWatcher((ActionHandler) callback, msg);
                return;
            case 13:
                ((CloudRepository) obj).dispatchErrorToWatcher((ActionHandler) callback, msg);
                return;
            case 14:
                ((CloudRepository) obj).dispatchErrorToNotifier((TagCallback) callback, msg);
                return;
            case 15:
                ((CloudRepository) obj).dispatchErrorToNotifier((TagCallback) callback, msg);
                return;
            // Kind 16 is the only one whose owner is a CloudTravelRepository; kinds 5, 6 and 8 use
            // a CloudSyncRepository.
            case 16:
                ((CloudTravelRepository) obj).postError((TravelCallback) callback, msg);
                return;
            case 17:
                ((CloudRepository) obj).postSyncError((SyncCallback) callback, msg);
                return;
            case 18:
                ((CloudRepository) obj).postCallbackError((WaterSyncCallback) callback, msg);
                return;
            case 19:
                ((CloudRepository) obj).postCallbackError((WaterSyncCallback) callback, msg);
                return;
            case 20:
                ((CloudRepository) obj).postRefreshError((WaterTempSyncCallback) callback, msg);
                return;
            case 21:
                ((CloudRepository) obj).postRefreshError((WaterTempSyncCallback) callback, msg);
                return;
            default:
                ((CloudRepository) obj).reportError((ResultListener) callback, msg);
                return;
        }
    }

    /**
     * Every branch casts payload to FrameLayout, so kind does not change the result. payload must
     * be a FrameLayout or the cast throws.
     */
    public FrameLayout getFrameLayout() {
        int i = this.kind;
        Object obj = this.payload;
        switch (i) {
            case 25:
                return (FrameLayout) obj;
            case 27:
                return (FrameLayout) obj;
            default:
                return (FrameLayout) obj;
        }
    }

    /**
     * As in getFrameLayout, every branch returns payload cast to LinearLayout whatever the kind.
     */
    public LinearLayout getLinearLayout() {
        int i = this.kind;
        Object obj = this.payload;
        switch (i) {
            case 23:
                return (LinearLayout) obj;
            case 24:
                return (LinearLayout) obj;
            case 26:
                return (LinearLayout) obj;
            default:
                return (LinearLayout) obj;
        }
    }

    public void updateRecord(String str) {
        int i = this.kind;
        Object callback = this.listener;
        Object obj = this.owner;
        Object obj2 = this.payload;
        switch (i) {
            case 11: {
                CloudRepository repo = (CloudRepository) obj;
                TodoBean bean = (TodoBean) obj2;
                DataCallback listener = (DataCallback) callback;
                // Kinds 11 and 13 start from the map CommonHelper.newHashMap builds for the
                // repository and then add the id filter. Kind 19 and the default start from an
                // empty map, so id is their only parameter.
                HashMap params = CommonHelper.newHashMap(repo);
                params.put("id", "eq." + str);
                // The reply goes to a CloudCallback of kind 3 built on the same repository and
                // listener.
                SupabaseClients.getApi(repo.currentAccountToken()).updateTodo(repo.getUserId2(), repo.getAuthHeader(), params, repo.buildTodoJson(bean)).enqueue(new CloudCallback(repo, listener, 3));
                return;
            }
            case 13: {
                CloudRepository repo = (CloudRepository) obj;
                TodoDayBean bean = (TodoDayBean) obj2;
                ActionHandler listener = (ActionHandler) callback;
                HashMap params = CommonHelper.newHashMap(repo);
                params.put("id", "eq." + str);
                SupabaseClients.getApi(repo.currentAccountToken()).updateTodoDay(repo.getUserId2(), repo.getAuthHeader(), params, repo.buildTodoDayJson(bean)).enqueue(new CloudOperationCallback(repo, listener, 2));
                return;
            }
            case 19: {
                HashMap params = new HashMap();
                params.put("id", "eq." + str);
                // The JSON body carries only create_time, set from the payload string.
                JsonObject json = new JsonObject();
                json.addProperty("create_time", (String) obj2);
                CloudRepository repo = (CloudRepository) obj;
                // The reply goes to b_2 with this object and code 11; the default branch below
                // uses code 13.
                SupabaseClients.getApi(repo.currentAccountToken()).updateWater(repo.getUserId2(), repo.getAuthHeader(), params, json).enqueue(new com.google.android.material.internal.b_2(this, 11));
                return;
            }
            default: {
                HashMap params = new HashMap();
                params.put("id", "eq." + str);
                JsonObject json = new JsonObject();
                WaterTempBean bean = (WaterTempBean) obj2;
                // name, value and type are copied from the WaterTempBean in payload.
                json.addProperty("name", bean.getName());
                json.addProperty("value", bean.getValue());
                json.addProperty("type", bean.getType());
                CloudRepository repo = (CloudRepository) obj;
                SupabaseClients.getApi(repo.currentAccountToken()).updateWaterTemp(repo.getUserId2(), repo.getAuthHeader(), params, json).enqueue(new com.google.android.material.internal.b_2(this, 13));
                return;
            }
        }
    }

    /**
     * Most kinds just run the Runnable held in payload. Kinds 1 and 3 instead delete the category
     * or media type named in payload, and kind 15 renumbers and resends a list.
     */
    public void onDone(Void unused) {
        int i = this.kind;
        Object callback = this.listener;
        Object owner = this.owner;
        Object obj = this.payload;
        switch (i) {
            case 0:
                ((Runnable) obj).run();
                return;
            case 1: {
                CloudRepository cloudRepository = (CloudRepository) owner;
                String name = (String) obj;
                // owner must be a CloudRepository, payload a String and listener a ResultCallback,
                // which is forwarded to the deletion.
                CloudRepository.fetchMovieCategories(cloudRepository, (ResultCallback) callback, name);
                return;
            }
            case 2:
                ((Runnable) obj).run();
                return;
            case 3: {
                CloudRepository cloudRepository = (CloudRepository) owner;
                String media = (String) obj;
                CloudRepository.fetchMovieMediaTypes(cloudRepository, (CategoryResultCallback) callback, media);
                return;
            }
            case 4:
                ((Runnable) obj).run();
                return;
            case 5:
                ((Runnable) obj).run();
                return;
            case 7:
                ((Runnable) obj).run();
                return;
            case 8:
                ((Runnable) obj).run();
                return;
            case 9:
                ((Runnable) obj).run();
                return;
            case 10:
                ((Runnable) obj).run();
                return;
            case 12:
                ((Runnable) obj).run();
                return;
            case 14:
                ((Runnable) obj).run();
                return;
            case 15: {
                // Example: a list of three pairs gets counts 0, 1 and 2 in list order before
                // forEachItem starts at index 0 with the TagCallback.
                List list = (List) obj;
                for (int i2 = 0; i2 < list.size(); i2++) {
                    ((CountedPair) list.get(i2)).count = i2;
                }
                CloudRepository.forEachItem((CloudRepository) owner, list, 0, (TagCallback) callback);
                return;
            }
            case 16:
                ((Runnable) obj).run();
                return;
            case 17:
                ((Runnable) obj).run();
                return;
            case 18:
                ((Runnable) obj).run();
                return;
            case 20:
                ((Runnable) obj).run();
                return;
            default:
                ((Runnable) obj).run();
                return;
        }
    }

    @Override
    public View getRoot() {
        switch (kind) {
            case 23:
                return getLinearLayout();
            case 24:
                return getLinearLayout();
            case 25:
                return getFrameLayout();
            case 26:
                return getLinearLayout();
            case 27:
                return getFrameLayout();
            case 28:
                return getLinearLayout();
            default:
                return getFrameLayout();
        }
    }

    @Override
    public void onSuccess(Object obj) {
        int i = this.kind;
        Object obj2 = this.payload;
        Object obj3 = this.listener;
        switch (i) {
            case 6: {
                List list = (List) obj;
                List matched = new ArrayList();
                // Keeps a note when its content is not blank and contains "author: " followed by
                // any string in payload. The inner break adds each note once even if several
                // strings match. Matching is by substring, so the string "ab" also matches
                // "author: abc".
                for (NoteBean note : (List<NoteBean>) list) {
                    String content = note.content;
                    if (content != null && !content.trim().isEmpty()) {
                        for (String attr : (List<String>) obj2) {
                            if (content.contains("author: " + attr)) {
                                matched.add(note);
                                break;
                            }
                        }
                    }
                }
                ((CloudSyncRepository) this.owner).postValue((app.cloud2.ResultCallback) obj3, matched);
                return;
            }
            // Each of these kinds receives a String that updateRecord uses as the id filter.
            case 11:
                updateRecord((String) obj);
                return;
            case 13:
                updateRecord((String) obj);
                return;
            case 19:
                updateRecord((String) obj);
                return;
            case 21:
                updateRecord((String) obj);
                return;
            case 0:
                onDone((Void) obj);
                return;
            case 1:
                onDone((Void) obj);
                return;
            case 2:
                onDone((Void) obj);
                return;
            case 3:
                onDone((Void) obj);
                return;
            case 4:
                onDone((Void) obj);
                return;
            case 5:
                onDone((Void) obj);
                return;
            case 7:
                onDone((Void) obj);
                return;
            case 8:
                onDone((Void) obj);
                return;
            case 9:
                onDone((Void) obj);
                return;
            case 10:
                onDone((Void) obj);
                return;
            case 12:
                onDone((Void) obj);
                return;
            case 14:
                onDone((Void) obj);
                return;
            case 15:
                onDone((Void) obj);
                return;
            case 16:
                onDone((Void) obj);
                return;
            case 17:
                onDone((Void) obj);
                return;
            case 18:
                onDone((Void) obj);
                return;
            case 20:
                onDone((Void) obj);
                return;
            // Kinds with no case of their own, including 22 and above, also go to onDone and so
            // run payload as a Runnable.
            default:
                onDone((Void) obj);
                return;
        }
    }
}
