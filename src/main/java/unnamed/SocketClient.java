/*
 * Opens a TCP socket to the game server as soon as it is built and sends text messages through a
 * ConnectionHandler. connect records success in connected, and send checks that flag before
 * writing. disconnect closes the handler and empties the task pool and the queue. splitString
 * breaks an '&'-joined string into its parts.
 */
package unnamed;

import hello.Tribe;

import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

public final class SocketClient
{
    private String host = "localhost";
    private int port = 8888;
    public TaskPool taskPool;
    public SocketConnection socket;
    private ConnectionHandler connection;
    public Vector queue;
    public boolean connected;

    public SocketClient(String host, int port, Tribe tribe)
    {
        this.host = host;
        // the port argument is ignored; a fixed port is used
        this.port = 8989;
        queue = new Vector();
        taskPool = new TaskPool();
        connect();
    }

    /**
     * Returns false when a connection already exists or when opening throws. connected is set only
     * after the handler is built, so a failed open leaves it false and send does nothing.
     */
    private boolean connect()
    {
        try
        {
            if (connected)
            {
                return false;
            }
            System.out.println("Start connect to server : " + host + " : " + port);
            socket = ((SocketConnection) Connector.open("socket://" + host + ":" + port));
            connection = new ConnectionHandler(socket, this);
            connected = true;
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    public final boolean isConnected()
    {
        return connected;
    }

    public final void send(String message)
    {
        // Messages are dropped without notice while not connected.
        if (connected)
        {
            // Each outgoing message gets the fixed "03RQ##BLPP##" prefix before it is handed to
            // the connection.
            connection.send("03RQ##BLPP##" + message);
        }
    }

    public final void disconnect()
    {
        try
        {
            // taskPool is set to null here, so calling disconnect twice throws inside the try and
            // only prints the trace.
            connection.close();
            taskPool.clearTasks();
            taskPool.running = false;
            taskPool = null;
            queue.removeAllElements();
            System.out.println("Close Game Client");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    // Always splits on '&'; the separator argument is not used.
    public static String[] splitString(String text, char separator)
    {
        Vector parts = new Vector();
        String current = "";
        for (int i = 0; i < text.length(); i++)
        {
            if (text.charAt(i) == '&')
            {
                // Empty parts from adjacent separators or a leading separator are skipped here.
                if (current.length() > 0)
                {
                    parts.addElement(current);
                    current = "";
                }
            }
            else
            {
                current = current + text.charAt(i);
            }
            // The last character always flushes current, even when it is empty: "a&&b&" gives a, b
            // and an empty string, while "a&b" gives a and b. Empty text gives an empty array.
            if (i == text.length() - 1)
            {
                parts.addElement(current);
                current = "";
            }
        }
        String[] result = new String[parts.size()];
        for (int i = 0; i < result.length; i++)
        {
            result[i] = ((String) parts.elementAt(i));
        }
        return result;
    }
}
