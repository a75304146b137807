// Written from its callers: EventBus event carrying one text (posted only; no reader reads it).
package cn.privera.circle.ui.main.event;

public class MessageEvent {

    /**
     * The single text this event carries, set once in the constructor.
     */
    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
