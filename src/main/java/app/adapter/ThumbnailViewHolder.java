/*
 * Row holder that looks up the thumbnail image and the name and description texts once when
 * created, so binding reads them from fields; an id missing from the layout leaves its field null.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;

public final class ThumbnailViewHolder extends RecyclerView.ViewHolder {
   public final ImageView thumbnail;
   public final TextView nameView;
   public final TextView descriptionView;

   public ThumbnailViewHolder(View view) {
      super(view);
      this.thumbnail = (ImageView) view.findViewById(R.id.iv_thumbnail);
      this.nameView = (TextView) view.findViewById(R.id.tv_name);
      this.descriptionView = (TextView) view.findViewById(R.id.tv_description);
   }
}
