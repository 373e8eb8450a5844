package app.markdown.renderers;

import com.quasavik.mylibrary.bean.GetStringHolder;

import org.commonmark.internal.l_2;

/**
 * Factory that builds a {@link GetStringHolder} from a given input.
 */
public interface NodeRendererFactory {

    /**
     * Create a holder for the specified input.
     *
     * @param context the input to build from
     * @return the resulting holder
     */
    GetStringHolder create(l_2 context);
}
