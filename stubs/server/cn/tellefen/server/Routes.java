/*
 * Stand-in server: registers the endpoints of each of the app's service classes.
 */
package cn.tellefen.server;

final class Routes {

    private Routes() {
    }

    static void register(StandInServer s) {
        UserRoutes.register(s);
        MainRoutes.register(s);
        OthersRoutes.register(s);
        PrivateRoutes.register(s);
        ServiceRoutes.register(s);
    }
}
