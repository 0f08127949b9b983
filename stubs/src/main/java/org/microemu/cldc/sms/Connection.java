/*
 * Stand-in for the sms:// connection that MicroEmulator 2.0.4 lacks; its Connector loads
 * org.microemu.cldc.<protocol>.Connection from the class path. No phone network is here: a sent
 * message is only printed, with its number and text. It never confirms a payment.
 */
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, MessageConnection {
    private String number;

    public javax.microedition.io.Connection openConnection(String url, int mode, boolean timeouts) throws IOException {
        Connection connection = new Connection();
        connection.number = url.substring("sms://".length());
        return connection;
    }

    /**
     * The type is ignored here, unlike WMA, where "binary" gives a BinaryMessage.
     */
    public Message newMessage(String type) {
        return new Text();
    }

    public void send(Message message) throws IOException {
        System.out.println("SMS to " + number + ": " + ((Text) message).text);
    }

    public void close() {
    }

    private static final class Text implements TextMessage {
        private String text;

        public void setPayloadText(String text) {
            this.text = text;
        }
    }
}
