package com.quasavik.mylibrary.activity;

/**
 * The type of FileManagerFavoritePop's listener field; nothing in the program sets or calls it.
 */
public final class FileManagerFavoriteListener {
}
