// Stand-in for JPush: a custom (in-app, not shown) message the push service delivered.
package cn.jpush.android.api;

public class CustomMessage {
    public String msgId;
    public String title;
    public String message;
    /** A JSON object as text. */
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{msgId='" + msgId + "', title='" + title + "', message='" + message
                + "', extra='" + extra + "'}";
    }
}
