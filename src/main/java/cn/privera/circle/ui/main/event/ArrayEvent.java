// Written from its callers: EventBus event carrying one text.
package cn.privera.circle.ui.main.event;

public class ArrayEvent {

    /**
     * The single text this event carries, fixed at construction because there is no setter.
     */
    private String icon;

    public ArrayEvent(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }
}
