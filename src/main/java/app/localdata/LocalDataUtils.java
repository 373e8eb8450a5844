package app.localdata;

public abstract class LocalDataUtils {
}
