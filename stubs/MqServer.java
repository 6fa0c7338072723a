/*
 * Stand-in for the company's MQ HTTP gateway, which can't be had here: elog's MQ records arrive
 * as GET query strings. Run `java stubs/MqServer.java 18080`; it listens on 127.0.0.1 at that
 * port, answers every GET with 200 and prints each request's query string, one line a record.
 */
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;

public class MqServer {
    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            System.out.println(exchange.getRequestURI().getRawQuery());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }
}
