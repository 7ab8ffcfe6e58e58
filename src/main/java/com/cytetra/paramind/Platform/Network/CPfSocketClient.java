/*
 * Sends text to a TCP server at the addr and port fields and reads replies, running as an
 * AsyncTask whose background step sends its first parameter. setSendMsgToServer opens its own
 * socket per call and reads until the server stops sending. The other send and receive methods
 * share one connection in mSocket, opened lazily by getInstance and dropped by setCloseSocket or
 * setClearSocket, so setAddr and setPort must be called first. The receive variants read that
 * shared socket with different stopping rules: end of stream, ten reads, a size cap or a
 * ten-second poll.
 */
package com.cytetra.paramind.Platform.Network;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.net.Socket;

public class CPfSocketClient extends AsyncTask<String, Void, Void> {
    /**
     * Records exceptions other than IOException raised by the send methods.
     */
    private Exception mException;
    public int port;
    public String addr;
    /**
     * Fixed 1024-byte read buffer used by setSendMsgToServer for each chunk.
     */
    byte[] mByte = new byte[1024];
    /**
     * Accumulates every reply text read by setSendMsgToServer, and is never reset between calls.
     */
    String mDataBuffer = "";
    /**
     * Shared connection for the no-waiting send and the receive methods. Null means getInstance
     * will connect again.
     */
    Socket mSocket = null;

    // on start of Android Thread
     @Override
     protected Void doInBackground(String... bParam) {
        // Only the first parameter is sent. Calling with no parameters throws
        // ArrayIndexOutOfBoundsException.
        String PositiveParam = bParam[0];
        Void r = setSendMsgToServer(PositiveParam);
         return r;
    }

