/*
 * Holds one shared Retrofit instance in a mutable static field, null until assigned.
 */
package app.network;

import retrofit2.Retrofit;

public abstract class RetrofitHolder {
    public static Retrofit retrofit;
}
