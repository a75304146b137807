// Stand-in for the not-served library q.rorbin.badgeview (BadgeView, not on Maven Central): the
// badge calls the project makes.
package q.rorbin.badgeview;

import android.view.View;

/**
 * Declares only a few of the library interface's methods.
 */
public interface Badge {
    Badge bindTarget(View targetView);

    Badge setBadgeNumber(int badgeNum);

    Badge setBadgeBackgroundColor(int color);

    Badge setBadgeGravity(int gravity);

    void hide(boolean animate);
}
