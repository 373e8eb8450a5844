package app.adapter;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMediaFolder;

/**
 * What MultiModeListAdapter's album folder list (mode 1) reads from the picker that shows it: the
 * row style, the folder now selected, and the image engine (covers load only when one is set).
 */
public final class PickerHost {
    public final Style style = new Style();
    public LocalMediaFolder selectedFolder;
    public ImageEngine imageEngine;

    public static final class Style {
        /** Null: a default AnimationOptions. */
        public AnimationOptions albumStyle;
    }
}
