package app.contract;

/**
 * The type of com.bumptech.glide.d_2, the static helpers' holder; it declares no members.
 */
public interface UtilityContract {
}
