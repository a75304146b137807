// Written from its callers: DeleteAdapter posts the comma-separated ids picked for deletion;
// ShopCartActivity reads them with getIcon().
package cn.privera.circle.ui.main.event;

public class ArrayEvent {
    private String icon;

    public ArrayEvent(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }
}
