// Written from its callers: the EventBus event that ShopCarAdapter/DeleteAdapter post after a cart
// change (ShopCartActivity reloads the cart; MyFragment reloads the profile).
package cn.privera.circle.ui.main.event;

public class MessageEvent {
    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
