/*
 * Robolectric tests of the second tab, the saved editions. Each test writes date folders straight
 * into the external cache, as the app's downloads leave them, then starts the app on tab 1. It
 * checks the pages of covers and dates, opening a PDF, and deleting an edition after confirmation.
 * Portrait pages hold four covers and landscape ones six, and an empty cache still gives one page.
 */
package psys.argentino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GuardadosTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Holds the long-form dates the test saved; JUnit builds a new instance per test, so the list
	 * starts empty each time.
	 */
	private final List<String> fechas = new ArrayList<String>();

	@Before
	public void preparar() throws Exception {
		Dispositivo.preparar();
	}

	// That many editions saved as the app saves them, and the saved-editions tab opened
	private ViewPager guardadas(int cantidad) throws Exception {
		for (int dia = 0; dia < cantidad; dia++) {
			// Folders are written before the app starts, because the tab lists the cache when it
			// opens.
			Dispositivo.guardar(new File(app.getExternalCacheDir(), Dispositivo.fecha(dia)), Dispositivo.fecha(dia));
			fechas.add(Utils.convertirFechaTexto(Dispositivo.fecha(dia)));
		}
		return Dispositivo.pager(Dispositivo.iniciar(1).getCurrentActivity());
	}

	// How many dates each of the pager's pages shows, most first
	private List<Integer> porPagina(ViewPager pager) {
		List<Integer> cantidades = new ArrayList<Integer>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			cantidades.add(Dispositivo.fechas(pager.getChildAt(i)).size());
		}
		// Sorted largest first because the pager's children are not in page order.
		cantidades.sort(Collections.reverseOrder());
		return cantidades;
	}

	@Test
	public void muestraLasEdicionesGuardadasYAbreUna() throws Exception {
		Dispositivo.lectorPdf();
		ViewPager pager = guardadas(5);

		assertEquals(2, pager.getAdapter().getCount());
		// Five editions at four per page give one full page and one page with a single cover.
		assertEquals(Arrays.asList(4, 1), porPagina(pager));
		assertTrue(Dispositivo.fechas(pager).containsAll(fechas));

		View pagina = pager.getChildAt(0);
		// Unlike the day's tab, no download happens, so the viewer intent is there without
		// waiting.
		pagina.findViewById(R.id.picture1).performClick();
		Intent abierto = shadowOf(app).getNextStartedActivity();
		File pdf = new File(abierto.getData().getPath());
		assertEquals(Intent.ACTION_VIEW, abierto.getAction());
		assertEquals(Constants.MIME_TYPE_PDF, abierto.getType());
		assertTrue(pdf.isFile());
		// The opened file's folder name is the date shown under the tapped cover.
		assertEquals(((TextView) pagina.findViewById(R.id.textopicture1)).getText(), Utils.convertirFechaTexto(pdf.getParentFile().getName()));
	}

	@Test
	public void sinEdicionesHayUnaPaginaVaciaConUnPunto() throws Exception {
		ViewPager pager = guardadas(0);

		// Zero editions still give one empty page with one pagination dot.
		assertEquals(1, pager.getAdapter().getCount());
		assertEquals(0, Dispositivo.fechas(pager).size());
		assertEquals(1, ((LinearLayout) pager.getChildAt(0).findViewById(R.id.Pagination)).getChildCount());
	}

	@Test
	@Config(qualifiers = "land")
	public void enHorizontalSeVenLasDoceDeASeis() throws Exception {
		ViewPager pager = guardadas(12);

		assertEquals(2, pager.getAdapter().getCount());
		// Landscape fits six per page, so twelve editions fill exactly two pages.
		assertEquals(Arrays.asList(6, 6), porPagina(pager));
		assertTrue(Dispositivo.fechas(pager).containsAll(fechas));
	}

	@Test
	public void unaPulsacionLargaPreguntaYBorraLaEdicion() throws Exception {
		ViewPager pager = guardadas(2);
		Activity guardados = (Activity) pager.getContext();
		View tapa = pager.getChildAt(0).findViewById(R.id.picture1);
		String borrada = ((TextView) pager.getChildAt(0).findViewById(R.id.textopicture1)).getText().toString();

		tapa.performLongClick();
		AlertDialog pregunta = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.confirmacionBorrado), shadowOf(pregunta).getMessage());
		// Answering No must leave both date folders in place.
		pregunta.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, app.getExternalCacheDir().listFiles().length);

		tapa.performLongClick();
		// Yes deletes the folder and the grid is rebuilt, so the pager is looked up again from the
		// activity; it shows only the date that was kept.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		fechas.remove(borrada);
		assertEquals(1, app.getExternalCacheDir().listFiles().length);
		assertEquals(fechas, Dispositivo.fechas(Dispositivo.pager(guardados)));
	}
}