    // send message to server and wait for acknowledgement
    public Void setSendMsgToServer(String bParam){
        try {
            // This socket is separate from mSocket, and try-with-resources closes it when the
            // block exits, even on an exception.
            try (Socket socket = new Socket(addr, port)) {
                // read and write bufferr
                PrintWriter m_DeviceOut = new PrintWriter(new OutputStreamWriter(socket.getOutputStream()));
                m_DeviceOut.write(bParam);
                m_DeviceOut.flush();
                // wait for message
                while (true) {
                    // After a successful connect isConnected stays true even once the peer closes.
                    // The loop therefore ends when read returns -1 at end of stream, and read
                    // blocks until data arrives or the server closes.
                    if (socket.isConnected()) {
                        int e = socket.getInputStream().read(mByte);
                        if(e > 0 ) {
                            // output data into debug console
                            mDataBuffer = mDataBuffer+new String(mByte, 0, e);
                            Log.d("msg from server", mDataBuffer);
                        } else break;
                    } else{ break; }
                }
                m_DeviceOut.close();
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        catch(Exception e) {
            mException = e;
        }
        return null;
    }

    // send message to server and don't wait for answer
    public Void setSendMsgToServerNoWaiting(String bParam){
        try {
            try {
                // Opens mSocket on first use and reuses it afterwards, leaving it open so a
                // receive method can read the reply.
                Socket socket = this.getInstance();
                PrintWriter m_DeviceOut = new PrintWriter(new OutputStreamWriter(socket.getOutputStream()));
                m_DeviceOut.write(bParam);
                m_DeviceOut.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        catch(Exception e) {
            mException = e;
        }
        return null;
    }

    // socket connection will be closed on data sent
    public Void setSendMsgToServerNoWaitingSingle(String bParam){
        try {
            setSendMsgToServerNoWaiting(bParam);
            // Closes and clears mSocket after the write, so the next call connects again.
            setClearSocket();
        }
        catch(Exception e) {
            mException = e;
        }
        return null;
    }

    // will be used after server sent data without closing socket
    public String setRecvMsgFromServer() {
        // Reads at most ten chunks of up to 100000 chars each, stopping earlier at end of stream.
        // Each read blocks until some data arrives, and any exception returns null.
        try {
            Socket socket = this.getInstance();
            StringBuilder sb = new StringBuilder();
            int index=0;
            char recv[] = new char[100000];
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    socket.getInputStream()));
            while(index<10){
                int n = in.read(recv);
                if (n < 0) break;
                sb.append(recv, 0, n);
                Log.d("string build" , Integer.toString(index));
                index++;
            }
            return sb.toString();
        }
        catch(Exception e) {
        }
        return null;
    }

    /**
     * Reads mSocket in 1 MiB chunks until end of stream, so it returns only after the server
     * closes its side. Bytes are decoded once at the end, which keeps characters split across
     * reads together. Any exception gives null.
     */
    public String setRecvMsgFromServerV1() {
        try {
            Socket socket = this.getInstance();
            InputStream is = socket.getInputStream();
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            final byte[] buf = new byte[1024*1024];
            int val = 0;
            while (true) {
                val = is.read(buf, 0, buf.length);
                if (val == -1) break;
                baos.write(buf, 0, val);
            }
            return new String(baos.toByteArray());
        }
        catch(Exception e) {
        }
        return null;
    }

    public String setRecvMsgFromServerV2() {
        try {
            Socket socket = this.getInstance();
            return new String("");
        }
        catch(Exception e) {
        }
        return null;
    }

    /**
     * Polls every 10 ms for ten seconds and reads only the number of bytes available(), so read
     * never blocks. Afterwards it closes and clears mSocket.
     */
    public String setRecvMsgFromServerV3() {
        try {
            Socket mSocket = this.getInstance();
            // get sockets and stream for reading data
            InputStream in = mSocket.getInputStream();
            // in available bytes
            int available = in.available();
            // create buffer
            StringBuilder defaultBuffer = new StringBuilder();
            // keep polling the stream for 10 seconds
            long timeout = System.currentTimeMillis() + 10000; // After 10 sec we no longer wait for input
            // available() is never negative, so the ten-second deadline alone ends the loop, even
            // when data stopped arriving earlier.
            while (available < 0 || System.currentTimeMillis() < timeout){
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Restores the interrupt flag before leaving, so code further up can still see
                    // the interruption.
                    Thread.currentThread().interrupt();
                    break;
                }
                available = in.available();
                if(available > 0 ){
                    // get all data currently available
                    byte buffer[] = new byte[available];
                    int read = in.read(buffer,0,available);
                    if (read > 0) {
                        defaultBuffer.append(new String(buffer, 0, read));
                    }
                }
            }
            setClearSocket();
            return defaultBuffer.toString();
        }
        catch(Exception e) {
        }
        return null;
    }

    public String setRecvMsgFromServerV5() {
        try {
            Socket mSocket = this.getInstance();
            // get sockets and stream for reading data
            InputStream in = mSocket.getInputStream();
            // Reads one character at a time in the default charset until end of stream, so it
            // blocks until the server closes. It then closes and clears mSocket.
            Reader reader = new InputStreamReader(in);
            long mStartReadTime = System.currentTimeMillis();
            // read buffer
            int data = reader.read();
            // create buffer
            StringBuilder defaultBuffer = new StringBuilder();
            // read till no data
            while (data != -1) {
                char current = (char) data;
                defaultBuffer.append(current);
                data = reader.read();
            }
            setClearSocket();
            return defaultBuffer.toString();
        }
        catch(Exception e) {
        }
        return null;
    }

    // reads from the kept-open socket until no more data or the size limit is reached
    public String setRecvMsgFromServerV6() {
        // Reads in 1000000-byte chunks until end of stream, or until the collected text exceeds
        // 1000000 characters. Unlike V3 and V5 it leaves mSocket open. Exceptions are logged and
        // return null.
        try {
            Socket socket = this.getInstance();
            int outPut = 0 , kk=0;
            String orglData="";
            DataInputStream input = new DataInputStream(socket.getInputStream()); // Инициализация потока ввода
            while (outPut == 0) {
                byte[] buf = new byte[1000000]; // Буфер для чтения
                kk = input.read(buf); // Читаем данные в буфер
                if (kk > 0) {
                    orglData = orglData + new String(buf, 0, kk); // Обработка полученных данных
                    Log.d("Buf context:", Integer.toString(kk) + orglData);
                    if (orglData.length() > 1000000) outPut = 1;
                } else break; // Выход, если чтение завершено и данных нет
            }
            Log.d("Read is done", orglData);
            return orglData;
        }
        catch(Exception e) {
            Log.d("except:", "recv module");
        }
        return null;
    }

    public String setRecvMsgFromServerV7() {
        try {
            Socket mSocket = this.getInstance();
            return "";
        }
        catch(Exception e) {
        }
        return null;
    }

    // close socket protocol (force)
    public void setCloseSocket() throws IOException {
        // Closes whenever a socket is present. setClearSocket below closes only a connected one.
        if (mSocket != null) mSocket.close();
        mSocket = null;
    }

    // socket method review and clean
    public void setClearSocket() throws IOException {
        // An unconnected socket is just dropped. In both cases the field is reset, so getInstance
        // opens a fresh connection.
        if(mSocket != null && mSocket.isConnected()){
            mSocket.close();
        }
        mSocket = null;
    }

    // server port address
    public void setPort(int Port){
        port = Port;
    }

    // server address
    public void setAddr(String ipaddr){
        addr = ipaddr;
    }

    public int getPort(){
        return port;
    }

    public String getAddr(){
        return addr;
    }

    // classic socket singleton pattern
    private Socket getInstance() throws IOException {
        Socket s = null;
        // Connects with the current addr and port only when no socket is held. Changing them has
        // effect only after the socket is cleared.
        if(mSocket == null){
            mSocket = new Socket(addr, port);
        }
        s = mSocket;
        return s;
    }

}
