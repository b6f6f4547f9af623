/*
 * Robolectric tests of the first tab, the day's and the previous editions. Each test writes
 * editions into Dispositivo's served folder and starts the app from its launcher on tab 0. Tests
 * that check covers wait for them to load; the tests then inspect the pager's pages, the toasts
 * and the activity that a cover tap starts. preparar runs before every test and empties the served
 * folder, the saved editions and the cover caches, so no test sees another test's files.
 */
package psys.argentino;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnterioresTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Today's date as yyyyMMdd, taken when the test instance is built.
	 */
	private final String hoy = Dispositivo.fecha(0);

	@Before
	public void preparar() throws Exception {
		Dispositivo.preparar();
	}

	private ViewPager iniciar() throws Exception {
		return Dispositivo.pager(Dispositivo.iniciar(0).getCurrentActivity());
	}

	// The page whose first cover is of that date
	private View pagina(ViewPager pager, int diasAtras) {
		// Pages are found by content rather than by child index, since the pager's children are
		// not kept in page order. The date is compared in the long form written under the covers.
		String fecha = Utils.convertirFechaTexto(Dispositivo.fecha(diasAtras));
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (Dispositivo.fechas(pager.getChildAt(i)).get(0).equals(fecha)) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page starts with " + fecha);
	}

	private int pixel(View pagina, int imagen) {
		// The cover must hold a BitmapDrawable; the pixel is read at x 20, y 4 of its bitmap.
		return ((BitmapDrawable) ((ImageView) pagina.findViewById(imagen)).getDrawable()).getBitmap().getPixel(20, 4);
	}

	@Test
	public void muestraLasTapasDeHoyYDeLosQuinceDiasAnteriores() throws Exception {
		List<String> fechas = new ArrayList<String>();
		for (int dia = 0; dia < 16; dia++) {
			// Day 2 gets no edition on the server, so the third cover of the first page has
			// nothing to show. Only the first eight dates are collected, because in portrait the
			// pager holds just the current page and its neighbour, four covers each.
			if (dia != 2) {
				Dispositivo.edicion(Dispositivo.fecha(dia));
			}
			if (dia < 8) {
				fechas.add(Utils.convertirFechaTexto(Dispositivo.fecha(dia)));
			}
		}
		ViewPager pager = iniciar();
		Dispositivo.esperarTapas(pager);

		View primera = pagina(pager, 0);
		// Sixteen dates at four per page give four pages and four pagination dots; the missing
		// edition keeps its date under a grey cover.
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(fechas.subList(0, 4), Dispositivo.fechas(primera));
		assertEquals(fechas.subList(4, 8), Dispositivo.fechas(pagina(pager, 4)));
		assertEquals(4, ((LinearLayout) primera.findViewById(R.id.Pagination)).getChildCount());
		// today's cover has the red "nuevo" badge, yesterday's is blue, the missing one grey
		assertEquals(0xE5, Color.red(pixel(primera, R.id.picture1)), 16);
		assertTrue(Color.blue(pixel(primera, R.id.picture2)) > 0xA0);
		assertEquals(0xFFBDBDBD, pixel(primera, R.id.picture3));
		// With a connected network, no toast appears at all.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unaTapaQueNoEsImagenSeMuestraNoDisponible() throws Exception {
		Dispositivo.edicion(hoy);
		// The cover file keeps its name but holds text, so decoding it as an image fails.
		Files.write(new File(Dispositivo.ediciones, hoy + "/nacional/nacional.jpg").toPath(), "no es una imagen".getBytes());
		ViewPager pager = iniciar();
		Dispositivo.esperarTapas(pager);

		assertEquals(0xFFBDBDBD, pixel(pagina(pager, 0), R.id.picture1));
		// A cover that could not be decoded is not stored in FetchImage.tapasCargadas under its
		// URL.
		assertFalse(FetchImage.tapasCargadas.containsKey(Constants.BASEWEBURL + hoy + "/nacional/nacional.jpg"));
	}

	@Test
	@Config(qualifiers = "land")
	public void enHorizontalHayDosTapasPorPagina() throws Exception {
		ViewPager pager = iniciar();

		// Landscape shows two covers per page, so the same sixteen dates give eight pages. No
		// editions are written, so the page count does not depend on what the server holds.
		assertEquals(8, pager.getAdapter().getCount());
		// Day 2 is the first cover of the second page, which holds days 2 and 3.
		assertEquals(2, Dispositivo.fechas(pagina(pager, 2)).size());
		assertEquals(8, ((LinearLayout) pagina(pager, 2).findViewById(R.id.Pagination)).getChildCount());
	}

	@Test
	public void sinConexionLoDice() throws Exception {
		// With no active network at startup, the app shows a toast.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		iniciar();

		assertEquals("No hay conexión a internet", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tocarUnaTapaGuardaLaEdicionYLaAbre() throws Exception {
		// The reader is registered before the app starts, because IndexActivityTest shows the
		// start is what sets Constants.HAYPDFREADER.
		Dispositivo.lectorPdf();
		Dispositivo.edicion(hoy);
		pagina(iniciar(), 0).findViewById(R.id.picture1).performClick();
		// The save runs on an AsyncTask, so the loop runs the main looper until the viewer's
		// intent has been started.
		Dispositivo.esperar(() -> shadowOf(app).peekNextStartedActivity() != null);

		// The saved path drops the section folder of the server's path: hoy/nacional.pdf, not
		// hoy/nacional/nacional.pdf.
		File pdf = new File(app.getExternalCacheDir(), hoy + "/nacional.pdf");
		Intent abierto = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, abierto.getAction());
		assertEquals(Constants.MIME_TYPE_PDF, abierto.getType());
		assertEquals(Uri.fromFile(pdf), abierto.getData());
		assertArrayEquals(Files.readAllBytes(new File(Dispositivo.ediciones, hoy + "/nacional/nacional.pdf").toPath()), Files.readAllBytes(pdf.toPath()));
		assertTrue(new File(pdf.getParentFile(), "nacional.jpg").isFile());
	}

	@Test
	public void sinLectorDePdfLoDiceYNoDescarga() throws Exception {
		Dispositivo.edicion(hoy);
		pagina(iniciar(), 0).findViewById(R.id.picture1).performClick();

		assertEquals("No hay un lector de PDF instalado", ShadowToast.getTextOfLatestToast());
		// Not even the date folder is created.
		assertFalse(new File(app.getExternalCacheDir(), hoy).exists());
	}

	@Test
	public void unaDescargaFallidaLoDiceYNoDejaNada() throws Exception {
		Dispositivo.lectorPdf();
		Dispositivo.edicion(hoy);
		// Only the PDF is removed from the server, so the cover download succeeds and the PDF
		// download fails. That leaves a partly written folder, which must be removed.
		new File(Dispositivo.ediciones, hoy + "/nacional/nacional.pdf").delete();
		pagina(iniciar(), 0).findViewById(R.id.picture1).performClick();
		Dispositivo.esperar(() -> ShadowToast.getTextOfLatestToast() != null);

		assertEquals("No se pudo descargar la edición", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(app.getExternalCacheDir(), hoy).exists());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
