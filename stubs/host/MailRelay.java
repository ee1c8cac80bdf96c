// Stand-in for the mail relay of vault recovery, the endpoint SendMailTask posts the form
// "email=…&pin=…" to (no address is in the sources; the "mail_relay_url" setting names it). A small
// HTTP server on 127.0.0.1 that records each form it receives and answers 200, or the status set
// with setStatus. Not part of the app: the start and the tests run it and point the setting at
// getUrl().
package host;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MailRelay {

    private final HttpServer server;
    private final List<String> forms = new CopyOnWriteArrayList<>();
    private volatile int status = 200;

    public MailRelay() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1)
                    body.write(buffer, 0, read);
            }
            forms.add(body.toString("UTF-8"));
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
    }

    /**
     * The address to store under "mail_relay_url".
     */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/mail";
    }

    /**
     * The bodies received so far, in order.
     */
    public List<String> getForms() {
        return forms;
    }

    /**
     * The HTTP status of the following answers, e.g. 500 to make sending fail.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void stop() {
        server.stop(0);
    }
}
