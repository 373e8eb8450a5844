/*
 * Binds RecyclerView rows for one of three item kinds fixed by viewType: 0 binds data-usage
 * entries with name and formatted size, 1 binds folders and files that may be local or cloud, and
 * any other value binds plain file items. The constructor picks the row layout from the same
 * viewType, and convert branches on it to cast each item to the matching bean. Selection lives in
 * selectionMode and selectedKeys, which setSelection replaces together before redrawing every row.
 * Convert only reads them to draw a selected or unselected mark. Thumbnails load through Glide
 * with a centre crop and 5 dp rounded corners.
 */
package app.adapter;

import static com.quasavik.mylibrary.data.AppDataUtils.getFileInFilesDir;
import static com.quasavik.mylibrary.data.AppDataUtils.isAudioFileName;
import static com.quasavik.mylibrary.data.AppDataUtils.isFileExists;
import static com.quasavik.mylibrary.data.AppDataUtils.isImageFileName;
import static com.quasavik.mylibrary.data.AppDataUtils.isVideo;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import app.sync.CloudRepository;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AndroidFileCommonBean;
import com.quasavik.mylibrary.bean.DataUsageBean;
import com.quasavik.mylibrary.bean.FileItemBean;
import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class FileListAdapter extends BaseQuickAdapter {
	/**
	 * Fixed at construction; it chooses both the row layout and the branch in convert, so every
	 * item passed in must be the bean type that branch casts to.
	 */
	public final int viewType;
	/**
	 * Keys matched against rows: the entry path for viewType 0, and a "folder:" or "file:" prefix
	 * plus the id for the others. For viewType 1 and 2 it stays this empty set until setSelection
	 * supplies one.
	 */
	public Set selectedKeys = Collections.emptySet();
	public boolean selectionMode;

	public FileListAdapter(int viewType) {
		// viewType 1 gives the folder row, 2 the square image row, and any other value the
		// data-usage detail row; the null list starts the adapter with no items.
		super(viewType == 1 ? R.layout.item_folder : viewType == 2 ? R.layout.item_image_square : R.layout.item_data_usage_detail, null);
		this.viewType = viewType;
		// Only the other view types start with their own insertion-ordered set.
		if (viewType != 1 && viewType != 2) {
			this.selectedKeys = new LinkedHashSet();
		}
	}

	@Override
	public final void convert(BaseViewHolder helper, Object item) {
		switch(this.viewType) {
		case 0:
			DataUsageBean dataUsageBean = (DataUsageBean)item;
			helper.setText(R.id.tv_name, dataUsageBean.name);
			helper.setText(R.id.tv_size, AppUtils.formatFileSize(dataUsageBean.size));
			ImageView ivSelect = (ImageView) helper.getView(R.id.iv_select);
			if (this.selectionMode) {
				ivSelect.setVisibility(View.VISIBLE);
				ivSelect.setImageResource(this.selectedKeys.contains(dataUsageBean.path) ? R.drawable.icon_select_yes_3 : R.drawable.icon_select_no_3);
			} else {
				ivSelect.setVisibility(View.GONE);
			}
			break;
		case 1:
			AndroidFileCommonBean bean = (AndroidFileCommonBean)item;
			helper.setText(R.id.tv_name, bean.getName());
			ImageView playButton = (ImageView) helper.getView(R.id.iv_play_overlay);
			ImageView pdfIcon = (ImageView) helper.getView(R.id.iv_live_overlay);
			ImageView selectFlag = (ImageView) helper.getView(R.id.iv_select);
			// The prefix keeps a folder and a file that share an id apart, e.g. id 7 gives
			// "folder:7" for a folder and "file:7" for a file.
			String fileKey = (bean.isFolder() ? "folder:" : "file:") + bean.getId();
			selectFlag.setVisibility(this.selectionMode ? View.VISIBLE : View.GONE);
			selectFlag.setImageResource(this.selectedKeys.contains(fileKey) ? R.drawable.icon_select_yes_3 : R.drawable.icon_select_no_3);
			if (bean.isFolder()) {
				helper.setImageResource(R.id.iv_cover, R.mipmap.bg_folder);
				playButton.setVisibility(View.GONE);
				pdfIcon.setVisibility(View.GONE);
			} else if (!isImageFileName(bean.getPath()) && !isVideo(bean.getPath())) {
				boolean isXlsx = bean.getPath().toLowerCase().endsWith(".xlsx");
				boolean isAudio = isAudioFileName(bean.getPath());
				helper.setImageResource(R.id.iv_cover, isAudio ? R.drawable.bg_file_audio : (isXlsx ? R.mipmap.bg_file_excel : R.mipmap.bg_file_2));
				playButton.setVisibility(isAudio ? View.VISIBLE : View.GONE);
				pdfIcon.setVisibility(View.GONE);
			} else {
				boolean isVideo = isVideo(bean.getPath());
				ImageView imageView = (ImageView) helper.getView(R.id.iv_cover);
				// With video privacy on, any Glide request on the view is cleared before painting
				// it black, so a load still in flight cannot replace the black cover.
				if (isVideo && AppPreferences.isVideoPrivacy(this.getContext())) {
					Glide.with(this.getContext()).clear(imageView);
					imageView.setImageResource(android.R.color.black);
				} else {
					RequestOptions options = new RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(app.net.AppUtils.dpToPx(this.getContext(), 5.0F)));
					Object model;
					// Cloud items load by URL with the stored api key and a bearer access token as
					// headers; a null key or token is sent as an empty value rather than left out.
					if (bean.isCloud()) {
						Context context = this.getContext();
						String path = bean.getPath();
						UserSession config = AppPreferences.getCloudSupabaseConfig(context.getApplicationContext());
						LazyHeaders.Builder headerBuilder = new LazyHeaders.Builder();
						String apiKey = config.apiKey;
						String baseUrl = "";
						headerBuilder.addHeader("apikey", apiKey == null ? "" : apiKey);
						String accessToken = config.accessToken;
						headerBuilder.addHeader("Authorization", "Bearer ".concat(accessToken == null ? "" : accessToken));
						LazyHeaders headers = headerBuilder.build();
						String url = AppPreferences.getCloudSupabaseConfig(context.getApplicationContext()).url;
						// A null url leaves the base empty; a base ending in "/" loses that slash
						// below, so the join with the storage path has exactly one slash.
						if (url != null) {
							baseUrl = url;
						}
						// base URL without a trailing slash, then the bucket path and the object key
						model = new GlideUrl(new StringBuilder().append(baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl).append("/storage/v1/object/file_manager/").append(CloudRepository.encodePathSegments(path)).toString(), headers);
					} else {
						// Local items resolve against the app files directory and load from the
						// absolute path.
						model = getFileInFilesDir(this.getContext(), bean.getPath()).getAbsolutePath();
					}

					Glide.with(this.getContext()).load(model).apply(options).into(imageView);
				}

				// The second overlay follows whether the path exists locally, whatever the cloud
				// flag; the play overlay marks videos only.
				boolean exists = isFileExists(this.getContext(), bean.getPath());
				playButton.setVisibility(isVideo ? View.VISIBLE : View.GONE);
				pdfIcon.setVisibility(exists ? View.VISIBLE : View.GONE);
			}
			break;
		default:
			// Other view types bind FileItemBean rows, keyed only with the "file:" prefix.
			FileItemBean bean2 = (FileItemBean)item;
			ImageView selectFlag2 = (ImageView) helper.getView(R.id.iv_select);
			selectFlag2.setVisibility(this.selectionMode ? View.VISIBLE : View.GONE);
			selectFlag2.setImageResource(this.selectedKeys.contains("file:" + bean2.id) ? R.drawable.icon_select_yes_3 : R.drawable.icon_select_no_3);
			String path = bean2.path;
			// The privacy test comes before the media test, so a video with privacy on never
			// reaches Glide.
			if (isVideo(path) && AppPreferences.isVideoPrivacy(this.getContext())) {
				ImageView imageView2 = (ImageView) helper.getView(R.id.iv_cover);
				Glide.with(this.getContext()).clear(imageView2);
				imageView2.setImageResource(android.R.color.black);
			} else if (isImageFileName(path) || isVideo(path)) {
				RequestOptions options2 = new RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(app.net.AppUtils.dpToPx(this.getContext(), 5.0F)));
				Glide.with(this.getContext()).load(getFileInFilesDir(this.getContext(), path).getAbsolutePath()).apply(options2).into((ImageView) helper.getView(R.id.iv_cover));
			} else {
				boolean isXlsx2 = path.toLowerCase().endsWith(".xlsx");
				helper.setImageResource(R.id.iv_cover, isAudioFileName(path) ? R.drawable.bg_file_audio : (isXlsx2 ? R.mipmap.bg_file_excel : R.mipmap.bg_file_2));
			}

			// Shown only when the file exists locally, for every row of this type.
			helper.getView(R.id.iv_live_overlay).setVisibility(isFileExists(this.getContext(), path) ? View.VISIBLE : View.GONE);
			helper.setText(R.id.tv_file_name, bean2.name);
		}

	}

	/**
	 * Sets mode and keys together and redraws all rows; the caller's set is stored by reference,
	 * so changes the caller makes later show on the next bind.
	 */
	public final void setSelection(boolean mode, Set keys) {
		switch(this.viewType) {
		case 1:
			this.selectionMode = mode;
			this.selectedKeys = keys;
			this.notifyDataSetChanged();
			break;
		default:
			this.selectionMode = mode;
			this.selectedKeys = keys;
			this.notifyDataSetChanged();
		}

	}
}
