/*
 * Stand-in for the game's server, which can't be had. It listens on 127.0.0.1:8989 and answers
 * each request in the wire format the client reads: a player code "NULL" is registered under a new
 * id (code 5 "SUCCESS&<id>"), any other code gets the account/payment check (code 4). It is also
 * the billing side: no premium SMS reaches it here, so the check answers FAIL unless markPaid was
 * called for the code, which only a test does.
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashSet;
import java.util.Set;

public final class GameServer implements Runnable {
    private static final String PREFIX = "03RQ##BLPP##";
    private final ServerSocket server;
    private final Set<String> paid = new HashSet<String>();
    private int nextId = 100001;

    public GameServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    public static void main(String[] args) throws IOException {
        GameServer gameServer = new GameServer(8989);
        System.out.println("Game server stand-in on 127.0.0.1:8989");
        gameServer.run();
    }

    public synchronized void markPaid(String code) {
        paid.add(code);
    }

    public void close() throws IOException {
        server.close();
    }

    public void run() {
        while (!server.isClosed()) {
            try {
                final Socket socket = server.accept();
                new Thread(new Runnable() {
                    public void run() {
                        serve(socket);
                    }
                }).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            ByteArrayOutputStream request = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                if (b != 3) {
                    request.write(b);
                    continue;
                }
                String text = new String(request.toByteArray(), "UTF-8");
                request.reset();
                String code = text.startsWith(PREFIX) ? text.substring(PREFIX.length()) : text;
                System.out.println("Request from " + code);
                out.write(answer(code));
                out.flush();
            }
        } catch (IOException e) {
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * One reply: 0x02, appId nibbles 0 0, the code byte, one ignored byte, the label, 0xC0 0x80.
     */
    synchronized byte[] answer(String code) throws IOException {
        int kind;
        String label;
        if (code.equals("NULL")) {
            kind = 5;
            label = "SUCCESS&" + nextId++;
        } else {
            kind = 4;
            label = paid.contains(code) ? "SUCCESS" : "FAIL";
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        reply.write(new byte[] {2, 0, 0, (byte) kind, 0});
        reply.write(label.getBytes("UTF-8"));
        reply.write(new byte[] {(byte) 0xC0, (byte) 0x80});
        return reply.toByteArray();
    }
}
