/*
 * Runs the app once against a folder of real editions and reports what a user would see. The
 * served folder comes from the ediciones system property, so running without -Dediciones fails at
 * new File(null) with a NullPointerException. The PNG is written into target, which must already
 * exist.
 */
package psys.argentino;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import diario.ServidorDiario;

/**
 * The start of the app, with Robolectric in Android's part: the newspaper server's stand-in serves
 * the folder of editions named by -Dediciones, IndexActivity starts as the manifest's launcher, the
 * covers load, then the texts on the screen are printed and a PNG of the window is written to
 * target/arranque.png. Its name keeps it out of mvn test; the README says how to run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque {

	@Test
	public void arrancar() throws Exception {
		new ServidorDiario(new File(System.getProperty("ediciones"))).usarComoProxy();
		IndexActivity index = Dispositivo.iniciar(0);
		Dispositivo.esperarTapas(Dispositivo.pager(index.getCurrentActivity()));

		View ventana = index.getWindow().getDecorView();
		for (TextView texto : Dispositivo.vistas(ventana, TextView.class)) {
			// Only texts with content that are shown and cover some area on screen are printed,
			// which leaves out pager pages kept off screen.
			if (texto.isShown() && texto.getText().length() > 0 && texto.getGlobalVisibleRect(new Rect())) {
				System.out.println(texto.getText());
			}
		}
		Bitmap captura = Bitmap.createBitmap(ventana.getWidth(), ventana.getHeight(), Bitmap.Config.ARGB_8888);
		ventana.draw(new Canvas(captura));
		// PNG is lossless, so the quality of 100 has no effect.
		captura.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/arranque.png"));
		System.out.println("target/arranque.png");
	}
}
