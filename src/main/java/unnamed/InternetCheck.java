package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Tells on the main thread whether a TCP connection to a name server opens within a short time.
 * The host and port are the settings internetcheck.host and internetcheck.port (system
 * properties), by default a public name server by its host name.
 */
public class InternetCheck {
    public interface Consumer {
        void accept(boolean internet);
    }

    public InternetCheck(Consumer consumer) {
        String host = System.getProperty("internetcheck.host", "dns.google");
        // A non-numeric port setting throws NumberFormatException here, in the constructor, before
        // any check starts.
        int port = Integer.parseInt(System.getProperty("internetcheck.port", "53"));
        TaskScheduler.executor.execute(() -> {
            boolean internet;
            try (Socket socket = new Socket()) {
                // The connect timeout is 1500 ms, and any failure, including an unknown host,
                // reports false.
                socket.connect(new InetSocketAddress(host, port), 1500);
                internet = true;
            } catch (IOException e) {
                internet = false;
            }
            // A final copy is needed for the lambda, because internet is assigned in two branches.
            boolean result = internet;
            new Handler(Looper.getMainLooper()).post(() -> consumer.accept(result));
        });
    }
}
