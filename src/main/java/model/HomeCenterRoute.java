package model;

/**
 * 路由命令：默认为刷新，或指向主页中心。
 */
public final class HomeCenterRoute {
    public final String route; // 目标路由。

    public HomeCenterRoute() { // 默认构造。
        this.route = "refresh"; // 刷新标识。
    }

    /**
     * The int value is never read; only which constructor runs matters.
     */
    public HomeCenterRoute(int ignored) { // 主页中心构造。
        this.route = "homeCenter"; // 主页中心路由标识。
    }
}
