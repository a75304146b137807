// Local backend for tests (stands in for the app's servers): post pictures that the grids and the
// full-screen viewer load as .../media/{id} and .../img/{id}, from the same stored files as /abd/.
package cn.privera.circle.backend;

public class MediaRoutes implements Routes {

    @Override
    public void register(Backend b) {
        State s = b.state;
        b.route("/media/*", r -> FileRoutes.file(s, r.path.substring("/media/".length())));
        b.route("/img/*", r -> FileRoutes.file(s, r.path.substring("/img/".length())));
    }
}
