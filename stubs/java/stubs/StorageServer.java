package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;

/**
 * Stand-in for the cloud storage server (a host): serves the files under a folder on this machine
 * at /v0/b/{bucket}/o/{url-encoded path}, the form DownloadTask asks for, and 404 for a missing
 * file. Point CloudApp at address() through the storage.server setting.
 */
public class StorageServer {
    public final HttpServer server;

    public StorageServer(File folder) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v0/b/", exchange -> serve(folder, exchange));
        server.start();
    }

    private static void serve(File folder, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        int object = path.indexOf("/o/");
        File file = object < 0 ? folder : new File(folder, URLDecoder.decode(path.substring(object + 3), "UTF-8"));
        boolean found = file.isFile() && file.getCanonicalPath().startsWith(folder.getCanonicalPath());
        byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
        exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public String address() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
