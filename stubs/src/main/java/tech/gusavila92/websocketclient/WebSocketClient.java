// Stand-in for the unavailable tech.gusavila92 java-android-websocket-client. Written from the
// app's callers (only the members they call or override), it hands the real work to
// Java-WebSocket's org.java_websocket.client.WebSocketClient.
package tech.gusavila92.websocketclient;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

import java.io.IOException;
import java.net.SocketException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

/**
 * Websocket client with callbacks. connect() opens the link in the background with the headers
 * and SSL socket factory set before. A failure of the IOException kind (refused, reset, end of
 * stream, read timeout, TLS error) is reported to onException and, if enabled, followed by a new
 * connection after the configured wait, with the same headers. A Close frame from the server
 * goes to onCloseReceived and is final, as is close(). Times are in milliseconds.
 */
public abstract class WebSocketClient {

    private final URI mUri;
    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    private SSLSocketFactory mSslSocketFactory = null;
    private int mConnectTimeout = 0;
    private int mReadTimeout = 0;
    private boolean mAutomaticReconnection = false;
    private long mWaitTimeBeforeReconnection = 0;

    private final Object mLock = new Object();
    // The link in use; callbacks of any older link are ignored.
    private Link mLink = null;
    // Raised by close(), cleared by connect(); a raised flag stops reconnection.
    private boolean mStopped = false;

    public WebSocketClient(URI uri) {
        this.mUri = uri;
    }

    public abstract void onOpen();

    public abstract void onTextReceived(String message);

    public abstract void onBinaryReceived(byte[] data);

    public abstract void onPingReceived(byte[] data);

    public abstract void onPongReceived(byte[] data);

    public abstract void onException(Exception e);

    public abstract void onCloseReceived();

    public void addHeader(String key, String value) {
        synchronized (mLock) {
            mHeaders.put(key, value);
        }
    }

    public void setSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
        this.mSslSocketFactory = sslSocketFactory;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.mConnectTimeout = connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.mReadTimeout = readTimeout;
    }

    public void enableAutomaticReconnection(long waitTimeBeforeReconnection) {
        this.mAutomaticReconnection = true;
        this.mWaitTimeBeforeReconnection = waitTimeBeforeReconnection;
    }

    /**
     * Starts connecting in the background and returns at once; onOpen follows on success.
     */
    public void connect() {
        synchronized (mLock) {
            mStopped = false;
            startLink();
        }
    }

    /**
     * Closes the link for good: no reconnection follows.
     */
    public void close() {
        Link link;
        synchronized (mLock) {
            mStopped = true;
            link = mLink;
            mLink = null;
        }
        if (link != null) {
            link.close();
        }
    }

    public void send(String message) {
        Link link = getLink();
        try {
            if (link == null) throw new WebsocketNotConnectedException();
            link.send(message);
        } catch (WebsocketNotConnectedException e) {
            onException(e);
        }
    }

    public void send(byte[] data) {
        Link link = getLink();
        try {
            if (link == null) throw new WebsocketNotConnectedException();
            link.send(data);
        } catch (WebsocketNotConnectedException e) {
            onException(e);
        }
    }

    private Link getLink() {
        synchronized (mLock) {
            return mLink;
        }
    }

    // Called with mLock held.
    private void startLink() {
        Link link = new Link(new LinkedHashMap<>(mHeaders));
        if (mSslSocketFactory != null) {
            link.setSocketFactory(mSslSocketFactory);
        }
        mLink = link;
        link.connect();
    }

    private boolean isCurrent(Link link) {
        synchronized (mLock) {
            return link == mLink;
        }
    }

    private void setScheduleReconnection(final Link failedLink) {
        final long lWait = mWaitTimeBeforeReconnection;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(lWait);
                } catch (InterruptedException e) {
                    return;
                }
                synchronized (mLock) {
                    // Only when nothing happened meanwhile: no close() and no new connect().
                    if (!mStopped && mLink == failedLink) {
                        startLink();
                    }
                }
            }
        }, "WebSocketClient-reconnect");
        thread.setDaemon(true);
        thread.start();
    }

    private static byte[] getBytes(ByteBuffer buffer) {
        ByteBuffer copy = buffer.duplicate();
        byte[] data = new byte[copy.remaining()];
        copy.get(data);
        return data;
    }

    /**
     * One connection attempt and its lifetime, done by Java-WebSocket.
     */
    private class Link extends org.java_websocket.client.WebSocketClient {
        // Set by onError, so onClose knows the failure was already reported.
        private Exception mError = null;

        Link(Map<String, String> headers) {
            super(mUri, new Draft_6455(), headers, mConnectTimeout);
            // Liveness is left to the read timeout and to the app's own ping watch.
            setConnectionLostTimeout(0);
            // The link's threads do not keep the process alive.
            setDaemon(true);
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            if (!isCurrent(this)) return;
            if (mReadTimeout > 0) {
                try {
                    getSocket().setSoTimeout(mReadTimeout);
                } catch (SocketException e) {
                    onException(e);
                }
            }
            WebSocketClient.this.onOpen();
        }

        @Override
        public void onMessage(String message) {
            if (!isCurrent(this)) return;
            onTextReceived(message);
        }

        @Override
        public void onMessage(ByteBuffer bytes) {
            if (!isCurrent(this)) return;
            onBinaryReceived(getBytes(bytes));
        }

        @Override
        public void onWebsocketPing(WebSocket conn, Framedata f) {
            if (isCurrent(this)) {
                onPingReceived(getBytes(f.getPayloadData()));
            }
            // Answers with a Pong.
            super.onWebsocketPing(conn, f);
        }

        @Override
        public void onWebsocketPong(WebSocket conn, Framedata f) {
            if (!isCurrent(this)) return;
            onPongReceived(getBytes(f.getPayloadData()));
        }

        @Override
        public void onError(Exception ex) {
            if (!isCurrent(this)) return;
            mError = ex;
            onException(ex);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            if (!isCurrent(this)) return;
            if (remote && code != CloseFrame.ABNORMAL_CLOSE && code != CloseFrame.NEVER_CONNECTED) {
                // The server closed the link with a Close frame.
                synchronized (mLock) {
                    mStopped = true;
                }
                onCloseReceived();
                return;
            }
            // Lost without a Close frame: end of stream, reset, read timeout, or no connection.
            Exception failure = mError;
            if (failure == null) {
                if (code == CloseFrame.ABNORMAL_CLOSE || code == CloseFrame.NEVER_CONNECTED) {
                    failure = new IOException("Connection lost: " + reason);
                } else {
                    failure = new Exception("Connection closed (" + code + "): " + reason);
                }
                onException(failure);
            }
            if (mAutomaticReconnection && failure instanceof IOException) {
                setScheduleReconnection(this);
            }
        }
    }
}
