/*
 * Stand-in for the newspaper's server (http://tablet.diario.example/...), which can't be had here.
 * It serves a folder of editions by the request's path: /20261216/nacional/nacional.jpg is
 * FOLDER/20261216/nacional/nacional.jpg, likewise the .pdf and /20261216/info.txt; a file that
 * isn't there is a 404. The app's URLs stay as written: usarComoProxy() points the JVM's http
 * proxy at this server, which gets the requests in absolute form.
 */
package diario;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ServidorDiario {

	private final HttpServer servidor;

	public ServidorDiario(final File carpeta) throws IOException {
		servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		servidor.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange intercambio) throws IOException {
				File archivo = new File(carpeta, intercambio.getRequestURI().getPath());
				if (archivo.isFile()) {
					byte[] contenido = Files.readAllBytes(archivo.toPath());
					intercambio.sendResponseHeaders(200, contenido.length);
					OutputStream salida = intercambio.getResponseBody();
					salida.write(contenido);
					salida.close();
				} else {
					intercambio.sendResponseHeaders(404, -1);
				}
				intercambio.close();
			}
		});
		servidor.start();
	}

	public void usarComoProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(servidor.getAddress().getPort()));
	}
}
