// Written from its callers: SortAdapter posts the tapped category; ProductListActivity reloads the
// product list of that category (getMessage() is sent as the category param).
package cn.privera.circle.ui.main.event;

public class TextEvent {
    private String message;

    public TextEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
