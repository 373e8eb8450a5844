/*
 * Shows a list of bills passed in through the intent and computes the signed total of the visible
 * bills, divided among a number of people. onCreate resolves every required view, builds the
 * binding, fills the adapter from the "bean_list" extra, calls updateAverage and then subscribes
 * throttled click handlers. billList must be set before updateAverage runs, which is why the
 * activity finishes first when that extra is missing. saveImageToGallery writes a bitmap as a PNG
 * into the shared Pictures collection, and onRequestPermissionsResult repeats that save with
 * shareBitmap once request 112 is granted.
 */
package com.quasavik.mylibrary.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.widget.WaveBorderLinearLayout;
import com.quasavik.mylibrary.data.AppDataUtils;
import app.disposal.HabitUtils;
import app.holder.BillShareBinding;
import app.adapter.MultiItemAdapter2;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class BillShareActivity extends AppCompatActivity {

    public static final int DEFAULT_INDEX = 0;

    public BillShareBinding binding;

    /**
     * Raw list taken from the "bean_list" extra; updateAverage casts each element to BillPayBean,
     * so any other element type fails there with ClassCastException. It stays null until onCreate
     * reads the extra.
     */
    public ArrayList billList;
    public MultiItemAdapter2 billAdapter;
    public String shareTitle;
    public boolean enabled = true;
    /**
     * onRequestPermissionsResult saves only when this is non-null, so it has to hold the bitmap
     * before permission request 112 completes.
     */
    public Bitmap shareBitmap;

    /**
     * Signed sum of the non-hidden bills, rebuilt from zero on every updateAverage call, so
     * nothing carries over from an earlier count.
     */
    public BigDecimal totalAmount = BigDecimal.ZERO;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Status-bar text is dark when night mode is off and light when it is on.
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        // Inflated without a parent and not attached; the view enters the window only through
        // setContentView, after every lookup below has succeeded.
        View root = getLayoutInflater().inflate(R.layout.activity_bill_share, null, false);
        int id;
        // Each step stores the ID in id before searching, so a break leaves id naming the first
        // missing view and the throw after the block reports it. Views are checked in the order
        // listed, and only the first failure is reported.
        missingId:
        {
            id = R.id.et_remark;
            EditText etRemark = (EditText) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (etRemark == null) {
                break missingId;
            }
            id = R.id.et_title;
            EditText etTitle = (EditText) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (etTitle == null) {
                break missingId;
            }
            id = R.id.fl_people_count;
            FrameLayout flPeopleCount = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (flPeopleCount == null) {
                break missingId;
            }
            id = R.id.fl_people_price;
            FrameLayout flPeoplePrice = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (flPeoplePrice == null) {
                break missingId;
            }
            id = R.id.iv_close;
            ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (ivClose == null) {
                break missingId;
            }
            id = R.id.iv_cover;
            ImageView ivCover = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (ivCover == null) {
                break missingId;
            }
            id = R.id.iv_image;
            ImageView ivImage = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (ivImage == null) {
                break missingId;
            }
            id = R.id.iv_share;
            ImageView ivShare = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (ivShare == null) {
                break missingId;
            }
            id = R.id.line_remark;
            View lineRemark = org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (lineRemark == null) {
                break missingId;
            }
            id = R.id.line_title;
            View lineTitle = org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (lineTitle == null) {
                break missingId;
            }
            id = R.id.ll_main;
            WaveBorderLinearLayout llMain = (WaveBorderLinearLayout) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (llMain == null) {
                break missingId;
            }
            id = R.id.ll_share;
            LinearLayout llShare = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (llShare == null) {
                break missingId;
            }
            id = R.id.recycler_view;
            RecyclerView rvBills = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (rvBills == null) {
                break missingId;
            }
            id = R.id.tv_check;
            TextView tvCheck = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (tvCheck == null) {
                break missingId;
            }
            id = R.id.tv_edit;
            TextView tvEdit = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (tvEdit == null) {
                break missingId;
            }
            id = R.id.tv_more;
            TextView tvMore = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (tvMore == null) {
                break missingId;
            }
            id = R.id.tv_people_count;
            TextView tvPeopleCount = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (tvPeopleCount == null) {
                break missingId;
            }
            id = R.id.tv_people_price;
            TextView tvPeoplePrice = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (tvPeoplePrice == null) {
                break missingId;
            }
            id = R.id.tv_total_price;
            TextView tvTotalPrice = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (tvTotalPrice == null) {
                break missingId;
            }
            // The layout root is cast to LinearLayout, so changing the root element of
            // activity_bill_share to another type throws ClassCastException here.
            LinearLayout rootLayout = (LinearLayout) root;
            binding = new BillShareBinding(rootLayout, etRemark, etTitle, flPeopleCount, flPeoplePrice, ivClose,
                ivCover, ivImage, ivShare, lineRemark, lineTitle, llMain, llShare, rvBills, tvCheck, tvEdit,
                tvMore, tvPeopleCount, tvPeoplePrice, tvTotalPrice);
            setContentView(rootLayout);

            // 数据列表
            RecyclerView recyclerView = binding.recyclerView;
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            // Child clicks on the R.id.iv_hide view inside a row go to a DispatchListener created
            // with this activity and code 15.
            billAdapter = new MultiItemAdapter2(1);
            billAdapter.addChildClickViewIds(R.id.iv_hide);
            billAdapter.setOnItemChildClickListener(new DispatchListener(this, 15));
            recyclerView.setAdapter(billAdapter);

            // Without the extra, the activity finishes and returns before updateAverage, which
            // would otherwise iterate a null billList.
            if (getIntent().hasExtra("bean_list")) {
                billList = (ArrayList) getIntent().getSerializableExtra("bean_list");
                billAdapter.setList(billList);
            } else {
                finish();
                return;
            }

            // tvMore keeps its layout visibility unless the extra is present and true; nothing
            // here hides it.
            if (getIntent().hasExtra("has_more")) {
                boolean hasMore = (Boolean) getIntent().getSerializableExtra("has_more");
                if (hasMore) {
                    binding.tvMore.setVisibility(View.VISIBLE);
                }
            }

            // 计算平均数
            updateAverage(1);

            // 点击事件
            HabitUtils.clicks(binding.ivClose)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new BillShareCallback(this, 0));
            // As with the close button, each view's clicks pass through throttleFirst, so only the
            // first click in any 300 ms window reaches its handler. All six handlers receive this
            // activity and differ only by the codes 0 to 5.
            HabitUtils.clicks(binding.flPeopleCount)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new BillShareCallback(this, 1));
            HabitUtils.clicks(binding.tvEdit)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new BillShareCallback(this, 2));
            HabitUtils.clicks(binding.ivCover)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new BillShareCallback(this, 3));
            HabitUtils.clicks(binding.ivShare)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new BillShareCallback(this, 4));
            HabitUtils.clicks(binding.ivImage)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new BillShareCallback(this, 5));
            // Reached only when every lookup succeeded, so the throw below runs only after a
            // break.
            return;
        }
        // getResourceName gives the full resource name, for example one ending in id/tv_edit when
        // tv_edit is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    /**
     * Hidden bills are skipped. A bill whose type is "0" adds its price, and every other type
     * subtracts it. Example: prices 30 (type "0") and 10 (type "1") with currentUserCount 3 give a
     * total of 20, and 20 / 3 = 6.666… is shown as 6.67. onCreate calls this with 1, so the first
     * average equals the total.
     */
    public final void updateAverage(int currentUserCount) {
        totalAmount = BigDecimal.ZERO;
        for (BillPayBean billPay : (ArrayList<BillPayBean>) billList) {
            if (!billPay.isHide()) { // 已被隐藏的账单不参与计算
                BigDecimal payMoney = BigDecimal.valueOf(billPay.getPrice());
                if (billPay.getType().equals("0")) {
                    totalAmount = totalAmount.add(payMoney);
                } else {
                    totalAmount = totalAmount.subtract(payMoney);
                }
            }
        }
        // A count of zero or less leaves tvPeoplePrice unchanged, while totalAmount is still
        // updated. The guard also keeps divide from throwing ArithmeticException on zero.
        if (currentUserCount > 0) {
            try {
                // Scale 2 with HALF_UP rounds to cents, and ties round away from zero: 5.005
                // becomes 5.01 and -5.005 becomes -5.01.
                BigDecimal average = totalAmount.divide(new BigDecimal(currentUserCount), 2, RoundingMode.HALF_UP);
                binding.tvPeoplePrice.setText(average.toString());
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * 保存图片到系统相册
     *
     * @param context 上下文
     * @param bitmap  位图
     */
    public final void saveImageToGallery(Context context, Bitmap bitmap) {
        // Every save uses this same display name and the PNG type set just below.
        String filename = "view_image.png";
        ContentResolver resolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues(); contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);

        // insert creates the MediaStore row first and returns its Uri, or null when the row could
        // not be created. The bytes are written afterwards through that Uri.
        Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

        try {
            if (imageUri != null) {
                OutputStream outputStream = resolver.openOutputStream(imageUri);
                if (outputStream != null) {
                    // PNG is lossless, so Bitmap.compress ignores the quality value 100.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.close();
                    // The toast is reached only after the image was written and the stream closed.
                    AppDataUtils.showLongToast(getApplicationContext(), "保存成功");
                    return;
                }
            }
            // insert or openOutputStream returned null, so nothing was written.
            AppDataUtils.showLongToast(getApplicationContext(), "保存失败");
        } catch (IOException e) {
            // The IOException can come from opening or closing the stream. The row inserted above
            // is deleted so that no empty image entry is left behind.
            e.printStackTrace();
            if (imageUri != null) {
                resolver.delete(imageUri, null, null);
            }
            AppDataUtils.showLongToast(getApplicationContext(), "保存失败");
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. Nothing is saved when the permission is denied,
        // the result array is empty or shareBitmap is null.
        if (requestCode == 112 && grantResults.length > 0
                && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED && shareBitmap != null) {
            // The application context only supplies the ContentResolver here; the toasts inside
            // the save call getApplicationContext themselves.
            saveImageToGallery(getApplicationContext(), shareBitmap);
        }
    }
}
