/*
 * Shared helpers for the two tabs' activities. They turn dates between yyyyMMdd and a long written
 * form, look up the views of the saved-editions pages, and build the click listeners that save,
 * open and delete editions. Tapping a cover of the day opens the PDF if it is already saved in its
 * date folder in the external cache; otherwise a background AsyncTask downloads the cover, then
 * the PDF, into that folder and opens it. Tapping a saved cover opens its file, and a long press
 * deletes its folder after a confirmation. Every file path comes from the PDF's URL, so the URL
 * layout after BASEWEBURL decides where things are saved.
 */
package psys.argentino;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Utils {

	/**
	 * Index i here matches index i in FECHAS_GUARDADOS, so each cover and its date come back at
	 * the same list position.
	 */
	private static final int[] IMAGENES_GUARDADOS = {R.id.picture1, R.id.picture2, R.id.picture3,
			R.id.picture4, R.id.picture5, R.id.picture6};
	private static final int[] FECHAS_GUARDADOS = {R.id.textopicture1, R.id.textopicture2, R.id.textopicture3,
			R.id.textopicture4, R.id.textopicture5, R.id.textopicture6};

	/**
	 * The date helpers are synchronized because they share Constants' SimpleDateFormats, which the
	 * cover downloads also use from their background thread.
	 */
	public static synchronized String ActualDateString() {
		return Constants.FECHA_CORTA_YYYYMMDD.format(new Date());
	}

	/**
	 * Today and the cantidad days before it, as yyyyMMdd, newest first.
	 */
	public static synchronized List<String> oldDates(int cantidad) {
		List<String> fechas = new ArrayList<String>();
		Calendar dia = Calendar.getInstance();
		// The loop runs cantidad + 1 times and steps the calendar back one day after each format.
		// So cantidad 2 gives today, yesterday and the day before, three strings, and cantidad 0
		// gives today alone.
		for (int i = 0; i <= cantidad; i++) {
			fechas.add(Constants.FECHA_CORTA_YYYYMMDD.format(dia.getTime()));
			dia.add(Calendar.DAY_OF_MONTH, -1);
		}
		return fechas;
	}

	// The yyyyMMdd segment that follows BASEWEBURL in the URLs that UrlFactory builds
	public static String getFechaFromUrl(String url) {
		// Everything after BASEWEBURL is split on SEPARADOR, which split reads as a regular
		// expression, and the first piece is kept: BASEWEBURL + yyyyMMdd + SEPARADOR + a section
		// path gives yyyyMMdd. The url must start with BASEWEBURL; a url shorter than it throws
		// StringIndexOutOfBoundsException.
		return url.substring(Constants.BASEWEBURL.length()).split(Constants.SEPARADOR)[0];
	}

	/**
	 * yyyyMMdd written out with FECHA_LARGA. A text that is not such a date comes back as it is.
	 */
	public static synchronized String convertirFechaTexto(String fechaCorta) {
		try {
			// The text is parsed with the short format and the Date is formatted with the long
			// one. parse throws ParseException when the start of the text is not a date, as with
			// guardada.
			return Constants.FECHA_LARGA.format(Constants.FECHA_CORTA_YYYYMMDD.parse(fechaCorta));
		} catch (ParseException e) {
			return fechaCorta;
		}
	}

	public static boolean esPantallaHorizontal(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	// The list index of the first cover on page position
	public static int finalPosition(int position, int perPage) {
		// Page 2 with 4 covers per page starts at index 8; page 0 always starts at 0.
		return position * perPage;
	}

	public static FileFilter esDirectorio() {
		// Passed to File.listFiles, it keeps folders and drops plain files.
		return new FileFilter() {
			@Override
			public boolean accept(File file) {
				return file.isDirectory();
			}
		};
	}

	// A saved-editions page's six covers, in order
	public static List<ImageView> agregarImagenesdelLayoutGuardados(View v, Context context) {
		return vistas(v, IMAGENES_GUARDADOS);
	}

	// A saved-editions page's six dates, in order
	public static List<TextView> agregarTextoFechasdelLayoutGuardados(View v, Context context) {
		return vistas(v, FECHAS_GUARDADOS);
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> List<T> vistas(View v, int[] ids) {
		List<T> vistas = new ArrayList<T>();
		for (int id : ids) {
			// Views are looked up by id under v, not by type. The cast is unchecked, so a T that
			// does not match the layout fails only where the caller uses the element, and an id
			// absent from v adds null.
			vistas.add((T) v.findViewById(id));
		}
		return vistas;
	}

	public static boolean canDisplayPdf(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setType(Constants.MIME_TYPE_PDF);
		// MATCH_DEFAULT_ONLY counts only activities whose filter has CATEGORY_DEFAULT, the
		// category startActivity adds to an implicit intent. So a match here means abrirPdf's
		// intent can resolve.
		return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	public static void showNoIntenetConnectionMessage(Context context) {
		ConnectivityManager conectividad = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo red = conectividad.getActiveNetworkInfo();
		// No active network and a network that is present but not connected both count as offline;
		// when connected, nothing happens.
		if (red == null || !red.isConnected()) {
			avisar(context, "No hay conexión a internet");
		}
	}

	public static void agregarFuncionalidadBotonInfo(Activity activity, final Context context) {
		activity.findViewById(R.id.info).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog is built on each click, and the raw resource is read again each
				// time.
				final Dialog dialogo = new Dialog(context);
				dialogo.setContentView(R.layout.info);
				ByteArrayOutputStream texto = new ByteArrayOutputStream();
				try {
					// copiar closes both streams and the bytes are decoded as UTF-8. If reading
					// fails, the dialog still shows, with the text view left as the layout sets
					// it.
					copiar(context.getResources().openRawResource(R.raw.texto_info), texto);
					((TextView) dialogo.findViewById(R.id.info_text)).setText(texto.toString("UTF-8"));
				} catch (IOException e) {
					e.printStackTrace();
				}
				dialogo.findViewById(R.id.cerrar).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogo.dismiss();
					}
				});
				dialogo.show();
			}
		});
	}

	/**
	 * Saves the edition under getExternalCacheDir()/yyyyMMdd/, the PDF and its cover with the
	 * URLs' file names, unless that PDF is already there, then opens the saved PDF. This folder
	 * per date is what GuardadosActivity lists.
	 */
	public static View.OnClickListener listenerParaAbrirActual(final Activity activity, final String pdfUrl) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reader check comes before any file work, so without a reader nothing is
				// downloaded or created.
				if (!hayLectorPdf(activity)) {
					return;
				}
				new AsyncTask<Void, Void, File>() {
					@Override
					protected File doInBackground(Void... unused) {
						// Files end up flat in one folder per date:
						// BASEWEBURL/yyyyMMdd/nacional/nacional.pdf is saved as
						// yyyyMMdd/nacional.pdf in the external cache, with the cover beside it.
						File carpeta = new File(activity.getExternalCacheDir(), getFechaFromUrl(pdfUrl));
						File pdf = new File(carpeta, nombreArchivo(pdfUrl));
						// An existing PDF means the edition was saved before, so it opens without
						// network. The PDF is written last, after the cover.
						if (!pdf.exists()) {
							// Every occurrence of Constants.PDF in the URL is replaced with
							// Constants.JPG to reach the cover.
							String tapaUrl = pdfUrl.replace(Constants.PDF, Constants.JPG);
							carpeta.mkdirs();
							try {
								// descargar opens the URL before it creates the file, so a URL
								// that cannot be opened leaves no empty file.
								descargar(tapaUrl, new File(carpeta, nombreArchivo(tapaUrl)));
								descargar(pdfUrl, pdf);
							} catch (IOException e) {
								// No half-saved edition is left behind
								e.printStackTrace();
								borrarCarpeta(carpeta);
								return null;
							}
						}
						return pdf;
					}

					@Override
					protected void onPostExecute(File pdf) {
						// onPostExecute runs on the main thread; null is the only failure signal
						// from doInBackground.
						if (pdf == null) {
							avisar(activity, "No se pudo descargar la edición");
						} else {
							abrirPdf(activity, pdf);
						}
					}
				}.execute();
			}
		};
	}

	public static View.OnClickListener listenerParaAbrirGuardados(final Activity activity, final File pdf) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No download happens here: the file is already on disk and is opened as it is.
				if (hayLectorPdf(activity)) {
					abrirPdf(activity, pdf);
				}
			}
		};
	}

	/**
	 * Asks before deleting the edition's folder, then rebuilds the saved-editions grid from disk.
	 */
	public static View.OnLongClickListener listenerParaEliminarGuardado(final Activity activity, final String pdfPath) {
		return new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				new AlertDialog.Builder(activity)
						.setMessage(R.string.confirmacionBorrado)
						.setPositiveButton("Sí", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogo, int boton) {
								// The PDF's parent is the whole date folder, so the cover is
								// deleted with it. The cast requires the listener's activity to be
								// a GuardadosActivity.
								borrarCarpeta(new File(pdfPath).getParentFile());
								((GuardadosActivity) activity).onResume();
							}
						})
						.setNegativeButton("No", null)
						.show();
				// Returning true consumes the long press, so the same touch does not also fire any
				// click listener on the view.
				return true;
			}
		};
	}

	// Without a PDF reader on the device a message says so
	private static boolean hayLectorPdf(Context context) {
		// Reads the stored Constants.HAYPDFREADER instead of querying the package manager, so it
		// reflects the device as it was when that flag was last set.
		if (!Constants.HAYPDFREADER) {
			avisar(context, "No hay un lector de PDF instalado");
		}
		return Constants.HAYPDFREADER;
	}

	private static void abrirPdf(Activity activity, File pdf) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The intent carries a file Uri and the PDF MIME type, the same type canDisplayPdf queries
		// for.
		intent.setDataAndType(Uri.fromFile(pdf), Constants.MIME_TYPE_PDF);
		activity.startActivity(intent);
	}

	private static void avisar(Context context, String mensaje) {
		Toast.makeText(context, mensaje, Toast.LENGTH_LONG).show();
	}

	private static String nombreArchivo(String url) {
		// Returns the text after the last SEPARADOR: .../nacional/nacional.pdf gives nacional.pdf.
		// With no separator, lastIndexOf is -1 and the whole url comes back.
		return url.substring(url.lastIndexOf(Constants.SEPARADOR) + 1);
	}

	private static void descargar(String url, File destino) throws IOException {
		// Java evaluates arguments left to right, so the connection is opened before the
		// FileOutputStream creates the file.
		copiar(new URL(url).openStream(), new FileOutputStream(destino));
	}

	// Copies and closes both streams
	private static void copiar(InputStream entrada, OutputStream salida) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			int leidos;
			// read returns -1 only at end of stream, and a short read writes just leidos bytes.
			while ((leidos = entrada.read(buffer)) != -1) {
				salida.write(buffer, 0, leidos);
			}
		} finally {
			entrada.close();
			salida.close();
		}
	}

	private static void borrarCarpeta(File carpeta) {
		// Only one level is removed: a date folder holds plain files, so once they are gone the
		// folder is empty and its delete can succeed. listFiles returns null for a missing folder,
		// which skips the loop.
		File[] archivos = carpeta.listFiles();
		if (archivos != null) {
			for (File archivo : archivos) {
				archivo.delete();
			}
		}
		carpeta.delete();
	}
}
