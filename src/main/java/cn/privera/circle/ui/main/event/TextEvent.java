// Written from its callers: EventBus event carrying one text.
package cn.privera.circle.ui.main.event;

public class TextEvent {

    /**
     * The single text this event carries, fixed at construction because there is no setter.
     */
    private String message;

    public TextEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
