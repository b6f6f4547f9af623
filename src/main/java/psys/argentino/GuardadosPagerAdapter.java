/*
 * Shows saved editions read from local files, six per page in landscape and four in portrait. Each
 * page inflates its layout, takes the image and date views from Utils, and fills slots from that
 * page's first index up to its last, stopping early at the end of the list. Decoded pictures go
 * into a static map keyed by file path, separate from FetchImage's cache. Each slot gets a click
 * listener from Utils.listenerParaAbrirGuardados and a long-click listener from
 * Utils.listenerParaEliminarGuardado.
 */
package psys.argentino;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuardadosPagerAdapter extends CustomPagerAdapter{

	public static Map<String, Bitmap> tapasCargadas = new HashMap<String, Bitmap>();
	
	public GuardadosPagerAdapter(Activity activity, ArrayList<List<String>> urls) {
		super(activity, urls);
	}


	@Override
	public int getCount() {
		
		// An empty list still yields one page. Otherwise pages round up, so 13 saved editions give
		// 3 pages in landscape and 4 in portrait.
		return getFrontPictureUrls().size() == 0 ? 1 : Utils.esPantallaHorizontal(getContext())?
				(getFrontPictureUrls().size()%Constants.SIXIMAGEPERPAGE==0)?
						getFrontPictureUrls().size()/Constants.SIXIMAGEPERPAGE:getFrontPictureUrls().size()/Constants.SIXIMAGEPERPAGE+1
				
					:(getFrontPictureUrls().size()%Constants.FOURIMAGEPERPAGE==0)?
						getFrontPictureUrls().size()/Constants.FOURIMAGEPERPAGE:getFrontPictureUrls().size()/Constants.FOURIMAGEPERPAGE+1;
	}

	
	@Override
	public Object instantiateItem(View collection, int position) {
		return guardados(collection, position);
	}
	

	
	private Object guardados(View collection, int position) {
		View v = View.inflate(getContext(), R.layout.guardados, null);
		

        List<ImageView> imageList = Utils.agregarImagenesdelLayoutGuardados(v, getContext());
        List<TextView> textList = Utils.agregarTextoFechasdelLayoutGuardados(v, getContext());
		
		
		int pos = Utils.finalPosition(position, Constants.FOURIMAGEPERPAGE);
		
		int cantPerPage = Constants.FOURIMAGEPERPAGE;
		// ultimaPos is the last list index filled on this page. At four per page, page 0 ends at 3
		// and page 1 ends at 7.
		int ultimaPos = ((position+1)*cantPerPage)-1;
		
		// On page 0 this gives (4-1)*1 = 3, the same value as the general formula.
		if(position==0){
			ultimaPos = (cantPerPage-1)*(position+1);
		}
		
		if (Utils.esPantallaHorizontal(getContext())) {
			pos = Utils.finalPosition(position, Constants.SIXIMAGEPERPAGE);
			// The landscape end index is ((position+1)*6)-1, which is 5 on page 0 and 11 on page 1.
			ultimaPos = ((position+1)*Constants.SIXIMAGEPERPAGE)-1;
		}

		int num = 0;

		Bitmap tapa;
		BitmapFactory.Options  options = new BitmapFactory.Options();
		options.inSampleSize = 3;
		// num indexes the slot on the page while pos indexes the lists, so the layout must provide
		// at least as many image and date views as the per-page count.
		while (pos <= (getFrontPictureUrls().size() - 1) && pos <= ultimaPos) {
			
			if(tapasCargadas.containsKey(getFrontPictureUrls().get(pos))){
				tapa = tapasCargadas.get(getFrontPictureUrls().get(pos));
				imageList.get(num).setImageBitmap(tapa);
				imageList.get(num).setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.borde_blanco));
			}else{
				tapa = BitmapFactory.decodeFile(getFrontPictureUrls().get(pos),options);
				// The decode result is cached even when it is null, and a null result leaves the
				// slot's image unset.
				tapasCargadas.put(getFrontPictureUrls().get(pos), tapa);
				if(tapa!=null){
					imageList.get(num).setImageBitmap(tapa);
				}
				
			}
			textList.get(num).setText(Utils.convertirFechaTexto(getFechaDiarios().get(pos)));
			File f = new File(getPathDiariosDiscos().get(pos));
			imageList.get(num).setOnClickListener(Utils.listenerParaAbrirGuardados(getActivity(), f));
			imageList.get(num).setOnLongClickListener(Utils.listenerParaEliminarGuardado(getActivity(),getPathDiariosDiscos().get(pos)));	
			pos++;
			num++;
		}
		paginacion(position,v);
		((ViewPager) collection).addView(v, 0);

		return v;
	}


	public static Map<String, Bitmap> getTapasCargadas() {
		return tapasCargadas;
	}


	public static void setTapasCargadas(Map<String, Bitmap> tapasCargadas) {
		GuardadosPagerAdapter.tapasCargadas = tapasCargadas;
	}
	
	



}
