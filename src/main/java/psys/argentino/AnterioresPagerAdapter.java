/*
 * Lays out downloaded front pages of earlier editions in a ViewPager, two per page in landscape
 * and four in portrait. For each page, instantiateItem inflates a layout and fills each slot
 * through cargarFotoAsyncronicamente. That method sets the date label from the picture URL, starts
 * a LoadImageAsyncTask and wires a click to the PDF at the same index. The pagination dots from
 * the base class are then added. Picture and PDF lists must line up by index.
 */
package psys.argentino;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AnterioresPagerAdapter extends CustomPagerAdapter{

		

	public AnterioresPagerAdapter(Activity activity, ArrayList<List<String>> urls) {
		super(activity, urls);
	}


	@Override
	public int getCount() {
		// Landscape rounds up and portrait rounds down, so 7 pictures give 4 landscape pages while
		// 10 give 2 portrait pages.
		return Utils.esPantallaHorizontal(getContext())?
				(getFrontPictureUrls().size()%2==0)?
						getFrontPictureUrls().size()/2: (getFrontPictureUrls().size()/2)+1 
			
				:getFrontPictureUrls().size()/4;
	}

	
	@Override
	public Object instantiateItem(View collection, int position) {
		return anteriores(collection, position);
	}
	
	@Override
	public void startUpdate(View container) {}
	
	private void cargarFotoAsyncronicamente(int pos, View v,int imageViewerId, int progressBarId, int TextImageId){
		ImageView image1 = (ImageView)v.findViewById(imageViewerId);
		ProgressBar progress1 = (ProgressBar)v.findViewById(progressBarId);
		TextView tv = (TextView) v.findViewById(TextImageId);
		final String fechaCorta = Utils.getFechaFromUrl(getFrontPictureUrls().get(pos));
		tv.setText(Utils.convertirFechaTexto(fechaCorta));
		// The download runs off the UI thread; the task shows the progress bar now and hides it
		// when the image arrives.
		new LoadImageAsyncTask(getFrontPictureUrls().get(pos), image1, progress1,getContext()).execute();
		image1.setOnClickListener(Utils.listenerParaAbrirActual(getActivity(),getPdfActual().get(pos)));
	}


	private Object anteriores(View collection, int position) {
		View v = View.inflate(getContext(), R.layout.anteriores, null);
		

		if (Utils.esPantallaHorizontal(getContext())) {
			
			int pos = Utils.finalPosition(position, Constants.TWOIMAGEPERPAGE);
				// A page is filled only when every one of its slots has a picture; otherwise the
				// inflated page is added with no pictures.
				if(getFrontPictureUrls().size() >= pos+Constants.TWOIMAGEPERPAGE){
					cargarFotoAsyncronicamente((pos),v,R.id.picture1,R.id.progress1,R.id.textopictureAnteriores1);
					cargarFotoAsyncronicamente((pos+1),v,R.id.picture2,R.id.progress2,R.id.textopictureAnteriores2);
				}
		} else {
			int pos = Utils.finalPosition(position, Constants.FOURIMAGEPERPAGE);
				if(getFrontPictureUrls().size() >= pos+Constants.FOURIMAGEPERPAGE){
					cargarFotoAsyncronicamente((pos),v,R.id.picture1,R.id.progress1,R.id.textopictureAnteriores1);
					cargarFotoAsyncronicamente((pos+1),v,R.id.picture2,R.id.progress2,R.id.textopictureAnteriores2);
					cargarFotoAsyncronicamente((pos+2),v,R.id.picture3,R.id.progress3,R.id.textopictureAnteriores3);
					cargarFotoAsyncronicamente((pos+3),v,R.id.picture4,R.id.progress4,R.id.textopictureAnteriores4);
				}
		}

		paginacion(position,v);
		((ViewPager) collection).addView(v, 0);

		return v;
	}
	
	@Override
	public void finishUpdate(View v) {}



}
