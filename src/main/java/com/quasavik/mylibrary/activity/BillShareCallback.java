/*
 * Handles the clicks and option picks of the bill sharing screen, with one instance per action
 * chosen by the mode given at construction. accept casts each event to kotlin.Unit and branches on
 * mode: 0 closes the screen, 1 opens a count picker, 2 switches between editing and preview, 3
 * starts an image pick, 4 renders the main layout to a PNG and opens a share chooser, and any
 * other mode renders it and saves it to the gallery. onItemSelected stores the chosen title on the
 * activity and loads the chosen image into its image view. All state lives in the activity, which
 * each branch reads and changes directly.
 */
package com.quasavik.mylibrary.activity;

import io.reactivex.rxjava3.functions.Consumer;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.quasavik.mylibrary.pop.GetListPop;
import com.quasavik.mylibrary.utils.OptionItem;
import com.quasavik.mylibrary.utils.OptionSelectListener;

import app.net.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

public final class BillShareCallback implements Consumer, OptionSelectListener {
    /**
     * Selects which branch accept runs. onItemSelected never reads it.
     */
    public final int mode;
    public final BillShareActivity activity;

    public BillShareCallback(BillShareActivity billShareActivity, int mode) {
        this.mode = mode;
        this.activity = billShareActivity;
    }

