/*
 * Base ViewPager adapter shared by the previous-editions and saved-editions pagers. The
 * constructor splits a list of lists into front-picture URLs, PDF locations and, when given, dates
 * and on-disk paths, which subclasses read by the same index. Subclasses inflate and add page
 * views. This class removes them, matches views by identity, builds pagination dots and makes
 * listeners that open PDFs. Adapter state is neither saved nor restored.
 */
package psys.argentino;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class CustomPagerAdapter extends PagerAdapter{

	
	private final Activity activity;
	private final List<String> frontPictureUrls;
	private final List<String> pdfActual;
	private List<String> fechaDiarios;
	private List<String> pathDiariosDiscos;
	
	private final Context context;
	


	public List<String> getFechaDiarios() {
		return fechaDiarios;
	}
	public List<String> getPathDiariosDiscos() {
		return pathDiariosDiscos;
	}
	

	public CustomPagerAdapter(Activity activity, ArrayList<List<String>> urls) {
		super();
		this.activity = activity;
		this.frontPictureUrls = urls.get(0);
		this.pdfActual = urls.get(1);
		this.context = activity;
		// Dates and disk paths are read only when more than two lists are passed; otherwise they
		// stay null unless the setters are called.
		if(urls.size()>2){
			this.fechaDiarios = urls.get(2);
			this.pathDiariosDiscos = urls.get(3);
		}	
	}


	/**
	 * Each page view must be a LinearLayout, since it is cast before removal.
	 */
	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((LinearLayout) view);
	}
	
	@Override
	public int getCount() {
		return 1;
	}
	
	protected View.OnClickListener  AbrirPdfOnClickListener(final int position){
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent("psys.pagina12.OPENPDFACTIVITY");
				Bundle extras = new Bundle();
				// The copy is needed because Bundle.putStringArrayList takes an ArrayList; the
				// receiver gets every PDF plus the tapped index.
				ArrayList<String> urls = new ArrayList<String>(pdfActual);
				extras.putStringArrayList("urlsPdf", urls);
				extras.putInt("position", position);
				i.putExtras(extras);
				// If no activity handles this action, the exception is printed and the tap does
				// nothing.
				try{
					context.startActivity(i);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		};
	}
	
	
	
	
	
	protected void paginacion(int position,View v){
		LinearLayout ll = (LinearLayout)v.findViewById(R.id.Pagination);
		// getCount resolves to the subclass override, so there is one dot per page. The current
		// page gets circle_celeste and the others circle_grey, and each dot after the first gets
		// 15 pixels of left padding.
		for(int ite=0; ite< getCount(); ite++){
			ImageView icono = new ImageView(context);
			if(ite!=0){ icono.setPadding(15, 0, 0, 0); }
			 Bitmap bMap;
			if (ite == position) {
				bMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.circle_celeste);
			} else {
				bMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.circle_grey);
			}
			icono.setImageBitmap(bMap);
			ll.addView(icono);
		}
	}
	
	
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public void finishUpdate(View container) {}
	
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {}
	
	@Override
	public Parcelable saveState() {
		return null;
	}
	
	@Override
	public void startUpdate(View container) {}
	protected Context getContext() {
		return context;
	}
	protected Activity getActivity() {
		return activity;
	}
	protected List<String> getFrontPictureUrls() {
		return frontPictureUrls;
	}
	public List<String> getPdfActual() {
		return pdfActual;
	}
	public void setFechaDiarios(List<String> fechaDiarios) {
		this.fechaDiarios = fechaDiarios;
	}
	public void setPathDiariosDiscos(List<String> pathDiariosDiscos) {
		this.pathDiariosDiscos = pathDiariosDiscos;
	}

}
