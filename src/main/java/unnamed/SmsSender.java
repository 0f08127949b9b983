package unnamed;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender implements Runnable {

    private MessageConnection connection = null;
    private TextMessage message = null;
    private String phoneNumber = "";
    private String text = "";

    public SmsSender() {
    }

    /**
     * Each call sends from a sender of its own, so calls close together keep their number and text.
     */
    public final void sendSms(String number, String payload) {
        SmsSender sender = new SmsSender();
        sender.phoneNumber = number;
        sender.text = payload;

        Thread thread = new Thread(sender);
        thread.start();
    }

    /**
     * Every exception is swallowed, so the caller of sendSms never learns whether the send worked.
     * Only the number is printed, before trying.
     */
    public final void run() {
        try {
            System.out.println(this.phoneNumber);
            this.connection = (MessageConnection) Connector.open(new StringBuffer().append("sms://").append(this.phoneNumber).toString());
            this.message = (TextMessage) this.connection.newMessage("text");

            this.message.setPayloadText(this.text);

            this.connection.send(this.message);
        } catch (Exception e) {
        } finally {
            try {
                this.connection.close();
            } catch (Exception e) {
            }
        }
    }
}
