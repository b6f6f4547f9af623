/*
 * Tests of SearchFilesFromUrl.getUrls and the Utils date helpers. getUrls returns a list of cover
 * URLs and a list of PDF URLs, matched by position. Type 0 reads the day's sections from that
 * date's info.txt on the server, and a null date means today. Type 1 gives the main section for
 * today and the fifteen days before, newest first, with no editions on the server.
 */
package psys.argentino;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchFilesFromUrlTest {

	@Before
	public void preparar() throws Exception {
		Dispositivo.preparar();
	}

	private void secciones(String fecha) throws Exception {
		new File(Dispositivo.ediciones, fecha).mkdirs();
		// One section per line, with the id before the colon; the expected URLs keep the file's
		// order.
		Files.write(new File(Dispositivo.ediciones, fecha + "/info.txt").toPath(), "nacional:Nacional\ndeportes:Deportes\n".getBytes());
	}

	@Test
	public void daLasTapasYLosPdfDeLasSeccionesDelDia() throws Exception {
		secciones("20261215");
		ArrayList<List<String>> urls = SearchFilesFromUrl.getUrls(0, "20261215");

		assertEquals(Arrays.asList("http://tablet.diario.example/20261215/nacional/nacional.jpg",
				"http://tablet.diario.example/20261215/deportes/deportes.jpg"), urls.get(0));
		assertEquals(Arrays.asList("http://tablet.diario.example/20261215/nacional/nacional.pdf",
				"http://tablet.diario.example/20261215/deportes/deportes.pdf"), urls.get(1));
	}

	@Test
	public void sinFechaLeeLasSeccionesDeHoy() throws Exception {
		secciones(Dispositivo.fecha(0));

		assertEquals(2, SearchFilesFromUrl.getUrls(0, null).get(0).size());
	}

	@Test
	public void lasAnterioresSonHoyYLosQuinceDiasPrevios() throws Exception {
		ArrayList<List<String>> urls = SearchFilesFromUrl.getUrls(1, null);

		assertEquals(16, urls.get(0).size());
		for (int dia = 0; dia < 16; dia++) {
			String base = "http://tablet.diario.example/" + Dispositivo.fecha(dia) + "/nacional/nacional";
			assertEquals(base + ".jpg", urls.get(0).get(dia));
			assertEquals(base + ".pdf", urls.get(1).get(dia));
			// getFechaFromUrl recovers each date from its PDF URL.
			assertEquals(Dispositivo.fecha(dia), Utils.getFechaFromUrl(urls.get(1).get(dia)));
		}
	}

	@Test
	public void lasFechasSeEscribenEnCastellano() {
		assertEquals("miércoles 16 de diciembre de 2026", Utils.convertirFechaTexto("20261216"));
		// Text that does not parse as a date comes back unchanged.
		assertEquals("guardada", Utils.convertirFechaTexto("guardada"));
	}
}