    @Override
    public final void accept(Object obj) {
        final int mode = this.mode;
        final BillShareActivity billShareActivity = this.activity;
        switch (mode) {
            case 0:
                kotlin.Unit closeEvent = (kotlin.Unit) obj;
                int closeIndex = BillShareActivity.DEFAULT_INDEX;

                billShareActivity.finish();
                return;
            case 1:
                kotlin.Unit countEvent = (kotlin.Unit) obj;
                int countIndex = BillShareActivity.DEFAULT_INDEX;

                billShareActivity.getClass();
                // The options are the strings 1 through 9 plus a custom entry. They are collected
                // in a HashSet, so the popup gets them in the set's iteration order, not in
                // insertion order.
                HashSet<String> set = new HashSet<>();
                for (int count = 1; count < 10; count++) {
                    set.add(count + "");
                }
                set.add("自定义");
                GetListPop getListPop = new GetListPop(billShareActivity.getApplicationContext(), new ArrayList<>(set));
                // Picks made in the popup go to a dispatcher built with mode 21 on the activity.
                getListPop.itemListener = new CallbackDispatcher7(billShareActivity, 21);
                getListPop.showPopupWindow();
                return;
            case 2:
                // Switches between edit mode and preview mode
                kotlin.Unit toggleEvent = (kotlin.Unit) obj;
                // enabled holds the current edit state. Flipping it here and copying it to the
                // adapter keeps the two in step, so the next toggle goes the other way.
                final boolean editing = !billShareActivity.enabled;
                billShareActivity.enabled = editing;
                billShareActivity.billAdapter.editMode = editing;
                // Edit mode shows and enables every field and the editor panel. It
                // hides the share buttons and lists every bill.
                if (editing) {
                    // The button now reads preview, which is the action the next tap takes.
                    billShareActivity.binding.tvEdit.setText("预览");
                    billShareActivity.binding.etTitle.setVisibility(View.VISIBLE);
                    billShareActivity.binding.etRemark.setVisibility(View.VISIBLE);
                    billShareActivity.binding.lineRemark.setVisibility(View.VISIBLE);
                    billShareActivity.binding.lineTitle.setVisibility(View.VISIBLE);
                    billShareActivity.binding.ivImage.setVisibility(View.VISIBLE);

                    billShareActivity.binding.tvCheck.setVisibility(View.VISIBLE);
                    billShareActivity.binding.etTitle.setEnabled(true);
                    billShareActivity.binding.etRemark.setEnabled(true);

                    billShareActivity.binding.llShare.setVisibility(View.GONE);
                    billShareActivity.billAdapter.setList(billShareActivity.billList);
                } else {
                    // Back in preview, the button reads edit again. Each field left empty is
                    // hidden so that the rendered image leaves it out.
                    billShareActivity.binding.tvEdit.setText("编辑");
                    if ((billShareActivity.binding.etTitle).getText().toString().isEmpty()) {
                        billShareActivity.binding.etTitle.setVisibility(View.GONE);
                    }
                    if ((billShareActivity.binding.etRemark).getText().toString().isEmpty()) {
                        billShareActivity.binding.etRemark.setVisibility(View.GONE);
                        billShareActivity.binding.lineRemark.setVisibility(View.GONE);
                    }
                    // With no title picked, the image is hidden. The title divider is hidden too
                    // if the title text is also empty. lineRemark depends on the remark text
                    // alone.
                    if (TextUtils.isEmpty(billShareActivity.shareTitle)) {
                        billShareActivity.binding.ivImage.setVisibility(View.GONE);
                        if ((billShareActivity.binding.etTitle).getText().toString().isEmpty()) {
                            billShareActivity.binding.lineTitle.setVisibility(View.GONE);
                        }
                    }

                    billShareActivity.binding.etTitle.setEnabled(false);
                    billShareActivity.binding.etRemark.setEnabled(false);
                    billShareActivity.binding.tvCheck.setVisibility(View.GONE);
                    billShareActivity.binding.llShare.setVisibility(View.VISIBLE);
                    // Preview lists only the bills that ListFilterPredicate2 in mode 2 keeps,
                    // collected into a new list. billList itself is left whole for the next switch
                    // to edit.
                    billShareActivity.billAdapter.setList((List) billShareActivity.billList.stream().filter(new ListFilterPredicate2(2)).collect(Collectors.toList()));
                }
                return;
            case 3:
                kotlin.Unit pickEvent = (kotlin.Unit) obj;
                int pickIndex = BillShareActivity.DEFAULT_INDEX;

                billShareActivity.getClass();
                // Passes the activity twice plus a fresh instance of this class with mode 6.
                // Because onItemSelected does not read mode, that instance handles any pick the
                // same way.
                com.bumptech.glide.d_2.runWithCallback(billShareActivity, billShareActivity, new BillShareCallback(billShareActivity, 6));
                return;
            case 4:
                kotlin.Unit shareEvent = (kotlin.Unit) obj;
                // The main layout is drawn at its current size, so it must already be laid out.
                // createBitmap throws if the width or height is zero.
                billShareActivity.binding.llMain.setDrawingCacheEnabled(true);
                billShareActivity.binding.llMain.buildDrawingCache();

                Bitmap createBitmap = Bitmap.createBitmap(
                        billShareActivity.binding.llMain.getWidth(),
                        billShareActivity.binding.llMain.getHeight(),
                        Bitmap.Config.ARGB_8888
                );

                Canvas canvas = new Canvas(createBitmap);
                billShareActivity.binding.llMain.draw(canvas);

                File file;
                try {
                    // Each share writes to the same file name in the app's external files
                    // directory, overwriting the previous image.
                    file = new File(billShareActivity.getApplicationContext().getExternalFilesDir(null), "view_image.png");
                    FileOutputStream fos = new FileOutputStream(file);
                    createBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();

                    // The authority is the package name plus .provider and must match the app's
                    // declared FileProvider. The read grant flag below lets the receiving app open
                    // the content URI.
                    Uri uri = FileProvider.getUriForFile(billShareActivity.getApplicationContext(), billShareActivity.getApplicationContext().getPackageName() + ".provider", file);

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setType("image/png");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // A null title gives the chooser its default heading.
                    billShareActivity.startActivity(Intent.createChooser(intent, null));
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(billShareActivity, "分享失败", Toast.LENGTH_SHORT).show();
                }
                return;
            default:
                kotlin.Unit saveEvent = (kotlin.Unit) obj;
                // Unlike the share branch, this one does not turn on the drawing cache. It also
                // keeps the bitmap in shareBitmap before any permission request, so the image
                // outlives this call.
                final Bitmap createBitmap2 = Bitmap.createBitmap(
                        billShareActivity.binding.llMain.getWidth(),
                        billShareActivity.binding.llMain.getHeight(),
                        Bitmap.Config.ARGB_8888
                );

                Canvas canvas2 = new Canvas(createBitmap2);
                billShareActivity.binding.llMain.draw(canvas2);
                billShareActivity.shareBitmap = createBitmap2;

                // Ask for storage permission before saving; 112 is the request code
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU && androidx.core.content.ContextCompat.checkSelfPermission(billShareActivity, "android.permission.WRITE_EXTERNAL_STORAGE") != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    androidx.core.app.ActivityCompat.requestPermissions(billShareActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 112);
                } else {
                    // Reached on Android 13 and later, or when write permission is already
                    // granted. In all other cases this call only requests the permission.
                    billShareActivity.saveImageToGallery(billShareActivity, createBitmap2);
                }
        }
    }

    @Override
    public final void onItemSelected(OptionItem optionItem) {
        final int defaultIndex = BillShareActivity.DEFAULT_INDEX;
        final BillShareActivity billShareActivity = this.activity;
        billShareActivity.getClass();
        // A checked item supplies its text as the title; an unchecked one supplies its subtitle.
        billShareActivity.shareTitle = optionItem.checked ? optionItem.text : optionItem.subtitle;

        // The image is center-cropped and given 5 dp rounded corners, which AppUtils.dpToPx
        // converts to pixels for the current display.
        com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(AppUtils.dpToPx(billShareActivity.getApplicationContext(), 5f)));
        // The item's description is the load source. Glide fills ivImage asynchronously, so the
        // view may update after this method returns.
        com.bumptech.glide.Glide.with(billShareActivity.getApplicationContext()).load(optionItem.description).apply(requestOptions).into(billShareActivity.binding.ivImage);
    }
}
