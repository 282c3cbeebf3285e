package stubs.tiles;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stands for the map tile server (Mapbox's static tiles API, which can't be reached here): a small HTTP
 * server on loopback that answers GET /styles/v1/STYLE/tiles/SIZE/ZOOM/X/Y/ with a plain PNG of SIZE x SIZE
 * pixels in one colour drawn from the tile's X and Y, and 404 for any other path. One server per run,
 * on a free port; {@link #address()} is the base address the app's tile-server setting takes.
 */
public final class TileServer {
    private static String address;

    private TileServer() {
    }

    /** Starts the server on first use; its base address, e.g. http://127.0.0.1:40123. */
    public static synchronized String address() throws IOException {
        if (address == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/styles/v1/", exchange -> {
                String[] parts = exchange.getRequestURI().getPath().split("/");
                // "", styles, v1, owner, style, tiles, size, zoom, x, y
                byte[] body = null;
                try {
                    if (parts.length == 10 && parts[5].equals("tiles")) {
                        body = png(Integer.parseInt(parts[6]), Integer.parseInt(parts[8]), Integer.parseInt(parts[9]));
                    }
                } catch (NumberFormatException e) {
                    body = null;
                }
                if (body == null) body = "not found".getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", body[0] == (byte) 0x89 ? "image/png" : "text/plain");
                exchange.sendResponseHeaders(body[0] == (byte) 0x89 ? 200 : 404, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
            address = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        return address;
    }

    /** A size x size RGB PNG in one colour taken from x and y. */
    static byte[] png(int size, int x, int y) throws IOException {
        byte[] row = new byte[1 + size * 3];
        for (int i = 0; i < size; i++) {
            row[1 + i * 3] = (byte) (x * 40);
            row[2 + i * 3] = (byte) (y * 40);
            row[3 + i * 3] = (byte) 160;
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(pixels)) {
            for (int i = 0; i < size; i++) deflate.write(row);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(name);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
