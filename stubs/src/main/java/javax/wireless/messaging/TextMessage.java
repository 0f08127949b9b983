/*
 * Stand-in for the WMA (JSR 120) interface; see Message.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {
    void setPayloadText(String text);
}
