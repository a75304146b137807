/*
 * Stand-in for the JMessage SDK's chat message (cn.jpush.im.android.api.model.Message); not served
 * on Maven Central. Only its id is read.
 */
package cn.jpush.im.android.api.model;

public class Message {
    private final int id;

    public Message(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
