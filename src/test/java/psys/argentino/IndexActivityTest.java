/*
 * Robolectric tests of the tab host that the launcher starts. They check its two tabs and their
 * activities and the selected tab's distinct background. They also check the
 * Constants.HAYPDFREADER flag, set at start from whether a PDF reader is registered, and the info
 * button's dialog.
 */
package psys.argentino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

	@Before
	public void preparar() throws Exception {
		Dispositivo.preparar();
	}

	@Test
	public void arrancaConLasDosPestanias() throws Exception {
		Dispositivo.lectorPdf();
		IndexActivity index = Dispositivo.iniciar(0);
		TabWidget tabs = index.getTabHost().getTabWidget();

		assertEquals("Diario Ejemplo", ((TextView) tabs.getChildTabViewAt(0).findViewById(android.R.id.title)).getText());
		assertEquals("Mis Ediciones", ((TextView) tabs.getChildTabViewAt(1).findViewById(android.R.id.title)).getText());
		assertTrue(index.getCurrentActivity() instanceof AnterioresActivity);
		assertTrue(Constants.HAYPDFREADER);
		// getCurrent gives the drawable for the tab's present state, so the selected and
		// unselected backgrounds are compared.
		int seleccionada = ((GradientDrawable) tabs.getChildTabViewAt(0).getBackground().getCurrent()).getColor().getDefaultColor();
		int otra = ((GradientDrawable) tabs.getChildTabViewAt(1).getBackground().getCurrent()).getColor().getDefaultColor();
		assertNotEquals(seleccionada, otra);

		index.getTabHost().setCurrentTab(1);
		assertTrue(index.getCurrentActivity() instanceof GuardadosActivity);
	}

	@Test
	public void sinLectorDePdfLoAnota() throws Exception {
		// No reader is registered, so the start leaves the flag false.
		Dispositivo.iniciar(0);

		assertFalse(Constants.HAYPDFREADER);
	}

	@Test
	public void elBotonInfoMuestraElTextoYSeCierra() throws Exception {
		IndexActivity index = Dispositivo.iniciar(0);
		index.findViewById(R.id.info).performClick();
		Dialog info = ShadowDialog.getLatestDialog();

		assertTrue(info.isShowing());
		// The text comes from the raw resource that the info button reads.
		assertTrue(((TextView) info.findViewById(R.id.info_text)).getText().toString().contains("lector de PDF instalado"));
		info.findViewById(R.id.cerrar).performClick();
		assertFalse(info.isShowing());
	}
}
