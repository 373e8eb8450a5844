package com.quasavik.mylibrary.pop;

/**
 * The actions of TravelEventDetailPop (its field clickListener): one call per button of the pop,
 * and onShareClick for the action tag of its list.
 */
public interface ChoicePop {
    void onDeleteClick();

    void onLookupClick();

    void onViewClick();

    void onEditClick();

    void onShowInfoClick();

    void onAppLinkClick();

    void onAddToBillClick();

    void onToggleToggleComplete();

    void onAddInfoClick();

    void onRemindClick();

    void onShareClick();
}
