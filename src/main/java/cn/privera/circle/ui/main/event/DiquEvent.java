// Written from its callers: EventBus event carrying one text.
package cn.privera.circle.ui.main.event;

public class DiquEvent {

    /**
     * The single text this event carries, fixed at construction because there is no setter.
     */
    private String message;

    public DiquEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
