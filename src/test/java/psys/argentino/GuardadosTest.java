package psys.argentino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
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
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GuardadosTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<String> fechas = new ArrayList<String>();

	@Before
	public void preparar() throws Exception {
		Dispositivo.preparar();
	}

	private void guardadas(int cantidad) throws Exception {
		for (int dia = 0; dia < cantidad; dia++) {
			Dispositivo.guardar(new File(app.getExternalCacheDir(), Dispositivo.fecha(dia)), Dispositivo.fecha(dia));
			fechas.add(Utils.convertirFechaTexto(Dispositivo.fecha(dia)));
		}
	}

	// The dates shown on the pager's pages, each page's in its order, sorted by page size
	private List<List<String>> paginas(ViewPager pager) {
		List<List<String>> paginas = new ArrayList<List<String>>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			paginas.add(Dispositivo.fechas(pager.getChildAt(i)));
		}
		paginas.sort((una, otra) -> otra.size() - una.size());
		return paginas;
	}

	@Test
	public void muestraLasEdicionesGuardadasYAbreUna() throws Exception {
		Dispositivo.lectorPdf();
		guardadas(5);
		ViewPager pager = Dispositivo.pager(Dispositivo.iniciar(1).getCurrentActivity());

		assertEquals(2, pager.getAdapter().getCount());
		List<List<String>> paginas = paginas(pager);
		assertEquals(4, paginas.get(0).size());
		assertEquals(1, paginas.get(1).size());
		List<String> mostradas = new ArrayList<String>(paginas.get(0));
		mostradas.addAll(paginas.get(1));
		assertTrue(mostradas.containsAll(fechas));

		TextView fecha = (TextView) pager.getChildAt(0).findViewById(R.id.textopicture1);
		pager.getChildAt(0).findViewById(R.id.picture1).performClick();
		Intent abierto = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, abierto.getAction());
		assertEquals(Constants.MIME_TYPE_PDF, abierto.getType());
		File pdf = new File(abierto.getData().getPath());
		assertTrue(pdf.isFile());
		assertEquals(fecha.getText(), Utils.convertirFechaTexto(pdf.getParentFile().getName()));
	}

	@Test
	public void sinEdicionesHayUnaPaginaVaciaConUnPunto() throws Exception {
		ViewPager pager = Dispositivo.pager(Dispositivo.iniciar(1).getCurrentActivity());

		assertEquals(1, pager.getAdapter().getCount());
		assertEquals(0, Dispositivo.fechas(pager).size());
		assertEquals(1, ((LinearLayout) pager.getChildAt(0).findViewById(R.id.Pagination)).getChildCount());
	}

	@Test
	@Config(qualifiers = "land")
	public void enHorizontalSeVenLasDoceDeASeis() throws Exception {
		guardadas(12);
		ViewPager pager = Dispositivo.pager(Dispositivo.iniciar(1).getCurrentActivity());

		assertEquals(2, pager.getAdapter().getCount());
		List<List<String>> paginas = paginas(pager);
		assertEquals(6, paginas.get(0).size());
		assertEquals(6, paginas.get(1).size());
		List<String> mostradas = new ArrayList<String>(paginas.get(0));
		mostradas.addAll(paginas.get(1));
		assertTrue(mostradas.containsAll(fechas));
	}

	@Test
	public void unaPulsacionLargaPreguntaYBorraLaEdicion() throws Exception {
		guardadas(2);
		Activity guardados = Dispositivo.iniciar(1).getCurrentActivity();
		ViewPager pager = Dispositivo.pager(guardados);
		String borrada = ((TextView) pager.getChildAt(0).findViewById(R.id.textopicture1)).getText().toString();

		pager.getChildAt(0).findViewById(R.id.picture1).performLongClick();
		AlertDialog pregunta = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.confirmacionBorrado), shadowOf(pregunta).getMessage());
		pregunta.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Dispositivo.esperar(() -> true);
		assertEquals(2, app.getExternalCacheDir().listFiles().length);

		pager.getChildAt(0).findViewById(R.id.picture1).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Dispositivo.esperar(() -> true);
		fechas.remove(borrada);
		assertEquals(1, app.getExternalCacheDir().listFiles().length);
		assertEquals(fechas, Dispositivo.fechas(Dispositivo.pager(guardados)));
		assertFalse(fechas.contains(borrada));
	}
}
