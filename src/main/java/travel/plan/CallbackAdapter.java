package travel.plan;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.FileProvider;

import app.data2.WeekResultCallback;
import app.reflection.CallbackDispatcher;
import app.travel.async.TravelCallback;
import app.travel.async.TravelRepository;
import app.ui.callbacks.TaskRunner;
import app.work.ResultListener;
import app.work.ui.WorkTaskCenterFragment;

import callback.IntCallback;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.fragment.tododay.TodoDayCallback;
import com.quasavik.mylibrary.pop.CalendarWeekAddHolder;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.CalendarWeekAddRequest;
import com.quasavik.mylibrary.utils.CalendarWeekResults;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.quasavik.mylibrary.utils.ToolErrors;
import com.quasavik.mylibrary.utils.UpdateListener;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.service.ForegroundService;
import com.lxj.xpopup.core.ImageViewerPopupView;

import config.PickerHost;
import content.ContentSource;
import decoder.Decoder;
import decoder.DecoderStep;
import gallery.Dismissible;
import gallery.MediaPicker;
import listener.ActionListener;
import markdown.Wrapper;
import naming.FileNames;
import permission.PermissionResultCallback;
import permission.PermissionTypes;
import picker.PickerFragment;
import preview.Owner;
import ui.ActivityUtils;

import java.io.File;
import java.io.IOException;
import java.util.BitSet;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import zmq.io.coder.IDecoder;

/**
 * One adapter serves many callback interfaces. kind picks the branch, and sink is cast to the type
 * that branch expects. A kind paired with the wrong sink fails with ClassCastException at the
 * cast.
 */
public final class CallbackAdapter implements TravelCallback, ResultListener, com.quasavik.mylibrary.task.ResultListener, WeekResultCallback, Callback, ActivityResultCallback, ActionListener, PermissionResultCallback, DecoderStep {
    public int kind;
    public final Object sink;

    public CallbackAdapter(Object obj, int kind) {
        this.kind = kind;
        this.sink = obj;
    }

    /**
     * Starts a role set from an empty BitSet.
     */
    public static RoleFragment createMap() {
        return new RoleFragment(new BitSet());
    }

    /**
     * The int argument is ignored. This behaves like the single-argument constructor.
     */
    public CallbackAdapter(RoleFragment roleFragment, int i) {
        this(roleFragment);
    }

    public CallbackAdapter(RoleFragment roleFragment) {
        this.kind = 14;
        // Holds the role fragment's own BitSet, not a copy, so bit changes made through either
        // object are shared.
        this.sink = (BitSet) roleFragment.sink;
    }

    public CallbackAdapter(ContentSource source) {
        // Kind 16 marks the ContentSource form. Kind 15 marks the Decoder form.
        this(source, 16);
    }

    public CallbackAdapter(Decoder decoder) {
        this(decoder, 15);
    }

    @Override
    public final void onError3(String s) {
        int i = this.kind;
        Object receiver = this.sink;
        // onSuccess and onError3 share these kind numbers. Kind 0 deletes an event, kind 1 swaps
        // days, kind 2 loads tasks, kind 3 is ignored, and any other kind is a calendar-add
        // request.
        switch (i) {
            case 0:
                AppDataUtils.showLongToast(((TravelTimelineFragment) ((androidx.appcompat.widget.s_2) ((TodoDayCallback) receiver).target).g).requireContext(), "删除失败");
                return;
            case 1:
                AppDataUtils.showLongToast(((TravelTimelineFragment) ((IntCallback) receiver).fragment).requireContext(), "交换失败");
                return;
            case 2: {
                GetStringHolder getStringHolder = (GetStringHolder) receiver;
                // The fragment may have been detached before the async result arrived. In that
                // case the error is dropped rather than shown.
                if (((WorkTaskCenterFragment) getStringHolder.fragment).isAdded()) {
                    com.quasavik.mylibrary.data.AppDataUtils.showLongToast(((WorkTaskCenterFragment) getStringHolder.fragment).getContext(), "读取任务失败: " + s);
                }
                return;
            }
            case 3:
                break;
            default: {
                CalendarWeekAddHolder holder = (CalendarWeekAddHolder) receiver;
                CalendarWeekAddRequest request = (CalendarWeekAddRequest) holder.request;
                // Both this path and onSuccess must fill result[0] and count down the latch. If
                // either skips it, the thread waiting on the latch never wakes.
                request.result[0] = ToolErrors.build("calendar", "calendar_week_add", request.callId, "添加日程失败：" + s);
                ((CalendarWeekAddRequest) holder.request).latch.countDown();
                break;
            }
        }
    }

