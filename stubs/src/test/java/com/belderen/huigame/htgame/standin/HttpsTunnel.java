package com.belderen.huigame.htgame.standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * Part of the stand-in for the app's backend: its https:// side (the app posts SaleTeam2_PayInit to
 * https://api.example/... and the identity pictures to https://api.appserver.example/...), and of
 * WeChat's web API (https://api.weixin.qq.com/sns/..., {@link WeChatActions}). A proxy on 127.0.0.1
 * that the JVM settings https.proxyHost/https.proxyPort point at: it accepts the client's CONNECT,
 * ends the TLS there with a certificate made for this run (for the host the CONNECT names), and
 * hands the plain requests on to {@link StandInServer}, so the app's host stays as written.
 *
 * Test-only trust: the JVM's default HTTPS socket factory trusts that one certificate (and nothing
 * else), so the app's HttpsURLConnection accepts the stand-in for those hosts.
 */
public final class HttpsTunnel {
    private static final char[] PASSWORD = "standin".toCharArray();
    /** The https:// hosts the app names. */
    private static final String[] HOSTS = {"api.example", "api.appserver.example", "api.weixin.qq.com"};

    private HttpsTunnel() {
    }

    /** Starts the proxy in front of the server on serverPort and returns the proxy's port. */
    public static int start(int serverPort) throws Exception {
        KeyStore keys = makeKeyStore();
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD);
        SSLContext serverContext = SSLContext.getInstance("TLS");
        serverContext.init(keyManagers.getKeyManagers(), null, null);

        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        Certificate certificate = keys.getCertificate("standin");
        trusted.setCertificateEntry("standin", certificate);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(trusted);
        SSLContext clientContext = SSLContext.getInstance("TLS");
        clientContext.init(null, trustManagers.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(clientContext.getSocketFactory());

        ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(() -> {
            while (true) {
                try {
                    Socket client = proxy.accept();
                    daemon(() -> tunnel(client, serverContext, serverPort), "stand-in-https").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stand-in-https-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        return proxy.getLocalPort();
    }

    private static void tunnel(Socket client, SSLContext serverContext, int serverPort) {
        try {
            InputStream in = client.getInputStream();
            String head = readHead(in);
            String[] requestLine = head.split("\r\n", 2)[0].split(" ");
            if (requestLine.length < 2 || !"CONNECT".equals(requestLine[0])) {
                client.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n"
                        .getBytes(StandardCharsets.ISO_8859_1));
                client.close();
                return;
            }
            String host = requestLine[1].split(":")[0];
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            client.getOutputStream().flush();
            SSLSocket tls = (SSLSocket) serverContext.getSocketFactory().createSocket(client, host, client.getPort(), true);
            tls.setUseClientMode(false);
            tls.startHandshake();
            Socket server = new Socket();
            server.connect(new InetSocketAddress("127.0.0.1", serverPort));
            daemon(() -> pump(tls, server), "stand-in-https-up").start();
            pump(server, tls);
        } catch (IOException e) {
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void pump(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                out.flush();
            }
        } catch (IOException ignored) {
        } finally {
            try {
                from.close();
                to.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The request line and headers of the CONNECT, up to the empty line. */
    private static String readHead(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        int b;
        while ((b = in.read()) != -1) {
            head.append((char) b);
            if (head.length() >= 4 && head.substring(head.length() - 4).equals("\r\n\r\n")) break;
        }
        return head.toString();
    }

    /** A key pair and self-signed certificate for HOSTS, made by the JDK's keytool for this run. */
    private static KeyStore makeKeyStore() throws Exception {
        File file = File.createTempFile("standin-tls", ".p12");
        file.delete();
        file.deleteOnExit();
        StringBuilder names = new StringBuilder();
        for (String host : HOSTS) {
            names.append(names.length() == 0 ? "" : ",").append("dns:").append(host);
        }
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "30", "-dname", "CN=" + HOSTS[0], "-ext", "SAN=" + names,
                "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", new String(PASSWORD),
                "-keypass", new String(PASSWORD)).redirectErrorStream(true).start();
        byte[] output = readAll(process.getInputStream());
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed: " + new String(output, StandardCharsets.UTF_8));
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            keys.load(in, PASSWORD);
        }
        return keys;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) out.write(buffer, 0, len);
        return out.toByteArray();
    }

    private static Thread daemon(Runnable runnable, String name) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(true);
        return thread;
    }
}
