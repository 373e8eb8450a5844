package app.refreshattrs;

/**
 * The footer's styleable attributes (srlAccentColor 0 ... srlTextSizeTitle 17), as the classic
 * refresh footer declares them.
 */
public final class RefreshAttrs {
    public static final int[] FOOTER = com.scwang.smart.refresh.footer.classics.R.styleable.ClassicsFooter;

    private RefreshAttrs() {
    }
}
