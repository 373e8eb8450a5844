/*
 * Declares the cloud operations on books: syncing, renaming, fetching and listing them, each
 * reporting through a dispatcher or callback.
 */
package app.bill.cloud;

import com.google.android.material.internal.b_2;
import com.quasavik.mylibrary.activity.CallbackDispatcher7;

public interface BillBookApi { void syncBook(b_2 dispatcher, String value); void renameBook(String oldName, String newName, CloudCallback callback); void fetchBooks(CallbackDispatcher7 cb, String value); void listBooks(CloudCallback callback); }
