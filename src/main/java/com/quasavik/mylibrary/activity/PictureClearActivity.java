/*
 * Loads every gallery picture into images on a worker thread, then shows the undecided ones as
 * cards through pictureAdapter. Deciding a card sets checked, and a picture marked for deletion
 * also gets selected. collectPictures drops checked pictures, narrows to selectedPath and orders
 * by mode, so the deck shrinks as the user decides. updateImages deletes the selected pictures
 * through MediaStore, either at once or after a system dialog that returns to onActivityResult
 * under REQUEST_DELETE. removeDeleted then drops them from images and refreshes. Taps reach
 * numbered callback objects, such as CalendarSelectionCallback kinds 0 to 9 and ActionDispatcher3
 * kind 18.
 */
package com.quasavik.mylibrary.activity;

import android.Manifest;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.PictureClearSelectedPop;

import app.disposal.HabitUtils;
import app.listeners.LongClickHandler;
import app.permission.PermissionBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Picture cleanup: the gallery's pictures one card at a time, each marked to delete (left) or
 * kept (right). Modes 1-3 order the cards newest first, oldest first or at random; the calendar
 * narrows them to one day. The marked pictures are deleted together (optionally kept in the
 * recently-deleted folder first), and a card can be cropped or turned into a note.
 */
public class PictureClearActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Used both for the Android 11+ delete request and for the recoverable-permission prompt on
     * older systems. onActivityResult tells the two apart by SDK level.
     */
    private static final int REQUEST_DELETE = 3001;

    public Binding binding;
    /** Every picture of the gallery; path is its day (yyyyMMdd), mimeType that day as yyyy-MM-dd. */
    public final ArrayList<ImagePickResult> images = new ArrayList<>();
    /** The cards still to decide. */
    public MultiTypeItemAdapter pictureAdapter;
    /** Recently-deleted ids of the pictures being deleted, by uri. */
    public final LinkedHashMap imageMap = new LinkedHashMap();
    /** 0 gallery order, 1 newest first, 2 oldest first, 3 random. */
    public int mode;
    /** The day the cards are narrowed to (yyyyMMdd), or "" for all days. */
    public String selectedPath = "";
    /**
     * Cached size of getSelectedPictures. It is recomputed by setPictureSelected and removeDeleted
     * and shown on tvShowSelected.
     */
    public int selectedCount;
    /**
     * When true, the delete button reads as a confirmation with the count. removeDeleted clears
     * it.
     */
    public boolean multiSelect;
    public boolean showSelected;
    /**
     * Set by removeItem once the last card is gone, and cleared whenever showPictures loads a new
     * deck.
     */
    public boolean needsRefresh;
    public PictureClearSelectedPop selectedPop;
    public ImagePickResult pendingImage;
    /**
     * The pictures still awaiting deletion while a system dialog is open. onActivityResult reads
     * it when the dialog returns.
     */
    private List<ImagePickResult> pendingDelete = new ArrayList<>();

    /** The views this screen and its handlers read. */
    public static final class Binding {
        public ImageView ivBack;
        public ImageView ivHelp;
        public TextView[] modeViews;
        public TextView tvReset;
        public TextView tvToNote;
        public TextView tvCrop;
        public TextView tvShowSelected;
        public TextView tvCalendar;
        public TextView tvDelete;
        public TextView tvEmpty;
        public RecyclerView recyclerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        setContentView(R.layout.activity_picture_clear);
        binding = new Binding();
        binding.ivBack = findViewById(R.id.iv_back);
        binding.ivHelp = findViewById(R.id.iv_help);
        binding.modeViews = new TextView[]{findViewById(R.id.tv_mode_1), findViewById(R.id.tv_mode_2), findViewById(R.id.tv_mode_3)};
        binding.tvReset = findViewById(R.id.tv_reset);
        binding.tvToNote = findViewById(R.id.tv_to_note);
        binding.tvCrop = findViewById(R.id.tv_crop);
        binding.tvShowSelected = findViewById(R.id.tv_show_selected);
        binding.tvCalendar = findViewById(R.id.tv_calendar);
        binding.tvDelete = findViewById(R.id.tv_delete);
        binding.tvEmpty = findViewById(R.id.tv_empty);
        binding.recyclerView = findViewById(R.id.recycler_view);

        pictureAdapter = new MultiTypeItemAdapter(this);
        // Taps on a card's left and right areas reach ActionDispatcher3 kind 18 as child clicks.
        pictureAdapter.addChildClickViewIds(R.id.view_left, R.id.view_right);
        pictureAdapter.setOnItemChildClickListener(new ActionDispatcher3(this, 18));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(pictureAdapter);

        HabitUtils.clicks(binding.ivBack).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(o -> finish());
        for (int i = 0; i < binding.modeViews.length; i++) {
            // The kind is the mode view's index, 0 to 2. updateUi highlights view i when mode
            // equals i + 1.
            HabitUtils.clicks(binding.modeViews[i]).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CalendarSelectionCallback(this, i));
        }
        HabitUtils.clicks(binding.tvReset).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CalendarSelectionCallback(this, 3));
        HabitUtils.clicks(binding.ivHelp).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CalendarSelectionCallback(this, 4));
        HabitUtils.clicks(binding.tvToNote).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CalendarSelectionCallback(this, 5));
        HabitUtils.clicks(binding.tvCrop).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CalendarSelectionCallback(this, 6));
        HabitUtils.clicks(binding.tvShowSelected).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CalendarSelectionCallback(this, 7));
        HabitUtils.clicks(binding.tvCalendar).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CalendarSelectionCallback(this, 8));
        HabitUtils.clicks(binding.tvDelete).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CalendarSelectionCallback(this, 9));
        // A long press on the selected count goes to LongClickHandler kind 2.
        binding.tvShowSelected.setOnLongClickListener(new LongClickHandler(this, 2));

        PermissionBuilder builder = new PermissionBuilder();
        builder.listener = new PictureClearPermissionCallback(this, 0);
        builder.denyMessage = "请允许读取相册以整理图片";
        builder.denyCloseText = "关闭";
        builder.settingButtonText = "去设置";
        // Android 13 and later read pictures with READ_MEDIA_IMAGES, and earlier versions need
        // READ_EXTERNAL_STORAGE.
        builder.permissions = new String[]{Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE};
        builder.request();
        // Runs before any picture is loaded, so the empty view shows until loadImages delivers.
        updateUi();
    }

    /** Reads the gallery's pictures off the main thread, then shows the cards. */
    public final void loadImages() {
        // The MediaStore query runs on a plain thread so it does not block the UI thread.
        new Thread(() -> {
            ArrayList<ImagePickResult> loaded = new ArrayList<>();
            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED};
            // try-with-resources closes the cursor. The query may return null, which the loop
            // condition below guards.
            try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC")) {
                while (cursor != null && cursor.moveToNext()) {
                    ImagePickResult result = new ImagePickResult();
                    // Column 0 is _ID by the projection order, and appending it to the images
                    // collection uri addresses that single picture.
                    result.uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                    result.title = cursor.getString(1);
                    // DATE_ADDED is in seconds, so it is scaled to milliseconds. For example,
                    // 86400 seconds becomes 86,400,000 ms, one day after the epoch.
                    Date added = new Date(cursor.getLong(2) * 1000L);
                    result.path = dayFormat.format(added);
                    result.mimeType = dateFormat.format(added);
                    loaded.add(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // images is only replaced on the UI thread, where every reader of it runs.
            runOnUiThread(() -> {
                images.clear();
                images.addAll(loaded);
                // DelayedRunnable kind 12 is run directly on the UI thread, not posted.
                new DelayedRunnable(this, 12).run();
            });
        }).start();
    }

    /** The undecided pictures of the chosen day, in the chosen mode's order. */
    public final ArrayList<ImagePickResult> collectPictures() {
        ArrayList<ImagePickResult> list = new ArrayList<>();
        for (ImagePickResult image : images) {
            // Pictures that are already decided are left out. An empty selectedPath lets every day
            // through.
            if (!image.checked && (selectedPath.isEmpty() || selectedPath.equals(image.path))) {
                list.add(image);
            }
        }
        // Modes 0 and 1 both keep the query's newest-first order. Mode 3 shuffles anew on each
        // call, so every refresh deals a new random order.
        if (mode == 2) {
            Collections.reverse(list);
        } else if (mode == 3) {
            Collections.shuffle(list);
        }
        return list;
    }

    public final void showPictures(List<ImagePickResult> pictures) {
        pictureAdapter.setList(new ArrayList<>(pictures));
        needsRefresh = false;
        updateUi();
    }

    /** Reloads the cards; scrollToTop also brings the list back to its first card. */
    public final void refresh(boolean scrollToTop) {
        showPictures(collectPictures());
        if (scrollToTop) {
            binding.recyclerView.scrollToPosition(0);
        }
    }

    public final void refreshList() {
        refresh(false);
    }

    public final void setMode(int mode) {
        this.mode = mode;
        refresh(true);
    }

    /**
     * Clears both the order and the day filter. Decided pictures stay hidden, because checked is
     * not reset.
     */
    public final void resetMode() {
        mode = 0;
        selectedPath = "";
        refresh(true);
    }

    /** Decides a card: delete marks the picture for the next deletion, otherwise it is kept. */
    public final void markPicture(ImagePickResult item, boolean delete) {
        // checked keeps the picture out of every later collectPictures, whichever way it was
        // decided.
        item.checked = true;
        setPictureSelected(item, delete);
        // Only a delete makes the count blink.
        updateSelectedView(delete);
    }

    public final void setPictureSelected(ImagePickResult item, boolean selected) {
        item.selected = selected;
        // Recounts over all of images on every decision, not by adding one.
        selectedCount = getSelectedPictures().size();
    }

    /** Removes the decided card; once none is left the cards are refreshed. */
    public static void removeItem(PictureClearActivity activity, int position) {
        // position must be a valid index into the adapter's current data.
        activity.pictureAdapter.removeAt(position);
        // needsRefresh turns true only when this removal empties the deck.
        activity.needsRefresh = activity.pictureAdapter.getData().isEmpty();
        activity.updateUi();
    }

    public final ArrayList<ImagePickResult> getSelectedPictures() {
        ArrayList<ImagePickResult> list = new ArrayList<>();
        for (ImagePickResult image : images) {
            if (image.selected) {
                list.add(image);
            }
        }
        return list;
    }

    /** The card on top, or -1 when no card is left. */
    public final int getSelectedIndex() {
        // The top card is always at index 0 when any card exists.
        return pictureAdapter.getData().isEmpty() ? -1 : 0;
    }

    /** Leaves the review of the marked pictures. */
    public final void clearSelected() {
        multiSelect = false;
        showSelected = false;
    }

    /** Shows the marked pictures as the cards, for a last look before they are deleted. */
    public final void enterMultiSelect() {
        // Replaces the deck with every selected picture, ignoring selectedPath and mode.
        pictureAdapter.setList(getSelectedPictures());
        updateUi();
    }

    /** Deletes the pictures straight away. */
    public final void deleteItems(ArrayList<ImagePickResult> items) {
        updateImages(items);
    }

    /** Deletes the pictures from the gallery; from Android 11 the system asks the user first. */
    public final void updateImages(List<ImagePickResult> items) {
        // An empty list returns before pendingDelete changes, so no dialog is started.
        if (items.isEmpty()) {
            return;
        }
        // A copy, so later changes to the caller's list do not alter what is deleted.
        pendingDelete = new ArrayList<>(items);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ArrayList<Uri> uris = new ArrayList<>();
            for (ImagePickResult item : items) {
                uris.add(item.uri);
            }
            // On Android 11 and later, one request covers all the uris. The system asks the user,
            // deletes them itself and reports back to onActivityResult.
            PendingIntent request = MediaStore.createDeleteRequest(getContentResolver(), uris);
            try {
                startIntentSenderForResult(request.getIntentSender(), REQUEST_DELETE, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                AppDataUtils.showLongToast(getApplicationContext(), "删除失败");
            }
        } else {
            // Before Android 11, pictures are deleted one by one through the ContentResolver.
            for (ImagePickResult item : items) {
                try {
                    getContentResolver().delete(item.uri, null, null);
                } catch (SecurityException e) {
                    // A SecurityException is rethrown if it is not recoverable or the system is
                    // older than Android 10.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || !(e instanceof RecoverableSecurityException)) {
                        throw e;
                    }
                    // Pictures before the failing one were already deleted, so they leave images
                    // now. pendingDelete keeps the failing one and everything after it. For
                    // example, with A, B, C failing at B, A is removed and pendingDelete becomes
                    // [B, C].
                    images.removeAll(items.subList(0, items.indexOf(item)));
                    pendingDelete = new ArrayList<>(items.subList(items.indexOf(item), items.size()));
                    try {
                        // The user is asked to grant access. On RESULT_OK, onActivityResult calls
                        // updateImages again with pendingDelete.
                        startIntentSenderForResult(((RecoverableSecurityException) e).getUserAction().getActionIntent().getIntentSender(), REQUEST_DELETE, null, 0, 0, 0);
                    } catch (IntentSender.SendIntentException ex) {
                        AppDataUtils.showLongToast(getApplicationContext(), "删除失败");
                    }
                    // Stops the loop here, so removeDeleted waits until the retry finishes.
                    return;
                }
            }
            // Reached only when every delete succeeded without an exception.
            removeDeleted();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled dialog does nothing, and pendingDelete keeps the pictures not yet deleted.
        if (requestCode == REQUEST_DELETE && resultCode == RESULT_OK) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                removeDeleted();
            } else {
                // Before Android 11, the user has granted access to the picture that failed, so
                // the remaining ones are tried again.
                updateImages(pendingDelete);
            }
        }
    }

    /**
     * Finishes a deletion: drops the deleted pictures, toasts their count, resets the pending
     * state and reloads the deck from the top.
     */
    private void removeDeleted() {
        images.removeAll(pendingDelete);
        // The count is taken before pendingDelete is reset on the next line.
        AppDataUtils.showLongToast(getApplicationContext(), "已删除 " + pendingDelete.size() + " 张图片");
        pendingDelete = new ArrayList<>();
        imageMap.clear();
        // Recounted because the deleted pictures, which were the selected ones, are gone from
        // images.
        selectedCount = getSelectedPictures().size();
        multiSelect = false;
        refresh(true);
    }

    /** Shows the marked count; a picture just marked makes the count blink. */
    public final void updateSelectedView(boolean added) {
        binding.tvShowSelected.setText("已选 " + selectedCount);
        if (added) {
            // The count fades from 30% opacity back to full over 300 ms.
            binding.tvShowSelected.setAlpha(0.3f);
            binding.tvShowSelected.animate().alpha(1f).setDuration(300L).start();
        }
    }

    public final void updateUi() {
        for (int i = 0; i < binding.modeViews.length; i++) {
            // Mode 0 has no view, so it highlights none of them.
            binding.modeViews[i].setTextColor(getColor(mode == i + 1 ? R.color.color_blue : R.color.color_title_3));
        }
        // The calendar button shows the chosen day, or its plain label when all days are shown.
        binding.tvCalendar.setText(selectedPath.isEmpty() ? "日历" : selectedPath);
        binding.tvDelete.setText(multiSelect ? "确认删除 " + selectedCount : "删除");
        binding.tvShowSelected.setTextColor(getColor(showSelected ? R.color.color_blue : R.color.color_title_3));
        updateSelectedView(false);
        // The empty view follows the adapter's data, so it also shows once the last card is
        // decided.
        binding.tvEmpty.setVisibility(pictureAdapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }
}
