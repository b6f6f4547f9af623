/*
 * Loads one image through FetchImage on a background thread and shows it in the given ImageView.
 * An optional progress bar stays visible from construction until the result arrives.
 */
package psys.argentino;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.ProgressBar;

public class LoadImageAsyncTask extends AsyncTask<Void,Void,Bitmap>{

	private String url;
	private	ImageView container;
	private ProgressBar progress;
	private Context context;
	
	public LoadImageAsyncTask(String url, ImageView container, ProgressBar progress, Context context) {
		this.url = url;
		this.container = container; 
		this.progress = progress; 
		this.context = context; 
		if(progress!=null){
			progress.setVisibility(ProgressBar.VISIBLE);
		}
	}

	@Override
	protected Bitmap doInBackground(Void... unused) {	
		return FetchImage.fetchImage(url, context);
	}

	@Override	
	protected void onPostExecute(Bitmap imagenCargada) {
		// Runs on the UI thread; a non-null bitmap also gets the borde_blanco background.
		if (imagenCargada!= null)
		{
			container.setImageBitmap(imagenCargada);
			Drawable d = context.getResources().getDrawable(R.drawable.borde_blanco);
			container.setBackgroundDrawable(d);
			
		}
		
		// Because the bitmap is set again after the check, a null result clears the view.
		container.setImageBitmap(imagenCargada);
		
		if(progress!=null){
			progress.setVisibility(ProgressBar.GONE);
		}
		
	}

}
