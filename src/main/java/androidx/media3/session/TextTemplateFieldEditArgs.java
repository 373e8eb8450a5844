package androidx.media3.session;

/**
 * What TextTemplateFieldEditPop saves into (the app's class, not media3's): a the
 * TextTemplateEditActivity, b whether an existing field is edited, c its position in the list.
 */
public final class TextTemplateFieldEditArgs {
    public final Object a;
    public final boolean b;
    public final int c;

    public TextTemplateFieldEditArgs(int c, Object a, boolean b) {
        this.c = c;
        this.a = a;
        this.b = b;
    }
}
