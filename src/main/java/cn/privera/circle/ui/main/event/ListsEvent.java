// Written from its callers: EventBus event carrying one text.
package cn.privera.circle.ui.main.event;

public class ListsEvent {

    private String message;

    public ListsEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
