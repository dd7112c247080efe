// Stand-in for the app server's HTTPS side: a TLS listener that hands each connection, decrypted, to the plain-HTTP stand-in.
package appserver;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

/**
 * 应用里有 https:// 的地址（api.example 的 mallInterface.php）。hosts 文件把这些名字指到本机后，
 * 这里在 443 上用 stubs/hosts-tls.p12 里的证书（名字 api.example）做 TLS，再把明文转给 80 上的服务器。
 * 同一个文件由 -Djavax.net.ssl.trustStore（口令 -Djavax.net.ssl.trustStorePassword）交给 JVM 信任；
 * 没有这个设置就不开 443。
 */
class TlsFront {

	private static boolean listening;

	/** 本 JVM 里只开一次：服务器重启后，照旧转给同一地址上的新服务器 */
	static synchronized void start(String host, int port, int plainPort) {
		String file = System.getProperty("javax.net.ssl.trustStore");
		if (file == null || listening) {
			return;
		}
		try {
			char[] pwd = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
			KeyStore ks = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(file)) {
				ks.load(in, pwd);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, pwd);
			SSLContext ctx = SSLContext.getInstance("TLS");
			ctx.init(kmf.getKeyManagers(), null, null);
			final SSLServerSocket server = (SSLServerSocket) ctx.getServerSocketFactory()
					.createServerSocket(port, 50, InetAddress.getByName(host));
			listening = true;
			daemon(() -> {
				while (true) {
					try {
						Socket tls = server.accept();
						Socket plain = new Socket(host, plainPort);
						pipe(tls.getInputStream(), plain.getOutputStream(), tls, plain);
						pipe(plain.getInputStream(), tls.getOutputStream(), tls, plain);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** 一个方向上原样转发，任一边断开就把两边都关掉 */
	private static void pipe(InputStream in, OutputStream out, Socket a, Socket b) {
		daemon(() -> {
			byte[] buf = new byte[8192];
			try {
				for (int n; (n = in.read(buf)) > 0; ) {
					out.write(buf, 0, n);
					out.flush();
				}
			} catch (IOException ignored) {
				// 对端断开
			} finally {
				close(a);
				close(b);
			}
		});
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "tls-front");
		t.setDaemon(true);
		t.start();
	}

	private static void close(Socket s) {
		try {
			s.close();
		} catch (IOException ignored) {
			// 已关闭
		}
	}
}