    @Override
    public final IDecoder.Step.Result step() {
        return ((Decoder) this.sink).step();
    }

    public final CallbackDispatcher toResult() {
        Wrapper wrapper = (Wrapper) this.sink;
        // Only the q_2 form supplies its own dispatcher. Every other wrapper gets a new
        // CallbackDispatcher(27).
        if (wrapper instanceof org.commonmark.internal.q_2) {
            return ((org.commonmark.internal.q_2) wrapper).b.b();
        }
        return new CallbackDispatcher(27);
    }

    public final RoleFragment copy() {
        // Clones the bits so the copy and this adapter can change independently.
        return new RoleFragment((BitSet) ((BitSet) this.sink).clone());
    }

    public final void notifyPreviewFailed() {
        // Checks g and sends the failure message while holding the h lock, so g cannot change
        // between the check and the send.
        synchronized (((com.journeyapps.barcodescanner.o_2) this.sink).h) {
            com.journeyapps.barcodescanner.o_2 camera = (com.journeyapps.barcodescanner.o_2) this.sink;
            if (camera.g) {
                camera.c.obtainMessage(R.id.zxing_preview_failed).sendToTarget();
            }
        }
    }

    @Override
    public final void onActivityResult(Object obj) {
        List list = (List) obj;
        Object receiver = this.sink;
        // A null or empty selection reports empty and returns without dispatching a result.
        if (list == null || list.size() == 0) {
            ((MediaPicker) receiver).onSelectionEmpty();
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            PickerFragment picker = (MediaPicker) receiver;
            String uri = ((Uri) list.get(i)).toString();
            int limit = MediaPicker.mediaLimit;
            LocalMedia media = picker.buildLocalMedia(uri);
            // Keeps media.b when d_2.b0() is true. Otherwise b is replaced by media.c.
            media.b = com.bumptech.glide.d_2.b0() ? media.b : media.c;
            // Every picked URI is appended first. dispatchResult then runs once for the whole
            // batch.
            picker.host.selectedMedia.add(media);
        }
        PickerFragment picker = (MediaPicker) receiver;
        int limit = MediaPicker.mediaLimit;
        picker.dispatchResult();
    }

    @Override
    public final void cloneCode() {
        Dismissible dismissible = ((Owner) this.sink).uploader;
        if (dismissible != null) {
            dismissible.dismiss();
        }
    }

