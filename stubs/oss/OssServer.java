// Replacement for the Aliyun OSS storage server, for the OSS SDK's simple upload on this
// machine: PUT /bucket/key (path style, as the SDK sends it to an IP endpoint) writes the body
// to DIR/bucket/key. Requests signed with another access key get 403.
// Run: java stubs/oss/OssServer.java PORT DIR ACCESSKEY
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HexFormat;

public class OssServer {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path dir = Paths.get(args[1]);
        String accessKey = args[2];
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                String authorization = exchange.getRequestHeaders().getFirst("Authorization");
                String[] bucketAndKey = exchange.getRequestURI().getPath().substring(1).split("/", 2);
                // Only the access key id is compared; the signature after the colon is never
                // checked, whereas OSS rejects a bad one with SignatureDoesNotMatch.
                if (authorization == null || !authorization.startsWith("OSS " + accessKey + ":")) {
                    answer(exchange, 403, error("InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist."));
                } else if (!"PUT".equals(exchange.getRequestMethod()) || bucketAndKey.length < 2) {
                    answer(exchange, 405, error("MethodNotAllowed", "Only PUT /bucket/key is served."));
                } else {
                    byte[] body;
                    try (InputStream in = exchange.getRequestBody()) {
                        body = in.readAllBytes();
                    }
                    // The bucket and key come straight from the path, and no bucket has to exist
                    // first, unlike OSS, which answers NoSuchBucket.
                    Path file = dir.resolve(bucketAndKey[0]).resolve(bucketAndKey[1]);
                    Files.createDirectories(file.getParent());
                    Files.write(file, body);
                    String etag = HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5").digest(body));
                    exchange.getResponseHeaders().set("ETag", "\"" + etag + "\"");
                    exchange.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
                    System.out.println("PUT " + bucketAndKey[0] + "/" + bucketAndKey[1] + " " + body.length + " bytes");
                    answer(exchange, 200, new byte[0]);
                }
            } catch (Exception e) {
                e.printStackTrace();
                answer(exchange, 500, error("InternalError", String.valueOf(e)));
            }
        });
        server.start();
        System.out.println("OSS server on 127.0.0.1:" + port + ", storing in " + dir);
    }

    private static byte[] error(String code, String message) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message></Error>").getBytes(StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
