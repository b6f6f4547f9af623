/*
 * Downloads a front-page image by URL and keeps the decoded bitmap in a static map, so later
 * requests for the same URL skip the network. On a miss the stream is decoded at reduced size; for
 * today's edition the badge is drawn onto a copy before caching. LoadImageAsyncTask calls this off
 * the UI thread, and GuardadosActivity clears the map on resume.
 */
package psys.argentino;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class FetchImage {


	public static Map<String,Bitmap> tapasCargadas = new HashMap<String,Bitmap>();

	public static Bitmap fetchImage(String urlstr, Context context) {
		Bitmap bitmap;
		if(tapasCargadas.containsKey(urlstr)){
			bitmap =tapasCargadas.get(urlstr);
		}else{
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 2 halves width and height, so a 1000 by 1400 image decodes to 500
			// by 700.
			options.inSampleSize = 2;
			
			try {
				URL url = new URL(urlstr);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.connect();
				Bitmap tapa = BitmapFactory.decodeStream(connection.getInputStream(), null, options);
				connection.disconnect();
				if(tapa == null){
					throw new IOException("La tapa no es una imagen: " + urlstr);
				}
				// Today's edition gets the "nuevo" badge drawn over it
				if(Utils.getFechaFromUrl(urlstr).equals(Utils.ActualDateString())){
					Bitmap nueva = BitmapFactory.decodeResource(context.getResources(),R.drawable.nuevo ,options);
					tapasCargadas.put(urlstr, overlay(tapa,nueva));
					bitmap =tapasCargadas.get(urlstr);
				}else{
					tapasCargadas.put(urlstr, tapa);
					bitmap =tapasCargadas.get(urlstr);
				}
			} catch (IOException e) {
				// Also for content that is not an image. The placeholder is returned but not
				// cached, so a later call retries the download.
				bitmap = 	BitmapFactory.decodeResource(context.getResources(),R.drawable.no_disponible);
			}
		}
		
		return bitmap;
	}

	
	
	 /**
	  * Draws the picture into a new bitmap of the same size and config, then draws the badge at x
	  * 15, y 0; neither input bitmap is drawn on.
	  */
	 public static Bitmap overlay(Bitmap tapa, Bitmap nuevo) {
		    Bitmap bmOverlay = Bitmap.createBitmap(tapa.getWidth(), tapa.getHeight(), tapa.getConfig());
		    Canvas canvas = new Canvas(bmOverlay);
		    canvas.drawBitmap(tapa, new Matrix(), null);
		    canvas.drawBitmap(nuevo, 15, 0, null);
		    return bmOverlay;
		}


}
