/*
 * Test helpers that put the app's world in a known state and drive Robolectric's main looper.
 * preparar, called from each test's @Before, creates the served temp folder and its server once
 * per JVM, then empties both folders and the cover caches. Tests then add editions with edicion or
 * guardar, optionally register a PDF reader with lectorPdf, and start the app with iniciar. They
 * wait with esperar or esperarTapas while background downloads finish, and vistas and fechas read
 * the resulting view tree.
 */
package psys.argentino;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import diario.ServidorDiario;

/**
 * The device and the newspaper's server as a test sets them up: the stand-in serving a folder of
 * editions that the test writes, a PDF reader, and the app started from its launcher activity.
 */
class Dispositivo {

	/**
	 * Static, so every test class sees the same served folder; it is set by the first preparar and
	 * never replaced.
	 */
	static File ediciones;
	private static ServidorDiario servidor;

	// Empties the served folder, the saved editions and the app's caches
	static void preparar() throws IOException {
		// The server is created once and reused, but usarComoProxy is still called on every
		// preparar.
		if (servidor == null) {
			ediciones = Files.createTempDirectory("ediciones").toFile();
			servidor = new ServidorDiario(ediciones);
		}
		servidor.usarComoProxy();
		borrar(ediciones);
		borrar(RuntimeEnvironment.getApplication().getExternalCacheDir());
		FetchImage.tapasCargadas.clear();
		GuardadosPagerAdapter.tapasCargadas.clear();
	}

	private static void borrar(File carpeta) {
		// Works depth first: a subfolder is emptied before its own delete, since File.delete fails
		// on a non-empty folder. The folder passed in is kept. It has to exist, or listFiles
		// returns null and the loop throws.
		for (File archivo : carpeta.listFiles()) {
			if (archivo.isDirectory()) {
				borrar(archivo);
			}
			archivo.delete();
		}
	}

	// The edition of that date on the server: a blue cover and a PDF
	static void edicion(String fecha) throws IOException {
		// The layout fecha/nacional/ holding nacional.jpg and nacional.pdf follows the path of the
		// URLs the app requests.
		guardar(new File(ediciones, fecha + "/nacional"), fecha);
	}

	// An edition in a folder as the app saves it
	static void guardar(File carpeta, String fecha) throws IOException {
		carpeta.mkdirs();
		// The cover is an 80 by 120 solid blue JPEG.
		BufferedImage tapa = new BufferedImage(80, 120, BufferedImage.TYPE_INT_RGB);
		Graphics grafico = tapa.getGraphics();
		grafico.setColor(Color.BLUE);
		grafico.fillRect(0, 0, 80, 120);
		ImageIO.write(tapa, "jpg", new File(carpeta, "nacional.jpg"));
		// The PDF text ends with its date, so each day's file differs and a byte comparison shows
		// which edition was saved.
		Files.write(new File(carpeta, "nacional.pdf").toPath(), ("%PDF-1.4 " + fecha).getBytes());
	}

	static void lectorPdf() throws Exception {
		// Registers an activity with ACTION_VIEW, CATEGORY_DEFAULT and the PDF type, which is what
		// canDisplayPdf's MATCH_DEFAULT_ONLY query needs to find a reader.
		ComponentName lector = new ComponentName("com.lector.pdf", "com.lector.pdf.Visor");
		IntentFilter filtro = new IntentFilter(Intent.ACTION_VIEW);
		filtro.addCategory(Intent.CATEGORY_DEFAULT);
		filtro.addDataType(Constants.MIME_TYPE_PDF);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(lector);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(lector, filtro);
	}

	// The app as the launcher starts it, on the given tab
	static IndexActivity iniciar(int tab) throws Exception {
		// The activity class is taken from the manifest's launcher intent, so the test starts
		// whatever the launcher names; the cast requires it to be IndexActivity.
		Intent lanzador = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("psys.argentino");
		Class<? extends Activity> clase = Class.forName(lanzador.getComponent().getClassName()).asSubclass(Activity.class);
		// setup drives the activity through create, start, postCreate, resume and visible.
		IndexActivity index = (IndexActivity) Robolectric.buildActivity(clase, lanzador).setup().get();
		index.getTabHost().setCurrentTab(tab);
		// Idling after the tab switch lets the tab's activity run the work it posted to the main
		// looper.
		shadowOf(Looper.getMainLooper()).idle();
		return index;
	}

	// Runs the main looper until the covers that the pager's pages fetch are in
	static void esperarTapas(ViewPager pager) throws InterruptedException {
		// Waits until no ProgressBar under the pager is visible. With no ProgressBar at all,
		// allMatch is true on the empty stream and nothing is waited for.
		esperar(() -> vistas(pager, ProgressBar.class).stream().allMatch(p -> p.getVisibility() != View.VISIBLE));
	}

	static ViewPager pager(Activity activity) {
		return (ViewPager) activity.findViewById(R.id.viewPagerId);
	}

	// Runs the main looper until the condition holds, for at most ten seconds
	static void esperar(BooleanSupplier condicion) throws InterruptedException {
		// 200 rounds of 50 ms give the ten seconds, and sleeping lets background threads progress
		// between looper runs. Nothing is thrown on timeout, so the caller's assertions report the
		// failure.
		for (int i = 0; i < 200 && !condicion.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// A last idle delivers whatever the final round posted, even when the condition held at
		// once.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// The views of that type under a view, in the order of the tree
	static <T extends View> List<T> vistas(View vista, Class<T> tipo) {
		List<T> vistas = new ArrayList<T>();
		// The order is pre-order: the view itself comes before its children.
		if (tipo.isInstance(vista)) {
			vistas.add(tipo.cast(vista));
		}
		if (vista instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
				vistas.addAll(vistas(((ViewGroup) vista).getChildAt(i), tipo));
			}
		}
		return vistas;
	}

	// The dates written under the covers of a page, or of all the pager's pages
	static List<String> fechas(View vista) {
		List<String> fechas = new ArrayList<String>();
		for (TextView texto : vistas(vista, TextView.class)) {
			// Every non-empty TextView counts, not just the date labels.
			if (texto.getText().length() > 0) {
				fechas.add(texto.getText().toString());
			}
		}
		return fechas;
	}

	// yyyyMMdd of the day that many days before today
	static String fecha(int diasAtras) {
		// BASIC_ISO_DATE on a LocalDate gives yyyyMMdd with no offset, the form the app's URLs and
		// folders use; fecha(1) is yesterday.
		return LocalDate.now().minusDays(diasAtras).format(DateTimeFormatter.BASIC_ISO_DATE);
	}
}
