package app.refreshbase;

import com.scwang.smart.refresh.classics.ArrowDrawable;

/**
 * The arrow a text refresh header or footer shows while pulled (the refresh layout's arrow).
 */
public class ArrowIconDrawable extends ArrowDrawable {
}
