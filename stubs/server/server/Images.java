package server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stands in for the image server that the config reply names (this server's images/): covers and
 * page thumbnails by query (?cid=…&date=…&page=…&width=…&height=…), flags (flags/<iso>.png?width=N)
 * and logos (<image id>?encoding=png&height=N). Each is a PNG of the asked size (bounded), one solid
 * colour: a title's colour from data/catalog.json, else one made from the name.
 */
public final class Images implements Area {
    static final String PREFIX = "images/";
    private static final int MAX = 2048;

    @Override
    public void register(StandInServer.Routes routes) {
        routes.files(PREFIX, call -> {
            String name = call.query.containsKey("cid") ? call.query.get("cid") : call.path;
            if (name.isEmpty()) {
                throw new Failure(404, "No image named");
            }
            int width = size(call.query.get("width"));
            int height = size(call.query.get("height"));
            if (width == 0 && height == 0) {
                width = 200;
            }
            // a missing side keeps a cover's 3:4, a flag's 3:2
            boolean flag = call.path.startsWith("flags/");
            if (width == 0) {
                width = flag ? height * 3 / 2 : height * 3 / 4;
            } else if (height == 0) {
                height = flag ? width * 2 / 3 : width * 4 / 3;
            }
            return new Reply(200, "image/png", png(Math.max(width, 1), Math.max(height, 1), colour(name)));
        });
    }

    private static int size(String value) {
        try {
            return value == null ? 0 : Math.min(MAX, Math.max(0, Integer.parseInt(value)));
        } catch (NumberFormatException e) {
            throw new Failure(400, "Not a size: " + value);
        }
    }

    /** The title's colour (#rrggbb in the catalog) for its cid, else one from the name's hash. */
    private static int colour(String name) {
        JsonObject title = Catalog.title(name);
        if (title != null && title.has("color")) {
            return Integer.parseInt(Data.string(title, "color").substring(1), 16);
        }
        int hash = name.hashCode();
        // kept mid-dark so that white text on it stays readable
        return ((hash & 0x7f) + 0x30) << 16 | ((hash >> 8 & 0x7f) + 0x30) << 8 | (hash >> 16 & 0x7f) + 0x30;
    }

    static byte[] png(int width, int height, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(raw)) {
            byte[] row = new byte[1 + width * 3];
            for (int x = 0; x < width; x++) {
                row[1 + x * 3] = (byte) (rgb >> 16);
                row[2 + x * 3] = (byte) (rgb >> 8);
                row[3 + x * 3] = (byte) rgb;
            }
            for (int y = 0; y < height; y++) {
                deflate.write(row);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(header);
        out.writeInt(width);
        out.writeInt(height);
        out.write(new byte[]{8, 2, 0, 0, 0});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", raw.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        out.writeInt(data.length);
        byte[] name = type.getBytes("US-ASCII");
        out.write(name);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }
}
