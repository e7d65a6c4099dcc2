/*
 * Fetches map tiles over HttpURLConnection for a UrlTileSource. sendRequest builds the tile's URL,
 * follows 301, 302 and 303 redirects by hand, and stores the response body. read hands that stream
 * out, and requestCompleted or close releases it, so calls run sendRequest, then read, then one of
 * those two. The nested factory makes one engine per tile source.
 */
package com.jalberix.vtm.tiling;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.oscim.core.Tile;
import org.oscim.tiling.source.HttpEngine;
import org.oscim.tiling.source.UrlTileSource;
import org.oscim.utils.IOUtils;

public class UrlConnectionHttpEngine implements HttpEngine {
    private final UrlTileSource mTileSource;
    private InputStream inputStream;

    public UrlConnectionHttpEngine(UrlTileSource tileSource) {
        this.mTileSource = tileSource;
    }

    @Override
    public InputStream read() throws IOException {
        return inputStream;
    }

    @Override
    public void sendRequest(Tile tile) throws IOException {
        if (tile == null) {
            throw new IllegalArgumentException("Tile cannot be null.");
        }

        String url = mTileSource.getTileUrl(tile);
        HttpURLConnection urlConnection = openConnection(url);
        urlConnection.setInstanceFollowRedirects(false);

        try {
            // A not-found response makes getInputStream throw FileNotFoundException, which is
            // rethrown as an IOException naming the status; for example, a 404 gives a message
            // starting with ERROR 404:.
            inputStream = urlConnection.getInputStream();
        } catch (FileNotFoundException e) {
            // HTTP error
            throw new IOException("ERROR " + urlConnection.getResponseCode() + ": " + urlConnection.getResponseMessage());
        }
    }

    private HttpURLConnection openConnection(String url) throws IOException {
        HttpURLConnection connection;
        // Each pass opens a fresh connection and adds the tile source's headers again, because
        // they do not carry over between connections; getResponseCode then sends the request.
        while (true) {
            connection = (HttpURLConnection) new URL(url).openConnection();
            for (Map.Entry<String, String> entry : mTileSource.getRequestHeader().entrySet()) {
                connection.addRequestProperty(entry.getKey(), entry.getValue());
            }
            int status = connection.getResponseCode();

            // Only these three codes loop. For example, a 302 repeats the request at its Location
            // address, whereas a 304 or 307 ends the loop and that connection is returned.
            boolean redirect = status == HttpURLConnection.HTTP_MOVED_PERM
                    || status == HttpURLConnection.HTTP_MOVED_TEMP
                    || status == HttpURLConnection.HTTP_SEE_OTHER;

            if (redirect) {
                url = connection.getHeaderField("Location");
                connection.disconnect();
            } else {
                break;
            }
        }
        return connection;
    }

    @Override
    public void close() {
        // Clearing the field first makes read return null at once, and the close runs on a new
        // thread so the caller does not wait on it.
        final InputStream is = inputStream;
        if (is == null) {
            return;
        }

        inputStream = null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                IOUtils.closeQuietly(is);
            }
        }).start();
    }

    @Override
    public boolean requestCompleted(boolean success) {
        IOUtils.closeQuietly(inputStream);
        inputStream = null;
        return success;
    }

    @Override
    public void setCache(OutputStream os) {

    }

    public static class UrlConnectionFactory implements HttpEngine.Factory {
        @Override
        public HttpEngine create(UrlTileSource tileSource) {
            return new UrlConnectionHttpEngine(tileSource);
        }
    }
}
