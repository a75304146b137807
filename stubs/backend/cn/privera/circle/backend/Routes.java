// Local backend for tests (stands in for the app's servers): one area's routes. Add a class that
// implements this and name it in ALL; nothing else needs to change.
package cn.privera.circle.backend;

public interface Routes {

    void register(Backend b);

    Routes[] ALL = {new StartRoutes(), new FileRoutes(), new AccountRoutes(), new MeRoutes(), new MediaRoutes(), new WebRoutes(), new ShopRoutes(), new ContentRoutes(), new SpaceRoutes(), new ShellRoutes()};
}
