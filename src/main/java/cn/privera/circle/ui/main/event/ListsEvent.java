// Written from its callers: SortAdapter posts the tapped row's position; ProductListActivity
// colours that category row (list.get(getMessage()), so the value is an int).
package cn.privera.circle.ui.main.event;

public class ListsEvent {

    /**
     * Kept as an int so the receiver can use it directly as a list index; fixed once constructed.
     */
    private int message;

    public ListsEvent(int message) {
        this.message = message;
    }

    public int getMessage() {
        return message;
    }
}
