/*
 * Declares the cloud operations on wallets: listing, fetching and saving them, with results passed
 * to a callback or dispatcher.
 */
package app.bill.cloud;

import com.quasavik.mylibrary.activity.CallbackDispatcher7;
import com.quasavik.mylibrary.bean.BillWalletBean;

public interface BillWalletApi { void listWallets(BillWalletCallback callback); void fetchWallets(CallbackDispatcher7 cb, String value); void saveWallet(BillWalletBean bw, BillWalletCallback callback); }
