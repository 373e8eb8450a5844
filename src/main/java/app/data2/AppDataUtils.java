package app.data2;

public abstract class AppDataUtils {
}
