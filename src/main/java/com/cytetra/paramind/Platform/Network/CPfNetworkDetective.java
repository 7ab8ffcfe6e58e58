package com.cytetra.paramind.Platform.Network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class CPfNetworkDetective {
    String objective;

    public CPfNetworkDetective(){
        objective = "";
    }

    // starts an empty worker thread
    public static void setRunThread(){
        new Thread(new Runnable() {
            public void run() {
            }
        }).start();
    }

    // set destination server using hostname, connection timeout
    public static boolean setDetectServerByHostnameV1(String hostname, int TimeOut) {
        boolean isDefined = false;
        try {
            InetAddress addr = InetAddress.getByName(hostname);
            isDefined = addr.isReachable(TimeOut);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isDefined;
    }

    // detect specific address existence by tcp handshake
    public static boolean isReachableByTcp(String host, int port, int timeout) {
        try {
            Socket socket = new Socket();
            SocketAddress socketAddress = new InetSocketAddress(host, port);
            socket.connect(socketAddress, timeout);
            socket.close();
            return true;
        } catch (IOException e) {
            return false; // Either timeout or unreachable or failed DNS lookup.
        }
    }

    // the same check as isReachableByTcp
    public static boolean isReachableByTcpV1(String host, int port, int timeout) {
        try {
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), timeout);
            socket.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // detect existence by ping protocol if otherwise tcp and accessible from host machine
    public static boolean isReachableByPing(String host) {
        try{
            String cmd = "";
            if(System.getProperty("os.name").startsWith("Windows")) {
                // For Windows
                cmd = "cmd /C ping -n 1 " + host + " | find \"TTL\"";
            } else {
                // For Linux and OSX
                cmd = "ping -c 1 " + host;
            }
            Process myProcess = Runtime.getRuntime().exec(cmd);
            myProcess.waitFor();
            if(myProcess.exitValue() == 0)
                return true;
            else
                return false;
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