    /**
     * Only kind 10 reacts to a denial, by recording the camera permission state. Other kinds
     * ignore it.
     */
    @Override
    public final void onDenied() {
        switch (this.kind) {
            case 10:
                ((PickerFragment) this.sink).setState(PermissionTypes.CAMERA);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onGranted() {
        switch (this.kind) {
            case 10:
                PickerFragment d = (PickerFragment) this.sink;
                // The activity may have finished while the permission prompt was up. Starting the
                // capture then would fail.
                if (ActivityUtils.isActivityGone(d.getActivity())) {
                    return;
                }
                d.beginCapture();
                d.host.getClass();
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // A null result means no app can take the picture, and nothing is started.
                if (intent.resolveActivity(d.getActivity().getPackageManager()) != null) {
                    d.requireCaptureContext();
                    d.host.getClass();
                    String serviceTag = ForegroundService.a;
                    Context captureContext = d.requireCaptureContext();
                    PickerHost pickerHost = d.host;
                    // An empty fileName gives an empty name. Otherwise the current time is
                    // prefixed, for example "<millis>_photo.jpg".
                    String format = TextUtils.isEmpty(pickerHost.fileName) ? "" : System.currentTimeMillis() + "_" + pickerHost.fileName;
                    Uri insert = null;
                    // With b0() true and no subDir, the photo target is a MediaStore row.
                    // Otherwise it is a file exposed through FileProvider.
                    if (com.bumptech.glide.d_2.b0() && TextUtils.isEmpty(pickerHost.subDir)) {
                        String mimeType = pickerHost.mimeType;
                        Context applicationContext = captureContext.getApplicationContext();
                        Uri[] uriArr = new Uri[1];
                        String externalStorageState = Environment.getExternalStorageState();
                        String dateTaken = com.bumptech.glide.c_2.o0(System.currentTimeMillis());
                        ContentValues contentValues = new ContentValues(3);
                        // With no name, or a name with no extension, a generated "IMG_" name is
                        // used. Otherwise the extension is cut, so "<millis>_photo.jpg" becomes
                        // "<millis>_photo".
                        if (TextUtils.isEmpty(format)) {
                            contentValues.put("_display_name", FileNames.create("IMG_"));
                        } else if (format.lastIndexOf(".") == -1) {
                            contentValues.put("_display_name", FileNames.create("IMG_"));
                        } else {
                            contentValues.put("_display_name", format.replaceAll(format.substring(format.lastIndexOf(".")), ""));
                        }
                        // Video or missing MIME types fall back to image/jpeg, because this is a
                        // still capture.
                        contentValues.put("mime_type", (TextUtils.isEmpty(mimeType) || mimeType.startsWith("video")) ? "image/jpeg" : mimeType);
                        if (com.bumptech.glide.d_2.b0()) {
                            contentValues.put("datetaken", dateTaken);
                            contentValues.put("relative_path", "DCIM/Camera");
                        }
                        if (externalStorageState.equals("mounted")) {
                            uriArr[0] = applicationContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        } else {
                            uriArr[0] = applicationContext.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, contentValues);
                        }
                        insert = uriArr[0];
                        // A failed insert leaves outputPath empty, and the camera is not launched.
                        pickerHost.outputPath = insert != null ? insert.toString() : "";
                    } else {
                        File createMediaFile = AppDataUtils.createMediaFile(captureContext, format, pickerHost.folder, 1, pickerHost.subDir);
                        pickerHost.outputPath = createMediaFile.getAbsolutePath();
                        // The authority must match the provider declared for the app, which is the
                        // package name plus ".luckProvider". Otherwise getUriForFile throws.
                        insert = FileProvider.getUriForFile(captureContext, captureContext.getPackageName() + ".luckProvider", createMediaFile);
                    }
                    if (insert != null) {
                        d.host.getClass();
                        // "output" is the MediaStore EXTRA_OUTPUT key. The camera app writes the
                        // full image to this URI, and 909 tags the result.
                        intent.putExtra("output", insert);
                        d.startActivityForResult(intent, 909);
                        return;
                    }
                    return;
                }
                return;
            default:
                ImageViewerPopupView imageViewerPopupView = (ImageViewerPopupView) this.sink;
                imageViewerPopupView.getContext();
                imageViewerPopupView.getRealPosition();
                throw null;
        }
    }

    /**
     * Kind 0 reloads the timeline. Any other kind deletes all events of the current plan and then
     * passes this adapter on as the next callback.
     */
    public final void refresh(Void result) {
        int i = this.kind;
        Object receiver = this.sink;
        switch (i) {
            case 0:
                Pattern pattern = TravelTimelineFragment.TIME_PATTERN;
                ((TravelTimelineFragment) ((androidx.appcompat.widget.s_2) ((TodoDayCallback) receiver).target).g).reloadEvents(false);
                return;
            default:
                TravelTimelineFragment fragment = (TravelTimelineFragment) ((IntCallback) receiver).fragment;
                TravelRepository travelRepository = fragment.repository;
                String id = fragment.plan.getId();
                travelRepository.deleteEvents(new RoleFragment(this, 0), id);
                return;
        }
    }

    @Override
    public final void onFailure(Call call, IOException iOException) {
        // A network failure is only logged. Nothing is shown to the user and updateTime is not
        // written.
        Log.e("UpdateManager", "Error checking for updates: " + iOException.getMessage());
    }

    @Override
    public final void onResponse(Call call, Response response) {
        String string;
        Object receiver = this.sink;
        if (response.isSuccessful()) {
            try {
                string = response.body().string();
            } catch (IOException unused) {
                // If the body cannot be read, the user sees a toast and nothing is parsed.
                AppDataUtils.showLongToast((Context) ((androidx.media3.exoplayer.b_2) receiver).c, "获取更新信息失败");
                return;
            }
            try {
                JSONObject jSONObject = new JSONObject(string);
                // A missing key in the JSON throws JSONException before updateTime is stored.
                int latestVersionCode = jSONObject.getInt("versionCode");
                String versionName = jSONObject.getString("versionName");
                String updateMessage = jSONObject.getString("updateMessage");
                String downloadUrl = jSONObject.getString("downloadUrl");
                androidx.media3.exoplayer.b_2 checker = (androidx.media3.exoplayer.b_2) receiver;
                Context context = (Context) checker.c;
                checker.getClass();
                PackageManager packageManager = context.getPackageManager();
                String packageName = context.getPackageName();
                // -1 is used when the package lookup fails, so any remote versionCode of 0 or more
                // counts as newer.
                int currentVersionCode = -1;
                try {
                    currentVersionCode = packageManager.getPackageInfo(packageName, 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if (latestVersionCode > currentVersionCode) {
                    androidx.media3.exoplayer.b_2 updateChecker = (androidx.media3.exoplayer.b_2) receiver;
                    updateChecker.getClass();
                    // OkHttp delivers this callback off the main thread, so the update prompt is
                    // posted to the main looper.
                    new Handler(Looper.getMainLooper()).post(new TaskRunner(updateChecker, versionName, updateMessage, downloadUrl, 2));
                } else if (!((androidx.media3.exoplayer.b_2) receiver).b && ((UpdateListener) ((androidx.media3.exoplayer.b_2) receiver).d) != null) {
                    ((UpdateListener) ((androidx.media3.exoplayer.b_2) receiver).d).onComplete();
                }
                // The check time is recorded for every parsed response, whether or not an update
                // exists.
                Context prefsContext = (Context) ((androidx.media3.exoplayer.b_2) receiver).c;
                long currentTimeMillis = System.currentTimeMillis();
                int[] presetValues = AppPreferences.PRESET_VALUES;
                SharedPreferences.Editor editor = PrefsStore.get(prefsContext).prefs.edit();
                editor.putLong("updateTime", currentTimeMillis);
                editor.apply();
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        } else {
            // A non-2xx status is only logged by its code, and updateTime is left unchanged.
            Log.e("UpdateManager", "Error checking for updates: " + response.code());
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        int i = this.kind;
        Object receiver = this.sink;
        switch (i) {
            case 0:
                // Kinds 0 and 1 both go through refresh, which branches on kind again.
                refresh((Void) obj);
                return;
            case 1:
                refresh((Void) obj);
                return;
            case 2: {
                List list = (List) obj;
                GetStringHolder getStringHolder = (GetStringHolder) receiver;
                if (((WorkTaskCenterFragment) getStringHolder.fragment).isAdded()) {
                    WorkTaskCenterFragment d = (WorkTaskCenterFragment) getStringHolder.fragment;
                    d.tasks.clear();
                    // A null list leaves the tasks empty rather than keeping the old ones.
                    if (list != null) {
                        d.tasks.addAll(list);
                    }
                    // A project filter whose group no longer exists is reset to "". For example, a
                    // filter on a deleted project falls back to showing all tasks.
                    if (!d.projectFilterValue.isEmpty() && !d.groupNames.containsKey(d.projectFilterValue)) {
                        d.projectFilterValue = "";
                    }
                    d.updateFilterLabels();
                    d.applyFilters();
                    return;
                }
                return;
            }
            case 3: {
                HabitMonthBean habitMonthBean = (HabitMonthBean) obj;
                return;
            }
            default: {
                CalendarWeekBean calendarWeekBean = (CalendarWeekBean) obj;
                CalendarWeekAddHolder holder = (CalendarWeekAddHolder) receiver;
                CalendarWeekAddRequest request = (CalendarWeekAddRequest) holder.request;
                // Builds the success result for the thread waiting on the latch, using the fields
                // of the original request.
                request.result[0] = CalendarWeekResults.build(request.title, request.date, request.startTime, request.endTime, request.location, request.remark, request.callId);
                ((CalendarWeekAddRequest) holder.request).latch.countDown();
                return;
            }
        }
    }
}
